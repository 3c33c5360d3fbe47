/*
 * Collects a wallet topup request from the user and sends it to the server as XML wrapped by
 * buildSoapRequest and posted to Service.asmx. Payment modes come from the local payment-mode
 * table or, when that table is empty, from loadPaymentModes. Choosing a mode fetches a bank or UPI
 * list through loadBankList, and the chosen entry supplies the bank id and account or UPI id.
 * Submit validates the form, may ask which wallet to use, confirms, then calls submitTopupRequest.
 * For the UPI mode the returned order id drives a UPI app intent, whose result onActivityResult
 * hands to updateTopupRequest. Proof files (PDF or image) are held in the static proof fields
 * until sent.
 */
package com.prilemex;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.AppConfig;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.AppConfig.BankInfo;
import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DbHelper;
import com.norvalia.MrXmlRequests;
import com.norvalia.interfaces.AttachListener;
import com.norvalia.interfaces.PaymentModeListener;
import com.norvalia.tasks.PaymentModeLoader;
import com.norvalia.utils.IntentHelper;
import com.prilemex.adapters.BankAdapter;
import com.prilemex.adapters.PaymentModeAdapter;
import com.prilemex.adapters.ProductAdapter;
import com.prilemex.interfaces.TopupCallback;
import com.prilemex.models.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TopupCallback through showConfirmDialog and AttachListener through
 * onAttachOptionSelected and onSelectionCancelled; wallet choice is read from walletSelection,
 * which this class sets to 1 but does not declare.
 */
public class TopupRequest extends BaseActivity implements TopupCallback, AttachListener {
    /**
     * accountNo is filled at submit from the chosen BankInfo and sent as ACNO; orderId is set from
     * the OID of a successful TPR reply and reused as the UTR OID and as the Paytm "tr" parameter.
     */
    String accountNo = "", orderId;
    String walletType;
    ArrayList<String> paymentModes;
    ArrayList<BankInfo> banks;
    /**
     * Written both at submit and again when the TPR reply arrives, then read by the UPI app picker
     * when it builds the payment intent.
     */
    static String selectedUpiId;
    /**
     * Proof attachment sent as FN (name), FI (encoded payload) and FT ("pdf" or "jpeg"); every
     * payment-mode change and every successful reset sets all three back to "".
     */
    static String proofName = "", proofType = "", proofData = "";
    DbHelper dbHelper;
    /**
     * Only used inside onCreate and closed there once its rows have been copied.
     */
    Cursor paymentModeCursor = null;
    EditText amountField, remarksField;
    Spinner paymentSpinner, bankSpinner;
    RadioButton parentRadio, adminRadio;
    Button submitButton;
    TextView bankLabel, proofText;
    /**
     * pdfPickRequestCode starts at 632, the same literal that onRequestPermissionsResult switches
     * on; paymentRequestCode is the code used when launching the UPI app, and payMode is the id
     * looked up from BasePage.paymentModeMap at submit.
     */
    int bankId = 0, payMode = 1, paymentModeId, amountValue, pdfPickRequestCode = 632, paymentRequestCode = 0;
    /**
     * requestType goes to the server as OT ("1" parent, "2" admin); requestTo is only the label
     * shown in the confirm dialog.
     */
    String requestType = "2", requestTo = "Admin", paymentModeName;
    ImageView receiptImage;
    LinearLayout uploadLayout;
    /**
     * Kept so the reset paths can reattach the same adapter to paymentSpinner.
     */
    static PaymentModeAdapter paymentModeAdapter;
    static BankAdapter bankAdapter;
    boolean upiSelected;
    /**
     * Keeps the PDF picker result across a storage permission request, because attachProof reads
     * its URI after the permission answer arrives.
     */
    Intent pendingData;
    /**
     * Spinner position of the "UPI Transfer" entry; 8 is kept only when no entry has that name.
     */
    private int upiIndex = 8;
    /**
     * Set to "PT" or "GP" when a UPI app is picked and sent in the App tag of the UTR update.
     */
    private  String appCode="";

    /**
     * Rebuilt each time the UPI app picker opens.
     */
    ArrayList<ProductItem> productList ;
    ProductAdapter productAdapter;

