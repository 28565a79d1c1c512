/*
 * Runs a login check in the background and reports the outcome in a toast. doInBackground reads
 * the saved user and password from the default shared preferences, then looks the user up through
 * a repository. It compares the saved password with a hash computed by PasswordHasher.
 * onPostExecute then picks the message from authOk and the stored exception.
 */
package com.evsanor.mdc.events;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.evsanor.PredatorRepository;
import com.evsanor.RepositoryFactory;
import com.evsanor.data.Lookup;
import com.evsanor.mdc.events.password.PasswordHasher;

// AsyncTask to test authenticating a password, to prove login.
public class AuthTestTask extends BaseEventTask
{
    final AdvancedSettingsFragment fragment;
    protected Activity activity;
    protected boolean authOk;
    
    protected AuthTestTask (final AdvancedSettingsFragment f, Activity a)
    {
        super(a);
        fragment = f;
        activity = a;
    }
    
    // Implementation of AsyncTask.
    protected Void authenticate (Void... p)
    {
        SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences (
            fragment.getActivity());
        PredatorRepository repo = RepositoryFactory.createRepository(prefs);
        String user = prefs.getString("pref_predator_user", "");
        try
        {
            Lookup lookup = repo.getUserLookup(user);
            String password = prefs.getString("pref_predator_pwd", "");
            String testPassword = PasswordHasher.hash(lookup.getLookupName());
            // If the lookup or the hashing throws, this assignment is skipped and authOk stays
            // false.
            this.authOk = (password.equals(testPassword));
        }
        catch (Exception ex)
        {
            super.exception = ex;
        }
        
        return null;
    }
    
    public void showAuthResult (Void result)
    {
        super.onPostExecute(result);
        
        // Success wins. Otherwise, any stored exception shows the connection-failure toast, and no
        // exception shows the authentication-failure toast.
        String message = authOk ?
            fragment.getString(R.string.toast_auth_ok) :
                exception != null ?
                    fragment.getString(R.string.toast_connect_fail) :
                        fragment.getString(R.string.toast_auth_fail);
        
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
    
    // BaseEventTask implementation.
    @Override
    protected Object doInBackground (Object... p)
    {
        return authenticate ();
    }

    @Override
    public void onPostExecute (Object result)
    {
        showAuthResult ((Void)result);
    }
}
