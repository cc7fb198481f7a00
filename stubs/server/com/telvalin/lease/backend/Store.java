/*
 * The backend stand-in's memory: its small built-in data set (cities, brands, series, vehicle
 * types, rental cars, drivers' routes, time-share cars and areas) and what the app's calls create
 * (users, orders, contracts, bookings, payments). Entities are kept as JSON objects under the field
 * names the app reads, so a reply can hand them on as they are.
 */
package com.telvalin.lease.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.telvalin.lease.backend.BackendServer.a;
import static com.telvalin.lease.backend.BackendServer.o;

class Store {

    static class User {
        int id;
        String phone;
        String token;
        String name = "";
        String idCard = "";
        int sex;
        /** 0 not certified, 1 certified. */
        int auth;
        double balance;
        double reward;
        double rewardTotal;
        int drawCount;
        JsonObject bankCard;
        JsonObject contact;
        JsonObject commonRoute;
        final List<JsonObject> funds = new ArrayList<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> suggestions = new ArrayList<>();
        String pushId = "";
        String deviceToken = "";
        /** Older api family: deposit and licence check. */
        int depositStatus;
        double deposit;
        JsonObject check;
    }

    static class Payment {
        String no;
        double amount;
        boolean paid;
        JsonObject of;
        Runnable onPaid;
    }

    final BackendServer server;
    private int seq = 1000;
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final java.util.Set<String> faceTokens = new java.util.HashSet<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    String lastPayment;

    final Map<Integer, JsonObject> lifts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> invitations = new LinkedHashMap<>();
    final Map<Integer, JsonObject> deliveries = new LinkedHashMap<>();
    final Map<Integer, JsonObject> contracts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> leases = new LinkedHashMap<>();
    final Map<Integer, JsonObject> bookings = new LinkedHashMap<>();
    final Map<Integer, JsonObject> sendOrders = new LinkedHashMap<>();

    // ---- built-in data set ----
    final List<JsonObject> cities = new ArrayList<>();
    final List<JsonObject> brands = new ArrayList<>();
    final List<JsonObject> series = new ArrayList<>();
    final List<JsonObject> types = new ArrayList<>();
    final List<JsonObject> cars = new ArrayList<>();
    final List<JsonObject> characteristics = new ArrayList<>();
    final List<JsonObject> routes = new ArrayList<>();
    final List<JsonObject> places = new ArrayList<>();
    final List<JsonObject> shareCars = new ArrayList<>();
    final List<JsonObject> parkings = new ArrayList<>();
    final List<JsonObject> areas = new ArrayList<>();
    final List<JsonObject> grades = new ArrayList<>();
    final List<String> banks = new ArrayList<>();

