/*
 * Keeps the current transfer sender in the private SharedPreferences file "SenderSession": their
 * number, name, IMPS and NEFT values and whether location is required. saveSender writes all of
 * them together, and getInt and getString read any key back with a default. Because every instance
 * opens the same file, screens can create their own SenderSession and still see the same sender.
 */
package com.solritra.TPDMR;

import android.content.Context;
import android.content.SharedPreferences;

public class SenderSession {

    public static final String KEY_SENDER = "Sender";
    public static final String KEY_IMPS = "Imps";
    public static final String KEY_NEFT = "Neft";
    public static final String KEY_LOCATION_REQUIRED = "LocationRequired";
    private static final String KEY_SENDER_NAME = "SenderName";

    private final SharedPreferences prefs;

    public SenderSession(Context context) {
        prefs = context.getSharedPreferences("SenderSession", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    // acvc "1" means the sender's transfers must carry a location fix.
    public void saveSender(String cno, String name, int imps, int neft, String acvc) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getString right after this call already sees the new sender.
        prefs.edit()
                .putString(KEY_SENDER, cno)
                .putString(KEY_SENDER_NAME, name)
                .putInt(KEY_IMPS, imps)
                .putInt(KEY_NEFT, neft)
                .putInt(KEY_LOCATION_REQUIRED, "1".equals(acvc) ? 1 : 0)
                .apply();
    }
}
