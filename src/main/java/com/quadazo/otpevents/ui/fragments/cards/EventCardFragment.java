/*
 * Builds one event card: a WebView showing an HTML summary of one event page, plus a button that
 * opens that page's detail activity. getInstance stores the event and a page index. onCreatedView
 * binds the views, configures the WebView and calls refreshHtml, which loads the markup from
 * generateLeadHtml and wires the button to openIntent. A tap reaches openIntent three ways:
 * through the button, through the root layout forwarding to the button, or through the page body's
 * onClick calling the JavaScript bridge. General, location, catering and event-book content comes
 * from the event in the arguments, while speakers, exhibitors and program come from
 * Datas.getSelectedEventData().
 */
package com.quadazo.otpevents.ui.fragments.cards;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Constants;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.models.Exhibitor;
import com.quadazo.otpevents.models.Photo;
import com.quadazo.otpevents.models.Speaker;
import com.quadazo.otpevents.models.Timeslot;
import com.quadazo.otpevents.ui.activities.event.EventBookActivity;
import com.quadazo.otpevents.ui.activities.event.EventCateringActivity;
import com.quadazo.otpevents.ui.activities.event.EventExhibitorsActivity;
import com.quadazo.otpevents.ui.activities.event.EventGeneralInfoActivity;
import com.quadazo.otpevents.ui.activities.event.EventLocationActivity;
import com.quadazo.otpevents.ui.activities.event.EventProgramActivity;
import com.quadazo.otpevents.ui.activities.event.EventSpeakersActivity;
import com.quadazo.otpevents.ui.fragments.base.BaseFragment;
import com.quadazo.otpevents.utils.DateTimeUtils;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.RomanNumber;
import com.quadazo.otpevents.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EventCardFragment extends BaseFragment
{
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.cardView)
    CardView cardView;

    /**
     * The index selects an entry of Constants.EVENT_PAGES. That entry is used both as the card
     * title and as the page id that decides the HTML and the target activity. The event is stored
     * as a Serializable so refreshHtml can read it back from the arguments.
     */
    public static Fragment getInstance(int position, EventDataAll eventData)
    {
        EventCardFragment f = new EventCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("eventData", eventData);
        args.putInt("index", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_card;
    }

    /**
     * Reads the arguments, so it only works on an instance created through getInstance.
     */
    public String getTitle() {
        return Constants.EVENT_PAGES[getArguments().getInt("index")];
    }

    @Override
    protected void loadArguments(Bundle arguments) {
    }

    @Override
    protected void onCreatedView(View inflatedView) {
        ButterKnife.bind(this, inflatedView);

        // Sets the maximum elevation to eight times the current one, for example 2 becomes 16, so
        // the elevation can later be raised that far without going past the card's maximum.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8.0F);
        webview.setWebChromeClient(new WebChromeClient());
        // Returning true only for ACTION_MOVE consumes drag gestures, so the WebView itself does
        // not scroll while taps still reach the page and fire its body onClick.
        webview.setOnTouchListener((v, event) -> (event.getAction() == MotionEvent.ACTION_MOVE));
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Consuming long clicks stops the WebView's default long-press handling on the card.
        webview.setOnLongClickListener(v -> true);
        webview.getSettings().setJavaScriptEnabled(true);
        // The name "Android" must match the object the generated script calls in startActivity();
        // JavaScript must be enabled on the line above for that script to run.
        webview.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
        refreshHtml(Constants.EVENT_PAGES[getArguments().getInt("index")]);
        // Clicks outside the WebView run the same listener that refreshHtml installed on the
        // button; before refreshHtml runs, the button has no listener and nothing happens.
        root.setOnClickListener(v -> btn.callOnClick());
    }

    /**
     * Can be called again with another page id to redraw the card; the event itself always comes
     * from the fragment arguments.
     */
    public void refreshHtml(String pageId)
    {
        EventDataAll eventData = (EventDataAll) getArguments().getSerializable("eventData");

        // The null checks cover calls made before ButterKnife has bound the views.
        if(webview!=null) {
            // The app's asset folder is used as the base URL, which is how relative paths such as
            // the speaker and exhibitor placeholder images resolve.
            webview.loadDataWithBaseURL("file:///android_asset/", generateLeadHtml(pageId, eventData), "text/html; charset=UTF-8", null, null);
        }

        if(btn!=null)
        {
            btn.setOnClickListener(v -> openIntent(pageId));
            // Only the speakers and exhibitors cards get the "see all" label; other cards keep the
            // text set in the layout.
            if(pageId.equalsIgnoreCase(Constants.SPEAKERS) || pageId.equals(Constants.EXHIBITORS))
            {
                btn.setText(getString(R.string.see_all));
            }
        }
    }

    private class WebAppInterface {
        Context mContext;

        //Instantiate the interface and set the context
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void startNewActivity(String pageId) {
            // Reached when the page body is tapped, with the page id that generateLeadHtml wrote
            // into the script.
            openIntent(pageId);
        }
    }

    /**
     * Needs the globally selected event to be loaded; otherwise it only shows a toast. A page id
     * that matches none of the constants does nothing.
     */
    private void openIntent(String pageId) {

        if(Datas.getSelectedEventData() == null)
        {
            Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
        }
        else {
            assert pageId != null;
            if(pageId.equals(Constants.GENERAL)) {
                IntentUtils.openNewIntent(getActivity(), EventGeneralInfoActivity.class);
            }
            else if(pageId.equals(Constants.PROGRAM)) {
                IntentUtils.openNewIntent(getActivity(), EventProgramActivity.class);
            }
            else if(pageId.equals(Constants.LOCATION)) {
                IntentUtils.openNewIntent(getActivity(), EventLocationActivity.class);
            }
            else if(pageId.equals(Constants.CATERING)) {
                IntentUtils.openNewIntent(getActivity(), EventCateringActivity.class);
            }
            else if(pageId.equals(Constants.SPEAKERS)) {
                IntentUtils.openNewIntent(getActivity(), EventSpeakersActivity.class);
            }
            else if(pageId.equals(Constants.EXHIBITORS)) {
                IntentUtils.openNewIntent(getActivity(), EventExhibitorsActivity.class);
            }
            else if(pageId.equals(Constants.EVENT_BOOK)) {
                IntentUtils.openNewIntent(getActivity(), EventBookActivity.class);
            }
        }
    }

    /**
     * String.valueOf turns a null field into the text "null" before entity-encoding, so markup
     * characters in names and descriptions are shown as text.
     */
    private static String escapeText(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    /**
     * Parses the markup into Android's Html spanned form and writes it back out, so only markup
     * that conversion keeps reaches the page; null yields the literal "null".
     */
    private static String sanitizeMarkup(String s) {
        if (s == null) {
            return "null";
        }
        return Html.toHtml(Html.fromHtml(s));
    }

    private String generateLeadHtml(String pageId, EventDataAll eventData) {

        Context c = App.getAppContext();
        // The color int is ARGB, and its hex string starts with two alpha digits that are dropped
        // here. For example, an opaque 0xFF123456 gives "ff123456", which becomes "123456" for the
        // CSS rules below.
        String hexColor = Integer.toHexString(ContextCompat.getColor(c, R.color.OTPLightGreen)).substring(2);

        // The style block defines the classes used by every page branch below. The script defines
        // startActivity, which the body's onClick calls with this card's page id.
        String html = "<html><head>\n" +
                "<style>\n" +
                "a:link { color: #4ab747; }\n" +
                "a:visited { color: #006c3f; }\n" +
                "a:hover { color: #4ab747; }\n" +
                "a:active { color: #4ab747; }\n" +
                ".graytext { color: #ccc; font-size:10px; line-height:20px }\n" +
                ".blackheadtext { color: black; font-size:14px; font-weight:bold }\n" +
                ".blackboldtext { color: black; font-size:12px; font-weight:bold }\n" +
                ".blacktext { color: black; font-size:12px }\n" +
                ".greentext { color: #" + hexColor +"; font-size:10px; line-height:18px }\n" +
                ".greentextorg { color: #" + hexColor +"; font-size:10px; clear:left; white-space:nowrap; overflow:hidden; padding-top:3px }\n" +
                ".blackhead { color: black; font-size:12px }\n" +
                ".div100p { width:100%; clear:left; padding-top:0px }\n" +
                ".div70p { width:70%; float:left; height:35px; padding:1px; padding-top:6px; padding-left:3px }\n" +
                ".div20p { width:35px; float:left; height:35px; padding:1px; }\n" +
                ".div33p { width:31%; float:left; height:75px; margin:2px; }\n" +
                ".div10p { width:6%; float:left; height:35px; padding:1px; padding-top:7px; color:#dedede }\n" +
                ".img { width:35px; height:35px; border-radius:35px; object-fit:cover }\n" +
                ".centertext { text-align: center; }\n" +
                ".grayprogramtext { color: #aaa; font-size:11px; padding-bottom:10px }\n" +
                ".greenprogramtimetext { color: #" + hexColor +"; font-weight: bold; font-size:12px; line-height:20px }\n" +
                ".blackprogramdesctext { color: black; font-weight: bold; font-size:12px }\n" +
                "hr { color: #efefef; height:1px; width:100%; border: none; background-color: #efefef }\n" +
                ".nbr { height:10px; width:100% }\n" +
                "</style>\n" +
                "</head>" +
                "<script type='text/javascript'> function startActivity() { Android.startNewActivity('"+pageId+"'); } </script>"+
                "<body onClick='startActivity()'>";

        // Exactly one branch appends content for the page id; an unmatched id produces just the
        // styled empty body.
        if(pageId.equals(Constants.GENERAL)) {
            html+="<span class='graytext'>" + c.getString(R.string.name) + "</span><br>";
            html+="<span class='blacktext'>" + escapeText(eventData.getName()) + "</span><div class='nbr'>&nbsp;</div>";
            html+="<span class='graytext'>" + c.getString(R.string.date) + "</span><br>";
            html+="<span class='blacktext'>" + DateTimeUtils.convertDateToCustomDate(eventData.getStarts_on(), "EEEE, MMMM dd, yyyy") + "</span><div class='nbr'>&nbsp;</div>";
            html+="<span class='graytext'>" + c.getString(R.string.location) + "</span><br>";
            html+="<span class='blacktext'>" + escapeText(eventData.getName_of_location())+ "</span><div class='nbr'>&nbsp;</div>";
            html+="<span class='graytext'>" + c.getString(R.string.description) + "</span><br>";
            // The description has its tags stripped and is then escaped, so it shows as plain
            // text. The location, catering and event-book fields below keep limited markup through
            // sanitizeMarkup.
            html+="<span class='blacktext'>" + escapeText(Utils.stripHtml(eventData.getDescription())) + "</span><br><br>";
        }
        else if(pageId.equals(Constants.LOCATION)) {
            html+="<span class='blackboldtext'>" + escapeText(eventData.getName_of_location()) +" - " + escapeText(eventData.getCity()) + "</span><br>";
            html+="<span class='blacktext'>" + escapeText(eventData.getAddress()) + "</span><br><br>";
            html+="<span class='blacktext'>" + sanitizeMarkup(eventData.getLocation()) + "</span><br><br>";
        }
        else if(pageId.equals(Constants.EVENT_BOOK)) {
            html+="<span class='blacktext' style='height:100px'>" + sanitizeMarkup(eventData.getEvent_book_content()) + "</span><br>";
            html+="<div style='height:300px;'>";
            // Each photo becomes a cover-sized background tile whose URL is the media base, taken
            // from a system property with a built-in default, followed by the escaped medium path.
            // An empty list leaves an empty 300px block.
            ArrayList<Photo> eventbook_pictures = eventData.getEvent_book_photos();
            for(Photo p: eventbook_pictures) {
                html+="<div class='div33p' style='background-size: cover; background-image: url(\""+System.getProperty("otpevents.media_url", "https://gatherings.example/")+escapeText(p.getMediumUrl())+"\")'></div>";
            }
            html+="</div><br>";
        }
        else if(pageId.equals(Constants.CATERING)) {
            html+="<span class='blacktext'>" + sanitizeMarkup(eventData.getCatering_details()) + "</span><br>";
        }
        else if(pageId.equals(Constants.SPEAKERS)) {

            // Speakers and exhibitors come from the globally selected event, not from this card's
            // argument, and nothing is appended when that is null or has no entries.
            if(Datas.getSelectedEventData()!=null && Datas.getSelectedEventData().getSpeakers().size()>0)
            {
                for (Speaker s: Datas.getSelectedEventData().getSpeakers())
                {
                    String img = System.getProperty("otpevents.media_url", "https://gatherings.example/")+s.getPhoto_file_name();
                    // This filename means the speaker has no photo, so a bundled asset image is
                    // used instead of the remote URL.
                    if(s.getPhoto_file_name().equals("/photos/original/missing.png"))
                    {
                        img = "images/otp_event_app_speaker_placeholder_icon.png";

                    }
                    html+="<div class='div100p'><div class='div20p'><img class='img' src='"+escapeText(img)+"'/></div><div class='div70p'><div class='blackboldtext' style='clear:left'>"+escapeText(s.getName())+"</div><div class='greentextorg'>"+escapeText(s.getOrganization())+"</div></div><div class='div10p' style='float: right'>></div></div><hr>";
                }
            }
        }
        else if(pageId.equals(Constants.EXHIBITORS)) {

            if(Datas.getSelectedEventData()!=null && Datas.getSelectedEventData().getExhibitors().size()>0)
            {
                for (Exhibitor s: Datas.getSelectedEventData().getExhibitors())
                {
                    String img = System.getProperty("otpevents.media_url", "https://gatherings.example/")+s.getPhoto_file_name();
                    // Same missing-photo check as for speakers, with the exhibitor placeholder.
                    if(s.getPhoto_file_name().equals("/photos/original/missing.png"))
                    {
                        img = "images/otp_event_app_exhibitor_placeholder_icon.png";

                    }
                    html+="<div class='div100p'><div class='div20p'><img class='img' src='"+escapeText(img)+"'/></div><div class='div70p'><span class='blackboldtext'>"+escapeText(s.getName())+"</span><br><span class='greentext'>"+escapeText(s.getOrganization())+"</span></div><div class='div10p' style='float: right'>></div></div><hr>";
                }
            }
        }

        else if(pageId.equals(Constants.PROGRAM))
        {
            if(Datas.getSelectedEventData()!=null && Datas.getSelectedEventData().getTimeslots().size()>0) {

                HashMap<String, String> days = new HashMap<>();
                ArrayList<Timeslot> timeslots = Datas.getSelectedEventData().getTimeslots();
                Timeslot prevTimeslot = null;
                int daysi = 1;
                // Sorting happens in place on the shared list, before numbering, so the labels and
                // the printed order both follow the Timeslot ordering.
                Collections.sort(timeslots);
                days.put(timeslots.get(0).getDay(), RomanNumber.toRoman(daysi));

                for(int i=0; i<timeslots.size(); i++)
                {
                    if(i>0)
                    {
                        Timeslot previtem = timeslots.get(i-1);
                        Timeslot item = timeslots.get(i);
                        if(!previtem.getDay().equals(item.getDay()))
                        {
                            daysi+=1;
                            days.put(item.getDay(), RomanNumber.toRoman(daysi));
                        }
                    }
                }

                for (Timeslot timeslot: timeslots)
                {
                    // A day heading is written only for the first slot and wherever the day
                    // differs from the slot before it, so slots of one day sit under a single
                    // heading.
                    if(prevTimeslot==null || !prevTimeslot.getDay().equals(timeslot.getDay()))
                    {
                        html+="<div class='blackheadtext'>"+c.getString(R.string.day)+" "+days.get(timeslot.getDay())+".</div>";
                    }
                    prevTimeslot = timeslot;
                    // The start time is converted from GMT to a local hour-only string.
                    html+="<div class='greenprogramtimetext'>"+DateTimeUtils.convertGMTToLocalHourOnly(timeslot.getStarts_at())+"</div>";
                    html+="<div class='blackprogramdesctext'>"+escapeText(timeslot.getTitle())+"</div><div class='blacktext'>"+escapeText(Utils.stripHtml(timeslot.getDescription()))+"</div>";

                }
            }
        }
        // Closes the body opened in the header for every branch, so the document is always
        // complete.
        html+="</body></html>";
        return html;
    }

    /**
     * Gives callers the bound card, which stays null until onCreatedView has run.
     */
    public CardView getCardView()
    {
        return cardView;
    }



}
