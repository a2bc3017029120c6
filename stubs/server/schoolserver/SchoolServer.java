/*
 * SchoolServer: a stand-in for the school's server, for running and testing the app here.
 *
 * The real school server cannot be had here. This small server answers the same endpoints
 * from one plain data file (stubs/server/school-data.txt, or the file named by the system
 * property "schoolserver.data"), in the JSON shapes the app's parsers read. It uses only the
 * JDK (com.sun.net.httpserver, javax.imageio); the JSON is written by hand.
 *
 * The app keeps its own host name in its URLs and reaches this server as an HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so requests arrive with an absolute URI;
 * only the path is matched, the host is ignored.
 *
 *   POST /<institute_code>/services/parentapp/<name>.php   form parameters (UTF-8)
 *   GET  /<institute_code>/uploads/<folder>/<file>          files named in the data
 *
 * Run alone from the project directory:  java stubs/server/schoolserver/SchoolServer.java <port>
 * (port 0 = any free port; the port is printed). From tests: SchoolServer.start(0), then
 * server.getAddress().getPort(), and server.stop(0) at the end.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Stand-in for the school's server (see the comment at the top of this file). */
public final class SchoolServer {

    /** System property naming the data file. */
    public static final String DATA_PROPERTY = "schoolserver.data";
    /** Data file used when the property is not set, relative to the working directory. */
    public static final String DEFAULT_DATA_FILE = "stubs/server/school-data.txt";
    /** Host put into ad image URLs when the request names none. */
    static final String DEFAULT_HOST = "fleetapp.example";

    private static volatile boolean logRequests = false;

    private final DataStore store;

    private SchoolServer(DataStore store) {
        this.store = store;
    }

