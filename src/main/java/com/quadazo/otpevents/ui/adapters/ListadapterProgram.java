/*
 * Shows the selected event's program as a list: one row per timeslot, grouped under a day header,
 * with that timeslot's workshops added as sub-rows. The constructor sorts the timeslot list held
 * by Datas and gives each day a Roman number, and getCount and getView read that same list from
 * Datas on every call. Tapping "apply" on a workshop asks for confirmation and then queues a join
 * request. Join and leave messages arriving over EventBus update the workshop models in place,
 * after which the list is re-sorted and redrawn. Taps on timeslot and workshop rows are passed out
 * through OnClickedListener.
 */
package com.quadazo.otpevents.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.models.Timeslot;
import com.quadazo.otpevents.models.Workshop;
import com.quadazo.otpevents.utils.Connectivity;
import com.quadazo.otpevents.utils.DateTimeUtils;
import com.quadazo.otpevents.utils.RomanNumber;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.events.EventBusEvent;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ListadapterProgram extends ArrayAdapter<Timeslot> {

    private Context context;
    private OnClickedListener onClickedListener;
    private LayoutInflater layoutInflater;
    /**
     * Maps a timeslot's day value to its Roman day number for the header text; it is filled only
     * in the constructor.
     */
    private HashMap<String, String> days = new HashMap<>();

    public ListadapterProgram(Context context) {
        super(context, R.layout.listadapter_program, Datas.getSelectedEventData().getTimeslots());
        // Once registered, onEvent receives every posted EventBusEvent for as long as this adapter
        // stays registered.
        EventBus.getDefault().register(this);

        // Sorting comes before the day numbering below, which treats a change of day between
        // neighbouring timeslots as the start of a new day.
        refreshDatasWith(Datas.getSelectedEventData());

        layoutInflater = LayoutInflater.from(context);
        this.context = context;

        int daysi = 1;
        ArrayList<Timeslot> Timeslots = Datas.getSelectedEventData().getTimeslots();
        if (Timeslots.size() > 0) days.put(Timeslots.get(0).getDay(), RomanNumber.toRoman(daysi));
        for (int i = 0; i < Timeslots.size(); i++) {
            if (i > 0) {
                Timeslot previtem = Timeslots.get(i - 1);
                Timeslot item = Timeslots.get(i);

                if (!previtem.getDay().equals(item.getDay())) {
                    daysi++;
                    days.put(item.getDay(), RomanNumber.toRoman(daysi));
                }
            }
        }
    }

    public void refreshDatasWith(EventDataAll dataAll) {
        // This needs Timeslot to be Comparable. The list is sorted in place and the adapter
        // redrawn, but the days map is not rebuilt.
        Collections.sort(dataAll.getTimeslots());
        notifyDataSetChanged();
    }

    /**
     * With EventBus's default mode this runs on whatever thread posts the event. Every message,
     * related or not, ends with a re-sort and a redraw.
     */
    @Subscribe
    public void onEvent(EventBusEvent event) {
        String message = event.getMessage();
        String data = event.getData();

        if (message.equals("MSG_WORKSHOP_JOINED") || message.equals("MSG_WORKSHOP_LEFT")) {
            // Join and leave data is four newline-separated lines: timeslot index, workshop index,
            // attendee count and maximum attendees. Any other line count is skipped. Non-numeric
            // indices throw NumberFormatException, and out-of-range ones throw
            // IndexOutOfBoundsException.
            if (data.split("\n").length == 4) {
                boolean joined = message.equals("MSG_WORKSHOP_JOINED");
                int timeslot_index = Integer.parseInt(data.split("\n")[0]);
                int workshop_index = Integer.parseInt(data.split("\n")[1]);
                String workshop_attendees_count = data.split("\n")[2];
                String max_attendees = data.split("\n")[3];

                // The index picks a timeslot only to get its id, and every timeslot with that id
                // is then updated.
                Timeslot timeslot = Datas.getSelectedEventData().getTimeslots().get(timeslot_index);

                for (Timeslot t : Datas.getSelectedEventData().getTimeslots()) {
                    if (t.getId().equals(timeslot.getId())) {

                        for (int i = 0; i < t.getWorkshops().size(); i++) {
                            Workshop w = t.getWorkshops().get(i);

                            // Joining marks the chosen workshop and takes both counts from the
                            // message. It also unmarks any other registered workshop in the same
                            // timeslot and takes one off that workshop's count, so locally at most
                            // one workshop per timeslot stays registered. For example, switching
                            // away from a workshop showing "8" leaves it at "7".
                            if (joined) {
                                if(i==workshop_index) {
                                    w.setRegistered("true");
                                    w.setWorkshop_attendees_count(workshop_attendees_count);
                                    w.setMax_attendees(max_attendees);
                                }
                                else {
                                    if(w.getRegistered().equals("true")){
                                        w.setRegistered("false");
                                        w.setWorkshop_attendees_count(String.valueOf(Integer.parseInt(w.getWorkshop_attendees_count()) - 1));
                                    }
                                }
                            } else {
                                // Leaving ignores the count in the message and lowers the stored
                                // count by one instead, so "12" becomes "11". The maximum is still
                                // taken from the message.
                                if(i==workshop_index){
                                    w.setRegistered("false");
                                    w.setWorkshop_attendees_count(String.valueOf(Integer.parseInt(w.getWorkshop_attendees_count()) - 1));
                                    w.setMax_attendees(max_attendees);
                                }
                            }
                        }
                    }
                }
            }
        }

        refreshDatasWith(Datas.getSelectedEventData());
    }

    public void setOnClickedListener(OnClickedListener onClickedListener) {
        this.onClickedListener = onClickedListener;
    }

    @Override
    public int getCount() {
        // Reads the selected event's timeslots from Datas on each call instead of the superclass's
        // list.
        return Datas.getSelectedEventData().getTimeslots().size();
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its ViewHolder stored as the tag, while a recycled row reuses
        // its holder. Every field below must therefore be reset for the new position.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listadapter_program, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Timeslot timeslot = Datas.getSelectedEventData().getTimeslots().get(position);
        String date = DateTimeUtils.convertDateToLongDate(timeslot.getDay());
        final String invitation_state = Datas.getSelectedEventData().getInvitation_state();

        // The day header shows only on the first timeslot of each day, meaning position 0 or a row
        // whose previous timeslot has a different day.
        if (position > 0) {
            if (Datas.getSelectedEventData().getTimeslots().get(position - 1).getDay().equals(timeslot.getDay()))
                holder.tvHeader.setVisibility(View.GONE);
            else holder.tvHeader.setVisibility(View.VISIBLE);
        } else holder.tvHeader.setVisibility(View.VISIBLE);

        // Produces text such as "<long date> - <day word> II." using the Roman number from the
        // days map. A day with no entry in the map prints as "null".
        holder.tvHeader.setText(date + " - " + getString(R.string.day) + " " + days.get(timeslot.getDay()) + ".");
        holder.tvTimeslotTime.setText(DateTimeUtils.convertGMTToLocalHourOnly(timeslot.getStarts_at()));
        holder.tvTimeslotName.setText(timeslot.getTitle());
        holder.tvTimeslotLocation.setText(timeslot.getLocation());
        // Tapping the timeslot row reports type "timeslot" with a null workshop, and
        // invitation_state is the value read when the row was bound.
        holder.LLTimeslot.setOnClickListener(view -> {
            if(onClickedListener!=null) onClickedListener.onClicked("timeslot", timeslot, null, invitation_state);
        } );

        LinearLayout LLWorkshop;
        TextView tvWorkshopName;
        TextView tvWorkshopLocation;
        TextView tvWorkshopApplied;
        ImageView imgWorkshopCircle;

        // A recycled row still holds the workshop rows of its previous timeslot, so they are
        // removed and rebuilt here.
        holder.LLSub.removeAllViews();
        int timeslot_index = position;
        if(timeslot.getWorkshops().size()>0) {
            int k = 0;
            for(Workshop w : timeslot.getWorkshops()) {
                // Each workshop gets a freshly inflated row, which reports type "workshop" with
                // both the timeslot and the workshop when tapped.
                LLWorkshop = (LinearLayout) layoutInflater.inflate(R.layout.view_program_workshop, null);
                LLWorkshop.setOnClickListener(view -> {
                    if(onClickedListener!=null) onClickedListener.onClicked("workshop", timeslot, w, invitation_state);
                });

                tvWorkshopName = (TextView) LLWorkshop.findViewById(R.id.tvWorkshopName);
                tvWorkshopLocation = (TextView) LLWorkshop.findViewById(R.id.tvWorkshopLocation);
                TextView tvWorkshopApply = (TextView) LLWorkshop.findViewById(R.id.tvWorkshopApply);
                tvWorkshopApplied = (TextView) LLWorkshop.findViewById(R.id.tvWorkshopApplied);
                imgWorkshopCircle = (ImageView) LLWorkshop.findViewById(R.id.imgWorkshopCircle);
                // Moves the circle to the top of its parent's drawing order so sibling views drawn
                // after it don't cover it.
                imgWorkshopCircle.bringToFront();

                tvWorkshopName.setText(w.getTitle());
                tvWorkshopLocation.setText(w.getLocation());

                // k is copied into an effectively final local so the click lambda below keeps this
                // workshop's position within the timeslot.
                int workshop_index = k;

                // Registration is stored as the string "true", and any other value shows the apply
                // state.
                if(w.getRegistered().equals("true")) {
                    tvWorkshopApply.setText(context.getString(R.string.going));
                    tvWorkshopApply.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tvWorkshopApply.setBackgroundResource(R.drawable.green_light_rounded);
                    tvWorkshopApplied.setText(w.getWorkshop_attendees_count()+"/"+w.getMax_attendees());
                    // Even an empty listener makes the badge clickable, so taps on it are consumed
                    // there and don't reach the workshop row's listener.
                    tvWorkshopApply.setOnClickListener(view -> { } );
                } else {
                    tvWorkshopApply.setText(context.getString(R.string.apply));
                    tvWorkshopApply.setTextColor(ContextCompat.getColor(context, R.color.cac9ca));
                    tvWorkshopApply.setBackgroundResource(0);
                    tvWorkshopApplied.setTextColor(ContextCompat.getColor(context, R.color.cac9ca));
                    tvWorkshopApplied.setText(w.getWorkshop_attendees_count()+"/"+w.getMax_attendees());

                    tvWorkshopApply.setOnClickListener(view -> {
                        // Only users whose invitation state is "accepted" may apply, and everyone
                        // else gets a toast.
                        if(invitation_state.equals("accepted")) {
                            Utils.showAlertYesNo(tvWorkshopApply.getContext(), getString(R.string.register_to) + " " + w.getTitle() + "?", getString(R.string.attend_program), () -> {
                                if (Connectivity.isInternetOn(App.getAppContext())) {
                                    // Sends the workshop id plus the row position and workshop
                                    // position as strings, which match the timeslot and workshop
                                    // indices that onEvent reads from the first two lines of a
                                    // join message. This adapter changes no model here, and its
                                    // display updates only through onEvent.
                                    Requests.addRequest(Requests.RequestType.WORKSHOP_JOIN, w.getId(), ""+timeslot_index, ""+workshop_index);
                                } else Utils.toast(App.getAppContext(), getString(R.string.nonet));
                            }, () -> {
                            });
                        } else Utils.toast(getContext(), getString(R.string.only_accepted_users_access));
                    });
                }

                holder.LLSub.addView(LLWorkshop);
                k++;
            }
        }

        return convertView;
    }

    /**
     * Resolves strings through the context given to the constructor.
     */
    private String getString(int resID){
        return context.getString(resID);
    }

    /**
     * type is either "timeslot", with clicked_workshop null, or "workshop".
     */
    public interface OnClickedListener {void onClicked(String type, Timeslot clicked_timeslot, Workshop clicked_workshop, String invitation_state);

    }

    /**
     * Caches the row's view lookups so a recycled row needs no findViewById calls.
     */
    private class ViewHolder {
        TextView tvHeader;

        RelativeLayout LLTimeslot;
        LinearLayout LLSub;

        ImageView imgTimeslotCircle;
        TextView tvTimeslotTime;
        TextView tvTimeslotName;
        TextView tvTimeslotLocation;
        View viewTimeslotLine;

        ViewHolder(View v) {
            this.tvHeader = (TextView) v.findViewById(R.id.tvHeader);

            this.LLTimeslot = (RelativeLayout) v.findViewById(R.id.LLTimeslot);
            this.LLSub = (LinearLayout) v.findViewById(R.id.LLSub);

            this.imgTimeslotCircle = (ImageView) v.findViewById(R.id.imgTimeslotCircle);
            this.tvTimeslotTime = (TextView) v.findViewById(R.id.tvTimeslotTime);
            this.tvTimeslotName = (TextView) v.findViewById(R.id.tvTimeslotName);
            this.tvTimeslotLocation = (TextView) v.findViewById(R.id.tvTimeslotLocation);
            this.viewTimeslotLine = v.findViewById(R.id.viewTimeslotLine);
        }
    }
}
