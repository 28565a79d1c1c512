/*
 * Confirmation dialog whose OK button sends a machine-down end via MachineDownEndOkListener.
 */
package com.evsanor.mdc.events;

public class MachineDownEndFragment extends ConfirmDialogFragment {
    public MachineDownEndFragment() {
        super(R.string.event_machine_down_end_details_header);
        setOkListener(new MachineDownEndOkListener(this));
    }
}
