/*
 * Builds the XML request strings the app sends, one static method per request kind, each returning
 * a single MRREQ element assembled by plain string concatenation. Most builders write REQTYPE
 * first, then the mobile number and SMS password read from LocationPrefs at call time, then the
 * elements specific to that request in a fixed order. Some also append longitude, latitude and
 * GAC, either from LocationPrefs or from the caller's arguments. Login, forgot password, member
 * registration, member enquiry, change PIN and transfer status supply identity differently. The
 * class holds no state of its own, so the stored preference values must be in place before any
 * builder that reads them is called.
 */
package com.norvalia;

import android.text.TextUtils;

import com.norvalia.AppConfig.LocationPrefs;

/**
 * Has no fields, and every method is static and returns a new String, so each result depends only
 * on its arguments plus what LocationPrefs returns during that call. Two calls with identical
 * arguments can differ if the stored values change in between. Element order inside each string
 * comes from the concatenation itself, so reordering the pieces changes the output. If the stored
 * mobile number or SMS password is null, the trim call on it throws NullPointerException, which
 * means every builder that reads them needs both to be set.
 */
public class MrXmlRequests {

    // Build XML-based params for various request types.
    // These helpers replicate the exact XML formatting used in MRREQ requests.

    public static String buildLocationRequest(String reqType, String cNo, String lng, String lat, String gac) {
        // reqType, lng, lat and gac are appended untrimmed, while cNo is trimmed. A null cNo
        // therefore throws NullPointerException, but a null lng becomes the literal text null, as
        // in <LNG>null</LNG>. Location here comes from the arguments, unlike the CM-based builders
        // further down, which read it from LocationPrefs.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CNO>" + cNo.trim()
                + "</CNO><LNG>" + lng
                + "</LNG><LAT>" + lat
                + "</LAT><GAC>" + gac
                + "</GAC></MRREQ>";
    }

    /**
     * amount is a double and is rendered by Java's default double-to-string conversion. 250
     * becomes 250.0, and 12500000 becomes 1.25E7 because values of 10^7 or more switch to
     * scientific notation. wt is written as plain int digits.
     */
    public static String buildDebitRequest(String memberCode, double amount, String reason, int wt) {
        // memberCode and reason are trimmed, so either one throws if null. reason is not passed
        // through htmlEncode, so its text goes into REASON verbatim.
        return "<MRREQ><REQTYPE>DEB</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MEMBERCODE>" + memberCode.trim()
                + "</MEMBERCODE><AMOUNT>" + amount
                + "</AMOUNT><REASON>" + reason.trim()
                + "</REASON><WT>" + wt
                + "</WT></MRREQ>";
    }

    /**
     * Only the two name fields go through TextUtils.htmlEncode, which replaces characters such as
     * <, >, & and quotes with entities. For example, a first name " Tom & Co " is trimmed and then
     * encoded to Tom &amp; Co.
     */
    public static String buildCustomerVerifyRequest(String reqType, String mobNo, String firstName, String lastName, String pin, String otp) {
        // mobNo, pin and otp are appended as given, without trimming, so a null one yields the
        // text null. Null names, by contrast, throw on trim.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MOBNO>" + mobNo
                + "</MOBNO><FNM>" + TextUtils.htmlEncode(firstName.trim())
                + "</FNM><LNM>" + TextUtils.htmlEncode(lastName.trim())
                + "</LNM><PIN>" + pin
                + "</PIN><OTP>" + otp
                + "</OTP></MRREQ>";
    }

    /**
     * The parameters run fromDate, toDate, memberCode, wt, but the elements come out as
     * MEMBERCODE, FDT, TDT, WT.
     */
    public static String buildLedgerRequest(String fromDate, String toDate, String memberCode, int wt) {
        // memberCode is not trimmed, so a null becomes <MEMBERCODE>null</MEMBERCODE>. The dates
        // are trimmed and must be non-null.
        return "<MRREQ><REQTYPE>LEDGER</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MEMBERCODE>" + memberCode
                + "</MEMBERCODE><FDT>" + fromDate.trim()
                + "</FDT><TDT>" + toDate.trim()
                + "</TDT><WT>" + wt
                + "</WT></MRREQ>";
    }

    /**
     * amount is a String here, unlike the double amounts in the debit, top-up and recharge
     * builders. It is therefore sent exactly as the caller formatted it, apart from trimming.
     */
    public static String buildTransferRequest(String reqType, String amount, int channel, String cMobNo, String rMobNo, String pin) {
        // Elements follow the order CMOBNO, RMOBNO, AMT, CHNL, PIN whatever the parameter order.
        // pin is the one text field left untrimmed, and channel is written as int digits.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CMOBNO>" + cMobNo.trim()
                + "</CMOBNO><RMOBNO>" + rMobNo.trim()
                + "</RMOBNO><AMT>" + amount.trim()
                + "</AMT><CHNL>" + channel
                + "</CHNL><PIN>" + pin
                + "</PIN></MRREQ>";
    }

    // --- booking status request builder
    public static String buildBookingStatusRequest(String reqType, String bookingId) {
        // Unlike several builders above, this one trims reqType, so a padded value such as " XY "
        // is sent as XY. bookingId must be non-null.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><BKID>" + bookingId.trim()
                + "</BKID></MRREQ>";
    }

    /**
     * status is an int and is printed as digits. mobNo comes early among the parameters, but its
     * MOBNO element is placed after SNDR.
     */
    public static String buildSenderReportRequest(String reqType, String fromDate, String toDate, int status, String mobNo, String senderName, String accountNo) {
        // Only senderName is HTML-encoded. Every String argument is trimmed, so a null in any of
        // them throws before a string is produced.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><FDT>" + fromDate.trim()
                + "</FDT><TDT>" + toDate.trim()
                + "</TDT><ST>" + status
                + "</ST><SNDR>" + TextUtils.htmlEncode(senderName.trim())
                + "</SNDR><MOBNO>" + mobNo.trim()
                + "</MOBNO><ACNO>" + accountNo.trim()
                + "</ACNO></MRREQ>";
    }

