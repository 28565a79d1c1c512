/*
 * Spinner dialog for logging a user on. The constructor attaches an OK listener and an item
 * listener bound to this fragment. onCreate loads the current machine's users from MDCActivity and
 * shows their names. users and selectedUser are package fields those listeners share.
 */
package com.evsanor.mdc.events;

import android.os.Bundle;

import com.evsanor.data.User;

import java.util.List;

public class LogonFragment extends SpinnerDialogFragment {
    private static final String TAG = LogonFragment.class.getSimpleName();

    User selectedUser;
    List users;

    public LogonFragment() {
        super(R.layout.fragment_event_logon, R.string.blank, R.string.event_logon_details_header, R.string.event_logon_select_user);

        setOkListener(new LogonOkListener(this));
        setItemListener(new LogonSelectListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MDCActivity a = (MDCActivity) getActivity();
        users = a.loadUsers(a.getMachine());
        setItems(SpinnerDialogFragment.namesOf(users));
    }
}
