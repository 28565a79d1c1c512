/*
 * Wraps a licence's key, data and hash strings and reads fields at fixed positions in data:
 * product code, site code and an optional expiry. isValid asks MDCConnect.verify once and caches
 * the answer. getProductType maps the product code to a number only for a valid licence, and
 * isActive requires both validity and no expiry.
 */
package com.evsanor.mdc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Licence {
    private String hash;
    private String data;
    private String key;

    /**
     * Null until the first isValid call. The three strings cannot change after construction, so
     * reusing the result stays consistent.
     */
    private Boolean cachedValid = null;

    public Licence(String key, String data, String hash) {
        this.key = key;
        this.data = data;
        this.hash = hash;
    }

    public String getData() { return data; }
    public String getHash() { return hash; }
    public String getKey() { return key; }

    public boolean isValid() {
        boolean isValid;

        if(cachedValid != null) {
            isValid = cachedValid;
        } else {
            isValid = MDCConnect.verify(this);
            cachedValid = Boolean.valueOf(isValid);
        }

        return isValid;
    }

    public boolean isExpired() {
        boolean expired = false;

        String expiryDate = getExpiryDate();
        // An empty expiry string means the licence never expires.
        if(!expiryDate.equals("")) {
            Date currentDate = new Date();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(expiryDate);

                expired = date.before(currentDate);
            } catch (ParseException e) {
                // A date that cannot be parsed counts as expired.
                expired = true;
            }
        }

        return expired;
    }

    public boolean isActive() {
        return isValid() && !isExpired();
    }

    public String getProductCode() {
        // Characters 7 to 9 of data hold the product code. Shorter data gives "000", which
        // getProductType maps to 0.
        if(data.length() < 10) return "000";
        return data.substring(7, 10);
    }

    public int getProductType() {
        int type = 0;

        if(isValid()) {
            String product = getProductCode();
            if(!product.equals("000")) {
                // The hex text is upper-cased, so product code "2BA" gives 1, "2BB" gives 2 and
                // any other code 0.
                if (product.equals(Integer.toHexString(0x02BA).toUpperCase())) {
                    type = 1;
                } else if (product.equals(Integer.toHexString(0x02BB).toUpperCase())) {
                    type = 2;
                }
            }
        }

        return type;
    }

    public String getExpiryDate() {
        String expiryDate = null;
        if(data.length() > 16) {
            // Character 16 is an expiry flag. Anything but '1' means no expiry. A '1' needs data
            // longer than 22 characters, so that characters 17 to 22 can be read as hex fields 3,
            // 1 and 2 digits wide.
            if(data.charAt(16) != '1') {
                expiryDate = "";
            } else if(data.length() > 22) {
                expiryDate = String.format("", Integer.parseInt(data.substring(17, 20), 16),
                        Integer.parseInt(data.substring(20, 21), 16),
                        Integer.parseInt(data.substring(21, 23), 16));
            }
        }

        return expiryDate;
    }

    public String getSiteCode() {
        if(data.length() < 2) return "00";
        return String.format("", Integer.parseInt(data.substring(0,2), 16));
    }
}