    Store(BackendServer server) {
        this.server = server;
        city(1, "440300", "深圳", "广东", "440000", "粤B", "G", 22.543, 114.058, 0);
        city(2, "440100", "广州", "广东", "440000", "粤A", "G", 23.129, 113.264, 1);
        city(3, "110000", "北京", "北京", "110000", "京", "B", 39.904, 116.407, 1);
        brand(1, "丰田", "F");
        brand(2, "本田", "B");
        brand(3, "比亚迪", "B");
        series(11, 1, "卡罗拉");
        series(12, 1, "凯美瑞");
        series(21, 2, "雅阁");
        series(22, 2, "思域");
        series(31, 3, "秦");
        type(111, 11, "卡罗拉 2019款 1.2T 自动先锋版", "2019", 11.98, 168, "汽油", 5, "三厢车", "1.2T 116马力 L4");
        type(112, 11, "卡罗拉 2019款 双擎 1.8L E-CVT", "2019", 13.98, 188, "油电混合", 5, "三厢车", "1.8L 99马力 L4");
        type(121, 12, "凯美瑞 2018款 2.0G 豪华版", "2018", 19.98, 268, "汽油", 5, "三厢车", "2.0L 178马力 L4");
        type(211, 21, "雅阁 2018款 260TURBO 精英版", "2018", 17.98, 248, "汽油", 5, "三厢车", "1.5T 194马力 L4");
        type(221, 22, "思域 2019款 220TURBO CVT", "2019", 12.99, 198, "汽油", 5, "三厢车", "1.5T 177马力 L4");
        type(311, 31, "秦Pro EV 2019款 超能版", "2019", 16.99, 228, "纯电动", 5, "三厢车", "电动机 163马力");
        characteristic(1, "自动挡");
        characteristic(2, "新能源");
        characteristic(3, "倒车影像");
        characteristic(4, "天窗");
        car(1001, 111, "440300", "粤B12345", 12000, "2019-03-01", "深圳市南山区科技园店", 22.540, 113.953, 1, 3);
        car(1002, 121, "440300", "粤B23456", 30500, "2018-07-15", "深圳市福田区会展中心店", 22.532, 114.055, 1, 3, 4);
        car(1003, 311, "440300", "粤B D34567", 8000, "2019-05-20", "深圳市南山区科技园店", 22.540, 113.953, 1, 2, 3);
        car(1004, 211, "440100", "粤A45678", 22000, "2018-09-09", "广州市天河区体育西店", 23.136, 113.321, 1, 4);
        car(1005, 221, "440100", "粤A56789", 15000, "2019-01-12", "广州市天河区体育西店", 23.136, 113.321, 1);
        car(1006, 112, "110000", "京N67890", 9000, "2019-04-18", "北京市朝阳区国贸店", 39.909, 116.460, 1, 2);
        route(501, 701, "王", "粤B88001", "大众 朗逸 白色", 4.9, 1, "440300", "深圳北站", 22.609, 114.029, "深圳湾公园", 22.500, 113.950);
        route(502, 702, "李", "粤B88002", "丰田 卡罗拉 银色", 4.8, 1, "440300", "福田口岸", 22.516, 114.068, "宝安国际机场", 22.639, 113.811);
        route(503, 703, "陈", "粤A88003", "本田 雅阁 黑色", 4.7, 2, "440300", "深圳北站", 22.609, 114.029, "广州南站", 22.990, 113.269);
        route(504, 704, "赵", "京N88004", "比亚迪 秦 蓝色", 5.0, 1, "110000", "北京西站", 39.895, 116.322, "国贸", 39.909, 116.460);
        place("440300", "深圳北站", 22.609, 114.029);
        place("440300", "宝安国际机场", 22.639, 113.811);
        place("440300", "深圳湾公园", 22.500, 113.950);
        place("440100", "广州南站", 22.990, 113.269);
        place("110000", "北京西站", 39.895, 116.322);
        shareCar(2001, "大众", "朗逸", "粤B30001", 22.541, 113.951, "科技园停车场", "SN2001");
        shareCar(2002, "丰田", "卡罗拉", "粤B30002", 22.545, 113.955, "科技园停车场", "SN2002");
        shareCar(2003, "比亚迪", "秦", "粤B30003", 22.533, 114.054, "会展中心停车场", "SN2003");
        parkings.add(o("id", 1, "name", "科技园停车场", "address", "深圳市南山区科技园", "lat", 22.541, "lng", 113.951, "radius", 300));
        parkings.add(o("id", 2, "name", "会展中心停车场", "address", "深圳市福田区会展中心", "lat", 22.533, "lng", 114.054, "radius", 300));
        areas.add(o("areaId", 1, "areaName", "南山区", "price", 0, "prompt", "南山区内免费送车", "centerLat", 22.54, "centerLng", 113.95,
                "coordinates", a(ll(22.50, 113.90), ll(22.50, 114.00), ll(22.58, 114.00), ll(22.58, 113.90))));
        areas.add(o("areaId", 2, "areaName", "福田区", "price", 10, "prompt", "福田区送车费10元", "centerLat", 22.54, "centerLng", 114.06,
                "coordinates", a(ll(22.50, 114.00), ll(22.50, 114.10), ll(22.58, 114.10), ll(22.58, 114.00))));
        String[] gradeNames = {"经济型", "舒适型", "商务型", "豪华型"};
        for (int g = 1; g <= 4; g++) {
            grades.add(o("carGradeId", g, "name", gradeNames[g - 1], "sendCar", 5 * g, "perKm", 1.5 + g, "perMin", 0.3 + 0.1 * g, "mini", 10 + 5 * g));
        }
        String[] bankNames = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"};
        for (String b : bankNames) banks.add(b);
    }

    private void city(int id, String code, String name, String province, String provinceCode, String plate, String acronym,
                      double lat, double lng, int restricted) {
        cities.add(o("cityId", id, "cityCode", code, "cityName", name, "province", province, "provinceCode", provinceCode,
                "plate", plate, "acronym", acronym, "lat", lat, "lng", lng, "restricted", restricted));
    }

    private void brand(int id, String name, String acronym) {
        brands.add(o("id", id, "name", name, "acronym", acronym, "logo", img("brand" + id)));
    }

    private void series(int id, int brandId, String name) {
        series.add(o("id", id, "brandId", brandId, "name", name, "image", img("series" + id)));
    }

    private void type(int id, int seriesId, String name, String year, double price, int dayPrice, String energy, int seats,
                      String body, String engine) {
        JsonObject s = find(series, "id", seriesId);
        types.add(o("id", id, "seriesId", seriesId, "brandId", i(s, "brandId"), "name", name, "year", year, "price", price,
                "dayPrice", dayPrice, "energyType", energy, "seats", seats, "bodyType", body, "engine", engine,
                "gearbox", "自动", "image", img("type" + id)));
    }

