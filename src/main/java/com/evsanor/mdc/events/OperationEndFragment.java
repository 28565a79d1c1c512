/*
 * Confirmation dialog whose OK button sends an operation end via OperationEndOkListener.
 */
package com.evsanor.mdc.events;

public class OperationEndFragment extends ConfirmDialogFragment {
    public OperationEndFragment() {
        super(R.string.event_operation_end_details_header);

        setOkListener(new OperationEndOkListener(this));
    }
}
