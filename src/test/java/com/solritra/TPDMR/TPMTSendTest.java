/*
 * Robolectric tests for the TPMTSend transfer screen and TPAddRecipient, run against a stub
 * RetailService that is started before each test and stopped after it. Each test opens a fresh
 * screen, looks up a sender's mobile number, then works the beneficiary list, send dialog,
 * registration form or add screen through the helpers at the bottom, which type, click, idle the
 * main looper and acknowledge alerts by message. The seeded numbers choose how the service
 * behaves. One test routes the app through a local HTTP relay to inspect request bodies.
 */
package com.solritra.TPDMR;

import static com.prilemex.AppTestSupport.latestAlert;
import static com.prilemex.AppTestSupport.latestDialog;
import static com.prilemex.AppTestSupport.waitFor;
import static com.prilemex.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.HelperLib.DbHelper;
import com.prilemex.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubservice.RetailService;

@RunWith(RobolectricTestRunner.class)
public class TPMTSendTest {

    /**
     * A registered sender, shown as Ravi Kumar with a 25000.00 limit and two beneficiaries.
     */
    private static final String RAVI = "9000000001";
    /**
     * Not registered, so looking it up leads to the registration form.
     */
    private static final String NEW_SENDER = "9000000099";
    // seeded senders: NEFT only, no mode, location required
    private static final String NEFT_ONLY = "9000000003";
    private static final String NO_MODE = "9000000004";
    private static final String LOCATED = "9000000005";

    /**
     * The stub the app talks to. It is started per test and stopped in stop().
     */
    private RetailService service;
    /**
     * Created only by recordVia, so it stays null in every other test.
     */
    private HttpServer relay;
    /**
     * Replaced by each call to open(), so the helpers always act on the latest screen.
     */
    private TPMTSend screen;

    @Before
    public void start() {
        service = AppTestSupport.startService();
    }

    @After
    public void stop() {
        service.stop();
        // Only the location test starts a relay. stop(0) closes it without waiting for exchanges
        // still in progress.
        if (relay != null) relay.stop(0);
    }

    // ---- jobs

