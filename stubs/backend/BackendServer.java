package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's back end and the ISP's line report (own code, not theirs). One
 * HttpServer on 127.0.0.1 with its state in memory, started from a seed JSON. The app reaches it
 * through the JVM proxy setting, so it routes on the request path only.
 */
public class BackendServer {

    private static final String APP = "/NOS/appIOS/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;
    private static final int HOURS_PER_BOTTLE = 3;

    // Seed and state. Gson fills the non-transient fields from the seed.
    static class Seed {
        List<Line> lines = new ArrayList<>();
        String wifiLine;
        Map<String, User> users = new LinkedHashMap<>();
    }

    static class Line {
        String broadband_number;
        int uprate;
        int downrate;
        boolean online;
    }

    static class Lot {
        String commodity_id;
        String commodity_name;
        int quantity;
        String expire_date;
    }

    static class Reservation {
        String open_id;
        String broadband_number;
        String reservation_date;
    }

    static class Invite {
        String date;
        int quantity;
    }

    /** Serialized as it is: the fields of the app's MessageItemEntity. */
    static class Message {
        String message_id, message_title, message, message_type, sender, broadband_number, remarks,
                status, read, create_time, update_time;
    }

    static class User {
        String nickname;
        List<Lot> bottles = new ArrayList<>();
        List<Reservation> reservations = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        boolean shared;
        List<Invite> invites = new ArrayList<>();
        transient String userId;
        transient String picture = "";
        transient String lastLogin;
        transient List<Bound> bound = new ArrayList<>();
        transient List<Open> opens = new ArrayList<>();
    }

    static class Bound {
        String number, remark, source;
    }

    /** One speed-up: one bottle, 3 hours from start. */
    static class Open {
        String number, commodityName;
        LocalDateTime start;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Line> lines = new LinkedHashMap<>();
    private final String wifiLine;
    private final Map<String, User> users;
    private final Map<String, String> codes = new HashMap<>();           // phone -> last SMS code
    private final Map<String, String> devices = new HashMap<>();         // equipment_number -> id
    private final Map<String, List<Bound>> deviceLines = new HashMap<>(); // user_id -> bound lines
    private final Set<String> freeUsed = new HashSet<>();                // devices that had their free speed-up
    private final Map<String, Open> speedUps = new HashMap<>();          // line -> last speed-up
    private final List<byte[]> pictures = new ArrayList<>();
    private int lastId = 100000;
    private HttpServer server;

    private BackendServer(String seedJson) {
        Seed seed = gson.fromJson(seedJson, Seed.class);
        for (Line l : seed.lines) {
            lines.put(l.broadband_number, l);
        }
        wifiLine = seed.wifiLine;
        users = seed.users;
        for (User u : users.values()) {
            u.userId = nextId();
        }
    }

    public static BackendServer start(int port, String seedJson) throws IOException {
        BackendServer b = new BackendServer(seedJson);
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        BackendServer b = start(Integer.parseInt(args[0]), seed);
        System.out.println("listening " + b.getPort());
    }

    // HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            byte[] file = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                file = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), f);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), f);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            byte[] out;
            String contentType = "application/json;charset=UTF-8";
            synchronized (this) {
                if (path.equals("/NOS/picture")) {
                    int id = Integer.parseInt(f.get("id"));
                    out = id < pictures.size() ? pictures.get(id) : null;
                    contentType = "image/jpeg";
                } else {
                    Object answer = answer(path.startsWith(APP) ? path.substring(APP.length()) : path, f, file, host);
                    out = answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> f) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile(" name=\"([^\"]*)\"");

    /** Puts the text parts into f and returns the bytes of the part named "file". */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> f) {
        // ISO-8859-1 maps every byte to one char, so the bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue; // the preamble and the closing "--"
            }
            Matcher m = PART_NAME.matcher(part.substring(0, headEnd));
            if (!m.find()) {
                continue;
            }
            // the content ends with the CRLF that comes before the next boundary
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(1).equals("file")) {
                file = content;
            } else {
                f.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    // Answers

    /** The answer to one request, or null for an unknown path. */
    private Object answer(String api, Map<String, String> f, byte[] file, String host) {
        String phone = f.get("phone_number");
        User u = phone == null ? null : users.get(phone);
        switch (api) {
            case "findPhoneId.htm": {
                String id = devices.get(f.get("equipment_number"));
                if (id == null) {
                    id = nextId();
                    devices.put(f.get("equipment_number"), id);
                }
                return ok(Collections.singletonList(obj("equipment_id", id)));
            }
            case "updateLastLogin.htm":
                if (u == null) return noUser();
                u.lastLogin = now();
                return ok();
            case "sendIdentifyCode.htm": {
                if (isEmpty(phone)) return fail("请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS " + phone + " " + code);
                return ok();
            }
            case "login.htm":
                if (isEmpty(phone) || !f.getOrDefault("identify_code", "").equals(codes.get(phone))) {
                    return fail("验证码错误");
                }
                if (u == null) {
                    u = new User();
                    u.nickname = phone;
                    u.userId = nextId();
                    users.put(phone, u);
                }
                return ok();
            case "authority.htm":
                return lines.containsKey(f.get("open_broadband_number")) ? ok() : reply("4", "不是电信宽带", null);
            case "bindingBroadbandVt.htm": {
                List<Bound> list = boundList(f);
                if (list == null) return noUser();
                String number = f.get("broadband_number");
                if (!lines.containsKey(number)) return fail("宽带号码不存在");
                Bound b = find(list, number);
                if (b == null) {
                    b = new Bound();
                    b.number = number;
                    b.source = f.get("source");
                    list.add(b);
                }
                b.remark = f.getOrDefault("remark", "");
                return ok();
            }
            case "deleteBindBroadband.htm": {
                List<Bound> list = boundList(f);
                if (list == null) return noUser();
                Bound b = find(list, f.get("open_broadband_number"));
                if (b == null) return fail("未绑定该宽带");
                list.remove(b);
                return ok();
            }
            case "myBroadbandInfos.htm":
            case "myBroadbandInfos2.htm": {
                List<Bound> list = boundList(f);
                if (list == null) return noUser();
                List<Object> data = new ArrayList<>();
                for (Bound b : list) {
                    data.add(broadItem(b, u));
                }
                return ok(data);
            }
            case "updateMyBroadbandInfo.htm": {
                if (u == null) return noUser();
                Bound b = find(u.bound, f.get("broadband_number"));
                if (b == null) return fail("未绑定该宽带");
                u.bound.remove(b);
                u.bound.add(0, b);
                return ok();
            }
            case "openNOS.htm": {
                if (u == null) return noUser();
                String err = speedUp(f.get("open_broadband_number"), u);
                return err == null ? reply("0", "开通成功，加速" + HOURS_PER_BOTTLE + "小时", null) : fail(err);
            }
            case "openDqp.htm": {
                String id = f.get("user_id");
                if (isEmpty(id)) return noUser();
                if (freeUsed.contains(id)) return fail("免费加速已用完，请登录后使用瓶子");
                String err = speedUp(f.get("open_broadband_number"), null);
                if (err != null) return fail(err);
                freeUsed.add(id);
                return reply("0", "开通成功，加速" + HOURS_PER_BOTTLE + "小时", null);
            }
            case "myNOS.htm": {
                if (u == null) return noUser();
                List<Object> data = new ArrayList<>();
                for (Lot l : usable(u)) {
                    data.add(obj("commodity_id", l.commodity_id, "commodity_name", l.commodity_name,
                            "available_quantity", String.valueOf(l.quantity), "expire_date", l.expire_date,
                            "expire_date_format", l.expire_date,
                            "duration", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(l.expire_date)) + "天"));
                }
                return ok(data);
            }
            case "myExpireNOS.htm": {
                if (u == null) return noUser();
                List<Object> data = new ArrayList<>();
                for (Lot l : u.bottles) {
                    if (expired(l)) {
                        data.add(obj("commodity_id", l.commodity_id, "commodity_name", l.commodity_name,
                                "available_quantity", String.valueOf(l.quantity),
                                "expire_date_format", l.expire_date, "end_time", l.expire_date));
                    }
                }
                return ok(data);
            }
            case "myOpens4.htm": {
                if (u == null) return noUser();
                List<Object> data = new ArrayList<>();
                for (Open o : page(u.opens, f.get("page"))) {
                    data.add(obj("open_broadband_number", o.number, "commodity_name", o.commodityName,
                            "opening_time", o.start.format(TIME), "nosnum", "1"));
                }
                return ok(data);
            }
            case "myReserve2.htm": {
                if (u == null) return noUser();
                List<Object> data = new ArrayList<>();
                for (Reservation r : pending(u, f.get("open_broadband_number"))) {
                    data.add(obj("open_id", r.open_id, "open_broadband_number", r.broadband_number,
                            "reservation_date", r.reservation_date));
                }
                return ok(data);
            }
            case "cancelReservation.htm": {
                if (u == null) return noUser();
                for (Reservation r : u.reservations) {
                    if (r.open_id.equals(f.get("open_id"))) {
                        u.reservations.remove(r);
                        return ok();
                    }
                }
                return fail("预约不存在");
            }
            case "findUserInfo.htm":
                if (u == null) return noUser();
                return ok(Collections.singletonList(obj("user_id", u.userId, "user_name", u.nickname,
                        "user_picture", u.picture)));
            case "/NOS/fileUpload.htm":
                if (u == null) return noUser();
                if (file == null) return fail("没有图片");
                pictures.add(file);
                u.picture = "http://" + host + "/NOS/picture?id=" + (pictures.size() - 1);
                return ok();
            case "sharedEnable.htm":
                if (u == null) return noUser();
                return u.shared ? fail("已分享过") : ok();
            case "userAskForWeekQuantity.htm": {
                if (u == null) return noUser();
                String monday = LocalDate.now().with(DayOfWeek.MONDAY).toString();
                int quantity = 0;
                for (Invite i : u.invites) {
                    if (i.date.compareTo(monday) >= 0) {
                        quantity += i.quantity;
                    }
                }
                return ok(Collections.singletonList(obj("quantity", String.valueOf(quantity))));
            }
            case "getAskForURI.htm":
                if (u == null) return noUser();
                return ok(Collections.singletonList(obj("sid", "http://" + host + "/NOS/download?sid=" + u.userId)));
            case "sendMessage.htm": {
                if (u == null) return noUser();
                User friend = users.get(f.get("friend_phone_number"));
                if (friend == null) return fail("对方还未注册");
                Message m = new Message();
                m.message_id = nextId();
                m.message_title = "加速申请";
                m.message = "请帮我加速" + HOURS_PER_BOTTLE + "小时";
                m.message_type = "1";
                m.sender = phone;
                m.broadband_number = f.get("broadband_number");
                Bound b = find(u.bound, m.broadband_number);
                m.remarks = b == null ? "" : b.remark;
                m.status = "0";
                m.read = "0";
                m.create_time = now();
                m.update_time = m.create_time;
                friend.messages.add(0, m);
                return ok();
            }
            case "findMessage.htm":
                if (u == null) return noUser();
                u.messages.sort(Comparator.comparing((Message m) -> m.create_time).reversed());
                return ok(new ArrayList<Object>(page(u.messages, f.get("page"))));
            case "updateMessage.htm":
                for (User each : users.values()) {
                    Message m = findMessage(each, f.get("message_id"));
                    if (m != null) {
                        m.read = "1";
                        return ok();
                    }
                }
                return fail("留言不存在");
            case "otherOpenNOS.htm": {
                if (u == null) return noUser();
                Message m = findMessage(u, f.get("messageId"));
                if (m == null) return fail("留言不存在");
                String status = f.get("status");
                if ("1".equals(status)) {
                    String err = speedUp(f.get("ask_open_broadband_number"), u);
                    if (err != null) return fail(err);
                }
                m.status = status;
                m.update_time = now();
                return ok();
            }
            case "/speed/QueryUserBandwidthInfoAction.do":
                return obj("rs", "0", "success", "true", "userAccount", wifiLine);
            default:
                return null;
        }
    }

