package com.evsanor.mdc.events;

/**
 * Asks for confirmation of the user downtime end
 */
public class UserDownEndDialog extends ConfirmDialogFragment {

    public UserDownEndDialog() {
        super(R.string.event_user_down_end_details_header);
        setOkListener(new UserDownEndClickListener(this));
    }

}
