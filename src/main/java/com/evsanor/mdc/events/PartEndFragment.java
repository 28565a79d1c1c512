/*
 * Confirmation dialog whose OK button sends a part end via PartEndOkListener.
 */
package com.evsanor.mdc.events;

public class PartEndFragment extends ConfirmDialogFragment {
    public PartEndFragment() {
        super(R.string.event_part_end_details_header);

        setOkListener(new PartEndOkListener(this));
    }
}
