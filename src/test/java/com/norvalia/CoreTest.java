/*
 * Checks shared app helpers under Robolectric against a RetailService started before each test,
 * with the signed-in session seeded by AppTestSupport. It covers the request envelope built from
 * stored location values, the balance refresh and table load, payment-mode loading with its
 * storage and refusal dialog, and the choice dialog's callbacks to an AttachListener. Asynchronous
 * results are polled with waitFor, which idles the main looper between checks so that posted work
 * gets to run.
 */
package com.norvalia;

import static com.prilemex.AppTestSupport.latestAlert;
import static com.prilemex.AppTestSupport.waitFor;
import static com.prilemex.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.HelperLib.DbHelper;
import com.norvalia.interfaces.AttachListener;
import com.norvalia.tasks.PaymentModeLoader;
import com.prilemex.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubservice.RetailService;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /** A screen that offers the PDF / Image choice, as TopupRequest does. */
    public static class ChoiceActivity extends AppCompatActivity implements AttachListener {
        /**
         * Each callback appends to this, so the string records calls in order: clicking item 1 and
         * then cancelling gives "1cancelled".
         */
        String picked = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Applied before super.onCreate so the activity is created with an AppCompat theme,
            // which AppCompat screens and dialogs need.
            setTheme(com.prilemex.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        public void onAttachOptionSelected(int which) {
            picked += which;
        }

        public void onSelectionCancelled() {
            picked += "cancelled";
        }
    }

    RetailService service;
    ChoiceActivity activity;

    @Before
    public void setUp() {
        // The service is started and the session seeded before the activity is built, so anything
        // the activity reads at creation already sees them.
        service = AppTestSupport.startService();
        activity = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void requestsCarryTheSessionAndTheServiceAnswersTheEnvelope() {
        LocationPrefs.setLatitude("19.07");
        LocationPrefs.setLongitude("72.87");
        LocationPrefs.setGac("12.0");
        assertEquals("<MRREQ><REQTYPE>TPBL</REQTYPE><MOBILENO>9876543210</MOBILENO><SMSPWD>1234</SMSPWD><CM>9000000001"
                + "</CM><LG>72.87</LG><LT>19.07</LT><GAC>12.0</GAC></MRREQ>", MrXmlRequests.buildCompanyRequest("TPBL", "9000000001"));

        // Emptying the balance first means the wait below passes only once the refresh has written
        // the service's answer.
        LocationPrefs.setBalance("");
        BasePage.refreshBalance(activity);
        new BasePage().loadTable(activity, DbHelper.TABLE_NAME);
        assertTrue(waitFor(() -> LocationPrefs.getBalance().equals("10000.00|5000.00"), 5000));
        // The table load also runs in the background, so its row count is polled rather than read
        // once.
        assertTrue(waitFor(() -> new DbHelper(activity).getAllRecords(DbHelper.TABLE_NAME).getCount() == 6, 5000));
    }

    @Test
    public void paymentModesAreHandedBackAndStoredOrTheRefusalShown() {
        // Holds the list the loader hands back through modes::set; it stays null until then, and
        // the wait relies on that.
        AtomicReference<ArrayList<String>> modes = new AtomicReference<>();
        new PaymentModeLoader(activity, modes::set, "ID", "NAME", true).load("GetPaymentMode");
        assertTrue(waitFor(() -> modes.get() != null, 5000));
        assertEquals(9, modes.get().size());
        assertEquals("UPI Transfer", modes.get().get(8));
        assertEquals(Integer.valueOf(8), BasePage.paymentModeMap.get("UPI Transfer"));
        android.database.Cursor stored = new DbHelper(activity).getAllRecords(DbHelper.paymentModeTable);
        assertEquals(9, stored.getCount());
        stored.moveToLast();
        assertEquals("UPI Transfer", stored.getString(stored.getColumnIndex("PaymentMode")));

        // A wrong password makes the service refuse the next request; commit writes synchronously,
        // so the second loader already sends the new value.
        activity.getSharedPreferences(LocationPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("SmsPwd", "0000").commit();
        new PaymentModeLoader(activity, modes::set, "ID", "NAME", true).load("GetPaymentMode");
        assertTrue(waitForMessage("Invalid Login Details", 5000));
    }

    @Test
    public void choiceDialogCallsTheActivityBack() {
        BasePage.showChoiceDialog(activity, new CharSequence[]{"PDF", "Image"});
        shadowOf(latestAlert().getListView()).performItemClick(1);
        BasePage.showChoiceDialog(activity, new CharSequence[]{"PDF", "Image"});
        latestAlert().cancel();
        // Dialog.cancel delivers its cancel callback through a posted message, so the looper is
        // idled before picked is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1cancelled", activity.picked);
    }
}
