/*
 * Displays a help page bundled with the app in a WebView with JavaScript enabled, and, like the
 * dialogs, stops auto refresh while visible and requests a refresh when paused.
 */
package com.evsanor.mdc.events;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Display the help screen
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        WebView w = (WebView) view.findViewById(R.id.help_layout);
        w.getSettings().setJavaScriptEnabled(true);
        w.loadUrl("file:///android_asset/mdc_android_help.html");
        return view;
    }

    @Override
    public void onPause() {
        MDCActivity activity = (MDCActivity) this.getActivity();
        activity.requestRefresh();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MDCActivity activity = (MDCActivity) this.getActivity();
        activity.cancelAutoRefresh();
    }
}
