/*
 * Stand-in for the retailer's SOAP web service (Service.asmx, DMRService.asmx, AppService.asmx), which
 * can't be had. It runs on 127.0.0.1, reads the SOAP 1.2 envelope built by BasePage.buildSoapRequest and
 * the MRREQ fields inside xmlRequest, and answers {"MRRESP":{"STCODE":..,"STMSG":..}} computed from its
 * own state: one seeded retailer with two wallets, topup banks, TP and DMRCMN customers with their
 * beneficiaries, topup requests, transfers and the OTPs it "sends by SMS" (printed, and read by otpFor).
 * Plain JDK only, so it also runs as a process: java -cp <classes> stubservice.RetailService [port]
 */
package stubservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import static stubservice.Json.obj;

public class RetailService {

    static final String RETAILER_MOBILE = "9876543210";
    static final String RETAILER_PWD = "1234";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    static final String[] PAY_MODES = {"Select Payment Mode", "Cash", "NEFT", "RTGS", "IMPS", "Cheque",
            "Cash Deposit", "Credit", "UPI Transfer"};
    static final int MODE_CASH = 1, MODE_CREDIT = 7, MODE_UPI = 8;

    static final String[][] TP_BANKS = {{"1", "State Bank of India"}, {"2", "HDFC Bank"}, {"3", "ICICI Bank"},
            {"4", "Axis Bank"}, {"5", "Punjab National Bank"}, {"6", "Bank of Baroda"}};

    /** Each operation (SOAP method) and the REQTYPE its MRREQ must carry. */
    static final Map<String, String> REQTYPES = Map.ofEntries(
            Map.entry("GetPaymentMode", "GPM"), Map.entry("GetBankList", "GBL"),
            Map.entry("TopupRequest", "TPR"), Map.entry("UpdateTopupRequest", "UTR"),
            Map.entry("GetBalance", "BAL"), Map.entry("GetRecentTransactions", "GTRL"),
            Map.entry("TP_GetBankList", "TPGBL"), Map.entry("TP_GetCustomer", "TPGC"),
            Map.entry("TP_ResendOTP", "TPROTP"), Map.entry("TP_AddCustomer", "TPCR"),
            Map.entry("TP_AddRecipient", "TPAR"), Map.entry("TP_BeneficiaryList", "TPBL"),
            Map.entry("TP_DeleteBeneficiary", "TPDB"), Map.entry("TP_TransferGetDtl", "TPRNC"),
            Map.entry("TP_CnfSubmitTrns", "TPCST"), Map.entry("DMRCMN_GetCustomer", "DMRCGC"),
            Map.entry("DMRCMN_CustomerEnroll", "DMRCE"), Map.entry("DMRCMN_VerifyEnrollOTP", "DMRCEV"),
            Map.entry("DMRCMN_GetCharge", "DMRCCH"), Map.entry("DMRCMN_Remittance", "DMRCRM"));

    record Bank(String id, String name, String acno, String upi) {
    }

    record Payee(String id, String bankId, String bankName, String name, String mobile, String ifsc,
                 String acno, int verified) {
    }

    record Quote(Customer customer, Payee payee, BigDecimal amount, int mode, BigDecimal charge) {
        BigDecimal total() {
            return amount.add(charge);
        }
    }

    static final class Customer {
        final String no, firstName, lastName;
        BigDecimal limit = new BigDecimal("25000");
        int imps = 1, neft = 1;
        String acvc = "0";
        final List<Payee> payees = new ArrayList<>();

        Customer(String no, String firstName, String lastName) {
            this.no = no;
            this.firstName = firstName;
            this.lastName = lastName;
        }

        Payee payee(String id, String what) {
            for (Payee p : payees) {
                if (p.id().equals(id)) {
                    return p;
                }
            }
            throw new Fail(what + " Not Found");
        }
    }