    /**
     * Starts a speed-up on the line, paid with one of the payer's bottles (earliest expiry first),
     * or free when payer is null. Returns why it failed, or null.
     */
    private String speedUp(String number, User payer) {
        Line line = lines.get(number);
        if (line == null) return "宽带号码不存在";
        if (!line.online) return "宽带离线";
        if (running(number) != null) return "已在加速中";
        Open o = new Open();
        o.number = number;
        o.start = LocalDateTime.now().withNano(0);
        if (payer != null) {
            List<Lot> lots = usable(payer);
            if (lots.isEmpty()) return "瓶子不足";
            lots.get(0).quantity--;
            o.commodityName = lots.get(0).commodity_name;
            payer.opens.add(0, o);
        }
        speedUps.put(number, o);
        return null;
    }

    /** The speed-up running on the line, or null. */
    private Open running(String number) {
        Open o = speedUps.get(number);
        return o != null && LocalDateTime.now().isBefore(o.start.plusHours(HOURS_PER_BOTTLE)) ? o : null;
    }

    /** A bound line as the app's BroadListItem; user is null for a device's list. */
    private Map<String, Object> broadItem(Bound b, User user) {
        Line l = lines.get(b.number);
        Open o = running(b.number);
        List<Reservation> res = user == null ? Collections.<Reservation>emptyList() : pending(user, b.number);
        return obj("broadband_number", b.number, "remark", b.remark, "type", l.online ? "0" : "1",
                "source", b.source, "uprate", String.valueOf(l.uprate), "downrate", String.valueOf(l.downrate),
                "open", o != null ? "0" : "1", "opentime", o != null ? o.start.format(TIME) : "",
                "opennosnum", o != null ? "1" : "0",
                "reg", res.isEmpty() ? "1" : "0", "regtime", res.isEmpty() ? "" : res.get(0).reservation_date);
    }

