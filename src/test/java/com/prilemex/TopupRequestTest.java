/*
 * Drives TopupRequest end to end under Robolectric against a RetailService started before each
 * test and stopped after it. The helpers open the screen and wait until the payment-mode spinner
 * and the static bank adapter hold real entries, switch spinners and wait for a new bank adapter,
 * and read spinner rows as rendered. They also fill the form, submit and read the resulting alert,
 * and press dialog buttons. The tests cover where the modes come from, which bank or UPI-id list
 * shows, proof upload, validation order, wallet confirmation and submission, a UPI app payment,
 * back and sign-out, and error dialogs.
 */
package com.prilemex;

import static com.prilemex.AppTestSupport.latestAlert;
import static com.prilemex.AppTestSupport.latestDialog;
import static com.prilemex.AppTestSupport.messageOf;
import static com.prilemex.AppTestSupport.waitFor;
import static com.prilemex.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;

import stubservice.RetailService;

@RunWith(RobolectricTestRunner.class)
public class TopupRequestTest {
    /**
     * Payment spinner position the tests choose for a mode that lists banks and shows the
     * proof-upload row.
     */
    static final int NEFT = 2;
    RetailService service;
    TopupRequest screen;

    @Before
    public void setUp() {
        service = AppTestSupport.startService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** Opens the screen and waits for the payment modes and the first bank / UPI-id list. */
    TopupRequest open() {
        // bankAdapter is static and outlives an activity, so it is cleared first; otherwise the
        // wait could pass on a list left by an earlier screen.
        TopupRequest.bankAdapter = null;
        screen = Robolectric.buildActivity(TopupRequest.class).setup().get();
        // Counts above one are required because row 0 of each spinner is a prompt such as "Select
        // UPI ID", so a larger count means data from the service has arrived.
        assertTrue(waitFor(() -> screen.paymentSpinner.getCount() > 1 && TopupRequest.bankAdapter != null
                && TopupRequest.bankAdapter.getCount() > 1, 10000));
        return screen;
    }

    void choose(Spinner spinner, int position) {
        // A mode change counts as done once the selection has taken and a different adapter object
        // has replaced this one, within ten seconds.
        Object before = TopupRequest.bankAdapter;
        spinner.setSelection(position);
        waitFor(() -> spinner.getSelectedItemPosition() == position && TopupRequest.bankAdapter != before, 10000);
    }

    String row(Spinner spinner, int position) {
        // Reads the text the row view shows in R.id.desc, built fresh through the adapter with no
        // view to reuse.
        View row = spinner.getAdapter().getView(position, null, spinner);
        return ((TextView) row.findViewById(R.id.desc)).getText().toString();
    }

    void fill(String amount, String remarks) {
        screen.amountField.setText(amount);
        screen.remarksField.setText(remarks);
    }

    String submitAndRead() {
        screen.submitButton.performClick();
        waitFor(() -> latestAlert() != null, 3000);
        String message = messageOf(latestAlert());
        // Dismissing after reading keeps the next submit's alert the latest showing dialog.
        latestAlert().dismiss();
        return message;
    }

    void press(int button) {
        latestAlert().getButton(button).performClick();
        // Idling after the click lets whatever the button's handler posts, such as the next dialog
        // or the form reset, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paymentModesComeFromServiceThenFromTable() {
        open();
        assertEquals(9, screen.paymentSpinner.getCount());
        assertEquals("UPI Transfer", screen.paymentSpinner.getSelectedItem());

        // With the service gone, the second screen can only get the nine modes from the table the
        // first load stored, and it is asserted straight after setup with no wait.
        service.stop();
        TopupRequest again = Robolectric.buildActivity(TopupRequest.class).setup().get();
        assertEquals(9, again.paymentSpinner.getCount());
        assertEquals("UPI Transfer", again.paymentSpinner.getSelectedItem());
    }

    @Test
    public void modeAndRequestPersonChooseTheBankList() {
        open();
        // With the default UPI mode, the bank spinner lists UPI ids and the proof-upload row stays
        // hidden.
        assertEquals(View.VISIBLE, screen.bankSpinner.getVisibility());
        assertEquals(View.GONE, screen.uploadLayout.getVisibility());
        assertEquals("Select UPI ID", row(screen.bankSpinner, 0));
        String adminUpi = row(screen.bankSpinner, 1);
        assertTrue(adminUpi.contains("@"));

        Object before = TopupRequest.bankAdapter;
        // Switching the request person to parent loads another list, seen as a new adapter whose
        // row 1 differs from the admin's id.
        screen.parentRadio.performClick();
        waitFor(() -> TopupRequest.bankAdapter != before, 5000);
        assertFalse(adminUpi.equals(row(screen.bankSpinner, 1)));

        choose(screen.paymentSpinner, NEFT);
        assertEquals("Select Bank", row(screen.bankSpinner, 0));
        assertEquals(View.VISIBLE, screen.uploadLayout.getVisibility());

        // Position 1 hides the bank spinner, its label and the upload row; here the wait is only
        // for the spinner to go.
        screen.paymentSpinner.setSelection(1);
        waitFor(() -> screen.bankSpinner.getVisibility() == View.GONE, 3000);
        assertEquals(View.GONE, screen.bankLabel.getVisibility());
        assertEquals(View.GONE, screen.uploadLayout.getVisibility());
    }

    @Test
    public void proofPdfIsReadAndEncoded() {
        open();
        choose(screen.paymentSpinner, NEFT);
        Uri uri = Uri.parse("content://com.example.docs/document/42");
        byte[] pdf = "%PDF-1.4 slip".getBytes();
        Application app = RuntimeEnvironment.getApplication();
        // The content resolver is given both the file's bytes and a cursor for the name lookup;
        // the fake cursor answers "slip.pdf" for any column.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(pdf));
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int index) { return "slip.pdf"; }
            public void close() { }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        screen.proofText.performClick();
        waitFor(() -> latestAlert() != null, 3000);
        ListView choices = latestAlert().getListView();
        assertEquals("Image", choices.getAdapter().getItem(1).toString());
        // Item 0 is PDF, which must launch a GET_CONTENT picker for application/pdf.
        shadowOf(choices).performItemClick(0);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("application/pdf", pick.intent.getType());

        // After the registered URI is returned, the screen must show and keep the name, record the
        // type as pdf, and hold the exact bytes Base64-encoded with NO_WRAP, so there are no line
        // breaks.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("slip.pdf", screen.proofText.getText().toString());
        assertEquals("slip.pdf", TopupRequest.proofName);
        assertEquals("pdf", TopupRequest.proofType);
        assertEquals(Base64.encodeToString(pdf, Base64.NO_WRAP), TopupRequest.proofData);
    }

