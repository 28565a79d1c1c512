/*
 * Keeps OperationStartFragment's selectedOperation in step with the spinner choice and passes it
 * to updateOkButton.
 */
package com.evsanor.mdc.events;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.data.Operation;

class OperationSelectListener implements AdapterView.OnItemSelectedListener {
    final OperationStartFragment fragment;

    OperationSelectListener(OperationStartFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(
            AdapterView<?> parent, View view, int position, long id ) {
        // position indexes operations directly, so the spinner rows must match that list's order
        // one to one.
        fragment.selectedOperation = (Operation) fragment.operations.get(position);
        fragment.updateOkButton(fragment.selectedOperation);
    }

    public void onNothingSelected( AdapterView<?> parent ) { }
}
