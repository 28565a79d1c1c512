package com.evsanor.mdc.events;

/**
 * Asks for confirmation of the teardown end
 */
public class TeardownEndDialog extends ConfirmDialogFragment {

    public TeardownEndDialog() {
        super(R.string.event_teardown_end_details_header);
        setOkListener(new TeardownEndClickListener(this));
        }

}