    /** Runs the server on the port given as the first argument (default 0 = any free port). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 0;
        logRequests = true;
        HttpServer server = start(port);
        System.out.println("SchoolServer listening on 127.0.0.1 port " + server.getAddress().getPort()
                + " (data: " + dataPath().toAbsolutePath().normalize() + ")");
        System.out.flush();
    }

    /**
     * Starts the stand-in on 127.0.0.1. Port 0 picks any free port; read it back with
     * server.getAddress().getPort(). Stop it with server.stop(0).
     *
     * @throws IOException if the port cannot be bound, or the data file is missing or malformed
     */
    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        DataStore store = new DataStore(dataPath());
        store.get(); // fail now on a missing or malformed data file
        SchoolServer handler = new SchoolServer(store);

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handler.handle(exchange));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
        return server;
    }

    /** The data file: system property "schoolserver.data", else stubs/server/school-data.txt. */
    static Path dataPath() {
        String p = System.getProperty(DATA_PROPERTY);
        return Paths.get(p != null && !p.isBlank() ? p : DEFAULT_DATA_FILE);
    }

    // ------------------------------------------------------------------ request handling

    private void handle(HttpExchange ex) throws IOException {
        int status = 500;
        try {
            byte[] body = readAll(ex.getRequestBody());
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            Data data = store.get();
            String[] seg = path.split("/", -1);
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);

            if (seg.length == 5 && seg[0].isEmpty() && seg[1].equals(data.code)
                    && seg[2].equals("services") && seg[3].equals("parentapp")
                    && seg[4].endsWith(".php")) {
                String name = seg[4].substring(0, seg[4].length() - 4);
                if (!method.equals("POST") && !method.equals("GET")) {
                    status = send(ex, 405, "text/plain; charset=utf-8", "method not allowed\n", false);
                    return;
                }
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(uri.getRawQuery(), params);
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                String json = answer(name, params, data, requestHost(ex));
                if (json == null) {
                    status = send(ex, 404, "text/plain; charset=utf-8", "no such endpoint: " + name + "\n", false);
                } else {
                    status = send(ex, 200, "application/json; charset=utf-8", json, false);
                }
                log(ex, params, status);
                return;
            }
            if (seg.length == 5 && seg[0].isEmpty() && seg[1].equals(data.code)
                    && seg[2].equals("uploads") && !seg[4].isEmpty()
                    && (method.equals("GET") || method.equals("HEAD"))) {
                Set<String> files = data.files.get(seg[3]);
                if (files != null && files.contains(seg[4])) {
                    status = sendFile(ex, seg[4], method.equals("HEAD"));
                } else {
                    status = send(ex, 404, "text/plain; charset=utf-8", "no such file\n", method.equals("HEAD"));
                }
                log(ex, null, status);
                return;
            }
            status = send(ex, 404, "text/plain; charset=utf-8", "not found\n", method.equals("HEAD"));
            log(ex, null, status);
        } catch (Exception e) {
            try {
                status = send(ex, 500, "text/plain; charset=utf-8", "stand-in server error: " + e + "\n", false);
            } catch (IOException ignored) {
                // the answer could not be sent; nothing more to do
            }
            log(ex, null, status);
            if (logRequests) {
                e.printStackTrace();
            }
        } finally {
            ex.close();
        }
    }

    /** The JSON answer of endpoint {@code name}, or null for an unknown endpoint. */
    static String answer(String name, Map<String, String> p, Data d, String host) {
        LocalDate today = LocalDate.now();
        switch (name) {
            case "user_parent_login": return login(p, d);
            case "advertise": return advertise(p, d, host);
            case "GetAllAttendance": return attendance(p, d, today);
            case "GetAllHomework": return homework(p, d, today);
            case "GetAllNotice": return notices(p, d, today);
            case "GetAllSubject": return subjects(p, d);
            case "GetClassRoutine": return routine(p, d);
            case "GetAllStudyMaterial": return documents(p, d, today, "study_material");
            case "GetAllSyllabus": return documents(p, d, today, "syllabus");
            case "GetExamList": return exams(p, d, today);
            case "GetExamMarks": return marks(p, d);
            case "GetAllFee": return fees(p, d, today);
            case "GetAllPayments": return payments(p, d, today);
            case "GetAllBook": return books(p, d);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ endpoints

    /**
     * {"response":{student_id, name, student_name, username, password, address, phone, class_id,
     * section_id, section_name, class_name, school_name, parent_id}} for a matching user, else
     * {"response":"failure"}.
     */
    private static String login(Map<String, String> p, Data d) {
        String user = p.get("username");
        String pass = p.get("password");
        for (Row u : d.rows("user")) {
            if (u.get("username").equals(user) && u.get("password").equals(pass)) {
                String inner = obj(
                        "student_id", u.get("student_id"),
                        "name", u.get("parent_name"),
                        "student_name", u.get("student_name"),
                        "username", u.get("username"),
                        "password", u.get("password"),
                        "address", u.get("address"),
                        "phone", u.get("phone"),
                        "class_id", u.get("class_id"),
                        "section_id", u.get("section_id"),
                        "section_name", u.get("section_name"),
                        "class_name", u.get("class_name"),
                        "school_name", d.schoolName,
                        "parent_id", u.get("parent_id"));
                return "{\"response\":" + inner + "}";
            }
        }
        return "{\"response\":\"failure\"}";
    }

    /** [{adv_id, ad_image_url, ad_reference_url}]: the first ad of the section, or "-"/"-". */
    private static String advertise(Map<String, String> p, Data d, String host) {
        String section = p.getOrDefault("ad_section", "").trim();
        for (Row a : d.rows("ad")) {
            if (a.get("section").equalsIgnoreCase(section)) {
                String image = a.get("image");
                String imageUrl = isFile(image)
                        ? "http://" + host + "/" + d.code + "/uploads/ads/" + image
                        : "-";
                String link = a.get("link").isEmpty() ? "-" : a.get("link");
                return "[" + obj("adv_id", a.get("adv_id"), "ad_image_url", imageUrl,
                        "ad_reference_url", link) + "]";
            }
        }
        return "[" + obj("adv_id", "0", "ad_image_url", "-", "ad_reference_url", "-") + "]";
    }

    /** [{attendance_date (yyyy-MM-dd), in_time, out_time, status}] of the student. */
    private static String attendance(Map<String, String> p, Data d, LocalDate today) {
        List<String> out = new ArrayList<>();
        for (Row r : d.rows("attendance")) {
            if (r.get("student_id").equals(p.get("student_id"))) {
                out.add(obj("attendance_date", ymd(d.date(r, "date", today)),
                        "in_time", r.get("in_time"),
                        "out_time", r.get("out_time"),
                        "status", r.get("status")));
            }
        }
        return arr(out);
    }

    /** [{date, date1 (dd-MM-yyyy), title, description, subject_name, file_name1..4}] of the class and section. */
    private static String homework(Map<String, String> p, Data d, LocalDate today) {
        List<String> out = new ArrayList<>();
        for (Row r : d.rows("homework")) {
            if (r.get("class_id").equals(p.get("class_id")) && r.get("section_id").equals(p.get("section_id"))) {
                out.add(obj("date", dmy(d.date(r, "date_given", today)),
                        "date1", dmy(d.date(r, "date_due", today)),
                        "title", r.get("title"),
                        "description", r.get("description"),
                        "subject_name", r.get("subject"),
                        "file_name1", r.get("file1"),
                        "file_name2", r.get("file2"),
                        "file_name3", r.get("file3"),
                        "file_name4", r.get("file4")));
            }
        }
        return arr(out);
    }

    /** [{title, notice, date (dd-MM-yyyy)}]: the school's notices and the student's own, newest first. */
    private static String notices(Map<String, String> p, Data d, LocalDate today) {
        Row user = d.userByStudent(p.get("student_id"));
        List<Row> rows = new ArrayList<>();
        if (user != null) {
            for (Row r : d.rows("notice")) {
                if (r.get("student_id").equals("*") || r.get("student_id").equals(user.get("student_id"))) {
                    rows.add(r);
                }
            }
        }
        rows.sort((a, b) -> d.date(b, "date", today).compareTo(d.date(a, "date", today)));
        List<String> out = new ArrayList<>();
        for (Row r : rows) {
            out.add(obj("title", r.get("title"), "notice", r.get("notice"),
                    "date", dmy(d.date(r, "date", today))));
        }
        return arr(out);
    }

    /** [{name, teacher}] of the student's class. */
    private static String subjects(Map<String, String> p, Data d) {
        Row user = d.userByStudent(p.get("student_id"));
        List<String> out = new ArrayList<>();
        if (user != null) {
            for (Row r : d.rows("subject")) {
                if (r.get("class_id").equals(user.get("class_id"))) {
                    out.add(obj("name", r.get("name"), "teacher", r.get("teacher")));
                }
            }
        }
        return arr(out);
    }

    /**
     * {"monday":{"1":{time_start, time_start_min, time_end, time_end_min, subject, day_no}, ...}, ...}
     * for the student's class and section; day_no 1..7 = Monday..Sunday. {} for an unknown student.
     */
    private static String routine(Map<String, String> p, Data d) {
        Row user = d.userByStudent(p.get("student_id"));
        Map<DayOfWeek, Map<String, String>> byDay = new java.util.TreeMap<>();
        if (user != null) {
            for (Row r : d.rows("routine")) {
                if (!r.get("class_id").equals(user.get("class_id"))
                        || !r.get("section_id").equals(user.get("section_id"))) {
                    continue;
                }
                DayOfWeek day = DayOfWeek.valueOf(r.get("day").toUpperCase(Locale.ROOT));
                String[] start = r.get("start").split(":");
                String[] end = r.get("end").split(":");
                String lecture = obj(
                        "time_start", String.valueOf(Integer.parseInt(start[0])),
                        "time_start_min", start[1],
                        "time_end", String.valueOf(Integer.parseInt(end[0])),
                        "time_end_min", end[1],
                        "subject", r.get("subject"),
                        "day_no", String.valueOf(day.getValue()));
                byDay.computeIfAbsent(day, k -> new LinkedHashMap<>()).put(r.get("lecture"), lecture);
            }
        }
        StringBuilder sb = new StringBuilder("{");
        boolean firstDay = true;
        for (Map.Entry<DayOfWeek, Map<String, String>> e : byDay.entrySet()) {
            if (!firstDay) sb.append(',');
            firstDay = false;
            quote(sb, e.getKey().name().toLowerCase(Locale.ROOT)).append(":{");
            boolean first = true;
            for (Map.Entry<String, String> l : e.getValue().entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, l.getKey()).append(':').append(l.getValue());
            }
            sb.append('}');
        }
        return sb.append('}').toString();
    }

    /** Study material or syllabus: [{date (dd-MM-yyyy), title, description, class, download}] of the class. */
    private static String documents(Map<String, String> p, Data d, LocalDate today, String table) {
        Row user = d.userByStudent(p.get("student_id"));
        List<String> out = new ArrayList<>();
        if (user != null) {
            for (Row r : d.rows(table)) {
                if (r.get("class_id").equals(user.get("class_id"))) {
                    out.add(obj("date", dmy(d.date(r, "date", today)),
                            "title", r.get("title"),
                            "description", r.get("description"),
                            "class", user.get("class_name"),
                            "download", r.get("file")));
                }
            }
        }
        return arr(out);
    }

    /** [{exam_id, name, date (dd-MM-yyyy), year}] of the student's class. */
    private static String exams(Map<String, String> p, Data d, LocalDate today) {
        Row user = d.userByStudent(p.get("student_id"));
        List<String> out = new ArrayList<>();
        if (user != null) {
            for (Row r : d.rows("exam")) {
                if (r.get("class_id").equals(user.get("class_id"))) {
                    LocalDate date = d.date(r, "date", today);
                    out.add(obj("exam_id", r.get("exam_id"), "name", r.get("name"),
                            "date", dmy(date), "year", String.valueOf(date.getYear())));
                }
            }
        }
        return arr(out);
    }

    /** [{exam_id, subject, marks, grade, HighestMark}]: every exam's marks of the student. */
    private static String marks(Map<String, String> p, Data d) {
        List<String> out = new ArrayList<>();
        for (Row r : d.rows("marks")) {
            if (r.get("student_id").equals(p.get("student_id"))) {
                out.add(obj("exam_id", r.get("exam_id"), "subject", r.get("subject"),
                        "marks", r.get("marks"), "grade", r.get("grade"),
                        "HighestMark", r.get("highest_mark")));
            }
        }
        return arr(out);
    }

    /**
     * [{title, invoice_id, amount, status, date, payment_sub_date, balance_fee, paid_fee,
     * description, payment_method}] of the student; dates dd-MM-yyyy, "-" kept for no paid date.
     */
    private static String fees(Map<String, String> p, Data d, LocalDate today) {
        List<String> out = new ArrayList<>();
        for (Row r : d.rows("fee")) {
            if (r.get("student_id").equals(p.get("student_id"))) {
                out.add(obj("title", r.get("title"),
                        "invoice_id", r.get("invoice_id"),
                        "amount", r.get("amount"),
                        "status", r.get("status"),
                        "date", dmy(d.date(r, "date", today)),
                        "payment_sub_date", d.optionalDate(r, "paid_date", today),
                        "balance_fee", r.get("balance_fee"),
                        "paid_fee", r.get("paid_fee"),
                        "description", r.get("description"),
                        "payment_method", r.get("payment_method")));
            }
        }
        return arr(out);
    }

    /** [{title, expense_category_id, payment_type, invoice_id, method, description, amount, year, date}]. */
    private static String payments(Map<String, String> p, Data d, LocalDate today) {
        List<String> out = new ArrayList<>();
        for (Row r : d.rows("payment")) {
            if (r.get("student_id").equals(p.get("student_id"))) {
                LocalDate date = d.date(r, "date", today);
                out.add(obj("title", r.get("title"),
                        "expense_category_id", r.get("expense_category_id"),
                        "payment_type", r.get("payment_type"),
                        "invoice_id", r.get("invoice_id"),
                        "method", r.get("method"),
                        "description", r.get("description"),
                        "amount", r.get("amount"),
                        "year", String.valueOf(date.getYear()),
                        "date", dmy(date)));
            }
        }
        return arr(out);
    }

    /** [{name, author, price, status}]: the books for everyone and the student's own. */
    private static String books(Map<String, String> p, Data d) {
        Row user = d.userByStudent(p.get("student_id"));
        List<String> out = new ArrayList<>();
        if (user != null) {
            for (Row r : d.rows("book")) {
                if (r.get("student_id").equals("*") || r.get("student_id").equals(user.get("student_id"))) {
                    out.add(obj("name", r.get("name"), "author", r.get("author"),
                            "price", r.get("price"), "status", r.get("status")));
                }
            }
        }
        return arr(out);
    }

    // ------------------------------------------------------------------ files

    private static int sendFile(HttpExchange ex, String name, boolean head) throws IOException {
        String lower = name.toLowerCase(Locale.ROOT);
        String format = null;
        String type = "text/plain; charset=utf-8";
        if (lower.endsWith(".png")) {
            format = "png";
            type = "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            format = "jpg";
            type = "image/jpeg";
        }
        byte[] bytes = format != null
                ? image(name, format)
                : ("Stand-in file \"" + name + "\" from the test school server.\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        return 200;
    }

    /** A small solid-colour image whose colour is derived from the file name. */
    static byte[] image(String name, String format) throws IOException {
        int h = name.hashCode();
        float hue = ((h >>> 8) & 0xFFFF) / 65536f;
        Color c = Color.getHSBColor(hue, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setColor(c);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, format, out)) {
            throw new IOException("no image writer for " + format);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ HTTP helpers

    private static int send(HttpExchange ex, int status, String type, String text, boolean head) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        return status;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    /** Adds the pairs of an application/x-www-form-urlencoded string (UTF-8); later pairs win. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException bad) {
                into.put(k, v);
            }
        }
    }

    /** The host the request named (absolute URI, else Host header), for building ad URLs. */
    private static String requestHost(HttpExchange ex) {
        String auth = ex.getRequestURI().getRawAuthority();
        if (auth != null && !auth.isEmpty()) {
            return auth;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null && !host.isBlank() ? host.trim() : DEFAULT_HOST;
    }

    private static void log(HttpExchange ex, Map<String, String> params, int status) {
        if (logRequests) {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI()
                    + (params != null ? " " + params : "") + " -> " + status);
        }
    }

    // ------------------------------------------------------------------ JSON writing

    /** {"k1":"v1",...}: every value is written as a JSON string. */
    static String obj(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            quote(sb, kv[i]).append(':');
            quote(sb, kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return sb.append('}').toString();
    }

    static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    /** Appends s as a JSON string literal with every needed escape. */
    static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || (c >= 0x7f && c <= 0x9f)) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"');
    }

    // ------------------------------------------------------------------ dates

    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ROOT);
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ROOT);
    private static final Pattern RELATIVE = Pattern.compile("today\\s*(?:([+-])\\s*(\\d+))?");

    static String ymd(LocalDate d) {
        return d.format(YMD);
    }

    static String dmy(LocalDate d) {
        return d.format(DMY);
    }

    /** "today", "today-3", "today+2" or yyyy-MM-dd; null if it is none of them. */
    static LocalDate parseDate(String s, LocalDate today) {
        String t = s.trim().toLowerCase(Locale.ROOT);
        Matcher m = RELATIVE.matcher(t);
        if (m.matches()) {
            if (m.group(1) == null) return today;
            long n = Long.parseLong(m.group(2));
            return m.group(1).equals("+") ? today.plusDays(n) : today.minusDays(n);
        }
        try {
            return LocalDate.parse(t, YMD);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ data file

    /** Columns of each section of the data file, in order. */
    static final Map<String, List<String>> COLUMNS = new LinkedHashMap<>();
    /** Columns holding dates, checked when the file is read. */
    static final Map<String, List<String>> DATE_COLUMNS = new HashMap<>();
    /** Columns naming served files, per uploads folder: table.column. */
    static final Map<String, List<String>> FILE_COLUMNS = new LinkedHashMap<>();

    static {
        col("institute", "code", "school_name");
        col("user", "username", "password", "parent_id", "student_id", "parent_name", "student_name",
                "address", "phone", "class_id", "class_name", "section_id", "section_name");
        col("attendance", "student_id", "date", "in_time", "out_time", "status");
        col("homework", "class_id", "section_id", "date_given", "date_due", "subject", "title",
                "description", "file1", "file2", "file3", "file4");
        col("notice", "student_id", "date", "title", "notice");
        col("subject", "class_id", "name", "teacher");
        col("routine", "class_id", "section_id", "day", "lecture", "start", "end", "subject");
        col("study_material", "class_id", "date", "title", "description", "file");
        col("syllabus", "class_id", "date", "title", "description", "file");
        col("exam", "class_id", "exam_id", "name", "date");
        col("marks", "student_id", "exam_id", "subject", "marks", "grade", "highest_mark");
        col("fee", "student_id", "invoice_id", "title", "amount", "status", "date", "paid_date",
                "balance_fee", "paid_fee", "description", "payment_method");
        col("payment", "student_id", "invoice_id", "title", "expense_category_id", "payment_type",
                "method", "description", "amount", "date");
        col("book", "student_id", "name", "author", "price", "status");
        col("ad", "section", "adv_id", "image", "link");

        DATE_COLUMNS.put("attendance", List.of("date"));
        DATE_COLUMNS.put("homework", List.of("date_given", "date_due"));
        DATE_COLUMNS.put("notice", List.of("date"));
        DATE_COLUMNS.put("study_material", List.of("date"));
        DATE_COLUMNS.put("syllabus", List.of("date"));
        DATE_COLUMNS.put("exam", List.of("date"));
        DATE_COLUMNS.put("fee", List.of("date"));
        DATE_COLUMNS.put("payment", List.of("date"));

        FILE_COLUMNS.put("document", List.of("homework.file1", "homework.file2", "homework.file3", "homework.file4"));
        FILE_COLUMNS.put("syllabus", List.of("syllabus.file"));
        FILE_COLUMNS.put("study_material", List.of("study_material.file"));
        FILE_COLUMNS.put("ads", List.of("ad.image"));
    }

    private static void col(String table, String... columns) {
        COLUMNS.put(table, List.of(columns));
    }

    /** A value naming a file, as opposed to the app's "nothing" markers. */
    static boolean isFile(String v) {
        return v != null && !v.isBlank() && !v.equals("-") && !v.equalsIgnoreCase("null")
                && !v.contains("/") && !v.contains("\\");
    }

    /** One data row: its fields by column name. */
    static final class Row {
        final String table;
        final int line;
        final String[] fields;

        Row(String table, int line, String[] fields) {
            this.table = table;
            this.line = line;
            this.fields = fields;
        }

        String get(String column) {
            int i = COLUMNS.get(table).indexOf(column);
            if (i < 0) throw new IllegalArgumentException("no column " + column + " in [" + table + "]");
            return fields[i];
        }
    }

    /** The parsed data file. */
    static final class Data {
        final Map<String, List<Row>> tables = new HashMap<>();
        final Map<String, Set<String>> files = new HashMap<>();
        String code;
        String schoolName;

        List<Row> rows(String table) {
            return tables.getOrDefault(table, List.of());
        }

        Row userByStudent(String studentId) {
            if (studentId == null) return null;
            for (Row u : rows("user")) {
                if (u.get("student_id").equals(studentId)) return u;
            }
            return null;
        }

        LocalDate date(Row r, String column, LocalDate today) {
            LocalDate d = parseDate(r.get(column), today);
            if (d == null) {
                throw new IllegalStateException("bad date \"" + r.get(column) + "\" at line " + r.line);
            }
            return d;
        }

        /** dd-MM-yyyy of the column, or the value as written when it is not a date (e.g. "-"). */
        String optionalDate(Row r, String column, LocalDate today) {
            LocalDate d = parseDate(r.get(column), today);
            return d == null ? r.get(column) : dmy(d);
        }

        static Data parse(Path file, List<String> lines) throws IOException {
            Data d = new Data();
            LocalDate today = LocalDate.now();
            String table = null;
            for (int n = 1; n <= lines.size(); n++) {
                String line = lines.get(n - 1).strip();
                if (n == 1 && line.startsWith("\uFEFF")) line = line.substring(1).strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[") && line.endsWith("]")) {
                    table = line.substring(1, line.length() - 1).trim().toLowerCase(Locale.ROOT);
                    if (!COLUMNS.containsKey(table)) {
                        throw new IOException(file + ":" + n + ": unknown section [" + table + "]");
                    }
                    d.tables.computeIfAbsent(table, k -> new ArrayList<>());
                    continue;
                }
                if (table == null) {
                    throw new IOException(file + ":" + n + ": row before any [section]");
                }
                String[] f = line.split("\\|", -1);
                for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
                List<String> cols = COLUMNS.get(table);
                if (f.length != cols.size()) {
                    throw new IOException(file + ":" + n + ": [" + table + "] needs " + cols.size()
                            + " fields (" + String.join(" | ", cols) + "), found " + f.length);
                }
                Row r = new Row(table, n, f);
                for (String dc : DATE_COLUMNS.getOrDefault(table, List.of())) {
                    if (parseDate(r.get(dc), today) == null) {
                        throw new IOException(file + ":" + n + ": " + dc + " \"" + r.get(dc)
                                + "\" is not today, today+N, today-N or yyyy-MM-dd");
                    }
                }
                if (table.equals("routine")) {
                    try {
                        DayOfWeek.valueOf(r.get("day").toUpperCase(Locale.ROOT));
                    } catch (IllegalArgumentException e) {
                        throw new IOException(file + ":" + n + ": day \"" + r.get("day") + "\" is not monday..sunday");
                    }
                    for (String t : new String[] {r.get("start"), r.get("end")}) {
                        if (!t.matches("\\d{1,2}:\\d{2}")) {
                            throw new IOException(file + ":" + n + ": time \"" + t + "\" is not HH:mm");
                        }
                    }
                }
                d.tables.get(table).add(r);
            }
            List<Row> inst = d.rows("institute");
            if (inst.size() != 1) {
                throw new IOException(file + ": [institute] needs exactly one row, found " + inst.size());
            }
            d.code = inst.get(0).get("code");
            d.schoolName = inst.get(0).get("school_name");
            for (Map.Entry<String, List<String>> e : FILE_COLUMNS.entrySet()) {
                Set<String> names = new LinkedHashSet<>();
                for (String tc : e.getValue()) {
                    String[] parts = tc.split("\\.");
                    for (Row r : d.rows(parts[0])) {
                        if (isFile(r.get(parts[1]))) names.add(r.get(parts[1]));
                    }
                }
                d.files.put(e.getKey(), names);
            }
            return d;
        }
    }

    /** Reads the data file, and reads it again whenever it changes on disk. */
    static final class DataStore {
        private final Path file;
        private Data data;
        private long stamp = Long.MIN_VALUE;
        private long size = -1;

        DataStore(Path file) {
            this.file = file;
        }

        synchronized Data get() throws IOException {
            if (!Files.isRegularFile(file)) {
                throw new IOException("school data file not found: " + file.toAbsolutePath()
                        + " (set -D" + DATA_PROPERTY + "=<file> or run from the project directory)");
            }
            long m = Files.getLastModifiedTime(file).toMillis();
            long s = Files.size(file);
            if (data == null || m != stamp || s != size) {
                data = Data.parse(file, Files.readAllLines(file, StandardCharsets.UTF_8));
                stamp = m;
                size = s;
            }
            return data;
        }
    }
}