    @Test
    public void findSenderShowsDetailsBeneficiariesAndMenu() {
        open();
        // Submitting with the mobile field empty gives the missing-number alert before any lookup.
        click(screen, R.id.btnSubmit);
        ok("Kindly Provide Sender Mobile No.");

        found(RAVI);
        assertEquals("Ravi Kumar", text(screen, R.id.sender_name));
        assertEquals(RAVI, text(screen, R.id.sender_mobile));
        assertEquals("25000.00", text(screen, R.id.sender_limit));
        assertEquals(2, rows().getAdapter().getItemCount());
        // The options menu is built into a RoboMenu by calling onCreateOptionsMenu directly. With
        // a sender loaded, the add-beneficiary item must be visible.
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_add_beneficiary).isVisible());
    }

    @Test
    public void registerUnknownSenderWithOtpThenLoadsIt() {
        Dialog form = registration();
        type(form, R.id.SenderFName, "Amit");
        type(form, R.id.SenderLName, "Shah");
        // A wrong OTP is refused and the form stays open, so the same dialog is reused with the
        // stub's real OTP.
        type(form, R.id.otp, "x");
        click(form, R.id.bottomDialog_register);
        ok("Invalid OTP");

        // otpFor returns the OTP the stub issued for this number.
        type(form, R.id.otp, service.otpFor(NEW_SENDER));
        click(form, R.id.bottomDialog_register);
        ok("Customer Registered Successfully");
        // The screen loads the new sender without another lookup. The name is polled because it
        // appears only after that reload.
        assertTrue(waitFor(() -> "Amit Shah".equals(text(screen, R.id.sender_name)), 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nofound).getVisibility());
    }

    @Test
    public void sendMoneyAfterQuoteClearsFormAndRefreshesBalance() {
        found(RAVI);
        Dialog send = select(0);
        // The summary joins the beneficiary name and the bank with " - ". RAVI's first beneficiary
        // offers both IMPS and NEFT.
        assertEquals("Suresh Patel - State Bank of India", text(send, R.id.summary_recepient_name));
        assertTrue(send.findViewById(R.id.radioIMPS).isShown() && send.findViewById(R.id.radioNEFT).isShown());

        // A completed transfer of 1000 empties the amount field, dismisses the dialog and changes
        // the balance kept in LocationPrefs to 10000.00|3990.00.
        transfer(send, "1000");
        assertEquals("", text(send, R.id.send_amount));
        assertFalse(send.isShowing());
        assertTrue(waitFor(() -> LocationPrefs.getBalance().equals("10000.00|3990.00"), 5000));
    }

    @Test
    public void beneficiaryRowsSelectRefreshAndDelete() throws Exception {
        found(RAVI);
        // Row 1 is Anita Sharma; row 0 is Suresh Patel, as the delete step below confirms.
        View row = row(1);
        assertEquals("Anita Sharma", text(row, R.id.bene_name));
        assertEquals("HDFC Bank", text(row, R.id.bene_bank));
        assertEquals("50100123456789", text(row, R.id.bene_account));
        assertEquals("HDFC0000456", text(row, R.id.bene_ifsc));

        // Pulling the list down starts a refresh. The two-second idle lets it run, and its alert
        // reports the same two beneficiaries.
        pull(rows());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ok("2 Beneficiary Found");
        assertEquals(2, rows().getAdapter().getItemCount());

        // Deleting row 1 leaves only Suresh Patel, who is now at position 0.
        click(row(1), R.id.bene_delete);
        ok("Beneficiary Deleted Successfully");
        assertEquals(1, rows().getAdapter().getItemCount());
        assertEquals("Suresh Patel", text(row(0), R.id.bene_name));
    }

    @Test
    public void addBeneficiaryFromMenuReloadsSender() {
        found(RAVI);
        // Waits until the lookup has left records in the app's local database table before the add
        // screen is opened.
        assertTrue(waitFor(() -> new DbHelper(screen).getAllRecords(DbHelper.TABLE_NAME).getCount() > 0, 5000));
        shadowOf(screen).clickMenuItem(R.id.action_add_beneficiary);
        // The menu item starts TPAddRecipient for a result. The captured intent is used both to
        // build that activity and to hand the result back.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();

        TPAddRecipient add = Robolectric.buildActivity(TPAddRecipient.class, started.intent).setup().get();
        type(add, R.id.recipientName, "Rao & Sons");
        type(add, R.id.recipientMobile, "9000000033");
        type(add, R.id.recipientAccountNo, "778899001122");
        type(add, R.id.recipientIfsc, "HDFC0000999");
        ((Spinner) add.findViewById(R.id.recipientBank)).setSelection(2);
        click(add, R.id.recipientSubmit);
        // Finishing is polled because it follows the service's reply. A successful add finishes
        // with RESULT_OK.
        assertTrue(waitFor(add::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Robolectric does not route results between separately built activities, so RESULT_OK is
        // delivered to the screen by hand. The screen then reloads and shows a third beneficiary.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> rows().getAdapter().getItemCount() == 3, 5000));
    }

    @Test
    public void locationAskedWhenMissingAndFixSentWithLookupAndTransfer() throws Exception {
        // Requests go through the relay so their bodies can be checked afterwards.
        List<String> sent = recordVia(service.url());
        open();
        // With no permission granted yet, opening the screen requests fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is granted before the result is reported, so the screen sees it held when
        // it reacts. GPS is enabled so a fix from that provider can reach the screen.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The request code and grant are passed straight to the callback, as the system would do
        // after its dialog.
        screen.onRequestPermissionsResult(5000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.076);
        fix.setLongitude(72.8777);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to registered listeners, and idling lets the screen
        // handle it before the lookup.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        lookup(RAVI);
        assertTrue(waitFor(() -> screen.findViewById(R.id.senderDetailLayout).isShown(), 5000));
        transfer(select(0), "500");
        // The location block appears entity-escaped inside the request bodies. An accuracy of 12f
        // is written as 12.0.
        String where = "&lt;LNG&gt;72.8777&lt;/LNG&gt;&lt;LAT&gt;19.076&lt;/LAT&gt;&lt;GAC&gt;12.0&lt;/GAC&gt;";
        // Both the customer lookup and the transfer confirmation must carry the fix.
        assertTrue(sent.stream().anyMatch(body -> body.contains("<TP_GetCustomer") && body.contains(where)));
        assertTrue(sent.stream().anyMatch(body -> body.contains("<TP_CnfSubmitTrns") && body.contains(where)));
    }

    // ---- rules and error paths

    @Test
    public void lookupOtherStatusAndServiceErrorShowMessages() {
        open();
        // A five-digit number is refused with an alert, and the input layout stays visible.
        lookup("12345");
        ok("Invalid Customer Mobile No");
        assertTrue(screen.findViewById(R.id.senderInputLayout).isShown());

        // Points the app at a local address where no server is started, so the lookup fails and
        // the generic error is shown.
        AppTestSupport.seed("http://127.0.0.1:1/");
        lookup(RAVI);
        ok("Sorry for the inconvenience");
    }

    @Test
    public void registrationChecksInOrderAndResendOtp() {
        // Registration checks run in a fixed order: OTP, mobile present, mobile of ten digits,
        // first name, last name, pincode. Each check sets only the field under test and expects
        // focus to land on it. That field is then filled so the next check can be reached.
        Dialog form = registration();
        assertEquals(NEW_SENDER, text(form, R.id.SenderMob));
        check(form, R.id.otp, "", R.id.bottomDialog_register, "Kindly Provide OTP", R.id.otp);
        type(form, R.id.otp, "1");
        check(form, R.id.SenderMob, "", R.id.bottomDialog_register, "Kindly Provide Sender Mobile No.", R.id.SenderMob);
        check(form, R.id.SenderMob, "12345", R.id.bottomDialog_register, "Kindly Provide 10 Digit Sender Mobile No.", R.id.SenderMob);
        type(form, R.id.SenderMob, NEW_SENDER);
        check(form, R.id.SenderFName, "", R.id.bottomDialog_register, "Kindly Provide Sender Name", R.id.SenderFName);
        type(form, R.id.SenderFName, "Amit");
        check(form, R.id.SenderLName, "", R.id.bottomDialog_register, "Kindly Provide Sender Name", R.id.SenderLName);
        type(form, R.id.SenderLName, "Shah");
        check(form, R.id.SenderPincode, "", R.id.bottomDialog_register, "Kindly Provide Sender Pincode", R.id.SenderPincode);

        // Resend OTP checks only the mobile number, with the same two messages and the same focus,
        // then shows a toast naming the number.
        check(form, R.id.SenderMob, "", R.id.resendotp, "Kindly Provide Sender Mobile No.", R.id.SenderMob);
        check(form, R.id.SenderMob, "900", R.id.resendotp, "Kindly Provide 10 Digit Sender Mobile No.", R.id.SenderMob);
        type(form, R.id.SenderMob, NEW_SENDER);
        click(form, R.id.resendotp);
        assertTrue(waitFor(() -> ("OTP sent to " + NEW_SENDER).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void sendChecksQuoteErrorNoLocationAndCancel() {
        // No location fix is ever given here, so every check before the location check can be
        // reached, and the location check fails.
        found(LOCATED);
        Dialog send = select(0);
        click(send, R.id.bottomDialog_send);
        ok("Kindly Enter Amount");
        type(send, R.id.send_amount, "100");
        // With the amount filled, a wrong PIN (9999) is the next failure. transfer() uses 1234,
        // which passes.
        type(send, R.id.smsPin, "9999");
        click(send, R.id.bottomDialog_send);
        ok("Kindly Check SMS Pin");

        // 30000 is over the sender's 25000.00 limit and is refused before any quote.
        type(send, R.id.send_amount, "30000");
        type(send, R.id.smsPin, "1234");
        click(send, R.id.bottomDialog_send);
        ok("Amount Exceeds Sender Limit of Rs 25000.00");

        // A valid amount brings a quote alert with the charge, total and mode. Declining it keeps
        // the amount; accepting it leads to the missing-location alert.
        type(send, R.id.send_amount, "100");
        click(send, R.id.bottomDialog_send);
        answer("Charge : 10.00\nTotal Amt : 110.00\nTrnMode : IMPS", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("100", text(send, R.id.send_amount));
        click(send, R.id.bottomDialog_send);
        answer("Total Amt : 110.00", AlertDialog.BUTTON_POSITIVE);
        ok("Location detail not found");
        // Cancel clears the amount and dismisses the dialog.
        click(send, R.id.bottomDialog_cancel);
        assertEquals("", text(send, R.id.send_amount));
        assertFalse(send.isShowing());
    }

    @Test
    public void onlyEnabledModesAreOffered() {
        found(NEFT_ONLY);
        Dialog send = select(0);
        // With NEFT as the only mode, the IMPS option is hidden and NEFT is preselected.
        assertFalse(send.findViewById(R.id.radioIMPS).isShown());
        assertTrue(((RadioButton) send.findViewById(R.id.radioNEFT)).isChecked());
        click(send, R.id.bottomDialog_cancel);

        found(NO_MODE);
        // With no mode at all, clicking the row gives the services-unavailable alert.
        row(0).performClick();
        ok("Temporary Services Not Available");
    }

    @Test
    public void addBeneficiaryChecks() {
        // Built without an intent, so only the form's own checks are exercised.
        TPAddRecipient add = Robolectric.buildActivity(TPAddRecipient.class).setup().get();
        String[][] steps = {{"", "Kindly Provide Recipient Name"}, {"Kiran Rao", "Kindly Provide 10 Digit Recipient Mobile No."},
                {"9000000033", "Kindly Provide Account No."}, {"778899001122", "Kindly Provide IFSC Code"}, {"HDFC0000999", "Kindly Select Bank"}};
        int[] fields = {R.id.recipientName, R.id.recipientMobile, R.id.recipientAccountNo, R.id.recipientIfsc};
        // Each step fills the field that failed in the step before, then submits and expects the
        // next field's message. Step 0 submits the empty form, and the last step fails on the
        // unselected bank.
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) type(add, fields[i - 1], steps[i][0]);
            click(add, R.id.recipientSubmit);
            ok(steps[i][1]);
        }
    }

    // ---- helpers

    private void open() {
        // Each call builds a new activity and replaces screen; setup() takes it through create,
        // start and resume.
        screen = Robolectric.buildActivity(TPMTSend.class).setup().get();
    }

    private void lookup(String mobile) {
        type(screen, R.id.senderMob, mobile);
        click(screen, R.id.btnSubmit);
    }

    private void found(String mobile) {
        open();
        lookup(mobile);
        // The detail layout becomes visible only once the lookup reply has been handled, so it is
        // polled.
        assertTrue(waitFor(() -> screen.findViewById(R.id.senderDetailLayout).isShown(), 5000));
    }

    private Dialog registration() {
        open();
        lookup(NEW_SENDER);
        // The not-registered alert is acknowledged first; the registration form is then the latest
        // dialog.
        ok("Customer not registered. Kindly register");
        return latestDialog();
    }

    private Dialog select(int position) {
        row(position).performClick();
        // Idling after the click lets the row's handler open the send dialog before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return latestDialog();
    }

    private void transfer(Dialog send, String amount) {
        type(send, R.id.send_amount, amount);
        // Uses the PIN that passes and takes the success path: confirm the quote showing the
        // amount, then acknowledge the success alert.
        type(send, R.id.smsPin, "1234");
        click(send, R.id.bottomDialog_send);
        answer("Amount : " + amount, AlertDialog.BUTTON_POSITIVE);
        ok("Transaction Successful. TrnID : T");
    }

    private RecyclerView rows() {
        RecyclerView rows = screen.findViewById(R.id.recycler_view_recycler_view);
        // Measured and laid out at 480 by 800 on every call, so holders exist for the current data
        // after reloads or deletes.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    private View row(int position) {
        // Throws NullPointerException if the position has no laid-out holder.
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    // A finger drags the list down from its top and lets go.
    private static void pull(View list) throws Exception {
        // All events share one down time, and each event's time steps forward by its y value in
        // milliseconds.
        long t = SystemClock.uptimeMillis();
        // Touches go to the parent, the layout that owns the pull gesture, not to the list itself.
        View swipe = (View) list.getParent();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The finger moves from y 10 to 650 in 50-pixel steps, 640 pixels of drag in all.
        for (int y = 50; y <= 650; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // The idle lets the release animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric steps the spinner's settle animation but never calls View.onAnimationEnd,
        // which is where the layout starts the refresh: call it as drawing would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        ViewGroup layout = (ViewGroup) swipe;
        // The spinner is the layout's other child: index 1 if the list is first, otherwise index
        // 0.
        end.invoke(layout.getChildAt(layout.indexOfChild(list) == 0 ? 1 : 0));
    }

    private void check(Dialog form, int field, String value, int button, String message, int focused) {
        type(form, field, value);
        click(form, button);
        ok(message);
        // The message doubles as the assert label, so a failed focus check names its step.
        assertTrue(message, form.findViewById(focused).isFocused());
    }

    private static void type(Object root, int id, String value) {
        ((EditText) find(root, id)).setText(value);
    }

    /**
     * Idling runs whatever the click posted to the main looper, so alerts and dialogs exist before
     * the next step.
     */
    private static void click(Object root, int id) {
        find(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /**
     * Looks the id up under an Activity, a Dialog or otherwise a View; any other root type throws
     * ClassCastException.
     */
    private static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void ok(String message) {
        answer(message, AlertDialog.BUTTON_POSITIVE);
    }

    private static void answer(String message, int button) {
        // The message is the assert label, so a timeout names the alert that never appeared. The
        // button is pressed on the latest alert, then idling lets its handler run.
        assertTrue(message, waitForMessage(message, 5000));
        latestAlert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Points the app at a pass-through to the service that keeps each request body it forwards.
    private List<String> recordVia(String target) throws Exception {
        // CopyOnWriteArrayList because the server's thread adds bodies while the test thread reads
        // them.
        List<String> sent = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, which getAddress reads back for seed.
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", exchange -> {
            // The body is recorded before forwarding, so even a failed forward leaves it in the
            // list.
            byte[] body = exchange.getRequestBody().readAllBytes();
            sent.add(new String(body, "UTF-8"));
            HttpURLConnection forward = (HttpURLConnection) new URL(target).openConnection();
            // Setting doOutput and writing a body makes the forward a POST. Only the Content-Type
            // header is copied.
            forward.setDoOutput(true);
            forward.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            forward.getOutputStream().write(body);
            byte[] answer = forward.getInputStream().readAllBytes();
            // The service's status and body are passed back unchanged, with their exact length.
            exchange.sendResponseHeaders(forward.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        relay.start();
        // From here on the app sends its requests to the relay instead of straight to the service.
        AppTestSupport.seed("http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        return sent;
    }
}
