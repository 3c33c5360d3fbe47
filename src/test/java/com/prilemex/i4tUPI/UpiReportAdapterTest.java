/*
 * Robolectric tests for UpiReportAdapter bound to two UPI report items in a RecyclerView. One test
 * checks each row's text fields, the status colour and the show/hide fee toggle. The other drives
 * the download button through the receipt HTML to a print job. Two shadows keep what the adapter
 * hands to WebView and PrintManager in static fields, which setUp clears before each test.
 * Printing is expected only after the page finishes, so the test fires onPageFinished itself and
 * idles the main looper before checking the job and the progress dialog.
 */
package com.prilemex.i4tUPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilemex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UpiReportAdapterTest.RecordingWebView.class, UpiReportAdapterTest.RecordingPrintManager.class})
public class UpiReportAdapterTest {

    /** Keeps the last WebView given HTML, so a test can reach an off-screen receipt page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so the test can reach it without a reference to the view. It holds the real
         * WebView, not the shadow.
         */
        public static WebView last;
        @RealObject
        WebView real;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // Calling super keeps ShadowWebView's record of the loaded data, which the test later
            // reads through getLastLoadDataWithBaseURL.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            last = real;
        }
    }

    /** Keeps the name of the last job handed to the print service (Robolectric has no print service). */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        public static String lastJob;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            lastJob = printJobName;
            // Returns null instead of a PrintJob; the test only checks the job name.
            return null;
        }
    }

    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        // The static recorders outlive a single test, so they are reset here so that no test sees
        // another test's WebView or job.
        RecordingWebView.last = null;
        RecordingPrintManager.lastJob = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commit writes synchronously, so the address is stored before the adapter is created. The
        // receipt test expects this address in the HTML.
        activity.getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE).edit()
                .putString("Address", "Shop 1, Main Road").commit();
        // The second item has an empty bank name, an empty ref number and a lower-case pending
        // status, which exercises the blank-field and status-colour cases.
        ArrayList<UpiReportItem> items = new ArrayList<>(Arrays.asList(
                new UpiReportItem("U1", "01/02/2024", "Ravi Kumar", "9000000001", "Asha", "9000000005",
                        "HDFC Bank", "asha@upi", "150.00", "UPI", "Success", "BR77", "2.00", "Paid"),
                new UpiReportItem("U2", "02/02/2024", "Mina Shah", "9000000002", "Ravi", "9000000006",
                        "", "ravi@upi", "80.00", "UPI", "pending", "", "1.00", "Awaiting bank")));
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        recyclerView.setAdapter(new UpiReportAdapter(items, activity));
        // An exact 480 by 8000 layout gives both items a view holder;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 8000);
    }

    private View row(int position) {
        // Throws NullPointerException if the position has no laid-out holder.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void rowsBindTogglesFeeAndColourStatus() {
        int[] ids = {R.id.mt_trnid, R.id.mt_trndate, R.id.mt_cust_name, R.id.mt_sender_mobno, R.id.mt_rec_name,
                R.id.mt_bank_name, R.id.mt_bank_ac_mode, R.id.mt_amount, R.id.mt_transfertype, R.id.mt_status,
                R.id.mt_refno, R.id.mt_trnfee, R.id.mt_remark};
        // In the rows the empty bank name and ref number stay empty text, while the receipt
        // checked below shows -- for them.
        String[][] texts = {
                {"U1", "01/02/2024", "Ravi Kumar", "9000000001", "Asha", "HDFC Bank", "asha@upi", "150.00", "UPI",
                        "Success", "BR77", "2.00", "Paid"},
                {"U2", "02/02/2024", "Mina Shah", "9000000002", "Ravi", "", "ravi@upi", "80.00", "UPI",
                        "pending", "", "1.00", "Awaiting bank"}};
        // Each row's fields must match its item's values in id order. The sixth constructor
        // argument, the receiver's mobile number, has no id here, so the rows are not checked for
        // it.
        for (int p = 0; p < 2; p++) {
            for (int i = 0; i < ids.length; i++) {
                assertEquals(texts[p][i], text(row(p), ids[i]).getText().toString());
            }
        }
        // Success is expected in rgb(0, 100, 0) and pending in blue.
        assertEquals(Color.rgb(0, 100, 0), text(row(0), R.id.mt_status).getCurrentTextColor());
        assertEquals(Color.BLUE, text(row(1), R.id.mt_status).getCurrentTextColor());

        // Fees start visible, with the toggle reading Hide Fees. Each click flips both the fee
        // visibility (VISIBLE to GONE and back) and the label.
        TextView fee = text(row(0), R.id.mt_trnfee);
        TextView toggle = text(row(0), R.id.transactionfeetxt);
        assertEquals(View.VISIBLE, fee.getVisibility());
        assertEquals("Hide Fees", toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.GONE, fee.getVisibility());
        assertEquals("Show Fees", toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.VISIBLE, fee.getVisibility());
        assertEquals("Hide Fees", toggle.getText().toString());
    }

    @Test
    public void downloadPrintsReceiptAndClosesProgress() {
        // Row 1 is the item with blank bank fields, so the receipt's -- placeholders get checked.
        row(1).findViewById(R.id.download_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must be showing while the receipt page has not finished.
        assertTrue(progress.isShowing());

        WebView webView = RecordingWebView.last;
        assertNotNull(webView);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // Each value must be the whole content of a table cell. The value is also the assert
        // message, so a failure names the missing field.
        for (String value : new String[] {"U2", "02/02/2024", "Mina Shah", "9000000002", "Ravi", "9000000006",
                "ravi@upi", "80.00", "pending", "Awaiting bank"}) {
            assertTrue(value, html.contains(">" + value + "</td>"));
        }
        assertTrue(html.contains("Bank Name</td><td>:</td><td style='font-size:12px;'>--</td>"));
        assertTrue(html.contains("Bank Ref No</td><td>:</td><td style='font-size:12px;'>--</td>"));
        // (?s) lets .* cross line breaks. After the stored address, the timestamp allows a one- or
        // two-digit day, month, hour, minute and second and a four-digit year.
        assertTrue(html.matches("(?s).*Shop 1, Main Road<br/> at \\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}<.*"));

        // Nothing may be printed before the page finishes loading.
        assertNull(RecordingPrintManager.lastJob);
        // Robolectric does not render pages, so the finish callback is fired by hand on the client
        // the adapter installed.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        // Runs everything queued on the main looper, so work posted from the callback has
        // completed before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Document", RecordingPrintManager.lastJob);
        assertFalse(progress.isShowing());
    }
}