    /** The user's list when a phone number is given, else the device's (user_id). */
    private List<Bound> boundList(Map<String, String> f) {
        String phone = f.get("phone_number");
        if (!isEmpty(phone)) {
            User u = users.get(phone);
            return u == null ? null : u.bound;
        }
        String id = f.get("user_id");
        if (isEmpty(id)) return null;
        if (!deviceLines.containsKey(id)) {
            deviceLines.put(id, new ArrayList<Bound>());
        }
        return deviceLines.get(id);
    }

    /** Lots not expired with bottles left, earliest expiry first. */
    private static List<Lot> usable(User u) {
        return u.bottles.stream().filter(l -> !expired(l) && l.quantity > 0)
                .sorted(Comparator.comparing((Lot l) -> l.expire_date)).collect(Collectors.toList());
    }

    private static boolean expired(Lot l) {
        return l.expire_date.compareTo(LocalDate.now().toString()) < 0;
    }

    /** The user's reservations of the line that are still ahead. */
    private static List<Reservation> pending(User u, String number) {
        String now = now();
        return u.reservations.stream().filter(r -> r.broadband_number.equals(number) && r.reservation_date.compareTo(now) > 0)
                .collect(Collectors.toList());
    }

    private static Bound find(List<Bound> list, String number) {
        for (Bound b : list) {
            if (b.number.equals(number)) return b;
        }
        return null;
    }

    private static Message findMessage(User u, String id) {
        for (Message m : u.messages) {
            if (m.message_id.equals(id)) return m;
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, String page) {
        int from = (isEmpty(page) ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // JSON envelopes: rs, resultMsg, data

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> reply(String rs, String msg, List<?> data) {
        return obj("rs", rs, "resultMsg", msg, "data", data == null ? Collections.emptyList() : data);
    }

    private static Map<String, Object> ok(List<?> data) {
        return reply("0", "操作成功", data);
    }

    private static Map<String, Object> ok() {
        return ok(null);
    }

    private static Map<String, Object> fail(String msg) {
        return reply("1", msg, null);
    }

    private static Map<String, Object> noUser() {
        return fail("用户不存在");
    }
}
