/*
 * Stand-in for the laundry's REST back end (every call the app makes under /api/Testing/, https on
 * 127.0.0.1:9002, whatever the Host) and for PayFort's SDK_TOKEN server (https on 127.0.0.1:443;
 * billing: it never answers "Success"). The app reaches it through the host names in stubs/hosts
 * (-Djdk.net.hosts.file); its certificate names them all, and the JVM that starts it trusts it. State lives in memory, seeded from stubs/backend.json (-Dstub.data=path).
 * Run alone: java -cp ~/.m2/repository/com/google/code/gson/gson/2.3.1/gson-2.3.1.jar \
 *   stubs/java/com/zenbero/stubs/backend/BackendServer.java
 */
package com.zenbero.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {
    /** JVM-wide (shared by every classloader): whether start() ran, the SMS outbox, the feedback given. */
    private static final String STARTED = "stub.backend.started", OUTBOX = "stub.backend.sms", FEEDBACK = "stub.backend.feedback";
    private static final String PREFIX = "/api/Testing/";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final DateTimeFormatter SLOT_IN = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonArray clients, customers;
    private final JsonArray pickups = new JsonArray(), dropoffs = new JsonArray(), pincodeRequests = new JsonArray(),
            payments = new JsonArray();
    private final Map<String, String> tokens = new HashMap<>();
    private final Random random = new Random();
    private int nextNumber = 1001;
    // per request, under the lock
    private Map<String, String> params;
    private Map<String, String> replyHeaders;

    /** A reply other than 200. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (!"listening".equals(System.getProperty(STARTED))) System.exit(1);
        Thread.currentThread().join();
    }

    /** Starts the server in this JVM once; later calls, from any classloader, do nothing. */
    public static synchronized void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) return;
            System.setProperty(STARTED, "starting");
        }
        // the server's threads inherit daemon status from this thread, so they never keep a JVM alive
        Thread t = new Thread(BackendServer::launch, "stub-backend-start");
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** The SMS "sent" so far in this JVM: {mobile, text}, oldest first. */
    public static List<String[]> sentSms() {
        List<String[]> list = new ArrayList<>();
        for (String line : System.getProperty(OUTBOX, "").split("\n"))
            if (!line.isEmpty()) list.add(line.split("\t", 2));
        return list;
    }

    /** The feedback stored so far in this JVM: {CustomerCode, BranchID, Message, Date}, oldest first. */
    public static List<JsonObject> storedFeedback() {
        List<JsonObject> list = new ArrayList<>();
        for (String line : System.getProperty(FEEDBACK, "").split("\n"))
            if (!line.isEmpty()) list.add(new JsonParser().parse(line).getAsJsonObject());
        return list;
    }

    private static void launch() {
        try {
            String file = System.getProperty("stub.data", "stubs/backend.json");
            BackendServer handler = new BackendServer(new JsonParser().parse(
                    new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject());
            HttpsServer http;
            try {
                http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9002), 0);
            } catch (BindException e) {
                System.setProperty(STARTED, "port busy");
                System.out.println("stub backend: port 9002 is already bound, not starting");
                return;
            }
            SSLContext tls = selfSigned();
            http.setHttpsConfigurator(new HttpsConfigurator(tls));
            http.createContext("/", handler);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            System.setProperty(STARTED, "listening");
            System.out.println("stub backend: listening on https://127.0.0.1:9002" + PREFIX + " (data " + file + ")");
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                https.createContext("/FortAPI/", handler);
                https.setExecutor(Executors.newCachedThreadPool());
                https.start();
                System.out.println("stub backend: PayFort token server on https://127.0.0.1:443/FortAPI/");
            } catch (Exception e) {
                System.out.println("stub backend: no PayFort token server (" + e + ")");
            }
        } catch (Exception e) {
            System.setProperty(STARTED, "failed");
            throw new IllegalStateException("stub backend failed to start", e);
        }
    }

    /**
     * A key made now by the JDK's keytool, for the https side, naming every host of stubs/hosts. Its
     * certificate goes into a trust store that this JVM then uses (javax.net.ssl.trustStore), as a device
     * trusts a real server's certificate authority.
     */
    private static SSLContext selfSigned() throws Exception {
        Path dir = Files.createTempDirectory("stub-backend-tls"), store = dir.resolve("server.p12");
        char[] pass = "changeit".toCharArray();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length > 1) san.append(",dns:").append(fields[1]);
        }
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend.example", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) { ks.load(in, pass); }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, pass);
        trust.setCertificateEntry("stub", ks.getCertificate("stub"));
        Path trustStore = dir.resolve("trust.p12");
        try (OutputStream out = Files.newOutputStream(trustStore)) { trust.store(out, pass); }
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS reads its EC groups once per JVM from the first security provider; in a Robolectric
        // test that is Conscrypt, which lacks some and breaks every handshake: let the JDK's providers answer.
        Provider first = Security.getProviders()[0];
        if (!first.getName().startsWith("Sun")) Security.removeProvider(first.getName());
        try {
            ssl.createSSLEngine();
        } finally {
            if (Security.getProvider(first.getName()) == null) Security.insertProviderAt(first, 1);
        }
        return ssl;
    }

    BackendServer(JsonObject data) {
        clients = data.getAsJsonArray("Clients");
        customers = data.getAsJsonArray("Customers");
        LocalDate today = LocalDate.now();
        for (JsonObject cu : each(customers)) {
            JsonObject c = client(s(cu, "ClientID"));
            for (JsonObject pu : each(cu.getAsJsonArray("Pickups"))) {
                pu.addProperty("PickUpDate", DAY.format(today.plusDays(i(pu, "InDays"))));
                pu.remove("InDays");
                own(pu, branch(c, s(pu, "BranchID")), cu).addProperty("Status", "Scheduled");
                pickups.add(pu);
                nextNumber = Math.max(nextNumber, Integer.parseInt(s(pu, "PickUpNumber").replaceAll("\\D", "")) + 1);
            }
            for (JsonObject d : each(cu.getAsJsonArray("Dropoffs"))) {
                JsonObject o = order(c, s(d, "BookingNo"));
                dropoffs.add(newDrop(d, branch(c, s(d, "BranchID")), cu, DAY.format(today.plusDays(i(d, "InDays"))),
                        s(d, "DropOffTime"), s(d, "PickUpNumber"), o == null ? "" : s(o, "OrderDate")));
                d.remove("InDays");
                nextNumber = Math.max(nextNumber, Integer.parseInt(s(d, "DropOffNumber").replaceAll("\\D", "")) + 1);
            }
            cu.remove("Pickups");
            cu.remove("Dropoffs");
        }
    }

    @Override
    public void handle(HttpExchange ex) {
        int code = 200;
        JsonElement body;
        synchronized (this) {
            replyHeaders = new LinkedHashMap<>();
            try {
                String raw = ex.getRequestURI().getRawPath();
                byte[] in = ex.getRequestBody().readAllBytes();
                String token = ex.getRequestHeaders().getFirst("Token");
                if (raw.startsWith("/FortAPI/")) {
                    body = payfort(new JsonParser().parse(new String(in, StandardCharsets.UTF_8)).getAsJsonObject());
                } else if (!raw.startsWith(PREFIX)) {
                    throw new Fail(404, "No such resource");
                } else if (token != null && !token.isEmpty() && !tokens.containsKey(token)) {
                    throw new Fail(401, "Authorization has been denied for this request.");
                } else {
                    params = new HashMap<>();
                    decode(ex.getRequestURI().getRawQuery());
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                        decode(new String(in, StandardCharsets.UTF_8));
                    List<String> path = new ArrayList<>();
                    for (String seg : raw.substring(PREFIX.length()).split("/", -1))
                        path.add(URLDecoder.decode(seg.replace("+", "%2B"), "UTF-8"));
                    body = route(path);
                }
            } catch (Fail f) {
                code = f.code;
                body = obj("Message", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                code = e instanceof IllegalStateException || e instanceof com.google.gson.JsonParseException ? 400 : 500;
                body = obj("Message", String.valueOf(e));
            }
        }
        try {
            byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            replyHeaders.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            System.out.println("stub backend: " + e);
        } finally {
            ex.close();
        }
    }

    private void decode(String raw) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private JsonElement route(List<String> path) {
        String name = path.get(0).toLowerCase(Locale.ROOT);
        switch (name) {
            case "licensedetails": return licenseDetails(arg(path, 1), arg(path, 2));
            case "license": return license();
            case "insertpincode": return insertPincode();
            case "checkexistingcustomer": return checkExistingCustomer();
            case "customercreation": return customerCreation();
            case "getcustomertoken": return issueToken(customer(client(p("ClientID")), p("CustomerCode")));
            case "updategcm": return updateGcm();
            case "otpcheck": return otpCheck(customer(client(arg(path, 1)), arg(path, 3)), arg(path, 4));
            case "resendotp": return resendOtp();
            case "customersummary": return customerSummary(client(arg(path, 1)), arg(path, 3));
            case "store": return store(client(arg(path, 1)), arg(path, 2));
            case "pickupdate": return pickUpDays(client(arg(path, 1)), arg(path, 2));
            case "scheduledetails": return scheduleDetails(client(arg(path, 1)), arg(path, 2));
            case "dropoffdateandtime": return dropOffDays();
            case "schedulepickup": return schedulePickup();
            case "scheduledropoff": return scheduleDropOff();
            case "cancelreason": return cancelReasons(client(arg(path, 1)));
            case "myrequset": return myRequests(pickups, client(arg(path, 1)), arg(path, 3));
            case "customerdropoffrequest": return myRequests(dropoffs, client(arg(path, 1)), arg(path, 3));
            case "myorders": return myOrders(client(arg(path, 1)), arg(path, 3));
            case "orderdetails": return orderDetails(client(arg(path, 1)), arg(path, 3));
            case "activepaymentmethoddetails": return paymentMethods(client(arg(path, 1)), arg(path, 2));
            case "paymentresponse": return paymentResponse();
            case "pricelist": return client(arg(path, 1)).getAsJsonArray("PriceList");
            case "offers": return offers(client(arg(path, 1)), arg(path, 2));
            case "feedback": return feedback();
            case "storeaboutusdetails": return client(arg(path, 1)).getAsJsonObject("AboutUs");
            case "updatecustomer": return updateCustomer();
            default: throw new Fail(404, "No such resource: " + name);
        }
    }

    // ---- licence, customers, OTP, tokens

    private JsonElement licenseDetails(String pincode, String slug) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : each(clients)) {
            if (!s(c, "Slug").equals(slug)) continue;
            for (JsonObject b : each(c.getAsJsonArray("Branches")))
                for (JsonObject area : each(b.getAsJsonArray("Areas")))
                    if (s(area, "Pincode").equals(pincode.trim()))
                        rows.add(obj("ClientID", s(c, "ClientID"), "BranchID", s(b, "BranchID"), "Pincode", s(area, "Pincode"),
                                "CountryCode", s(c, "CountryCode"), "Location", s(b, "BranchCity"),
                                "Locality", s(area, "Locality"), "SubLocality", s(area, "SubLocality")));
        }
        return rows;
    }

    private JsonElement license() {
        Map<String, JsonArray> cities = new LinkedHashMap<>();
        for (JsonObject b : each(client(p("ClientID")).getAsJsonArray("Branches")))
            if (p("Location").isEmpty() || p("Location").equalsIgnoreCase(s(b, "BranchCity")))
                cities.computeIfAbsent(s(b, "BranchCity"), k -> new JsonArray()).add(copy(new JsonObject(), b,
                        "BranchID", "BranchName", "BranchCity", "BranchLocation", "BranchAddress", "BranchMobile"));
        JsonArray rows = new JsonArray();
        cities.forEach((city, branches) -> {
            JsonObject row = obj("City", city);
            row.add("BranchDetails", branches);
            rows.add(row);
        });
        return rows;
    }

    private JsonElement insertPincode() {
        boolean ok = !p("Pincode").isEmpty() && !(p("Mobile").isEmpty() && p("EmailID").isEmpty());
        if (ok) pincodeRequests.add(GSON.toJsonTree(params));
        System.out.println("stub backend: pin code request " + params + (ok ? "" : " refused"));
        return status(ok ? "Done" : "Failed");
    }

    private JsonElement checkExistingCustomer() {
        JsonObject cu = null;
        for (JsonObject x : each(customers))
            if (!p("CustomerCode").isEmpty() && s(x, "CustCode").equals(p("CustomerCode"))) cu = x;
        for (JsonObject x : each(customers))
            if (cu == null && (!p("MobileNo").isEmpty() && s(x, "CustomerMobile").equals(p("MobileNo").trim())
                    || !p("EmailID").isEmpty() && s(x, "CustomerEmailId").equalsIgnoreCase(p("EmailID").trim()))) cu = x;
        if (cu == null) return obj("IsCustExist", "False");
        JsonObject c = client(s(cu, "ClientID"));
        JsonObject r = copy(registration(cu), cu, "AreaLocation", "BranchID", "ClientID");
        boolean first = cu.getAsJsonArray("Orders").size() == 0;
        for (JsonObject pu : each(pickups)) first &= !s(pu, "CustomerCode").equals(s(cu, "CustCode"));
        r.addProperty("FirstPickUp", first ? "True" : "False");
        JsonArray conf = new JsonArray();
        conf.add(copy(new JsonObject(), branch(c, s(cu, "BranchID")), "IsDisableDropoff"));
        r.add("Configuration", conf);
        return r;
    }

    private JsonObject registration(JsonObject cu) {
        return copy(obj("IsCustExist", "True", "FacebookId", s(cu, "FacebookID"), "CustomerImgUrl", ""), cu, "CustCode",
                "CustomerEmailId", "CustomerMobile", "CustomerAddress", "PhoneVerified", "CustomerName");
    }

    private JsonElement customerCreation() {
        JsonObject c = client(p("ClientID"));
        JsonObject b = branch(c, p("BranchID"));
        String mobile = p("Mobile").trim();
        if (mobile.isEmpty() || p("Name").trim().isEmpty()) throw new Fail(400, "Name and Mobile are required");
        for (JsonObject x : each(customers))
            if (s(x, "ClientID").equals(s(c, "ClientID")) && s(x, "CustomerMobile").equals(mobile))
                throw new Fail(409, "Mobile number " + mobile + " is already registered");
        int n = 1000;
        for (JsonObject x : each(customers)) n = Math.max(n, Integer.parseInt(s(x, "CustCode").replaceAll("\\D", "")) + 1);
        JsonObject cu = obj("CustCode", "Cust" + n, "ClientID", s(c, "ClientID"), "BranchID", s(b, "BranchID"),
                "CustomerName", p("Name").trim(), "CustomerMobile", mobile, "CustomerEmailId", p("EmailId").trim(),
                "CustomerAddress", p("Address"), "AreaLocation", p("AreaLocation"), "Pincode", p("Pincode"),
                "SubLocality", p("SubLocality"), "FacebookID", p("FacebookID"), "GCMKey", p("GCMKey"), "PhoneVerified", "False");
        cu.add("Orders", new JsonArray());
        cu.add("Details", GSON.toJsonTree(params));
        customers.add(cu);
        sendOtp(cu);
        replyHeaders.put("CustomerCode", s(cu, "CustCode"));
        return registration(cu);
    }

    private void sendOtp(JsonObject cu) {
        String otp = String.format("%04d", random.nextInt(10000));
        cu.addProperty("OTP", otp);
        String mobile = s(cu, "CustomerMobile"), text = "Your OTP Password is " + otp;
        System.out.println("SMS to " + mobile + ": " + text);
        synchronized (System.getProperties()) {
            System.setProperty(OUTBOX, System.getProperty(OUTBOX, "") + mobile + "\t" + text + "\n");
        }
    }

    private JsonElement otpCheck(JsonObject cu, String otp) {
        boolean match = !otp.isEmpty() && otp.trim().equals(s(cu, "OTP"));
        if (match) {
            cu.addProperty("PhoneVerified", "True");
            cu.remove("OTP");
        }
        return obj("OTPMatch", match ? "True" : "False");
    }

    private JsonElement resendOtp() {
        JsonObject cu = findCustomer(p("ClientID"), p("CustomerCode"));
        if (cu != null) sendOtp(cu);
        return status(cu != null ? "Done" : "Failed");
    }

    private JsonElement issueToken(JsonObject cu) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(cu, "CustCode"));
        replyHeaders.put("Token", token);
        return new JsonPrimitive(token);
    }

    private JsonElement updateGcm() {
        customer(client(p("ClientID")), p("CustomerCode")).addProperty("GCMKey", p("GcmKey"));
        return status("Done");
    }

    private JsonElement updateCustomer() {
        JsonObject cu = customer(client(p("ClientID")), p("CustomerCode"));
        if (p("Name").trim().isEmpty()) return status("Failed");
        cu.addProperty("CustomerName", p("Name").trim());
        if (params.containsKey("Address")) cu.addProperty("CustomerAddress", p("Address"));
        if (params.containsKey("AreaLocation")) cu.addProperty("AreaLocation", p("AreaLocation"));
        return status("Done");
    }

    private JsonElement feedback() {
        JsonObject cu = customer(client(p("ClientID")), p("CustomerCode"));
        if (p("Message").trim().isEmpty()) throw new Fail(400, "Message is empty");
        System.setProperty(FEEDBACK, System.getProperty(FEEDBACK, "") + GSON.toJson(obj("CustomerCode", s(cu, "CustCode"),
                "BranchID", p("BranchID"), "Message", p("Message"), "Date", DAY.format(LocalDate.now()))) + "\n");
        return obj("Status", "Done");
    }

    // ---- store data

    private JsonElement store(JsonObject c, String branchId) {
        JsonObject b = branch(c, branchId);
        JsonObject r = copy(copy(new JsonObject(), c, "AppURL", "BusinessName", "PromotionalMessage", "Currency",
                "CallcenterMobileNo", "ShareMessage"), b, "BranchName", "BranchAddress", "BranchMobile", "BranchEmail",
                "PickUpStartTime", "PickUpEndTime", "PickUpTimeDiff", "TimeInterval");
        JsonArray holidays = new JsonArray();
        for (JsonElement h : c.getAsJsonArray("Holidays")) holidays.add(obj("Holiday", h.getAsString()));
        r.add("HolidayDate", holidays);
        return r;
    }

    private JsonElement cancelReasons(JsonObject c) {
        JsonArray rows = new JsonArray();
        for (JsonElement r : c.getAsJsonArray("CancelReasons")) rows.add(obj("CancelReason", r.getAsString()));
        return rows;
    }

    private JsonElement offers(JsonObject c, String branchId) {
        branch(c, branchId);
        JsonArray rows = new JsonArray();
        for (JsonObject o : each(c.getAsJsonArray("Offers")))
            if (!o.has("BranchID") || s(o, "BranchID").equals(branchId)) rows.add(o);
        return rows;
    }

    /** The methods active at the branch: those without a BranchID are active at every branch. */
    private JsonElement paymentMethods(JsonObject c, String branchId) {
        branch(c, branchId);
        JsonArray rows = new JsonArray();
        for (JsonObject m : each(c.getAsJsonArray("PaymentMethods"))) {
            if (!"True".equals(s(m, "Active")) || m.has("BranchID") && !s(m, "BranchID").equals(branchId)) continue;
            JsonObject r = copy(new JsonObject(), m, "PaymentMethodName", "PaymentMethodDescription", "Active");
            r.addProperty("PaymentMethodID", m.get("PaymentMethodID").getAsInt());
            JsonArray vars = new JsonArray();
            for (Map.Entry<String, JsonElement> v : m.getAsJsonObject("PaymentVariables").entrySet())
                vars.add(obj("Key", v.getKey(), "Value", v.getValue().getAsString()));
            r.add("PaymentVariables", vars);
            rows.add(r);
        }
        return rows;
    }

    // ---- slots: days from today (or from a pickup) with the free slots of the branch's hours

    private List<LocalTime> slots(JsonObject b) {
        List<LocalTime> list = new ArrayList<>();
        LocalTime start = LocalTime.parse(s(b, "PickUpStartTime"), SLOT_IN), end = LocalTime.parse(s(b, "PickUpEndTime"), SLOT_IN);
        int step = i(b, "TimeInterval"), to = end.toSecondOfDay() / 60;
        for (int m = start.toSecondOfDay() / 60; m + step <= to; m += step) list.add(LocalTime.of(m / 60, m % 60));
        return list;
    }

    private boolean open(JsonObject c, LocalDate day) {
        for (JsonElement h : c.getAsJsonArray("Holidays")) if (h.getAsString().equals(DAY.format(day))) return false;
        return true;
    }

    private int booked(boolean drop, JsonObject b, LocalDate day, LocalTime time, String except) {
        int n = 0;
        for (JsonObject x : each(drop ? dropoffs : pickups))
            if (active(x) && s(x, "BranchID").equals(s(b, "BranchID")) && !s(x, drop ? "DropOffNumber" : "PickUpNumber").equals(except)
                    && s(x, drop ? "DropDate" : "PickUpDate").equals(DAY.format(day)) && s(x, drop ? "DropOffTime" : "PickUpTime").equals(SLOT.format(time)))
                n++;
        return n;
    }

    private LocalDateTime earliest(JsonObject b) {
        return LocalDateTime.now().plusHours(i(b, "PickUpTimeDiff"));
    }

    /** The first DaysAhead open days from `from` that have a slot that is neither past nor full. */
    private Map<LocalDate, List<LocalTime>> freeDays(JsonObject c, JsonObject b, boolean drop, LocalDate from, String except) {
        Map<LocalDate, List<LocalTime>> days = new TreeMap<>();
        LocalDate day = from.isBefore(LocalDate.now()) ? LocalDate.now() : from;
        for (int n = 0; n < 90 && days.size() < i(b, "DaysAhead"); n++, day = day.plusDays(1)) {
            if (!open(c, day)) continue;
            List<LocalTime> free = new ArrayList<>();
            for (LocalTime t : slots(b))
                if (!day.atTime(t).isBefore(earliest(b)) && booked(drop, b, day, t, except) < i(b, "SlotCapacity")) free.add(t);
            if (!free.isEmpty()) days.put(day, free);
        }
        return days;
    }

    private JsonArray dayList(Map<LocalDate, List<LocalTime>> days, String dayKey, String slotsKey) {
        JsonArray rows = new JsonArray();
        days.forEach((day, times) -> {
            JsonArray slots = new JsonArray();
            for (LocalTime t : times) slots.add(obj("Slots", SLOT.format(t)));
            JsonObject row = obj(dayKey, DAY.format(day));
            row.add(slotsKey, slots);
            rows.add(row);
        });
        return rows;
    }

    /** Why a slot can't be booked, or null when it can. */
    private String refusal(JsonObject c, JsonObject b, boolean drop, LocalDate from, String date, String time, String except) {
        LocalDate day = parseDay(date);
        LocalTime t = slot(time) == null ? null : LocalTime.parse(slot(time), SLOT);
        String what = drop ? "drop-off" : "pickup";
        if (day == null || t == null) return "Please choose a valid " + what + " date and time";
        List<LocalTime> free = freeDays(c, b, drop, from, except).get(day);
        if (free != null && free.contains(t)) return null;
        if (day.isBefore(from)) return "The earliest " + what + " day is " + DAY.format(from);
        if (day.atTime(t).isBefore(earliest(b))) return "The " + what + " slot " + date + ", " + time + " has already passed";
        if (slots(b).contains(t) && booked(drop, b, day, t, except) >= i(b, "SlotCapacity"))
            return "The " + what + " slot " + date + ", " + time + " is fully booked, please choose another";
        return "The " + what + " slot " + date + ", " + time + " is not available";
    }

    /** A slot as "hh:mm a", or null. */
    private static String slot(String time) {
        try {
            return SLOT.format(LocalTime.parse(time.trim().toUpperCase(Locale.US), SLOT_IN));
        } catch (Exception e) {
            return null;
        }
    }

    private static LocalDate parseDay(String date) {
        try {
            return LocalDate.parse(date.trim(), DAY);
        } catch (Exception e) {
            return null;
        }
    }

    /** First day a drop-off may take, for garments picked up (or ordered) on `pickupDate`. */
    private LocalDate dropFrom(JsonObject b, String pickupDate) {
        LocalDate day = parseDay(pickupDate);
        return (day == null ? LocalDate.now() : day).plusDays(i(b, "DropOffAfterDays"));
    }

    private JsonElement pickUpDays(JsonObject c, String branchId) {
        return dayList(freeDays(c, branch(c, branchId), false, LocalDate.now(), ""), "PickUpDate", "PickUpTime");
    }

    private JsonElement dropOffDays() {
        JsonObject c = client(p("ClientID")), b = branch(c, p("Branchid"));
        return dayList(freeDays(c, b, true, dropFrom(b, p("PickupDate")), ""), "DropDateDate", "DropOffTime");
    }

    private JsonElement scheduleDetails(JsonObject c, String branchId) {
        JsonObject b = branch(c, branchId);
        JsonObject r = copy(new JsonObject(), b, "ShowDropOff", "DropOffRequired");
        List<JsonObject> express = each(b.getAsJsonArray("ExpressDelivery"));
        for (int n = 0; n < 2; n++) {
            JsonArray one = new JsonArray();
            one.add(n < express.size() ? copy(new JsonObject(), express.get(n), "Key", "Value") : obj("Key", "", "Value", ""));
            r.add("ExpressDelivery" + (n + 1), one);
        }
        return r;
    }

    // ---- bookings

    /** Marks a booking as the customer's, at branch b. */
    private static JsonObject own(JsonObject x, JsonObject b, JsonObject cu) {
        x.addProperty("ClientID", s(cu, "ClientID"));
        x.addProperty("CustomerCode", s(cu, "CustCode"));
        x.addProperty("BranchID", s(b, "BranchID"));
        x.addProperty("StoreCode", s(b, "BranchID"));
        x.addProperty("StoreName", s(b, "BranchName"));
        return x;
    }

    private static boolean active(JsonObject x) {
        return !"Cancelled".equals(s(x, "Status"));
    }

    private JsonObject findBooking(JsonArray list, String key, String number, JsonObject cu) {
        for (JsonObject x : each(list))
            if (active(x) && s(x, key).equals(number) && s(x, "CustomerCode").equals(s(cu, "CustCode"))) return x;
        return null;
    }

    private JsonObject newDrop(JsonObject d, JsonObject b, JsonObject cu, String date, String time,
                               String pickupNumber, String pickupDate) {
        own(d, b, cu);
        if (!d.has("DropOffNumber")) d.addProperty("DropOffNumber", "DO" + nextNumber++);
        d.addProperty("PickUpNumber", pickupNumber);
        d.addProperty("PickUpDate", pickupDate);
        d.addProperty("Status", "Scheduled");
        d.addProperty("DropDate", date);
        d.addProperty("DropOffTime", time);
        d.add("History", new JsonArray());
        history(d, "Created", "", "", date, time);
        return d;
    }

    private void moveDrop(JsonObject d, String date, String time) {
        history(d, "Rescheduled", s(d, "DropDate"), s(d, "DropOffTime"), date, time);
        d.addProperty("Status", "Rescheduled");
        d.addProperty("DropDate", date);
        d.addProperty("DropOffTime", time);
    }

    private void cancel(JsonObject x, String reason) {
        x.addProperty("Status", "Cancelled");
        x.addProperty("CancelReason", reason);
        if (x.has("History")) history(x, "Cancelled", s(x, "DropDate"), s(x, "DropOffTime"), "", "");
    }

    private static void history(JsonObject d, String type, String fromDate, String fromTime, String toDate, String toTime) {
        LocalDateTime now = LocalDateTime.now();
        d.getAsJsonArray("History").add(obj("EventType", type, "FromDate", fromDate, "FromTime", fromTime, "ToDate", toDate,
                "ToTime", toTime, "EventDate", DAY.format(now), "EventTime", SLOT.format(now),
                "Message", type + (toDate.isEmpty() ? "" : " for " + toDate + ", " + toTime)));
    }

    private JsonElement refuse(String reason) {
        replyHeaders.put("Status", "False");
        replyHeaders.put("Reason", reason);
        return obj("Status", "False", "Reason", reason);
    }

    private JsonElement schedulePickup() {
        JsonObject c = client(p("ClientID").isEmpty() ? p("DataBaseName") : p("ClientID"));
        JsonObject cu = findCustomer(s(c, "ClientID"), p("CustomerCode"));
        if (cu == null) return refuse("Unknown customer " + p("CustomerCode"));
        String flag = p("Flag"), number = p("PickupNumber");
        JsonObject pu = null;
        if (!flag.equals("1")) {
            pu = findBooking(pickups, "PickUpNumber", number, cu);
            if (pu == null) return refuse("Pickup " + number + " not found");
        }
        JsonObject drop = pu == null ? null : findBooking(dropoffs, "PickUpNumber", number, cu);
        if (flag.equals("3")) {
            cancel(pu, p("CancelReason"));
            if (drop != null) cancel(drop, "Pickup cancelled: " + p("CancelReason"));
            return status("Done");
        }
        if (!flag.equals("1") && !flag.equals("2")) return refuse("Unknown Flag " + flag);
        JsonObject b = branch(c, p("BranchID"));
        String why = refusal(c, b, false, LocalDate.now(), p("PickupDate"), p("PickupTime"), number);
        if (why != null) return refuse(why);
        String date = DAY.format(parseDay(p("PickupDate"))), time = slot(p("PickupTime"));
        String dropDate = p("DropOffDate"), dropTime = p("DropOffTime");
        if (!p("ExpressDeliveryID").isEmpty()) {
            JsonObject express = null;
            for (JsonObject e : each(b.getAsJsonArray("ExpressDelivery"))) if (s(e, "Key").equals(p("ExpressDeliveryID"))) express = e;
            if (express == null) return refuse("Unknown express delivery option " + p("ExpressDeliveryID"));
            dropDate = DAY.format(parseDay(date).plusDays(i(express, "Days")));
            dropTime = time;
        } else if (!dropDate.isEmpty()) {
            why = refusal(c, b, true, dropFrom(b, date), dropDate, dropTime, drop == null ? "" : s(drop, "DropOffNumber"));
            if (why != null) return refuse(why);
            dropDate = DAY.format(parseDay(dropDate));
            dropTime = slot(dropTime);
        }
        if (pu == null) {
            pu = obj("PickUpNumber", "PU" + nextNumber++, "Status", "Scheduled");
            pickups.add(pu);
        } else {
            pu.addProperty("Status", "Rescheduled");
        }
        own(pu, b, cu);
        pu.addProperty("PickUpDate", date);
        pu.addProperty("PickUpTime", time);
        pu.addProperty("ExpressDeliveryID", p("ExpressDeliveryID"));
        if (params.containsKey("SpecialInstruction")) pu.addProperty("SpecialInstruction", p("SpecialInstruction"));
        String slot = "";
        if (!dropDate.isEmpty()) {
            if (drop == null) dropoffs.add(newDrop(new JsonObject(), b, cu, dropDate, dropTime, s(pu, "PickUpNumber"), date));
            else {
                drop.addProperty("PickUpDate", date);
                moveDrop(drop, dropDate, dropTime);
            }
            slot = dropDate + ", " + dropTime;
        }
        replyHeaders.put("Status", s(pu, "PickUpNumber"));
        if (!slot.isEmpty()) replyHeaders.put("DropOffDateAndTimeSlot", slot);
        return obj("ClientID", s(c, "ClientID"), "BranchID", s(b, "BranchID"), "CustomerCode", s(cu, "CustCode"),
                "PickupNumber", s(pu, "PickUpNumber"), "Status", s(pu, "PickUpNumber"), "Flag", flag, "PickupDate", date,
                "PickupTime", time, "DropOffDateAndTimeSlot", slot);
    }

    private JsonElement scheduleDropOff() {
        JsonObject c = client(p("ClientID"));
        JsonObject cu = findCustomer(s(c, "ClientID"), p("CustomerCode"));
        if (cu == null) return refuse("Unknown customer " + p("CustomerCode"));
        String flag = p("Flag"), date = p("DropOffDate"), time = p("DropOffTime");
        if (flag.equals("1")) {
            JsonObject o = null;
            for (JsonObject x : each(cu.getAsJsonArray("Orders"))) if (s(x, "OrderNo").equals(p("BookingNo"))) o = x;
            if (o == null) return refuse("Order " + p("BookingNo") + " not found");
            if (findBooking(dropoffs, "BookingNo", p("BookingNo"), cu) != null)
                return refuse("A drop-off is already scheduled for order " + p("BookingNo"));
            JsonObject b = branch(c, s(o, "BranchID"));
            String why = refusal(c, b, true, dropFrom(b, s(o, "OrderDate")), date, time, "");
            if (why != null) return refuse(why);
            JsonObject d = newDrop(obj("BookingNo", s(o, "OrderNo")), b, cu, DAY.format(parseDay(date)), slot(time), "", s(o, "OrderDate"));
            dropoffs.add(d);
            return dropStatus(d);
        }
        JsonObject d = findBooking(dropoffs, "DropOffNumber", p("DropOffNumber"), cu);
        if (d == null) return refuse("Drop-off " + p("DropOffNumber") + " not found");
        if (flag.equals("3")) {
            cancel(d, p("CancelReason"));
            return status("Done");
        }
        if (!flag.equals("2")) return refuse("Unknown Flag " + flag);
        JsonObject b = branch(c, s(d, "BranchID"));
        String why = refusal(c, b, true, dropFrom(b, s(d, "PickUpDate")), date, time, s(d, "DropOffNumber"));
        if (why != null) return refuse(why);
        moveDrop(d, DAY.format(parseDay(date)), slot(time));
        return dropStatus(d);
    }

    private JsonElement dropStatus(JsonObject d) {
        replyHeaders.put("Status", s(d, "DropOffNumber"));
        return obj("ClientID", s(d, "ClientID"), "BranchID", s(d, "BranchID"), "CustomerCode", s(d, "CustomerCode"),
                "Status", s(d, "DropOffNumber"), "DropOffDateAndTimeSlot", s(d, "DropDate") + ", " + s(d, "DropOffTime"));
    }

    /** The customer's active pickups (or drop-offs) of this client from today on. */
    private JsonElement myRequests(JsonArray list, JsonObject c, String code) {
        JsonObject cu = customer(c, code);
        JsonArray rows = new JsonArray();
        for (JsonObject x : each(list)) {
            LocalDate day = parseDay(s(x, list == pickups ? "PickUpDate" : "DropDate"));
            if (active(x) && s(x, "CustomerCode").equals(s(cu, "CustCode")) && (day == null || !day.isBefore(LocalDate.now())))
                rows.add(x);
        }
        return rows;
    }

    // ---- orders and payments

    private JsonObject order(JsonObject c, String number) {
        for (JsonObject cu : each(customers))
            if (s(cu, "ClientID").equals(s(c, "ClientID")))
                for (JsonObject o : each(cu.getAsJsonArray("Orders"))) if (s(o, "OrderNo").equals(number)) return o;
        return null;
    }

    private BigDecimal price(JsonObject c, JsonObject garment) {
        for (JsonObject row : each(c.getAsJsonArray("PriceList")))
            if (s(row, "Garment").equals(s(garment, "Garment"))) return new BigDecimal(s(row, s(garment, "Service")));
        throw new IllegalStateException("No price for " + garment);
    }

    private BigDecimal total(JsonObject c, JsonObject o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject g : each(o.getAsJsonArray("Garments"))) sum = sum.add(price(c, g));
        return sum;
    }

    private BigDecimal pending(JsonObject c, JsonObject o) {
        return total(c, o).subtract(new BigDecimal(s(o, "Paid").isEmpty() ? "0" : s(o, "Paid"))).max(BigDecimal.ZERO);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** Counts of the order's garments: [all, not delivered, ready]. */
    private static int[] counts(JsonObject o) {
        int[] n = new int[3];
        for (JsonObject g : each(o.getAsJsonArray("Garments"))) {
            n[0]++;
            if (!s(g, "Status").equals("Delivered")) n[1]++;
            if (s(g, "Status").equals("Ready")) n[2]++;
        }
        return n;
    }

    private JsonElement customerSummary(JsonObject c, String code) {
        BigDecimal due = BigDecimal.ZERO;
        int garments = 0;
        JsonObject cu = findCustomer(s(c, "ClientID"), code); // a code it doesn't know sums no orders
        for (JsonObject o : each(cu == null ? null : cu.getAsJsonArray("Orders"))) {
            due = due.add(pending(c, o));
            garments += counts(o)[1];
        }
        return obj("PendingAmount", money(due), "PendingGarments", String.valueOf(garments));
    }

    private JsonElement myOrders(JsonObject c, String code) {
        List<JsonObject> orders = each(customer(c, code).getAsJsonArray("Orders"));
        JsonArray rows = new JsonArray();
        if (orders.isEmpty()) return rows;
        BigDecimal due = BigDecimal.ZERO;
        int open = 0, inProcess = 0, ready = 0;
        JsonArray details = new JsonArray();
        for (JsonObject o : orders) {
            int[] n = counts(o);
            JsonObject b = branch(c, s(o, "BranchID"));
            StringBuilder services = new StringBuilder();
            for (JsonObject g : each(o.getAsJsonArray("Garments")))
                if (services.indexOf(s(g, "Service")) < 0) services.append(services.length() == 0 ? "" : ", ").append(s(g, "Service"));
            String status = n[1] == 0 ? "Delivered" : n[2] == n[1] ? "Ready for delivery" : "In process";
            details.add(obj("OrderNo", s(o, "OrderNo"), "OrderDate", s(o, "OrderDate"), "DueDate", s(o, "DueDate"), "Status", status,
                    "TotalPcs", String.valueOf(n[0]), "TotalGarments", String.valueOf(n[0]), "TotalAmount", money(total(c, o)),
                    "PendingAmount", money(pending(c, o)), "PendingGarment", String.valueOf(n[1]), "PendingGarments", String.valueOf(n[1]),
                    "StoreCode", s(b, "BranchID"), "StoreName", s(b, "BranchName"), "BranchID", s(b, "BranchID"),
                    "Services", services.toString()));
            due = due.add(pending(c, o));
            open += n[1] > 0 ? 1 : 0;
            inProcess += n[1] - n[2];
            ready += n[2];
        }
        JsonArray summary = new JsonArray();
        summary.add(obj("TotalOrder", String.valueOf(open), "ProcessCloth", String.valueOf(inProcess),
                "ReadyCloth", String.valueOf(ready), "TotalAmount", money(due)));
        JsonObject row = new JsonObject();
        row.add("OrderSummary", summary);
        row.add("OrderDetails", details);
        rows.add(row);
        return rows;
    }

    private JsonElement orderDetails(JsonObject c, String number) {
        JsonObject o = order(c, number);
        if (o == null) throw new Fail(404, "Order " + number + " not found");
        JsonArray rows = new JsonArray();
        for (JsonObject g : each(o.getAsJsonArray("Garments"))) {
            String name = s(g, "Garment");
            rows.add(obj("GarmentName", name.substring(name.indexOf('-') + 1).trim(), "Status", s(g, "Status"),
                    "Services", s(g, "Service"), "IconUrl", ""));
        }
        return rows;
    }

    /** Records a payment; the named orders are paid only when ResponseData is a gateway payment id (one word). */
    private JsonElement paymentResponse() {
        JsonObject c = client(p("ClientID"));
        boolean method = false;
        for (JsonObject m : each(c.getAsJsonArray("PaymentMethods")))
            method |= "True".equals(s(m, "Active")) && s(m, "PaymentMethodID").equals(p("PaymentMethodID"))
                    && (!m.has("BranchID") || s(m, "BranchID").equals(p("BranchID")));
        List<JsonObject> orders = new ArrayList<>();
        for (String number : p("OrderNumber").split(",")) {
            JsonObject o = order(c, number.trim());
            if (o == null) return status("Failed");
            orders.add(o);
        }
        if (!method) return status("Failed");
        String id = p("ResponseData").trim();
        boolean paid = !id.isEmpty() && !id.matches(".*\\s.*");
        if (paid) for (JsonObject o : orders) o.addProperty("Paid", money(total(c, o)));
        payments.add(obj("Amount", p("Amount"), "PaymentMethodID", p("PaymentMethodID"), "OrderNumber", p("OrderNumber"),
                "ResponseData", id, "Paid", paid ? "True" : "False"));
        JsonObject r = status("Done");
        r.addProperty("Paid", paid ? "True" : "False");
        r.addProperty("OrderNumber", p("OrderNumber"));
        return r;
    }

    /** PayFort's SDK_TOKEN call. Billing: never "Success", so no payment can start. */
    private JsonElement payfort(JsonObject req) throws Exception {
        JsonObject r = copy(new JsonObject(), req, "service_command", "access_code", "merchant_identifier", "language");
        // Every reply gets status 00, whatever the outcome; PayFort's own service sets a status
        // that depends on the result, and it also sends a response_code, which this stub never
        // does.
        r.addProperty("status", "00");
        JsonObject vars = null;
        for (JsonObject c : each(clients))
            for (JsonObject m : each(c.getAsJsonArray("PaymentMethods")))
                if (s(m.getAsJsonObject("PaymentVariables"), "Merchant Identifier").equals(s(req, "merchant_identifier")))
                    vars = m.getAsJsonObject("PaymentVariables");
        String message;
        if (!"SDK_TOKEN".equals(s(req, "service_command"))) message = "Invalid service command";
        else if (vars == null) message = "Invalid merchant identifier " + s(req, "merchant_identifier");
        else if (!s(vars, "Access Code").equals(s(req, "access_code"))) message = "Invalid access code";
        else {
            // phrase + the other fields as key=value in key order + phrase
            Map<String, String> fields = new TreeMap<>();
            for (Map.Entry<String, JsonElement> e : req.entrySet())
                if (!e.getKey().equals("signature")) fields.put(e.getKey(), e.getValue().getAsString());
            StringBuilder text = new StringBuilder(s(vars, "SHA Request Phrase"));
            fields.forEach((k, v) -> text.append(k).append('=').append(v));
            text.append(s(vars, "SHA Request Phrase"));
            byte[] hash = MessageDigest.getInstance(s(vars, "SHA Type")).digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : hash) hex.append(String.format("%02x", x));
            // Even a correct signature gets a refusal here, and no sdk_token is ever added to the
            // reply. PayFort's own service answers a valid SDK_TOKEN request with Success and an
            // sdk_token.
            message = hex.toString().equalsIgnoreCase(s(req, "signature")) ? "Payment gateway not available" : "Signature mismatch";
        }
        r.addProperty("response_message", message);
        System.out.println("stub PayFort: SDK_TOKEN for " + s(req, "merchant_identifier") + ": " + message);
        return r;
    }

    // ---- lookups and JSON helpers

    private JsonObject client(String id) {
        for (JsonObject c : each(clients)) if (s(c, "ClientID").equals(id)) return c;
        throw new Fail(404, "Unknown client " + id);
    }

    private static JsonObject branch(JsonObject c, String id) {
        for (JsonObject b : each(c.getAsJsonArray("Branches"))) if (s(b, "BranchID").equals(id)) return b;
        throw new Fail(404, "Unknown branch " + id);
    }

    private JsonObject findCustomer(String clientId, String code) {
        for (JsonObject cu : each(customers))
            if (!code.isEmpty() && s(cu, "CustCode").equals(code) && (clientId.isEmpty() || s(cu, "ClientID").equals(clientId))) return cu;
        return null;
    }

    private JsonObject customer(JsonObject c, String code) {
        JsonObject cu = findCustomer(s(c, "ClientID"), code);
        if (cu == null) throw new Fail(404, "Unknown customer " + code);
        return cu;
    }

    private String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    private static String arg(List<String> path, int n) {
        if (path.size() <= n) throw new Fail(404, "Missing path segment " + n);
        return path.get(n);
    }

    private JsonObject status(String status) {
        replyHeaders.put("Status", status);
        return obj("Status", status);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        return Integer.parseInt(s(o, key));
    }

    static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < keysAndValues.length; n += 2) o.addProperty(keysAndValues[n], keysAndValues[n + 1]);
        return o;
    }

    /** Copies the named members that src has into dst. */
    static JsonObject copy(JsonObject dst, JsonObject src, String... keys) {
        for (String k : keys) if (src.has(k)) dst.add(k, src.get(k));
        return dst;
    }

    static List<JsonObject> each(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }
}