    private void characteristic(int id, String label) {
        characteristics.add(o("id", id, "label", label, "serialNumber", id));
    }

    private void car(int carId, int typeId, String cityCode, String plate, int mileage, String registered, String shop,
                     double lat, double lng, int... characters) {
        JsonArray ids = new JsonArray();
        for (int id : characters) ids.add(id);
        cars.add(o("carId", carId, "typeId", typeId, "cityCode", cityCode, "plateNumber", plate, "mileage", mileage,
                "registrationDate", registered, "address", shop, "lat", lat, "lng", lng, "characters", ids,
                "merchantIm", "merchant" + carId));
    }

    private void route(int routeId, int userId, String surname, String plate, String vehicle, double score, int orderType,
                       String cityCode, String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        routes.add(o("routeId", routeId, "routesId", routeId, "vossUserId", userId, "surname", surname, "headPortrait", img("driver" + userId),
                "imUsername", "driver" + userId, "liftScore", score, "plateNo", plate, "vehicleInfo", vehicle, "orderType", orderType,
                "cityCode", cityCode, "departureCity", cityName(cityCode), "departureAddress", from, "departureAlias", from,
                "departureLat", fromLat, "departureLng", fromLng, "destinationCity", orderType == 2 ? "广州" : cityName(cityCode),
                "destinationAddress", to, "destinationAlias", to, "destinationLat", toLat, "destinationLng", toLng,
                "departureTime", day(1) + " 08:30", "drivingClass", "C1", "contactNumber", "1390000" + userId));
    }

    private void place(String cityCode, String name, double lat, double lng) {
        places.add(o("cityCode", cityCode, "address", name, "alias", name, "latitude", lat, "longitude", lng));
    }

    private void shareCar(int carId, String brand, String model, String plate, double lat, double lng, String address, String sn) {
        shareCars.add(o("carId", carId, "brand", brand, "model", model, "plateNumber", plate, "lat", lat, "lng", lng,
                "address", address, "sn", sn, "seatNumber", "5", "picture", img("share" + carId), "permin", 0.3, "perkm", 1.2,
                "xkm", "320", "mileage", 320, "status", 0, "doorLocked", true));
    }

    private static JsonObject ll(double lat, double lng) {
        return o("lat", lat, "lng", lng);
    }

    // ---- ids, users, payments ----

    int next() {
        return ++seq;
    }

