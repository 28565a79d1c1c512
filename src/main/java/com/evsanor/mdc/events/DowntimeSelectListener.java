/*
 * Keeps UserDownStartFragment's selected downtime in step with the spinner: each selection takes
 * the downtime at the same position in the fragment's downtime list and passes it to
 * updateOkButton.
 */
package com.evsanor.mdc.events;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.data.DowntimeCode;

/**
 * This class takes care of making sure the downtime is always in this.selectedDowntime
 */
class DowntimeSelectListener implements AdapterView.OnItemSelectedListener {
    final UserDownStartFragment fragment;

    private boolean skipFirst;

    DowntimeSelectListener(UserDownStartFragment fragment) {
        this.fragment = fragment;
        skipFirst = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // Spinner positions map straight onto list indexes, so the names shown must be built from
        // the downtime list in the same order.
        fragment.selectedDowntime = (DowntimeCode) fragment.downtimes.get(pos);
        fragment.updateOkButton(fragment.selectedDowntime);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

}
