/*
 * Shows one event invitation as a card. The static factory stores an EventData in the fragment's
 * arguments, and onCreatedView binds the views, reads that object back and fills in the title,
 * location and date range. It then styles the status icon and the accept and reject controls by
 * invitation state, and greys out and hides those controls for events that ended before today.
 * Tapping the card or its button queues an EVENT request when online, or shows a toast otherwise.
 * getLayoutResource supplies the layout id to the base class.
 */
package com.quadazo.otpevents.ui.fragments.cards;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadazo.otpevents.App;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventData;
import com.quadazo.otpevents.ui.customviews.glide.GrayscaleTransformation;
import com.quadazo.otpevents.ui.fragments.base.BaseFragment;
import com.quadazo.otpevents.utils.Connectivity;
import com.quadazo.otpevents.utils.DateTimeUtils;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainCardFragment extends BaseFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.imgIco)
    ImageView imgIco;
    @BindView(R.id.imgIcoBg)
    ImageView imgIcoBg;
    @BindView(R.id.accept)
    ImageView accept;
    @BindView(R.id.reject)
    ImageView reject;
    @BindView(R.id.dpi)
    TextView dpi;
    @BindView(R.id.accept_recject_desc)
    TextView accept_recject_desc;
    @BindView(R.id.date)
    TextView date;

    /**
     * Shared by every instance and used for both sides of the past-event test, so the comparison
     * is by calendar day only. DateFormat.parse reads from the start of the string, so a value
     * that begins with a yyyy-MM-dd date still parses even if more text follows it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * The "eventData" key must match the one read in onCreatedView. Putting it in the arguments
     * bundle, rather than a field, lets the fragment be recreated with its data.
     */
    public static Fragment getInstance(EventData eventData) {
        Fragment f = new MainCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("eventData", eventData);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void onCreatedView(final View inflatedView) {
        // Every @BindView field stays null until this call, so it must come before any view access
        // below.
        ButterKnife.bind(this, inflatedView);
        dpi.setVisibility(View.GONE);

        // This is null unless the fragment was built through getInstance, and the calls that
        // follow would then throw.
        final EventData eventData = (EventData) getArguments().getSerializable("eventData");

        // The card can be raised up to eight times its resting elevation; for example, a resting
        // elevation of 4 allows up to 32.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8);
        assert eventData != null;
        title.setText(eventData.getName());
        desc.setText(eventData.getName_of_location());
        // Both dates are shown in medium form, joined as "start - end".
        date.setText(DateTimeUtils.convertDateToMediumDate(eventData.getStarts_on()) + " - " + DateTimeUtils.convertDateToMediumDate(eventData.getEnds_on()));

        // A null state throws here. Any value other than the three cases leaves the icons and
        // click listeners unset. For an action that is already taken, the matching button gets a
        // no-op listener, so only the opposite action can be sent. A pending invitation can be
        // either accepted or rejected.
        switch (eventData.getInvitation_state()){
            case "accepted":
                Glide.with(this).load(R.drawable.otp_check_read).dontAnimate().into(imgIco);
                imgIcoBg.setBackgroundResource(R.drawable.green_dark_circle);
                Glide.with(this).load(R.drawable.otp_check_read).dontAnimate().into(accept);
                accept.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.accepted_bg));
                accept.setOnClickListener(v -> {});

                Glide.with(this).load(R.drawable.otp_close_white).dontAnimate().into(reject);
                reject.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rejected_bg));
                reject.setOnClickListener(v -> Requests.addRequest(Requests.RequestType.REJECT_INVITATION, eventData.getInvitation_id()));
                accept_recject_desc.setTextColor(Color.WHITE);
                accept_recject_desc.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.accepted_bg));
                accept_recject_desc.setText(getString(R.string.attended));
                break;
            case "rejected":
                Glide.with(this).load(R.drawable.otp_close_white).dontAnimate().into(imgIco);
                imgIcoBg.setBackgroundResource(R.drawable.red_circle);
                Glide.with(this).load(R.drawable.otp_check_read).dontAnimate().into(accept);
                accept.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.accepted_bg));
                accept.setOnClickListener(v -> Requests.addRequest(Requests.RequestType.ACCEPT_INVITATION, eventData.getInvitation_id()));

                Glide.with(this).load(R.drawable.otp_close_white).dontAnimate().into(reject);
                reject.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rejected_bg));
                reject.setOnClickListener(v -> {});
                accept_recject_desc.setTextColor(Color.WHITE);
                accept_recject_desc.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.rejected_bg));
                accept_recject_desc.setText(getString(R.string.rejected));
                break;
            case "pending":
                Glide.with(this).load(R.drawable.otp_questionmark).dontAnimate().into(imgIco);
                imgIcoBg.setBackgroundResource(R.drawable.orange_circle);
                Glide.with(this).load(R.drawable.otp_check_read_green).dontAnimate().into(accept);
                accept.setBackgroundColor(Color.TRANSPARENT);
                accept.setOnClickListener(v -> Requests.addRequest(Requests.RequestType.ACCEPT_INVITATION, eventData.getInvitation_id()));

                Glide.with(this).load(R.drawable.otp_close_red).dontAnimate().into(reject);
                reject.setBackgroundColor(Color.TRANSPARENT);
                reject.setOnClickListener(v -> Requests.addRequest(Requests.RequestType.REJECT_INVITATION, eventData.getInvitation_id()));
                accept_recject_desc.setTextColor(Color.BLACK);
                accept_recject_desc.setBackgroundColor(Color.TRANSPARENT);
                accept_recject_desc.setText(getString(R.string.attend_to_event));
                break;
        }

        // This stays false if either date fails to parse, so the card is then shown as a current
        // event.
        boolean isBefore = false;
        try {
            isBefore = dateFormat.parse(eventData.getEnds_on()).before(dateFormat.parse(DateTimeUtils.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Past events are shown greyed out and without invitation actions
        if(isBefore){
            // With DiskCacheStrategy.NONE the lead image is not written to Glide's disk cache, so
            // it is fetched again on each load. The grayscale transform marks the event as past.
            Glide.with(this)
                    .load(eventData.getLeadImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GrayscaleTransformation(getActivity()))
                    .dontAnimate()
                    .placeholder(R.drawable.otp_event_app_event_placeholder_icon)
                    .into(img);
            // Only the colours change. The click listener set below still applies, so past events
            // can still be opened.
            btn.setBackgroundColor(Color.DKGRAY);
            btn.setTextColor(Color.WHITE);
            imgIcoBg.setBackgroundResource(R.drawable.gray_circle);
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            accept_recject_desc.setVisibility(View.GONE);
        } else {
            Glide.with(this)
                    .load(eventData.getLeadImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .placeholder(R.drawable.otp_event_app_event_placeholder_icon)
                    .into(img);
        }

        // The request carries the event id, the current invitation state and the "fetch" marker.
        btn.setOnClickListener(v -> {
            if(Connectivity.isInternetOn(App.getAppContext())){
                Requests.addRequest(Requests.RequestType.EVENT, eventData.getId(), eventData.getInvitation_state(), "fetch");
            } else {
                Utils.toast(getActivity(), getString(R.string.nonet));
            }
        });
        // Taps anywhere on the card run the button's listener. callOnClick runs only that listener
        // and skips the usual click feedback.
        root.setOnClickListener(v -> btn.callOnClick());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_card;
    }

    /**
     * Left empty because onCreatedView reads the arguments directly.
     */
    @Override
    protected void loadArguments(Bundle arguments) {

    }

    /**
     * This returns null until onCreatedView has bound the views.
     */
    public CardView getCardView() {
        return cardView;
    }
}