    /** A refused request: STCODE 1 with the message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final HttpServer server;
    private final Random random = new Random();
    private int seq = 1000;
    private BigDecimal balance = new BigDecimal("10000.00");
    private BigDecimal dmrBalance = new BigDecimal("5000.00");
    private final List<Bank> adminBanks = new ArrayList<>();
    private final List<Bank> parentBanks = new ArrayList<>();
    private final Map<String, Map<String, Object>> topups = new HashMap<>();
    private final List<Map<String, Object>> history = new ArrayList<>(); // newest first
    private final Map<String, Customer> tpCustomers = new LinkedHashMap<>();
    private final Map<String, Customer> dmrCustomers = new LinkedHashMap<>();
    private final Map<String, Customer> pendingEnrolments = new HashMap<>();
    private final Map<String, Quote> quotes = new HashMap<>();           // DMRCMN charge refs
    private final Map<String, String> pendingOtps = new HashMap<>();     // purpose:key -> OTP
    private final Map<String, String> sentOtps = new HashMap<>();        // mobile -> last OTP sent

    private RetailService(HttpServer server) {
        this.server = server;
        adminBanks.add(new Bank("1", "State Bank of India", "10020030040", "retailadmin@sbi"));
        adminBanks.add(new Bank("2", "HDFC Bank", "50200300400500", "retailadmin@hdfcbank"));
        adminBanks.add(new Bank("4", "Axis Bank", "917020030040050", ""));
        parentBanks.add(new Bank("5", "Punjab National Bank", "0123000100020003", "parentdist@pnb"));

        Customer ravi = new Customer("9000000001", "Ravi", "Kumar");
        ravi.payees.add(new Payee("101", "1", "State Bank of India", "Suresh Patel", "9000000011",
                "SBIN0001234", "12345678901", 1));
        ravi.payees.add(new Payee("102", "2", "HDFC Bank", "Anita Sharma", "9000000012",
                "HDFC0000456", "50100123456789", 0));
        tpCustomers.put(ravi.no, ravi);
        // senders that reach the send rules: IMPS off, both modes off, location required
        String[][] limited = {{"9000000003", "Pooja", "Verma", "0", "1", "0"}, {"9000000004", "Vikram", "Singh", "0", "0", "0"},
                {"9000000005", "Neha", "Gupta", "1", "1", "1"}};
        for (int i = 0; i < limited.length; i++) {
            Customer c = new Customer(limited[i][0], limited[i][1], limited[i][2]);
            c.imps = Integer.parseInt(limited[i][3]);
            c.neft = Integer.parseInt(limited[i][4]);
            c.acvc = limited[i][5];
            c.payees.add(new Payee(String.valueOf(103 + i), "1", "State Bank of India", "Suresh Patel", "9000000011",
                    "SBIN0001234", "12345678901", 1));
            tpCustomers.put(c.no, c);
        }

        Customer arjun = new Customer("9000000002", "Arjun", "Mehta");
        arjun.payees.add(new Payee("201", "3", "ICICI Bank", "Meena Joshi", "9000000022",
                "ICIC0000789", "000401234567", 1));
        arjun.payees.add(new Payee("202", "4", "Axis Bank", "Kiran Rao", "9000000023",
                "UTIB0000321", "917010045678", 1));
        dmrCustomers.put(arjun.no, arjun);
    }

    /** Starts the service on 127.0.0.1 (port 0 = a free port). */
    public static RetailService start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            RetailService service = new RetailService(server);
            server.createContext("/", service::handle);
            server.start();
            return service;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last OTP "sent by SMS" to this mobile number, or null. */
    public synchronized String otpFor(String mobile) {
        return sentOtps.get(mobile);
    }

    public static void main(String[] args) {
        RetailService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Retail web service stand-in listening on " + service.url());
        System.out.flush();
    }

