/*
 * Backend stand-in, the older api family (flat replies with a string "status", "0" = ok): start-up
 * device and advert checks, the older user info, deposit, recharge, the time-share cars (park,
 * book, unlock and lock by remote command, return in an area, pay) and the send-car service.
 * Booking isBook: "4" booked, "5" in use, "6" returned and unpaid, "7" a send-car order running,
 * "3" none. Send-car order: 1 waiting -> 5 dispatched -> 8 on the way -> 10 delivered (the car is
 * then in use), 13 cancelled; one step per schedule query.
 */
package com.telvalin.lease.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.telvalin.lease.backend.BackendServer.a;
import static com.telvalin.lease.backend.BackendServer.check;
import static com.telvalin.lease.backend.BackendServer.o;
import static com.telvalin.lease.backend.BackendServer.old;
import static com.telvalin.lease.backend.Store.d;
import static com.telvalin.lease.backend.Store.i;
import static com.telvalin.lease.backend.Store.round;
import static com.telvalin.lease.backend.Store.s;

class LegacyApi {

    static final double REQUIRED_DEPOSIT = 500, START_PRICE = 5;
    static final long BOOK_HOLD = 15 * 60 * 1000L;
    private static final Set<String> PATHS = new HashSet<>();

    static boolean isLegacy(String path) {
        return PATHS.contains(path);
    }

    private static void on(BackendServer s, String path, BackendServer.Handler h) {
        PATHS.add(path);
        s.on(path, h);
    }

    private static void onOpen(BackendServer s, String path, BackendServer.Handler h) {
        PATHS.add(path);
        s.onOpen(path, h);
    }

