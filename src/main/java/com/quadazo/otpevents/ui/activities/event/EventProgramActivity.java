/*
 * Lists the selected event's program in a ListView through ListadapterProgram. The adapter is
 * created once in init and refreshed from the selected event data on every onResume. It is
 * unregistered from the EventBus in onDestroy. A click on a program entry opens
 * EventProgramDetailsActivity with the timeslot, the invitation state and, when present, the
 * workshop in the intent bundle.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.ui.activities.NotifActivity;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.adapters.ListadapterProgram;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class EventProgramActivity extends BaseActivity {

    @BindView(R.id.listPrograms)
    ListView listPrograms;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Null when no event was selected, which both onResume and onDestroy check for.
     */
    private ListadapterProgram listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_event_program);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to this screen, so the list is refilled from the
        // current selected event data each time the screen comes forward.
        if (listAdapter != null && Datas.getSelectedEventData() != null)
            listAdapter.refreshDatasWith(Datas.getSelectedEventData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list registered itself on the event bus, so it is released with the screen.
        if (listAdapter != null)
            EventBus.getDefault().unregister(listAdapter);
    }


    private void init() {
        EventDataAll eventData = Datas.getSelectedEventData();
        if (eventData == null)
            Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
        else {
            // The adapter starts with only a context; its rows come from the refresh in onResume.
            listAdapter = new ListadapterProgram(this);
            listPrograms.setAdapter(listAdapter);
            // The first argument is not used; a null workshop means a plain timeslot entry.
            listAdapter.setOnClickedListener((type, t, w, invitation_state) -> {
                if (w == null) {
                    Bundle bundle = new Bundle();
                    // Both branches use the same keys and differ only in whether "workshop" is
                    // put, so the details screen sees that key absent for a timeslot without a
                    // workshop.
                    bundle.putSerializable("timeslot", t);
                    bundle.putString("invitation_state", invitation_state);
                    IntentUtils.openNewIntent(listPrograms.getContext(), EventProgramDetailsActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("timeslot", t);
                    bundle.putSerializable("workshop", w);
                    bundle.putString("invitation_state", invitation_state);
                    IntentUtils.openNewIntent(listPrograms.getContext(), EventProgramDetailsActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Toolbar back button; finishes directly, the same as the system back press here.
     */
    public void backClick(View view) {
        finish();
    }


    /**
     * Opens the notifications screen on top of the program list.
     */
    public void notifClick(View view) {
        IntentUtils.openNewIntent(this, NotifActivity.class);
    }
}
