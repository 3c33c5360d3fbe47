/*
 * Money transfer screen: the user searches a sender by mobile number, picks one of their
 * recipients, enters an amount and a mode, is shown the charge and confirms with an OTP. Each
 * request in this class is an MRREQ XML string built from header() plus a body, posted to
 * AppService.asmx by post(), and its JSON reply is read for STCODE and STMSG. A successful search
 * sets senderNo, senderName and recipients, and tapping a row sets recipient. getCharge and
 * sendMoney read these fields, so a search and a selection must come before any transfer. An
 * unknown sender goes through the enrol form and an OTP check, which then reruns the search.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.norvalia.AppConfig;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.BasePage;
import com.norvalia.config.StateItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMRCMNBMTSend extends DMRCMNBasePage {

    final String TAG = DMRCMNBMTSend.class.getSimpleName();
    static String bankPp = "1";

    DMRCMNBasePage basePage;
    BasePage soapHelper;

    EditText mobileText;
    LoadingButton loader;
    private TextView senderInfoView;
    private ListView recipientListView;
    private LinearLayout sendLayout;
    private TextView recipientView;
    private EditText amountField;
    private RadioButton impsRadio;

    /**
     * Backs the list view's ArrayAdapter; it is cleared and refilled in place, so the adapter
     * keeps pointing at the same list and only needs notifyDataSetChanged.
     */
    private final ArrayList<Recipient> recipients = new ArrayList<>();
    /**
     * Null until a row is tapped and set back to null on each new search. The send button sits
     * inside sendLayout, which is only visible after a row is tapped, so getCharge and sendMoney
     * find it set.
     */
    Recipient recipient;
    // CUSTOMERNO of the sender last loaded; the charge and the transfer are asked for this sender
    private String senderNo = "";
    private String senderName = "";

    /**
     * Inflated once in onCreate and handed to each new enrol dialog, so the values typed stay
     * between openings.
     */
    private View enrolView;
    EditText senderMobileField;
    EditText firstNameField;
    EditText lastNameField;
    EditText address1Field;
    EditText address2Field;
    EditText address3Field;
    EditText pincodeField;
    EditText cityField;
    Spinner stateSpinner;
    List<StateItem> stateList;
    EditText cardNoField;
    BottomDialog enrolDialog;
    // the number the enrol form was last submitted with; the OTP is verified for it
    private String enrolMobile = "";

    View otpView;
    private EditText otpField;
    BottomDialog otpDialog;
    int otpMode = 0;

    String charge = "";
    /**
     * Sent as OTPREF by confirmTransfer; it starts empty.
     */
    String otpRef = "";

    static class Recipient {
        final String id;
        final String name;
        final String bankName;
        final String accountNo;
        final String mobileNo;

        Recipient(String id, String name, String bankName, String accountNo, String mobileNo) {
            this.id = id;
            this.name = name;
            this.bankName = bankName;
            this.accountNo = accountNo;
            this.mobileNo = mobileNo;
        }

        String getName() {
            return name;
        }

        String getBankName() {
            return bankName;
        }

        String getAccountNo() {
            return accountNo;
        }

        String getMobileNo() {
            return mobileNo;
        }

        @Override
        public String toString() {
            // Text of each row in the recipient list, for example "R1 - Bank\nA/c 123"; the
            // ArrayAdapter shows exactly this string.
            return name + " - " + bankName + "\nA/c " + accountNo;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrcmn_send);

        basePage = this;
        soapHelper = new BasePage();

        mobileText = (EditText) findViewById(R.id.dmrcmn_mobile);
        loader = (LoadingButton) findViewById(R.id.dmrcmn_search);
        senderInfoView = (TextView) findViewById(R.id.dmrcmn_sender_info);
        recipientListView = (ListView) findViewById(R.id.dmrcmn_recipients);
        sendLayout = (LinearLayout) findViewById(R.id.dmrcmn_send_layout);
        recipientView = (TextView) findViewById(R.id.dmrcmn_recipient);
        amountField = (EditText) findViewById(R.id.dmrcmn_amount);
        impsRadio = (RadioButton) findViewById(R.id.dmrcmn_imps);

        recipientListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, recipients));
        recipientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recipient = recipients.get(position);
                recipientView.setText(recipient.toString());
                sendLayout.setVisibility(View.VISIBLE);
            }
        });

        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileText.getText().toString();
                if (mobile.isEmpty()) {
                    showErrorDialog(DMRCMNBMTSend.this, "Kindly Provide Sender Mobile No.");
                    return;
                }
                // The loading animation is ended by loadSenderDetails' callbacks, with success or
                // failure, so every path there must call one of them.
                loader.startLoading();
                loadSenderDetails(mobile);
            }
        });

        findViewById(R.id.dmrcmn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 stands for IMPS and 2 for NEFT, the same mapping the receipt in sendMoney uses
                // to label the mode.
                int mode = impsRadio.isChecked() ? 1 : 2;
                getCharge(amountField.getText().toString(), mode);
            }
        });

        LayoutInflater inflater = getLayoutInflater();

        enrolView = inflater.inflate(R.layout.dmrcmn_enroll, null);
        senderMobileField = (EditText) enrolView.findViewById(R.id.dmrcmn_enrol_mobile);
        firstNameField = (EditText) enrolView.findViewById(R.id.dmrcmn_first_name);
        lastNameField = (EditText) enrolView.findViewById(R.id.dmrcmn_last_name);
        address1Field = (EditText) enrolView.findViewById(R.id.dmrcmn_address1);
        address2Field = (EditText) enrolView.findViewById(R.id.dmrcmn_address2);
        address3Field = (EditText) enrolView.findViewById(R.id.dmrcmn_address3);
        pincodeField = (EditText) enrolView.findViewById(R.id.dmrcmn_pincode);
        cityField = (EditText) enrolView.findViewById(R.id.dmrcmn_city);
        stateSpinner = (Spinner) enrolView.findViewById(R.id.dmrcmn_state);
        cardNoField = (EditText) enrolView.findViewById(R.id.dmrcmn_card_no);

        stateList = new ArrayList<>();
        String[] stateCodes = getResources().getStringArray(R.array.state_codes);
        String[] stateNames = getResources().getStringArray(R.array.state_names);
        // Pairs codes and names by index, and the loop runs over the codes, so state_names needs
        // at least as many entries as state_codes.
        for (int i = 0; i < stateCodes.length; i++) {
            stateList.add(new StateItem(stateCodes[i], stateNames[i]));
        }
        stateSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, stateList));

        final CustomerEnrollClickListener enrollClickListener = new CustomerEnrollClickListener(this);
        enrolView.findViewById(R.id.dmrcmn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the enrol request runs, so the OTP is later checked for the number
                // that was submitted, even if the field is edited afterwards.
                enrolMobile = senderMobileField.getText().toString();
                enrollClickListener.onClick(v);
            }
        });

        otpView = inflater.inflate(R.layout.dmrcmn_otp, null);
        otpField = (EditText) otpView.findViewById(R.id.dmrcmn_otp);
        otpView.findViewById(R.id.dmrcmn_otp_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifies the OTP for enrolMobile, the number last sent with the enrol form, not
                // for what the field shows now.
                verifyEnrolOtp(enrolMobile, otpField.getText().toString());
            }
        });
    }

    private void post(String xml, String method, StringRequestListener listener) {
        // Every request in this class goes through here to AppService.asmx, with method naming the
        // service operation.
        BasePage.postRequest(AppSettings.getServerUrl() + "AppService.asmx", xml, method, listener);
    }

    private void logError(ANError anError) {
        // A non-zero code means the server answered with an error, so its code and body are
        // logged; with code 0 there is no reply body and only the detail is logged.
        if (anError.getErrorCode() != 0) {
            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
        }
    }

    /** Shows the service's refusal or the common error with the progress dialog closed; status 0 goes to onSuccess, which closes it. */
    private abstract class ResultListener implements StringRequestListener {
        /**
         * Runs only for STCODE 0; the progress dialog is left open for it, so each implementation
         * must close it.
         */
        abstract void onSuccess(JSONObject mrresp) throws Exception;

        @Override
        public void onError(ANError anError) {
            logError(anError);
            BasePage.closeProgressDialog();
            showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject mrresp = BasePage.readResponse(response);
                if (mrresp.getInt("STCODE") == 0) {
                    onSuccess(mrresp);
                } else {
                    BasePage.closeProgressDialog();
                    showErrorDialog(DMRCMNBMTSend.this, mrresp.getString("STMSG"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
            }
        }
    }

    /**
     * Opens a request with its type and the user's mobile number and SMS password from
     * LocationPrefs. For example, header("DMRCGC") gives
     * "<MRREQ><REQTYPE>DMRCGC</REQTYPE><MOBILENO>…</MOBILENO><SMSPWD>…</SMSPWD>", and the caller
     * adds its own elements and the closing </MRREQ>.
     */
    private static String header(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim() + "</SMSPWD>";
    }

    /**
     * Looks the sender up with DMRCMN_GetCustomer and lists the recipients. An unknown sender
     * (status 2) opens the enrol form with the number filled in.
     */
    void loadSenderDetails(final String mobile) {
        // Values are joined into the XML as they are, with only trimming applied.
        String srv = header("DMRCGC") + "<CUSTOMERNO>" + mobile.trim() + "</CUSTOMERNO></MRREQ>";

        post(srv, "DMRCMN_GetCustomer", new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                logError(anError);
                loader.loadingFailed();
                showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mrresp = BasePage.readResponse(response);
                    int statuscode = mrresp.getInt("STCODE");

                    if (statuscode == 0) {
                        loader.loadingSuccessful();
                        // Shows the success state for 2000 ms (2 s), then resets the button so
                        // another search can start.
                        loader.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loader.reset();
                            }
                        }, 2000);

                        // For this call STMSG is an object holding the sender and RLIST, not the
                        // message text it is in other replies.
                        JSONObject stmsg = mrresp.getJSONObject("STMSG");
                        senderNo = stmsg.getString("CUSTOMERNO");
                        senderName = stmsg.getString("NAME");
                        senderInfoView.setText(stmsg.getString("NAME") + " (" + senderNo + ")\nLimit : " + stmsg.getString("LIMIT"));

                        // Replaces the previous sender's recipients instead of adding to them, so
                        // only the newly loaded sender's list is shown.
                        recipients.clear();
                        JSONArray rlist = stmsg.getJSONArray("RLIST");
                        for (int i = 0; i < rlist.length(); i++) {
                            JSONObject item = rlist.getJSONObject(i);
                            recipients.add(new Recipient(item.getString("RID"), item.getString("RNAME"),
                                    item.getString("BANKNAME"), item.getString("ACNO"), item.getString("RMOBILE")));
                        }
                        ((ArrayAdapter<?>) recipientListView.getAdapter()).notifyDataSetChanged();
                        // Drops any recipient picked for the previous sender and hides the send
                        // form, so a transfer cannot go to an account from the earlier search.
                        recipient = null;
                        sendLayout.setVisibility(View.GONE);
                    } else if (statuscode == 2) {
                        loader.loadingFailed();
                        // Fills the enrol form with the number that was searched, so the user does
                        // not have to type it again.
                        senderMobileField.setText(mobile);
                        BottomDialog.Builder builder = new BottomDialog.Builder(DMRCMNBMTSend.this);
                        builder.setTitle("Sender Enrolment");
                        builder.setIcon(AppSettings.getAppIcon());
                        builder.setContent(mrresp.getString("STMSG"));
                        builder.setCancelable(true);
                        builder.setCustomView(enrolView);
                        enrolDialog = builder.build();
                        enrolDialog.show();
                    } else {
                        loader.loadingFailed();
                        showErrorDialog(DMRCMNBMTSend.this, mrresp.getString("STMSG"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loader.loadingFailed();
                    showErrorDialog(DMRCMNBMTSend.this, getResources().getString(R.string.common_error));
                }
            }
        });
    }

    /**
     * Sends the OTP typed in the enrol OTP dialog with DMRCMN_VerifyEnrollOTP; once the sender
     * is enrolled it is loaded.
     */
    private void verifyEnrolOtp(final String mobile, String otp) {
        BasePage.showProgressDialog(this);
        // The mobile number is not trimmed here, unlike the OTP.
        String srv = header("DMRCEV") + "<CUSTOMERNO>" + mobile + "</CUSTOMERNO><OTP>" + otp.trim() + "</OTP></MRREQ>";

        post(srv, "DMRCMN_VerifyEnrollOTP", new ResultListener() {
            @Override
            void onSuccess(JSONObject mrresp) throws Exception {
                // Closes the progress dialog itself, as ResultListener requires, and otpDialog
                // must already be set because it is dismissed here.
                BasePage.closeProgressDialog();
                otpField.setText("");
                otpDialog.dismiss();
                showSuccessDialog(DMRCMNBMTSend.this, mrresp.getString("STMSG"));
                // Puts the enrolled number in the search field and starts the same path as the
                // search button, so the new sender's recipients are listed.
                mobileText.setText(mobile);
                loader.startLoading();
                loadSenderDetails(mobile);
            }
        });
    }

    /**
     * Asks DMRCMN_GetCharge for the charge on the amount; RemittanceResponseListener shows it
     * and confirms the transfer.
     */
    private void getCharge(String amount, int mode) {
        BasePage.showProgressDialog(this);
        // Uses senderNo and the recipient's ID from the last search and row tap; mode is 1 for
        // IMPS or 2 for NEFT.
        String srv = header("DMRCCH") + "<CUSTOMERNO>" + senderNo + "</CUSTOMERNO><RID>" + recipient.id
                + "</RID><AMT>" + amount.trim() + "</AMT><MODE>" + mode + "</MODE><SPTP>" + AppConfig.serviceType
                + "</SPTP></MRREQ>";
        // The listener gets mode and amount so the confirmation it shows can send them on to
        // sendMoney.
        post(srv, "DMRCMN_GetCharge", new RemittanceResponseListener(this, mode, amount));
    }

    /**
     * With OTP-confirmed transfers: shows the transfer details with an OTP field and sends the
     * money with the OTP typed there.
     */
    void confirmTransfer(String message, final String amount, final int mode) {
        // Creates a new view from the OTP layout on each call, so the enrol OTP field stays
        // untouched and each transfer starts with an empty OTP.
        View view = getLayoutInflater().inflate(R.layout.dmrcmn_otp, null);
        final EditText transferOtpField = (EditText) view.findViewById(R.id.dmrcmn_otp);
        Button sendButton = (Button) view.findViewById(R.id.dmrcmn_otp_submit);
        sendButton.setText(R.string.dmrcmn_send);

        BottomDialog.Builder builder = new BottomDialog.Builder(this);
        builder.setTitle(getString(R.string.ip_send_money));
        builder.setIcon(AppSettings.getAppIcon());
        builder.setContent(message);
        builder.setCancelable(true);
        builder.setCustomView(view);
        final BottomDialog dialog = builder.build();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before sending; the OTP is trimmed and sent with otpMode 1 and
                // the otpRef field.
                sendMoney(amount, mode, transferOtpField.getText().toString().trim(), 1, otpRef);
            }
        });
        dialog.show();
    }

    /**
     * Posts the transfer (DMRCMN_Remittance) to the selected recipient and shows the result; a
     * successful transfer prints its receipt, which closes the progress dialog, and refreshes the balance.
     */
    void sendMoney(String amount, int mode, String otp, int otpMode, String otpRef) {
        BasePage.showProgressDialog(this);
        // Adds the latitude, longitude and GAC stored in LocationPrefs, so the transfer carries
        // the most recent stored location.
        String srv = header("DMRCRM") + "<CUSTOMERNO>" + senderNo + "</CUSTOMERNO><RID>" + recipient.id
                + "</RID><AMT>" + amount.trim() + "</AMT><MODE>" + mode + "</MODE><OTP>" + otp
                + "</OTP><OTPMODE>" + otpMode + "</OTPMODE><OTPREF>" + otpRef
                + "</OTPREF><LT>" + LocationPrefs.getLatitude() + "</LT><LG>" + LocationPrefs.getLongitude()
                + "</LG><GAC>" + LocationPrefs.getGac() + "</GAC></MRREQ>";

        post(srv, "DMRCMN_Remittance", new ResultListener() {
            @Override
            void onSuccess(JSONObject mrresp) throws Exception {
                // Only the amount is cleared; sender and recipient stay selected, so another
                // transfer can follow straight away.
                amountField.setText("");
                showSuccessDialog(DMRCMNBMTSend.this, mrresp.getString("STMSG"));
                showPaymentReceipt(DMRCMNBMTSend.this, mrresp.getString("BANKREFNO"), mrresp.getString("TRNID"),
                        senderName, senderNo, recipient.getName(), "", recipient.getAccountNo(), amount.trim(),
                        mrresp.getString("TRNDATE"), mrresp.getString("STATUS"), mode == 1 ? "IMPS" : "NEFT");
                // Runs after the receipt, so the shown balance includes this transfer.
                BasePage.refreshBalance(DMRCMNBMTSend.this);
            }
        });
    }
}
