/*
 * Drives the money-transfer send screen through Robolectric against a RetailService that is
 * started fresh for each test and stopped after it. Helpers type into the screen or an open
 * dialog, look up a sender, pick one of the two listed recipients and fill in a transfer. Tests
 * then poll with waitFor or waitForMessage for up to 5000 ms and read the newest dialog or alert.
 * AppConfig.serviceType is static and shared: tests that set it to "2" get OTP steps, and tearDown
 * puts it back to "1" so a later test does not inherit that flow. The OTP send test also checks
 * the HTML receipt loaded into the recorded WebView and the print job that follows it.
 */
package com.solritra.dmrcmnmoneytransfer;

import static com.prilemex.AppTestSupport.latestAlert;
import static com.prilemex.AppTestSupport.latestDialog;
import static com.prilemex.AppTestSupport.messageOf;
import static com.prilemex.AppTestSupport.waitFor;
import static com.prilemex.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.AppConfig;
import com.norvalia.AppConfig.LocationPrefs;
import com.prilemex.AppTestSupport;
import com.prilemex.i4tUPI.UpiReportAdapterTest.RecordingPrintManager;
import com.prilemex.i4tUPI.UpiReportAdapterTest.RecordingWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubservice.RetailService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, RecordingPrintManager.class})
public class DMRCMNBMTSendTest {

    // Used by pickRecipient, which expects a lookup of this number to list exactly two recipients;
    // the OTP send test also asks the service for this number's OTP.
    private static final String SENDER = "9000000002";
    // Enrol form fields in the order the form checks them; VALUES holds the text for each field at
    // the same index, and the field-check test pairs both with its messages array by index, so all
    // three must keep the same length and order.
    private static final int[] FIELDS = {R.id.dmrcmn_first_name, R.id.dmrcmn_last_name, R.id.dmrcmn_address1,
            R.id.dmrcmn_address2, R.id.dmrcmn_address3, R.id.dmrcmn_pincode, R.id.dmrcmn_city};
    private static final String[] VALUES = {"Asha", "Rao", "12 Lake Road", "Ward 4", "Near Market", "560001", "Bengaluru"};
    private RetailService service;
    // Built and made visible by setup() anew for each test.
    private DMRCMNBMTSend screen;

    @Before
    public void setUp() {
        service = AppTestSupport.startService();
        screen = Robolectric.buildActivity(DMRCMNBMTSend.class).setup().get();
    }

    @After
    public void tearDown() {
        // serviceType is static, so without this reset a test that sets "2" would put later tests
        // on the OTP flow.
        AppConfig.serviceType = "1";
        service.stop();
    }

    // A null dialog means the field is on the screen itself; otherwise the id is looked up in the
    // given dialog.
    private void type(Dialog dialog, int id, String text) {
        ((EditText) (dialog == null ? screen.findViewById(id) : dialog.findViewById(id))).setText(text);
    }

    private String senderInfo() {
        return ((TextView) screen.findViewById(R.id.dmrcmn_sender_info)).getText().toString();
    }

    private ListView recipients() {
        return screen.findViewById(R.id.dmrcmn_recipients);
    }

    private void lookup(String mobile) {
        type(null, R.id.dmrcmn_mobile, mobile);
        screen.findViewById(R.id.dmrcmn_search).performClick();
    }

