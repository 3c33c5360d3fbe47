/*
 * Holds one beneficiary as read from the BLIST entries in a service reply. readList sets every
 * field, but only the ID, bank name, name, IFSC and account number can be read back, because the
 * other fields have setters and no getters.
 */
package com.solritra.TPDMR.model;

public class Beneficiary {

    private String beneficiaryId;
    private String bankId;
    private String bankName;
    private String name;
    private String mobile;
    private String ifsc;
    private String accountNo;
    /**
     * Comes from VER as a number, while impsVerified keeps IVER as text; readList throws if VER is
     * not numeric.
     */
    private int verified;
    private String impsVerified;

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setImpsVerified(String impsVerified) {
        this.impsVerified = impsVerified;
    }
}
