/*
 * Runs an operator check off the UI thread: doInBackground passes a user name and a second string
 * to authenticate, which looks the user up in the activity's repository and checks the second
 * string against a PasswordHasher hash of the operator's lookup name. The result is the operator's
 * lookup id on a match, null on a mismatch, or the caught exception itself, which is also stored
 * so onPostExecute can log a warning.
 */
package com.evsanor.mdc.events;

import android.app.Activity;
import android.util.Log;

import com.evsanor.data.Lookup;
import com.evsanor.mdc.events.password.PasswordHasher;

/**
 * Checks an operator's credentials in the background
 */
@SuppressWarnings("rawtypes")
public class AuthenticateTask extends BaseEventTask {
    final MDCActivity mdcActivity;
    /**
     * The operator user
     */
    private String user = "";

    protected AuthenticateTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected Object authenticate(String... params) {
        try {
            Lookup operator;
            // Kept in a field so onPostExecute, which runs later on the UI thread, can name the
            // user in its warning.
            this.user = params[0];
            operator = this.mdcActivity.repository.getUserLookup(this.user);
            String hashPassword = PasswordHasher.hash(operator.getLookupName());
            if (params[1].equals(hashPassword)) {
                return operator.getLookupId();
            } else {
                return null;
            }
        } catch (Exception e) {
            this.exception = e;
            return e;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return authenticate((String) params[0], (String) params[1]);
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            Log.w(this.mdcActivity.tag, "Could not authenticate user " + this.user);
        }
    }
}
