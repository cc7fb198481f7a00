/*
 * Backend stand-in, lease (rent-to-own): home broadcasts and popular types, city rules, vehicle
 * type info and lease contracts. Lease contract status: 1 prepayment unpaid (cancelled after 30
 * min) -> 2 paid -> 3 sign place assigned -> 4 signed, 0 cancelled; the company takes the steps
 * after payment, one per contract info query.
 */
package com.telvalin.lease.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.telvalin.lease.backend.BackendServer.check;
import static com.telvalin.lease.backend.BackendServer.o;
import static com.telvalin.lease.backend.BackendServer.ok;
import static com.telvalin.lease.backend.Store.d;
import static com.telvalin.lease.backend.Store.i;
import static com.telvalin.lease.backend.Store.s;

class LeaseApi {

    static final long PAY_WINDOW = 30 * 60 * 1000L;
    static final double PREPAYMENT = 2000;
    static final String[] STATES = {"已取消", "待支付定金", "待分配签约地点", "待签约", "签约成功"};

    static void register(BackendServer s) {
        Store db = s.db;

        s.onOpen("/leaseHomePage/queryBroadcast", c -> {
            List<String> vehicles = new ArrayList<>(), contracts = new ArrayList<>();
            for (JsonObject t : db.types) vehicles.add(s(t, "name") + " 首付" + Store.money(d(t, "price") * 2000) + "元起");
            for (JsonObject k : db.leases.values()) {
                Store.User u = owner(db, k);
                if (i(k, "status") >= 2) contracts.add(Store.mask(u.phone) + " " + STATES[i(k, "status")] + " " + s(k, "targetVehicleType"));
            }
            return ok(o("vehicleBroadcastList", vehicles, "contractBroadcastList", contracts));
        });
        s.on("/leaseHomePage/queryLeaseContractMessage", c -> {
            for (JsonObject k : Store.ofUser(db.leases, c.user())) {
                int st = status(k);
                if (st > 0) return ok(o("businessType", "02", "content", s(k, "contractNumber") + " " + STATES[st], "id", i(k, "leaseContractId")));
            }
            return ok(o("businessType", "00", "content", "", "id", 0));
        });
        s.onOpen("/leaseHomePage/queryPopularVehicleTypes", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : db.types) {
                JsonObject b = Store.find(db.brands, "id", i(t, "brandId")), se = Store.find(db.series, "id", i(t, "seriesId"));
                list.add(o("ranking", list.size() + 1, "seriesImage", s(se, "image"), "star", 4 + i(t, "id") % 2, "vehicleBrandId", i(b, "id"),
                        "vehicleBrandName", s(b, "name"), "vehicleSeriesId", i(se, "id"), "vehicleSeriesName", s(se, "name"),
                        "vehicleTypeId", i(t, "id"), "vehicleTypeName", s(t, "name"), "year", s(t, "year")));
            }
            return ok(o("popularVehicleTypeList", list));
        });
        s.onOpen("/listCities", c -> {
            List<JsonObject> provinces = new ArrayList<>(), open = new ArrayList<>();
            for (JsonObject city : db.cities) {
                JsonObject row = o("cityId", i(city, "cityId"), "region", s(city, "cityName"));
                open.add(row);
                JsonObject p = Store.find(provinces, "code", s(city, "provinceCode"));
                if (p == null) {
                    p = o("acronym", s(city, "acronym"), "code", s(city, "provinceCode"), "plateAbbreviation", s(city, "plate").substring(0, 1),
                            "region", s(city, "province"), "cityList", new com.google.gson.JsonArray());
                    provinces.add(p);
                }
                p.getAsJsonArray("cityList").add(row);
            }
            return ok(o("provincesList", provinces, "openCityList", open));
        });

        s.on("/leaseContract/queryContractRule", c -> {
            JsonObject city = city(db, c);
            return ok(o("prepaidAmount", Store.money(PREPAYMENT), "licensePlateInitials", s(city, "plate"), "restrictedPlate", i(city, "restricted")));
        });
        s.on("/leaseContract/queryVehicleTypeInfo", c -> {
            JsonObject t = db.type(c.i("vehicleTypeId"));
            check(t != null && i(t, "seriesId") == c.i("vehicleSeriesId") && i(t, "brandId") == c.i("vehicleBrandId"), "no such vehicle type");
            JsonObject b = Store.find(db.brands, "id", i(t, "brandId")), se = Store.find(db.series, "id", i(t, "seriesId"));
            return ok(o("leaseVehicleTypeDto", o("bodyType", s(t, "bodyType"), "engine", s(t, "engine"), "fuelForm", s(t, "energyType"),
                    "seriesImage", s(se, "image"), "vehicleBrandId", i(b, "id"), "vehicleBrandName", s(b, "name"), "vehicleSeriesId", i(se, "id"),
                    "vehicleSeriesName", s(se, "name"), "vehicleTypeId", i(t, "id"), "vehicleTypeName", s(t, "name"),
                    "officialPrice", s(t, "price") + "万", "year", s(t, "year"))));
        });
        s.on("/leaseContract/createContract", c -> {
            Store.User u = c.user();
            JsonObject city = city(db, c);
            JsonObject target = db.type(c.i("targetVehicleTypeId")), current = db.type(c.i("currentVehicleTypeId"));
            check(target != null || !c.s("maximumVehiclePrice").isEmpty(), "choose a vehicle type or a price range");
            for (JsonObject k : Store.ofUser(db.leases, u)) check(status(k) == 0 || status(k) == 4, "an unfinished lease contract exists");
            int id = db.next();
            JsonObject k = o("leaseContractId", id, "userId", u.id, "status", 1, "prepaymentStatus", 0, "prepaymentAmount", PREPAYMENT,
                    "contractNumber", "ZL" + id, "created", System.currentTimeMillis(), "createTime", Store.now(),
                    "cityCode", s(city, "cityCode"), "cityName", s(city, "cityName"), "contractType", c.i("contractType"), "leaseType", c.i("leaseType"),
                    "targetVehicleType", target == null ? c.s("minimumVehiclePrice") + "-" + c.s("maximumVehiclePrice") + "万" : s(target, "name"),
                    "currentVehicleType", current == null ? "" : s(current, "name"), "customerName", u.name.isEmpty() ? Store.mask(u.phone) : u.name);
            db.leases.put(id, k);
            return ok(o("leaseContractId", id));
        });
        s.on("/leaseContract/queryLeaseContractList", c -> {
            String month = Store.digits(c.s("date"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject k : Store.ofUser(db.leases, c.user())) {
                if (!Store.digits(s(k, "createTime")).startsWith(month)) continue;
                int st = status(k);
                list.add(o("chooseVehicleType", s(k, "targetVehicleType"), "cityName", s(k, "cityName"), "contractNumber", s(k, "contractNumber"),
                        "contractType", i(k, "contractType"), "customerName", s(k, "customerName"), "driverVehicleType", s(k, "currentVehicleType"),
                        "leaseType", i(k, "leaseType"), "leastContractId", i(k, "leaseContractId"), "leaseContractId", i(k, "leaseContractId"),
                        "prepaymentStatus", i(k, "prepaymentStatus"), "status", st, "statusDescribe", STATES[st]));
            }
            return ok(o("leaseContractInfoList", list));
        });
        s.on("/leaseContract/cancelContract", c -> {
            JsonObject k = lease(db, c);
            check(status(k) >= 1 && status(k) <= 3, "contract can not be cancelled now");
            if (i(k, "prepaymentStatus") == 1) AccountApi.refund(db, c.user(), d(k, "prepaymentAmount"), s(k, "contractNumber"));
            k.addProperty("status", 0);
            return ok();
        });
        s.on("/leaseContract/queryLeaseContractInfo", c -> {
            JsonObject k = lease(db, c);
            int st = status(k);
            if (st == 2 || st == 3) {
                k.addProperty("status", ++st);
                if (st == 3) {
                    JsonObject city = Store.find(db.cities, "cityCode", s(k, "cityCode"));
                    k.addProperty("signAddress", s(city, "cityName") + "签约中心");
                    k.addProperty("signAddressLat", d(city, "lat"));
                    k.addProperty("signAddressLng", d(city, "lng"));
                }
            }
            return ok(o("acCountdown", countdown(k), "lastStatusDescribe", st > 0 ? STATES[st - 1] : "", "cityName", s(k, "cityName"),
                    "contractType", String.valueOf(i(k, "contractType")), "currentVehicleType", s(k, "currentVehicleType"),
                    "leaseContractId", i(k, "leaseContractId"), "nextStatusDescriber", st > 0 && st < 4 ? STATES[st + 1] : "",
                    "prepaymentAmount", Store.money(d(k, "prepaymentAmount")), "prepaymentStatus", i(k, "prepaymentStatus"), "status", st,
                    "statusDescriber", STATES[st], "targetVehicleType", s(k, "targetVehicleType"), "leaseType", i(k, "leaseType"),
                    "signAddress", s(k, "signAddress"), "signAddressAlias", s(k, "signAddress"),
                    "signAddressLat", k.has("signAddressLat") ? d(k, "signAddressLat") : null, "signAddressLng", k.has("signAddressLng") ? d(k, "signAddressLng") : null));
        });
        s.on("/leaseContract/queryContractSettlement", c -> {
            JsonObject k = lease(db, c);
            return ok(o("acCountdown", countdown(k), "leaseContractId", i(k, "leaseContractId"), "prepaymentAmount", d(k, "prepaymentAmount"),
                    "prepaymentStatus", i(k, "prepaymentStatus"), "status", status(k), "title", STATES[status(k)]));
        });
        s.on("/leaseContract/queryLeaseContractPaymentData", c -> {
            JsonObject k = lease(db, c);
            check(status(k) == 1 && i(k, "prepaymentStatus") == 0, "prepayment is not due");
            Store.Payment p = db.pay(d(k, "prepaymentAmount"), o("leaseContractId", i(k, "leaseContractId")), () -> {
                k.addProperty("prepaymentStatus", 1);
                k.addProperty("status", 2);
            });
            return ok(Store.payParams(p, c.i("payType"), "leaseContractId", i(k, "leaseContractId")));
        });
        s.on("/leaseContract/queryLeaseContractPaymentResult", c -> LiftApi.paid(db, c));
    }

    /** The city the user picked (cityId); before any pick the app sends 0 and the location's cityCode. */
    private static JsonObject city(Store db, BackendServer.Call c) {
        JsonObject city = c.i("cityId") > 0 ? Store.find(db.cities, "cityId", c.i("cityId")) : Store.find(db.cities, "cityCode", c.s("cityCode"));
        check(city != null, "lease is not open in this city");
        return city;
    }

    private static JsonObject lease(Store db, BackendServer.Call c) {
        return Store.mine(db.leases, c.i("leaseContractId"), c.user(), "lease contract");
    }

    private static int status(JsonObject k) {
        if (i(k, "status") == 1 && countdown(k) == 0) k.addProperty("status", 0);
        return i(k, "status");
    }

    private static long countdown(JsonObject k) {
        return i(k, "prepaymentStatus") == 1 ? 0 : Math.max(0, Store.l(k, "created") + PAY_WINDOW - System.currentTimeMillis());
    }

    private static Store.User owner(Store db, JsonObject k) {
        for (Store.User u : db.byPhone.values()) if (u.id == i(k, "userId")) return u;
        throw new IllegalStateException("lease without owner");
    }
}
