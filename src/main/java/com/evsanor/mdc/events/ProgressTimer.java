package com.evsanor.mdc.events;

import android.os.CountDownTimer;

/**
 * Shows the owning task's progress dialog, with the progress layout, once the countdown runs out,
 * unless the activity is finishing; ticks are ignored.
 */
class ProgressTimer extends CountDownTimer {
    final BaseEventTask task;

    ProgressTimer(BaseEventTask task, long startTime, long interval) {
        super(startTime, interval);
        this.task = task;
    }

    @Override
    public void onFinish() {
        if (!task.activity.isFinishing()) {
            task.progressDialog.show();
            task.progressDialog.setContentView(R.layout.progress_dialog);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        /* ignore this */
    }
}
