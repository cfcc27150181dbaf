// Stand-in for the Telverel API server: users, auth and device tokens, codes, trips, vouchers and
// payment ids kept in memory; settings, drivers with their cars, vouchers and places from settings.json.
package telverel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import telverel.stubs.StubServers.Fail;
import telverel.stubs.StubServers.Req;

final class TelverelApi {
    /** Trip statuses in order; ACTIONS[i] (trip/{action}, by the driver) moves a trip into FLOW[i]. */
    private static final String[] FLOW = {"request", "origin_incoming", "origin_arrived", "origin_loaded", "destination_arrived", "finished"};
    private static final List<String> ACTIONS = List.of("initiate", "accept", "arrive", "load", "deliver", "finish");
    private static final String[] TIMES = {"request_dt", null, "origin_arrive_driver", "origin_loaded_driver", "dest_arrive_driver", "dest_unloaded_driver"};
    private static final String[] NEWS = {"", "Your driver is on the way", "Your driver has arrived", "Your goods are loaded", "Your driver has reached the drop-off", "Your trip is finished"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class Code {
        final int user;
        final String value;
        final long until;
        Code(int user, String value, long until) { this.user = user; this.value = value; this.until = until; }
    }

    static final class User {
        int id, type, disabled, mailVerified, phoneVerified, ratings;
        float ratingSum;
        String mail, name, phone, photo, paymentId, checkout, odometer;
        Integer trip;
        double lat, lng, heading;
        JsonObject car;
        final List<JsonObject> cars = new ArrayList<>();
        final Map<Integer, String> keys = new HashMap<>();
        final Set<String> devices = new LinkedHashSet<>(), vouchers = new HashSet<>();
    }

    private final class Quote {
        int distance;
        JsonObject vehicle;
        double cost, discount;
        final List<Integer> ids = new ArrayList<>();
        String others = "[]", voucher;
    }

    private final StubServers out;
    final JsonObject conf;
    private final JsonObject settings;
    private final Map<Integer, JsonObject> vehicles = new LinkedHashMap<>(), goods = new HashMap<>();
    private final Set<Integer> rooms = new HashSet<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Code> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Map<Integer, Map<String, Object>> trips = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 1, nextTrip = 1;
    volatile long offset;

    TelverelApi(StubServers out, String json) {
        this.out = out;
        conf = new JsonParser().parse(json).getAsJsonObject();
        settings = conf.getAsJsonObject("settings");
        for (JsonElement v : settings.getAsJsonArray("vehicle_data")) vehicles.put(id(v), v.getAsJsonObject());
        for (JsonElement room : settings.getAsJsonArray("rooms")) {
            rooms.add(id(room));
            for (JsonElement g : room.getAsJsonObject().getAsJsonArray("goods")) goods.put(id(g), g.getAsJsonObject());
        }
        for (JsonElement e : conf.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            User u = new User();
            u.id = id(d);
            u.type = type("driver");
            u.mail = str(d, "mail");
            u.name = str(d, "full_name");
            u.phone = str(d, "phone");
            u.photo = str(d, "photo");
            u.odometer = str(d, "odometer");
            u.keys.put(0, str(d, "key"));
            u.mailVerified = u.phoneVerified = 1;
            u.lat = d.get("location_lat").getAsDouble();
            u.lng = d.get("location_lng").getAsDouble();
            for (JsonElement c : d.getAsJsonArray("cars")) {
                JsonObject car = c.getAsJsonObject().deepCopy();
                car.add("size", vehicles.get(car.remove("vehicle_id").getAsInt()));
                u.cars.add(car);
            }
            u.car = u.cars.get(0);
            users.put(u.id, u);
        }
    }

    synchronized Object handle(Req r) {
        for (Map<String, Object> t : trips.values())
            if (FLOW[0].equals(t.get("trip_status")) && now() - millis(t.get("request_dt")) > minutes("request_minutes"))
                end(t, "expired", "No driver was found for your trip", true);
        String call = r.method + " " + r.path;
        switch (call) {
            case "POST login": return login(r);
            case "POST client": return register(r);
            case "GET settings": {
                JsonObject s = settings.deepCopy();
                s.addProperty("status", "ok");
                return s;
            }
            case "POST password_token": return forgot(r);
            case "GET password_reset": return "<form method=post><input type=hidden name=token value=" + resetCode(r).value
                    + "><input type=password name=key><button>Set password</button></form>";
            case "POST password_reset": return reset(r);
        }
        User u = auth(r);
        switch (call) {
            case "GET client": return user(u, null);
            case "PUT client": return edit(u, r);
            case "POST verify": return verify(u, r);
            case "POST resend_validation_code": return resend(u, r.i("validation_type"));
            case "PUT auth_method": return changeKey(u, r);
            case "POST device_token": return device(u, r.s("device_token"), true);
            case "DELETE device_token": return device(u, r.s("device_token"), false);
            case "GET payment/checkout": {
                u.checkout = hex(16);
                Map<String, Object> m = ok(null);
                m.put("checkout_id", u.checkout);
                return m;
            }
            case "POST client/payment_method": {
                if (u.checkout == null) throw new Fail("Start a checkout first");
                if (!u.checkout.equals(r.s("registration_id"))) throw new Fail("Unknown registration_id");
                u.paymentId = r.s("registration_id");
                u.checkout = null;
                return ok("Your payment method was saved");
            }
            case "GET vehicles": {
                List<JsonObject> cars = new ArrayList<>();
                for (User o : users.values()) if (o == u || u.type != type("driver")) cars.addAll(o.cars);
                Map<String, Object> m = ok(null);
                m.put("vehicles", cars);
                return m;
            }
            case "POST trip/estimate": return estimate(u, r);
            case "POST trip/initiate": return initiate(u, r);
            case "POST trip/cancel": return cancel(u, r);
            case "POST trip/feedback": return feedback(u, r);
            case "GET trips": return trips(u, r);
            case "GET trip": return tripJson(own(u, r.i("trip_id")));
            case "POST driver/location": return location(driver(u), r);
            case "POST driver/vehicle/current": return car(driver(u), r.i("vehicle_id"));
        }
        if (r.method.equals("POST") && r.path.startsWith("trip/")) return move(driver(u), r.path.substring(5), r.i("trip_id"));
        throw new Fail(404, "Not found: " + call);
    }

    private User auth(Req r) {
        Code t = r.token == null ? null : tokens.get(r.token);
        if (t == null || t.until < now()) throw new Fail(401, "Unknown or expired token");
        User u = users.get(t.user);
        if (u.disabled == 1) throw new Fail(403, "This account is disabled");
        return u;
    }

    private Object login(Req r) {
        int m = r.i("auth_method");
        User u = byMail(r.s("mail"));
        if (u == null || !u.keys.containsKey(m)) throw new Fail(m == 0 ? "No account was found for this mail" : "No account is linked to this login yet");
        if (!u.keys.get(m).equals(r.s("key"))) throw new Fail(m == 0 ? "Wrong password" : "This login does not match the account");
        if (u.disabled == 1) throw new Fail("This account is disabled");
        return user(u, token(u));
    }

    private Object register(Req r) {
        int m = r.i("auth_method");
        String mail = r.s("mail"), key = r.s("key"), phone = r.s("phone"), name = r.s("full_name");
        if (m < 0 || m > 2) throw new Fail("Unknown auth_method");
        checkMail(mail, null);
        checkPhone(phone);
        if (m == 0) checkKey(key);
        User u = new User();
        while (users.containsKey(nextUser)) nextUser++;
        u.id = nextUser;
        u.type = type("client");
        u.mail = mail;
        u.phone = phone;
        u.name = name;
        u.keys.put(m, key);
        users.put(u.id, u);
        sendCode(u, "mail");
        sendCode(u, "phone");
        return user(u, token(u));
    }

    private void checkMail(String mail, User self) {
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Invalid mail address");
        User other = byMail(mail);
        if (other != null && other != self) throw new Fail("This mail is already in use");
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("(\\+|00)[0-9]{6,14}")) throw new Fail("Invalid phone number");
    }