    // ---- HTTP and SOAP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String method;
            Map<String, String> fields;
            try {
                Element call = firstElement(child(parse(new InputSource(new ByteArrayInputStream(body))), "Body"));
                method = call.getLocalName();
                fields = readRequest(child(call, "xmlRequest").getTextContent());
            } catch (Exception e) {
                send(exchange, 500, "text/plain; charset=utf-8", "Not a SOAP 1.2 MRREQ request: " + e.getMessage());
                return;
            }
            String json = Json.write(obj("MRRESP", answer(method, fields)));
            send(exchange, 200, "application/soap+xml; charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12 + "\"><soap:Body><"
                            + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escape(json)
                            + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element parse(InputSource source) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
        Document doc = builder.parse(source);
        return doc.getDocumentElement();
    }

    /** The MRREQ fields (element name -> trimmed text) of the unescaped xmlRequest text. */
    private static Map<String, String> readRequest(String xml) throws Exception {
        Element root = parse(new InputSource(new StringReader(xml)));
        if (!"MRREQ".equals(root.getNodeName())) {
            throw new IllegalArgumentException("xmlRequest holds no MRREQ");
        }
        Map<String, String> fields = new HashMap<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                fields.put(n.getNodeName(), n.getTextContent().trim());
            }
        }
        return fields;
    }

    private static Element child(Element parent, String localName) {
        if (parent == null) {
            throw new IllegalArgumentException("missing parent of " + localName);
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no " + localName + " in " + parent.getLocalName());
    }

    private static Element firstElement(Element parent) {
        if (!SOAP12.equals(parent.getNamespaceURI())) {
            throw new IllegalArgumentException("not a SOAP 1.2 envelope");
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty soap Body");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- operations

    private synchronized Map<String, Object> answer(String method, Map<String, String> fields) {
        String reqType = REQTYPES.get(method);
        if (reqType == null) {
            return reply(1, "Unknown Method");
        }
        if (!reqType.equals(value(fields, "REQTYPE"))) {
            return reply(1, "Invalid Request Type");
        }
        if (!RETAILER_MOBILE.equals(value(fields, "MOBILENO")) || !RETAILER_PWD.equals(value(fields, "SMSPWD"))) {
            return reply(1, "Invalid Login Details");
        }
        try {
            return switch (method) {
                case "GetPaymentMode" -> paymentModes();
                case "GetBankList" -> bankList(value(fields, "TYPE"));
                case "TopupRequest" -> topupRequest(fields);
                case "UpdateTopupRequest" -> updateTopupRequest(fields);
                case "GetBalance" -> reply(0, obj("BAL", money(balance), "DMRBAL", money(dmrBalance)));
                case "GetRecentTransactions" -> recentTransactions();
                case "TP_GetBankList" -> tpBankList();
                case "TP_GetCustomer" -> tpGetCustomer(value(fields, "CNO"));
                case "TP_ResendOTP" -> tpResendOtp(value(fields, "CM"));
                case "TP_AddCustomer" -> tpAddCustomer(fields);
                case "TP_AddRecipient" -> tpAddRecipient(fields);
                case "TP_BeneficiaryList" -> tpBeneficiaryList(value(fields, "CM"));
                case "TP_DeleteBeneficiary" -> tpDeleteBeneficiary(value(fields, "CMOB"), value(fields, "BENEID"));
                case "TP_TransferGetDtl" -> tpTransferDetail(fields);
                case "TP_CnfSubmitTrns" -> tpSubmitTransfer(fields);
                case "DMRCMN_GetCustomer" -> dmrGetCustomer(value(fields, "CUSTOMERNO"));
                case "DMRCMN_CustomerEnroll" -> dmrEnroll(fields);
                case "DMRCMN_VerifyEnrollOTP" -> dmrVerifyEnrollOtp(value(fields, "CUSTOMERNO"), value(fields, "OTP"));
                case "DMRCMN_GetCharge" -> dmrGetCharge(fields);
                case "DMRCMN_Remittance" -> dmrRemittance(fields);
                default -> reply(1, "Unknown Method");
            };
        } catch (Fail e) {
            return reply(1, e.getMessage());
        }
    }

    private Map<String, Object> paymentModes() {
        List<Object> modes = new ArrayList<>();
        for (int i = 0; i < PAY_MODES.length; i++) {
            modes.add(obj("ID", i, "NAME", PAY_MODES[i]));
        }
        return reply(0, modes);
    }

    /** TYPE 2 parent banks, 3 admin banks, 13 admin UPI ids, 14 parent UPI ids; a placeholder first. */
    private Map<String, Object> bankList(String type) {
        List<Bank> banks = type.equals("2") || type.equals("14") ? parentBanks
                : type.equals("3") || type.equals("13") ? adminBanks : null;
        if (banks == null) {
            throw new Fail("Invalid Bank List Type");
        }
        boolean upi = type.equals("13") || type.equals("14");
        List<Object> list = new ArrayList<>();
        list.add(obj("BANKID", "0", "BANKNAME", upi ? "Select UPI ID" : "Select Bank", "ACNO", ""));
        for (Bank b : banks) {
            if (upi && !b.upi().isEmpty()) {
                list.add(obj("BANKID", b.id(), "BANKNAME", b.name(), "ACNO", b.acno(), "UPIID", b.upi()));
            } else if (!upi) {
                list.add(obj("BANKID", b.id(), "BANKNAME", b.name(), "ACNO", b.acno()));
            }
        }
        return reply(0, list.size() == 1 ? list.get(0) : list);
    }

    private Map<String, Object> topupRequest(Map<String, String> fields) {
        int mode = number(value(fields, "PAYMODE"));
        if (mode < 1 || mode >= PAY_MODES.length) {
            throw new Fail("Invalid Payment Mode");
        }
        BigDecimal amount = amount(value(fields, "AMOUNT"));
        String to = value(fields, "OT").equals("1") ? "Parent" : value(fields, "OT").equals("2") ? "Admin" : null;
        if (to == null) {
            throw new Fail("Invalid Request To");
        }
        if (!value(fields, "WT").equals("1") && !value(fields, "WT").equals("2")) {
            throw new Fail("Invalid Wallet Type");
        }
        if (mode != MODE_CASH && mode != MODE_CREDIT) {
            Bank bank = null;
            for (Bank b : to.equals("Parent") ? parentBanks : adminBanks) {
                if (b.id().equals(value(fields, "BID"))) {
                    bank = b;
                }
            }
            if (bank == null || (mode == MODE_UPI && bank.upi().isEmpty())) {
                throw new Fail(mode == MODE_UPI ? "Invalid UPI ID" : "Invalid Bank");
            }
        }
        String oid = "TPR" + (++seq);
        topups.put(oid, record(oid, RETAILER_MOBILE, amount, "Topup " + PAY_MODES[mode]
                + (value(fields, "WT").equals("2") ? " (DMR Wallet)" : ""), "Pending", value(fields, "REM"), "", value(fields, "BID")));
        Map<String, Object> r = reply(0, "Topup request of Rs " + amount.toPlainString() + " sent to " + to);
        r.put("OID", oid);
        return r;
    }

    /** The UPI app's result for a topup order: ST is the Android result code (-1 ok). */
    private Map<String, Object> updateTopupRequest(Map<String, String> fields) {
        Map<String, Object> topup = topups.get(value(fields, "OID"));
        if (topup == null) {
            throw new Fail("Invalid Order ID");
        }
        if (!"Pending".equals(topup.get("STATUS"))) {
            throw new Fail("Payment for order " + value(fields, "OID") + " already recorded");
        }
        String status = value(fields, "ST").equals("-1") ? "Success" : "Failed";
        topup.put("STATUS", status);
        return reply(0, "Payment for order " + value(fields, "OID") + " recorded: " + status);
    }

    private Map<String, Object> recentTransactions() {
        if (history.isEmpty()) {
            throw new Fail("No Transactions Found");
        }
        return reply(0, new ArrayList<>(history));
    }

    private Map<String, Object> tpBankList() {
        List<Object> banks = new ArrayList<>();
        for (String[] b : TP_BANKS) {
            banks.add(obj("BKID", b[0], "BKNM", b[1]));
        }
        return reply(0, banks);
    }

    private Map<String, Object> tpGetCustomer(String cno) {
        Customer c = tpCustomers.get(cno);
        if (c == null) {
            if (!cno.matches("\\d{10}")) {
                throw new Fail("Invalid Customer Mobile No");
            }
            issueOtp("TP:" + cno, cno);
            return reply(2, "Customer not registered. Kindly register");
        }
        List<Object> list = beneficiaries(c);
        return reply(0, obj("CNO", c.no, "FNM", c.firstName, "LNM", c.lastName, "LIMIT", money(c.limit),
                "IMPS", c.imps, "NEFT", c.neft, "ACVC", c.acvc,
                "RECP", obj("BLIST", list.size() == 1 ? list.get(0) : list)));
    }

    private Map<String, Object> tpResendOtp(String cm) {
        if (!cm.matches("\\d{10}")) {
            throw new Fail("Invalid Mobile No");
        }
        issueOtp("TP:" + cm, cm);
        return reply(0, "OTP sent to " + cm);
    }

    private Map<String, Object> tpAddCustomer(Map<String, String> fields) {
        String mobile = value(fields, "MOBNO");
        if (tpCustomers.containsKey(mobile)) {
            throw new Fail("Customer Already Registered");
        }
        if (value(fields, "FNM").isEmpty() || value(fields, "LNM").isEmpty()) {
            throw new Fail("Kindly Provide Sender Name");
        }
        if (!value(fields, "PIN").matches("\\d{6}")) {
            throw new Fail("Invalid Pincode");
        }
        useOtp("TP:" + mobile, value(fields, "OTP"));
        tpCustomers.put(mobile, new Customer(mobile, value(fields, "FNM"), value(fields, "LNM")));
        return reply(0, "Customer Registered Successfully");
    }

    private Map<String, Object> tpAddRecipient(Map<String, String> fields) {
        Customer c = customer(tpCustomers, value(fields, "CM"));
        String bankName = null;
        for (String[] b : TP_BANKS) {
            if (b[0].equals(value(fields, "BKID"))) {
                bankName = b[1];
            }
        }
        if (bankName == null) {
            throw new Fail("Invalid Bank");
        }
        if (value(fields, "RNM").isEmpty() || value(fields, "ACNO").isEmpty() || value(fields, "IFSC").isEmpty()) {
            throw new Fail("Kindly Provide Beneficiary Name, Account No and IFSC");
        }
        c.payees.add(new Payee(String.valueOf(++seq), value(fields, "BKID"), bankName, value(fields, "RNM"), value(fields, "RMNO"),
                value(fields, "IFSC"), value(fields, "ACNO"), 0));
        return reply(0, "Beneficiary Added Successfully");
    }

    private Map<String, Object> tpBeneficiaryList(String cm) {
        Customer c = customer(tpCustomers, cm);
        Map<String, Object> r = reply(0, c.payees.size() + " Beneficiary Found");
        r.put("BLIST", beneficiaries(c));
        return r;
    }

    private Map<String, Object> tpDeleteBeneficiary(String cmob, String beneId) {
        Customer c = customer(tpCustomers, cmob);
        c.payees.remove(c.payee(beneId, "Beneficiary"));
        Map<String, Object> r = reply(0, "Beneficiary Deleted Successfully");
        r.put("BLIST", beneficiaries(c));
        return r;
    }

    private Map<String, Object> tpTransferDetail(Map<String, String> fields) {
        Quote q = tpQuote(fields, "RMOBNO");
        return reply(0, obj("CHRG", money(q.charge()), "TAMT", money(q.total())));
    }

    private Map<String, Object> tpSubmitTransfer(Map<String, String> fields) {
        Quote q = tpQuote(fields, "BID");
        if (q.customer().acvc.equals("1") && value(fields, "LAT").isEmpty() && value(fields, "LNG").isEmpty()) {
            throw new Fail("Location Required");
        }
        return reply(0, "Transaction Successful. TrnID : " + transfer(q, "T").get("TRNID"));
    }

    private Quote tpQuote(Map<String, String> fields, String beneficiaryField) {
        Customer c = customer(tpCustomers, value(fields, "CMOBNO"));
        Payee p = c.payee(value(fields, beneficiaryField), "Beneficiary");
        if (!RETAILER_PWD.equals(value(fields, "PIN"))) {
            throw new Fail("Invalid PIN");
        }
        return quote(c, p, value(fields, "AMT"), value(fields, "CHNL"));
    }

    private Map<String, Object> dmrGetCustomer(String no) {
        Customer c = dmrCustomers.get(no);
        if (c == null) {
            return reply(2, "Customer Not Found. Kindly Enroll");
        }
        List<Object> recipients = new ArrayList<>();
        for (Payee p : c.payees) {
            recipients.add(obj("RID", p.id(), "RNAME", p.name(), "BANKNAME", p.bankName(), "ACNO", p.acno(),
                    "RMOBILE", p.mobile()));
        }
        return reply(0, obj("CUSTOMERNO", c.no, "NAME", c.firstName + " " + c.lastName, "LIMIT", money(c.limit),
                "RLIST", recipients));
    }

    private Map<String, Object> dmrEnroll(Map<String, String> fields) {
        String no = value(fields, "CUSTOMERNO");
        if (dmrCustomers.containsKey(no)) {
            throw new Fail("Customer Already Enrolled");
        }
        for (String field : new String[]{"CUSTOMERNO", "FNAME", "LNAME", "AD1", "AD2", "AD3", "PC", "CITY", "STATE"}) {
            if (value(fields, field).isEmpty()) {
                throw new Fail("Kindly Provide All Customer Details (" + field + ")");
            }
        }
        Customer c = new Customer(no, value(fields, "FNAME"), value(fields, "LNAME"));
        Map<String, Object> r;
        if (value(fields, "SPTP").equals("2")) {
            pendingEnrolments.put(no, c);
            issueOtp("DE:" + no, no);
            r = reply(0, "OTP Sent");
            r.put("OTPREQ", 1);
        } else {
            dmrCustomers.put(no, c);
            r = reply(0, "Customer Enrolled Successfully");
            r.put("OTPREQ", 0);
        }
        return r;
    }

    private Map<String, Object> dmrVerifyEnrollOtp(String no, String otp) {
        Customer c = pendingEnrolments.get(no);
        if (c == null) {
            throw new Fail("No Pending Enrollment For " + no);
        }
        useOtp("DE:" + no, otp);
        pendingEnrolments.remove(no);
        dmrCustomers.put(no, c);
        return reply(0, "Customer Enrolled Successfully");
    }

    private Map<String, Object> dmrGetCharge(Map<String, String> fields) {
        Customer c = customer(dmrCustomers, value(fields, "CUSTOMERNO"));
        Quote q = quote(c, c.payee(value(fields, "RID"), "Recipient"), value(fields, "AMT"), value(fields, "MODE"));
        String ref = "R" + (++seq);
        quotes.put(ref, q);
        if (value(fields, "SPTP").equals("2")) {
            issueOtp("REF:" + ref, c.no);
        }
        Map<String, Object> r = reply(0, money(q.charge()));
        r.put("OTPREF", ref);
        return r;
    }

    private Map<String, Object> dmrRemittance(Map<String, String> fields) {
        Customer c = customer(dmrCustomers, value(fields, "CUSTOMERNO"));
        Quote q = quote(c, c.payee(value(fields, "RID"), "Recipient"), value(fields, "AMT"), value(fields, "MODE"));
        String ref = value(fields, "OTPREF");
        if (value(fields, "OTPMODE").equals("1")) {
            Quote quoted = quotes.get(ref);
            if (quoted == null || quoted.customer() != c) {
                throw new Fail("Invalid OTP Reference");
            }
            useOtp("REF:" + ref, value(fields, "OTP"));
        }
        Map<String, Object> trn = transfer(q, "D");
        quotes.remove(ref);
        Map<String, Object> r = reply(0, "Transaction Successful. TrnID : " + trn.get("TRNID"));
        for (String key : new String[]{"TRNID", "BANKREFNO", "TRNDATE", "STATUS"}) {
            r.put(key, trn.get(key));
        }
        return r;
    }

    // ---- rules shared by the operations

    /** Checks mode and amount against the sender; charge IMPS max(10, 1%), NEFT max(5, 0.5%). */
    private static Quote quote(Customer c, Payee p, String amountText, String modeText) {
        int mode = number(modeText);
        if (mode != 1 && mode != 2) {
            throw new Fail("Invalid Transfer Mode");
        }
        if ((mode == 1 ? c.imps : c.neft) != 1) {
            throw new Fail((mode == 1 ? "IMPS" : "NEFT") + " Not Available For This Sender");
        }
        BigDecimal amount = amount(amountText);
        if (amount.compareTo(c.limit) > 0) {
            throw new Fail("Amount Exceeds Sender Limit of Rs " + money(c.limit));
        }
        BigDecimal charge = mode == 1
                ? new BigDecimal("10").max(amount.multiply(new BigDecimal("0.01")))
                : new BigDecimal("5").max(amount.multiply(new BigDecimal("0.005")));
        return new Quote(c, p, amount, mode, charge.setScale(2, RoundingMode.HALF_UP));
    }

    /** Debits the DMR wallet by the total, lowers the sender's limit, records the transfer and returns its record. */
    private Map<String, Object> transfer(Quote q, String prefix) {
        if (dmrBalance.compareTo(q.total()) < 0) {
            throw new Fail("Insufficient Balance");
        }
        dmrBalance = dmrBalance.subtract(q.total());
        q.customer().limit = q.customer().limit.subtract(q.amount());
        String trnId = prefix + (++seq);
        String bankRef = String.format("%012d", Math.floorMod(random.nextLong(), 1_000_000_000_000L));
        return record(trnId, q.customer().no, q.amount(), q.mode() == 1 ? "IMPS" : "NEFT", "Success",
                q.payee().name() + " A/c " + q.payee().acno() + " Charge " + money(q.charge()), bankRef, q.payee().bankId());
    }

    private Map<String, Object> record(String id, String custNo, BigDecimal amount, String type, String status,
                                       String remarks, String bankRef, String bankCode) {
        Map<String, Object> r = obj("TRNID", id,
                "TRNDATE", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")),
                "CUSTNO", custNo, "AMOUNT", money(amount), "SERVICETYPE", type, "STATUS", status,
                "REMARKS", remarks, "BANKREFNO", bankRef, "BANKCODE", bankCode);
        history.add(0, r);
        return r;
    }

    private static List<Object> beneficiaries(Customer c) {
        List<Object> list = new ArrayList<>();
        for (Payee p : c.payees) {
            list.add(obj("BID", p.id(), "BKID", p.bankId(), "BNKNM", p.bankName(), "BNM", p.name(), "BMOB", p.mobile(),
                    "IFSC", p.ifsc(), "ACNO", p.acno(), "VER", p.verified(), "IVER", String.valueOf(p.verified())));
        }
        return list;
    }

    private static Customer customer(Map<String, Customer> customers, String no) {
        Customer c = customers.get(no);
        if (c == null) {
            throw new Fail("Customer Not Found");
        }
        return c;
    }

    /** A new random 6-digit OTP for the purpose, "sent by SMS" to the mobile number. */
    private void issueOtp(String purpose, String mobile) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        pendingOtps.put(purpose, otp);
        sentOtps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        System.out.flush();
    }

    private void useOtp(String purpose, String otp) {
        if (!otp.equals(pendingOtps.get(purpose))) {
            throw new Fail("Invalid OTP");
        }
        pendingOtps.remove(purpose);
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        throw new Fail("Invalid Amount");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String value(Map<String, String> fields, String name) {
        return fields.getOrDefault(name, "");
    }

    private static Map<String, Object> reply(int code, Object message) {
        return obj("STCODE", code, "STMSG", message);
    }
}
