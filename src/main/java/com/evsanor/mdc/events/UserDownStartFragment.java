package com.evsanor.mdc.events;

import android.os.Bundle;

import java.util.List;

import com.evsanor.data.DowntimeCode;

/**
 * This class is responsible for displaying a dialog to select a downtime from a list
 */
public class UserDownStartFragment extends SpinnerDialogFragment {

    /**
     * The log tag
     */
    private static final String TAG = UserDownStartFragment.class.getSimpleName();
    /**
     * List of downtimes
     */
    List downtimes;
    /**
     * The selected downtime
     */
    DowntimeCode selectedDowntime = null;

    public UserDownStartFragment() {
        super(R.layout.fragment_event_user_down_start, R.string.blank,
                R.string.event_user_down_start_details_header, R.string.event_user_down_select_downtime);
        this.setOkListener(new UserDownClickListener(this));
        this.setItemListener(new DowntimeSelectListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MDCActivity activity = (MDCActivity) getActivity();
        this.downtimes = activity.loadUserDowntimeCodes(activity.getMachine());
        setItems(namesOf(this.downtimes));
    }
}
