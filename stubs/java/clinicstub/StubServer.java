/*
 * Stub server: a small working stand-in for the clinic's server (Util.BaseUrl2), which cannot be
 * had. It keeps its data in memory, seeded from stubs/seed.json, answers POST /app/post.php by
 * "actiontype", stores uploads sent to /forgreatteeth/image_upload.php, serves pictures at
 * /images/NAME and keeps the mail it would send in an outbox.
 */
package clinicstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    /** Actions that need no user id and token: the app sends none with them. */
    private static final List<String> OPEN = Arrays.asList("signup", "login", "forgotpassword",
            "forgotpassword_otp_submit", "get_offer", "gallery");
    /** Fields of a stored appointment that my_appointmeent hands on as they are. */
    private static final String[] APPOINTMENT = {"id", "provider_id", "appointment_date", "appointment_time",
            "appointment_status", "scheduled_time", "new_user", "isAckSubmitted", "isScreeningSubmitted",
            "isMedicalSubmitted"};

    private final HttpServer server;
    private final File dir = new File(System.getProperty("stub.dir", "stubs"));
    private final Map<String, List<JSONObject>> data = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    /** Starts a server seeded from stub.dir on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    private StubServer(int port) throws IOException {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
                    StandardCharsets.UTF_8));
            Iterator<String> kinds = seed.keys();
            while (kinds.hasNext()) {
                String kind = kinds.next();
                JSONArray list = seed.optJSONArray(kind);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject record = list.getJSONObject(i);
                    table(kind).add(record);
                    lastId = Math.max(lastId, Integer.parseInt(record.getString("id")));
                }
            }
        } catch (JSONException e) {
            throw new IOException("stubs/seed.json is not valid", e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each mail sent so far, as "To: ...\nSubject: ...\n\nbody". */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The records of one kind held now: user, provider, offer, gallery, review, appointment, chat,
     *  notification, insurance, referral or form (each form keeps its "actiontype"). */
    public synchronized List<JSONObject> stored(String kind) {
        return new ArrayList<>(table(kind));
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Clinic stub server: http://127.0.0.1:" + stub.port() + "/app/post.php");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = exchange.getRequestMethod().equals("POST");
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "127.0.0.1:" + port() : host;
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        synchronized (this) {
            try {
                if (post && path.equals("/app/post.php")) {
                    body = answer(new JSONObject(read(exchange, StandardCharsets.UTF_8)), host).toString()
                            .getBytes(StandardCharsets.UTF_8);
                } else if (post && path.equals("/forgreatteeth/image_upload.php")) {
                    body = upload(exchange, host).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/images/") && (body = picture(path.substring(8))) != null) {
                    type = URLConnection.guessContentTypeFromName(path);
                } else {
                    code = 404;
                    body = "{\"status\":\"no\",\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
                }
            } catch (JSONException e) {
                body = "{\"status\":\"no\",\"message\":\"Bad request\"}".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(JSONObject req, String host) throws JSONException {
        String action = req.optString("actiontype");
        JSONObject out = new JSONObject();
        JSONObject user = find("user", "id", req.optString("user_id"));
        if (!OPEN.contains(action)) {
            if (user == null || user.optString("token").isEmpty()
                    || !user.optString("token").equals(req.optString("token"))) {
                return out.put("token", "no").put("status", "no")
                        .put("message", "Your session has ended, please log in again.");
            }
            out.put("token", "yes");
        }
        String uid = user == null ? "" : user.getString("id");
        JSONArray list = new JSONArray();
        switch (action) {
            case "signup": {
                String email = req.optString("email").trim().toLowerCase(Locale.ROOT);
                if (email.isEmpty() || req.optString("password").isEmpty()) {
                    return no(out, "E-mail and password are required.");
                }
                if (find("user", "email", email) != null) {
                    return no(out, "This e-mail is already registered.");
                }
                copy(req, record("user")).put("email", email);
                return yes(out, "Your account has been created.");
            }
            case "login": {
                user = find("user", "email", req.optString("email").trim().toLowerCase(Locale.ROOT));
                if (user == null || !user.optString("password").equals(req.optString("password"))) {
                    return no(out, "The email or password you entered is incorrect.");
                }
                user.put("token", newToken());
                JSONObject session = new JSONObject().put("user_id", user.getString("id"));
                for (String field : new String[]{"token", "first_name", "last_name", "phone", "email"}) {
                    session.put(field, user.optString(field));
                }
                return yes(out.put("data", session), "Welcome back.");
            }
            case "forgotpassword": {
                user = find("user", "email", req.optString("email").trim().toLowerCase(Locale.ROOT));
                if (user == null) {
                    return no(out, "No account uses this e-mail.");
                }
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                user.put("otp", code).put("reset_token", newToken());
                mail(user.getString("email"), "Your password reset code",
                        "Hello " + user.optString("first_name") + ",\nyour password reset code is " + code + ".");
                out.put("data", new JSONObject().put("token", user.getString("reset_token"))
                        .put("email", user.getString("email")));
                return yes(out, "A code has been sent to your e-mail.");
            }
            case "forgotpassword_otp_submit": {
                user = find("user", "email", req.optString("email").trim().toLowerCase(Locale.ROOT));
                if (user == null || !user.has("otp") || !user.optString("otp").equals(req.optString("otp"))
                        || !user.optString("reset_token").equals(req.optString("token"))
                        || req.optString("new_password").isEmpty()) {
                    return no(out, "You have entered a wrong code.");
                }
                user.put("password", req.getString("new_password"));
                user.remove("otp");
                user.remove("reset_token");
                return yes(out, "Your password has been reset.");
            }
            case "change_password":
                if (!user.optString("password").equals(req.optString("old_password"))
                        || req.optString("new_password").isEmpty()) {
                    return no(out, "The old password is incorrect.");
                }
                user.put("password", req.getString("new_password"));
                return yes(out, "Your password has been changed.");
            case "provider_list":
                for (JSONObject provider : table("provider")) {
                    list.put(new JSONObject().put("id", provider.getString("id"))
                            .put("title", provider.optString("title")).put("bio", provider.optString("bio"))
                            .put("image", url(host, provider.optString("image"))));
                }
                return listed(out, list);
            case "create_appointment": {
                JSONObject provider = find("provider", "id", req.optString("provider_id"));
                String date;
                try {
                    date = LocalDate.parse(req.optString("appointment_date"), DateTimeFormatter.ofPattern("u-M-d"))
                            .toString();
                } catch (DateTimeParseException e) {
                    date = null;
                }
                if (provider == null || date == null) {
                    return no(out, "Please choose a provider and a date.");
                }
                boolean first = mine("appointment", uid).isEmpty();
                JSONObject appointment = copy(req, record("appointment")).put("appointment_date", date)
                        .put("appointment_status", "In Progress").put("scheduled_time", "")
                        .put("new_user", first ? "yes" : "no").put("isScreeningSubmitted", "no")
                        .put("isMedicalSubmitted", "no").put("isAckSubmitted", "no")
                        .put("checkin_status", "").put("checkin_note", "");
                record("notification").put("user_id", uid).put("notification_type", "Appointment")
                        .put("notification_date", LocalDate.now().toString())
                        .put("message", "Your appointment request with " + provider.optString("title")
                                + " on " + date + " has been received.");
                out.put("data", new JSONObject().put("id", appointment.getString("id")));
                return yes(out, "Your appointment has been requested.");
            }
            case "my_appointmeent":
                for (JSONObject appointment : mine("appointment", uid)) {
                    String status = appointment.optString("appointment_status");
                    boolean past = status.equals("completed") || status.equals("cancelled");
                    if (!(past ? status : "upcoming").equals(req.optString("type"))) {
                        continue;
                    }
                    JSONObject row = new JSONObject();
                    for (String field : APPOINTMENT) {
                        row.put(field, appointment.optString(field));
                    }
                    JSONObject provider = find("provider", "id", appointment.optString("provider_id"));
                    row.put("mode", appointment.optString("appointment"));
                    row.put("provider_name", provider == null ? "" : provider.optString("title"));
                    row.put("provider_image", provider == null ? "" : url(host, provider.optString("image")));
                    list.put(row);
                }
                return listed(out, list);
            case "checkin_status": {
                JSONObject appointment = appointment(uid, req.optString("appointment_id"));
                if (appointment == null) {
                    return no(out, "No such appointment.");
                }
                appointment.put("checkin_status", req.optString("checkin_status"))
                        .put("checkin_note", req.optString("checkin_note"));
                return yes(out, "Successfully submitted.");
            }
            case "get_chat":
                for (JSONObject chat : mine("chat", uid)) {
                    list.put(new JSONObject().put("from_user", chat.optString("from_user"))
                            .put("message", chat.optString("message")));
                }
                return listed(out, list);
            case "add_chat":
                if (req.optString("message").trim().isEmpty()) {
                    return no(out, "Please enter a message.");
                }
                copy(req, record("chat")).put("from_user", uid);
                return yes(out, null);
            case "notification":
                for (JSONObject notification : mine("notification", uid)) {
                    list.put(new JSONObject().put("message", notification.optString("message"))
                            .put("notification_date", notification.optString("notification_date"))
                            .put("notification_type", notification.optString("notification_type")));
                }
                return listed(out, list);
            case "get_insurance":
                for (JSONObject insurance : mine("insurance", uid)) {
                    list.put(new JSONObject().put("dental_amount", insurance.optString("dental_amount"))
                            .put("vision_amount", insurance.optString("vision_amount"))
                            .put("total_coverage", insurance.optString("total_coverage"))
                            .put("insurance_provider", insurance.optString("insurance_id")));
                }
                return listed(out, list);
            case "add_insurance":
                copy(req, record("insurance"));
                return yes(out, "Successfully submitted.");
            case "get_offer":
                for (JSONObject offer : table("offer")) {
                    list.put(new JSONObject().put("description", offer.optString("description")));
                }
                return listed(out, list);
            case "add_referral": {
                String email = req.optString("email").trim();
                if (email.isEmpty()) {
                    return no(out, "Please enter your friend's e-mail.");
                }
                copy(req, record("referral"));
                String from = user.optString("first_name") + " " + user.optString("last_name");
                mail(email, from + " recommends our clinic", "Hello " + req.optString("name") + ",\n" + from
                        + " invites you to our dental clinic.\n\n" + req.optString("message"));
                return yes(out, "Referral is sent.");
            }
            case "gallery": {
                List<JSONObject> pictures = table("gallery");
                // newest first, so an upload shows among the screen's seven thumbnails
                for (int i = pictures.size() - 1; i >= 0; i--) {
                    list.put(new JSONObject().put("image", url(host, pictures.get(i).optString("image"))));
                }
                return listed(out, list);
            }
            case "get_review": {
                int[] count = new int[6];
                int sum = 0;
                for (JSONObject review : table("review")) {
                    int rating = review.optInt("rating");
                    if (review.optString("provider_id").equals(req.optString("provider_id"))
                            && rating >= 1 && rating <= 5) {
                        count[rating]++;
                        sum += rating;
                        list.put(new JSONObject().put("rating", rating).put("review", review.optString("review"))
                                .put("name", review.optString("name")));
                    }
                }
                out.put("avg_rating", list.length() == 0 ? "0"
                        : String.format(Locale.ROOT, "%.1f", sum / (double) list.length()));
                for (int star = 1; star <= 5; star++) {
                    out.put("rating_count" + star, count[star]);
                }
                return listed(out, list);
            }
            case "add_review": {
                int rating = (int) Math.round(req.optDouble("rating", 0));
                if (find("provider", "id", req.optString("provider_id")) == null || rating < 1 || rating > 5) {
                    return no(out, "Please give a rating from 1 to 5 stars.");
                }
                copy(req, record("review")).put("rating", rating)
                        .put("name", user.optString("first_name") + " " + user.optString("last_name"));
                return yes(out, "Thank you for your review.");
            }
            case "user_screening_form":
                copy(req, record("form"));
                return yes(out, "Thank you for submitting the form.");
            case "patient_screening_form":
                return form(req, uid, "isScreeningSubmitted", out);
            case "dental_history_form":
                return form(req, uid, "isMedicalSubmitted", out);
            case "patient_acknowledge_form":
                return form(req, uid, "isAckSubmitted", out);
            default:
                return no(out, "Unknown actiontype.");
        }
    }

    /** Stores a form for one of the user's appointments and marks that form "yes" on it. */
    private JSONObject form(JSONObject req, String uid, String flag, JSONObject out) throws JSONException {
        JSONObject appointment = appointment(uid, req.optString("appointment_id"));
        if (appointment == null) {
            return no(out, "No such appointment.");
        }
        copy(req, record("form"));
        appointment.put(flag, "yes");
        return yes(out, "Thank you for submitting the form.");
    }

    /** Multipart parts "description" and one file; the file joins the gallery. */
    private JSONObject upload(HttpExchange exchange, String host) throws IOException, JSONException {
        JSONObject out = new JSONObject();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return no(out, "Expected a multipart upload.");
        }
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String body = read(exchange, StandardCharsets.ISO_8859_1);
        String description = "";
        String fileName = null;
        byte[] file = null;
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                fileName = name.group(1);
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (head.contains("name=\"description\"")) {
                description = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        if (file == null || file.length == 0) {
            return no(out, "No file was sent.");
        }
        Matcher extension = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(fileName);
        JSONObject picture = record("gallery").put("description", description).put("file_name", fileName);
        String image = "upload" + picture.getString("id")
                + (extension.find() ? extension.group().toLowerCase(Locale.ROOT) : "");
        picture.put("image", image);
        uploads.put(image, file);
        return yes(out.put("image", url(host, image)), "File uploaded.");
    }

    private byte[] picture(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        File file = new File(new File(dir, "images"), name);
        return name.matches("[\\w.-]+") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private void mail(String to, String subject, String text) {
        String mail = "To: " + to + "\nSubject: " + subject + "\n\n" + text;
        outbox.add(mail);
        System.out.println("[clinic stub mail]\n" + mail + "\n");
    }

    private List<JSONObject> table(String kind) {
        if (!data.containsKey(kind)) {
            data.put(kind, new ArrayList<JSONObject>());
        }
        return data.get(kind);
    }

    /** A new record of that kind, with the next id. */
    private JSONObject record(String kind) throws JSONException {
        JSONObject record = new JSONObject().put("id", String.valueOf(++lastId));
        table(kind).add(record);
        return record;
    }

    /** Copies every request field but the token and id into the record. */
    private static JSONObject copy(JSONObject req, JSONObject record) throws JSONException {
        Iterator<String> names = req.keys();
        while (names.hasNext()) {
            String name = names.next();
            if (!name.equals("token") && !name.equals("id")) {
                record.put(name, req.get(name));
            }
        }
        return record;
    }

    private JSONObject find(String kind, String field, String value) {
        for (JSONObject record : table(kind)) {
            if (record.optString(field).equals(value)) {
                return record;
            }
        }
        return null;
    }

    private List<JSONObject> mine(String kind, String uid) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : table(kind)) {
            if (record.optString("user_id").equals(uid)) {
                records.add(record);
            }
        }
        return records;
    }

    private JSONObject appointment(String uid, String id) {
        JSONObject appointment = find("appointment", "id", id);
        return appointment != null && appointment.optString("user_id").equals(uid) ? appointment : null;
    }

    private String newToken() {
        return new java.math.BigInteger(128, random).toString(16);
    }

    private static String url(String host, String image) {
        return "http://" + host + "/images/" + image;
    }

    private static String read(HttpExchange exchange, java.nio.charset.Charset charset) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), charset);
    }

    private static JSONObject listed(JSONObject out, JSONArray list) throws JSONException {
        return out.put("status", list.length() > 0 ? "yes" : "no").put("data", list);
    }

    private static JSONObject yes(JSONObject out, String message) throws JSONException {
        return message == null ? out.put("status", "yes") : out.put("status", "yes").put("message", message);
    }

    private static JSONObject no(JSONObject out, String message) throws JSONException {
        return out.put("status", "no").put("message", message);
    }
}
