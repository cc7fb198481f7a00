/*
 * Backend stand-in, lift (carpool) and delivery (chauffeured) orders. The drivers are the other
 * party: an invited driver accepts on the next status query, ends the trip on the query after the
 * passenger is on board; a delivery order moves one step (dispatched, driver on the way, arrived,
 * in trip, finished) per status query.
 * Lift order: 1 published, 2 invitation sent, 3 driver accepted (to pay), 4 paid, 7 on board,
 * 8 trip over (to evaluate), 9 evaluated, 0 cancelled.
 * Delivery order: 0 waiting for a driver, 1 driver on the way, 2 driver arrived, 3 in trip,
 * 4 finished (to pay), 5 cancelled (isLiability 1: a fee to pay); paymentStatus 0/1.
 */
package com.telvalin.lease.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.telvalin.lease.backend.BackendServer.a;
import static com.telvalin.lease.backend.BackendServer.check;
import static com.telvalin.lease.backend.BackendServer.o;
import static com.telvalin.lease.backend.BackendServer.ok;
import static com.telvalin.lease.backend.Store.d;
import static com.telvalin.lease.backend.Store.i;
import static com.telvalin.lease.backend.Store.money;
import static com.telvalin.lease.backend.Store.round;
import static com.telvalin.lease.backend.Store.s;

class LiftApi {

    static final int PAGE = 10;
    static final String[] LIFT_STATES = {"已取消", "待接单", "已邀请", "待支付", "待上车", "待上车", "待上车", "行程中", "待评价", "已完成"};
    static final String[] CANCEL_OPTIONS = {"行程有变", "等待时间太长", "车主要求取消", "其他原因"};
    static final String[] GOOD = {"准时到达", "车内整洁", "驾驶平稳"};
    static final String[] BAD = {"迟到", "绕路", "态度不好"};

    static void register(BackendServer s) {
        Store db = s.db;

        // ---- lift home ----
        s.on("/liftHomePage/getNotice", c -> {
            String type = c.s("businessType");
            check(type.matches("0[1-3]"), "no notice for this business");
            // Type 1 names the user's lift order under way (id and status), type 0 is a plain notice.
            JsonObject current = null;
            if ("01".equals(type)) {
                for (JsonObject order : Store.ofUser(db.lifts, c.user())) {
                    if (i(order, "status") >= 1 && i(order, "status") <= 8) current = order;
                }
            }
            if (current != null) {
                return ok(o("businessType", type, "id", i(current, "orderId"), "type", 1, "status", i(current, "status"),
                        "content", "您的顺风车行程" + LIFT_STATES[i(current, "status")] + ">"));
            }
            return ok(o("businessType", type, "type", 0, "content", "01".equals(type) ? "顺风车出行请系好安全带" : "租车请携带驾驶证"));
        });
        s.on("/liftOrder/getOrderValuationRule", c -> ok(o("intraCity", rule(1, 10, 1.6), "intercity", rule(2, 30, 0.9))));
        s.on("/liftHomePage/getPopularAddress", c -> {
            String city = c.s("cityCode");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : db.places) if (s(p, "cityCode").equals(city)) list.add(p);
            int owners = 0;
            for (JsonObject r : db.routes) if (s(r, "cityCode").equals(city) && i(r, "orderType") == c.i("orderType")) owners++;
            return ok(o("destinationList", list, "departureList", list, "vehicleOwnerCount", owners));
        });
        s.on("/liftHomePage/getRecentAddresses", c -> {
            List<JsonObject> from = new ArrayList<>(), to = new ArrayList<>();
            for (JsonObject order : Store.ofUser(db.lifts, c.user())) {
                if (i(order, "orderType") != c.i("orderType")) continue;
                from.add(point(order, "departure", 1));
                to.add(point(order, "destination", 2));
            }
            return ok(o("departureList", BackendServer.page(from, 0, 5), "destinationList", BackendServer.page(to, 0, 5)));
        });
        s.on("/liftHomePage/addCommonRoute", c -> {
            check(!c.s("departureAddress").isEmpty() && !c.s("destinationAddress").isEmpty(), "address missing");
            JsonObject r = c.in.deepCopy();
            r.addProperty("departureCity", db.cityName(c.s("departureCityCode")));
            r.addProperty("destinationCity", db.cityName(c.s("destinationCityCode")));
            c.user().commonRoute = r;
            return ok();
        });