    User login(String phone) {
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User();
            u.id = next();
            u.phone = phone;
            byPhone.put(phone, u);
            // Two welcome coupons for the lift service.
            u.coupons.add(o("couponId", next(), "couponName", "新人立减券", "couponDesc", "满20元可用", "couponType", 1,
                    "minimumAmount", 20, "reductionAmount", 5, "discount", 0, "validTo", day(30), "used", false));
            u.coupons.add(o("couponId", next(), "couponName", "出行折扣券", "couponDesc", "无门槛", "couponType", 2,
                    "minimumAmount", 0, "reductionAmount", 0, "discount", 9, "validTo", day(30), "used", false));
        }
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return u;
    }

    /** Starts a payment of amount; onPaid runs when the provider settles it (markPaid). */
    Payment pay(double amount, JsonObject of, Runnable onPaid) {
        Payment p = new Payment();
        p.no = "T" + System.currentTimeMillis() + next();
        p.amount = round(amount);
        p.of = of;
        p.onPaid = onPaid;
        payments.put(p.no, p);
        lastPayment = p.no;
        return p;
    }

    boolean settle(String no) {
        Payment p = payments.get(no);
        if (p == null || p.paid) return false;
        p.paid = true;
        if (p.onPaid != null) p.onPaid.run();
        return true;
    }

    /** Pay-provider parameters: WeChat for payType 1, Alipay for 2 (both keys spellings the requests read). */
    static JsonObject payParams(Payment p, int payType, Object... extra) {
        JsonObject d = o(extra);
        d.addProperty("payType", payType == 2 ? 2 : 1);
        if (payType == 2) {
            // Unlike the order string that Alipay's app payment takes, this payData carries no
            // sign field.
            d.add("aliPayInfo", o("outTradeNo", p.no, "payData", "app_id=stand-in&out_trade_no=" + p.no + "&total_amount=" + p.amount));
        } else {
            // paySign here is the hex hash code of the payment number. WeChat Pay, for signType
            // MD5, computes it instead as an MD5 signature over the request fields and the
            // merchant key.
            JsonObject wx = o("appId", "wx-stand-in", "appid", "wx-stand-in", "partnerId", "1900000000", "prepayId", "wx" + p.no,
                    "packageData", "Sign=WXPay", "nonceStr", p.no.substring(1), "timeStamp", System.currentTimeMillis() / 1000,
                    "paySign", Integer.toHexString(p.no.hashCode()), "signType", "MD5", "outTradeNo", p.no, "type", 1);
            d.add("weChatPayInfo", wx);
            d.add("wechatPayInfo", wx.deepCopy());
        }
        return d;
    }

    void fund(User u, int state, double amount, String explain) {
        if (state == 1) u.balance = round(u.balance + amount); else u.balance = round(u.balance - amount);
        u.funds.add(0, o("state", state, "outTradeNo", "F" + next(), "explain", explain, "amount", round(amount),
                "balance", u.balance, "time", now()));
    }

    // ---- lookups ----

    static JsonObject find(List<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    JsonObject city(String code) {
        JsonObject c = find(cities, "cityCode", code);
        return c != null ? c : cities.get(0);
    }

    String cityName(String code) {
        return s(city(code), "cityName");
    }

    JsonObject type(int id) {
        return find(types, "id", id);
    }

    JsonObject car(int carId) {
        JsonObject c = find(cars, "carId", carId);
        if (c == null) throw new BackendServer.Fail(1, "no such vehicle");
        return c;
    }

    /** The vehicle as the contract and list requests read it (vehiclePublicResponse and others). */
    JsonObject vehicle(JsonObject car) {
        JsonObject t = type(i(car, "typeId"));
        JsonObject b = find(brands, "id", i(t, "brandId"));
        JsonObject s = find(series, "id", i(t, "seriesId"));
        return o("carId", i(car, "carId"), "brandName", s(b, "name"), "carModelName", s(s, "name") + " " + s(t, "year") + "款",
                "energyType", s(t, "energyType"), "plateNumber", s(car, "plateNumber"), "seatNumber", i(t, "seats") + "座",
                "speedChangingBox", s(t, "gearbox"), "vehicleImg", s(t, "image"));
    }

    static <T> T get(Map<Integer, T> map, int id, String what) {
        T t = map.get(id);
        if (t == null) throw new BackendServer.Fail(1, "no such " + what);
        return t;
    }

    /** An entity of this user, or a failure. */
    static JsonObject mine(Map<Integer, JsonObject> map, int id, User u, String what) {
        JsonObject e = get(map, id, what);
        if (i(e, "userId") != u.id) throw new BackendServer.Fail(1, "no such " + what);
        return e;
    }

    static List<JsonObject> ofUser(Map<Integer, JsonObject> map, User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : map.values()) if (i(e, "userId") == u.id) list.add(0, e);
        return list;
    }

    // ---- small helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            return o.get(k).getAsInt();
        } catch (Exception e) {
            return (int) d(o, k);
        }
    }

    static double d(JsonObject o, String k) {
        try {
            return o.get(k).getAsDouble();
        } catch (Exception e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        try {
            return o.get(k).getAsLong();
        } catch (Exception e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** The digits of a date such as "2019-05", "2019年05月" or "2019-05-20 10:00" (to compare months). */
    static String digits(String date) {
        return date.replaceAll("[^0-9]", "");
    }

    /** Whole days between two dates given as "yyyy-MM-dd[ HH:mm[:ss]]" (at least 1). */
    static int days(String begin, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            long ms = f.parse(end.substring(0, 10)).getTime() - f.parse(begin.substring(0, 10)).getTime();
            return Math.max(1, (int) (ms / 86400000L));
        } catch (Exception e) {
            return 1;
        }
    }

    /** Distance in metres between two points. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, x = (lng2 - lng1) * r * Math.cos((lat1 + lat2) / 2 * r), y = (lat2 - lat1) * r;
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    /** Whether a point lies inside a polygon of {lat,lng} points. */
    static boolean inside(JsonArray polygon, double lat, double lng) {
        boolean in = false;
        for (int k = 0, j = polygon.size() - 1; k < polygon.size(); j = k++) {
            JsonObject p = polygon.get(k).getAsJsonObject(), q = polygon.get(j).getAsJsonObject();
            if ((d(p, "lat") > lat) != (d(q, "lat") > lat)
                    && lng < (d(q, "lng") - d(p, "lng")) * (lat - d(p, "lat")) / (d(q, "lat") - d(p, "lat")) + d(p, "lng")) in = !in;
        }
        return in;
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    String img(String name) {
        return "/img/" + name + ".png";
    }

    private static final Map<String, byte[]> PNGS = new HashMap<>();

    /** A small solid image whose colour follows its name. */
    static synchronized byte[] placeholderPng(String path) {
        byte[] png = PNGS.get(path);
        if (png == null) {
            BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) im.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "png", out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            png = out.toByteArray();
            PNGS.put(path, png);
        }
        return png;
    }
}
