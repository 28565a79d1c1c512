/*
 * Checks in the background whether a repository built from the default shared preferences is
 * connected. It then shows a success or failure toast from onPostExecute on the UI thread.
 */
package com.evsanor.mdc.events;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.evsanor.PredatorRepository;
import com.evsanor.RepositoryFactory;

// AsyncTask to test database connection.
public class ConnectionTestTask extends BaseEventTask
{
    final AdvancedSettingsFragment fragment;
    protected Activity activity;
    protected boolean connectOk;
    
    protected ConnectionTestTask (final AdvancedSettingsFragment f, Activity a)
    {
        super(a);
        fragment = f;
        activity = a;
    }
    
    // Implementation of AsyncTask.
    protected Void connect (Void... p)
    {
        // Preferences are read from the fragment's activity when the task runs, so the values
        // saved at that moment are the ones tested.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        PredatorRepository repo = RepositoryFactory.createRepository(prefs);
        // connectOk is read later by showConnectResult, and it stays false unless isConnected
        // returns true.
        this.connectOk = repo.isConnected();
        
        return null;
    }
    
    public void showConnectResult(Void result)
    {
        super.onPostExecute(result);
        String message = connectOk
            ? fragment.getString(R.string.toast_connect_ok)
            : fragment.getString(R.string.toast_connect_fail);
        Toast.makeText (activity, message, Toast.LENGTH_LONG).show();
    }
    
    // BaseEventTask implementation.
    @Override
    protected Object doInBackground            (Object... p)
    {
        return connect ();
    }

    @Override
    public void onPostExecute (Object result)
    {
        showConnectResult ((Void)result);
    }
}
