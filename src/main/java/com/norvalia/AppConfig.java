/*
 * Holds settings for the whole process and plain data holders shared across screens. The top-level
 * static fields are not final, so any class may change them, and they return to their initial
 * values whenever the process starts again. Every field of the nested record classes is a String,
 * stored as passed in, so parsing and formatting are left to callers. LocationPrefs and
 * AppSettings reach SharedPreferences and resources through AppController's instance, so they only
 * work after the Application's onCreate has run.
 */
package com.norvalia;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

    // "2" = DMR transfers confirmed by an OTP sent to the customer
    public static String serviceType = "1";
    /**
     * Public and not final, so a caller matching a result must compare with the same value that
     * was used to start the pick.
     */
    public static int imagePickRequestCode = 633;
    /**
     * Shared mutable state: any screen may reassign these, and every reader in the process sees
     * the latest write.
     */
    public static int currentMenuLevel = 4;
    public static int rtMenuLevel = 4;

    /**
     * Immutable complaint row; all six values are fixed at construction and exposed only through
     * getters.
     */
    public static class ComplaintRecord {
        private final String complaintId, complaintType, description, complaintDate, reply, status;

        public ComplaintRecord(String complaintId, String complaintType, String description, String complaintDate, String reply, String status) {
            this.complaintId = complaintId;
            this.complaintType = complaintType;
            this.description = description;
            this.complaintDate = complaintDate;
            this.reply = reply;
            this.status = status;
        }

        public String getComplaintId() { return complaintId; }
        public String getComplaintType() { return complaintType; }
        public String getDescription() { return description; }
        public String getComplaintDate() { return complaintDate; }
        public String getReply() { return reply; }
        public String getStatus() { return status; }
    }

    /**
     * Immutable ledger line; credit, debit and balance stay text, so summing or sorting them
     * requires the caller to parse them first.
     */
    public static class LedgerRecord {
        private final String particulars, trnDate, credit, debit, balance;

        public LedgerRecord(String particulars, String trnDate, String credit, String debit, String balance) {
            this.particulars = particulars;
            this.trnDate = trnDate;
            this.credit = credit;
            this.debit = debit;
            this.balance = balance;
        }

        public String getParticulars() { return particulars; }
        public String getTrnDate() { return trnDate; }
        public String getCredit() { return credit; }
        public String getDebit() { return debit; }
        public String getBalance() { return balance; }
    }

    /**
     * Immutable per-member summary; the four values are strings and are not checked against each
     * other here.
     */
    public static class OutstandingRecord {
        private final String firmName, memberCode, receivedValue, refillValue, debitValue, outstandingValue;

        public OutstandingRecord(String firmName, String memberCode, String receivedValue, String refillValue, String debitValue, String outstandingValue) {
            this.firmName = firmName;
            this.memberCode = memberCode;
            this.receivedValue = receivedValue;
            this.refillValue = refillValue;
            this.debitValue = debitValue;
            this.outstandingValue = outstandingValue;
        }

        public String getFirmName() { return firmName; }
        public String getMemberCode() { return memberCode; }
        public String getReceivedValue() { return receivedValue; }
        public String getRefillValue() { return refillValue; }
        public String getDebitValue() { return debitValue; }
        public String getOutstandingValue() { return outstandingValue; }
    }

    /**
     * BaseActivity.openRechargeStatus fills this from TRNID, TRNDATE, CUSTNO, AMOUNT, SERVICETYPE,
     * STATUS, REMARKS, BANKREFNO and BANKCODE in constructor order, so reordering the parameters
     * would silently swap values.
     */
    public static class TransactionRecord {
        private final String trnId, trnDate, custNo, amount, serviceType, status, remarks, bankRefNo, bankCode;

        public TransactionRecord(String trnId, String trnDate, String custNo, String amount, String serviceType, String status, String remarks, String bankRefNo, String bankCode) {
            this.trnId = trnId;
            this.trnDate = trnDate;
            this.custNo = custNo;
            this.amount = amount;
            this.serviceType = serviceType;
            this.status = status;
            this.remarks = remarks;
            this.bankRefNo = bankRefNo;
            this.bankCode = bankCode;
        }

        public String getTrnId() { return trnId; }
        public String getTrnDate() { return trnDate; }
        public String getCustNo() { return custNo; }
        public String getAmount() { return amount; }
        public String getServiceType() { return serviceType; }
        public String getStatus() { return status; }
        public String getRemarks() { return remarks; }
        public String getBankRefNo() { return bankRefNo; }
        public String getBankCode() { return bankCode; }
    }

    /**
     * Holder whose only data is one description string.
     */
    public static class PlanItem {
        private final String description;

        public PlanItem(String description) {
            this.description = description;
        }

        public String getDescription() { return description; }
    }

    /**
     * Holder whose only data is one description string.
     */
    public static class ServiceItem {
        private final String description;

        public ServiceItem(String description) {
            this.description = description;
        }

        public String getDescription() { return description; }
    }

    /**
     * Immutable triple of description, detail and remark, stored without null checks.
     */
    public static class DescItem {
        private final String description, detail, remark;

        public DescItem(String description, String detail, String remark) {
            this.description = description;
            this.detail = detail;
            this.remark = remark;
        }

        public String getDescription() { return description; }
        public String getDetail() { return detail; }
        public String getRemark() { return remark; }
    }

    /**
     * Mutable bean filled through setters; bankId, bankName and accountNo stay null until set,
     * while upiId starts as an empty string.
     */
    public static class BankInfo {
        private String bankId, bankName, accountNo;
        private String upiId = "";

        public String getBankId() { return bankId; }
        public void setBankId(String bankId) { this.bankId = bankId; }
        public String getBankName() { return bankName; }
        public void setBankName(String bankName) { this.bankName = bankName; }
        public String getAccountNo() { return accountNo; }
        public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
        public String getUpiId() { return upiId; }
        public void setUpiId(String upiId) { this.upiId = upiId; }
    }

    /** The signed-in retailer's values and the last location fix, stored by the login and LocationActivity. */
    public static class LocationPrefs {
        /**
         * BaseActivity.signOut clears the file with this name, so every key below is wiped on
         * sign-out.
         */
        public static final String PREFS = "LocationPrefs";

        /**
         * Looked up on each call instead of being cached here; Android returns the same
         * SharedPreferences object for a given name, so repeated lookups stay cheap.
         */
        private static SharedPreferences prefs() {
            return AppController.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        /**
         * Every key is stored as a string, even numeric ones such as WalletMode.
         */
        private static String get(String key, String def) {
            return prefs().getString(key, def);
        }

        private static void set(String key, String value) {
            // apply updates the in-memory values at once, so a following get sees the new value,
            // and writes to disk in the background.
            prefs().edit().putString(key, value).apply();
        }

        /**
         * With an empty default, callers cannot tell a value that was never stored from one stored
         * as empty.
         */
        public static String getMobileNo() { return get("MobileNo", ""); }
        public static String getSmsPwd() { return get("SmsPwd", ""); }
        public static String getLongitude() { return get("Longitude", ""); }
        public static String getLatitude() { return get("Latitude", ""); }
        public static String getGac() { return get("Gac", ""); }
        public static String getMemberCode() { return get("MemberCode", ""); }
        public static String getLoginLogId() { return get("LoginLogId", ""); }
        public static String getAddress() { return get("Address", ""); }
        public static String getPincode() { return get("Pincode", ""); }
        /**
         * BasePage.refreshBalance writes the two wallet balances joined by "|", for example
         * "150.00|20.00"; empty until the first successful refresh.
         */
        public static String getBalance() { return get("Balance", ""); }
        /**
         * Defaults to "0" rather than an empty string when never stored.
         */
        public static String getParentFlag() { return get("ParentFlag", "0"); }
        /**
         * Parses the stored text: with nothing stored, the default "1" gives 1; stored text that
         * is not an integer makes Integer.parseInt throw NumberFormatException.
         */
        public static int getWalletMode() { return Integer.parseInt(get("WalletMode", "1")); }
        public static String getPayeeName() { return get("PayeeName", ""); }
        public static String getStatusCode() { return get("StatusCode", ""); }
        public static String getStatusMessage() { return get("StatusMessage", ""); }

        public static void setStatusCode(String value) { set("StatusCode", value); }
        public static void setStatusMessage(String value) { set("StatusMessage", value); }
        public static void setBalance(String value) { set("Balance", value); }
        public static void setLatitude(String value) { set("Latitude", value); }
        public static void setLongitude(String value) { set("Longitude", value); }
        /**
         * Gac holds the accuracy LocationActivity stores with each fix.
         */
        public static void setGac(String value) { set("Gac", value); }
    }

    public static class AppSettings {

        /**
         * Read from the "AppSettings" file on each call, falling back to the built-in address;
         * callers append a service file name such as "Service.asmx", so a stored URL must end with
         * "/".
         */
        public static String getServerUrl() {
            return AppController.getInstance().getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
                    .getString("ServerUrl", "https://www.rechargeportal.example/mRechargeWSA/");
        }

        public static String getAppName() {
            return AppController.getInstance().getString(com.prilemex.R.string.app_name);
        }

        /**
         * Same text as the app_name resource.
         */
        public static String getDialogTitle() {
            return getAppName();
        }

        /**
         * Returns the resource id, not a loaded drawable.
         */
        public static int getAppIcon() {
            return com.prilemex.R.drawable.app_icon;
        }

        /**
         * Fixed English text, not read from string resources, so it is not translated.
         */
        public static String getOtpDialogDetail() {
            return "Enter the OTP sent to the customer's mobile number";
        }
    }
}