    @Override
    public void onAttachOptionSelected(int which) {
        if (which == 0) {
            try {

                //pick from file
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // CATEGORY_OPENABLE limits results to content that can be opened as a stream,
                // which attachProof needs to read the file bytes.
                intent.setType("application/pdf");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, pdfPickRequestCode);
            } catch (ActivityNotFoundException ex) {
                try {
                    ex.printStackTrace();
                    BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.error_occured), com.prilemex.R.drawable.error);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                    BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.error_occured), com.prilemex.R.drawable.error);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
        } else {
            try {
                //pick from image
                IntentHelper.pickImage(this, AppConfig.imagePickRequestCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSelectionCancelled() {
        // do nothing
    }

    @Override
    public void showConfirmDialog(int type) {
        try {
            String balance = LocationPrefs.getBalance();
            if (walletSelection == 2) {
                walletType = this.getResources().getString(com.prilemex.R.string.dmr_bal);
                balance = balance.substring(balance.indexOf("|") + 1);
            } else {
                walletType = "Regular";
                if (balance.contains("|")) {
                    balance = balance.substring(0, balance.indexOf("|"));
                }
            }
            // Amount is shown as typed; it was already checked as a positive integer by the submit
            // handler.
            String msg = "Are you sure you want to send topup request? \nTopup Amount : " + amountField.getText().toString()
                    + "\nWallet Type : " + walletType
                    + "\nRequest To : " + requestTo
                    + "\nCurrent Bal : " + balance;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setIcon(com.prilemex.R.drawable.confirmation);
            alertDialogBuilder.setTitle(com.prilemex.R.string.app_name);
            alertDialogBuilder.setMessage(msg);
            // Only Confirm starts the network call, passing walletSelection as the WT value.
            alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    try {
                        submitTopupRequest(TopupRequest.this, walletSelection);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });
            // Non-cancelable so the dialog closes only through Confirm or Cancel.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String strResult;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pdfPickRequestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    // Stored before the permission check because, when permission must be
                    // requested, attachProof runs later from onRequestPermissionsResult and reads
                    // this field.
                    pendingData = data;

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Both branches make the same request with pdfPickRequestCode, so the
                        // answer reaches the 632 case of onRequestPermissionsResult whether or not
                        // a rationale is due.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    pdfPickRequestCode);
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    pdfPickRequestCode);
                        }
                    } else {
                        // Permission already granted, so the PDF is read right away.
                        attachProof();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.error_occured), com.prilemex.R.drawable.error);
                }
            }
        } else if (requestCode == AppConfig.imagePickRequestCode) {
            if (resultCode == RESULT_OK) {
                // Image proof replaces any PDF name display: the text is hidden and the thumbnail
                // shown.
                proofText.setVisibility(View.GONE);
                receiptImage.setVisibility(View.VISIBLE);
                Bitmap bitmap = IntentHelper.getBitmap(this, requestCode, resultCode, data);

                receiptImage.setImageBitmap(bitmap);
                // The bitmap is JPEG-compressed at quality 40 before encoding, which keeps the FI
                // payload smaller than the full image.
                proofData = BasePage.encodeBitmap(bitmap, Bitmap.CompressFormat.JPEG, 40);
                proofName = getFileName(data.getData(), this);
                proofType = "jpeg";

            }
        } else if (paymentRequestCode == requestCode) {
            // Result text: OK with data gives the "response" extra; OK without data gives "Empty
            // Data"; any other result gives "Cancel Transaction" without data, the "response"
            // extra if present, or "unknown".
            if (RESULT_OK == resultCode) {

                if (data == null) {
                    //Blank data
                    strResult = "Empty Data";
                } else {
                    //Success -> data has the response
                    strResult = data.getStringExtra("response");

                }

            } else {
                //Failure
                if (data == null) {
                    //Blank data
                    strResult = "Cancel Transaction";
                } else {
                    if (data.hasExtra("response")) {
                        strResult = data.getStringExtra("response");
                    } else {
                        strResult = "unknown";
                    }
                }

            }
            // The raw result code goes out as ST, for example -1 for RESULT_OK or 0 for
            // RESULT_CANCELED.
            updateTopupRequest(resultCode, strResult);
        } else {
            // Any other request code only shows a toast.
            strResult = "Error Occer";
            Toast.makeText(this, strResult, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reports the UPI app outcome for orderId. It sends a UTR request with mobile number, SMS
     * password, order id, result code, escaped result text and app code, and parses the JSON found
     * inside the reply. STCODE 0 shows the server message in a dialog whose OK clears the form;
     * any other code shows STMSG as an error.
     */
    private void updateTopupRequest(int resultCode, String strResult) {


        try {
            if (!BasePage.isInternetConnected(TopupRequest.this)) {

                BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.checkinternet), com.prilemex.R.drawable.error);
            } else {
                BasePage.showProgressDialog(TopupRequest.this);

                // The remark goes through escapeXml because it carries text returned by the
                // payment app; for example "A&B" is sent as "A&amp;B".
                String req_data = "<MRREQ><REQTYPE>UTR</REQTYPE><MOBILENO>"
                        + LocationPrefs.getMobileNo() + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd() + "</SMSPWD><OID>"
                        + orderId + "</OID><ST>"
                        + resultCode + "</ST><REM>"
                        + escapeXml(strResult) + "</REM>"
                        + "<App>"+appCode+"</App>"
                        + "</MRREQ>";

                String requestBody = buildSoapRequest(req_data, "UpdateTopupRequest");
                ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(AppSettings.getServerUrl() + "Service.asmx");
                requestBuilder.setContentType("application/soap+xml");
                requestBuilder.addByteBody(requestBody.getBytes());
                // The tag names this request inside AndroidNetworking, separate from the
                // "TopupRequest" tag of the submit call.
                requestBuilder.setTag("UpdateTopupRequest");
                requestBuilder.setPriority(Priority.HIGH);

                requestBuilder.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError anError) {

                        // handle error
                        BasePage.closeProgressDialog();
                        BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.error_occured), com.prilemex.R.drawable.error);
                    }

                    @Override
                    public void onResponse(String response) {

                        // An empty body closes the progress dialog and shows the generic error.
                        if (!response.isEmpty()) {
                            try {
                                // The reply wraps JSON inside other text, so the slice runs from
                                // the first "{" to the last "}". With no "{" the substring call
                                // throws, the catch only closes the progress dialog, and no
                                // message is shown.
                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                JSONObject jsonMainNode = jsonObject.getJSONObject("MRRESP");

                                if (jsonMainNode.getInt("STCODE") == 0) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TopupRequest.this);

                                    alertDialogBuilder.setTitle(com.prilemex.R.string.app_name);
                                    alertDialogBuilder.setMessage(jsonMainNode.getString("STMSG"));
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The OK button resets the whole form to its start
                                            // state: empty fields, admin recipient, regular
                                            // wallet, no proof, UPI mode selected and the
                                            // placeholder gallery icon.
                                            amountField.setText("");
                                            remarksField.setText("");
                                            bankLabel.setVisibility(View.VISIBLE);
                                            bankSpinner.setVisibility(View.GONE);
                                            walletSelection = 1;
                                            amountField.requestFocus();
                                            upiSelected = false;
                                            proofName = "";
                                            proofData = "";
                                            proofType = "";
                                            adminRadio.setChecked(true);
                                            paymentSpinner.setAdapter(paymentModeAdapter);
                                            paymentSpinner.setSelection(upiIndex);
                                            uploadLayout.setVisibility(View.GONE);
                                            // getDrawable(int, Theme) exists from API 21
                                            // (LOLLIPOP); older devices use the one-argument form.
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                                receiptImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            } else {
                                                receiptImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            }
                                            dialog.dismiss();

                                        }
                                    });
                                    alertDialogBuilder.show();
                                } else {

                                    BasePage.showMessage(TopupRequest.this, jsonMainNode.getString("STMSG"), com.prilemex.R.drawable.error);

                                }
                                // Dismiss the progress dialog
                                BasePage.closeProgressDialog();


                            } catch (Exception e) {
                                e.printStackTrace();
                                // Dismiss the progress dialog
                                BasePage.closeProgressDialog();
                            }

                        } else {
                            BasePage.closeProgressDialog();
                            BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.error_occured), com.prilemex.R.drawable.error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces the five XML special characters with entities, so "a<b" becomes "a&lt;b". A null
     * input returns null, which string concatenation then writes as the text "null".
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the file behind pendingData's URI, encodes it with encodeToBase64 and shows its name
     * in proofText instead of the thumbnail. pendingData must already hold a result with a URI.
     * proofData is assigned before proofName and proofType, so a failure while reading the name
     * leaves the new payload paired with the old name and type.
     */
    private void attachProof() {
        try {
            proofText.setVisibility(View.VISIBLE);
            receiptImage.setVisibility(View.GONE);
            proofData = encodeToBase64(readFileBytes(pendingData.getData(), this));
            proofName = getFileName(pendingData.getData(), this);
            proofType = "pdf";
            proofText.setText(proofName);
        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.error_occured), com.prilemex.R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();

        Intent in = new Intent(TopupRequest.this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        overridePendingTransition(com.prilemex.R.anim.pull_in_left, com.prilemex.R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.prilemex.R.layout.topup_request);
        ActionBar actionBar = getSupportActionBar();
        // The title is set through an HTML font tag so it shows in white on the status bar color.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.prilemex.R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(com.prilemex.R.string.topuprequest) + "</font>"));
        // Every new screen starts on the regular wallet.
        walletSelection = 1;
        dbHelper = new DbHelper(this);
        paymentModes = new ArrayList<String>();
        banks = new ArrayList<BankInfo>();
        paymentSpinner = (Spinner) findViewById(com.prilemex.R.id.paymentOption);
        bankSpinner = (Spinner) findViewById(com.prilemex.R.id.bankOption);
        amountField = (EditText) findViewById(com.prilemex.R.id.amount);
        remarksField = (EditText) findViewById(com.prilemex.R.id.remarks);
        submitButton = (Button) findViewById(com.prilemex.R.id.buttonSubmit);
        bankLabel = (TextView) findViewById(com.prilemex.R.id.txtbankOption);
        parentRadio = (RadioButton) findViewById(com.prilemex.R.id.rd_parent);
        adminRadio = (RadioButton) findViewById(com.prilemex.R.id.rd_admin);
        uploadLayout = (LinearLayout) findViewById(com.prilemex.R.id.upload_layout);
        receiptImage = (ImageView) findViewById(com.prilemex.R.id.receipt_image);
        proofText = (TextView) findViewById(com.prilemex.R.id.txt_proof1);

        paymentModeCursor = dbHelper.getAllRecords(DbHelper.paymentModeTable);


        // When the local table has rows, each row adds its name to the spinner list and maps name
        // to ID in BasePage.paymentModeMap; otherwise the modes are fetched from the server.
        if (paymentModeCursor != null && paymentModeCursor.getCount() > 0) {
            BasePage.paymentModeMap = new HashMap<String, Integer>();
            paymentModeCursor.moveToFirst();
            do {
                paymentModeId = paymentModeCursor.getInt(paymentModeCursor.getColumnIndex("ID"));
                paymentModeName = paymentModeCursor.getString(paymentModeCursor.getColumnIndex("PaymentMode"));
                paymentModes.add(paymentModeName);
                BasePage.paymentModeMap.put(paymentModeName, paymentModeId);

            } while (paymentModeCursor.moveToNext());
        } else {
            loadPaymentModes();
        }
        // The adapter is built now even if the list is still empty; loadPaymentModes replaces it
        // when its data arrives.
        if (paymentModeCursor != null) paymentModeCursor.close();
        paymentModeAdapter = new PaymentModeAdapter(TopupRequest.this, com.prilemex.R.layout.listview_raw,
                com.prilemex.R.id.desc, paymentModes);

        paymentSpinner.setAdapter(paymentModeAdapter);

        // The scan does not stop at the first match, so the last "UPI Transfer" entry decides both
        // the selection and upiIndex.
        for (int j = 0; j < paymentModes.size(); j++) {
            if (paymentModes.get(j).equals("UPI Transfer")) {
                paymentSpinner.setSelection(j);
                upiIndex = j;
            }
        }

        // Tapping the thumbnail or the file name offers the same PDF or Image choice, whose index
        // is handled by onAttachOptionSelected.
        receiptImage.setOnClickListener(view -> {
            CharSequence[] items = new CharSequence[2];
            items[0] = "PDF";
            items[1] = "Image";

            BasePage.showChoiceDialog(this, items);
        });

        proofText.setOnClickListener(view -> {
            CharSequence[] items = new CharSequence[2];
            items[0] = "PDF";
            items[1] = "Image";

            BasePage.showChoiceDialog(this, items);
        });


        // Three cases by position, each clearing any proof. The UPI position shows the bank
        // spinner without upload and loads list 13 when the parent flag is "1" or admin is
        // checked, else 14. Position 7 or 0 and 1 hide bank and upload. Any other position shows
        // both and loads list 3 for admin, else 2. With upiIndex 8, position 5 and admin checked
        // calls loadBankList(3).
        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tested first, so if upiIndex were 7, 0 or 1 the UPI case would still apply.
                if (position == upiIndex) {
                    upiSelected = true;
                    bankLabel.setVisibility(View.VISIBLE);
                    bankSpinner.setVisibility(View.VISIBLE);
                    uploadLayout.setVisibility(View.GONE);

                    if (LocationPrefs.getParentFlag().equals("1") || adminRadio.isChecked()){
                        loadBankList(13);
                    }else{
                        loadBankList(14);
                    }

                    proofName = "";
                    proofData = "";
                    proofType = "";
                }
                else {
                    if(position == 7 || position <= 1){
                        upiSelected = false;
                        bankLabel.setVisibility(View.GONE);
                        bankSpinner.setVisibility(View.GONE);
                        uploadLayout.setVisibility(View.GONE);
                        proofName = "";
                        proofData = "";
                        proofType = "";
                        // With the bank spinner hidden, the submit handler skips the bank check
                        // and sends whatever bankId and accountNo already hold.
                        banks.clear();

                    }
                    else {
                        upiSelected = true;
                        bankLabel.setVisibility(View.VISIBLE);
                        bankSpinner.setVisibility(View.VISIBLE);
                        uploadLayout.setVisibility(View.VISIBLE);
                        if (adminRadio.isChecked()){
                            loadBankList(3);
                        }else{
                            loadBankList(2);
                        }

                        proofName = "";
                        proofData = "";
                        proofType = "";

                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Any change of the parent radio resets the spinner to the UPI entry, so the selection
        // handler, which reads adminRadio, can choose the matching bank list again.
        parentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                paymentSpinner.setAdapter(paymentModeAdapter);
                paymentSpinner.setSelection(upiIndex);

            }
        });
        // Checks run in this order and stop at the first failure: payment mode, amount present,
        // amount above zero, remarks, recipient, then a bank or UPI entry when the bank spinner is
        // visible. After that it fills the request fields and either asks for a wallet or goes
        // straight to the confirm dialog.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed only when non-empty; for "500" amountValue becomes 500, and an empty
                // field is reported by the next checks.
                if (amountField.getText().toString().length() != 0) {
                    amountValue = Integer.parseInt(amountField.getText().toString());
                }


                // Position 0 is treated as the unselected placeholder.
                if (paymentSpinner.getSelectedItemPosition() <= 0) {
                    BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.plsselectpaymethod), com.prilemex.R.drawable.error);
                    paymentSpinner.requestFocus();
                    return;
                } else if (amountField.getText().toString().length() == 0) {
                    BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.plsenteramnt), com.prilemex.R.drawable.error);
                    amountField.requestFocus();
                    return;
                } else if (amountValue <= 0) {
                    BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.plsentercrectamnt), com.prilemex.R.drawable.error);
                    amountField.requestFocus();
                    return;
                } else if (remarksField.getText().toString().length() == 0) {
                    BasePage.showMessage(TopupRequest.this, "Please Enter Remarks", com.prilemex.R.drawable.error);
                    remarksField.requestFocus();
                    return;
                } else if (!adminRadio.isChecked() && !parentRadio.isChecked()) {
                    BasePage.showMessage(TopupRequest.this, "Please Select Request Person", com.prilemex.R.drawable.error);
                    return;
                } else if (bankSpinner.getVisibility() == View.VISIBLE) {
                    // Bank position 0 is also a placeholder; the message names a UPI ID when the
                    // UPI mode is selected.
                    if (bankSpinner.getSelectedItemPosition() <= 0) {
                        if (paymentSpinner.getSelectedItemPosition() == upiIndex) {
                            BasePage.showMessage(TopupRequest.this, "Please Select UPI ID", com.prilemex.R.drawable.error);
                        } else {
                            BasePage.showMessage(TopupRequest.this, "Please Select Bank", com.prilemex.R.drawable.error);
                        }
                        bankSpinner.requestFocus();
                        return;

                    } else {

                        // The banks list and the bank spinner share positions because the adapter
                        // is built from banks. In UPI mode the account field carries the UPI id,
                        // which is also stored in selectedUpiId; otherwise it carries the bank
                        // account number.
                        BankInfo b = banks.get(bankSpinner.getSelectedItemPosition());
                        bankId = Integer.parseInt(b.getBankId());
                        accountNo = paymentSpinner.getSelectedItemPosition() == upiIndex
                                ? selectedUpiId = b.getUpiId()
                                : b.getAccountNo();

                    }
                }
                if (parentRadio.isChecked()) {
                    requestType = "1";
                    requestTo = "Parent";
                } else {
                    requestType = "2";
                    requestTo = "Admin";
                }
                String paymode = paymentSpinner.getSelectedItem().toString();

                // Looks up the server id by the displayed mode name, so the name must exist in the
                // map.
                payMode = BasePage.paymentModeMap.get(paymode);

                try {
                    // Wallet mode 2 lets the user choose between regular and DMR wallets through
                    // showWalletDialog; otherwise the regular wallet (1) is used and confirmation
                    // follows directly.
                    if (LocationPrefs.getWalletMode() == 2) {
                        CharSequence[] items = new CharSequence[2];
                        items[0] = "Regular Wallet";
                        items[1] = "DMR Wallet";
                        showWalletDialog(TopupRequest.this, items);
                    } else {
                        walletSelection = 1;
                        showConfirmDialog(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // Menu levels at or above AppConfig.rtMenuLevel get the menu with the recharge status
        // item; lower levels get the sign-out menu.
        if (AppConfig.currentMenuLevel >= AppConfig.rtMenuLevel) {
            inflater.inflate(com.prilemex.R.menu.menu_rt, menu);
        } else {
            inflater.inflate(com.prilemex.R.menu.menu_signout, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Recharge status and sign-out are handled here; other ids do nothing.
            case com.prilemex.R.id.action_recharge_status:
                openRechargeStatus(this);
                break;
            case com.prilemex.R.id.action_signout:
                signOut(this);
                break;

            default:
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Closes the progress dialog so it does not stay up while the screen is paused.
        BasePage.closeProgressDialog();
    }

    /**
     * Fetches modes through PaymentModeLoader with "GetPaymentMode", naming "ID" and "NAME" as its
     * fields. The callback replaces the list and adapter and finds upiIndex again with the same
     * last-match scan as onCreate.
     */
    void loadPaymentModes() {
        try {
            new PaymentModeLoader(TopupRequest.this, new PaymentModeListener() {
                @Override
                public void onPaymentModesLoaded(ArrayList<String> paymentModeList) {
                    paymentModes = paymentModeList;
                    paymentModeAdapter =
                            new PaymentModeAdapter(TopupRequest.this, com.prilemex.R.layout.listview_raw, com.prilemex.R.id.desc, paymentModes);
                    paymentSpinner.setAdapter(paymentModeAdapter);

                    for (int k = 0; k < paymentModes.size(); k++) {
                        if (paymentModes.get(k).equals("UPI Transfer")) {
                            paymentSpinner.setSelection(k);
                            upiIndex = k;
                        }
                    }
                }
            }, "ID", "NAME", true).load("GetPaymentMode");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GBL request carrying mode (13 or 14 for the UPI case, 3 or 2 otherwise) through
     * Volley with a SOAP body. STMSG may hold an array of banks, a single bank object, or text;
     * each reply rebuilds banks and the spinner adapter. A non-zero STCODE shows STMSG as an
     * error.
     */
    private void loadBankList(int mode) {
        try {
            BasePage.showProgressDialog(TopupRequest.this);

            String requestBody = buildSoapRequest(MrXmlRequests.buildTypedRequest("GBL", mode), "GetBankList");

            Request<String> BankListRequest = new StringRequest(Request.Method.POST, AppSettings.getServerUrl() + "service.asmx",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            Log.d("TopupRequest", response);
                            // Drops any other queued request under the same "BankList_Req" tag
                            // once a reply has arrived.
                            AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");
                            try {
                                // Same slice as the other replies: the JSON between the first "{"
                                // and the last "}" of the response.
                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));


                                Log.d("jsonObject", "" + jsonObject);
                                JSONObject jsonMainNode = jsonObject.getJSONObject("MRRESP");
                                // The code is stored in LocationPrefs and then read back for the
                                // comparison below.
                                LocationPrefs.setStatusCode(jsonMainNode.getString("STCODE"));

                                if (LocationPrefs.getStatusCode().equals("0")) {
                                    // Each successful reply builds the list from scratch, so
                                    // entries from an earlier mode never carry over.
                                    banks.clear();
                                    banks = new ArrayList<BankInfo>();
                                    Object o = jsonMainNode.get("STMSG");
                                    if (o instanceof JSONArray) {
                                        JSONArray jsonChildNode = jsonMainNode.getJSONArray("STMSG");
                                        int len = jsonChildNode.length();

                                        for (int i = 0; i < len; i++) {
                                            JSONObject c = jsonChildNode.getJSONObject(i);
                                            BankInfo bank = new BankInfo();
                                            bank.setBankId(c.getString("BANKID"));
                                            bank.setBankName(c.getString("BANKNAME"));
                                            bank.setAccountNo(c.getString("ACNO"));
                                            // UPIID is read only when present, so non-UPI lists
                                            // leave that field unset.
                                            if(c.has("UPIID")){
                                                bank.setUpiId(c.getString("UPIID"));

                                            }
                                            banks.add(bank);
                                        }
                                    } else if (o instanceof JSONObject) {
                                        JSONObject c = jsonMainNode.getJSONObject("STMSG");
                                        BankInfo bank = new BankInfo();
                                        bank.setBankId(c.getString("BANKID"));
                                        bank.setBankName(c.getString("BANKNAME"));
                                        bank.setAccountNo(c.getString("ACNO"));
                                        if(c.has("UPIID")){
                                            bank.setUpiId(c.getString("UPIID"));

                                        }
                                        banks.add(bank);
                                    } else {
                                        // When STMSG is neither array nor object, its text is
                                        // saved as the status message and the spinner gets an
                                        // empty list.
                                        LocationPrefs.setStatusMessage(jsonMainNode.getString("STMSG"));
                                    }

                                    if (banks != null) {
                                        bankAdapter = new BankAdapter(TopupRequest.this, com.prilemex.R.layout.listview_raw, banks);
                                        bankSpinner.setAdapter(bankAdapter);
                                    }
                                    BasePage.closeProgressDialog();
                                    // These returns skip the fallback message at the end, which is
                                    // shown only after a caught exception.
                                    return;

                                } else {
                                    LocationPrefs.setStatusMessage(jsonMainNode.getString("STMSG"));
                                    BasePage.closeProgressDialog();
                                    BasePage.showMessage(TopupRequest.this, LocationPrefs.getStatusMessage(), com.prilemex.R.drawable.error);
                                    return;
                                }

                            } catch (JSONException e) {
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                            } catch (Exception e) {
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                            }

                            BasePage.showMessage(TopupRequest.this, "TopupRequest  Sorry for the inconvenience. \n Please Try Later", com.prilemex.R.drawable.error);


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    VolleyLog.d("TopupRequest", "Error: " + error.getMessage());
                    BasePage.closeProgressDialog();
                    BasePage.showMessage(TopupRequest.this, getErrorMessage(TopupRequest.this, "TopupRequest", error), com.prilemex.R.drawable.error);
                }
            }

            ) {

                @Override
                public byte[] getBody() {
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // DefaultRetryPolicy takes the timeout in milliseconds, the number of retries (1 here)
            // and the backoff multiplier (1.0, so the retry uses the same timeout).
            BankListRequest.setRetryPolicy(new DefaultRetryPolicy(BasePage.socketTimeout,
                    1,
                    1.0F));


            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(BankListRequest,
                    "BankList_Req");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the TPR request. The int walletType parameter, sent as WT, hides the String field of
     * the same name. On STCODE 0 the OID is kept in orderId; the UPI mode then opens the UPI app
     * picker, and other modes show the server message with a form reset. Any other STCODE shows
     * STMSG.
     */
    private void submitTopupRequest(Context mContext, int walletType) {

        if (BasePage.isInternetConnected(mContext)) {
            BasePage.showProgressDialog(TopupRequest.this);


            try {
                // proofData and proofType go in unescaped; Base64 text uses only letters, digits,
                // "+", "/" and "=", none of which are XML special characters.
                String requestData = "<MRREQ><REQTYPE>TPR</REQTYPE><MOBILENO>"
                        + LocationPrefs.getMobileNo() + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd() + "</SMSPWD><PAYMODE>"
                        + payMode + "</PAYMODE><AMOUNT>"
                        + amountField.getText().toString().trim() + "</AMOUNT><BID>"
                        + bankId + "</BID><REM>"
                        + escapeXml(remarksField.getText().toString().trim()) + "</REM><WT>"
                        + walletType + "</WT><OT>"
                        + requestType + "</OT><ACNO>" + escapeXml(accountNo) + "</ACNO><FN>"
                        + escapeXml(proofName) + "</FN><FI>" + proofData + "</FI><FT>" + proofType + "</FT></MRREQ>";

                String requestBody;
                requestBody = buildSoapRequest(requestData, "TopupRequest");

                ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(AppSettings.getServerUrl() + "Service.asmx");
                requestBuilder.setContentType("application/soap+xml");
                requestBuilder.addByteBody(requestBody.getBytes());
                requestBuilder.setPriority(Priority.HIGH);
                requestBuilder.setTag("TopupRequest");

                requestBuilder.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError anError) {

                        // handle error

                        BasePage.showMessage(TopupRequest.this, TopupRequest.this.getResources().getString(R.string.error_occured), R.drawable.error);
                        BasePage.closeProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {

                        JSONObject obj = null;

                        try {
                            // A reply with no braces or bad JSON leaves obj null, so the block
                            // below is skipped after the error message.
                            obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            BasePage.showMessage(TopupRequest.this, TopupRequest.this.getResources().getString(R.string.error_occured), R.drawable.error);
                            BasePage.closeProgressDialog();
                        }

                        if (obj != null) {
                            try {

                                JSONObject jsonMainNode = obj.getJSONObject("MRRESP");
                                if (jsonMainNode.getInt("STCODE") == 0) {
                                    orderId = jsonMainNode.getString("OID");
                                    // The UPI entry is read again from the same bank spinner
                                    // position so the picker pays the id that was submitted.
                                    if (paymentSpinner.getSelectedItemPosition() == upiIndex) {
                                        BankInfo b = banks.get(bankSpinner.getSelectedItemPosition());
                                        selectedUpiId = b.getUpiId();

                                        // The picker opens only when both the UPI id and the order
                                        // id are non-empty; otherwise only the progress dialog
                                        // closes.
                                        if (!selectedUpiId.equals("") && !orderId.equals("")) {
                                            showUpiAppPicker();
                                        }
                                        BasePage.closeProgressDialog();
                                    } else {
                                        LocationPrefs.setStatusMessage(jsonMainNode.getString("STMSG"));
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TopupRequest.this);

                                        alertDialogBuilder.setTitle(com.prilemex.R.string.app_name);
                                        alertDialogBuilder.setMessage(LocationPrefs.getStatusMessage());
                                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // OK on the success dialog resets the form the same
                                                // way as after a UTR update.
                                                paymentSpinner.setAdapter(paymentModeAdapter);
                                                paymentSpinner.setSelection(upiIndex);
                                                amountField.setText("");
                                                remarksField.setText("");
                                                adminRadio.setChecked(true);
                                                bankLabel.setVisibility(View.VISIBLE);
                                                bankSpinner.setVisibility(View.GONE);
                                                walletSelection = 1;
                                                amountField.requestFocus();
                                                upiSelected = false;
                                                proofName = "";
                                                proofData = "";
                                                proofType = "";
                                                uploadLayout.setVisibility(View.GONE);
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                                    receiptImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                } else {
                                                    receiptImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                }
                                                BasePage.closeProgressDialog();
                                                dialog.dismiss();

                                            }
                                        });
                                        alertDialogBuilder.show();
                                    }
                                } else {
                                    BasePage.showMessage(TopupRequest.this, jsonMainNode.getString("STMSG"), R.drawable.error);
                                }
                                // Runs on both STCODE branches.
                                BasePage.closeProgressDialog();

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.closeProgressDialog();
                            }
                        }
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BasePage.showMessage(this, getResources().getString(com.prilemex.R.string.checkinternet), com.prilemex.R.drawable.error);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 632:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED

                ) {
                    try {

                        attachProof();

                    } catch (Exception ex) {

                        BasePage.showMessage(TopupRequest.this, getResources().getString(com.prilemex.R.string.error_occured), com.prilemex.R.drawable.error);
                        ex.printStackTrace();
                    }

                } else {

                    BasePage.showMessage(TopupRequest.this, "Permission Compulsary", com.prilemex.R.drawable.error);
                }
                break;
            default:
        }
    }

    /**
     * Opens a list dialog with Paytm and Google Pay. A tap sets appCode, which is later sent in
     * the UTR update, and starts the UPI intent for that app with selectedUpiId, the payee name,
     * the remarks and the amount field text; the dialog closes after any tap.
     */
    private void showUpiAppPicker() {


        final Dialog dialog = new Dialog(this, com.prilemex.R.style.DialogSlideAnim);

        productList = new ArrayList<>();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.prilemex.R.layout.product_fragment_layout);
        dialog.setCancelable(true);

        ListView listview = (ListView) dialog.findViewById(com.prilemex.R.id.product_listview);

        listview.setDividerHeight(1);

        ProductItem p = new ProductItem(0, "");
        p.setName("Paytm");
        p.setImageName("paytm");
        productList.add(p);


        ProductItem p1 = new ProductItem(0, "");
        p1.setName("Google Pay");
        p1.setImageName("googlepay");
        productList.add(p1);




        productAdapter = new ProductAdapter(TopupRequest.this, com.prilemex.R.layout.listview_item_row, productList);

        listview.setAdapter(productAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductItem selectedApp = productAdapter.getItem(position);

                switch (selectedApp.getName()) {

                    case "Paytm":
                        appCode="PT";
                        // Paytm gets orderId as the transaction reference, so the "tr" form of the
                        // URI is built.
                        launchUpiPayment(selectedUpiId, LocationPrefs.getPayeeName(), null, orderId, remarksField.getText().toString(), amountField.getText().toString(), "net.one97.paytm");
                        break;

                    case "Google Pay":
                        appCode="GP";
                        // Google Pay passes a null transaction id, so launchUpiPayment builds the
                        // form with the "url" parameter instead of "tr".
                        launchUpiPayment(selectedUpiId, LocationPrefs.getPayeeName(), null, null, remarksField.getText().toString(), amountField.getText().toString(), "com.google.android.apps.nbu.paisa.user");
                        break;

                    case "Bhim":
                        launchUpiPayment(selectedUpiId, LocationPrefs.getPayeeName(), "0000", orderId, remarksField.getText().toString(), amountField.getText().toString(), "in.org.npci.upiapp");
                        break;

                    case "Phone Pe":
                        launchUpiPayment(selectedUpiId, LocationPrefs.getPayeeName(), null, orderId, remarksField.getText().toString(), amountField.getText().toString(), "com.phonepe.app");
                        break;


                }
                dialog.dismiss();
            }

        });

        listview.setTextFilterEnabled(true);
        dialog.show();
    }

    private void launchUpiPayment(String upiId, String merchantName, String merchantCode, String transactionId, String txnNote, String amount, String pack) {

        Uri.Builder uriBuilder = (transactionId == null) ? Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", merchantName)
                .appendQueryParameter("tn", txnNote)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("mode", "04")
                .appendQueryParameter("url", upiUrl) :
                Uri.parse("upi://pay").buildUpon()
                        .appendQueryParameter("pa", upiId)
                        .appendQueryParameter("pn", merchantName)
                        .appendQueryParameter("tr", transactionId)
                        .appendQueryParameter("tn", txnNote)
                        .appendQueryParameter("am", amount)
                        .appendQueryParameter("mode", "04");

        // The currency is added to both forms.
        uriBuilder.appendQueryParameter("cu", "INR");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uriBuilder.build());

// for specific app
        intent.setPackage(pack);

        if (null != intent.resolveActivity(getPackageManager())) {
            startActivityForResult(intent, paymentRequestCode);
        } else {
            // No app is there to handle UPIPay Intent
            Toast.makeText(this, "No Upi App Found", Toast.LENGTH_LONG).show();
        }

    }


}
