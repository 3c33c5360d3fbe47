/*
 * Shared screen helpers: one progress dialog, alert and choice dialogs, permission and
 * connectivity checks, bitmap encoding and the SOAP transport. Every service call here goes
 * through postRequest, which wraps an MRREQ xml string in a SOAP 1.2 envelope built by
 * buildSoapRequest; readResponse then cuts each answer down to its MRRESP object. refreshBalance
 * and loadTable act only when STCODE is 0, the first storing balances in LocationPrefs, the second
 * rewriting a local SQLite table through DbHelper. The static progress dialog and paymentModeMap
 * are shared by every caller in the process.
 */
package com.norvalia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.HelperLib.DbHelper;
import com.norvalia.interfaces.AttachListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class BasePage {

    private static final String TAG = BasePage.class.getSimpleName();

    /**
     * Maps payment mode names to their ids; PaymentModeLoader replaces the whole map on each
     * successful load, so a name not yet loaded gives null.
     */
    public static HashMap<String, Integer> paymentModeMap = new HashMap<>();
    /**
     * Milliseconds; BaseActivity passes it to Volley's retry policy as the first attempt's
     * timeout.
     */
    public static int socketTimeout = 30000;

    /**
     * Only one dialog is tracked at a time.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // Without this, a second call would overwrite the reference and leave the earlier dialog
        // on screen with no way to dismiss it.
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so only closeProgressDialog removes it; each request path has to call
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the next call starts fresh.
        progressDialog = null;
    }

    public static void showMessage(Context context, String text, int drawableRes) {
        new AlertDialog.Builder(context)
                .setTitle(com.prilemex.R.string.app_name)
                .setIcon(drawableRes)
                .setMessage(text)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void showChoiceDialog(final Context context, CharSequence[] items) {
        new AlertDialog.Builder(context)
                .setTitle(com.prilemex.R.string.app_name)
                .setItems(items, (dialog, which) -> ((AttachListener) context).onAttachOptionSelected(which))
                .setOnCancelListener(dialog -> ((AttachListener) context).onSelectionCancelled())
                .show();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns false at the first permission not granted; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, reported as not connected.
        return info != null && info.isConnected();
    }

    public static String encodeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // NO_WRAP keeps the Base64 text on one line, so it can go into xml or JSON unchanged.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Posts the MRREQ xml to url as the SOAP method; the answer comes on the main thread. */
    public static void postRequest(String url, String xml, String method, StringRequestListener listener) {
        // The body is the whole envelope as bytes; the method name also becomes the request tag,
        // so requests of one method can be cancelled together.
        AndroidNetworking.post(url)
                .setContentType("application/soap+xml")
                .addByteBody(new BasePage().buildSoapRequest(xml, method).getBytes())
                .setTag(method)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(listener);
    }

    /** The MRRESP object of the service's answer. */
    public static JSONObject readResponse(String response) throws JSONException {
        // Keeps the text from the first "{" to the last "}", dropping any SOAP xml around the
        // JSON; an answer with no braces makes substring throw, and a missing MRRESP key throws
        // JSONException.
        return new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
    }

    /** Asks the service for both wallet balances and stores them as "regular|dmr". */
    public static void refreshBalance(Context context) {
        postRequest(AppSettings.getServerUrl() + "Service.asmx", MrXmlRequests.buildSimpleRequest("BAL"), "GetBalance", new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resp = readResponse(response);
                    // Any other code leaves the stored balance unchanged, and parse failures are
                    // only printed.
                    if (resp.getInt("STCODE") == 0) {
                        JSONObject balance = resp.getJSONObject("STMSG");
                        LocationPrefs.setBalance(balance.getString("BAL") + "|" + balance.getString("DMRBAL"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(TAG, "GetBalance onError errorDetail : " + anError.getErrorDetail());
            }
        });
    }

    /** The SOAP 1.2 envelope every request sends: the MRREQ xml, escaped, as the method's xmlRequest. */
    public String buildSoapRequest(String xml, String method) {
        // "&" is replaced first; otherwise the "&" in the "&lt;" and "&gt;" produced next would be
        // escaped again, so "<A>&" correctly becomes "&lt;A&gt;&amp;".
        String escaped = xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // The escaped xml sits inside xmlRequest as text, so the service receives it as a string
        // parameter of the method element named by method.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><" + method + " xmlns=\"http://tempuri.org/\"><xmlRequest>" + escaped + "</xmlRequest></"
                + method + "></soap12:Body></soap12:Envelope>";
    }

    /** Fills the table (ID, BankName) with the transfer banks the service lists. */
    public void loadTable(final Context context, final String table) {
        postRequest(AppSettings.getServerUrl() + "DMRService.asmx", MrXmlRequests.buildSimpleRequest("TPGBL"), "TP_GetBankList", new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resp = readResponse(response);
                    if (resp.getInt("STCODE") == 0) {
                        JSONArray banks = resp.getJSONArray("STMSG");
                        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
                        // All rows are deleted before the inserts, so the table holds only the
                        // latest list; a non-zero STCODE or a network error leaves the old rows in
                        // place.
                        db.delete(table, null, null);
                        for (int i = 0; i < banks.length(); i++) {
                            ContentValues values = new ContentValues();
                            // BKID and BKNM fill the ID and BankName columns DbHelper creates; a
                            // missing or non-numeric key throws and stops the loop.
                            values.put("ID", banks.getJSONObject(i).getInt("BKID"));
                            values.put("BankName", banks.getJSONObject(i).getString("BKNM"));
                            db.insert(table, null, values);
                        }
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.d(TAG, "TP_GetBankList onError errorDetail : " + anError.getErrorDetail());
            }
        });
    }
}
