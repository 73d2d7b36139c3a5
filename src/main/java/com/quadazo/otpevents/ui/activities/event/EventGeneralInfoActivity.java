/*
 * Fills four text views with the selected event's name, start date, location name and description,
 * or shows a toast when no event is selected. The location and description are parsed as HTML and
 * given LinkMovementMethod so links inside them respond to taps.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.ui.activities.NotifActivity;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.utils.HtmlCompat;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.Utils;

public class EventGeneralInfoActivity extends BaseActivity {

    @BindView(R.id.textName)
    TextView name;
    @BindView(R.id.textDate)
    TextView date;
    @BindView(R.id.textLocation)
    TextView location;
    @BindView(R.id.textDescription)
    TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_event_general_info);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void init() {
        EventDataAll eventData = Datas.getSelectedEventData();
        // When null, the four views keep whatever text the layout gives them.
        if (eventData == null)
            Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
        else {
            name.setText(eventData.getName());
            // The start value is shown as returned, with no date formatting applied.
            date.setText(eventData.getStarts_on());
            location.setText(HtmlCompat.fromHtml(eventData.getName_of_location()));
            location.setMovementMethod(LinkMovementMethod.getInstance()); // make clickable links
            // The description text is parsed as HTML, so markup such as links or bold text is
            // rendered instead of shown as tags.
            description.setText(HtmlCompat.fromHtml(eventData.getDescription()));
            description.setMovementMethod(LinkMovementMethod.getInstance()); // make clickable links
        }
    }

    /**
     * Toolbar back button; unlike the exhibitors screen there is no inner state to close, so it
     * finishes right away.
     */
    public void backClick(View view) {
        finish();
    }


    /**
     * Opens the notifications screen on top of this one; this screen stays in the back stack.
     */
    public void notifClick(View view) {
        IntentUtils.openNewIntent(this, NotifActivity.class);
    }
}
