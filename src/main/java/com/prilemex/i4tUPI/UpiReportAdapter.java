/*
 * Binds a list of UPI report entries into RecyclerView rows and turns any one entry into a
 * printable HTML receipt. onCreateViewHolder inflates a row, and the holder looks up its views
 * once. onBindViewHolder copies the entry into those views, colours the status by its text and
 * wires two clicks. The fee toggle flips the fee view between shown and gone. The download button
 * passes the entry to showReceipt, which builds HTML, loads it into an off-screen WebView and,
 * when loading finishes, hands that WebView to printReceipt to open the system print dialog.
 */
package com.prilemex.i4tUPI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.AppConfig.LocationPrefs;
import com.prilemex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class UpiReportAdapter extends RecyclerView.Adapter<UpiReportAdapter.UpiReportViewHolder> {
    /**
     * The adapter keeps the caller's own list, not a copy: binding, the download click and
     * getItemCount all read it, so changes to it need a RecyclerView notify call to stay in step.
     */
    ArrayList<UpiReportItem> items;
    /**
     * Used by the download click for the progress indicator, the new WebView and the print service
     * lookup.
     */
    Context context;

    public UpiReportAdapter(ArrayList<UpiReportItem> upiReportList, Context context)
    {
        this.items=upiReportList;
        this.context=context;
    }

    @Override
    public UpiReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.dmrupi_upi_report_item, parent, false);
        return new UpiReportViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(UpiReportViewHolder holder,  @SuppressLint("RecyclerView") final int position)
    {
        // The position is used as a direct index, so items must still match what the RecyclerView
        // was last told about.
        UpiReportItem upiReportItem=items.get(position);
        holder.trnIdText.setText(upiReportItem.getTrnId());
        holder.trnDateText.setText(upiReportItem.getTrnDate());
        holder.custNameText.setText(upiReportItem.getCustName());
        holder.senderMobileText.setText(upiReportItem.getSenderMobile());
        // The UPI id goes into the view held as bankAcModeText, and the channel into
        // transferTypeText; the layout ids decide where each value appears on screen.
        holder.bankAcModeText.setText(upiReportItem.getUpi());
        holder.transferTypeText.setText(upiReportItem.getChannel());
        holder.amountText.setText(upiReportItem.getAmount());
        holder.recNameText.setText(upiReportItem.getRecName());
        holder.bankNameText.setText(upiReportItem.getBankName());
        holder.statusText.setText(upiReportItem.getStatus());
        holder.refNoText.setText(upiReportItem.getBankRefNo());
        // Binding puts the fee back to the layout's shown state, so a recycled row does not keep
        // the previous entry's toggle.
        holder.feeText.setText(upiReportItem.getFee());
        holder.feeText.setVisibility(View.VISIBLE);
        holder.feeToggleText.setText("Hide Fees");
        holder.remarkText.setText(upiReportItem.getRemark());

        // A new listener replaces the previous entry's on every bind; it reads the fee view's
        // current visibility, so the first tap hides the fee if the layout starts it visible, and
        // shows it otherwise.
        holder.feeToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.feeText.getVisibility() == View.VISIBLE) {
                    holder.feeText.setVisibility(View.GONE);
                    holder.feeToggleText.setText("Show Fees");
                } else {
                    holder.feeText.setVisibility(View.VISIBLE);
                    holder.feeToggleText.setText("Hide Fees");
                }
            }
        });

        // Matching ignores case, so "success" and "SUCCESS" both give dark green rgb(0,100,0). A
        // status matching none of these words takes the plain colour of the amount beside it.
        // getStatus must not return null here.
        if (upiReportItem.getStatus().equalsIgnoreCase("PENDING"))
            holder.statusText.setTextColor(Color.BLUE);
        else  if (upiReportItem.getStatus().equalsIgnoreCase("Success"))
            holder.statusText.setTextColor(Color.rgb(0,100,0));
        else  if (upiReportItem.getStatus().equalsIgnoreCase("Failed"))
            holder.statusText.setTextColor(Color.RED);
        else  if(upiReportItem.getStatus().equalsIgnoreCase("Hold"))
            holder.statusText.setTextColor(Color.rgb(204,204,0));
        else if(upiReportItem.getStatus().equalsIgnoreCase("Refunded"))
            holder.statusText.setTextColor(Color.MAGENTA);
        else if(upiReportItem.getStatus().equalsIgnoreCase("Under Queue"))
            holder.statusText.setTextColor(Color.CYAN);
        else if(upiReportItem.getStatus().equalsIgnoreCase("Initiated"))
            holder.statusText.setTextColor(Color.rgb(200,51,2));
        else
            holder.statusText.setTextColor(holder.amountText.getTextColors());


        // Uses the position captured at bind time, so the receipt shows whatever entry sits at
        // that index in items when the button is tapped.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReceipt(context,items.get(position));
            }
        });
    }
    private WebView printWebView;
    /**
     * Sends the loaded page to the system print service as a job named Document with default
     * attributes. Each step is gated on the SDK level that introduced its API: KitKat for
     * PrintManager and Lollipop for the one-argument createPrintDocumentAdapter, which print needs.
     */
    private void printReceipt(Context context, WebView webView) {
        PrintManager printManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }
        PrintDocumentAdapter printAdapter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
        }
    }
    /**
     * Shows the shared progress indicator, builds the receipt HTML and loads it into a new WebView
     * that is never attached to a window. Printing and hiding the progress both happen in
     * onPageFinished, so this method returns before anything prints.
     */
    public void showReceipt(Context context, UpiReportItem item) {

        BasePage.showProgressDialog(context);

        WebView webView = new WebView(context);
        // The client is set before loadDataWithBaseURL so that this load's completion reaches
        // onPageFinished, the only place the progress indicator is hidden.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                printReceipt(context, view);
                BasePage.closeProgressDialog();
                printWebView = null;
            }
        });

        // The stamp under the address is the current time in the Asia/Calcutta zone when the
        // receipt is printed, not the transaction time.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
        int y = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added; January becomes 0 + 1 = 1.
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);

        int h = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);

        // Fields are joined without zero padding: with d=5, m=3, h=9, min=7 and s=3, the text is
        // "5/3/" + y + " 9:7:3".
        String dr = d + "/" + m + "/" + y + " " + h + ":" + min + ":" + s;
        String address = LocationPrefs.getAddress() + "<br/> at " + dr;

        // A print-only stylesheet sets zero page margins. A centred table holds the asset logo, a
        // title, a bordered 280px table of label and value rows, and the address line. Item values
        // are concatenated straight into the markup. An empty bank name or bank reference prints
        // as --, while other empty values print as blank cells. getBankName and getBankRefNo must
        // not return null, because isEmpty is called on them.
        String result = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head>"
                + "<title></title>" + "<style type=\"text/css\" media=\"print\">"
                + "@page { size: auto; margin: 0mm; } html { background-color: #FFFFFF; margin: 0px; }"

                + "</style>" + "<style type=\"text/css\">"
                + ".auto-style2 { text-align: justify; }"
                + ".auto-style4 { text-align: right; height: 2px; margin-top: 0px; }"
                + "tr { border-bottom: 1px solid black; border-collapse: collapse; }"
                + ".newStyle1 { font-family: Georgia, 'Times New Roman', Times, serif; }"
                + ".newStyle2 { border-collapse: collapse; }" + "</style>" + "</head><body>"
                + "<table style=\"width:auto; margin:0 auto; border:none; height:100%;\">"
                + "<tr style=\"border:none;\"><td class=\"auto-style2\" style=\"text-align:center;\">" +
                "<img alt='logo' src='file:///android_asset/images/icon.png' style='width:150px;height:100px;'/></td></tr>"
                + "<tr style='border:none;'><td style='text-align:center;'><h4><b><font color='blue'><i>"
                + "PAYMENT RECEIPT" + "</i></font></b></h4></td></tr>"
                + "<tr><td><table style='width:280px; padding:5px; border:1px solid black; border-radius:10px; margin:auto;'>"
                + "<tr><td class='newStyle2' style='font-size:12px;'>Txn ID</td><td>:</td><td style='font-size:12px;'>"+item.getTrnId()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Txn Date</td><td>:</td><td style='font-size:12px;'>"+item.getTrnDate()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Customer Name</td><td>:</td><td style='font-size:12px;'>"+item.getCustName()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Customer Mobile</td><td>:</td><td style='font-size:12px;'>"+item.getSenderMobile()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Recipient Name</td><td>:</td><td style='font-size:12px;'>"+item.getRecName()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Recipient Mobile</td><td>:</td><td style='font-size:12px;'>"+item.getRecMobile()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Bank Name</td><td>:</td><td style='font-size:12px;'>"+(item.getBankName().isEmpty() ? "--" : item.getBankName())+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>UPI</td><td>:</td><td style='font-size:12px;'>"+item.getUpi()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Amount</td><td>:</td><td style='font-size:12px;'>"+item.getAmount()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Channel</td><td>:</td><td style='font-size:12px;'>"+item.getChannel()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Status</td><td>:</td><td style='font-size:12px;'>"+item.getStatus()+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Bank Ref No</td><td>:</td><td style='font-size:12px;'>"+(item.getBankRefNo().isEmpty() ? "--" : item.getBankRefNo())+"</td>"
                + "</tr><tr><td class='newStyle2' style='font-size:12px;'>Remarks</td><td>:</td><td style='font-size:12px;'>"+item.getRemark()+"</td></tr>"
                + "</table></td></tr>"
                + "<tr><td style='text-align:center;'><font class='newStyle1'>" + address + "</font></td></tr>"
                + "</table>" + "</body></html>";

        // Loads the markup as UTF-8 HTML with no base or history URL; completion fires the
        // client's onPageFinished, which starts the print.
        webView.loadDataWithBaseURL(null, result, "text/HTML", "UTF-8", null);
        printWebView = webView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views so each bind sets text without searching the view hierarchy again.
     */
    public class UpiReportViewHolder extends RecyclerView.ViewHolder{
        TextView trnIdText;
        TextView trnDateText;
        TextView custNameText;
        TextView recNameText;
        TextView amountText;
        TextView bankNameText;
        TextView statusText;
        TextView feeText;
        TextView feeToggleText;
        TextView remarkText;
        TextView senderMobileText;
        TextView bankAcModeText;
        TextView transferTypeText;
        TextView refNoText;

        Button downloadButton;
        /**
         * Every id must exist in dmrupi_upi_report_item; a missing one leaves its field null, and
         * the matching setText in onBindViewHolder then throws.
         */
        public UpiReportViewHolder(View itemView) {
            super(itemView);
            this.trnIdText=itemView.findViewById(R.id.mt_trnid);
            this.trnDateText=itemView.findViewById(R.id.mt_trndate);
            this.custNameText=itemView.findViewById(R.id.mt_cust_name);
            this.recNameText=itemView.findViewById(R.id.mt_rec_name);
            this.amountText =itemView.findViewById(R.id.mt_amount);
            this.bankNameText=itemView.findViewById(R.id.mt_bank_name);
            this.statusText=itemView.findViewById(R.id.mt_status);
            this.feeText=itemView.findViewById(R.id.mt_trnfee);
            this.feeToggleText=itemView.findViewById(R.id.transactionfeetxt);
            this.remarkText=itemView.findViewById(R.id.mt_remark);
            this.senderMobileText=itemView.findViewById(R.id.mt_sender_mobno);
            this.bankAcModeText=itemView.findViewById(R.id.mt_bank_ac_mode);
            this.transferTypeText=itemView.findViewById(R.id.mt_transfertype);
            this.refNoText=itemView.findViewById(R.id.mt_refno);
            this.downloadButton=itemView.findViewById(R.id.download_btn);
        }
    }
}
