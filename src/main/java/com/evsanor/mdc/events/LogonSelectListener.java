/*
 * Keeps the fragment's selectedUser in step with the spinner choice and passes it to
 * updateOkButton.
 */
package com.evsanor.mdc.events;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.data.User;

class LogonSelectListener implements AdapterView.OnItemSelectedListener {
    final LogonFragment fragment;
    private boolean initialized;

    LogonSelectListener( LogonFragment fragment ) {
        this.fragment = fragment;
        initialized = true;
    }

    public void onItemSelected(
            AdapterView<?> parent, View view, int position, long id ) {
        // position indexes users directly, so the spinner rows must match the users list order one
        // to one.
        fragment.selectedUser = (User) fragment.users.get(position);
        fragment.updateOkButton(fragment.selectedUser);
    }

    public void onNothingSelected( AdapterView<?> parent ) { }
}
