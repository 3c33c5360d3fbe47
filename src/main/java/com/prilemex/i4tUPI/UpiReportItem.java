/*
 * Holds one row of a UPI transfer report: transaction, sender, receiver, bank, amount, fee, status
 * and remark, all kept as strings. Every value is set once by the constructor, and after that the
 * object can only be read through getters, since the class has no setters.
 */
package com.prilemex.i4tUPI;

public class UpiReportItem {
    private String trnId;
    private String trnDate;
    private String custName;
    private String senderMobile;
    private String recName;
    private String recMobile;
    private String bankName;
    private String upi;
    private String amount;
    private String channel;
    private String status;
    private String bankRefNo;
    private String fee;
    private String remark;

    /**
     * All fourteen parameters are Strings taken by position, so a caller that swaps two of them,
     * for example amount and fee, still compiles but fills the wrong fields; keep the argument
     * order the same as the parameter list.
     */
    public UpiReportItem(String trnId, String trnDate, String custName, String senderMobile,
                         String recName, String recMobile, String bankName, String upi,
                         String amount, String channel, String status, String bankRefNo,
                         String fee, String remark) {
        this.trnId = trnId;
        this.trnDate = trnDate;
        this.custName = custName;
        this.senderMobile = senderMobile;
        this.recName = recName;
        this.recMobile = recMobile;
        this.bankName = bankName;
        this.upi = upi;
        this.amount = amount;
        this.channel = channel;
        this.status = status;
        this.bankRefNo = bankRefNo;
        this.fee = fee;
        this.remark = remark;
    }

    public String getTrnId() {
        return trnId;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public String getCustName() {
        return custName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public String getRecName() {
        return recName;
    }

    public String getRecMobile() {
        return recMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public String getUpi() {
        return upi;
    }

    public String getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public String getStatus() {
        return status;
    }

    public String getBankRefNo() {
        return bankRefNo;
    }

    public String getFee() {
        return fee;
    }

    public String getRemark() {
        return remark;
    }
}
