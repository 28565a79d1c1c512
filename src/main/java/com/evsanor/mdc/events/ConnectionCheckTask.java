/*
 * Checks in the background whether a repository built from the default shared preferences reports
 * itself connected, and shows a long toast when it does not. onPostExecute casts the Boolean
 * result and hands it to onConnectionChecked, which runs the base post-execute first.
 */
package com.evsanor.mdc.events;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.evsanor.RepositoryFactory;

/**
 * Checks the repository connection
 */
@SuppressWarnings("rawtypes")
public class ConnectionCheckTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected ConnectionCheckTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected Boolean checkConnection(Void... params) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.mdcActivity);
        return RepositoryFactory.createRepository(prefs).isConnected();
    }

    public void onConnectionChecked(Boolean result) {
        super.onPostExecute(result);
        // A false result is the only failure signal here; checkConnection does not record an
        // exception.
        if (!result) {
            Toast.makeText(this.mdcActivity, this.mdcActivity.getString(R.string.toast_connect_fail),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkConnection();
    }

    @Override
    public void onPostExecute(Object result) {
        onConnectionChecked((Boolean) result);
    }
}
