package com.evsanor.mdc.events;

/**
 * Asks the given activity for a refresh each time it is run.
 */
class RefreshRunnable implements Runnable {
    final MDCActivity activity;

    RefreshRunnable(MDCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRefresh();
    }
}
