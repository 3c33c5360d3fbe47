/*
 * Base activity for the money-transfer screens that adds a printable payment receipt and two
 * fixed-style dialogs. showPaymentReceipt renders the transaction details into HTML inside an
 * off-screen WebView. When that page finishes loading, the WebView client prints it through the
 * platform print service, closes the shared progress dialog and drops the stored WebView
 * reference. showErrorDialog and showSuccessDialog each build a non-cancelable dialog titled from
 * AppSettings, with a single OK button whose handler does nothing.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeDialogBuilder;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.norvalia.ActivityHelper;
import com.norvalia.BasePage;
import com.norvalia.AppConfig.AppSettings;
import com.norvalia.AppConfig.LocationPrefs;
import com.norvalia.location.LocationActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Extends LocationActivity; onCreate runs the parent's setup before ActivityHelper.init.
 */
public class DMRCMNBasePage extends LocationActivity {
    /**
     * Holds the receipt WebView from the moment its page starts loading until onPageFinished sets
     * it back to null.
     */
    private WebView receiptView;

    /**
     * Sends the WebView's rendered content to the system print dialog as a job named "Document"
     * with default print attributes.
     */
    private void printWebView(Context context, WebView view) {
        PrintManager manager = null;
        // The print service is fetched from API 19 on, but the adapter and the print call both
        // need API 21. So on API 19 and 20 the manager is fetched and no job is started, and below
        // 19 nothing happens at all.
        if (Build.VERSION.SDK_INT >= 19) {
            manager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        }

        PrintDocumentAdapter adapter = null;
        if (Build.VERSION.SDK_INT >= 21) {
            // createPrintDocumentAdapter with a job-name argument exists only from API 21.
            adapter = view.createPrintDocumentAdapter("Document");
        }
        if (Build.VERSION.SDK_INT >= 21) {
            manager.print("Document", adapter, new PrintAttributes.Builder().build());
        }
    }

    /**
     * Callers must pass the twelve strings in this order. bankRefNo comes first but appears near
     * the bottom of the receipt, after the transaction date. The method returns while the page is
     * still loading, and printing happens later in onPageFinished.
     */
    public void showPaymentReceipt(Context context, String bankRefNo, String trnId, String senderName,
                                   String senderMobile, String beneficiaryName, String reserved, String accountNo,
                                   String amount, String txnDate, String status, String txnMode) {
        // The WebView is never attached to a layout; it only renders the page so it can be
        // printed.
        WebView view = new WebView(context);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView loadedView, String url) {
                printWebView(context, loadedView);
                // Closes the shared BasePage progress dialog only after the print request has been
                // handed to the print service.
                BasePage.closeProgressDialog();
                receiptView = null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The footer time is taken in the Asia/Calcutta zone whatever the device zone is.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Parts are joined with colons and no zero padding. Day 5, month 3 at 9:07:03 gives
        // 5:3:<year>:9:7:3, placed after the stored address and a line break.
        String footerText = LocationPrefs.getAddress() + "<br/> at " + String.valueOf(day) + ":" + String.valueOf(month) + ":" + String.valueOf(year) + ":" +
                calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                calendar.get(Calendar.SECOND);

        // The print stylesheet sets zero margins on the page and the html element. The logo is
        // read from the app's assets at images/icon.png. The rows are Trn ID, Sender Name, Sender
        // Mobile, Beneficiary Name, Account, Amount, Transaction Date, Bank Ref No, Status and
        // Transaction Mode, followed by the footer line.
        String html = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title>" +
                "<style type=\"text/css\" media=\"print\">\n" +
                "        @page {\n            size: auto; /* auto is the initial value */\n            margin: 0mm; /* this affects the margin in the printer settings */\n        }\n\n" +
                "        html {\n            background-color: #FFFFFF;\n            margin: 0px; /* this affects the margin on the html before sending to printer */\n        }\n    </style>\n" +
                "    <style type=\"text/css\">\n        .auto-style2 {\n            text-align: justify;\n        }\n\n" +
                "        .auto-style4 {\n            text-align: right;\n            height: 2px;\n            margin-top: 0px;\n        }\n\n" +
                "        tr {\n            border-bottom: 1px solid black;\n            border-collapse: collapse;\n        }\n\n" +
                "        \u200b.newStyle1 {\n            font-family: Georgia, \"Times New Roman\", Times, serif;\n        }\n\n" +
                "        .newStyle2 {\n            border-collapse: collapse;\n        }\n    </style>\n" +
                "</head>\n<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n            </td>\n        </tr>\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                "                <div style=\"height: 15px; width:100%;\">\n" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                    </h4>\n                </div>\n            </td>\n        </tr>\n" +
                "        <tr>\n            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                   <tr style=\"border: 0px;\">\n                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trnId + "</td>\n" +
                "                    </tr>\n                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtSN\" style=\"font-size: 14px;\">" + senderName + "</td>\n" +
                "                    </tr>\n                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + senderMobile + "</td>\n" +
                "                    </tr>\n                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + beneficiaryName + "</td>\n" +
                "                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + accountNo + "</td>\n" +
                "                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + amount + "</td>\n" +
                "                    </tr>\n                    </tr>\n                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + txnDate + "</td>\n" +
                "                    </tr>\n                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + bankRefNo + "</td>\n" +
                "                    </tr>\n                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + status + "</td>\n" +
                "                    </tr>\n                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + txnMode + "</td>\n" +
                "                    </tr>\n                </table>\n            </td>\n        </tr>\n" +
                "        <tr>\n            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + footerText + "</span> </font>\n" +
                "            </td>\n        </tr>\n" +
                "    </table>\n</body>\n</html>";

        // With a null base URL, the string is loaded as the page itself; loading is asynchronous
        // and ends in onPageFinished above.
        view.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
        // Stored after loading starts, and cleared later by onPageFinished. A second call before
        // the first page finishes replaces the reference.
        receiptView = view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The parent's setup must run before ActivityHelper.init is given this activity.
        super.onCreate(bundle);
        ActivityHelper.init(this);
    }

    /**
     * Shows a modal error dialog with the title from AppSettings, the error colour and icon, and
     * one OK button. setCancelable(false) keeps back presses and outside touches from closing it.
     */
    public void showErrorDialog(Context context, String message) {
        AwesomeDialogBuilder<AwesomeErrorDialog> builder = new AwesomeErrorDialog(context);
        builder.setTitle(AppSettings.getDialogTitle());
        AwesomeErrorDialog dialog = builder.setMessage(message)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(false);
        dialog.setButtonText(context.getString(R.string.dialog_ok_button));
        dialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
        dialog.setButtonText(context.getString(R.string.dialog_ok_button));
        // The click handler is empty, so pressing OK triggers no further action here.
        dialog.setErrorButtonClick(() -> { });
        dialog.show();
    }

    /**
     * Same shape as the error dialog, with the success colour and icon and white OK text. Its
     * empty click handler suits messages that need no follow-up.
     */
    public void showSuccessDialog(Context context, String message) {
        AwesomeDialogBuilder<AwesomeSuccessDialog> builder = new AwesomeSuccessDialog(context);
        builder.setTitle(AppSettings.getDialogTitle());
        AwesomeSuccessDialog dialogOk = builder.setMessage(message)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                .setCancelable(false);
        dialogOk.setPositiveButtonText(context.getString(R.string.dialog_ok_button));
        dialogOk.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
        dialogOk.setPositiveButtonTextColor(R.color.white);
        dialogOk.setPositiveButtonClick(() -> { });
        dialogOk.show();
    }
}
