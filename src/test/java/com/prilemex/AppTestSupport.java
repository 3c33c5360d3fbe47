package com.prilemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubservice.RetailService;

/** Starts the stand-in service, points the app at it and seeds the signed-in retailer, as the login would. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static RetailService startService() {
        RetailService service = RetailService.start(0);
        seed(service.url());
        return service;
    }

    /** Points the service-address setting at url and stores the retailer's session values. */
    public static void seed(String url) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                .putString("ServerUrl", url).commit();
        context.getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE).edit()
                .putString("MobileNo", "9876543210")
                .putString("SmsPwd", "1234")
                .putString("Balance", "10000.00|5000.00")
                .putString("WalletMode", "1")
                .putString("ParentFlag", "0")
                .putString("PayeeName", "Retail Wallet Admin")
                .putString("Pincode", "400001")
                .putString("Address", "Shop 1, Main Road")
                .commit();
    }

    /** Idles the main looper until the condition holds; false when the time runs out. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The clock moves as the real one does, so the screen lays itself out as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The newest dialog that is showing, or null. */
    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static AlertDialog latestAlert() {
        Dialog dialog = latestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    public static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for a showing dialog whose message contains the text. */
    public static boolean waitForMessage(String text, long millis) {
        return waitFor(() -> {
            String message = messageOf(latestDialog());
            return message != null && message.contains(text);
        }, millis);
    }
}
