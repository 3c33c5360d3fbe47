/*
 * Checks that the base page's error and success dialogs show the given message with white OK text
 * and close when OK is clicked, each one read back as the newest alert.
 */
package com.solritra.dmrcmnmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.prilemex.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DMRCMNBasePageTest {

    private DMRCMNBasePage page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(DMRCMNBasePage.class).setup().get();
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
        // White text comes either from a text colour the page sets or from the dialog stub, which
        // falls back to white when only a background colour is set.
        assertEquals(Color.WHITE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dismissal runs before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
