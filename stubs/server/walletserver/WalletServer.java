/*
 * Stand-in replacement of the MobiPay wallet backend for local runs and tests (see shared SERVER-API.md):
 * JDK HttpServer on 127.0.0.1, state in memory for the life of the process.
 * API: POST /mobilewallet/app/...; uploads and QR PNGs: GET /mobilewallet/uploads/<dir>/<file>;
 * Google-like reverse geocoding: GET /maps/api/geocode/json?latlng=LAT,LNG.
 * Rules the app leaves open, chosen simplest: money has 2 decimals; a withdrawal has no commission
 * ("0.00") and credits the business the whole amount; any account may redeem an unused coupon by its
 * code; lists and histories have 10 rows a page, newest first;
 * an empty list or history is success "no"; summary zeros are "" (shown as $0.00); forgotPassword
 * sends nothing; geocoding answers only within 0.01 degree of a business with a non-zero position.
 */
package walletserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletServer implements HttpHandler {

    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    static final String[] FIELDS = {"email", "password", "first_name", "last_name", "telephone", "about", "country_id",
            "device_token", "business_name", "address", "address_one", "city", "state", "zip_code", "latitude", "longitude"};
    static final String[] EDITABLE = {"email", "first_name", "last_name", "telephone", "about", "business_name",
            "address", "address_one", "city", "state", "zip_code"};
    static final String TERMS = "<html><body><h2>Terms and Conditions</h2><p>MobiPay keeps your wallet balance, "
            + "coupons and transfers. Keep your password secret. Payments and transfers cannot be undone.</p></body></html>";

    static class Upload {
        final String type;
        final byte[] data;

        Upload(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    final List<Map<String, String>> coupons = new ArrayList<>();
    final List<Map<String, String>> txs = new ArrayList<>();
    final Map<String, Upload> files = new HashMap<>();
    final Random random = new Random();
    int port;
    int seq;
    Map<String, String> p;
    Map<String, Upload> up;

    public static void main(String[] args) throws IOException {
        System.out.println("Wallet server listening on http://127.0.0.1:" + start(Integer.parseInt(args[0])) + "/mobilewallet/");
    }

    public static int start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WalletServer w = new WalletServer();
        s.createContext("/", w);
        s.start();
        return w.port = s.getAddress().getPort();
    }

    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            if (path.startsWith("/mobilewallet/uploads/")) {
                Upload u = files.get(path.substring(22));
                code = u == null ? 404 : 200;
                out = u == null ? new byte[0] : u.data;
                type = u == null ? "text/plain" : u.type;
            } else if (path.startsWith("/maps/api/geocode/json")) {
                out = json(geocode(ex.getRequestURI().getRawQuery()));
            } else {
                parse(ex);
                out = json(route(path.replaceFirst("^/mobilewallet/app/", "").toLowerCase(Locale.US)));
            }
        } catch (Exception e) {
            out = json(no("Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    Map<String, Object> route(String r) throws Exception {
        Map<String, String> me = users.get(p("user_id"));
        switch (r) {
            case "authentication/registration":
                return register(false);
            case "business/business_registration":
                return register(true);
            case "authentication/login": {
                Map<String, String> a = byEmail(p("email"));
                if (a == null || !a.get("password").equals(p("password")) || !a.get("user_type").equals(type()))
                    return no("Invalid e-mail, password or account type.");
                a.put("device_token", p("device_token"));
                return r(true, "Welcome " + name(a) + ".", view(a));
            }
            case "authentication/forgotpassword": {
                Map<String, String> a = byEmail(p("email"));
                if (a == null || !a.get("user_type").equals(type())) return no("No account with this e-mail.");
                return r(true, "Password reset instructions were sent to " + a.get("email") + ".", new HashMap<>());
            }
            case "authentication/changepassword":
                if (me == null || !me.get("password").equals(p("password"))) return no("The current password is wrong.");
                me.put("password", p("new_password"));
                return r(true, "Your password has been changed.", new HashMap<>());
            case "authentication/get_user_detail":
                return me == null ? no("User not found.") : r(true, "User details.", view(me));
            case "authentication/update_profile":
                return update(false);
            case "business/updatebusiness":
                return update(true);
            case "authentication/logout":
                if (me != null) me.put("device_token", "");
                return r(true, "Logged out.", new HashMap<>());
            case "business/updatebusinessschedule": {
                Map<String, String> b = business(p("business_id"));
                if (b == null) return no("Business not found.");
                days(b);
                return r(true, "Business hours updated.", new HashMap<>());
            }
            case "business/business_listing":
            case "business/": {
                String q = (p("searchText") + p("searchtext")).toLowerCase(Locale.US);
                List<Object> l = new ArrayList<>();
                for (Map<String, String> a : users.values())
                    if (a.get("user_type").equals("1") && a.get("business_name").toLowerCase(Locale.US).contains(q)) l.add(view(a));
                return page(l, 10, "No businesses found.");
            }
            case "business/user_listing": {
                String q = p("searchText").toLowerCase(Locale.US);
                List<Object> l = new ArrayList<>();
                for (Map<String, String> a : users.values())
                    if (a.get("user_type").equals("0") && (name(a) + " " + a.get("email")).toLowerCase(Locale.US).contains(q)) l.add(view(a));
                return page(l, 10, "No users found.");
            }
            case "business/business_couponlisting":
            case "business/user_couponlisting": {
                String k = r.startsWith("business/b") ? "business_id" : "user_id";
                List<Object> l = new ArrayList<>();
                for (Map<String, String> c : coupons)
                    if (!p(k).isEmpty() && c.get(k).equals(p(k))) l.add(0, coupon(c));
                return r(!l.isEmpty(), l.isEmpty() ? "No coupons found." : l.size() + " coupons.", l);
            }
            case "business/addcoupons": {
                Map<String, String> b = business(p("business_id"));
                BigDecimal amount = money(p("amount"));
                if (b == null) return no("Business not found.");
                if (amount == null) return no("Enter a valid amount.");
                Map<String, String> c = rec("id", String.valueOf(coupons.size() + 1), "business_id", b.get("id"),
                        "coupon_code", code(), "amount", amount.toPlainString(), "reason", p("reason"), "status", "0",
                        "user_id", "", "country_id", "1");
                coupons.add(c);
                return r(true, "Coupon " + c.get("coupon_code") + " created.", coupon(c));
            }
            case "business/get_business_detail": {
                Map<String, String> b = business(p("business_id"));
                if (b == null) return no("Business not found.");
                Map<String, Object> v = view(b);
                int w = 0, t = 0;
                for (Map<String, String> x : txs)
                    if (x.get("from").equals(b.get("id")) || x.get("to").equals(b.get("id"))) {
                        if (x.get("kind").equals("withdraw")) w++;
                        if (x.get("kind").equals("transfer")) t++;
                    }
                v.put("total_withdrawal_count", String.valueOf(w));
                v.put("total_transfer_count", String.valueOf(t));
                Period d = Period.between(LocalDate.parse(b.get("joined")), LocalDate.now());
                v.put("total_time_to_join", d.getYears() > 0 ? unit(d.getYears(), "year")
                        : d.getMonths() > 0 ? unit(d.getMonths(), "month") : unit(d.getDays(), "day"));
                List<Object> s = new ArrayList<>();
                for (String day : DAYS) s.add(rec("day", day, "time", b.get(day.toLowerCase(Locale.US))));
                v.put("business_schedule", s);
                return r(true, "Business details.", v);
            }
            case "business/sendcoupons": {
                Map<String, String> c = null;
                for (Map<String, String> x : coupons) if (x.get("id").equals(p("coupon_id"))) c = x;
                if (c == null || !c.get("status").equals("0")) return no("This coupon is unknown or already used.");
                if (me == null) return no("User not found.");
                c.put("user_id", me.get("id"));
                return r(true, "Coupon sent to " + name(me) + ".", coupon(c));
            }
            case "transaction/rechargecoupon":
            case "transaction/iscouponqrcodeexist": {
                Map<String, String> c = null;
                for (Map<String, String> x : coupons) if (x.get("coupon_code").equalsIgnoreCase(clean(p("coupon_code")))) c = x;
                if (c == null) return no("Invalid coupon code.");
                if (c.get("status").equals("1")) return no("This coupon has already been used.");
                if (r.endsWith("exist")) return r(true, "Coupon found.", coupon(c));
                if (me == null) return no("User not found.");
                c.put("status", "1");
                return r(true, "Recharge successful.", tx("recharge", users.get(c.get("business_id")), me, new BigDecimal(c.get("amount")), c.get("coupon_code")));
            }
            case "transaction/isqrcodeexist": {
                Map<String, String> b = byQr(clean(p("qr_code")));
                return b == null ? no("This QR code does not belong to any business.") : r(true, "Business found.", view(b));
            }
            case "transaction/withdrawbalance":
            case "transaction/transfer_money": {
                boolean pay = r.endsWith("balance");
                Map<String, String> to = pay ? byQr(clean(p("qr_code"))) : byEmail(p("email"));
                BigDecimal amount = money(p("amount"));
                if (me == null || to == null) return no(pay ? "Unknown user or business QR code." : "No user or business with this e-mail.");
                if (to == me) return no("You cannot send money to yourself.");
                if (amount == null) return no("Enter a valid amount.");
                if (new BigDecimal(me.get("my_balance")).compareTo(amount) < 0) return no("Insufficient balance.");
                return r(true, pay ? "Payment successful." : "Transfer successful.", tx(pay ? "withdraw" : "transfer", me, to, amount, ""));
            }
            case "transaction/recharge_history":
            case "transaction/withdraw_history":
            case "transaction/transfer_history": {
                if (me == null) return no("User not found.");
                String kind = r.substring(12, r.length() - 8), id = me.get("id");
                List<Object> l = new ArrayList<>();
                for (Map<String, String> t : txs) {
                    boolean mine = kind.equals("recharge") ? t.get("to").equals(id)
                            : kind.equals("withdraw") ? t.get("from").equals(id) || t.get("to").equals(id)
                            : t.get(p("type").equals("1") ? "to" : "from").equals(id);
                    if (!t.get("kind").equals(kind) || !mine) continue;
                    Map<String, Object> v = new LinkedHashMap<>(t);
                    v.put("user_name", name(users.get(t.get(t.get("to").equals(id) ? "from" : "to"))));
                    if (kind.equals("withdraw") && t.get("to").equals(id)) v.put("business_name", v.get("user_name"));
                    l.add(0, v);
                }
                Map<String, Object> o = page(l, 10, "No " + kind + " history found.");
                o.put("my_balance", me.get("my_balance"));
                return o;
            }
            case "transaction/gettransactionsummary": {
                if (me == null) return no("User not found.");
                String id = me.get("id"), month = YearMonth.now().toString();
                BigDecimal[] s = new BigDecimal[6];
                Arrays.fill(s, BigDecimal.ZERO);
                for (Map<String, String> t : txs) {
                    String k = t.get("kind");
                    int i = k.equals("recharge") && t.get("to").equals(id) ? 0 : k.equals("transfer") && t.get("from").equals(id) ? 1
                            : k.equals("withdraw") && (t.get("from").equals(id) || t.get("to").equals(id)) ? 2 : -1;
                    if (i < 0) continue;
                    s[i] = s[i].add(new BigDecimal(t.get("amount")));
                    if (t.get("month").equals(month)) s[i + 3] = s[i + 3].add(new BigDecimal(t.get("amount")));
                }
                String[] keys = {"total_recharge", "total_transfer", "total_withdrawal", "current_month_recharge",
                        "current_month_transfer", "current_month_withdrawal"};
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("my_balance", me.get("my_balance"));
                for (int i = 0; i < 6; i++) d.put(keys[i], s[i].signum() == 0 ? "" : s[i].toPlainString());
                return r(true, "Wallet summary.", d);
            }
            case "page/terms":
                return r(true, "Terms and conditions.", rec("content", TERMS));
            default:
                return no("Unknown request.");
        }
    }

    Map<String, Object> register(boolean biz) throws Exception {
        if (p("email").isEmpty() || p("password").isEmpty()) return no("E-mail and password are required.");
        if (byEmail(p("email")) != null) return no("This e-mail is already registered.");
        Map<String, String> a = rec("id", String.valueOf(users.size() + 1), "user_type", biz ? "1" : "0");
        for (String k : FIELDS) a.put(k, p(k));
        if (a.get("country_id").isEmpty()) a.put("country_id", "1");
        a.putAll(rec("profile_picture", "", "business_logo", "", "business_banner", "", "my_balance", "0.00",
                "joined", LocalDate.now().toString(), "qr_code", biz ? code() : ""));
        for (String d : DAYS) a.put(d.toLowerCase(Locale.US), "");
        users.put(a.get("id"), a);
        return r(true, "Registration successful.", view(a));
    }

    Map<String, Object> update(boolean biz) {
        Map<String, String> a = biz ? business(p("business_id")) : users.get(p("user_id"));
        if (a == null) return no("Account not found.");
        Map<String, String> other = byEmail(p("email"));
        if (p.containsKey("email") && (p("email").isEmpty() || other != null && other != a)) return no("This e-mail is already in use.");
        for (String k : EDITABLE) if (p.containsKey(k)) a.put(k, p(k));
        days(a);
        for (String k : biz ? new String[]{"business_logo", "business_banner"} : new String[]{"profile_picture"}) {
            Upload u = up.get(k);
            if (u != null) {
                Matcher m = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(p(k));
                String key = k + "/" + a.get("id") + "_" + (++seq) + (m.find() ? m.group() : "");
                files.put(key, new Upload(u.type, u.data));
                a.put(k, key);
            } else if (p("current_" + k).isEmpty()) {
                a.put(k, "");
            }
        }
        return r(true, biz ? "Business profile updated." : "Profile updated.", view(a));
    }

    void days(Map<String, String> a) {
        for (String d : DAYS) {
            String k = d.toLowerCase(Locale.US);
            if (p.containsKey(k)) a.put(k, p(k).equals("-") ? "" : p(k));
        }
    }

    Map<String, Object> tx(String kind, Map<String, String> from, Map<String, String> to, BigDecimal amount, String coupon) {
        if (!kind.equals("recharge")) from.put("my_balance", new BigDecimal(from.get("my_balance")).subtract(amount).toPlainString());
        to.put("my_balance", new BigDecimal(to.get("my_balance")).add(amount).toPlainString());
        LocalDateTime now = LocalDateTime.now();
        Map<String, String> t = rec("transaction_id", String.valueOf(txs.size() + 1), "kind", kind, "from", from.get("id"),
                "to", to.get("id"), "amount", amount.toPlainString(), "withdrawal_amount", amount.toPlainString(),
                "commission_amount", "0.00", "coupon_code", coupon, "business_name", name(kind.equals("withdraw") ? to : from),
                "transfer_to", name(to), "transaction_date", now.format(DateTimeFormatter.ofPattern("dd MMMM, yyyy", Locale.US)),
                "transaction_time", now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)), "month", YearMonth.now().toString());
        txs.add(t);
        Map<String, Object> d = new LinkedHashMap<>(t);
        d.put("my_balance", (kind.equals("recharge") ? to : from).get("my_balance"));
        return d;
    }

    Map<String, Object> view(Map<String, String> a) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        v.remove("password");
        v.remove("device_token");
        v.put("user_id", a.get("id"));
        for (String k : new String[]{"profile_picture", "business_logo", "business_banner"}) v.put(k, url(a.get(k)));
        v.put("qr_code_image", a.get("qr_code").isEmpty() ? "" : url("qr/" + a.get("qr_code") + ".png"));
        return v;
    }

    Map<String, Object> coupon(Map<String, String> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.put("business_name", users.get(c.get("business_id")).get("business_name"));
        v.put("coupon_qr", url("qr/" + c.get("coupon_code") + ".png"));
        return v;
    }

    Map<String, Object> page(List<Object> l, int size, String empty) {
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(p("page")));
        } catch (NumberFormatException ignored) {
        }
        Map<String, Object> o = l.isEmpty() ? r(false, empty, l)
                : r(true, l.size() + " found.", l.subList(Math.min((n - 1) * size, l.size()), Math.min(n * size, l.size())));
        o.put("total_page", String.valueOf((l.size() + size - 1) / size));
        return o;
    }

    String code() throws Exception {
        String c;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 10; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            c = b.toString();
        } while (files.containsKey("qr/" + c + ".png"));
        BitMatrix m = new QRCodeWriter().encode(c, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        files.put("qr/" + c + ".png", new Upload("image/png", o.toByteArray()));
        return c;
    }

    /**
     * Ignores any key parameter and gives at most one result, whereas Google's Geocoding API needs
     * a key and can return several results for a point.
     */
    Map<String, Object> geocode(String query) {
        List<Object> res = new ArrayList<>();
        try {
            // A missing or malformed latlng ends in the catch below and answers ZERO_RESULTS,
            // where Google's API answers INVALID_REQUEST.
            String[] ll = URLDecoder.decode(query.replaceAll(".*latlng=([^&]*).*", "$1"), "UTF-8").split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            for (Map<String, String> a : users.values()) {
                double la = dbl(a.get("latitude")), lo = dbl(a.get("longitude"));
                if (a.get("user_type").equals("1") && (la != 0 || lo != 0) && Math.abs(la - lat) < 0.01 && Math.abs(lo - lng) < 0.01) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    // Each result has only formatted_address, geometry and one postal code
                    // component; Google's results also carry place_id, types and fuller address
                    // components.
                    g.put("formatted_address", a.get("address") + ", " + a.get("address_one") + ", " + a.get("city") + ", " + a.get("state") + " " + a.get("zip_code"));
                    Map<String, Object> geo = new LinkedHashMap<>();
                    geo.put("location", rec("lat", a.get("latitude"), "lng", a.get("longitude")));
                    geo.put("location_type", "ROOFTOP");
                    g.put("geometry", geo);
                    Map<String, Object> zip = new LinkedHashMap<>(rec("long_name", a.get("zip_code"), "short_name", a.get("zip_code")));
                    zip.put("types", new String[]{"postal_code"});
                    g.put("address_components", new Object[]{zip});
                    res.add(g);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("results", res);
        o.put("status", res.isEmpty() ? "ZERO_RESULTS" : "OK");
        return o;
    }

    void parse(HttpExchange ex) throws IOException {
        p = new HashMap<>();
        up = new HashMap<>();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        byte[] body = buf.toByteArray();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String s = new String(body, StandardCharsets.UTF_8);
        if (ct.toLowerCase(Locale.US).startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + (bm.find() ? bm.group(1) : "");
            for (int i = all.indexOf(delim); i >= 0 && !all.startsWith("--", i + delim.length()); ) {
                int next = all.indexOf("\r\n" + delim, i + delim.length());
                if (next < 0) break;
                String part = all.substring(i + delim.length() + 2, next);
                int h = part.indexOf("\r\n\r\n");
                String head = part.substring(0, Math.max(h, 0)), content = h < 0 ? "" : part.substring(h + 4);
                String name = attr(head, "[;\\s]name=\"([^\"]*)\""), file = attr(head, "filename=\"([^\"]*)\"");
                byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) {
                    String t = attr(head, "(?i)content-type:\\s*([^\\r\\n]+)");
                    up.put(name, new Upload(t == null ? "application/octet-stream" : t.trim(), data));
                    p.putIfAbsent(name, file);
                } else if (name != null) {
                    p.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
                }
                i = next + 2;
            }
        } else if (ct.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded")) {
            for (String kv : s.split("&")) {
                String[] x = kv.split("=", 2);
                if (!x[0].isEmpty()) p.putIfAbsent(URLDecoder.decode(x[0], "UTF-8"), x.length > 1 ? URLDecoder.decode(x[1], "UTF-8") : "");
            }
        } else if (!s.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
    }

    static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    String p(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    String type() {
        return p("user_type").equals("0") ? "0" : "1";
    }

    Map<String, String> byEmail(String email) {
        for (Map<String, String> a : users.values()) if (!email.isEmpty() && a.get("email").equalsIgnoreCase(email)) return a;
        return null;
    }

    Map<String, String> byQr(String qr) {
        for (Map<String, String> a : users.values()) if (!qr.isEmpty() && a.get("qr_code").equalsIgnoreCase(qr)) return a;
        return null;
    }

    Map<String, String> business(String id) {
        Map<String, String> a = users.get(id);
        return a != null && a.get("user_type").equals("1") ? a : null;
    }

    static String name(Map<String, String> a) {
        if (a == null) return "";
        return a.get("user_type").equals("1") && !a.get("business_name").isEmpty() ? a.get("business_name")
                : (a.get("first_name") + " " + a.get("last_name")).trim();
    }

    static String clean(String code) {
        return code.split("/n|\n")[0].trim();
    }

    static String unit(int n, String word) {
        return n + " " + word + (n == 1 ? "" : "s");
    }

    static BigDecimal money(String s) {
        try {
            BigDecimal b = new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
            return b.signum() > 0 ? b : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, String> rec(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    String url(String key) {
        return key.isEmpty() ? "" : "http://127.0.0.1:" + port + "/mobilewallet/uploads/" + key;
    }

    static Map<String, Object> r(boolean ok, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", ok ? "yes" : "no");
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> no(String message) {
        return r(false, message, new HashMap<>());
    }

    static byte[] json(Object o) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(o).getBytes(StandardCharsets.UTF_8);
    }
}
