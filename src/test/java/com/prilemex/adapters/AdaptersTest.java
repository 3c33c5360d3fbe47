/*
 * Robolectric tests for the app's list and spinner adapters. Each test gives an adapter a short
 * list of records, mounts it in a real ListView or Spinner inside a bare AppCompatActivity, forces
 * a layout and reads the TextViews back by id. assertRows checks the first two rows, then rebinds
 * the second row's view to position 0 to prove that recycled views are reused and overwritten.
 * assertSpinner checks the closed view and freshly inflated drop-down rows. The complaint test
 * rebinds one row across three records to check the status colour chosen from the status text.
 */
package com.prilemex.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppConfig.ComplaintRecord;
import com.norvalia.AppConfig.DescItem;
import com.norvalia.AppConfig.LedgerRecord;
import com.norvalia.AppConfig.OutstandingRecord;
import com.norvalia.AppConfig.PlanItem;
import com.norvalia.AppConfig.ServiceItem;
import com.norvalia.AppConfig.TransactionRecord;
import com.prilemex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * A new activity for each test. The adapters are built with it, and the list or spinner
     * becomes its content view.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so setContentView and
        // layout behave as they would on a device.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static void layout(View view) {
        // Exact 480 by 4000 pixel specs. The height is large enough for the ListView to create a
        // child for every record used here (at most three), so getChildAt(0) and getChildAt(1) are
        // not null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /**
     * ids and texts are paired by index. texts must have at least as many entries as ids, or the
     * loop throws ArrayIndexOutOfBoundsException; extra texts are ignored.
     */
    private static void assertRow(View row, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }

    /** Shows the adapter in a ListView set as the screen: each row shows its record, a recycled row is rebound. */
    private ListView assertRows(ArrayAdapter<?> adapter, int[] ids, String[] first, String[] second) {
        ListView listView = new ListView(activity);
        // The list is made the content view so it is attached to a window before it is measured
        // and laid out.
        activity.setContentView(listView);
        listView.setAdapter(adapter);
        layout(listView);
        assertRow(listView.getChildAt(0), ids, first);
        assertRow(listView.getChildAt(1), ids, second);
        // The second row is passed back as convertView for position 0. assertSame requires the
        // adapter to return that very view, and the next check requires every field to be
        // overwritten with the first record, so a field left unbound would still show the second
        // record.
        View row = listView.getChildAt(1);
        assertSame(row, adapter.getView(0, row, listView));
        assertRow(row, ids, first);
        return listView;
    }

    @Test
    public void listAdaptersBindRowsAndRebindRecycledRows() {
        // Each record's constructor arguments must appear unchanged, in the order of the id array.
        // For example, the first ledger row shows Topup, 01/02/2024, 500.00 credit, 0.00 debit and
        // a 1500.00 balance.
        assertRows(new LedgerListAdapter(activity, R.layout.ledger_list_row, list(
                        new LedgerRecord("Topup", "01/02/2024", "500.00", "0.00", "1500.00"),
                        new LedgerRecord("Recharge", "02/02/2024", "0.00", "99.00", "1401.00"))),
                new int[] {R.id.particulars, R.id.trndate, R.id.credit, R.id.debit, R.id.bal},
                new String[] {"Topup", "01/02/2024", "500.00", "0.00", "1500.00"},
                new String[] {"Recharge", "02/02/2024", "0.00", "99.00", "1401.00"});
        assertRows(new OutstandingListAdapter(activity, R.layout.outstanding_list_row, list(
                        new OutstandingRecord("Sharma Stores", "M101", "1000", "800", "50", "250"),
                        new OutstandingRecord("Patel Mobiles", "M102", "2000", "1500", "100", "600"))),
                new int[] {R.id.firm, R.id.mcode, R.id.receivedValue, R.id.refillValue, R.id.debitvalue, R.id.outstandingValue},
                new String[] {"Sharma Stores", "M101", "1000", "800", "50", "250"},
                new String[] {"Patel Mobiles", "M102", "2000", "1500", "100", "600"});
        assertRows(new TransactionListAdapter(activity, R.layout.transaction_list_row, list(
                        new TransactionRecord("T1", "01/02/2024", "9000000001", "100.00", "IMPS", "Success", "Paid", "BR1", "HDFC"),
                        new TransactionRecord("T2", "02/02/2024", "9000000002", "250.00", "NEFT", "Failed", "Declined", "BR2", "SBI"))),
                new int[] {R.id.trn_id, R.id.trn_date, R.id.cust_no, R.id.amount, R.id.service_type, R.id.status,
                        R.id.remarks, R.id.bank_refno, R.id.bank_code},
                new String[] {"T1", "01/02/2024", "9000000001", "100.00", "IMPS", "Success", "Paid", "BR1", "HDFC"},
                new String[] {"T2", "02/02/2024", "9000000002", "250.00", "NEFT", "Failed", "Declined", "BR2", "SBI"});
    }

    @Test
    public void complaintRowsBindAndColourStatusByText() {
        // Three records give one of each status case: Pending, COMPLETED and rejected, written in
        // mixed letter case.
        ComplaintListAdapter adapter = new ComplaintListAdapter(activity, R.layout.complaint_list_row, list(
                new ComplaintRecord("C1", "Recharge", "No credit", "01/02/2024", "Checked", "Pending"),
                new ComplaintRecord("C2", "Transfer", "Late", "02/02/2024", "Refunded", "COMPLETED"),
                new ComplaintRecord("C3", "Topup", "Wrong", "03/02/2024", "Declined", "rejected")));
        // Description and reply are expected with their label prefixes, such as "Description :No
        // credit"; the other fields appear unchanged.
        ListView listView = assertRows(adapter,
                new int[] {R.id.c_id, R.id.c_type, R.id.description, R.id.cdate, R.id.reply, R.id.status},
                new String[] {"C1", "Recharge", "Description :No credit", "01/02/2024", "Reply :Checked", "Pending"},
                new String[] {"C2", "Transfer", "Description :Late", "02/02/2024", "Reply :Refunded", "COMPLETED"});
        // Expected status colours by position: blue for Pending, green for COMPLETED, red for
        // rejected.
        int[] colours = {Color.BLUE, Color.GREEN, Color.RED};
        View row = listView.getChildAt(0);
        // Counts down from 2 so that the same row, first bound to C1 (blue), is rebound to red,
        // then green, then blue. Each step changes the colour, so a colour kept from the previous
        // bind would fail the assert.
        for (int i = 2; i >= 0; i--) {
            adapter.getView(i, row, listView);
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.status)).getCurrentTextColor());
        }
    }

    /** Shows the adapter in a Spinner: the closed view and the drop-down rows carry the texts. */
    private void assertSpinner(ArrayAdapter<?> adapter, String first, String second) {
        Spinner spinner = new Spinner(activity);
        activity.setContentView(spinner);
        spinner.setAdapter(adapter);
        // getSelectedView exists only after layout, so the spinner is laid out here and again
        // after setSelection(1) to rebuild the closed view for the second item.
        layout(spinner);
        assertEquals(first, ((TextView) spinner.getSelectedView().findViewById(R.id.desc)).getText().toString());
        spinner.setSelection(1);
        layout(spinner);
        assertEquals(second, ((TextView) spinner.getSelectedView().findViewById(R.id.desc)).getText().toString());
        // A null convertView makes the adapter inflate a new drop-down row, so drop-down binding
        // is checked apart from the closed view.
        assertEquals(first, ((TextView) adapter.getDropDownView(0, null, spinner).findViewById(R.id.desc)).getText().toString());
        assertEquals(second, ((TextView) adapter.getDropDownView(1, null, spinner).findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void descAdaptersShowTheirFieldInSpinner() {
        assertSpinner(new PlanDescAdapter(activity, R.layout.listview_raw,
                list(new PlanItem("Rs 199 - 28 days"), new PlanItem("Rs 399 - 56 days"))), "Rs 199 - 28 days", "Rs 399 - 56 days");
        assertSpinner(new ServiceDescAdapter(activity, R.layout.listview_raw,
                list(new ServiceItem("Mobile"), new ServiceItem("DTH"))), "Mobile", "DTH");
        // One DescItem list feeds three adapters. Each adapter shows a different constructor
        // argument in R.id.desc: the first, the second or the third.
        ArrayList<DescItem> descs = list(new DescItem("IMPS", "Instant", "Charged 1%"),
                new DescItem("NEFT", "Batch", "Charged 0.5%"));
        assertSpinner(new TxnDescAdapter(activity, R.layout.listview_raw, descs), "IMPS", "NEFT");
        assertSpinner(new TxnDetailDescAdapter(activity, R.layout.listview_raw, descs), "Instant", "Batch");
        assertSpinner(new TxnRemarkDescAdapter(activity, R.layout.listview_raw, descs), "Charged 1%", "Charged 0.5%");
    }
}
