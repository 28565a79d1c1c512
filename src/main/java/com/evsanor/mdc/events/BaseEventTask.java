/*
 * Base AsyncTask for event work that owns an indeterminate ProgressDialog and a ProgressTimer
 * built for the hosting activity. onPreExecute starts the timer. onPostExecute cancels it and
 * dismisses the dialog only if it is showing. Subclasses can record a failure in exception.
 */
package com.evsanor.mdc.events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.CountDownTimer;

public abstract class BaseEventTask extends AsyncTask {
    final ProgressDialog progressDialog;
    private final CountDownTimer timer;
    protected final Activity activity;

    protected Exception exception = null;

    protected BaseEventTask(Activity activity) {
        this.activity = activity;

        progressDialog = createProgressDialog(activity);
        timer = createTimer();
    }

    private ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog( activity );
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    private CountDownTimer createTimer() {
        // A 1000 ms countdown whose tick interval is 1001 ms.
        return new ProgressTimer(this, 1000, 1001);
    }

    @Override
    protected void onPostExecute(Object result) {
        timer.cancel();
        if( progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        timer.start();
    }
}
