/*
 * Screen that adds a beneficiary bank account for the current sender. The bank spinner is filled
 * from the local bank table, with a prompt at position 0. The form is checked field by field, and
 * the first failing check shows its error and stops. Then an XML request with the sender number
 * from SenderSession is posted to DMRService.asmx, and only a reply with STCODE 0 closes the
 * screen.
 */
package com.solritra.TPDMR;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.norvalia.AppConfig.AppSettings;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DbHelper;
import com.norvalia.MrXmlRequests;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds a beneficiary for the sender found on TPMTSend. The banks come from the table that
 * BasePage.loadTable filled; on success the screen returns RESULT_OK so TPMTSend reloads the sender.
 */
public class TPAddRecipient extends TPBasePage {

    String tag = TPAddRecipient.class.getSimpleName();
    private EditText nameInput;
    private EditText mobileInput;
    private EditText accountInput;
    private EditText ifscInput;
    private Spinner bankSpinner;
    /**
     * Kept in step with the spinner's entries: the bank at spinner position i has its ID at
     * bankIds index i, and index 0 holds the placeholder 0 for the prompt.
     */
    private final ArrayList<Integer> bankIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_add_recipient);

        nameInput = (EditText) findViewById(R.id.recipientName);
        mobileInput = (EditText) findViewById(R.id.recipientMobile);
        accountInput = (EditText) findViewById(R.id.recipientAccountNo);
        ifscInput = (EditText) findViewById(R.id.recipientIfsc);
        bankSpinner = (Spinner) findViewById(R.id.recipientBank);
        Button submit = (Button) findViewById(R.id.recipientSubmit);

        // Position 0 is the prompt; bankIds holds the ID of the bank shown at each position.
        ArrayList<String> bankNames = new ArrayList<>();
        bankNames.add(getString(R.string.tp_select_bank));
        bankIds.add(0);
        // Every row of the bank table becomes one spinner entry, in cursor order; an empty table
        // leaves only the prompt, and then the bank check below always fails.
        Cursor cursor = new DbHelper(this).getAllRecords(DbHelper.TABLE_NAME);
        while (cursor.moveToNext()) {
            bankIds.add(cursor.getInt(cursor.getColumnIndex("ID")));
            bankNames.add(cursor.getString(cursor.getColumnIndex("BankName")));
        }
        cursor.close();
        ArrayAdapter<String> banks = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, bankNames);
        banks.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(banks);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRecipient();
            }
        });
    }

    private void addRecipient() {
        String name = nameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String accountNo = accountInput.getText().toString().trim();
        String ifsc = ifscInput.getText().toString().trim();
        int position = bankSpinner.getSelectedItemPosition();

        if (name.isEmpty()) {
            showError(this, "Kindly Provide Recipient Name");
            return;
        }
        // Only the length is checked; any 10 characters pass, so digits are assumed to be enforced
        // by the input field.
        if (mobile.length() != 10) {
            showError(this, "Kindly Provide 10 Digit Recipient Mobile No.");
            return;
        }
        if (accountNo.isEmpty()) {
            showError(this, "Kindly Provide Account No.");
            return;
        }
        if (ifsc.isEmpty()) {
            showError(this, "Kindly Provide IFSC Code");
            return;
        }
        // Rejects the prompt at position 0 and also -1, which the spinner reports when nothing is
        // selected.
        if (position <= 0) {
            showError(this, "Kindly Select Bank");
            return;
        }

        // The sender number saved by SenderSession.saveSender; if none was saved, an empty string
        // is sent.
        String sender = new SenderSession(this).getString(SenderSession.KEY_SENDER, "");
        // Maps the spinner position to the bank ID: with table rows of IDs 5 and 9, bankIds is [0,
        // 5, 9], so choosing the second bank (position 2) sends 9.
        String srv = MrXmlRequests.buildBankAccountAddRequest("TPAR", sender, name, mobile, accountNo, ifsc, bankIds.get(position));
        BasePage.showProgressDialog(this);

        // Both callbacks close the progress dialog opened just above, before any error dialog is
        // shown.
        BasePage.postRequest(AppSettings.getServerUrl() + "DMRService.asmx", srv, "TP_AddRecipient", new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                BasePage.closeProgressDialog();
                showError(TPAddRecipient.this, getString(R.string.common_error));
            }

            @Override
            public void onResponse(String response) {
                BasePage.closeProgressDialog();
                try {
                    JSONObject jsonObject_mrresp = BasePage.readResponse(response);
                    // Status 0 means the recipient was added; RESULT_OK tells the calling screen
                    // to reload. Any other code shows the service's STMSG and leaves the form
                    // filled in, so the user can correct it.
                    if (jsonObject_mrresp.getInt("STCODE") == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showError(TPAddRecipient.this, jsonObject_mrresp.getString("STMSG"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(TPAddRecipient.this, getString(R.string.common_error));
                }
            }
        });
    }
}