    // --- transaction list (GTL)
    public static String buildTransactionListRequest(String memberCode, String fromDate, String toDate) {
        // REQTYPE is fixed to GTL. All three arguments are trimmed, so none may be null.
        return "<MRREQ><REQTYPE>GTL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MEMBERCODE>" + memberCode.trim()
                + "</MEMBERCODE><FDT>" + fromDate.trim()
                + "</FDT><TDT>" + toDate.trim()
                + "</TDT></MRREQ>";
    }

    // --- bill payment builder (with location)
    public static String buildBillPaymentRequest(String reqType, String amount, int channel, String cMobNo, String bId, String lng, String lat, String gac, String pin) {
        // The trimmed fields are cMobNo, bId, amount and pin. The coordinates lng, lat and gac are
        // copied untrimmed from the arguments and close the request after PIN, so a null
        // coordinate appears as the text null.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CMOBNO>" + cMobNo.trim()
                + "</CMOBNO><BID>" + bId.trim()
                + "</BID><AMT>" + amount.trim()
                + "</AMT><CHNL>" + channel
                + "</CHNL><PIN>" + pin.trim()
                + "</PIN><LNG>" + lng
                + "</LNG><LAT>" + lat
                + "</LAT><GAC>" + gac
                + "</GAC></MRREQ>";
    }