        // ---- lift order ----
        s.on("/liftOrder/createOrder", c -> {
            Store.User u = c.user();
            for (JsonObject o : Store.ofUser(db.lifts, u)) check(i(o, "status") < 1 || i(o, "status") > 7, "an unfinished order exists");
            check(!c.s("departureAddress").isEmpty() && !c.s("destinationAddress").isEmpty(), "address missing");
            // 99 takes all the seats.
            check(c.i("seatNumber") >= 1 && c.i("seatNumber") <= 4 || c.i("seatNumber") == 99, "invalid seat number");
            int id = db.next();
            JsonObject order = c.in.deepCopy();
            order.addProperty("orderId", id);
            order.addProperty("userId", u.id);
            order.addProperty("status", 1);
            order.addProperty("amount", round(c.d("estimatedAmount") + c.d("tipFee")));
            order.addProperty("departureCity", db.cityName(c.s("departureCityCode")));
            order.addProperty("destinationCity", db.cityName(c.s("destinationCityCode")));
            order.addProperty("departureCityId", c.s("departureCityCode"));
            order.addProperty("destinationCityId", c.s("destinationCityCode"));
            order.addProperty("isEmergencyContact", u.contact == null ? 0 : 1);
            order.addProperty("emergencyContactPhoneNumber", u.contact == null ? "" : s(u.contact, "phoneNumber"));
            order.addProperty("isEvaluate", 0);
            order.addProperty("isHaveCoupon", u.coupons.isEmpty() ? 0 : 1);
            db.lifts.put(id, order);
            return ok(o("orderId", id));
        });
        s.on("/liftOrder/queryOrderStatus", c -> {
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            int st = i(order, "status");
            if (st == 2) {
                // The first invited driver accepts.
                for (JsonObject inv : db.invitations.values()) {
                    if (i(inv, "orderId") == i(order, "orderId")) {
                        accept(order, Store.find(db.routes, "routeId", i(inv, "routeId")));
                        break;
                    }
                }
            } else if (st == 7) {
                order.addProperty("status", 8);
                order.addProperty("arriveTime", Store.now());
            }
            st = i(order, "status");
            return ok(o("status", st, "finishedMessage", st == 8 ? "行程已结束，请评价" : st == 0 ? s(order, "cancelDescription") : ""));
        });
        s.on("/liftOrder/queryOrderInfo", c -> ok(Store.mine(db.lifts, c.i("orderId"), c.user(), "order")));
        s.on("/liftOrder/getUnfinishedOrder", c -> ok(Store.mine(db.lifts, c.i("orderId"), c.user(), "order")));
        s.on("/liftOrder/modifyOrderStatus", c -> {
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            int st = i(order, "status");
            check(st == c.i("currentStatus"), "order status has changed");
            check(c.i("targetStatus") == 7 && st >= 4 && st <= 6, "status can not be changed");
            order.addProperty("status", 7);
            return ok();
        });
        s.on("/liftOrder/appendTipFee", c -> {
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            double tip = c.d("tipFee");
            check(i(order, "status") == 1 || i(order, "status") == 2, "tip can only be added while waiting");
            check(tip > 0, "invalid tip");
            order.addProperty("tipFee", round(d(order, "tipFee") + tip));
            order.addProperty("amount", round(d(order, "amount") + tip));
            return ok(o("tipFee", d(order, "tipFee"), "amount", d(order, "amount")));
        });
        s.on("/liftOrder/getLiftOrderPayData", c -> {
            Store.User u = c.user();
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), u, "order");
            check(i(order, "status") == 3, "order is not waiting for payment");
            JsonObject coupon = Store.find(u.coupons, "couponId", c.i("couponId"));
            double amount = d(order, "amount");
            if (coupon != null && usable(coupon, amount)) {
                amount = i(coupon, "couponType") == 1 ? amount - d(coupon, "reductionAmount") : amount * d(coupon, "discount") / 10;
            }
            final JsonObject used = coupon;
            Store.Payment p = db.pay(Math.max(0.01, amount), order, () -> {
                order.addProperty("status", 4);
                order.addProperty("paidAmount", round(d(order, "amount")));
                if (used != null) used.addProperty("used", true);
            });
            return ok(Store.payParams(p, c.i("payType")));
        });
        s.on("/liftOrder/queryLiftOrderPayStatus", c -> paid(db, c));
        s.on("/liftOrder/queryLiftOrderEvaluateOption", c -> ok(o("favourableComment", options(GOOD, 1), "negativeComment", options(BAD, 11))));
        s.on("/liftOrder/saveLiftOrderEvaluate", c -> {
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            check(i(order, "status") == 8, "order can not be evaluated now");
            check(c.d("score") > 0 && c.d("score") <= 5, "invalid score");
            JsonArray records = new JsonArray();
            for (JsonElement e : Store.arr(c.in, "evaluateList")) {
                int id = i(e.getAsJsonObject(), "evaluateId");
                String text = id > 10 ? BAD[(id - 11) % BAD.length] : GOOD[(id - 1) % GOOD.length];
                records.add(o("evaluateId", id, "evaluateContent", text));
            }
            order.add("evaluateRecordList", records);
            order.addProperty("score", c.d("score"));
            order.addProperty("isFavourableComment", c.i("evaluateType"));
            order.addProperty("isEvaluate", 1);
            order.addProperty("status", 9);
            return ok();
        });
        s.on("/liftOrder/listOrderCancelOptions", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (int k = 0; k < CANCEL_OPTIONS.length; k++) list.add(o("cancelId", k + 1, "cancelReason", CANCEL_OPTIONS[k]));
            return ok(o("options", list));
        });
        s.on("/liftOrder/cancelOrder", c -> {
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            check(i(order, "status") >= 1 && i(order, "status") <= 6, "order can not be cancelled now");
            int option = c.i("optionId");
            cancelLift(db, order, option >= 1 && option <= CANCEL_OPTIONS.length ? CANCEL_OPTIONS[option - 1] : "");
            if (i(order, "status") >= 4) AccountApi.refund(db, c.user(), d(order, "paidAmount"), "lift order");
            order.addProperty("status", 0);
            return ok();
        });
        s.on("/liftOrder/saveCancelOrderOption", c -> {
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            check(i(order, "status") == 0, "order is not cancelled");
            int option = c.i("optionId");
            String reason = option >= 1 && option <= CANCEL_OPTIONS.length ? CANCEL_OPTIONS[option - 1] : "";
            order.addProperty("cancelDescription", c.s("note").isEmpty() ? reason : reason + " " + c.s("note"));
            return ok();
        });
        s.on("/liftOrder/queryOrderList", c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject order : Store.ofUser(db.lifts, c.user())) {
                JsonObject row = order.deepCopy();
                row.addProperty("stateDescribe", LIFT_STATES[i(order, "status")]);
                all.add(row);
            }
            int p = c.i("pageNumber");
            return ok(o("pageNumber", p, "hasMore", BackendServer.hasMore(all, p, PAGE), "orderList", BackendServer.page(all, p, PAGE)));
        });
        s.on("/liftOrder/queryOrderPriceInfo", c -> {
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            double tip = d(order, "tipFee");
            return ok(o("orderId", i(order, "orderId"), "amount", d(order, "amount"), "isExclusive", 0, "exclusivePrice", 0,
                    "otherPricesList", a(o("title", "行程费", "value", money(d(order, "amount") - tip)), o("title", "感谢费", "value", money(tip)))));
        });
        s.on("/user_info/queryLiftCoupon", c -> {
            Store.User u = c.user();
            JsonObject order = c.i("orderId") > 0 ? Store.mine(db.lifts, c.i("orderId"), u, "order") : null;
            List<JsonObject> open = new ArrayList<>(), closed = new ArrayList<>();
            for (JsonObject k : u.coupons) (usable(k, order == null ? Double.MAX_VALUE : d(order, "amount")) ? open : closed).add(k);
            return ok(o("orderId", c.i("orderId"), "liftCouponsList", open, "expireCoupons", closed));
        });

        // ---- routes and invitations ----
        s.on("/liftRoute/getFellowRoutes", c -> {
            // Without an order (orderId 0) the hall lists the routes of the type asked; with one,
            // the routes near it, of its own type unless another is asked (orderType 0).
            JsonObject order = c.i("orderId") == 0 ? null : Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            int type = c.i("orderType") != 0 || order == null ? c.i("orderType") : i(order, "orderType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : db.routes) {
                if (i(r, "orderType") != type || order != null && !s(r, "cityCode").equals(s(order, "departureCityCode"))) continue;
                JsonObject row = r.deepCopy();
                list.add(row);
                if (order == null) continue;
                double from = Store.metres(d(r, "departureLat"), d(r, "departureLng"), d(order, "departureLat"), d(order, "departureLng"));
                double to = Store.metres(d(r, "destinationLat"), d(r, "destinationLng"), d(order, "destinationLat"), d(order, "destinationLng"));
                // Whole kilometres: the lists show them with "KM".
                row.addProperty("departureDistance", (int) Math.round(from / 1000));
                row.addProperty("destinationDistance", (int) Math.round(to / 1000));
                row.addProperty("percentage", Math.max(1, 100 - (int) ((from + to) / 1000)) + "%");
                row.addProperty("tipFee", d(order, "tipFee"));
                JsonObject inv = invitation(db, i(order, "orderId"), i(r, "routeId"));
                row.addProperty("isInvitation", inv == null ? 0 : 1);
                row.addProperty("invitationId", inv == null ? 0 : i(inv, "invitationId"));
            }
            return ok(o("fellowRoutes", list));
        });
        s.on("/liftRoute/createInvitation", c -> {
            JsonObject order = Store.mine(db.lifts, c.i("orderId"), c.user(), "order");
            check(Store.find(db.routes, "routeId", c.i("routeId")) != null, "no such route");
            check(i(order, "status") == 1 || i(order, "status") == 2, "order is not waiting");
            check(invitation(db, c.i("orderId"), c.i("routeId")) == null, "already invited");
            int id = db.next();
            db.invitations.put(id, o("invitationId", id, "orderId", c.i("orderId"), "routeId", c.i("routeId")));
            order.addProperty("status", 2);
            return ok();
        });
        s.on("/liftOrder/cancelInvitation", c -> {
            JsonObject inv = Store.get(db.invitations, c.i("invitationId"), "invitation");
            JsonObject order = Store.mine(db.lifts, i(inv, "orderId"), c.user(), "order");
            check(i(order, "status") == 2, "the invitation was already answered");
            db.invitations.remove(c.i("invitationId"));
            if (invitationsOf(db, i(order, "orderId")) == 0) order.addProperty("status", 1);
            return ok();
        });
        s.on("/liftRoute/getRoute", c -> {
            JsonObject r = Store.find(db.routes, "routeId", c.i("routeId"));
            check(r != null, "no such route");
            JsonObject row = r.deepCopy();
            for (JsonObject order : Store.ofUser(db.lifts, c.user())) {
                if (i(order, "status") >= 1 && i(order, "status") <= 8) {
                    row.addProperty("orderId", i(order, "orderId"));
                    row.addProperty("isInvitation", invitation(db, i(order, "orderId"), i(r, "routeId")) == null ? 0 : 1);
                    break;
                }
            }
            return ok(row);
        });

        // ---- delivery orders ----
        s.on("/getDeliveryOrderChargeRule", c -> {
            List<JsonObject> rules = new ArrayList<>();
            for (JsonObject g : db.grades) {
                List<JsonObject> days = new ArrayList<>();
                for (int day = 0; day <= 2; day++) days.add(dayRule(g, day));
                rules.add(o("carGradeId", i(g, "carGradeId"), "dayChargeRuleInfos", days));
            }
            return ok(o("chargeRuleInfos", rules));
        });
        s.on("/bookDeliveryOrder", c -> {
            Store.User u = c.user();
            for (JsonObject o : Store.ofUser(db.deliveries, u)) check(i(o, "status") > 3, "an unfinished order exists");
            JsonObject g = Store.find(db.grades, "carGradeId", c.i("carGradeId"));
            check(g != null, "no such car grade");
            check(!c.s("departureAddress").isEmpty() && !c.s("destinationAddress").isEmpty(), "address missing");
            int id = db.next();
            boolean appointment = !c.s("appointmentTime").isEmpty();
            JsonObject order = o("orderId", id, "userId", u.id, "status", 0, "paymentStatus", 0, "isLiability", 0,
                    "carGradeId", c.i("carGradeId"), "isAppointment", appointment ? 1 : 0, "appointmentTime", c.s("appointmentTime"),
                    "useCarTime", appointment ? c.s("appointmentTime") : Store.now(), "estimateFee", c.d("estimateFee"),
                    "departureAddress", c.s("departureAddress"), "alightAddress", c.s("destinationAddress"),
                    "boardLng", c.d("departureLng"), "boardLat", c.d("departureLat"), "alightLng", c.d("destinationLng"),
                    "alightLat", c.d("destinationLat"), "amount", 0, "countdown", 300000);
            db.deliveries.put(id, order);
            return ok(o("orderId", id, "countdown", 300000));
        });
        s.on("/getDeliveryOrder", c -> ok(delivery(db, Store.mine(db.deliveries, c.i("orderId"), c.user(), "order"))));
        s.on("/getUnfinishedDeliveryOrder", c -> {
            for (JsonObject order : Store.ofUser(db.deliveries, c.user())) {
                int st = i(order, "status");
                if (st <= 3 || i(order, "paymentStatus") == 0 && (st == 4 || st == 5 && i(order, "isLiability") == 1)) {
                    return ok(delivery(db, order));
                }
            }
            return ok();
        });
        s.on("/queryDeliveryOrderStatus", c -> {
            JsonObject order = Store.mine(db.deliveries, c.i("orderId"), c.user(), "order");
            // Answered as it stands, then moved on: the screen shows each step, waiting first.
            JsonObject status = deliveryStatus(db, order);
            int st = i(order, "status");
            if (st < 4) {
                order.addProperty("status", ++st);
                if (st == 3) order.addProperty("tripStart", System.currentTimeMillis());
                if (st == 4) finishDelivery(db, order);
            }
            return ok(status);
        });
        s.on("/queryDeliveryOrderRealTimeCost", c -> {
            JsonObject order = Store.mine(db.deliveries, c.i("orderId"), c.user(), "order");
            return ok(o("cost", money(i(order, "status") >= 4 ? d(order, "amount") : runningCost(db, order))));
        });
        s.on("/cancelDeliveryOrder", c -> {
            JsonObject order = Store.mine(db.deliveries, c.i("orderId"), c.user(), "order");
            int st = i(order, "status");
            check(st <= 3, "order can not be cancelled now");
            order.addProperty("status", 5);
            order.addProperty("isLiability", st >= 2 ? 1 : 0);
            order.addProperty("amount", st >= 2 ? i(grade(db, order), "sendCar") : 0);
            return ok(o("isDefault", i(order, "isLiability")));
        });
        s.on("/queryDeliveryOrderSettlement", c -> ok(fare(db, Store.mine(db.deliveries, c.i("orderId"), c.user(), "order"))));
        s.on("/getFareDetails", c -> ok(fare(db, Store.mine(db.deliveries, c.i("orderId"), c.user(), "order"))));
        s.on("/getDeliveryOrderPayInfo", c -> {
            JsonObject order = Store.mine(db.deliveries, c.i("orderId"), c.user(), "order");
            check(i(order, "paymentStatus") == 0 && d(order, "amount") > 0, "nothing to pay");
            Store.Payment p = db.pay(d(order, "amount"), order, () -> {
                order.addProperty("paymentStatus", 1);
                order.addProperty("payType", c.i("payType"));
            });
            return ok(Store.payParams(p, c.i("payType")));
        });
        s.on("/getDeliveryOrderPayResult", c -> paid(db, c));
        s.on("/listDeliveryOrders", c -> {
            List<JsonObject> all = Store.ofUser(db.deliveries, c.user());
            int p = c.i("pageNumber");
            return ok(o("pageNumber", p, "hasMore", BackendServer.hasMore(all, p, PAGE), "deliveryOrderList", BackendServer.page(all, p, PAGE)));
        });
    }

    /** Answers a pay status query by the out trade number the app kept: unpaid until settled. */
    static JsonObject paid(Store db, BackendServer.Call c) {
        Store.Payment p = db.payments.get(c.s("outTradeNo"));
        check(p != null, "no such payment");
        check(p.paid, "unpaid");
        return ok(p.of == null ? null : o("contractId", i(p.of, "contractId"), "number", i(p.of, "number"),
                "leaseContractId", i(p.of, "leaseContractId")));
    }

    private static JsonObject rule(int type, double start, double perKm) {
        return o("type", type, "startPrice", start, "shortDistancePrice", perKm, "mediumDistancePrice", perKm * 0.9,
                "longDistancePrice", perKm * 0.8, "superDistancePrice", perKm * 0.7, "lessSeatRatio", 1.0, "mediumSeatRatio", 1.5,
                "muchSeatRatio", 1.8, "superSeatRatio", 2.0, "earlyPeakBeginTime", "07:00:00", "earlyPeakEndTime", "09:00:00",
                "latePeakBeginTime", "17:00:00", "latePeakEndTime", "19:00:00", "peakHourRatio", 1.2, "notPeakHourRatio", 1.0,
                "economyRatio", 1.0, "comfortableRatio", 1.2, "luxuryRatio", 1.5, "cappedPrice", type == 1 ? 200 : 500);
    }

    private static JsonObject point(JsonObject order, String side, int type) {
        return o("address", s(order, side + "Address"), "alias", s(order, side + "Alias"), "latitude", d(order, side + "Lat"),
                "longitude", d(order, side + "Lng"), "type", type, "city", s(order, side + "City"), "cityCode", s(order, side + "CityCode"));
    }

    private static void accept(JsonObject order, JsonObject route) {
        for (String k : new String[]{"headPortrait", "surname", "imUsername", "liftScore", "plateNo", "vehicleInfo", "contactNumber"}) {
            order.add(k, route.get(k));
        }
        order.addProperty("routeId", i(route, "routeId"));
        order.addProperty("status", 3);
    }

    private static boolean usable(JsonObject coupon, double amount) {
        return !coupon.get("used").getAsBoolean() && s(coupon, "validTo").compareTo(Store.day(0)) >= 0
                && d(coupon, "minimumAmount") <= amount;
    }

    private static List<JsonObject> options(String[] texts, int firstId) {
        List<JsonObject> list = new ArrayList<>();
        for (int k = 0; k < texts.length; k++) list.add(o("evaluateId", firstId + k, "evaluateContent", texts[k]));
        return list;
    }

    private static JsonObject invitation(Store db, int orderId, int routeId) {
        for (JsonObject inv : db.invitations.values()) {
            if (i(inv, "orderId") == orderId && i(inv, "routeId") == routeId) return inv;
        }
        return null;
    }

    private static int invitationsOf(Store db, int orderId) {
        int n = 0;
        for (JsonObject inv : db.invitations.values()) if (i(inv, "orderId") == orderId) n++;
        return n;
    }

    private static void cancelLift(Store db, JsonObject order, String reason) {
        db.invitations.values().removeIf(inv -> i(inv, "orderId") == i(order, "orderId"));
        order.addProperty("cancelDescription", reason);
    }

    // ---- delivery helpers ----

    private static JsonObject grade(Store db, JsonObject order) {
        return Store.find(db.grades, "carGradeId", i(order, "carGradeId"));
    }

    private static JsonObject dayRule(JsonObject g, int dayType) {
        double ratio = dayType == 0 ? 1.0 : 1.2;
        double perMin = round(d(g, "perMin") * ratio);
        JsonArray periods = a(o("beginTime", "06:00:00", "endTime", "22:00:00", "price", money(perMin)),
                o("beginTime", "22:00:00", "endTime", "06:00:00", "price", money(perMin * 1.5)));
        JsonArray display = a(o("label", "06:00-22:00", "minute", 1, "price", money(perMin)),
                o("label", "22:00-06:00", "minute", 1, "price", money(perMin * 1.5)));
        return o("dayType", dayType, "send_car_cost", money(d(g, "sendCar")), "substitute_driving_cost", "0",
                "car_use_mileage__cost", money(d(g, "perKm") * ratio), "energy_use_fees_cost", "0.50",
                "substitute_return_car_cost", "0", "long_distance", "50", "long_distance_cost", "1.00",
                "appointment_mini_cost", money(d(g, "mini") + 5), "real_time_mini_cost", money(d(g, "mini")),
                "car_use_time_cost", periods, "displayRealTimeRuleInfos", display, "displayAppointmentRuleInfos", display);
    }

    private static double tripKm(JsonObject order) {
        return Store.metres(d(order, "boardLat"), d(order, "boardLng"), d(order, "alightLat"), d(order, "alightLng")) / 1000;
    }

    private static double runningCost(Store db, JsonObject order) {
        JsonObject g = grade(db, order);
        if (i(order, "status") < 3) return d(g, "sendCar");
        double minutes = Math.max(1, (System.currentTimeMillis() - Store.l(order, "tripStart")) / 60000.0);
        return round(d(g, "sendCar") + minutes * d(g, "perMin"));
    }

    private static void finishDelivery(Store db, JsonObject order) {
        JsonObject g = grade(db, order);
        double km = round(tripKm(order)), minutes = Math.max(1, Math.round(km * 2));
        double amount = Math.max(d(g, "mini"), d(g, "sendCar") + km * d(g, "perKm") + minutes * d(g, "perMin"));
        order.addProperty("km", km);
        order.addProperty("minutes", minutes);
        order.addProperty("amount", round(amount));
        order.addProperty("arriveDestinationTime", Store.now());
    }

    private static JsonArray track(JsonObject order) {
        JsonArray t = new JsonArray();
        int st = i(order, "status"), steps = st == 4 ? 4 : st == 3 ? 2 : 0;
        for (int k = 0; k <= steps; k++) {
            double f = k / 4.0;
            t.add(o("lat", d(order, "boardLat") + (d(order, "alightLat") - d(order, "boardLat")) * f,
                    "lng", d(order, "boardLng") + (d(order, "alightLng") - d(order, "boardLng")) * f));
        }
        return t;
    }

    private static JsonObject driver(JsonObject order) {
        int id = i(order, "orderId");
        return o("driverName", "张师傅", "orderQuantity", 100 + id % 50, "driverPhoneNumber", "1380000" + String.format("%04d", id % 10000));
    }

    private static JsonObject delivery(Store db, JsonObject order) {
        JsonObject d = order.deepCopy();
        d.addProperty("statusPrompt", new String[]{"等待接单", "司机正在赶来", "司机已到达", "行程中", "已完成", "已取消"}[i(order, "status")]);
        d.add("trackList", track(order));
        // The finish screen reads the car of every ended order: one cancelled before a car came
        // gets it empty.
        if (i(order, "status") >= 1 && i(order, "status") <= 4 || i(order, "isLiability") == 1) {
            d.add("carInfo", o("plateNumber", "粤B6" + String.format("%04d", i(order, "orderId") % 10000), "brandName", "别克",
                    "carModelName", "GL8", "colour", "黑色"));
            d.addProperty("driverName", "张师傅");
        } else if (i(order, "status") == 5) {
            d.add("carInfo", new JsonObject());
        }
        return d;
    }

    private static JsonObject deliveryStatus(Store db, JsonObject order) {
        int st = i(order, "status");
        double f = st <= 1 ? 0 : st == 2 ? 0 : st == 3 ? 0.5 : 1;
        JsonObject r = o("orderStatus", st, "countdown", st == 0 ? 300000 : 0, "isAppointment", i(order, "isAppointment"),
                "appointmentTime", s(order, "appointmentTime"), "carGradeId", i(order, "carGradeId"),
                "departureLng", d(order, "boardLng"), "departureLat", d(order, "boardLat"),
                "destinationLng", d(order, "alightLng"), "destinationLat", d(order, "alightLat"),
                "isLiability", i(order, "isLiability"), "bubble", st == 3 ? money(runningCost(db, order)) : "",
                "prompts", o("title", new String[]{"等待接单", "司机正在赶来", "司机已到达", "行程中", "已完成", "已取消"}[st],
                        "subheading", st == 1 ? "预计5分钟到达" : ""),
                "amount", d(order, "amount"));
        if (st >= 1 && st <= 4) {
            double lat = d(order, "boardLat") + (d(order, "alightLat") - d(order, "boardLat")) * f - (st == 1 ? 0.005 : 0);
            double lng = d(order, "boardLng") + (d(order, "alightLng") - d(order, "boardLng")) * f;
            r.add("carInfo", o("plateNumber", "粤B6" + String.format("%04d", i(order, "orderId") % 10000), "color", "黑色",
                    "brandName", "别克 GL8", "carLng", lng, "carLat", lat, "carGradeId", i(order, "carGradeId")));
            r.add("driverInfo", driver(order));
        }
        return r;
    }

    private static JsonObject fare(Store db, JsonObject order) {
        int st = i(order, "status");
        check(st == 4 || st == 5, "order is not finished");
        JsonObject g = grade(db, order);
        JsonArray fees = new JsonArray();
        if (st == 5) {
            fees.add(o("name", "取消费", "cost", money(d(order, "amount")), "details", new JsonArray()));
        } else {
            double km = d(order, "km"), min = d(order, "minutes");
            fees.add(o("name", "送车费", "cost", money(d(g, "sendCar")), "details", new JsonArray()));
            fees.add(o("name", "里程费", "cost", money(km * d(g, "perKm")),
                    "details", a(o("detailLabel", "里程 " + km + " 公里", "detailCost", money(km * d(g, "perKm"))))));
            fees.add(o("name", "时长费", "cost", money(min * d(g, "perMin")),
                    "details", a(o("detailLabel", "时长 " + (int) min + " 分钟", "detailCost", money(min * d(g, "perMin"))))));
        }
        return o("carGradeId", i(order, "carGradeId"), "arriveDestinationTime", s(order, "arriveDestinationTime"),
                "isAppointment", i(order, "isAppointment"), "is_appointment", i(order, "isAppointment"),
                "boardLng", d(order, "boardLng"), "boardLat", d(order, "boardLat"), "alightLng", d(order, "alightLng"),
                "alightLat", d(order, "alightLat"), "trackList", track(order), "feeList", fees, "amount", money(d(order, "amount")),
                "payType", Math.max(1, i(order, "payType")));
    }
}
