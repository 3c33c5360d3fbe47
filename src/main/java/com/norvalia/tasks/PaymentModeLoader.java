/*
 * Posts a GPM request under the caller's SOAP method name and reads the STMSG array of modes. Each
 * mode's name goes into a list, and name-to-id pairs go into BasePage.paymentModeMap, which other
 * screens read; when store is set, the PaymentMode table is rewritten as well. The listener gets
 * the list only on success: a non-zero STCODE shows the service's message, and a parse or network
 * failure shows the common error dialog.
 */
package com.norvalia.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DbHelper;
import com.norvalia.MrXmlRequests;
import com.norvalia.interfaces.PaymentModeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** Asks the service for the payment modes, hands their names to the listener and, when told to, stores them. */
public class PaymentModeLoader {

    /**
     * Must be able to host an AlertDialog, because every error path shows one with it.
     */
    private final Context context;
    private final PaymentModeListener listener;
    /**
     * JSON keys read from each mode object, so callers choose which fields hold the id and the
     * name.
     */
    private final String idKey, nameKey;
    private final boolean store;

    public PaymentModeLoader(Context context, PaymentModeListener listener, String idKey, String nameKey, boolean store) {
        this.context = context;
        this.listener = listener;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.store = store;
    }

    public void load(String method) {
        // method only names the SOAP element and the request tag; the xml payload is always the
        // GPM request.
        BasePage.postRequest(AppSettings.getServerUrl() + "Service.asmx", MrXmlRequests.buildSimpleRequest("GPM"), method, new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resp = BasePage.readResponse(response);
                    if (resp.getInt("STCODE") != 0) {
                        BasePage.showMessage(context, resp.getString("STMSG"), com.prilemex.R.drawable.error);
                        return;
                    }
                    JSONArray modes = resp.getJSONArray("STMSG");
                    ArrayList<String> names = new ArrayList<String>();
                    // A fresh map is built on each answer with STCODE 0, replacing the modes from
                    // any earlier load.
                    BasePage.paymentModeMap = new HashMap<String, Integer>();
                    SQLiteDatabase db = null;
                    if (store) {
                        db = new DbHelper(context).getWritableDatabase();
                        // Old rows go before the loop inserts, so the table mirrors this answer.
                        db.delete(DbHelper.paymentModeTable, null, null);
                    }
                    for (int i = 0; i < modes.length(); i++) {
                        JSONObject mode = modes.getJSONObject(i);
                        names.add(mode.getString(nameKey));
                        // A repeated name keeps the last id in the map but appears twice in the
                        // list.
                        BasePage.paymentModeMap.put(mode.getString(nameKey), mode.getInt(idKey));
                        if (db != null) {
                            ContentValues values = new ContentValues();
                            // getInt throws when the id is not numeric, which lands in the catch
                            // below.
                            values.put("ID", mode.getInt(idKey));
                            values.put("PaymentMode", mode.getString(nameKey));
                            db.insert(DbHelper.paymentModeTable, null, values);
                        }
                    }
                    if (db != null) {
                        db.close();
                    }
                    // Runs on the main thread, as the response listener does, so the listener may
                    // update views directly.
                    listener.onPaymentModesLoaded(names);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also reached when a key is missing or the listener itself throws.
                    BasePage.showMessage(context, context.getString(com.prilemex.R.string.common_error), com.prilemex.R.drawable.error);
                }
            }

            @Override
            public void onError(ANError anError) {
                BasePage.showMessage(context, context.getString(com.prilemex.R.string.common_error), com.prilemex.R.drawable.error);
            }
        });
    }
}
