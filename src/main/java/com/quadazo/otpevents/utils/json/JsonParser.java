/*
 * Builds model lists from nested JSON arrays: workshops contain polls, polls contain answers, and
 * each workshop also gets its speaker ids. Each add…IfAny method returns an empty list when its
 * key is absent. Because one try wraps the whole loop, a malformed element prints a stack trace
 * and ends parsing, leaving only the items read before it. Scalar fields use the lenient
 * BaseJsonParser getters, so a missing field becomes an empty string or false instead of failing
 * the element.
 */
package com.quadazo.otpevents.utils.json;

import com.quadazo.otpevents.models.Answer;
import com.quadazo.otpevents.models.Poll;
import com.quadazo.otpevents.models.Workshop;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser extends BaseJsonParser {

    /**
     * Collects the integers under speakers_ids, and an entry that cannot be read as an int stops
     * the loop with the earlier ids kept.
     */
    public static ArrayList<Integer> addSpeakersIdsIfAny(JSONObject jsonObject) {
        ArrayList<Integer> speakers_ids = new ArrayList<>();
        if (jsonObject.has("speakers_ids")) {
            try {
                JSONArray arr = jsonObject.getJSONArray("speakers_ids");
                for (int i = 0; i < arr.length(); i++) {
                    speakers_ids.add(arr.getInt(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return speakers_ids;
    }

    public static ArrayList<Workshop> addWorkshopsIfAny(JSONObject jsonObject) {
        ArrayList<Workshop> workshops = new ArrayList<>();
        if (jsonObject.has("workshops")) {
            try {
                JSONArray arr = jsonObject.getJSONArray("workshops");
                for (int i = 0; i < arr.length(); i++) {
                    final JSONObject o = arr.getJSONObject(i);
                    // The argument order must match the Workshop constructor. Location is the only
                    // field read with optString, so it can be null, while the other strings
                    // default to empty and allow_questions defaults to false.
                    workshops.add(new Workshop(
                            getString(o, "id"),
                            getString(o, "title"),
                            getString(o, "description"),
                            optString(o, "location"),
                            getString(o, "timeslot_id"),
                            getString(o, "max_attendees"),
                            getString(o, "workshop_attendees_count"),
                            JsonParser.addPollsIfAny(o),
                            getString(o, "registered"),
                            addSpeakersIdsIfAny(o),
                            getBoolean(o, "allow_questions")
                    ));
                }


            } catch (Exception e) {
                // With three workshops where the second is not an object, the list returned holds
                // just the first one.
                e.printStackTrace();
            }
        }
        return workshops;
    }

    public static ArrayList<Poll> addPollsIfAny(JSONObject jsonObject) {
        ArrayList<Poll> polls = new ArrayList<>();
        if (jsonObject.has("polls")) {
            try {
                JSONArray arr = jsonObject.getJSONArray("polls");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);

                    // A missing current_user_answer_id or votes_count becomes an empty string, not
                    // null.
                    polls.add(
                            new Poll(
                                    getString(o, "id"),
                                    getString(o, "question"),
                                    getString(o, "votes_count"),
                                    getString(o, "poll_state"),
                                    JsonParser.addAnswersIfAny(o),
                                    getString(o, "current_user_answer_id")
                            )
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return polls;
    }

    /**
     * Private and called only from addPollsIfAny, once for each poll object, so answers are always
     * scoped to their own poll.
     */
    private static ArrayList<Answer> addAnswersIfAny(JSONObject jsonObject) {
        ArrayList<Answer> answers = new ArrayList<>();
        if (jsonObject.has("answers")) {
            try {
                JSONArray arr = jsonObject.getJSONArray("answers");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);

                    answers.add(
                            new Answer(
                                    getString(o, "id"),
                                    getString(o, "answer"),
                                    getString(o, "votes_count"),
                                    getString(o, "poll_id")
                            )
                    );

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return answers;
    }

}
