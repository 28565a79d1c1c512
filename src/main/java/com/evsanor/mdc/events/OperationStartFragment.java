/*
 * Spinner dialog for starting an operation. The constructor attaches OK and item listeners bound
 * to this fragment. onCreate loads the current machine's operations from MDCActivity and shows
 * their names. selectedOperation stays null until the item listener sets it, and the OK listener
 * sends whatever it holds.
 */
package com.evsanor.mdc.events;

import android.os.Bundle;

import com.evsanor.data.Operation;

import java.util.List;

public class OperationStartFragment extends SpinnerDialogFragment {
    private static final String TAG = OperationStartFragment.class.getSimpleName();

    Operation selectedOperation = null;
    List operations;

    public OperationStartFragment() {
        super(R.layout.fragment_event_operation_start, R.string.blank, R.string.event_operation_start_details_header, R.string.event_operation_select_operation);

        setOkListener(new OperationStartOkListener(this));
        setItemListener(new OperationSelectListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MDCActivity a = (MDCActivity) getActivity();
        operations = a.loadOperations(a.getMachine());
        setItems(SpinnerDialogFragment.namesOf(operations));
    }
}
