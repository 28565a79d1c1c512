/*
 * Confirmation dialog whose OK button sends a logoff via LogoffConfirmListener.
 */
package com.evsanor.mdc.events;

public class LogoffFragment extends ConfirmDialogFragment {
    public LogoffFragment() {
        super(R.string.event_logoff_details_header);

        setOkListener(new LogoffConfirmListener(this));
    }
}
