/*
 * Base activity adding shared screen behaviour: a wallet picker, a recent-transactions dialog,
 * sign-out, readable texts for Volley errors, and helpers that read a content URI's name and
 * bytes. openRechargeStatus builds the SOAP envelope through BasePage, posts it with Volley on
 * AppController's queue, and keeps a progress dialog up until the answer or error arrives.
 * Subclasses calling showWalletDialog must implement TopupCallback, because the chosen wallet is
 * handed back to them.
 */
package com.prilemex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.AppConfig.TransactionRecord;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.MrXmlRequests;
import com.prilemex.adapters.TransactionListAdapter;
import com.prilemex.interfaces.TopupCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    /**
     * Wallet chosen in showWalletDialog; starts at 1.
     */
    public int walletSelection = 1;
    public String upiUrl = "";

    /**
     * Delegates to BasePage, so Volley and AndroidNetworking requests share one envelope format.
     */
    public String buildSoapRequest(String xml, String method) {
        return new BasePage().buildSoapRequest(xml, method);
    }

    public void showWalletDialog(final Context context, CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.topup_select_wallet);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 1 maps to wallet 2 and every other index to 1: picking the first item (0)
                // gives 1, the second (1) gives 2, and a third (2) would also give 1.
                walletSelection = which == 1 ? 2 : 1;
                // Dismissed before the callback so the confirm dialog opens without this one; the
                // context must implement TopupCallback or the cast throws ClassCastException.
                dialog.dismiss();
                ((TopupCallback) context).showConfirmDialog(walletSelection);
            }
        });
        builder.show();
    }

    public void openRechargeStatus(final Context context) {
        try {
            // Closed as the first step of both listeners, so it goes away whether an answer or an
            // error arrives.
            BasePage.showProgressDialog(context);
            final String requestBody = buildSoapRequest(MrXmlRequests.buildTransactionReportRequest(), "GetRecentTransactions");

            Request<String> statusRequest = new StringRequest(Request.Method.POST, AppSettings.getServerUrl() + "Service.asmx",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            BasePage.closeProgressDialog();
                            try {
                                JSONObject jsonMainNode = BasePage.readResponse(response);
                                // A non-zero STCODE shows the service's own STMSG text instead of
                                // a list.
                                if (jsonMainNode.getInt("STCODE") != 0) {
                                    BasePage.showMessage(context, jsonMainNode.getString("STMSG"), R.drawable.error);
                                    return;
                                }
                                // STMSG may be an array or a single object; a single object is
                                // wrapped in a one-element array so the loop handles both.
                                JSONArray rows = jsonMainNode.optJSONArray("STMSG");
                                if (rows == null) {
                                    rows = new JSONArray().put(jsonMainNode.getJSONObject("STMSG"));
                                }
                                ArrayList<TransactionRecord> records = new ArrayList<TransactionRecord>();
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject c = rows.getJSONObject(i);
                                    // getString throws on any missing key, so one incomplete row
                                    // replaces the whole dialog with the common error.
                                    records.add(new TransactionRecord(c.getString("TRNID"), c.getString("TRNDATE"), c.getString("CUSTNO"),
                                            c.getString("AMOUNT"), c.getString("SERVICETYPE"), c.getString("STATUS"), c.getString("REMARKS"),
                                            c.getString("BANKREFNO"), c.getString("BANKCODE")));
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.topup_recharge_status);
                                // TransactionListAdapter draws each record with the
                                // transaction_list_row layout.
                                builder.setAdapter(new TransactionListAdapter(context, R.layout.transaction_list_row, records), null);
                                builder.setPositiveButton("OK", null);
                                builder.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.showMessage(context, context.getString(R.string.common_error), R.drawable.error);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(context, getErrorMessage(context, "RechargeStatus", error), R.drawable.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Sends the prepared SOAP envelope instead of form parameters; String.getBytes
                    // uses the platform charset, which is UTF-8 on Android.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Overridden so the server receives the SOAP 1.2 content type rather than
                    // Volley's form default.
                    return "application/soap+xml";
                }
            };
            // One retry with multiplier 1.0: the first attempt waits 30000 ms, then Volley adds
            // timeout times multiplier before retrying, so the retry waits 60000 ms.
            statusRequest.setRetryPolicy(new DefaultRetryPolicy(BasePage.socketTimeout, 1, 1.0F));
            // The tag lets this request be cancelled on the queue as "RechargeStatus_Req".
            AppController.getInstance().addToRequestQueue(statusRequest, "RechargeStatus_Req");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void signOut(Context context) {
        // commit writes synchronously, so the cleared values reach disk before the activities
        // close; context must be an Activity for the finishAffinity cast.
        context.getSharedPreferences(LocationPrefs.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        ((Activity) context).finishAffinity();
    }

    public String getErrorMessage(Context context, String tag, VolleyError error) {
        Log.e(tag, "Error: " + error);
        // Order matters because Volley's NoConnectionError extends NetworkError: testing
        // NetworkError first would hide the more specific message. Any error type not listed gets
        // the common message.
        if (error instanceof TimeoutError) {
            return context.getString(R.string.topup_error_timeout);
        } else if (error instanceof NoConnectionError) {
            return context.getString(R.string.topup_error_no_connection);
        } else if (error instanceof AuthFailureError) {
            return context.getString(R.string.topup_error_auth);
        } else if (error instanceof ServerError) {
            return context.getString(R.string.topup_error_server);
        } else if (error instanceof NetworkError) {
            return context.getString(R.string.checkinternet);
        } else if (error instanceof ParseError) {
            return context.getString(R.string.topup_error_parse);
        }
        return context.getString(R.string.common_error);
    }

    public String getFileName(Uri uri, Context context) {
        String result = null;
        // Only content URIs have a display name to query; file and other schemes go straight to
        // the last path segment.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                // A null or empty cursor leaves result null, so the fallback below applies.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column.
                    if (index >= 0) {
                        result = cursor.getString(index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            // Fallback, for example a path ending in "/images/42" gives "42"; this can still be
            // null for a URI with no path.
            result = uri.getLastPathSegment();
        }
        return result;
    }

    public byte[] readFileBytes(Uri uri, Context context) throws IOException {
        // The whole content ends up in memory; openInputStream throws FileNotFoundException when
        // the URI cannot be opened.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks until read returns -1 at end of stream, writing only the bytes
            // actually read each time.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // In finally, so the stream is released even when a read throws.
            in.close();
        }
    }

    public String encodeToBase64(byte[] bytes) {
        // NO_WRAP gives one line with no newlines; every 3 input bytes become 4 characters, so
        // 3000 bytes give 4000.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
