package com.evsanor.mdc.events;

/**
 * Asks for confirmation of the setup end
 */
public class SetupEndDialog extends ConfirmDialogFragment {

    public SetupEndDialog() {
        super(R.string.event_setup_end_details_header);
        setOkListener(new SetupEndClickListener(this));
    }
}