    @Test
    public void submitAsksWalletConfirmsSendsAndResets() {
        // WalletMode 2 is written before the screen opens; with it, submit first asks which wallet
        // to use, while the seeded 1 leads straight to confirmation.
        RuntimeEnvironment.getApplication().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE)
                .edit().putString("WalletMode", "2").commit();
        open();
        choose(screen.paymentSpinner, NEFT);
        // Row 1 is the first real bank after the prompt.
        screen.bankSpinner.setSelection(1);
        fill("500", "neft slip 77");
        screen.submitButton.performClick();

        waitFor(() -> latestAlert() != null, 3000);
        assertEquals("DMR Wallet", latestAlert().getListView().getAdapter().getItem(1).toString());
        shadowOf(latestAlert().getListView()).performItemClick(1);
        waitFor(() -> messageOf(latestAlert()) != null, 3000);
        String confirm = messageOf(latestAlert());
        // Choosing the DMR wallet shows 5000.00, the second half of the seeded balance
        // 10000.00|5000.00.
        assertTrue(confirm, confirm.contains("Wallet Type : DMR") && confirm.contains("Request To : Admin")
                && confirm.contains("Current Bal : 5000.00"));
        press(AlertDialog.BUTTON_POSITIVE);

        assertTrue(waitForMessage("Topup request of Rs 500 sent to Admin", 10000));
        press(AlertDialog.BUTTON_POSITIVE);
        // Accepting the success message resets the form: the amount is cleared, admin is selected
        // again and the mode goes back to UPI Transfer.
        assertEquals("", screen.amountField.getText().toString());
        assertTrue(screen.adminRadio.isChecked());
        assertEquals("UPI Transfer", screen.paymentSpinner.getSelectedItem());