    // --- transaction report request
    public static String buildTransactionReportRequest() {
        // Takes no arguments, so the output depends only on the stored mobile number and SMS
        // password.
        return "<MRREQ><REQTYPE>GTRL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- bank account add/edit builder
    public static String buildBankAccountRequest(String reqType, String cm, String bn, String bkId, String accountNo, String ifsc) {
        // cm, accountNo and ifsc are trimmed, while bn and bkId are inserted as given. bkId is a
        // String here, whereas buildBankDetailsRequest takes it as an int.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm.trim()
                + "</CM><BN>" + bn
                + "</BN><BKID>" + bkId
                + "</BKID><ACNO>" + accountNo.trim()
                + "</ACNO><IFSC>" + ifsc.trim()
                + "</IFSC></MRREQ>";
    }

    // --- TRL report builder
    public static String buildTrialReportRequest(String fromDate, String toDate, int status) {
        // Always sends an empty MEMBERCODE element instead of omitting it, so the element sequence
        // stays MEMBERCODE, FDT, TDT, ST. status is written as int digits.
        return "<MRREQ><REQTYPE>TRL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MEMBERCODE></MEMBERCODE><FDT>" + fromDate.trim()
                + "</FDT><TDT>" + toDate.trim()
                + "</TDT><ST>" + status
                + "</ST></MRREQ>";
    }

    // --- transaction status request builder
    public static String buildTransactionStatusRequest(String reqType, String fromDate, String toDate, int status, String rMobNo, String sMobNo, String trnId) {
        // The parameters arrive as rMobNo then sMobNo, but the output writes SMN (from sMobNo)
        // before RMN (from rMobNo). Swapping the two arguments at a call site would swap the
        // values of those elements. Every String argument is trimmed.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><FDT>" + fromDate.trim()
                + "</FDT><TDT>" + toDate.trim()
                + "</TDT><ST>" + status
                + "</ST><SMN>" + sMobNo.trim()
                + "</SMN><RMN>" + rMobNo.trim()
                + "</RMN><TRNID>" + trnId.trim()
                + "</TRNID></MRREQ>";
    }

    // --- offline bill payment builder
    public static String buildOfflineBillPaymentRequest(String opCode, String custNo, String billNo, String name, String mobile, String email, String amount) {
        // All seven arguments are trimmed and none is HTML-encoded, including name and email. A
        // null in any of them throws NullPointerException.
        return "<MRREQ><REQTYPE>OBP</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><OPCODE>" + opCode.trim()
                + "</OPCODE><CUSTNO>" + custNo.trim()
                + "</CUSTNO><BILLNO>" + billNo.trim()
                + "</BILLNO><NAME>" + name.trim()
                + "</NAME><MOBILE>" + mobile.trim()
                + "</MOBILE><EMAIL>" + email.trim()
                + "</EMAIL><AMOUNT>" + amount.trim()
                + "</AMOUNT></MRREQ>";
    }

    // --- get member list (GML)
    public static String buildMemberListRequest() {
        // No arguments. REQTYPE is fixed to GML and only the credential pair follows.
        return "<MRREQ><REQTYPE>GML</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- WAREQ message request builder
    public static String buildWaRequest(String msg) {
        // msg is trimmed but not encoded, so its text lands inside MSG verbatim.
        return "<MRREQ><REQTYPE>WAREQ</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MSG>" + msg.trim()
                + "</MSG></MRREQ>";
    }

    // --- bank details request builder
    public static String buildBankDetailsRequest(String reqType, String cm, String bn, int bkId, String accountNo, String ifsc, String bmn) {
        // Mixes fields from the arguments with location read from LocationPrefs via getLongitude,
        // getLatitude and getGac, appended as LG, LT and GAC. bkId is an int printed as digits. bn
        // and accountNo are untrimmed, while cm, ifsc and bmn are trimmed.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm.trim()
                + "</CM><BN>" + bn
                + "</BN><BKID>" + bkId
                + "</BKID><ACNO>" + accountNo
                + "</ACNO><IFSC>" + ifsc.trim()
                + "</IFSC><BMN>" + bmn.trim()
                + "</BMN><LG>" + LocationPrefs.getLongitude()
                + "</LG><LT>" + LocationPrefs.getLatitude()
                + "</LT><GAC>" + LocationPrefs.getGac()
                + "</GAC></MRREQ>";
    }

    // --- recipient builder (CM and RNO)
    public static String buildRecipientRequest(String reqType, String cm, String rNo) {
        // Both cm and rNo are trimmed. The LG, LT and GAC tail comes from the stored preferences,
        // not from parameters, so a caller cannot supply different coordinates through this
        // method.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm.trim()
                + "</CM><RNO>" + rNo.trim()
                + "</RNO><LG>" + LocationPrefs.getLongitude()
                + "</LG><LT>" + LocationPrefs.getLatitude()
                + "</LT><GAC>" + LocationPrefs.getGac()
                + "</GAC></MRREQ>";
    }

    // --- company request builder (CM only)
    public static String buildCompanyRequest(String reqType, String cm) {
        // Same shape as buildRecipientRequest without the RNO element. Only cm is taken from the
        // caller.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm.trim()
                + "</CM><LG>" + LocationPrefs.getLongitude()
                + "</LG><LT>" + LocationPrefs.getLatitude()
                + "</LT><GAC>" + LocationPrefs.getGac()
                + "</GAC></MRREQ>";
    }

    // --- OTP verification builder (CM, RNO, OTP)
    public static String buildOtpVerifyRequest(String reqType, String cm, String rNo, String otp) {
        // Here cm and rNo are inserted untrimmed, unlike in buildRecipientRequest, and only otp is
        // trimmed. A null cm therefore prints as null instead of throwing.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm
                + "</CM><RNO>" + rNo
                + "</RNO><OTP>" + otp.trim()
                + "</OTP><LG>" + LocationPrefs.getLongitude()
                + "</LG><LT>" + LocationPrefs.getLatitude()
                + "</LT><GAC>" + LocationPrefs.getGac()
                + "</GAC></MRREQ>";
    }

    // --- transaction OTP builder (TID, OTP)
    public static String buildTransactionOtpRequest(String reqType, String tId, String otp) {
        // After the credential pair come only TID and OTP, both trimmed. reqType is left
        // untrimmed, which is the one difference from buildTransactionVerifyRequest.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><TID>" + tId.trim()
                + "</TID><OTP>" + otp.trim()
                + "</OTP></MRREQ>";
    }

    // --- transaction builder (TID)
    public static String buildTransactionCancelRequest(String reqType, String tId) {
        // reqType is not trimmed here, so surrounding spaces reach REQTYPE unchanged.
        // buildTransactionQueryRequest emits the same elements with a trimmed reqType.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><TID>" + tId.trim()
                + "</TID></MRREQ>";
    }

    // --- customer update builder
    public static String buildCustomerUpdateRequest(String reqType, String customerNo, String fName, String lName, String ad1, String ad2, String ad3, String pc, String city, String state) {
        // The names are trimmed and then encoded. ad1, ad2, ad3, city and state are encoded
        // without trimming, so their leading or trailing spaces survive. customerNo and pc are
        // neither trimmed nor encoded. The location tail is read from LocationPrefs.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CUSTOMERNO>" + customerNo
                + "</CUSTOMERNO><FNAME>" + TextUtils.htmlEncode(fName.trim())
                + "</FNAME><LNAME>" + TextUtils.htmlEncode(lName.trim())
                + "</LNAME><AD1>" + TextUtils.htmlEncode(ad1)
                + "</AD1><AD2>" + TextUtils.htmlEncode(ad2)
                + "</AD2><AD3>" + TextUtils.htmlEncode(ad3)
                + "</AD3><PC>" + pc
                + "</PC><CITY>" + TextUtils.htmlEncode(city)
                + "</CITY><STATE>" + TextUtils.htmlEncode(state)
                + "</STATE><LG>" + LocationPrefs.getLongitude()
                + "</LG><LT>" + LocationPrefs.getLatitude()
                + "</LT><GAC>" + LocationPrefs.getGac()
                + "</GAC></MRREQ>";
    }

    // --- payment mode builder (CM, RNO, AMT, MODE, LG, LT, GAC)
    public static String buildPaymentModeRequest(String reqType, String amount, int mode, String cm, String rNo, String lg, String lt, String gac) {
        // Unlike the other CM/RNO builders, this one takes location from the lg, lt and gac
        // arguments rather than from LocationPrefs. mode is an int printed as digits, and cm, rNo
        // and amount are trimmed.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm.trim()
                + "</CM><RNO>" + rNo.trim()
                + "</RNO><AMT>" + amount.trim()
                + "</AMT><MODE>" + mode
                + "</MODE><LG>" + lg
                + "</LG><LT>" + lt
                + "</LT><GAC>" + gac
                + "</GAC></MRREQ>";
    }

    // --- GNL builder
    public static String buildNetLedgerRequest() {
        // No arguments. REQTYPE is fixed to GNL, with only the credentials after it.
        return "<MRREQ><REQTYPE>GNL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- GWAM builder
    public static String buildGlobalLedgerRequest() {
        // No arguments. Identical in layout to buildNetLedgerRequest except that REQTYPE is GWAM.
        return "<MRREQ><REQTYPE>GWAM</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- e-commerce order status builder
    public static String buildEcomOrderStatusRequest(String ordId, String ordDate) {
        // ordId and ordDate are appended as given, without trimming, so a null value prints as the
        // text null.
        return "<MRREQ><REQTYPE>ECOS</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><ORDID>" + ordId
                + "</ORDID><ORDDATE>" + ordDate
                + "</ORDDATE></MRREQ>";
    }

    // --- MO builder; member code and WT are sent only when a member code is given
    public static String buildMemberOrderRequest(String mCode, int wt) {
        // Only a null mCode selects the short form. An empty string takes the second branch and
        // still sends both elements: mCode "" with wt 2 gives <MCODE></MCODE><WT>2</WT>. wt plays
        // no part when mCode is null.
        if (mCode == null) {
            return "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD></MRREQ>";
        } else {
            // mCode is inserted without trimming, so any padding is sent as is.
            return "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><MCODE>" + mCode
                    + "</MCODE><WT>" + wt
                    + "</WT></MRREQ>";
        }
    }

    // --- change password builder (CHPAS)
    public static String buildChangePasswordRequest(String oldPwd, String newPwd) {
        // Both passwords are trimmed and then HTML-encoded. A new password containing & is written
        // as &amp; inside NEWPWD.
        return "<MRREQ><REQTYPE>CHPAS</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><OLDPWD>" + TextUtils.htmlEncode(oldPwd.trim())
                + "</OLDPWD><NEWPWD>" + TextUtils.htmlEncode(newPwd.trim())
                + "</NEWPWD></MRREQ>";
    }

    // --- forgot password builder (FORPAS) - uses explicit MOBILENO and SMSPWD
    public static String buildForgotPasswordRequest(String mobNo, String smsPwd, String email) {
        // Does not read LocationPrefs at all. MOBILENO and SMSPWD come from the arguments, so this
        // request can be built while no credentials are stored. All three arguments are trimmed.
        return "<MRREQ><REQTYPE>FORPAS</REQTYPE><MOBILENO>" + mobNo.trim()
                + "</MOBILENO><SMSPWD>" + smsPwd.trim()
                + "</SMSPWD><EMAIL>" + email.trim()
                + "</EMAIL></MRREQ>";
    }

    // --- plan list builder (SDDP)
    public static String buildPlanListRequest(int sddp) {
        // REQTYPE is fixed to GPL, and the int sddp is written as the SDDP element.
        return "<MRREQ><REQTYPE>GPL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><SDDP>" + sddp
                + "</SDDP></MRREQ>";
    }

    // --- generic builder: REQTYPE/MOBILENO/SMSPWD only (trimmed reqType)
    public static String buildSimpleRequest(String reqType) {
        // buildTypeOnlyRequest, buildBasicRequest, buildMinimalRequest, and buildTypedRequest with
        // type 0 return the same string for the same reqType. buildPlainRequest differs only in
        // that it does not trim reqType.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- PPB builder (STV always 0)
    public static String buildPpbRequest(String cMobNo, double amount, String opCode) {
        // STV is hard-coded to 0. The double amount uses default formatting, so 99.5 stays 99.5
        // and 10 becomes 10.0.
        return "<MRREQ><REQTYPE>PPB</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><OPCODE>" + opCode.trim()
                + "</OPCODE><CMOBNO>" + cMobNo.trim()
                + "</CMOBNO><AMT>" + amount
                + "</AMT><STV>0</STV></MRREQ>";
    }

    // --- MRCH builder
    public static String buildMobileRechargeRequest(String cMobNo, double amount, String stv, String opCode) {
        // Same layout as buildPpbRequest, except that STV comes from the trimmed stv argument.
        // buildDthRechargeRequest matches it, with CID in place of CMOBNO.
        return "<MRREQ><REQTYPE>MRCH</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><OPCODE>" + opCode.trim()
                + "</OPCODE><CMOBNO>" + cMobNo.trim()
                + "</CMOBNO><AMT>" + amount
                + "</AMT><STV>" + stv.trim()
                + "</STV></MRREQ>";
    }

    // --- add bank account builder (CM, RNM, BKID, RMNO, ACNO, IFSC, LG, LT, GAC)
    public static String buildBankAccountAddRequest(String reqType, String cm, String rnm, String rmNo, String accountNo, String ifsc, int bkId) {
        // bkId is the last parameter, but its BKID element comes right after RNM. Only rnm is
        // HTML-encoded, and the LG, LT and GAC tail comes from LocationPrefs.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm.trim()
                + "</CM><RNM>" + TextUtils.htmlEncode(rnm.trim())
                + "</RNM><BKID>" + bkId
                + "</BKID><RMNO>" + rmNo.trim()
                + "</RMNO><ACNO>" + accountNo.trim()
                + "</ACNO><IFSC>" + ifsc.trim()
                + "</IFSC><LG>" + LocationPrefs.getLongitude()
                + "</LG><LT>" + LocationPrefs.getLatitude()
                + "</LT><GAC>" + LocationPrefs.getGac()
                + "</GAC></MRREQ>";
    }

    // --- RED builder
    public static String buildRedeemRequest(double amount) {
        // The double amount goes through default conversion. 0.1 shows as 0.1, but 20000000
        // appears as 2.0E7.
        return "<MRREQ><REQTYPE>RED</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><AMT>" + amount
                + "</AMT></MRREQ>";
    }

    // --- company otp builder (CM, OTP, LG, LT, GAC)
    public static String buildCompanyOtpRequest(String reqType, String cm, String otp) {
        // cm and otp are both trimmed. The shape is buildCompanyRequest with an OTP element
        // inserted before the stored location tail.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm.trim()
                + "</CM><OTP>" + otp.trim()
                + "</OTP><LG>" + LocationPrefs.getLongitude()
                + "</LG><LT>" + LocationPrefs.getLatitude()
                + "</LT><GAC>" + LocationPrefs.getGac()
                + "</GAC></MRREQ>";
    }

    // --- transaction verify builder (TID, OTP)
    public static String buildTransactionVerifyRequest(String reqType, String tId, String otp) {
        // Same elements as buildTransactionOtpRequest, but reqType is trimmed here.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><TID>" + tId.trim()
                + "</TID><OTP>" + otp.trim()
                + "</OTP></MRREQ>";
    }

    // --- CMS request builder: handles optional CDATE when CID empty
    public static String buildCmsRequest(String cId, String cDate) {
        // Exactly one of CID and CDATE carries a value. The check calls equals on the untrimmed
        // cId, so only a truly empty string picks the CDATE branch. A cId made only of spaces
        // takes the else branch and, after trimming, sends both elements empty. A null cId throws
        // NullPointerException at equals.
        if (cId.equals("")) {
            // cDate is used only in this branch and must be non-null here.
            return "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><CID></CID><CDATE>" + cDate.trim()
                    + "</CDATE></MRREQ>";
        } else {
            // cDate is ignored in this branch, so it may be null when cId is non-empty.
            return "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><CID>" + cId.trim()
                    + "</CID><CDATE></CDATE></MRREQ>";
        }
    }

    // --- member registration builder (MREG) - assembles a detailed XML and returns plain XML string
    public static String buildMemberRegistrationRequest(String fName, String firm, String lName, String mobile, String email, String groupId, String patternId, String scmId, String panNo, String aadharNo, String stId, String pc) {
        // Has no MOBILENO or SMSPWD. The registering member is identified by REGBY, taken from
        // LocationPrefs.getMemberCode, which must be non-null for the trim. MNAME, REFMOBILE and
        // MTYPE are always empty. scmId is the only argument not trimmed, and no field is
        // HTML-encoded.
        return "<MRREQ><REQTYPE>MREG</REQTYPE>"
                + "<REGBY>" + LocationPrefs.getMemberCode().trim() + "</REGBY>"
                + "<FIRM>" + firm.trim() + "</FIRM>"
                + "<FNAME>" + fName.trim() + "</FNAME>"
                + "<MNAME></MNAME>"
                + "<LNAME>" + lName.trim() + "</LNAME>"
                + "<MOBILE>" + mobile.trim() + "</MOBILE>"
                + "<EMAIL>" + email.trim() + "</EMAIL>"
                + "<REFMOBILE></REFMOBILE>"
                + "<MTYPE></MTYPE>"
                + "<GROUPID>" + groupId.trim() + "</GROUPID>"
                + "<PATTERNID>" + patternId.trim() + "</PATTERNID>"
                + "<SCMID>" + scmId + "</SCMID>"
                + "<PANNO>" + panNo.trim() + "</PANNO>"
                + "<AADHARNO>" + aadharNo.trim() + "</AADHARNO>"
                + "<STID>" + stId.trim() + "</STID>"
                + "<PC>" + pc.trim() + "</PC></MRREQ>";
    }

    // --- change mobile builder (CHMOB)
    public static String buildChangeMobileRequest(String oldMob, String newMob) {
        // Both numbers are trimmed and required. REQTYPE is fixed to CHMOB.
        return "<MRREQ><REQTYPE>CHMOB</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><OLDMOB>" + oldMob.trim()
                + "</OLDMOB><NEWMOB>" + newMob.trim()
                + "</NEWMOB></MRREQ>";
    }

    // --- scheme list builder (GMSL)
    public static String buildMessageSchemeListRequest() {
        // SCMFOR is fixed at 3, so callers cannot choose another value through this method.
        return "<MRREQ><REQTYPE>GMSL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><SCMFOR>3</SCMFOR></MRREQ>";
    }

    // --- complaint builder (CMP)
    public static String buildComplaintRequest(String cType, String cDtl) {
        // cDtl is trimmed and then HTML-encoded, while cType is only trimmed.
        return "<MRREQ><REQTYPE>CMP</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CTYPE>" + cType.trim()
                + "</CTYPE><CDTL>" + TextUtils.htmlEncode(cDtl.trim())
                + "</CDTL></MRREQ>";
    }

    // --- service builder (SID)
    public static String buildServiceStatusRequest(String reqType, String sId) {
        // reqType is trimmed, but sId is inserted untrimmed, so a null sId prints as null.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><SID>" + sId
                + "</SID></MRREQ>";
    }

    // --- booking cancel builder (HTCL)
    public static String buildBookingCancelRequest(String bkId, String cId) {
        // Both bkId and cId are trimmed, so both are required.
        return "<MRREQ><REQTYPE>HTCL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><BKID>" + bkId.trim()
                + "</BKID><CID>" + cId.trim()
                + "</CID></MRREQ>";
    }

    // --- service list builder (GSL)
    public static String buildServiceListRequest() {
        // No arguments. REQTYPE is fixed to GSL.
        return "<MRREQ><REQTYPE>GSL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- DRCH builder
    public static String buildDthRechargeRequest(String cId, double amount, String stv, String opCode) {
        // opCode, cId and stv are trimmed. amount is a double with default formatting, so 150
        // becomes 150.0.
        return "<MRREQ><REQTYPE>DRCH</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><OPCODE>" + opCode.trim()
                + "</OPCODE><CID>" + cId.trim()
                + "</CID><AMT>" + amount
                + "</AMT><STV>" + stv.trim()
                + "</STV></MRREQ>";
    }

    // --- TPR builder
    public static String buildTransferPayoutRequest(String payMode, String amount, String bId, String rem, String wt, String ot, String acNo, String fn, String ft, String fi) {
        // All ten arguments, including wt, are Strings and are trimmed, so none may be null. The
        // elements run FN, then FI, then FT, while the parameters run fn, ft, fi, so the last two
        // are written in the opposite order from their position in the call.
        return "<MRREQ><REQTYPE>TPR</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><PAYMODE>" + payMode.trim()
                + "</PAYMODE><AMOUNT>" + amount.trim()
                + "</AMOUNT><BID>" + bId.trim()
                + "</BID><REM>" + rem.trim()
                + "</REM><WT>" + wt.trim()
                + "</WT><OT>" + ot.trim()
                + "</OT><ACNO>" + acNo.trim()
                + "</ACNO><FN>" + fn.trim()
                + "</FN><FI>" + fi.trim()
                + "</FI><FT>" + ft.trim()
                + "</FT></MRREQ>";
    }

    // --- DATR builder
    public static String buildDetailedBookingRequest(String sId, String btId, String ctId, String oId, String lId, String tc, String fn, String ln, String adr, String pc, String city, String stId, String cm, String ce) {
        // sId is the only untrimmed argument; every other one is trimmed. None is HTML-encoded,
        // including names and address.
        return "<MRREQ><REQTYPE>DATR</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><SID>" + sId
                + "</SID><BTID>" + btId.trim()
                + "</BTID><CTID>" + ctId.trim()
                + "</CTID><OID>" + oId.trim()
                + "</OID><LID>" + lId.trim()
                + "</LID><TC>" + tc.trim()
                + "</TC><FN>" + fn.trim()
                + "</FN><LN>" + ln.trim()
                + "</LN><ADR>" + adr.trim()
                + "</ADR><PC>" + pc.trim()
                + "</PC><CITY>" + city.trim()
                + "</CITY><STID>" + stId.trim()
                + "</STID><CM>" + cm.trim()
                + "</CM><CE>" + ce.trim()
                + "</CE></MRREQ>";
    }

    // --- TRA builder
    public static String buildTransactionActionRequest(String orderId, String amount, String action, String wt, String rem) {
        // rem is optional: null produces an empty REM element, and any non-null value is trimmed.
        // For example, rem null gives <REM></REM>, and rem " late " gives <REM>late</REM>. Both
        // branches keep REM before WT, and every other argument is required.
        if (rem == null) {
            return "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><ORDERID>" + orderId.trim()
                    + "</ORDERID><AMOUNT>" + amount.trim()
                    + "</AMOUNT><ACTION>" + action.trim()
                    + "</ACTION><REM></REM><WT>" + wt.trim()
                    + "</WT></MRREQ>";
        } else {
            return "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><ORDERID>" + orderId.trim()
                    + "</ORDERID><AMOUNT>" + amount.trim()
                    + "</AMOUNT><ACTION>" + action.trim()
                    + "</ACTION><REM>" + rem.trim()
                    + "</REM><WT>" + wt.trim()
                    + "</WT></MRREQ>";
        }
    }

    // --- DAGOL builder
    public static String buildAgentOrderListRequest(String sId, String btId, String ctId) {
        // sId is untrimmed, while btId and ctId are trimmed. The element order matches the
        // parameter order.
        return "<MRREQ><REQTYPE>DAGOL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><SID>" + sId
                + "</SID><BTID>" + btId.trim()
                + "</BTID><CTID>" + ctId.trim()
                + "</CTID></MRREQ>";
    }

    // --- topup builder
    public static String buildTopupRequest(String memberCode, double amount, int wt, String gv) {
        // amount is a double with default formatting, so 500 becomes 500.0. wt is an int, while gv
        // is a trimmed String placed last.
        return "<MRREQ><REQTYPE>TOPUP</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MEMBERCODE>" + memberCode.trim()
                + "</MEMBERCODE><AMOUNT>" + amount
                + "</AMOUNT><WT>" + wt
                + "</WT><GV>" + gv.trim()
                + "</GV></MRREQ>";
    }

    // --- pattern builder (PATID)
    public static String buildPatternRequest(String reqType, int patId) {
        // reqType is trimmed, and patId is written as int digits.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><PATID>" + patId
                + "</PATID></MRREQ>";
    }

    // --- SMS status builder (SERSMSCODE left empty when "0")
    public static String buildSmsStatusRequest(String reqType, String fromDate, String toDate, String serSmsCode, String status) {
        // The comparison is against the untrimmed serSmsCode, so only exactly "0" clears
        // SERSMSCODE. " 0 " takes the else branch and sends 0 after trimming. A null serSmsCode
        // throws at equals.
        if (serSmsCode.equals("0")) {
            return "<MRREQ><REQTYPE>" + reqType.trim()
                    + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + fromDate.trim()
                    + "</FDT><TDT>" + toDate.trim()
                    + "</TDT><STATUS>" + status.trim()
                    + "</STATUS></MRREQ>";
        } else {
            return "<MRREQ><REQTYPE>" + reqType.trim()
                    + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><SERSMSCODE>" + serSmsCode.trim()
                    + "</SERSMSCODE><FDT>" + fromDate.trim()
                    + "</FDT><TDT>" + toDate.trim()
                    + "</TDT><STATUS>" + status.trim()
                    + "</STATUS></MRREQ>";
        }
    }

    // --- employee registration builder (EMP)
    public static String buildEmployeeRegistrationRequest(String firm, String fName, String lName, String add, String aadharNo, String panNo, String pc, String stId) {
        // CITY is always empty. panNo, aadharNo, stId and pc are appended untrimmed, while firm,
        // the names and add are trimmed. PANNO is written before AADHARNO even though aadharNo
        // comes first among the parameters.
        return "<MRREQ><REQTYPE>EMP</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><FIRM>" + firm.trim()
                + "</FIRM><FNAME>" + fName.trim()
                + "</FNAME><LNAME>" + lName.trim()
                + "</LNAME><ADD>" + add.trim()
                + "</ADD><CITY></CITY><PANNO>" + panNo
                + "</PANNO><AADHARNO>" + aadharNo
                + "</AADHARNO><STID>" + stId
                + "</STID><PC>" + pc
                + "</PC></MRREQ>";
    }

    // --- transfer status builder (TRNNO, CNO)
    public static String buildTransferStatusRequest(String trnNo, String cNo) {
        // Writes the stored mobile number and SMS password under UID and PWD tags instead of
        // MOBILENO and SMSPWD. The values are the same ones the other builders send.
        return "<MRREQ><REQTYPE>TRNST</REQTYPE><UID>" + LocationPrefs.getMobileNo().trim()
                + "</UID><PWD>" + LocationPrefs.getSmsPwd().trim()
                + "</PWD><TRNNO>" + trnNo.trim()
                + "</TRNNO><CNO>" + cNo.trim()
                + "</CNO></MRREQ>";
    }

    // --- member enquiry builder (MENQ)
    public static String buildMemberEnquiryRequest(String fName, String firm, String lName, String mobile, String email, String refMobile, String city, String mType) {
        // Carries no credentials at all. MNAME is always empty, and every argument is trimmed, so
        // all must be non-null.
        return "<MRREQ><REQTYPE>MENQ</REQTYPE>"
                + "<MTYPE>" + mType.trim() + "</MTYPE>"
                + "<FIRM>" + firm.trim() + "</FIRM>"
                + "<FNAME>" + fName.trim() + "</FNAME>"
                + "<MNAME></MNAME>"
                + "<LNAME>" + lName.trim() + "</LNAME>"
                + "<CITY>" + city.trim() + "</CITY>"
                + "<MOBILE>" + mobile.trim() + "</MOBILE>"
                + "<EMAIL>" + email.trim() + "</EMAIL>"
                + "<REFMOBILE>" + refMobile.trim() + "</REFMOBILE></MRREQ>";
    }

    // --- payment gateway builder (PGTF)
    public static String buildPaymentGatewayFailureRequest(String pgTrnId, String statusMsg) {
        // Both pgTrnId and statusMsg are trimmed. statusMsg is not HTML-encoded, so it goes into
        // STATUSMSG verbatim.
        return "<MRREQ><REQTYPE>PGTF</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><PGTRNID>" + pgTrnId.trim()
                + "</PGTRNID><STATUSMSG>" + statusMsg.trim()
                + "</STATUSMSG></MRREQ>";
    }

    // --- GGL builder
    public static String buildGroupListRequest() {
        // No arguments. REQTYPE is fixed to GGL.
        return "<MRREQ><REQTYPE>GGL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- booking type HSBTO builder
    public static String buildBookingTypeRequest(String bkId, String type) {
        // bkId and type are both trimmed and required.
        return "<MRREQ><REQTYPE>HSBTO</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><BKID>" + bkId.trim()
                + "</BKID><TYPE>" + type.trim()
                + "</TYPE></MRREQ>";
    }

    // --- product builder (PROID, ITYPE)
    public static String buildProductRequest(String reqType, int proId, int iType) {
        // proId and iType are ints written as digits, and reqType is trimmed.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><PROID>" + proId
                + "</PROID><ITYPE>" + iType
                + "</ITYPE></MRREQ>";
    }

    // --- HCBK builder
    public static String buildBookingHistoryRequest(String bkId) {
        // The only added element is BKID, from the trimmed bkId.
        return "<MRREQ><REQTYPE>HCBK</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><BKID>" + bkId.trim()
                + "</BKID></MRREQ>";
    }

    // --- transaction query (TID)
    public static String buildTransactionQueryRequest(String reqType, String tId) {
        // Same elements as buildTransactionCancelRequest, but this one trims reqType.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><TID>" + tId.trim()
                + "</TID></MRREQ>";
    }

    // --- location-based data builder
    public static String buildLocationDataRequest(String reqType, String sId, String data, String lo, String la, String ga) {
        // sId, lo, la and ga go in untrimmed, and only reqType and data are trimmed. The location
        // tags here are LO, LA and GA, rather than the LG, LT, GAC or LNG, LAT, GAC used
        // elsewhere.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><SID>" + sId
                + "</SID><DATA>" + data.trim()
                + "</DATA><LO>" + lo
                + "</LO><LA>" + la
                + "</LA><GA>" + ga
                + "</GA></MRREQ>";
    }

    // --- last recharge builder (LASTRECH)
    public static String buildLastRechargeRequest() {
        // No arguments. REQTYPE is fixed to LASTRECH.
        return "<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- verify OTP builder (VOTP)
    public static String buildVerifyOtpRequest(String otp) {
        // otp is trimmed and must be non-null.
        return "<MRREQ><REQTYPE>VOTP</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><OTP>" + otp.trim()
                + "</OTP></MRREQ>";
    }

    // --- LOGIN builder
    public static String buildLoginRequest(String userId, String pwd, String model, String os, String ver, int otp) {
        // Sends no stored credentials. userId and pwd are trimmed and HTML-encoded, and model and
        // os are trimmed. ver is untrimmed, and otp is an int, so 0 is sent as <OTP>0</OTP>.
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + TextUtils.htmlEncode(userId.trim())
                + "</USERID><PWD>" + TextUtils.htmlEncode(pwd.trim())
                + "</PWD><MODEL>" + model.trim()
                + "</MODEL><OS>" + os.trim()
                + "</OS><VER>" + ver
                + "</VER><OTP>" + otp
                + "</OTP></MRREQ>";
    }

    // --- MVE builder
    public static String buildFundTransferRequest(String memberCode, String refNo, String amount, String vDate, String remarks, String wt) {
        // All six arguments, wt included, are trimmed Strings. None is HTML-encoded, so remarks
        // text is inserted verbatim.
        return "<MRREQ><REQTYPE>MVE</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MEMBERCODE>" + memberCode.trim()
                + "</MEMBERCODE><REFNO>" + refNo.trim()
                + "</REFNO><AMOUNT>" + amount.trim()
                + "</AMOUNT><VDATE>" + vDate.trim()
                + "</VDATE><REMARKS>" + remarks.trim()
                + "</REMARKS><WT>" + wt.trim()
                + "</WT></MRREQ>";
    }

    // --- LOGOUT builder (needs LOGINLOGID)
    public static String buildLogoutRequest() {
        // Also reads LocationPrefs.getLoginLogId and trims it, so a logout request needs that
        // stored value to be non-null as well as the credentials.
        return "<MRREQ><REQTYPE>LOGOUT</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><LOGINLOGID>" + LocationPrefs.getLoginLogId().trim()
                + "</LOGINLOGID></MRREQ>";
    }

    // --- voucher report builder (VREP)
    public static String buildVoucherReportRequest(String fromDate, String toDate, String memberCode, int wt) {
        // Same element layout as buildLedgerRequest under REQTYPE VREP. memberCode is untrimmed,
        // and wt is written as int digits.
        return "<MRREQ><REQTYPE>VREP</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MEMBERCODE>" + memberCode
                + "</MEMBERCODE><FDT>" + fromDate.trim()
                + "</FDT><TDT>" + toDate.trim()
                + "</TDT><WT>" + wt
                + "</WT></MRREQ>";
    }

    // --- beneficiary add request builder (CMOBNO, BNM, BMOBNO, ACNO, IFSC, BID)
    public static String buildBeneficiaryAddRequest(String reqType, String cMobNo, String bNm, String bMobNo, String accountNo, String ifsc, String bId, int channel, String extra1, String extra2, String extra3) {
        // Only bNm is HTML-encoded. reqType and bId are inserted untrimmed, while cMobNo, bMobNo,
        // accountNo and ifsc are trimmed. The output ends at BID.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CMOBNO>" + cMobNo.trim()
                + "</CMOBNO><BNM>" + TextUtils.htmlEncode(bNm.trim())
                + "</BNM><BMOBNO>" + bMobNo.trim()
                + "</BMOBNO><ACNO>" + accountNo.trim()
                + "</ACNO><IFSC>" + ifsc.trim()
                + "</IFSC><BID>" + bId
                + "</BID></MRREQ>";
    }

    // --- generic typed request builder. Adds <TYPE> element when type != 0
    public static String buildTypedRequest(String reqType, int type) {
        // A type of 0 omits TYPE entirely, giving the same output as buildSimpleRequest. Any other
        // value, negative included, is written as digits: 3 gives <TYPE>3</TYPE>.
        if (type == 0) {
            return "<MRREQ><REQTYPE>" + reqType.trim()
                    + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD></MRREQ>";
        } else {
            return "<MRREQ><REQTYPE>" + reqType.trim()
                    + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><TYPE>" + type
                    + "</TYPE></MRREQ>";
        }
    }

    // --- simple minimal request builder (no custom fields) - accepts reqType as-is
    public static String buildPlainRequest(String reqType) {
        // reqType is not trimmed, so a padded value keeps its spaces inside REQTYPE.
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- generic builder: REQTYPE/MOBILENO/SMSPWD only (trimmed reqType)
    public static String buildTypeOnlyRequest(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- beneficiary builder (CMOB, BENEID)
    public static String buildBeneficiaryRequest(String reqType, String beneId, String cMob) {
        // The parameters come as beneId then cMob, but CMOB is written before BENEID. Both are
        // trimmed, while reqType is not.
        return "<MRREQ><REQTYPE>" + reqType
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CMOB>" + cMob.trim()
                + "</CMOB><BENEID>" + beneId.trim()
                + "</BENEID></MRREQ>";
    }

    // --- detailed ledger builder (DLEDGER, MEMBERCODE left empty)
    public static String buildDetailedLedgerRequest(String fromDate, String toDate) {
        // Both dates are trimmed and required.
        return "<MRREQ><REQTYPE>DLEDGER</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><MEMBERCODE></MEMBERCODE><FDT>" + fromDate.trim()
                + "</FDT><TDT>" + toDate.trim()
                + "</TDT></MRREQ>";
    }

    // --- CHPIN (change pin) builder
    public static String buildChangePinRequest(String smsPwd, String newPwd) {
        // MOBILENO still comes from LocationPrefs, but SMSPWD is taken from the smsPwd argument
        // instead of the stored value. Neither password is HTML-encoded.
        return "<MRREQ><REQTYPE>CHPIN</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + smsPwd.trim()
                + "</SMSPWD><NEWPWD>" + newPwd.trim()
                + "</NEWPWD></MRREQ>";
    }

    // --- generic category-based request builder (CATID)
    public static String buildCategoryRequest(String reqType, int catId) {
        // reqType is trimmed, and catId is written as int digits.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CATID>" + catId
                + "</CATID></MRREQ>";
    }

    // --- member list builder (UBGML)
    public static String buildFranchiseMemberListRequest(String fId) {
        // fId is trimmed and required.
        return "<MRREQ><REQTYPE>UBGML</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><FID>" + fId.trim()
                + "</FID></MRREQ>";
    }

    // --- ecommerce purchase request builder (ECPBUY)
    public static String buildEcomPurchaseRequest(String proId, String ofor, String cName, String cMob, String cEmail, String cAdd, String csAdd, String qty) {
        // cName, cAdd and csAdd are trimmed and then HTML-encoded. proId, ofor, cMob and cEmail
        // are only trimmed, and qty is appended untrimmed and unencoded.
        return "<MRREQ><REQTYPE>ECPBUY</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><PROID>" + proId.trim()
                + "</PROID><OFOR>" + ofor.trim()
                + "</OFOR><CNAME>" + TextUtils.htmlEncode(cName.trim())
                + "</CNAME><CMOB>" + cMob.trim()
                + "</CMOB><CEMAIL>" + cEmail.trim()
                + "</CEMAIL><CADD>" + TextUtils.htmlEncode(cAdd.trim())
                + "</CADD><CSADD>" + TextUtils.htmlEncode(csAdd.trim())
                + "</CSADD><QTY>" + qty
                + "</QTY></MRREQ>";
    }

    // --- voucher verification builder (DVE)
    public static String buildVoucherVerifyRequest(String vNo) {
        // vNo is trimmed and required.
        return "<MRREQ><REQTYPE>DVE</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><VNO>" + vNo.trim()
                + "</VNO></MRREQ>";
    }

    // --- simple helper that inserts reqType into generic body
    public static String buildBasicRequest(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- DAGBCL builder (SID)
    public static String buildCancelServiceRequest(String sId) {
        // sId is appended untrimmed under the fixed REQTYPE DAGBCL.
        return "<MRREQ><REQTYPE>DAGBCL</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><SID>" + sId
                + "</SID></MRREQ>";
    }

    // --- order status request builder with special case for OFFTRNREC using TRNID
    public static String buildOrderStatusRequest(String reqType, String id) {
        // The match uses equals on the untrimmed reqType. " OFFTRNREC" therefore falls through to
        // the ORDID branch, yet still sends REQTYPE OFFTRNREC after trimming. A null reqType
        // throws here.
        if (reqType.equals("OFFTRNREC")) {
            return "<MRREQ><REQTYPE>" + reqType.trim()
                    + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><TRNID>" + id.trim()
                    + "</TRNID></MRREQ>";
        } else {
            return "<MRREQ><REQTYPE>" + reqType.trim()
                    + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                    + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                    + "</SMSPWD><ORDID>" + id.trim()
                    + "</ORDID></MRREQ>";
        }
    }

    // --- builder: REQTYPE/MOBILENO/SMSPWD only (trimmed reqType)
    public static String buildMinimalRequest(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD></MRREQ>";
    }

    // --- builder that includes CM and RNO (single recipient request)
    public static String buildRecordRequest(String reqType, String cm, String rNo) {
        // Same CM and RNO pair as buildRecipientRequest, but without the location tail, and
        // reqType is trimmed.
        return "<MRREQ><REQTYPE>" + reqType.trim()
                + "</REQTYPE><MOBILENO>" + LocationPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + LocationPrefs.getSmsPwd().trim()
                + "</SMSPWD><CM>" + cm.trim()
                + "</CM><RNO>" + rNo.trim()
                + "</RNO></MRREQ>";
    }

}
