package com.evsanor.mdc.events;

/**
 * Asks for confirmation of the setup start
 */
public class SetupStartDialog extends ConfirmDialogFragment {

    public SetupStartDialog() {
        super(R.string.event_setup_start_details_header);
        setOkListener(new SetupStartClickListener(this));
    }
}