    /** Opens the enrol form for a new sender number, as a lookup of an unknown number does. */
    private Dialog enrolForm(String mobile) {
        lookup(mobile);
        // Only a dialog that holds the register button counts, so any other dialog that is already
        // open does not end the wait.
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.dmrcmn_register) != null, 5000));
        Dialog form = latestDialog();
        // The form must open already filled in with the number that was looked up.
        assertEquals(mobile, ((EditText) form.findViewById(R.id.dmrcmn_enrol_mobile)).getText().toString());
        return form;
    }

    private void clickOk() {
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the dismissal and anything the OK click posted
        // finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickRecipient(int position) {
        lookup(SENDER);
        // Clicking before both rows are there could hit a missing position.
        assertTrue(waitFor(() -> recipients().getCount() == 2, 5000));
        shadowOf(recipients()).performItemClick(position);
    }

    private void send(String amount, boolean imps) {
        type(null, R.id.dmrcmn_amount, amount);
        // imps true clicks the IMPS choice, false the NEFT one.
        screen.findViewById(imps ? R.id.dmrcmn_imps : R.id.dmrcmn_neft).performClick();
        screen.findViewById(R.id.dmrcmn_send).performClick();
    }

    @Test
    public void lookupListsRecipientsAndPickingOneChoosesIt() {
        pickRecipient(1);
        assertTrue(senderInfo().contains(SENDER));
        // Clicking row 1 must store that row's item as screen.recipient and show its account
        // number.
        assertEquals(recipients().getItemAtPosition(1), screen.recipient);
        assertTrue(((TextView) screen.findViewById(R.id.dmrcmn_recipient)).getText().toString().contains(screen.recipient.getAccountNo()));
    }

    @Test
    public void enrolWithOtpVerifiesThenLoadsSender() {
        // Puts enrolment on the OTP path; tearDown resets it.
        AppConfig.serviceType = "2";
        String mobile = "9111111111";
        Dialog form = enrolForm(mobile);
        for (int i = 0; i < FIELDS.length; i++) {
            type(form, FIELDS[i], VALUES[i]);
        }
        form.findViewById(R.id.dmrcmn_register).performClick();
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.dmrcmn_otp) != null, 5000));
        Dialog otp = latestDialog();
        // Types the OTP that the service holds for this number, so the service's check passes.
        type(otp, R.id.dmrcmn_otp, service.otpFor(mobile));
        otp.findViewById(R.id.dmrcmn_otp_submit).performClick();
        assertTrue(waitForMessage("Customer Enrolled Successfully", 5000));
        assertTrue(waitFor(() -> senderInfo().contains(mobile), 5000));
    }

    @Test
    public void enrolFormChecksEachFieldThenEnrolsWithoutOtp() {
        Dialog form = enrolForm("9222222222");
        // messages[i] is the alert expected while FIELDS[i] is the first empty field: both name
        // fields give the name message and all three address fields give the address one.
        String[] messages = {"Kindly Provide Sender Name", "Kindly Provide Sender Name", "Kindly Provide Sender Address",
                "Kindly Provide Sender Address", "Kindly Provide Sender Address", "Kindly Provide Sender Pincode",
                "Kindly Provide Sender City"};
        // The mobile number is checked before any other field: first empty, then only five digits
        // long.
        type(form, R.id.dmrcmn_enrol_mobile, "");
        form.findViewById(R.id.dmrcmn_register).performClick();
        assertEquals("Kindly Provide Sender Mobile No.", messageOf(latestAlert()));
        clickOk();
        type(form, R.id.dmrcmn_enrol_mobile, "12345");
        form.findViewById(R.id.dmrcmn_register).performClick();
        assertEquals("Kindly Provide 10 Digit Sender Mobile No.", messageOf(latestAlert()));
        clickOk();
        type(form, R.id.dmrcmn_enrol_mobile, "9222222222");
        // Each pass clicks register while FIELDS[i] is the first empty field, expects messages[i]
        // and then fills that field; for example pass 0 gets "Kindly Provide Sender Name" and
        // types "Asha", so pass 1 stops at the empty last name.
        for (int i = 0; i < FIELDS.length; i++) {
            form.findViewById(R.id.dmrcmn_register).performClick();
            assertEquals(messages[i], messageOf(latestAlert()));
            clickOk();
            type(form, FIELDS[i], VALUES[i]);
        }
        // a state list with nothing chosen
        Spinner state = form.findViewById(R.id.dmrcmn_state);
        state.setSelection(-1);
        form.findViewById(R.id.dmrcmn_register).performClick();
        assertEquals("Kindly Select Sender State", messageOf(latestAlert()));
        clickOk();

        // With a state chosen every check passes, and since serviceType is not set to "2" here
        // enrolment succeeds with no OTP dialog.
        state.setSelection(1);
        form.findViewById(R.id.dmrcmn_register).performClick();
        assertTrue(waitForMessage("Customer Enrolled Successfully", 5000));
        clickOk();
        assertTrue(waitFor(() -> senderInfo().contains("9222222222"), 5000));
    }

    @Test
    public void sendWithOtpConfirmsPrintsReceiptAndRefreshesBalance() {
        AppConfig.serviceType = "2";
        pickRecipient(1);
        // Sends 1000 by IMPS to recipient 1; with serviceType "2" an OTP dialog must come up
        // before the transfer goes ahead.
        send("1000", true);
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.dmrcmn_otp) != null, 5000));
        Dialog confirm = latestDialog();
        type(confirm, R.id.dmrcmn_otp, service.otpFor(SENDER));
        confirm.findViewById(R.id.dmrcmn_otp_submit).performClick();
        assertTrue(waitForMessage("Transaction Successful", 5000));
        // Strips the message up to "TrnID : ", leaving the transaction ID that the receipt must
        // show.
        String trnId = messageOf(latestAlert()).replaceAll(".*TrnID : ", "");
        WebView receipt = RecordingWebView.last;
        String html = shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        for (String value : new String[] {trnId, "Arjun Mehta", "Kiran Rao", "917010045678", "1000", "IMPS", "Success"}) {
            // Each value must fill a whole cell, right after the end of a style attribute and
            // right before </td>, so a value that appears only inside other text does not pass.
            assertTrue(value, html.contains("px;\">" + value + "</td>"));
        }
        // (?s) lets .* cross line breaks; the shop address must be followed by six colon-separated
        // numbers with four digits in the third, so "1:2:3456:7:8:9" would match.
        assertTrue(html.matches("(?s).*Shop 1, Main Road<br/> at \\d{1,2}:\\d{1,2}:\\d{4}:\\d{1,2}:\\d{1,2}:\\d{1,2}<.*"));
        // A progress dialog must still be showing while the receipt page has not finished loading.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // Acts as the receipt page finishing loading, which must start a print job named
        // "Document" and close the progress dialog.
        shadowOf(receipt).getWebViewClient().onPageFinished(receipt, null);
        assertEquals("Document", RecordingPrintManager.lastJob);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // Polls the stored balance until it holds these two pipe-separated amounts, which shows
        // the screen refreshed it after the send.
        assertTrue(waitFor(() -> LocationPrefs.getBalance().equals("10000.00|3990.00"), 5000));
    }

    @Test
    public void sendWithoutOtpAsksYesNoAndShowsServiceErrors() {
        // Recipient 0 with no OTP, since serviceType is not set to "2" in this test.
        pickRecipient(0);
        // A zero amount must give an error alert, which is dismissed before the retry.
        send("0", true);
        assertTrue(waitForMessage("Invalid Amount", 5000));
        clickOk();

        send("1000", false);
        // Without OTP the send first shows a confirmation that lists the charge and the transfer
        // mode; its positive button goes ahead with the transfer.
        assertTrue(waitForMessage("Charge : 5.00", 5000));
        assertTrue(messageOf(latestAlert()).contains("TrnMode : NEFT"));
        clickOk();
        assertTrue(waitForMessage("Transaction Successful", 5000));
    }
}