    private static void checkKey(String key) {
        if (key.length() < 6) throw new Fail("The password needs at least 6 characters");
    }

    private Map<String, Object> user(User u, String token) {
        Map<String, Object> m = ok(null);
        m.put("id", u.id);
        m.put("mail", u.mail);
        m.put("full_name", u.name);
        m.put("phone", u.phone);
        m.put("type", u.type);
        m.put("mail_verified", u.mailVerified);
        m.put("phone_verified", u.phoneVerified);
        m.put("activated", u.mailVerified & u.phoneVerified);
        m.put("disabled", u.disabled);
        m.put("avg_rating", u.ratings == 0 ? 0 : u.ratingSum / u.ratings);
        m.put("peach_payment_id", u.paymentId);
        m.put("payment_error", 0);
        m.put("photo", u.photo);
        if (u.trip != null) m.put("current_trip_id", String.valueOf(u.trip));
        if (token != null) m.put("auth_token", token);
        return m;
    }

    private String token(User u) {
        String t = hex(20);
        tokens.put(t, new Code(u.id, null, now() + minutes("token_minutes")));
        return t;
    }

    private void sendCode(User u, String kind) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(kind + ":" + u.id, new Code(u.id, code, now() + minutes("code_minutes")));
        if (kind.equals("mail")) out.send("mail", u.mail, "Your Telverel mail code is " + code, code, null);
        else out.send("sms", u.phone, "Your Telverel phone code is " + code, code, null);
    }

    private Object verify(User u, Req r) {
        if (r.i("user_id") != u.id) throw new Fail("This code is for another account");
        String kind = r.p.containsKey("mail_code") ? "mail" : "phone";
        Code c = codes.get(kind + ":" + u.id);
        if (c == null || !c.value.equals(r.s(kind + "_code"))) throw new Fail("Wrong code");
        if (c.until < now()) throw new Fail("This code has expired, ask for a new one");
        codes.remove(kind + ":" + u.id);
        if (kind.equals("mail")) u.mailVerified = 1;
        else u.phoneVerified = 1;
        return ok(kind.equals("mail") ? "Your mail is verified" : "Your phone number is verified");
    }

    private Object resend(User u, int type) {
        if (type != 1 && type != 2) throw new Fail("Invalid validation_type");
        if ((type == 1 ? u.mailVerified : u.phoneVerified) == 1) throw new Fail("This is verified already");
        sendCode(u, type == 1 ? "mail" : "phone");
        return ok("A new code was sent");
    }

    private Object forgot(Req r) {
        User u = byMail(r.s("mail"));
        String type = r.p.get("user_type");
        if (u == null || !u.keys.containsKey(0) || type != null && !type.equals(String.valueOf(u.type)))
            throw new Fail("No account with a password was found for this mail");
        String token = hex(16);
        codes.put("reset:" + token, new Code(u.id, token, now() + minutes("reset_minutes")));
        out.send("mail", u.mail, "Reset your password: " + out.base + "/api/password_reset?token=" + token, token, null);
        return ok("A reset link was sent to " + u.mail);
    }

    private Code resetCode(Req r) {
        Code c = codes.get("reset:" + r.s("token"));
        if (c == null || c.until < now()) throw new Fail("This reset link is invalid or has expired");
        return c;
    }

    private Object reset(Req r) {
        Code c = resetCode(r);
        String key = r.s("key");
        checkKey(key);
        codes.remove("reset:" + c.value);
        users.get(c.user).keys.put(0, key);
        tokens.values().removeIf(t -> t.user == c.user);
        return ok("Your password was changed");
    }

    private Object changeKey(User u, Req r) {
        int m = r.i("auth_method");
        if (!r.s("old_key").equals(u.keys.get(m))) throw new Fail("The current password is wrong");
        String key = r.s("new_key");
        checkKey(key);
        u.keys.put(m, key);
        return ok("Your password was changed");
    }

    private Object device(User u, String token, boolean add) {
        if (add) {
            for (User o : users.values()) o.devices.remove(token);
            u.devices.add(token);
            return ok("Device registered");
        }
        if (!u.devices.remove(token)) throw new Fail("Unknown device token");
        return ok("Device removed");
    }

    private Object edit(User u, Req r) {
        Map<String, String> set = new HashMap<>();
        try {
            JsonArray fields = new JsonParser().parse(r.s("fields")).getAsJsonArray();
            JsonElement values = new JsonParser().parse(r.s("values"));
            for (int i = 0; i < fields.size(); i++) {
                String f = fields.get(i).getAsString();
                set.put(f, (values.isJsonArray() ? values.getAsJsonArray().get(i) : values.getAsJsonObject().get(f)).getAsString().trim());
            }
        } catch (RuntimeException e) {
            throw new Fail("Invalid fields or values");
        }
        for (Map.Entry<String, String> e : set.entrySet()) {
            if (e.getKey().equals("mail")) checkMail(e.getValue(), u);
            else if (e.getKey().equals("phone")) checkPhone(e.getValue());
            else if (!e.getKey().equals("full_name") || e.getValue().isEmpty()) throw new Fail("Invalid " + e.getKey());
        }
        if (set.containsKey("full_name")) u.name = set.get("full_name");
        if (set.containsKey("mail") && !set.get("mail").equalsIgnoreCase(u.mail)) {
            u.mail = set.get("mail");
            u.mailVerified = 0;
            sendCode(u, "mail");
        }
        if (set.containsKey("phone") && !set.get("phone").equals(u.phone)) {
            u.phone = set.get("phone");
            u.phoneVerified = 0;
            sendCode(u, "phone");
        }
        byte[] photo = r.files.get("photo");
        if (photo != null) {
            String name = "user" + u.id + "-" + hex(4) + (photo.length > 0 && photo[0] == (byte) 0x89 ? ".png" : ".jpg");
            images.put(name, photo);
            u.photo = out.base + "/img/" + name;
        }
        Map<String, Object> m = user(u, null);
        m.put("message", "Your profile was saved");
        return m;
    }

    private Quote quote(User u, Req r, String code) {
        Quote q = new Quote();
        q.distance = (int) Math.round(meters(r.d("origin_lat"), r.d("origin_lng"), r.d("destination_lat"), r.d("destination_lng")));
        double volume = 0;
        for (String s : r.s("object_category_ids", "").split(",")) {
            if (s.isBlank()) continue;
            JsonObject g;
            try { g = goods.get(Integer.parseInt(s.trim())); } catch (NumberFormatException e) { g = null; }
            if (g == null) throw new Fail("Unknown item " + s);
            q.ids.add(id(g));
            volume += g.get("volume").getAsDouble();
        }
        String other = r.s("other_objects", "");
        if (!other.isBlank()) {
            try {
                JsonArray a = new JsonParser().parse(other).getAsJsonArray();
                for (JsonElement e : a) if (!rooms.contains(e.getAsJsonObject().get("room_id").getAsInt())) throw new IllegalStateException();
                volume += a.size() * conf.get("other_item_volume").getAsDouble();
            } catch (RuntimeException e) {
                throw new Fail("Invalid other_objects");
            }
            q.others = other;
        }
        if (volume == 0) throw new Fail("Choose at least one item to move");
        int want = r.i("requested_vehicle_size_id", 0);
        for (JsonObject v : vehicles.values()) {
            double cap = capacity(v);
            if (want == 0 ? cap >= volume && (q.vehicle == null || cap < capacity(q.vehicle)) : id(v) == want) q.vehicle = v;
        }
        if (q.vehicle == null) throw new Fail(want == 0 ? "The goods do not fit in any vehicle" : "Unknown vehicle size");
        if (capacity(q.vehicle) < volume) throw new Fail("The goods do not fit in the " + str(q.vehicle, "name"));
        q.cost = q.distance / 1000.0 * settings.get("price_per_km").getAsDouble() * q.vehicle.get("price_factor").getAsDouble()
                + q.vehicle.get("loading_price").getAsDouble();
        if (!code.isBlank()) {
            JsonObject v = null;
            for (JsonElement e : conf.getAsJsonArray("vouchers")) if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) v = e.getAsJsonObject();
            if (v == null) throw new Fail("Unknown voucher code");
            if (LocalDate.parse(str(v, "until")).isBefore(Instant.ofEpochMilli(now()).atOffset(ZoneOffset.UTC).toLocalDate())) throw new Fail("This voucher has expired");
            if (u.vouchers.contains(str(v, "code"))) throw new Fail("You have used this voucher already");
            q.discount = v.has("percent") ? q.cost * v.get("percent").getAsDouble() / 100 : Math.min(q.cost, v.get("amount").getAsDouble());
            q.voucher = str(v, "code");
        }
        return q;
    }

    private Object estimate(User u, Req r) {
        Quote q = quote(u, r, r.s("voucher_code", ""));
        Map<String, Object> m = ok(null);
        m.put("cost", money(q.cost - q.discount));
        m.put("distance", q.distance);
        m.put("vehicle_size", q.vehicle);
        m.put("voucher_value", money(q.discount));
        return m;
    }

    private Object initiate(User u, Req r) {
        if (u.type != type("client")) throw new Fail("Only clients can order a trip");
        if (u.paymentId == null) throw new Fail("Add a payment method before ordering");
        if (u.trip != null) throw new Fail("You have a trip in progress already");
        Quote q = quote(u, r, r.s("voucher", ""));
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", nextTrip);
        t.put("client_id", u.id);
        for (String k : new String[]{"origin_addr", "destination_addr"}) t.put(k, r.s(k));
        for (String k : new String[]{"origin_lat", "origin_lng", "destination_lat", "destination_lng"}) t.put(k, r.d(k));
        t.put("object_category_ids", q.ids);
        t.put("other_objects", q.others);
        t.put("requested_vehicle_size_id", id(q.vehicle));
        t.put("estimated_cost", Double.valueOf(money(q.cost - q.discount)));
        t.put("total_cost", 0);
        t.put("voucher", q.voucher);
        t.put("distance", q.distance);
        t.put("estimated_duration_move", seconds(q.distance));
        t.put("trip_status", FLOW[0]);
        t.put("request_dt", stamp());
        t.put("finished", 0);
        if (q.voucher != null) u.vouchers.add(q.voucher);
        u.trip = nextTrip++;
        trips.put(u.trip, t);
        Map<String, Object> m = ok("Looking for a driver");
        m.put("id", u.trip);
        m.put("trip_status", FLOW[0]);
        return m;
    }

    /** Driver side: trip/accept, arrive, load, deliver, finish move a trip one status on; trip/reject ends a request. */
    private Object move(User d, String action, int id) {
        Map<String, Object> t = trips.get(id);
        if (t == null) throw new Fail("Trip not found");
        int step = ACTIONS.indexOf(action);
        if (action.equals("reject")) {
            if (!FLOW[0].equals(t.get("trip_status"))) throw new Fail("This trip is not waiting for a driver");
            return end(t, "rejected", "No driver could take your trip", true);
        }
        if (step < 1) throw new Fail(404, "Not found: trip/" + action);
        if (!FLOW[step - 1].equals(t.get("trip_status"))) throw new Fail("The trip is " + t.get("trip_status") + ", it can't " + action);
        if (step == 1) {
            if (d.trip != null) throw new Fail("You have a trip in progress already");
            if (capacity(d.car.getAsJsonObject("size")) < capacity(vehicles.get(t.get("requested_vehicle_size_id"))))
                throw new Fail("Your vehicle is too small for this trip");
            t.put("driver_id", d.id);
            t.put("vehicle", d.car);
            t.put("estimated_duration_arrive", seconds(meters(d.lat, d.lng, (Double) t.get("origin_lat"), (Double) t.get("origin_lng"))));
            d.trip = id;
        } else if (!t.get("driver_id").equals(d.id)) throw new Fail("This is not your trip");
        t.put("trip_status", FLOW[step]);
        if (TIMES[step] != null) t.put(TIMES[step], stamp());
        if (step == FLOW.length - 1) {
            t.put("finished", 1);
            t.put("total_cost", t.get("estimated_cost"));
            t.put("duration", (int) ((millis(t.get("dest_unloaded_driver")) - millis(t.get("origin_arrive_driver"))) / 1000));
            d.trip = users.get(t.get("client_id")).trip = null;
        }
        push(t, step == FLOW.length - 1 ? 0 : 3, NEWS[step]);
        return ok("Trip " + id + " is " + FLOW[step]);
    }

    /** Ends a trip as cancelled, rejected or expired (each status also names the trip's time field). */
    private Object end(Map<String, Object> t, String status, String message, boolean push) {
        t.put("trip_status", status);
        t.put(status, stamp());
        users.get(t.get("client_id")).trip = null;
        if (t.get("driver_id") != null) users.get(t.get("driver_id")).trip = null;
        if (push) push(t, 1, message);
        return ok(message);
    }

    private void push(Map<String, Object> t, int type, String message) {
        for (String device : users.get(t.get("client_id")).devices)
            out.send("push", device, message, null, Map.of("message", message, "notification_id", String.valueOf(type), "trip_id", String.valueOf(t.get("id"))));
    }

    private Map<String, Object> own(User u, int id) {
        Map<String, Object> t = trips.get(id);
        if (t == null || !t.get("client_id").equals(u.id) && !Integer.valueOf(u.id).equals(t.get("driver_id"))) throw new Fail("Trip not found");
        return t;
    }

    private Object cancel(User u, Req r) {
        Map<String, Object> t = own(u, r.i("trip_id"));
        if (!FLOW[0].equals(t.get("trip_status")) && !FLOW[1].equals(t.get("trip_status"))) throw new Fail("This trip can't be cancelled any more");
        return end(t, "cancelled", "Your trip was cancelled", false);
    }

    private Object feedback(User u, Req r) {
        Map<String, Object> t = own(u, r.i("trip_id"));
        int rating = r.i("rating");
        if (!t.get("finished").equals(1)) throw new Fail("Only finished trips can be rated");
        if (rating < 1 || rating > 5) throw new Fail("The rating must be from 1 to 5");
        boolean client = t.get("client_id").equals(u.id);
        String field = client ? "rating_by_client" : "rating_by_driver";
        if (t.containsKey(field)) throw new Fail("This trip is rated already");
        t.put(field, rating);
        User other = users.get(t.get(client ? "driver_id" : "client_id"));
        other.ratingSum += rating;
        other.ratings++;
        return ok("Thank you for your rating");
    }

    private Object trips(User u, Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        String finished = r.p.get("is_finished");
        for (Map<String, Object> t : trips.values())
            if ((t.get("client_id").equals(u.id) || Integer.valueOf(u.id).equals(t.get("driver_id")))
                    && (finished == null || finished.equals(String.valueOf(t.get("finished"))))) list.add(0, tripJson(t));
        int start = Math.max(0, Math.min(r.i("start", 0), list.size()));
        Map<String, Object> m = ok(null);
        m.put("trips", list.subList(start, Math.max(start, Math.min(start + r.i("limit", 15), list.size()))));
        return m;
    }

    private Map<String, Object> tripJson(Map<String, Object> t) {
        Map<String, Object> m = ok(null);
        m.putAll(t);
        if (t.get("driver_id") != null) {
            User d = users.get(t.get("driver_id"));
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", d.id);
            j.put("full_name", d.name);
            j.put("phone", d.phone);
            j.put("photo", d.photo);
            j.put("location_lat", d.lat);
            j.put("location_lng", d.lng);
            j.put("odometer", d.odometer);
            m.put("driver", j);
            m.put("orientation", d.heading);
        }
        return m;
    }

    private Object location(User d, Req r) {
        double lat = r.d("location_lat"), lng = r.d("location_lng"), f1 = Math.toRadians(d.lat), f2 = Math.toRadians(lat), dl = Math.toRadians(lng - d.lng);
        if (lat != d.lat || lng != d.lng)
            d.heading = (Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl))) + 360) % 360;
        d.lat = lat;
        d.lng = lng;
        return ok("Location saved");
    }

    private Object car(User d, int id) {
        if (d.trip != null) throw new Fail("Finish your trip before changing vehicles");
        for (JsonObject c : d.cars)
            if (id(c) == id) {
                d.car = c;
                return ok("Your vehicle is " + str(c, "plate_number"));
            }
        throw new Fail("This vehicle is not yours");
    }

    private User driver(User u) {
        if (u.type != type("driver")) throw new Fail("Only drivers can do this");
        return u;
    }

    synchronized byte[] image(String name) {
        byte[] b = images.get(name);
        return b != null ? b : StubServers.png(64, 64, 0x808080 | name.hashCode() & 0x7f7f7f, 0, List.of());
    }

    String terms() { return str(conf, "terms"); }

    synchronized void setDisabled(String mail, boolean disabled) { byMail(mail).disabled = disabled ? 1 : 0; }

    synchronized List<String> devices(String mail) {
        User u = byMail(mail);
        return u == null ? List.of() : new ArrayList<>(u.devices);
    }

    /** The mail of the user an auth token belongs to, or null. */
    synchronized String identity(String token) {
        Code t = token == null ? null : tokens.get(token);
        return t == null ? null : users.get(t.user).mail;
    }

    private User byMail(String mail) {
        for (User u : users.values()) if (u.mail.equalsIgnoreCase(mail)) return u;
        return null;
    }

    static Map<String, Object> error(String text) {
        Map<String, Object> m = ok("Error");
        m.put("status", "error");
        m.put("error", text);
        return m;
    }

    private static Map<String, Object> ok(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "ok");
        if (message != null) m.put("message", message);
        return m;
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    int seconds(double meters) { return (int) Math.round(meters / (conf.get("avg_speed_kmh").getAsDouble() / 3.6)); }

    long now() { return System.currentTimeMillis() + offset; }

    private String stamp() { return TIME.format(Instant.ofEpochMilli(now()).atOffset(ZoneOffset.UTC)); }

    private static long millis(Object stamp) { return LocalDateTime.parse((String) stamp, TIME).toInstant(ZoneOffset.UTC).toEpochMilli(); }

    private long minutes(String key) { return (long) (conf.get(key).getAsDouble() * 60_000); }

    private int type(String name) { return settings.getAsJsonObject("user_types").get(name).getAsInt(); }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static double capacity(JsonObject v) { return v.get("capacity").getAsDouble(); }

    private static int id(JsonElement e) { return e.getAsJsonObject().get("id").getAsInt(); }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
