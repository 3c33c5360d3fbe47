package com.solritra.dmrcmnmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;
import com.prilemex.AppTestSupport;
import com.prilemex.i4tUPI.UpiReportAdapterTest.RecordingPrintManager;
import com.prilemex.i4tUPI.UpiReportAdapterTest.RecordingWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, RecordingPrintManager.class})
public class DMRCMNBasePageTest {

    private DMRCMNBasePage page;

    @Before
    public void setUp() {
        RecordingWebView.last = null;
        RecordingPrintManager.lastJob = null;
        page = Robolectric.buildActivity(DMRCMNBasePage.class).setup().get();
        page.getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE).edit()
                .putString("Address", "Shop 1, Main Road").commit();
    }

    @Test
    public void paymentReceiptIsPrintedAndProgressClosed() {
        BasePage.showProgressDialog(page);
        Dialog progress = ShadowDialog.getLatestDialog();
        page.showPaymentReceipt(page, "BR55", "D7", "Ravi Kumar", "9000000002", "Asha Rao", "",
                "123456789012", "500.00", "02/02/2024 10:15", "Success", "IMPS");

        WebView webView = RecordingWebView.last;
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        for (String value : new String[] {"BR55", "D7", "Ravi Kumar", "9000000002", "Asha Rao", "123456789012",
                "500.00", "02/02/2024 10:15", "Success", "IMPS"}) {
            assertTrue(value, html.contains("px;\">" + value + "</td>"));
        }
        assertTrue(html.matches("(?s).*Shop 1, Main Road<br/> at \\d{1,2}:\\d{1,2}:\\d{4}:\\d{1,2}:\\d{1,2}:\\d{1,2}<.*"));

        assertTrue(progress.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Document", RecordingPrintManager.lastJob);
        assertFalse(progress.isShowing());
    }

    @Test
    public void errorAndSuccessDialogsShowMessageAndClose() {
        page.showErrorDialog(page, "Kindly Provide Sender City");
        assertDialog("Kindly Provide Sender City");
        page.showSuccessDialog(page, "Customer Enrolled Successfully");
        assertDialog("Customer Enrolled Successfully");
    }

    private static void assertDialog(String message) {
        AlertDialog dialog = AppTestSupport.latestAlert();
        assertEquals(message, AppTestSupport.messageOf(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