    static void register(BackendServer s) {
        Store db = s.db;

        // ---- start-up ----
        onOpen(s, "/activateDevice", c -> old("0"));
        onOpen(s, "/getActivitiesList", c -> {
            Store.User u = db.byPhone.get(c.s("phoneNumber"));
            JsonObject data = o("activities", a(o("id", 1, "actName", "新用户专享", "imgUrl", db.img("advert1"), "thumbImgUrl", db.img("advert1s"),
                    "eventUrl", "/h5/activity1.html", "showTimes", 1)),
                    "guideActivity", o("id", 2, "imgUrl", db.img("guide"), "eventUrl", "/h5/guide.html", "countDown", 3));
            if (u != null) data.add("userInfo", userInfo(db, u));
            return old("0", "data", data, "showFirstOrderBanner", u == null || db.bookings.isEmpty() ? 1 : 0);
        });
        onOpen(s, "/updateDeviceToken", c -> {
            Store.User u = db.byPhone.get(c.s("phoneNumber"));
            check(u != null, "unknown phone number");
            u.deviceToken = c.s("deviceToken");
            return old("0");
        });
        on(s, "/getUserInfo", c -> {
            JsonObject r = userInfo(db, c.user());
            r.addProperty("status", "0");
            r.addProperty("message", "ok");
            return r;
        });

        // ---- deposit and recharge ----
        on(s, "/getUserDepositInfo", c -> old("0", "depositStatus", c.user().depositStatus, "deposit", REQUIRED_DEPOSIT,
                "userDeposit", c.user().deposit, "resultPageUrl", "/h5/deposit.html"));
        on(s, "/deposit", c -> {
            Store.User u = c.user();
            check(u.depositStatus == 0, "deposit already paid");
            check(c.d("fee") >= REQUIRED_DEPOSIT, "deposit too small");
            Store.Payment p = db.pay(c.d("fee"), null, () -> {
                u.depositStatus = 1;
                u.deposit = round(c.d("fee"));
            });
            return old("0", "fee", p.amount, "payInfo", wx(p));
        });
        on(s, "/refundDeposit", c -> {
            Store.User u = c.user();
            check(u.depositStatus == 1, "no deposit");
            check(active(db, u) == null, "a car is in use");
            u.depositStatus = 0;
            u.deposit = 0;
            return old("0", "refundResultPageUrl", "/h5/refund.html");
        });
        on(s, "/getPaymentList", c -> old("0", "data", packages()));
        on(s, "/submitPaymentOrder", c -> {
            JsonObject pkg = Store.find(packages(), "paymentId", c.i("paymentId"));
            check(pkg != null, "no such recharge package");
            Store.User u = c.user();
            Store.Payment p = db.pay(d(pkg, "paymentAmount"), null, () -> db.fund(u, 1, d(pkg, "amount"), "recharge"));
            return old("0", "fee", p.amount, "payInfo", wx(p));
        });
        on(s, "/aliPayOrder", c -> {
            Store.User u = c.user();
            Store.Payment p;
            if (c.i("paymentId") > 0) {
                JsonObject pkg = Store.find(packages(), "paymentId", c.i("paymentId"));
                check(pkg != null, "no such recharge package");
                p = db.pay(d(pkg, "paymentAmount"), null, () -> db.fund(u, 1, d(pkg, "amount"), "recharge"));
            } else if (!c.s("orderId").isEmpty()) {
                p = payBooking(db, u, booking(db, c, c.s("orderId")));
            } else {
                check(u.depositStatus == 0 && c.d("fee") >= REQUIRED_DEPOSIT, "nothing to pay");
                p = db.pay(c.d("fee"), null, () -> {
                    u.depositStatus = 1;
                    u.deposit = round(c.d("fee"));
                });
            }
            return old("0", "payData", "app_id=stand-in&out_trade_no=" + p.no + "&total_amount=" + p.amount, "orderId", p.no);
        });
        on(s, "/payResult", c -> {
            Store.Payment p = db.payments.get(c.s("outTradeNo"));
            check(p != null, "no such payment");
            return p.paid ? old("0") : old("1", "message", "unpaid");
        });

        // ---- time-share cars ----
        onOpen(s, "/carParking", c -> {
            List<JsonObject> free = new ArrayList<>(), taken = new ArrayList<>();
            for (JsonObject car : db.shareCars) {
                double m = Store.metres(c.d("lat"), c.d("lng"), d(car, "lat"), d(car, "lng"));
                // The app's one caller (CarLeaseManager.queryCars) asks for 10: a radius in km.
                if (c.i("distance") > 0 && m > c.i("distance") * 1000.0) continue;
                if (i(car, "status") == 0) {
                    JsonObject row = car.deepCopy();
                    row.addProperty("distance", String.valueOf((int) m));
                    free.add(row);
                } else {
                    taken.add(o("carId", i(car, "carId"), "lat", d(car, "lat"), "lng", d(car, "lng")));
                }
            }
            return old("0", "carParking", free, "disableCars", taken);
        });
        on(s, "/carBooking", c -> {
            Store.User u = c.user();
            JsonObject car = shareCar(db, c.i("carId"));
            // MainActivity sends a booking without a deposit to PayDepositActivity on 1022.
            if (u.depositStatus != 1) throw new BackendServer.Fail(1022, "deposit required");
            check(active(db, u) == null, "an order is running");
            check(i(car, "status") == 0, "car is taken");
            int id = db.next();
            JsonObject b = o("orderId", String.valueOf(id), "userId", u.id, "carId", i(car, "carId"), "isBook", "4", "orderType", 1,
                    "bookTime", Store.now(), "booked", System.currentTimeMillis());
            db.bookings.put(id, b);
            car.addProperty("status", 1);
            return old("0", "carBook", o("bookStatus", 0, "orderId", String.valueOf(id), "countdown", BOOK_HOLD, "orderType", 1,
                    "autoChargingCountdown", BOOK_HOLD, "autoChargingNotice", "超时将开始计费", "startingPriceAmount", START_PRICE,
                    "startingPricePrompt", "起步价" + START_PRICE + "元"));
        });
        on(s, "/cancelCarBooking", c -> {
            JsonObject b = booking(db, c, c.s("orderId"));
            check("4".equals(s(b, "isBook")), "booking can not be cancelled");
            close(db, b);
            return old("0", "cancelStatus", 0, "surveyPageUrl", "/h5/survey.html");
        });
        on(s, "/rentCar", c -> old("0", "orderId", s(start(db, c.user(), shareCar(db, c.i("carId"))), "orderId")));
        // Unlocks the car: the user's booking of it starts, or a free car is taken at once.
        on(s, "/unlockDoor", c -> {
            JsonObject car = shareCar(db, c.i("carId")), b = active(db, c.user());
            if (b == null || i(b, "carId") != i(car, "carId")) {
                b = start(db, c.user(), car);
            } else if ("4".equals(s(b, "isBook"))) {
                b.addProperty("isBook", "5");
                b.addProperty("begin", System.currentTimeMillis());
            }
            check("5".equals(s(b, "isBook")), "order is not in use");
            car.addProperty("doorLocked", false);
            car.addProperty("lastCommand", "UnlockDoor " + Store.now());
            return old("0", "orderId", s(b, "orderId"));
        });
        on(s, "/userOrderStatus", c -> {
            Store.User u = c.user();
            JsonObject send = activeSend(db, u);
            if (send != null) {
                return old("0", "userBookCar", o("isBook", "7", "orderType", 3, "orderId", s(send, "sendOrderId"), "flushFrequency", 5,
                        "bookTime", s(send, "bookTime"), "countdown", 0));
            }
            JsonObject b = active(db, u);
            if (b == null) return old("0", "userBookCar", o("isBook", "3", "orderId", "", "orderType", 1, "cancelNotice", ""));
            JsonObject car = shareCar(db, i(b, "carId"));
            JsonObject r = o("bookTime", s(b, "bookTime"), "carParkingInfo", car, "isBook", s(b, "isBook"), "orderId", s(b, "orderId"),
                    "orderType", i(b, "orderType"), "flushFrequency", 10, "countdown", Math.max(0, Store.l(b, "booked") + BOOK_HOLD - System.currentTimeMillis()),
                    "autoChargingCountdown", Math.max(0, Store.l(b, "booked") + BOOK_HOLD - System.currentTimeMillis()),
                    "autoChargingNotice", "超时将开始计费", "cancelNotice", "", "prePaymentUrl", "/h5/prepay.html",
                    "alreadyPaidUrl", "/h5/paid.html", "startingPriceAmount", START_PRICE);
            if ("6".equals(s(b, "isBook"))) {
                for (String k : new String[]{"mileage", "fee", "costTime", "perkm", "permin"}) r.add(k, b.get(k));
            }
            return old("0", "userBookCar", r);
        });
        on(s, "/remoteControl", c -> {
            JsonObject car = shareCar(db, c.i("carId"));
            String command = c.s("order");
            check(command.equals("UnlockDoor") || command.equals("LockDoor") || command.equals("Whistle"), "unknown command");
            if (!command.equals("Whistle")) {
                JsonObject b = booking(db, c, c.s("orderId"));
                check(i(b, "carId") == i(car, "carId") && ("4".equals(s(b, "isBook")) || "5".equals(s(b, "isBook"))), "no running order for this car");
                if ("4".equals(s(b, "isBook")) && command.equals("UnlockDoor")) {
                    b.addProperty("isBook", "5");
                    b.addProperty("begin", System.currentTimeMillis());
                }
                car.addProperty("doorLocked", command.equals("LockDoor"));
            }
            car.addProperty("lastCommand", command + " " + Store.now());
            return old("0", "frequence", 3);
        });
        on(s, "/realTimeCost", c -> {
            JsonObject b = booking(db, c, c.s("orderId"));
            check("5".equals(s(b, "isBook")), "car is not in use");
            JsonObject car = shareCar(db, i(b, "carId"));
            long ms = System.currentTimeMillis() - Store.l(b, "begin");
            int km = (int) (ms / 120000);
            return old("0", "totalPrice", cost(car, ms, km), "perkm", d(car, "perkm"), "permin", d(car, "permin"), "useKm", km,
                    "useTime", ms, "xkm", String.valueOf(Math.max(0, i(car, "mileage") - km)), "lat", d(car, "lat"), "lng", d(car, "lng"));
        });
        onOpen(s, "/queryReturnAreas", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject area : db.areas) {
                JsonObject row = area.deepCopy();
                row.add("parkingCoordinates", new JsonArray());
                list.add(row);
            }
            return old("0", "returnAreas", list);
        });
        on(s, "/checkout", c -> {
            JsonObject b = booking(db, c, c.s("orderId"));
            check("5".equals(s(b, "isBook")), "car is not in use");
            JsonObject car = shareCar(db, i(b, "carId"));
            boolean inArea = false;
            for (JsonObject area : db.areas) inArea |= Store.inside(Store.arr(area, "coordinates"), c.d("phoneLat"), c.d("phoneLng"));
            check(inArea, "not inside a return area");
            check(car.get("doorLocked").getAsBoolean(), "lock the car first");
            long ms = System.currentTimeMillis() - Store.l(b, "begin");
            int km = (int) (ms / 120000);
            b.addProperty("isBook", "6");
            b.addProperty("costTime", ms);
            b.addProperty("mileage", km);
            b.addProperty("fee", cost(car, ms, km));
            b.addProperty("perkm", d(car, "perkm"));
            b.addProperty("permin", d(car, "permin"));
            b.addProperty("endTime", Store.now());
            car.addProperty("lat", c.d("phoneLat"));
            car.addProperty("lng", c.d("phoneLng"));
            return old("0", "paid", "1", "payType", 1, "costTime", ms, "fee", d(b, "fee"), "perkm", d(car, "perkm"), "permin", d(car, "permin"),
                    "mileage", km, "shareCashTitle", "", "shareCashContent", "", "shareCashUrl", "", "questionnaireURL", "/h5/survey.html",
                    // WebPayActivity appends its own "?protocol=..." to these pages.
                    "prePaymentUrl", "/h5/prepay.html", "alreadyPaidUrl", "/h5/paid.html");
        });
        on(s, "/payOrder", c -> {
            JsonObject b = booking(db, c, c.s("orderId"));
            check(c.i("payType") == 1 || c.i("payType") == 2, "unknown pay type");
            Store.Payment p = payBooking(db, c.user(), b);
            JsonObject r = old("0", "payType", c.i("payType"), "fee", p.amount, "perkm", d(b, "perkm"), "permin", d(b, "permin"),
                    "costTime", Store.l(b, "costTime"), "mileage", i(b, "mileage"), "shareCashTitle", s(b, "orderId"), "shareCashContent", "",
                    "shareCashUrl", "", "questionnaireURL", s(b, "bookTime"));
            if (c.i("payType") == 1) r.add("payInfo", wx(p));
            return r;
        });
        on(s, "/getOrderInfoById", c -> {
            JsonObject b = booking(db, c, c.s("orderId"));
            return old("0", "data", o("costTime", Store.l(b, "costTime"), "mileage", i(b, "mileage"), "payType", i(b, "payType"), "beginKm", 0,
                    "endKm", i(b, "mileage"), "totalPrice", d(b, "fee"), "userBalance", c.user().balance, "perkm", d(b, "perkm"),
                    "permin", d(b, "permin"), "beginTime", s(b, "bookTime"), "endTime", s(b, "endTime"), "status", payStatus(s(b, "isBook"))),
                    "shareCashTitle", "", "shareCashContent", "", "shareCashUrl", "", "questionnaireURL", "/h5/survey.html");
        });
        on(s, "/queryCarStatus", c -> {
            JsonObject car = shareCar(db, c.i("carId"));
            Store.User u = c.user();
            return old("0", "carInfo", o("brand", s(car, "brand"), "carId", i(car, "carId"), "kmPrice", s(car, "perkm"), "mileage", s(car, "xkm"),
                    "model", s(car, "model"), "picture", s(car, "picture"), "plateNumber", s(car, "plateNumber"), "seatNumber", s(car, "seatNumber"),
                    "status", i(car, "status"), "timePrice", s(car, "permin")),
                    "userInfo", o("balance", u.balance, "deposit", u.deposit, "depositStatus", u.depositStatus, "identityCardId", u.idCard,
                            "openId", "", "phoneNumber", u.phone, "registerTime", 0, "status", u.auth, "transactionId", "", "userId", u.id, "userName", u.name));
        });
        on(s, "/nearbyParking", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : db.parkings) {
                double m = Store.metres(c.d("lat"), c.d("lng"), d(p, "lat"), d(p, "lng"));
                if (c.i("distance") > 0 && m > c.i("distance")) continue;
                JsonObject row = p.deepCopy();
                row.addProperty("distance", (int) m);
                list.add(row);
            }
            list.sort((x, y) -> Double.compare(d(x, "distance"), d(y, "distance")));
            return old("0", "parkingList", list);
        });

        // ---- send car ----
        onOpen(s, "/querySendCarArea", c -> old("0", "sendCarAreas", db.areas, "serviceBeginTime", 8 * 3600000L, "serviceEndTime", 22 * 3600000L,
                "serviceDays", 7, "reserveTime", 1800000));
        on(s, "/bookCarForSend", c -> {
            Store.User u = c.user();
            JsonObject area = Store.find(db.areas, "areaId", c.i("areaId"));
            check(area != null && Store.inside(Store.arr(area, "coordinates"), c.d("lat"), c.d("lng")), "address is outside the service area");
            check(u.depositStatus == 1, "deposit required");
            check(active(db, u) == null && activeSend(db, u) == null, "an order is running");
            JsonObject car = null;
            for (JsonObject k : db.shareCars) if (car == null && i(k, "status") == 0) car = k;
            check(car != null, "no car free");
            car.addProperty("status", 1);
            int id = db.next();
            db.sendOrders.put(id, o("sendOrderId", String.valueOf(id), "userId", u.id, "carId", i(car, "carId"), "status", 1,
                    "sendTime", c.l("sendTime"), "lat", c.d("lat"), "lng", c.d("lng"), "address", c.s("address"), "areaPrice", d(area, "price"),
                    "bookTime", Store.now(), "schedules", a(o("scheduleStatus", 1, "processTime", System.currentTimeMillis(), "description", "订单已提交"))));
            return old("0", "sendOrderId", String.valueOf(id), "startingPriceAmount", d(area, "price"), "frequence", 5);
        });
        on(s, "/cancelBookCarForSend", c -> {
            JsonObject o = sendOrder(db, c);
            check(i(o, "status") < 10, "the car was already delivered");
            o.addProperty("status", 13);
            shareCar(db, i(o, "carId")).addProperty("status", 0);
            return old("0", "sendOrderId", s(o, "sendOrderId"), "cancelReasonUrl", "/h5/cancel.html");
        });
        on(s, "/querySendOrderSchedule", c -> {
            JsonObject o = sendOrder(db, c);
            JsonObject car = shareCar(db, i(o, "carId"));
            int st = i(o, "status"), next = st == 1 ? 5 : st == 5 ? 8 : st == 8 ? 10 : st;
            if (next != st) {
                o.addProperty("status", next);
                o.getAsJsonArray("schedules").add(o("scheduleStatus", next, "processTime", System.currentTimeMillis(),
                        "description", next == 5 ? "已派单" : next == 8 ? "正在送车" : "车辆已送达"));
                if (next == 10) {
                    int id = db.next();
                    car.addProperty("lat", d(o, "lat"));
                    car.addProperty("lng", d(o, "lng"));
                    db.bookings.put(id, o("orderId", String.valueOf(id), "userId", i(o, "userId"), "carId", i(car, "carId"), "isBook", "5",
                            "orderType", 3, "bookTime", Store.now(), "booked", System.currentTimeMillis(), "begin", System.currentTimeMillis()));
                    o.addProperty("orderId", String.valueOf(id));
                }
            }
            double f = next == 1 ? 0 : next == 5 ? 0.3 : next == 8 ? 0.7 : 1;
            return old("0", "sendOrderStatus", next, "sendOrderId", s(o, "sendOrderId"), "bubblePrompt", next == 10 ? "车辆已送达" : "送车中",
                    "scheduleTitle", "送车进度", "scheduleContent", s(o, "address"), "serviceCharge", d(o, "areaPrice"),
                    "groundServiceLat", d(car, "lat") + (d(o, "lat") - d(car, "lat")) * f, "groundServiceLng", d(car, "lng") + (d(o, "lng") - d(car, "lng")) * f,
                    "areaPrice", d(o, "areaPrice"), "timeRemaining", Math.max(0, (10 - next) * 60000), "remindStr", "", "orderId", s(o, "orderId"),
                    "sendOrderSchedules", o.get("schedules"), "groundServiceName", "刘师傅", "groundServicePhoneNumber", "13800000010",
                    "lat", d(o, "lat"), "lng", d(o, "lng"), "address", s(o, "address"), "useCarTime", Store.l(o, "sendTime"),
                    "carInfo", o("brand", s(car, "brand"), "carId", i(car, "carId"), "kmPrice", d(car, "perkm"), "mileage", i(car, "mileage"),
                            "model", s(car, "model"), "lat", d(car, "lat"), "lng", d(car, "lng"), "picture", s(car, "picture"),
                            "plateNumber", s(car, "plateNumber"), "seatNumber", s(car, "seatNumber"), "permin", d(car, "permin"), "status", i(car, "status")));
        });

        // ---- offences, records, licence check ----
        on(s, "/queryOffenceRecord", c -> old("0", "peccancyList", new JsonArray()));
        on(s, "/payOffence", c -> {
            throw new BackendServer.Fail(1, "no offence to pay");
        });
        on(s, "/queryTradeRecords", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject f : c.user().funds) {
                all.add(o("payType", 3, "tradeType", i(f, "state"), "tradeAmount", d(f, "amount"), "tradeDate", parse(s(f, "time"))));
            }
            // Pages are numbered from 0, as TradeRecordManager sends them.
            int p = c.i("pageNum");
            return old("0", "pageNum", p, "hasMore", BackendServer.hasMore(all, p, 10), "tradeRecords", BackendServer.page(all, p, 10));
        });
        on(s, "/getMyCheckRecord", c -> {
            check(c.user().check != null, "no check submitted");
            return old("0", "data", c.user().check);
        });
        on(s, "/submitCheck", c -> {
            check(!c.s("allDrivingLicense").isEmpty() && !c.s("mainIdCardLicense").isEmpty() && !c.s("viceIdCardLicense").isEmpty(), "licence photos missing");
            c.user().check = o("checkId", db.next(), "checkStatus", 1, "phoneNumber", c.user().phone, "submitTime", System.currentTimeMillis(),
                    "allDrivingLicense", c.s("allDrivingLicense"), "mainIdCardLicense", c.s("mainIdCardLicense"),
                    "viceIdCardLicense", c.s("viceIdCardLicense"), "groupDrivingLicense", c.s("groupDrivingLicense"));
            return old("0", "resultCode", 0);
        });
    }

    private static JsonObject userInfo(Store db, Store.User u) {
        return o("name", u.name, "deposit", u.deposit, "depositStatus", u.depositStatus, "userStatus", u.auth == 1 ? 3 : u.check != null ? 2 : 0, "balance", u.balance,
                "offenceStatus", 0, "isBlacklistUser", 0, "faceCheckStatus", u.auth);
    }

    /** The order status PayOrderActivity reads: 4 returned and unpaid (a fee to pay), 5 paid, 2 still running. */
    private static int payStatus(String isBook) {
        return "6".equals(isBook) ? 4 : "3".equals(isBook) ? 5 : 2;
    }

    private static List<JsonObject> packages() {
        List<JsonObject> list = new ArrayList<>();
        list.add(o("paymentId", 1, "amount", 100, "paymentAmount", 100, "desc", "充100元"));
        list.add(o("paymentId", 2, "amount", 200, "paymentAmount", 195, "desc", "充200元优惠5元"));
        list.add(o("paymentId", 3, "amount", 500, "paymentAmount", 480, "desc", "充500元优惠20元"));
        return list;
    }

    private static JsonObject wx(Store.Payment p) {
        JsonObject w = Store.payParams(p, 1).getAsJsonObject("weChatPayInfo");
        w.addProperty("type", 1);
        return w;
    }

    private static JsonObject shareCar(Store db, int carId) {
        JsonObject car = Store.find(db.shareCars, "carId", carId);
        check(car != null, "no such car");
        return car;
    }

    private static JsonObject booking(Store db, BackendServer.Call c, String orderId) {
        check(orderId.matches("\\d+"), "no such order");
        return Store.mine(db.bookings, Integer.parseInt(orderId), c.user(), "order");
    }

    private static JsonObject sendOrder(Store db, BackendServer.Call c) {
        check(c.s("sendOrderId").matches("\\d+"), "no such send order");
        return Store.mine(db.sendOrders, Integer.parseInt(c.s("sendOrderId")), c.user(), "send order");
    }

    /** The user's running booking (booked, in use or unpaid), or null. */
    private static JsonObject active(Store db, Store.User u) {
        for (JsonObject b : Store.ofUser(db.bookings, u)) {
            if ("4".equals(s(b, "isBook")) && System.currentTimeMillis() > Store.l(b, "booked") + BOOK_HOLD) {
                // An unused booking starts charging when its hold runs out.
                b.addProperty("isBook", "5");
                b.addProperty("begin", Store.l(b, "booked") + BOOK_HOLD);
            }
            if (!"3".equals(s(b, "isBook"))) return b;
        }
        return null;
    }

    private static JsonObject activeSend(Store db, Store.User u) {
        for (JsonObject o : Store.ofUser(db.sendOrders, u)) if (i(o, "status") < 10) return o;
        return null;
    }

    /** A car taken without booking: in use from now. */
    private static JsonObject start(Store db, Store.User u, JsonObject car) {
        check(u.depositStatus == 1, "deposit required");
        check(active(db, u) == null && i(car, "status") == 0, "car or user busy");
        int id = db.next();
        JsonObject b = o("orderId", String.valueOf(id), "userId", u.id, "carId", i(car, "carId"), "isBook", "5", "orderType", 2,
                "bookTime", Store.now(), "booked", System.currentTimeMillis(), "begin", System.currentTimeMillis());
        db.bookings.put(id, b);
        car.addProperty("status", 1);
        return b;
    }

    private static Store.Payment payBooking(Store db, Store.User u, JsonObject b) {
        check("6".equals(s(b, "isBook")), "order is not returned");
        return db.pay(d(b, "fee"), null, () -> {
            close(db, b);
            u.funds.add(0, o("state", 2, "outTradeNo", s(b, "orderId"), "explain", "time-share order", "amount", d(b, "fee"),
                    "balance", u.balance, "time", Store.now()));
        });
    }

    private static void close(Store db, JsonObject b) {
        b.addProperty("isBook", "3");
        Store.find(db.shareCars, "carId", i(b, "carId")).addProperty("status", 0);
    }

    private static double cost(JsonObject car, long ms, int km) {
        return round(Math.max(START_PRICE, ms / 60000.0 * d(car, "permin") + km * d(car, "perkm")));
    }

    private static long parse(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
