package com.evsanor.mdc.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * An EditTextPreference that shows its text as its summary
 */
public class ShowyEditTextPreference extends EditTextPreference {

    public ShowyEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        return getText();
    }
}
