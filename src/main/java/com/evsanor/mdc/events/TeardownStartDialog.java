package com.evsanor.mdc.events;

/**
 * Asks for confirmation of the teardown start
 */
public class TeardownStartDialog extends ConfirmDialogFragment {

    public TeardownStartDialog() {
        super(R.string.event_teardown_start_details_header);
        setOkListener(new TeardownStartClickListener(this));
    }
}
