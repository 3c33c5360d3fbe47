/*
 * Runs the money-transfer screen: the user enters a sender mobile number, the sender and their
 * beneficiaries are looked up on the DMR service, and then money can be sent to a beneficiary.
 * fetchCustomer fills the sender details and the shared beneficiaries list. It also saves the
 * sender's IMPS and NEFT flags to session, which later steps read. Picking a beneficiary opens the
 * send dialog. Its continue button calls fetchTransferDetail, whose response listener shows
 * charges and, once the user confirms, calls submitTransfer. An unregistered sender (status 2) is
 * routed to the registration dialog, handled by AddCustomerClickListener. Location strings
 * captured by requestLocation are sent with the lookup and transfer requests.
 */
package com.solritra.TPDMR;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DbHelper;
import com.norvalia.MrXmlRequests;
import com.norvalia.RequestCodes;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.solritra.TPDMR.adapter.BeneficiaryAdapter;
import com.solritra.TPDMR.listener.BeneficiaryView;
import com.solritra.TPDMR.model.Beneficiary;

import locationhelper.LocationCallback;
import locationhelper.LocationHelper;

import okhttp3.OkHttpClient;

import permissionhelper.PermissionCallbacks;
import permissionhelper.PermissionGroup;
import permissionhelper.PermissionHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TPMTSend extends TPBasePage implements BeneficiaryView, PermissionCallbacks {

    /**
     * Used only for loadTable and buildSoapRequest. Message dialogs go through page instead.
     */
    BasePage basePage;
    String tag = TPMTSend.class.getSimpleName();
    /**
     * One list instance for the life of the screen, filled by fetchCustomer, handed to the adapter
     * by setupRecycler, and indexed by onBeneficiarySelected. The refresh callbacks replace its
     * contents in place rather than swapping the reference, so the position passed to
     * onBeneficiarySelected still indexes the same items.
     */
    private ArrayList<Beneficiary> beneficiaries;
    EditText senderMobileInput;
    private LinearLayout senderInputLayout;
    private LinearLayout senderDetailLayout;
    private TextView senderNameView;
    private TextView senderLimitView;
    private TextView senderMobileView;
    private TextView notFoundView;
    /**
     * Cycles through 1 to 5 on each swipe refresh (see setupRecycler) and is passed to
     * adapter.refresh.
     */
    private int pageIndex = 0;
    private BeneficiaryAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private TextView recipientNameView;
    private TextView accountNoView;
    private RadioButton neftRadio;
    private RadioButton impsRadio;
    private EditText amountInput;
    private EditText pinInput;
    /**
     * Inflated once in onCreate and reused as the content of every send dialog built in
     * onBeneficiarySelected. Its input fields keep their values between dialogs until a cancel or
     * a successful transfer clears them.
     */
    private View sendDetailView;
    private BottomDialog summaryDialog;
    /**
     * Inflated once in onCreate and reused for every registration dialog built after a status-2
     * lookup.
     */
    private View registrationView;
    EditText otpInput;
    private TextView resendOtpView;
    EditText firstNameInput;
    EditText lastNameInput;
    EditText pincodeInput;
    EditText registrationMobileInput;
    BottomDialog registrationDialog;
    LoadingButton submitButton;
    // 0 until the sender has been fetched successfully, then 1
    private int requestState = 0;
    /**
     * Keeps every menu item hidden until the first successful sender lookup. It is never set back
     * to true, so the add-beneficiary item stays visible even if that sender has no beneficiaries.
     */
    private boolean senderNotLoaded = true;
    /**
     * Both are written by TransferDetailResponseListener from the server's CHRG and TAMT fields
     * and shown in its confirmation message.
     */
    String charge = "";
    String totalAmount = "";
    /**
     * Set by onBeneficiarySelected and read by fetchTransferDetail, submitTransfer and the
     * confirmation message. The send dialog's cancel button sets it back to null.
     */
    Beneficiary selectedBeneficiary;
    /**
     * These three stay empty strings until a location fix arrives. onResume and submitTransfer
     * test for emptiness to decide whether a fix is still missing.
     */
    private String latitude = "";
    private String longitude = "";
    private String accuracy = "";
    private String[] permissions;
    private LocationHelper locationHelper;
    private PermissionHelper permissionHelper;
    /**
     * Holds the sender number and the IMPS, NEFT and location-required flags saved by
     * fetchCustomer. Every transfer step reads its mode availability from here.
     */
    private SenderSession session;
    TPBasePage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_mt_sendmoney);

        submitButton = (LoadingButton) findViewById(R.id.btnSubmit);
        senderMobileInput = (EditText) findViewById(R.id.senderMob);
        senderInputLayout = (LinearLayout) findViewById(R.id.senderInputLayout);
        senderDetailLayout = (LinearLayout) findViewById(R.id.senderDetailLayout);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        senderNameView = (TextView) findViewById(R.id.sender_name);
        senderLimitView = (TextView) findViewById(R.id.sender_limit);
        senderMobileView = (TextView) findViewById(R.id.sender_mobile);
        notFoundView = (TextView) findViewById(R.id.nofound);

        basePage = new BasePage();
        session = new SenderSession(this);
        beneficiaries = new ArrayList<>();
        page = new TPBasePage();

        basePage.loadTable(this, DbHelper.TABLE_NAME);

        locationHelper = new LocationHelper(this);
        permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // Location permission is asked for at startup if missing. When it is already granted,
        // onResume starts the location request instead.
        if (!BasePage.hasPermissions(this, permissions)) {
            requestLocation(permissions);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String sender = senderMobileInput.getText().toString();

                // Only an empty field is rejected here. The number's length is not checked before
                // the lookup.
                if (sender.isEmpty() || sender.equals("")) {
                    page.showError(TPMTSend.this, "Kindly Provide Sender Mobile No.");
                    return;
                }

                submitButton.startLoading();

                // After one successful lookup, requestState is 1 and further taps do nothing.
                // Refetches after adding or registering a customer call fetchCustomer directly and
                // so bypass this check.
                if (requestState == 0)
                    fetchCustomer(sender);

            }
        });

        LayoutInflater inflater = (LayoutInflater) TPMTSend.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        try {

            // Each dialog view is set up in its own try block, so a failure inflating the send
            // view still lets the registration view be prepared.
            sendDetailView = inflater.inflate(R.layout.mm_send_detail_custom_view, null);
            Button cancelButton = (Button) sendDetailView.findViewById(R.id.bottomDialog_cancel);
            Button continueButton = (Button) sendDetailView.findViewById(R.id.bottomDialog_send);

            amountInput = (EditText) sendDetailView.findViewById(R.id.send_amount);
            pinInput = (EditText) sendDetailView.findViewById(R.id.smsPin);

            neftRadio = (RadioButton) sendDetailView.findViewById(R.id.radioNEFT);
            impsRadio = (RadioButton) sendDetailView.findViewById(R.id.radioIMPS);

            recipientNameView = (TextView) sendDetailView.findViewById(R.id.summary_recepient_name);
            accountNoView = (TextView) sendDetailView.findViewById(R.id.summary_recepient_acno);

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flags are 0 when a mode is disabled. With both at 0 nothing can be sent,
                    // so the check runs before any input is read.
                    if (session.getInt(SenderSession.KEY_NEFT, 0) == 0 && session.getInt(SenderSession.KEY_IMPS, 0) == 0) {
                        page.showError(TPMTSend.this, "Temporary Services Not Available");
                        return;
                    }

                    final String amount = amountInput.getText().toString();
                    final String smsPin = pinInput.getText().toString();

                    if (amount.length() <= 0) {
                        page.showError(TPMTSend.this, "Kindly Enter Amount");
                        return;
                    }

                    // The entered PIN is compared locally with the stored SMS pin. A mismatch
                    // stops here without any request being made.
                    if (!smsPin.equals(LocationPrefs.getSmsPwd())) {
                        page.showError(TPMTSend.this, "Kindly Check SMS Pin");
                        return;
                    }

                    // 1 = IMPS, 2 = NEFT
                    final int transfermode = impsRadio.isChecked() ? 1 : 2;

                    // Only a charge lookup happens here. The actual transfer waits for
                    // confirmation in the dialog built by TransferDetailResponseListener.
                    fetchTransferDetail(amount, transfermode);

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing selectedBeneficiary and the fields means the next beneficiary tap
                    // starts with an empty form. IMPS is re-checked as the default.
                    selectedBeneficiary = null;
                    amountInput.setText("");
                    pinInput.setText("");
                    recipientNameView.setText("");
                    accountNoView.setText("");
                    impsRadio.setChecked(true);
                    summaryDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            page.showError(this, getResources().getString(R.string.common_error));
        }

        try {

            registrationView = inflater.inflate(R.layout.mm_registration_custom_layout, null);
            Button cancelButton = (Button) registrationView.findViewById(R.id.bottomDialog_cancel);
            Button registerButton = (Button) registrationView.findViewById(R.id.bottomDialog_register);

            otpInput = (EditText) registrationView.findViewById(R.id.otp);
            resendOtpView = (TextView) registrationView.findViewById(R.id.resendotp);

            registrationMobileInput = (EditText) registrationView.findViewById(R.id.SenderMob);
            firstNameInput = (EditText) registrationView.findViewById(R.id.SenderFName);
            lastNameInput = (EditText) registrationView.findViewById(R.id.SenderLName);
            pincodeInput = (EditText) registrationView.findViewById(R.id.SenderPincode);

            // The pincode is prefilled from LocationPrefs. The registration cancel button clears
            // it, so later registrations start with it empty.
            pincodeInput.setText(LocationPrefs.getPincode());

            registerButton.setOnClickListener(new AddCustomerClickListener(this));

            resendOtpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String registrationMobile = registrationMobileInput.getText().toString();
                    if (registrationMobile.isEmpty()) {
                        page.showError(TPMTSend.this, "Kindly Provide Sender Mobile No.");
                        registrationMobileInput.requestFocus();
                        return;
                    }

                    // Only the length is checked, so the input must be exactly 10 characters. For
                    // example, a 9-character entry shows the 10-digit error and refocuses the
                    // field.
                    if (registrationMobile.length() != 10) {
                        page.showError(TPMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.");
                        registrationMobileInput.requestFocus();
                        return;
                    }

                    resendOtp(registrationMobile);

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The registration mobile field is left as is. The next status-2 lookup
                    // overwrites it with the number that was looked up.
                    firstNameInput.setText("");
                    lastNameInput.setText("");
                    otpInput.setText("");
                    pincodeInput.setText("");
                    registrationDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the sender by mobile number with the TP_GetCustomer operation, sending the current
     * location strings. On status 0 it saves the sender to session, appends any returned
     * beneficiaries to the shared list, and switches the layout from input to details. Status 2
     * leads to registration, and any other status shows the server message. It appends without
     * clearing, so callers that refetch clear beneficiaries first, as onActivityResult does.
     */
    final void fetchCustomer(final String sender) {

        String srv = MrXmlRequests.buildLocationRequest("TPGC", sender, longitude, latitude, accuracy);

        String requestData = basePage.buildSoapRequest(srv, "TP_GetCustomer");

        String server = AppSettings.getServerUrl() + "DMRService.asmx";

        ANRequest.PostRequestBuilder androidNetworkingRequest = AndroidNetworking.post(server);
        androidNetworkingRequest.setContentType("application/soap+xml");
        androidNetworkingRequest.addByteBody(requestData.getBytes());
        androidNetworkingRequest.setTag("TP_GetCustomer");
        androidNetworkingRequest.setPriority(Priority.HIGH);

        androidNetworkingRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError anError) {

                if (anError.getErrorCode() != 0) {
                    Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                    Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                    Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                } else {
                    Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                }

                submitButton.loadingFailed();

                page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                requestState = 0;
            }

            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    try {
                        // The JSON is cut out of the SOAP text from the first '{' to the last '}'
                        // inclusive. For example, "<r>{"MRRESP":{...}}</r>" yields
                        // {"MRRESP":{...}}. If no '{' is present, indexOf gives -1, substring
                        // throws, and the catch below shows the common error.
                        String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(jsonText);

                        Log.d(tag, "" + jsonObject);

                        JSONObject jsonObject_mrresp = jsonObject.getJSONObject("MRRESP");

                        final int statuscode = jsonObject_mrresp.getInt("STCODE");

                        if (statuscode == 0) {
                            submitButton.loadingSuccessful();

                            // The delayed call runs 2000 ms later on the button's own message
                            // queue.
                            submitButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    submitButton.reset();
                                }
                            }, 2000);

                            // Set before the views are filled. Any exception while reading the
                            // STMSG fields lands in the catch, which puts it back to 0.
                            requestState = 1;

                            View view = getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            JSONObject object_stmsg = jsonObject_mrresp.getJSONObject("STMSG");

                            // The name is saved as FNM and LNM joined by a space. The IMPS and
                            // NEFT integers saved here are the flags that every later mode check
                            // reads.
                            session.saveSender(object_stmsg.getString("CNO"),
                                    object_stmsg.getString("FNM") + " " + object_stmsg.getString("LNM"),
                                    object_stmsg.getInt("IMPS"),
                                    object_stmsg.getInt("NEFT"),
                                    object_stmsg.getString("ACVC"));

                            senderNameView.setText(object_stmsg.getString("FNM") + " " + object_stmsg.getString("LNM"));
                            senderMobileView.setText(object_stmsg.getString("CNO"));
                            senderLimitView.setText(object_stmsg.getString("LIMIT"));

                            // When RECP is absent, the list views keep their current visibility
                            // and setupRecycler is not called.
                            if (object_stmsg.has("RECP")) {

                                JSONObject object_recp = object_stmsg.getJSONObject("RECP");

                                // BLIST may arrive as an array for several beneficiaries or as a
                                // single object for one, so both shapes are read. Both read
                                // BNKNM, which feeds the bank name shown in the send dialog.
                                if (object_recp.get("BLIST") instanceof JSONArray) {

                                    JSONArray jsonArray_blist = object_recp.getJSONArray("BLIST");
                                    for (int i = 0; i < jsonArray_blist.length(); i++) {

                                        JSONObject object_bene = jsonArray_blist.getJSONObject(i);

                                        Beneficiary beneficiary = new Beneficiary();
                                        beneficiary.setBeneficiaryId(object_bene.getString("BID"));
                                        beneficiary.setBankId(object_bene.getString("BKID"));
                                        beneficiary.setBankName(object_bene.getString("BNKNM"));
                                        beneficiary.setName(object_bene.getString("BNM"));
                                        beneficiary.setMobile(object_bene.getString("BMOB"));
                                        beneficiary.setIfsc(object_bene.getString("IFSC"));
                                        beneficiary.setAccountNo(object_bene.getString("ACNO"));
                                        beneficiary.setVerified(object_bene.getInt("VER"));
                                        beneficiary.setImpsVerified(object_bene.getString("IVER"));
                                        beneficiaries.add(beneficiary);
                                    }
                                } else if (object_recp.get("BLIST") instanceof JSONObject) {

                                    JSONObject object_bene = object_recp.getJSONObject("BLIST");

                                    Beneficiary beneficiary = new Beneficiary();
                                    beneficiary.setBeneficiaryId(object_bene.getString("BID"));
                                    beneficiary.setBankId(object_bene.getString("BKID"));
                                    beneficiary.setBankName(object_bene.getString("BNKNM"));
                                    beneficiary.setName(object_bene.getString("BNM"));
                                    beneficiary.setMobile(object_bene.getString("BMOB"));
                                    beneficiary.setIfsc(object_bene.getString("IFSC"));
                                    beneficiary.setAccountNo(object_bene.getString("ACNO"));
                                    beneficiary.setVerified(object_bene.getInt("VER"));
                                    beneficiary.setImpsVerified(object_bene.getString("IVER"));
                                    beneficiaries.add(beneficiary);
                                }

                                // A non-empty list shows the recycler and builds a new adapter
                                // around the shared list. An empty one shows the not-found text
                                // and hides the swipe layout.
                                if (beneficiaries != null && beneficiaries.size() > 0) {
                                    if (notFoundView.getVisibility() == View.VISIBLE)
                                        notFoundView.setVisibility(View.GONE);
                                    if (swipeRefresh.getVisibility() == View.GONE)
                                        swipeRefresh.setVisibility(View.VISIBLE);
                                    setupRecycler();
                                } else {
                                    notFoundView.setVisibility(View.VISIBLE);
                                    swipeRefresh.setVisibility(View.GONE);
                                }

                            }

                            senderNotLoaded = false;

                            // Rebuilds the menu now that senderNotLoaded is false, which makes the
                            // add-beneficiary item visible.
                            invalidateOptionsMenu();

                            senderInputLayout.setVisibility(View.GONE);
                            senderDetailLayout.setVisibility(View.VISIBLE);

                        } else if (statuscode == 2) {
                            submitButton.loadingFailed();
                            AwesomeErrorDialog errorDialog = new AwesomeErrorDialog(TPMTSend.this);
                            errorDialog.setTitle(AppSettings.getAppName());
                            errorDialog.setMessage(jsonObject_mrresp.getString("STMSG"));
                            errorDialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
                            errorDialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
                            errorDialog.setCancelable(true);
                            errorDialog.setButtonText(getString(R.string.dialog_ok_button));
                            errorDialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                            errorDialog.setButtonText(getString(R.string.dialog_ok_button));
                            errorDialog.setErrorButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    registrationMobileInput.setText(sender);
                                    BottomDialog.Builder builder = new BottomDialog.Builder(TPMTSend.this);
                                    builder.setTitle(getResources().getString(R.string.ip_registration));
                                    builder.setIcon(AppSettings.getAppIcon());
                                    builder.setCancelable(false);
                                    builder.setCustomView(registrationView);
                                    registrationDialog = builder.build();
                                    registrationDialog.show();
                                }
                            });
                            errorDialog.show();
                        } else {
                            submitButton.loadingFailed();
                            page.showError(TPMTSend.this, jsonObject_mrresp.getString("STMSG"));
                            senderInputLayout.setVisibility(View.VISIBLE);
                            senderDetailLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        submitButton.loadingFailed();
                        e.printStackTrace();
                        page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                        requestState = 0;
                    }
                } else {
                    submitButton.loadingFailed();
                    page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                    requestState = 0;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A recipient added in TPAddRecipient only appears after a fresh lookup. The list is
        // cleared first because fetchCustomer appends.
        if (requestCode == RequestCodes.ADD_RECIPIENT_REQUEST && resultCode == Activity.RESULT_OK) {
            beneficiaries.clear();
            fetchCustomer(senderMobileInput.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onResume() {

        // Retries location once permission exists but no fix has been stored yet, for example
        // after the user grants permission in the startup request.
        if (permissions != null && (BasePage.hasPermissions(this, permissions))) {
            if (latitude.equals("") && longitude.equals("") && accuracy.equals(""))
                requestLocation(permissions);
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.add_menu, menu);

        // Items are hidden one by one after inflation, so the menu can be shown again simply by
        // invalidating it once senderNotLoaded is false.
        if (senderNotLoaded) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_add_beneficiary) {
            Intent addBeneficiary = new Intent(this, TPAddRecipient.class);
            startActivityForResult(addBeneficiary, RequestCodes.ADD_RECIPIENT_REQUEST);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }

        return true;
    }

    /**
     * Called after each successful lookup that returns beneficiaries. Each call creates a new
     * adapter over the same shared list and attaches a fresh refresh listener.
     */
    private void setupRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_recycler_view);

        RecyclerView.LayoutManager layoutManager;

        // Columns depend on width in dp: 3 columns from 1200 dp, 2 from 800 dp, otherwise a single
        // list. For example, 1080 px at density 2.625 gives 411 dp and a single list, while 2560
        // px at density 2.0 gives 1280 dp and 3 columns.
        if (getScreenWidthDp() >= 1200) {
            layoutManager = new GridLayoutManager(this, 3);
        } else if (getScreenWidthDp() >= 800) {
            layoutManager = new GridLayoutManager(this, 2);
        } else {
            layoutManager = new LinearLayoutManager(this);
        }

        recyclerView.setLayoutManager(layoutManager);
        adapter = new BeneficiaryAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(beneficiaries);
        adapter.prepare();
        adapter.display();

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        swipeRefresh.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red, R.color.google_yellow);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 2000 ms delay, pageIndex is reset when above 4 and then
                        // incremented, so successive refreshes pass 1, 2, 3, 4, 5, 1, and so on.
                        if (pageIndex > 4)
                            pageIndex = 0;
                        adapter.refresh(++pageIndex);
                        swipeRefresh.setRefreshing(false);
                    }
                }, 2000);

            }
        });

    }

    /**
     * Converts the pixel width to dp by dividing by density, with the fraction dropped by the int
     * cast.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        return (int) (widthPixels / density);
    }

    /**
     * Without permission, this builds a permission request carrying a rationale message and keeps
     * it in permissionHelper, to which onRequestPermissionsResult forwards results. With
     * permission, it starts a location request whose callback stores the coordinates.
     */
    private void requestLocation(String[] requiredPermissions) {

        if (!BasePage.hasPermissions(this, requiredPermissions)) {
            PermissionHelper.Builder builder = PermissionHelper.builder().setActivity(this).setRequestCode(5000).setCallbacks(this).setGroup(PermissionGroup.LOCATION);
            builder.setRationale("Permissions are required for app to work properly");
            permissionHelper = builder.build();
            permissionHelper.request();
        } else {
            if (locationHelper.isLocationEnabled()) {
                locationHelper.setPriority(1);
                locationHelper.getLocation(new LocationCallback() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // The values are stored as strings because they are passed straight into
                        // the XML request builders.
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                        accuracy = String.valueOf(location.getAccuracy());
                        locationHelper.stop();
                    }

                    @Override
                    public void onStatusChanged(String status) {
                    }
                });
            }
        }

    }

    @Override
    public void onBeneficiariesLoaded(ArrayList<Beneficiary> beneficiaries, String message) {

        page.showSuccess(TPMTSend.this, message);

        // The shared list's contents are replaced in place so the positions reported to
        // onBeneficiarySelected match the adapter. A null or empty result shows the not-found text
        // instead.
        if (beneficiaries != null && beneficiaries.size() > 0) {
            this.beneficiaries.clear();
            this.beneficiaries.addAll(beneficiaries);
            adapter.clearItems();
            adapter.setItems(this.beneficiaries);
        } else {
            notFoundView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBeneficiaryDeleted(ArrayList<Beneficiary> beneficiaries) {
        try {
            page.showSuccess(TPMTSend.this, "Beneficiary Deleted Successfully");

            // Same refill rule as onBeneficiariesLoaded. Any exception during the update is
            // swallowed, so the success message may already be showing when it occurs.
            if (beneficiaries != null && beneficiaries.size() > 0) {
                this.beneficiaries.clear();
                this.beneficiaries.addAll(beneficiaries);
                adapter.clearItems();
                adapter.setItems(this.beneficiaries);
            } else {
                notFoundView.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onBeneficiarySelected(int position) {

        // With both modes disabled, both radios are unchecked and no dialog opens, so
        // selectedBeneficiary keeps its previous value.
        if (session.getInt(SenderSession.KEY_NEFT, 0) == 0 && session.getInt(SenderSession.KEY_IMPS, 0) == 0) {
            impsRadio.setChecked(false);
            neftRadio.setChecked(false);
            page.showError(this, "Temporary Services Not Available");
            return;
        }

        // A disabled mode's radio is hidden, so only the available modes can be chosen.
        if (session.getInt(SenderSession.KEY_IMPS, 0) == 0)
            impsRadio.setVisibility(View.GONE);
        else
            impsRadio.setVisibility(View.VISIBLE);

        if (session.getInt(SenderSession.KEY_NEFT, 0) == 0)
            neftRadio.setVisibility(View.GONE);
        else
            neftRadio.setVisibility(View.VISIBLE);

        // IMPS is pre-selected whenever it is enabled. NEFT is pre-selected only when IMPS is 0
        // and NEFT is not, which is the only remaining case after the check above.
        final RadioButton activeButton = session.getInt(SenderSession.KEY_NEFT, 0) == 0 || session.getInt(SenderSession.KEY_IMPS, 0) != 0 ? impsRadio : neftRadio;

        activeButton.setChecked(true);

        // The position indexes the shared beneficiaries list, which is the list the adapter was
        // given.
        selectedBeneficiary = beneficiaries.get(position);

        recipientNameView.setText(selectedBeneficiary.getName() + " - " + selectedBeneficiary.getBankName());
        accountNoView.setText("Account No " + selectedBeneficiary.getAccountNo());

        // A new dialog is built on every selection around the same sendDetailView and stored in
        // summaryDialog. The cancel button and a successful transfer both use that stored dialog.
        BottomDialog.Builder builder = new BottomDialog.Builder(TPMTSend.this);
        builder.setTitle(getResources().getString(R.string.ip_send_money));
        builder.setIcon(AppSettings.getAppIcon());
        builder.setCancelable(false);
        builder.setCustomView(sendDetailView);
        summaryDialog = builder.build();
        summaryDialog.show();

    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> perms) {
        // Requests location again only when the returned permission count equals the one
        // requested, which is a single permission.
        if (permissions.length == perms.size())
            requestLocation(permissions);
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends the confirmed transfer with TP_CnfSubmitTrns, reached from TransferConfirmListener
     * after the charge confirmation. It reads the sender from session and the beneficiary from
     * selectedBeneficiary. A status-0 response clears the send form, and any other status leaves
     * it filled so the user can retry.
     */
    final void submitTransfer(final String amount, final int transfermode) {

        try {

            // When the sender requires location, sending is blocked only if all three location
            // strings are still empty.
            if (session.getInt(SenderSession.KEY_LOCATION_REQUIRED, 0) == 1) {
                if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                    page.showError(this, "Location detail not found");
                    return;
                }
            }

            BasePage.showProgressDialog(this);

            String srv = MrXmlRequests.buildBillPaymentRequest("TPCST",
                    amount,
                    transfermode,
                    session.getString(SenderSession.KEY_SENDER, ""),
                    selectedBeneficiary.getBeneficiaryId(),
                    longitude,
                    latitude,
                    accuracy,
                    LocationPrefs.getSmsPwd());

            String requestData = basePage.buildSoapRequest(srv, "TP_CnfSubmitTrns");

            // Unlike the other requests in this class, this one builds its own client with three
            // 3-minute settings and attaches it to the request.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(3, TimeUnit.MINUTES);
            clientBuilder.readTimeout(3, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(3, TimeUnit.MINUTES);
            OkHttpClient client = clientBuilder.build();

            String server = AppSettings.getServerUrl() + "DMRService.asmx";

            ANRequest.PostRequestBuilder androidNetworkingRequest = AndroidNetworking.post(server);
            androidNetworkingRequest.setContentType("application/soap+xml");
            androidNetworkingRequest.addByteBody(requestData.getBytes());
            androidNetworkingRequest.setTag("TP_CnfSubmitTrns");
            androidNetworkingRequest.setPriority(Priority.HIGH);
            androidNetworkingRequest.setOkHttpClient(client);

            androidNetworkingRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {

                    if (anError.getErrorCode() != 0) {
                        Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                        Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                    }

                    BasePage.closeProgressDialog();
                    page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(jsonText);

                            Log.d(tag, "" + jsonObject);

                            JSONObject jsonObject_mrresp = jsonObject.getJSONObject("MRRESP");

                            final int statuscode = jsonObject_mrresp.getInt("STCODE");

                            // The progress dialog is closed before branching, so both the success
                            // and the server-error paths leave it closed.
                            BasePage.closeProgressDialog();

                            if (statuscode == 0) {
                                summaryDialog.dismiss();
                                page.showSuccess(TPMTSend.this, jsonObject_mrresp.getString("STMSG"));
                                recipientNameView.setText("");
                                accountNoView.setText("");
                                impsRadio.setChecked(true);
                                amountInput.setText("");
                                pinInput.setText("");

                                // After a successful transfer the balance is refreshed. The
                                // beneficiary stays selected until the next selection or a cancel.
                                BasePage.refreshBalance(TPMTSend.this);

                            } else {
                                page.showError(TPMTSend.this, jsonObject_mrresp.getString("STMSG"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.closeProgressDialog();
                            page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                        }
                    } else {
                        BasePage.closeProgressDialog();
                        page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.closeProgressDialog();
            page.showError(this, getResources().getString(R.string.common_error));
        }

    }

    /**
     * Asks the service (TP_TransferGetDtl) for the charge on the given amount and mode. The
     * response is handled by TransferDetailResponseListener, which holds this screen, the mode and
     * the amount for the confirmation step.
     */
    private void fetchTransferDetail(final String amount, final int mode) {

        try {

            BasePage.showProgressDialog(this);

            String srv = MrXmlRequests.buildTransferRequest("TPRNC",
                    amount,
                    mode,
                    session.getString(SenderSession.KEY_SENDER, ""),
                    selectedBeneficiary.getBeneficiaryId(),
                    LocationPrefs.getSmsPwd());

            String requestData = basePage.buildSoapRequest(srv, "TP_TransferGetDtl");

            String server = AppSettings.getServerUrl() + "DMRService.asmx";

            ANRequest.PostRequestBuilder androidNetworkingRequest = AndroidNetworking.post(server);
            androidNetworkingRequest.setContentType("application/soap+xml");
            androidNetworkingRequest.addByteBody(requestData.getBytes());
            androidNetworkingRequest.setTag("TP_TransferGetDtl");
            androidNetworkingRequest.setPriority(Priority.HIGH);

            androidNetworkingRequest.build().getAsString(new TransferDetailResponseListener(TPMTSend.this, mode, amount));
        } catch (Exception ex) {
            BasePage.closeProgressDialog();
            ex.printStackTrace();
        }

    }

    /**
     * Requests a new OTP for the sender number typed in the registration form. The XML is
     * assembled inline with the trimmed stored mobile number and SMS pin, followed by the sender
     * number in CM.
     */
    private void resendOtp(final String mobile) {

        try {

            BasePage.showProgressDialog(this);

            String srv = "<MRREQ><REQTYPE>TPROTP</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim() + "</SMSPWD><CM>" + mobile + "</CM></MRREQ>";

            String requestData = basePage.buildSoapRequest(srv, "TP_ResendOTP");

            String server = AppSettings.getServerUrl() + "DMRService.asmx";

            ANRequest.PostRequestBuilder androidNetworkingRequest = AndroidNetworking.post(server);
            androidNetworkingRequest.setContentType("application/soap+xml");
            androidNetworkingRequest.addByteBody(requestData.getBytes());
            androidNetworkingRequest.setTag("TP_ResendOTP");
            androidNetworkingRequest.setPriority(Priority.HIGH);

            androidNetworkingRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {

                    if (anError.getErrorCode() != 0) {
                        Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                        Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                    }

                    BasePage.closeProgressDialog();
                    page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(jsonText);

                            Log.d(tag, "" + jsonObject);

                            JSONObject jsonObject_mrresp = jsonObject.getJSONObject("MRRESP");

                            final int statuscode = jsonObject_mrresp.getInt("STCODE");

                            BasePage.closeProgressDialog();

                            // Status 0 shows the server message as a long toast rather than a
                            // dialog, so the registration dialog stays in front.
                            if (statuscode == 0) {
                                Toast.makeText(TPMTSend.this, jsonObject_mrresp.getString("STMSG"), Toast.LENGTH_LONG).show();
                            } else {
                                page.showError(TPMTSend.this, jsonObject_mrresp.getString("STMSG"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.closeProgressDialog();
                            page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                        }
                    } else {
                        BasePage.closeProgressDialog();
                        page.showError(TPMTSend.this, getResources().getString(R.string.common_error));
                    }
                }
            });
        } catch (Exception ex) {
            BasePage.closeProgressDialog();
            ex.printStackTrace();
        }

    }
}
