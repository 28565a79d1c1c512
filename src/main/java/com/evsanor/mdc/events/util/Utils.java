package com.evsanor.mdc.events.util;

import android.content.Context;

import com.evsanor.mdc.Licence;
import com.evsanor.mdc.events.R;

public class Utils {

    /**
     * @return true for null, empty or whitespace-only text
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * The licence summary shown under the licence preference: invalid, or the product type and
     * whether it has expired.
     */
    public static String licenseSummary(Licence lic, Context context) {
        if (!lic.isValid()) {
            return context.getString(R.string.lic_invalid);
        }
        String summary = context.getString(lic.getProductType() == 2 ? R.string.lic_enterprise : R.string.lic_standard);
        if (lic.isExpired()) {
            summary += " " + context.getString(R.string.lic_expired);
        }
        return summary;
    }
}