        shadowOf(screen).clickMenuItem(R.id.action_recharge_status);
        // Each test has a fresh service, so the status list's only row is the 500 request just
        // sent to the DMR wallet.
        assertTrue(waitFor(() -> latestAlert() != null && latestAlert().getListView() != null, 10000));
        ListView list = latestAlert().getListView();
        assertEquals(1, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) first.findViewById(R.id.amount)).getText().toString().startsWith("500"));
        assertTrue(((TextView) first.findViewById(R.id.service_type)).getText().toString().contains("DMR Wallet"));
    }

    @Test
    public void checksComeInOrder() {
        open();
        // Each message appears only once every earlier check passes, so the order runs: mode,
        // amount, an amount other than 0, remarks, request person, bank, then UPI id.
        screen.paymentSpinner.setSelection(0);
        assertEquals("Please Select Payment Mode", submitAndRead());
        choose(screen.paymentSpinner, NEFT);
        assertEquals("Please Enter Amount", submitAndRead());
        fill("0", "");
        assertEquals("Please Enter Correct Amount", submitAndRead());
        fill("100", "");
        assertEquals("Please Enter Remarks", submitAndRead());
        fill("100", "paid");
        ((RadioGroup) screen.adminRadio.getParent()).clearCheck();
        assertEquals("Please Select Request Person", submitAndRead());
        screen.adminRadio.setChecked(true);
        assertEquals("Please Select Bank", submitAndRead());
        // The UPI position is looked up by name in paymentModes instead of being fixed.
        choose(screen.paymentSpinner, screen.paymentModes.indexOf("UPI Transfer"));
        assertEquals("Please Select UPI ID", submitAndRead());
    }

    @Test
    public void upiPaymentResultIsReported() {
        open();
        String upiId = row(screen.bankSpinner, 1);
        screen.bankSpinner.setSelection(1);
        fill("250", "upi topup");
        ComponentName paytm = new ComponentName("net.one97.paytm", "net.one97.paytm.Pay");
        Application app = RuntimeEnvironment.getApplication();
        // A payment app is registered for VIEW intents with the upi scheme and the default
        // category, so the screen's app list can offer it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(paytm);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(paytm, filter);

        screen.submitButton.performClick();
        waitFor(() -> latestAlert() != null, 3000);
        // With the seeded WalletMode, the first alert is the confirmation, and its positive button
        // sends the request.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.product_listview) != null, 10000));
        ListView apps = latestDialog().findViewById(R.id.product_listview);
        assertEquals(2, apps.getAdapter().getCount());
        // each row is wide enough for the app's whole name
        assertTrue(waitFor(() -> {
            // Rows exist only once the list is laid out; after left padding, the second row's name
            // view must be at least as wide as the longer name measured with its own paint.
            TextView name = apps.getChildCount() < 2 ? null : apps.getChildAt(1).findViewById(R.id.product_name);
            return name != null && name.getWidth() - name.getTotalPaddingLeft() >= name.getPaint().measureText("Google Pay");
        }, 3000));
        // Tapping row 0 starts the registered app with a result request.
        shadowOf(apps).performItemClick(0);

        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        Uri data = pay.intent.getData();
        assertEquals("net.one97.paytm", pay.intent.getPackage());
        // The upi URI carries the chosen id as pa, the amount as am and the screen's orderId as
        // tr.
        assertEquals(upiId, data.getQueryParameter("pa"));
        assertEquals("250", data.getQueryParameter("am"));
        assertEquals(screen.orderId, data.getQueryParameter("tr"));

        // The app's answer arrives as a response extra, and Status=SUCCESS must be reported as
        // Success.
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS"));
        assertTrue(waitForMessage("Payment for order " + screen.orderId + " recorded: Success", 10000));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", screen.amountField.getText().toString());
    }

    @Test
    public void menuSignsOutAndBackGoesHome() {
        screen = Robolectric.buildActivity(TopupRequest.class).setup().get();
        // Back must open HomePage and finish this screen.
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        TopupRequest other = Robolectric.buildActivity(TopupRequest.class).setup().get();
        shadowOf(other).clickMenuItem(R.id.action_signout);
        assertTrue(other.isFinishing());
        // Signing out must leave LocationPrefs with no entries at all, not only the session
        // values.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE)
                .getAll().isEmpty());
    }

    @Test
    public void serviceErrorsAreShown() throws Exception {
        open();
        shadowOf(screen).clickMenuItem(R.id.action_recharge_status);
        // A fresh service holds no transactions, so the status menu shows this message.
        assertTrue(waitForMessage("No Transactions Found", 10000));
        latestAlert().dismiss();

        // an answer that holds no JSON, such as an error page, then no answer at all
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This server answers every path with status 200 and an HTML body, so a reply arrives but
        // holds no JSON.
        page.createContext("/", exchange -> {
            byte[] html = "<html><body>Service Unavailable</body></html>".getBytes();
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        // Seeding points the address at the page server before the real service stops.
        AppTestSupport.seed("http://127.0.0.1:" + page.getAddress().getPort() + "/");
        service.stop();
        // The first pass reaches the HTML page; page.stop then closes it, so the second pass gets
        // no answer at all. Both passes must show the error and leave no progress dialog showing.
        for (int i = 0; i < 2; i++) {
            screen.bankSpinner.setSelection(1);
            fill("100", "upi");
            screen.submitButton.performClick();
            waitFor(() -> latestAlert() != null, 3000);
            press(AlertDialog.BUTTON_POSITIVE);
            assertTrue(waitForMessage("An error occurred", 10000));
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            latestAlert().dismiss();
            page.stop(0);
        }

        // the UPI app's result can't be reported
        screen.onActivityResult(screen.paymentRequestCode, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS"));
        // Reporting the payment result also needs the server, which is now unreachable.
        assertTrue(waitForMessage("An error occurred", 10000));
        latestAlert().dismiss();

        // Choosing the bank-list mode starts a list load, which fails with its own message.
        screen.paymentSpinner.setSelection(NEFT);
        assertTrue(waitForMessage("Unable to reach the server", 10000));
    }
}
