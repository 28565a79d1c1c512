/*
 * Spinner dialog for starting machine downtime. The constructor attaches OK and item listeners
 * bound to this fragment. onCreate loads the current machine's downtime codes from MDCActivity and
 * shows their names. selectedDowntime stays null until the item listener sets it, and the OK
 * listener sends whatever it holds.
 */
package com.evsanor.mdc.events;

import android.os.Bundle;

import com.evsanor.data.DowntimeCode;

import java.util.List;

public class MachineDownStartFragment extends SpinnerDialogFragment {
    private static final String TAG = MachineDownStartFragment.class.getSimpleName();

    List downtimes;
    DowntimeCode selectedDowntime = null;

    public MachineDownStartFragment() {
        super(R.layout.fragment_event_machine_down_start, R.string.blank, R.string.event_machine_down_start_details_header, R.string.event_machine_down_select_downtime);

        setOkListener(new MachineDownStartOkListener(this));
        setItemListener(new MachineDownSelectListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MDCActivity a = (MDCActivity) getActivity();
        downtimes = a.loadMachineDowntimeCodes(a.getMachine());
        setItems(namesOf(downtimes));
    }
}
