/*
 * Backend stand-in, self-drive rental: home data, brand/series/type pickers, the filtered vehicle
 * list, vehicle details and fees, and rental contracts as both the yck screens and the older
 * telvalin.net contract screens see them. The merchant is the other party: it moves a contract one
 * step per contract query (accepts, prepares, delivers the car; inspects the returned car, bills).
 * Contract status (yck numbering, kept): 1 created, prepayment unpaid (auto-cancelled after 30 min)
 * -> 2 paid -> 3 accepted -> 4 delivering -> 5 delivered -> (condition agreed) 6 deposit not frozen /
 * 7 first rent unpaid / 9 in use -> (return applied) 10 -> 11 -> 12 inspected -> 14 bill to agree
 * (13 after a rejection) -> 15 finished; 0 cancelled. The older screens read the same contract
 * through oldStatus(): 0 cancelled, 1 unpaid while the merchant confirms (one contract query), then
 * 2 unpaid, 3 no car yet, 5 to pick up, 6 in use, 8/9 return applied, 10 billing, 11 bill issued,
 * 12 compensation unpaid, 13 finished.
 */
package com.telvalin.lease.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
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

/**
 * Registers every route on the given BackendServer, and each handler reads its arguments from the
 * call and answers from the shared Store, where each contract is one mutable JsonObject in
 * db.contracts keyed by its id. tick, which many handlers and oldStatus call, cancels an overdue
 * unpaid contract when a request next touches it; only queryContractInfo, urgeMerchant,
 * pollingContractState and queryNotWithheldBill call step to move the merchant's side on. Payments
 * go through db.pay, directly for the deposit freeze and otherwise through charge, with a record
 * of contract, category and term plus a callback that updates the contract; latest and
 * getPaySuccessInfo later find payments by scanning db.payments for that record. Prices come from
 * the type's dayPrice times the package ratio. A contract's rent is cut into 30-day installments
 * inside its orders array, numbered on from the terms already there, so terms, which flattens them
 * in order, is indexed by term number minus one.
 */
class RentApi {

    static final int PAGE = 10;
    static final double VEHICLE_DEPOSIT = 3000, VIOLATION_DEPOSIT = 2000, LATE_FEE_PER_DAY = 100;
    static final long PAY_WINDOW = 30 * 60 * 1000L;
    /** Package (meal) types as the app numbers them: 1 day, 2 three days, 3 week, 4 month. */
    static final String[] PACKAGES = {"", "日租", "三日租", "周租", "月租"};
    static final int[] PACKAGE_DAYS = {1, 1, 3, 7, 30};
    static final double[] PACKAGE_RATIO = {1, 1, 1, 0.9, 0.8};
    static final String[] SERVICES = {"deliveryStatus", "cleaningServiceStatus", "childSeatStatus", "comfortPackageStatus", "emergencyPackageStatus"};
    static final String[] SELECTED = {"selectedDelivery", "selectedCleaningService", "selectedChildSeat", "selectedComfortPackage", "selectedEmergencyPackage"};
    static final double[] SERVICE_PRICE = {50, 30, 20, 40, 25};
    static final String[] STATES = {"已取消", "待支付", "待商家确认", "商家已确认", "送车中", "待验车", "待冻结押金", "待付租金", "", "租用中",
            "还车申请中", "还车中", "已验车", "账单待确认", "账单待确认", "已完成"};

    static void register(BackendServer s) {
        Store db = s.db;

        // ---- home and pickers ----
        s.onOpen("/rent_home_page/indexData", c -> {
            List<JsonObject> popular = new ArrayList<>(db.types);
            popular.sort(Comparator.comparingInt((JsonObject t) -> -rentals(db, i(t, "id"))).thenComparingInt(t -> i(t, "id")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : popular) {
                JsonObject b = Store.find(db.brands, "id", i(t, "brandId")), se = Store.find(db.series, "id", i(t, "seriesId"));
                rows.add(o("brandId", i(t, "brandId"), "ranking", rows.size() + 1, "seriesName", s(se, "name"), "vehicleBrand", s(b, "name"),
                        "vehicleTypeId", i(t, "id"), "vehicleTypeName", s(t, "name"), "vehicleUrl", s(t, "image"), "star", star(t),
                        "yearParagraph", s(t, "year") + "款"));
            }
            List<JsonObject> brands = new ArrayList<>();
            for (JsonObject b : db.brands) {
                List<JsonObject> full = new ArrayList<>();
                for (JsonObject t : db.types) if (i(t, "brandId") == i(b, "id")) full.add(o("fullId", i(t, "id"), "fullName", s(t, "name")));
                brands.add(o("brandId", i(b, "id"), "name", s(b, "name"), "fullNameDtoList", full));
            }
            List<JsonObject> cities = new ArrayList<>();
            for (JsonObject city : db.cities) {
                if (Store.find(db.cars, "cityCode", s(city, "cityCode")) != null) cities.add(o("cityCode", s(city, "cityCode"), "cityName", s(city, "cityName")));
            }
            return ok(o("popularVehicleTypeList", BackendServer.page(rows, 0, 4), "vehicleList", brands,
                    "openingCityDtoList", cities, "characteristicList", db.characteristics));
        });
        s.on("/rent/common/getMessage", c -> {
            for (JsonObject k : Store.ofUser(db.contracts, c.user())) {
                int st = tick(db, k);
                if (st > 0 && st < 15) return ok(o("type", st, "content", s(k, "contractNumber") + " " + STATES[st]));
            }
            return ok(o("type", 0, "content", db.cars.size() + " 辆车可租"));
        });
        s.on("/rent_home_page/queryVehicleBrand", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : db.brands) {
                list.add(o("acronym", s(b, "acronym"), "logo", s(b, "logo"), "vehicleBrandId", i(b, "id"), "vehicleBrandName", s(b, "name")));
            }
            return ok(o("vehicleBrandList", list, "characteristicList", db.characteristics));
        });
        s.on("/rent_home_page/queryVehicleSeriesType", c -> {
            check(Store.find(db.brands, "id", c.i("id")) != null, "no such brand");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject se : db.series) {
                if (i(se, "brandId") != c.i("id")) continue;
                List<JsonObject> ts = new ArrayList<>();
                for (JsonObject t : db.types) if (i(t, "seriesId") == i(se, "id")) ts.add(o("vehicleTypeId", i(t, "id"), "vehicleTypeName", s(t, "name")));
                list.add(o("seriesId", i(se, "id"), "seriesImage", s(se, "image"), "seriesName", s(se, "name"), "vehicleTypeDtoList", ts));
            }
            return ok(o("vehicleSeriesTypeInfoDtoList", list));
        });

        // ---- vehicles ----
        s.on("/listRentVehicles", c -> {
            List<Integer> wanted = new ArrayList<>();
            for (JsonElement e : Store.arr(c.in, "characterList")) wanted.add(i(e.getAsJsonObject(), "id"));
            List<JsonObject> found = new ArrayList<>(), others = new ArrayList<>();
            for (JsonObject car : db.cars) {
                JsonObject t = db.type(i(car, "typeId"));
                if (!c.s("cityCode").isEmpty() && !s(car, "cityCode").equals(c.s("cityCode"))) continue;
                if (busy(db, car, c.s("beginDate"), c.s("endDate"))) continue;
                boolean match = (c.i("brandId") <= 0 || i(t, "brandId") == c.i("brandId"))
                        && (c.i("vehicleTypeId") <= 0 || i(t, "id") == c.i("vehicleTypeId"));
                for (int id : wanted) match &= Store.arr(car, "characters").contains(new com.google.gson.JsonPrimitive(id));
                (match ? found : others).add(car);
            }
            Comparator<JsonObject> order = Comparator.comparingInt(car -> i(car, "carId"));
            if (c.i("sortRule") == 2) order = Comparator.comparingDouble(car -> d(db.type(i(car, "typeId")), "dayPrice"));
            if (c.i("sortRule") == 3) order = Comparator.comparingDouble(car -> Store.metres(d(car, "lat"), d(car, "lng"), c.d("departureLat"), c.d("departureLng")));
            if (c.i("sortRule") == 4) order = Comparator.comparingDouble(car -> -star(db.type(i(car, "typeId"))));
            found.sort(order);
            int p = c.i("pageNumber");
            List<JsonObject> rows = new ArrayList<>(), recommend = new ArrayList<>();
            for (JsonObject car : BackendServer.page(found, p, PAGE)) rows.add(listRow(db, car));
            if (found.isEmpty()) for (JsonObject car : BackendServer.page(others, 0, 3)) recommend.add(listRow(db, car));
            JsonObject t = db.type(c.i("vehicleTypeId"));
            return ok(o("pageNumber", p, "hasMore", BackendServer.hasMore(found, p, PAGE), "vehicleList", rows,
                    "recommendVehicleList", recommend, "characteristicList", db.characteristics,
                    "vehicleTypeInfo", t == null ? null : o("logo", s(t, "image"), "energyType", s(t, "energyType"), "name", s(t, "name"),
                            "purchasingGuidancePrice", s(t, "price") + "万", "seatNumber", i(t, "seats") + "座", "year", s(t, "year"))));
        });
        s.on("/rent/vehicle/queryTransactionPrice", c -> {
            JsonObject t = db.type(c.i("vehicleTypeId"));
            check(t != null, "no such vehicle type");
            check(c.s("price").matches("\\d+(\\.\\d+)?"), "invalid price");
            int days = Math.max(1, c.i("days"));
            double ref = d(t, "dayPrice") * days * PACKAGE_RATIO[days >= 30 ? 4 : days >= 7 ? 3 : 1];
            return ok(o("price", money(Math.max(ref * 0.9, Math.min(ref, Double.parseDouble(c.s("price")))))));
        });
        s.on("/getRentVehicleDetails", c -> {
            JsonObject car = db.car(c.i("carId")), t = db.type(i(car, "typeId"));
            JsonObject r = o("photoList", a(s(t, "image"), db.img("car" + i(car, "carId"))), "businessCardDto", merchant(car),
                    "imUsername", s(car, "merchantIm"), "licenseImg", db.img("license" + i(car, "carId")),
                    "vehicleInfo", o("carId", i(car, "carId"), "guidePrice", s(t, "price") + "万", "title", s(t, "name"),
                            "vehicleImg", s(t, "image"), "displacement", s(t, "engine"), "chargingType", s(t, "energyType"),
                            "mileage", i(car, "mileage"), "bodyType", s(t, "bodyType"), "characterList", characters(db, car)),
                    "rentList", packages(t), "basicServiceList", a(o("name", "基础保险", "value", "含"), o("name", "道路救援", "value", "24小时")),
                    "vehicleConfigurationList", config(t), "shopInfo", o("address", s(car, "address"), "lng", d(car, "lng"), "lat", d(car, "lat")));
            for (int k = 0; k < SERVICES.length; k++) {
                String name = SERVICES[k].replace("Status", "");
                r.addProperty(SERVICES[k], 1);
                r.addProperty(name + "Price", money(SERVICE_PRICE[k]));
            }
            return ok(r);
        });
        s.on("/getRentVehicleDetailConfigurationConsult", c -> {
            JsonObject t = db.type(i(db.car(c.i("carId")), "typeId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : config(t)) list.add(o("iconUrl", db.img("config"), "name", s(e.getAsJsonObject(), "name"), "value", s(e.getAsJsonObject(), "value")));
            return ok(o("title", s(t, "name"), "vehicleConfigurationList", list));
        });
        s.on("/common/getVehicleTypeConfiguration", c -> {
            JsonObject t = db.type(c.i("vehicleTypeId"));
            check(t != null, "no such vehicle type");
            boolean ev = s(t, "energyType").equals("纯电动");
            return ok(o("batteryCapacity", ev ? "56.4" : "", "bodyType", s(t, "bodyType"), "enduranceMileage", ev ? "420" : "",
                    "energyType", ev ? 1 : s(t, "energyType").equals("汽油") ? 2 : 3, "engine", s(t, "engine"), "fuelLabeling", ev ? "" : "92号", "high", "1455", "length", "4630",
                    "level", "紧凑型车", "seatNumber", String.valueOf(i(t, "seats")), "wheelbase", "2700", "wide", "1780",
                    "oilConsumption", ev ? "" : "5.5"));
        });
        s.on("/queryPackageFee", c -> {
            JsonObject car = db.car(c.i("carId")), t = db.type(i(car, "typeId"));
            int pkg = pkg(c.i("packageType"));
            double rent = unit(t, pkg) * PACKAGE_DAYS[pkg], services = 0;
            for (int k = 0; k < SELECTED.length; k++) if (c.i(SELECTED[k]) == 1) services += SERVICE_PRICE[k];
            return ok(o("rentAmount", round(rent), "vehicleTypeFullName", s(t, "name"), "prepayment", prepayment(rent + services),
                    "vehicleDepositAmount", VEHICLE_DEPOSIT, "violationDepositAmount", VIOLATION_DEPOSIT, "packageAmount", round(unit(t, pkg)),
                    "packagePrice", money(unit(t, pkg)) + "元/天", "specialServiceAmount", services, "totalAmount", round(rent + services)));
        });

        // ---- contract creation and payment ----
        s.on("/contract/createContract", c -> {
            int[] chosen = new int[SERVICES.length];
            for (int k = 0; k < SERVICES.length; k++) chosen[k] = c.i(SERVICES[k]);
            return ok(o("contractId", create(db, c.user(), c.i("carId"), c.i("currentPackageType"), c.s("expectedUseCarTime"),
                    c.s("expectedReturnCarTime"), c.s("address"), c.d("lat"), c.d("lng"), chosen)));
        });
        s.on("/contract/getPlaceOrderInfo", c -> {
            JsonObject car = db.car(c.i("carId")), t = db.type(i(car, "typeId"));
            Store.User u = c.user();
            List<JsonObject> meals = new ArrayList<>();
            for (int k = 1; k < PACKAGES.length; k++) {
                meals.add(o("setMealName", PACKAGES[k], "title", PACKAGE_DAYS[k] + "天起租", "price", money(unit(t, k)), "isPopular", k == 2 ? 1 : 0,
                        "setMealType", k, "descriptor", money(unit(t, k)) + "元/天"));
            }
            JsonObject v = db.vehicle(car);
            v.addProperty("storeAddress", s(car, "address"));
            v.addProperty("vehicleDepositAmount", money(VEHICLE_DEPOSIT));
            v.addProperty("violationDepositAmount", money(VIOLATION_DEPOSIT));
            return ok(o("setMealList", meals, "days", 30, "vehicleInfo", v,
                    "userInfo", o("userName", u.name, "identityNumber", u.idCard, "phoneNumber", u.phone)));
        });
        s.on("/contract/placeOrder", c -> {
            check(!c.s("name").trim().isEmpty() && !c.s("identityNumber").trim().isEmpty(), "driver missing");
            check(c.s("phoneNumber").matches("1\\d{10}"), "invalid phone number");
            int id = create(db, c.user(), c.i("carId"), c.i("setMealType"), c.s("beginTime"), c.s("endTime"), "", 0, 0, new int[SERVICES.length]);
            db.contracts.get(id).add("driver", o("name", c.s("name"), "identityNumber", c.s("identityNumber"), "phoneNumber", c.s("phoneNumber")));
            return ok(o("contractId", id));
        });
        s.on("/contract/getEstimatedCostInfo", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 1, "contract is not waiting for payment");
            return ok(o("contractId", i(k, "contractId"), "orderId", i(k, "orderId"), "payCategory", 1, "termSerialNumber", 1,
                    "prepaymentAmount", d(k, "prepayment"), "timeRemaining", Math.max(0, Store.l(k, "created") + PAY_WINDOW - System.currentTimeMillis()),
                    "vehicleTypeName", s(db.type(i(k, "typeId")), "name")));
        });
        s.on("/contract/getPaymentData", c -> {
            JsonObject k = contract(db, c);
            Store.Payment p = charge(db, k, Math.max(1, c.i("payCategory")), Math.max(1, c.i("termSerialNumber")));
            int payType = c.i("PayType");
            JsonObject r = Store.payParams(p, payType, "orderId", i(k, "orderId"), "termSerialNumber", Math.max(1, c.i("termSerialNumber")),
                    "contractId", i(k, "contractId"));
            if (payType == 2) {
                JsonObject ali = r.getAsJsonObject("aliPayInfo");
                r.addProperty("outTradeNo", s(ali, "outTradeNo"));
                r.addProperty("payData", s(ali, "payData"));
            }
            return ok(r);
        });
        s.on("/contract/getPaymentStatus", c -> {
            JsonObject k = contract(db, c);
            Store.Payment p = latest(db, i(k, "contractId"), Math.max(1, c.i("payCategory")), Math.max(1, c.i("termSerialNumber")));
            check(p != null, "no such payment");
            check(p.paid, "unpaid");
            return ok();
        });
        s.on("/rent/contract/queryDepositFreezeBody", c -> {
            JsonObject k = contract(db, c);
            check(i(k, "frozen") == 0, "deposit already frozen");
            check(tick(db, k) >= 5 && tick(db, k) <= 9, "no deposit to freeze now");
            Store.Payment p = db.pay(VEHICLE_DEPOSIT + VIOLATION_DEPOSIT, o("contractId", i(k, "contractId"), "payCategory", 4), () -> {
                k.addProperty("frozen", 1);
                inUse(k);
            });
            return ok(o("body", "app_id=stand-in&biz=freeze&out_order_no=" + p.no + "&amount=" + p.amount,
                    "outRequestNo", "R" + p.no, "outOrderNo", p.no));
        });

        // ---- contract management (yck) ----
        s.on("/rent/contract/listContracts", c -> {
            String month = Store.digits(c.s("month"));
            List<JsonObject> going = new ArrayList<>(), history = new ArrayList<>();
            int done = 0, cancelled = 0;
            for (JsonObject k : Store.ofUser(db.contracts, c.user())) {
                if (!Store.digits(s(k, "createTime")).startsWith(month)) continue;
                int st = tick(db, k);
                (st == 0 || st == 15 ? history : going).add(listItem(db, k));
                if (st == 15) done++;
                if (st == 0) cancelled++;
            }
            return ok(o("completeNumber", done, "cancelNumber", cancelled, "historyRentContractList", history, "inProgressRentContractList", going));
        });
        s.on("/contract/queryContractInfo", c -> {
            JsonObject k = contract(db, c);
            step(db, k);
            return ok(info(db, k));
        });
        s.on("/contract/extensionCheckDepositFreeze", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 9, "contract is not in use");
            // A deposit already frozen needs no new freeze: code 9 tells the app to apply at once.
            if (i(k, "frozen") == 1) throw new BackendServer.Fail(9, "deposit already frozen");
            int pkg = pkg(c.i("setMealType"));
            return ok(o("newEndTime", end(k) + PACKAGE_DAYS[pkg] * 86400000L,
                    "totalAmount", round(unit(db.type(i(k, "typeId")), pkg) * PACKAGE_DAYS[pkg])));
        });
        s.on("/contract/extensionApply", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 9, "contract is not in use");
            // The renewal runs one package from the current end.
            int days = PACKAGE_DAYS[pkg(c.i("renewalType"))];
            double rent = round(unit(db.type(i(k, "typeId")), pkg(c.i("renewalType"))) * days);
            k.addProperty("renewalBeginDate", s(k, "endDate"));
            k.addProperty("endDate", plusDays(s(k, "endDate"), days));
            k.addProperty("days", i(k, "days") + days);
            k.addProperty("rentAmount", round(d(k, "rentAmount") + rent));
            JsonObject order = rentOrder(db, k, pkg(c.i("renewalType")), rent, s(k, "renewalBeginDate"));
            k.getAsJsonArray("orders").add(order);
            record(k, "续租 " + days + " 天");
            return ok();
        });
        s.on("/rent/contract/urgeMerchant", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 2 || i(k, "status") == 3, "the merchant is not pending");
            step(db, k);
            return ok();
        });
        s.on("/contract/replaceVehicle", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 5, "vehicle can not be replaced now");
            JsonObject old = db.car(i(k, "carId"));
            for (JsonObject car : db.cars) {
                if (car != old && i(car, "typeId") == i(old, "typeId") && s(car, "cityCode").equals(s(old, "cityCode"))
                        && !busy(db, car, s(k, "beginDate"), s(k, "endDate"))) {
                    k.addProperty("carId", i(car, "carId"));
                    move(k, 4);
                    return ok();
                }
            }
            throw new BackendServer.Fail(1, "no other vehicle of this type is free");
        });
        s.on("/contract/vehicleConditionTallyWith", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 5, "vehicle is not delivered");
            inUse(k);
            return ok();
        });
        s.on("/rent/bill/agree", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 14, "no bill to agree");
            settleBill(db, c.user(), k);
            return ok();
        });
        s.on("/rent/bill/reject", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 14, "no bill to reject");
            k.addProperty("customerRejections", i(k, "customerRejections") + 1);
            move(k, 13);
            return ok();
        });
        s.on("/rent/bill/platformIntervention", c -> {
            JsonObject k = contract(db, c);
            check((tick(db, k) == 13 || i(k, "status") == 14) && i(k, "customerRejections") >= 3, "intervention is not open");
            k.addProperty("reduction", round(d(k, "lateFee") / 2));
            settleBill(db, c.user(), k);
            return ok();
        });
        s.on("/contract/getContractCompensateBillPayInfo", c -> {
            JsonObject k = contract(db, c);
            check(i(k, "isCompensate") == 1 && i(k, "compensatePaid") == 0, "nothing to compensate");
            return ok(o("contractId", i(k, "contractId"), "amount", compensation(k), "payCategory", 3));
        });
        s.on("/contract/applicationForCarReturn", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) >= 6 && tick(db, k) <= 9, "contract is not in use");
            k.addProperty("returnTime", c.s("returningTime").isEmpty() ? Store.now() : c.s("returningTime"));
            k.addProperty("returnAddress", c.s("returningAddress").isEmpty() ? s(db.car(i(k, "carId")), "address") : c.s("returningAddress"));
            move(k, 10);
            return ok();
        });

        // ---- the older contract screens ----
        s.on("/contract/getContractList", c -> {
            int state = c.i("contractState");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject k : Store.ofUser(db.contracts, c.user())) {
                int old = oldStatus(db, k);
                int tab = old <= 2 && old > 0 ? 1 : old <= 5 && old > 0 ? 2 : old <= 9 && old > 0 ? 3 : old <= 12 && old > 0 ? 4 : 5;
                if (tab != state) continue;
                all.add(o("address", s(db.car(i(k, "carId")), "address"), "contractId", i(k, "contractId"), "contractNumber", s(k, "contractNumber"),
                        "contractStatus", old, "leaseTerm", s(k, "beginDate") + " ~ " + s(k, "endDate"), "stateContent", STATES[i(k, "status")],
                        "time", s(k, "returnTime"), "vehiclePublicResponse", db.vehicle(db.car(i(k, "carId")))));
            }
            int p = c.i("pageNumber");
            return ok(o("contractState", state, "page", p, "hasMore", BackendServer.hasMore(all, p, PAGE), "contractResponseDtoList", BackendServer.page(all, p, PAGE)));
        });
        s.on("/contract/getContractInfo", c -> {
            JsonObject k = contract(db, c);
            int old = oldStatus(db, k);
            return ok(o("amount", total(k), "contractId", i(k, "contractId"), "rentOrderId", i(k, "orderId"), "contractStatus", old,
                    "countdown", Math.max(0, Store.l(k, "created") + PAY_WINDOW - System.currentTimeMillis()),
                    "vehiclePublicResponse", db.vehicle(db.car(i(k, "carId"))), "leaseDetail", lease(db, k), "costDetailList", costs(k),
                    "timeDetailList", a(o("title", "取车时间", "desc", s(k, "beginDate")), o("title", "还车时间", "desc", s(k, "endDate")))));
        });
        s.on("/contract/pollingContractState", c -> {
            JsonObject k = contract(db, c);
            step(db, k);
            return ok(o("contractStatus", oldStatus(db, k), "rejectReason", i(k, "status") == 0 ? s(k, "cancelReason") : ""));
        });
        s.on("/contract/cancelContract", c -> {
            JsonObject k = contract(db, c);
            int st = tick(db, k);
            check(st >= 1 && st <= 3, "contract can not be cancelled now");
            if (st >= 2) AccountApi.refund(db, c.user(), d(k, "prepayment"), s(k, "contractNumber"));
            k.addProperty("cancelReason", "user cancelled");
            move(k, 0);
            return ok();
        });
        s.on("/contract/queryPaymentInfo", c -> {
            JsonObject k = contract(db, c);
            JsonObject term = unpaidTerm(k);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : costs(k)) list.add(o("title", s(e.getAsJsonObject(), "title"), "price", d(e.getAsJsonObject(), "price")));
            return ok(o("amount", total(k), "contractId", i(k, "contractId"), "monthlyUnitPrice", d(k, "unitPrice") * 30,
                    "number", term == null ? 0 : i(term, "termSerialNumber"), "countNumber", terms(k).size(), "orderId", i(k, "orderId"),
                    "payAmount", i(k, "status") == 1 ? d(k, "prepayment") : term == null ? 0 : d(term, "amount"), "costInfoList", list));
        });
        s.on("/contract/queryPaymentByInstalmentsInfo", c -> {
            JsonObject k = contract(db, c);
            JsonObject term = unpaidTerm(k);
            boolean overdue = term != null && s(term, "payableTime").compareTo(Store.day(0)) < 0;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : terms(k)) {
                list.add(o("payTitle", "第" + i(t, "termSerialNumber") + "期", "amount", money(d(t, "amount")),
                        "details", i(t, "payStatus") == 1 ? "已支付 " + s(t, "paymentTime") : "应付日 " + s(t, "payableTime"),
                        "surplusDays", String.valueOf(Math.max(0, Store.days(Store.day(0), s(t, "payableTime"))))));
            }
            return ok(o("isOverdue", overdue ? 1 : 0, "overdueTips", overdue ? "租金已逾期" : "", "payAmount", term == null ? 0 : d(term, "amount"),
                    "contractId", i(k, "contractId"), "number", term == null ? 0 : i(term, "termSerialNumber"), "payDetailsList", list));
        });
        s.on("/contract/getPayData", c -> {
            JsonObject k = contract(db, c);
            Store.Payment p = tick(db, k) == 1 ? charge(db, k, 1, 1) : charge(db, k, 2, Math.max(1, c.i("number")));
            return ok(Store.payParams(p, c.i("type")));
        });
        s.on("/contract/queryPayStatus", c -> {
            // The pay screens offer to query again on 3: not settled yet.
            Store.Payment p = db.payments.get(c.s("outTradeNo"));
            if (p != null && !p.paid) throw new BackendServer.Fail(3, "unpaid");
            return LiftApi.paid(db, c);
        });
        s.on("/contract/getPaySuccessInfo", c -> {
            JsonObject k = contract(db, c);
            int number = Math.max(1, c.i("number"));
            Store.Payment p = null;
            for (Store.Payment q : db.payments.values()) {
                if (q.paid && i(q.of, "contractId") == i(k, "contractId") && i(q.of, "number") == number) p = q;
            }
            check(p != null, "unpaid");
            JsonObject term = terms(k).size() >= number ? terms(k).get(number - 1) : null;
            return ok(o("amount", p.amount, "contractId", i(k, "contractId"), "orderId", i(k, "orderId"), "payState", 1,
                    "payTime", s(p.of, "paidTime"), "leaseDetail", lease(db, k), "vehiclePublicResponse", db.vehicle(db.car(i(k, "carId"))),
                    "costDetailList", a(o("title", "支付金额", "desc", money(p.amount), "number", String.valueOf(number),
                            "nextDay", term == null ? "" : s(term, "payableTime"))), "timeDetailList", new JsonArray()));
        });
        s.on("/contract/getContractCar", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 5, "vehicle is not ready to be taken");
            inUse(k);
            return ok();
        });
        s.on("/contract_cost/getContractBillList", c -> {
            int state = c.i("state");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject k : Store.ofUser(db.contracts, c.user())) {
                for (JsonObject t : terms(k)) {
                    if (i(t, "payStatus") != state) continue;
                    all.add(bill(db, k, "R" + i(k, "contractId") + "-" + i(t, "termSerialNumber"), "租金", i(t, "termSerialNumber"),
                            i(t, "payStatus"), s(t, "paymentTime"), 2));
                }
                if (i(k, "isCompensate") == 1 && i(k, "compensatePaid") == state) {
                    all.add(bill(db, k, "C" + i(k, "contractId"), "赔偿", 0, state, s(k, "compensateTime"), 3));
                }
            }
            int p = c.i("pageNumber");
            return ok(o("state", state, "pageNumber", p, "hasMore", BackendServer.hasMore(all, p, PAGE), "contractBillDtoList", BackendServer.page(all, p, PAGE)));
        });
        s.on("/contract_cost/queryNotWithheldBill", c -> {
            JsonObject k = contract(db, c);
            check(step(db, k) >= 13, "no bill yet");
            List<JsonObject> rents = new ArrayList<>();
            for (JsonObject t : terms(k)) {
                rents.add(o("stagesExplain", "第" + i(t, "termSerialNumber") + "期", "monthlyRent", money(d(t, "amount")), "title", "租金",
                        "day", s(t, "payableTime"), "defaultDays", "0"));
            }
            return ok(o("amountDeducted", money(compensation(k)), "contractDetail", detail(db, k), "carAddressInfo", carAddress(db, k),
                    "rentBillInfoList", rents, "otherPricesList", billItems(k), "indemnityList", a(o("title", "违章", "value", "0.00"))));
        });
        s.on("/contract_cost/modifyContractStatus", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) == 13 || i(k, "status") == 14, "no bill to confirm");
            settleBill(db, c.user(), k);
            return ok();
        });
        s.on("/contract_cost/queryOrderBillPayInfo", c -> {
            JsonObject k = contract(db, c);
            check(tick(db, k) >= 13, "no bill yet");
            return ok(o("contractId", i(k, "contractId"), "amountOfWithholding", money(compensation(k)), "payType", "deposit",
                    "compensatePayStatus", i(k, "compensatePaid"), "isPay", i(k, "compensatePaid"), "payPrice", money(compensation(k)),
                    "bondPriceList", a(o("title", "车辆押金", "value", money(VEHICLE_DEPOSIT)), o("title", "违章押金", "value", money(VIOLATION_DEPOSIT))),
                    "contractDetail", detail(db, k), "carAddressInfo", carAddress(db, k)));
        });
        s.on("/contract_cost/getContractCostPayData", c -> {
            JsonObject k = contract(db, c);
            check(i(k, "isCompensate") == 1 && i(k, "compensatePaid") == 0, "nothing to pay");
            return ok(Store.payParams(charge(db, k, 3, 1), c.i("payType")));
        });
        s.on("/contract_cost/queryContractCostPayState", c -> LiftApi.paid(db, c));
    }

    // ---- contracts ----

    private static JsonObject contract(Store db, BackendServer.Call c) {
        return Store.mine(db.contracts, c.i("contractId"), c.user(), "contract");
    }

    private static int create(Store db, Store.User u, int carId, int packageType, String begin, String end, String address,
                              double lat, double lng, int[] services) {
        JsonObject car = db.car(carId), t = db.type(i(car, "typeId"));
        check(u.auth == 1, "real-name certification required");
        check(!begin.isEmpty() && end.compareTo(begin) > 0, "invalid rental period");
        check(!busy(db, car, begin, end), "vehicle is not free in this period");
        int pkg = pkg(packageType), days = Store.days(begin, end), id = db.next();
        double rent = round(unit(t, pkg) * days), extra = 0;
        for (int k = 0; k < services.length; k++) if (services[k] == 1) extra += SERVICE_PRICE[k];
        JsonObject k = o("contractId", id, "userId", u.id, "carId", carId, "typeId", i(t, "id"), "status", 1, "orderId", db.next(),
                "contractNumber", "HT" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + id, "createTime", Store.now(),
                "created", System.currentTimeMillis(), "beginDate", begin, "endDate", end, "days", days, "packageType", pkg,
                "unitPrice", round(unit(t, pkg)), "rentAmount", rent, "specialServiceAmount", extra, "prepayment", prepayment(rent + extra),
                "deliveryType", services[0], "handoverAddress", address.isEmpty() ? s(car, "address") : address,
                "handoverAddressLat", address.isEmpty() ? d(car, "lat") : lat, "handoverAddressLng", address.isEmpty() ? d(car, "lng") : lng,
                "firstRentPayStatus", 0, "frozen", 0, "customerRejections", 0, "isCompensate", 0, "compensatePaid", 0,
                "serviceList", services(services), "records", new JsonArray(), "orders", new JsonArray());
        k.getAsJsonArray("orders").add(rentOrder(db, k, pkg, rent, begin));
        record(k, STATES[1]);
        db.contracts.put(id, k);
        return id;
    }

    /** A rent order cut into 30-day installments, the first due on its begin date. */
    private static JsonObject rentOrder(Store db, JsonObject k, int pkg, double rent, String begin) {
        JsonArray terms = new JsonArray();
        int days = Store.days(begin, s(k, "endDate")), count = Math.max(1, (days + 29) / 30), before = terms(k).size();
        for (int n = 0; n < count; n++) {
            String due = begin.substring(0, Math.min(10, begin.length()));
            try {
                due = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(new SimpleDateFormat("yyyy-MM-dd").parse(due).getTime() + n * 30L * 86400000L));
            } catch (Exception ignored) {
            }
            terms.add(o("id", db.next(), "payStatus", 0, "termSerialNumber", before + n + 1, "payableTime", due, "paymentTime", "",
                    "amount", round(rent / count)));
        }
        return o("orderId", i(k, "orderId"), "number", String.valueOf(k.getAsJsonArray("orders").size() + 1),
                "packageAmount", money(rent), "packageType", PACKAGES[pkg], "rentOrderInstallmentDtoList", terms);
    }

    private static List<JsonObject> terms(JsonObject k) {
        List<JsonObject> list = new ArrayList<>();
        if (k.has("orders")) {
            for (JsonElement order : k.getAsJsonArray("orders")) {
                for (JsonElement t : Store.arr(order.getAsJsonObject(), "rentOrderInstallmentDtoList")) list.add(t.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject unpaidTerm(JsonObject k) {
        for (JsonObject t : terms(k)) if (i(t, "payStatus") == 0) return t;
        return null;
    }

    /** Starts a payment of a contract: 1 prepayment, 2 rent installment (term), 3 compensation. */
    private static Store.Payment charge(Store db, JsonObject k, int category, int term) {
        double amount;
        Runnable onPaid;
        if (category == 1) {
            check(i(k, "status") == 1, "prepayment is not due");
            amount = d(k, "prepayment");
            onPaid = () -> move(k, 2);
        } else if (category == 2) {
            check(term <= terms(k).size(), "no such installment");
            JsonObject t = terms(k).get(term - 1);
            check(i(t, "payStatus") == 0, "installment already paid");
            check(i(k, "status") >= 5, "rent is not due before the vehicle is delivered");
            amount = d(t, "amount");
            onPaid = () -> {
                t.addProperty("payStatus", 1);
                t.addProperty("paymentTime", Store.now());
                k.addProperty("firstRentPayStatus", 1);
                if (i(k, "status") == 6 || i(k, "status") == 7) inUse(k);
            };
        } else {
            check(category == 3 && i(k, "isCompensate") == 1 && i(k, "compensatePaid") == 0, "nothing to pay");
            amount = compensation(k);
            onPaid = () -> {
                k.addProperty("compensatePaid", 1);
                k.addProperty("compensateTime", Store.now());
            };
        }
        JsonObject of = o("contractId", i(k, "contractId"), "payCategory", category, "termSerialNumber", term, "number", term);
        return db.pay(amount, of, () -> {
            of.addProperty("paidTime", Store.now());
            onPaid.run();
        });
    }

    private static Store.Payment latest(Store db, int contractId, int category, int term) {
        Store.Payment found = null;
        for (Store.Payment p : db.payments.values()) {
            if (i(p.of, "contractId") == contractId && i(p.of, "payCategory") == category && (category != 2 || i(p.of, "termSerialNumber") == term)) found = p;
        }
        return found;
    }

    /** The contract's status; an unpaid one is cancelled once its pay window has passed. */
    static int tick(Store db, JsonObject k) {
        if (i(k, "status") == 1 && System.currentTimeMillis() > Store.l(k, "created") + PAY_WINDOW) {
            k.addProperty("cancelReason", "not paid in time");
            move(k, 0);
        }
        return i(k, "status");
    }

    /** The merchant's next step, taken when the app asks for the contract's state. */
    private static int step(Store db, JsonObject k) {
        int st = tick(db, k);
        if (st == 1) k.addProperty("confirmed", 1);
        int next = st == 2 ? 3 : st == 3 ? 4 : st == 4 ? 5 : st == 10 ? 11 : st == 11 ? 12 : st == 12 || st == 13 ? 14 : st;
        if (next != st) {
            if (next == 14) bill(k);
            move(k, next);
        }
        return next;
    }

    private static void move(JsonObject k, int status) {
        k.addProperty("status", status);
        record(k, STATES[status]);
    }

    private static void record(JsonObject k, String title) {
        k.getAsJsonArray("records").add(o("title", title, "value", Store.now()));
    }

    /** After the car is taken: waits for the deposit freeze and the first rent, then in use. */
    private static void inUse(JsonObject k) {
        move(k, i(k, "frozen") == 0 ? 6 : i(k, "firstRentPayStatus") == 0 ? 7 : 9);
    }

    private static void bill(JsonObject k) {
        int late = s(k, "returnTime").compareTo(s(k, "endDate")) > 0 ? Store.days(s(k, "endDate"), s(k, "returnTime")) : 0;
        k.addProperty("lateFee", late * LATE_FEE_PER_DAY);
    }

    private static double compensation(JsonObject k) {
        return round(Math.max(0, d(k, "lateFee") - d(k, "reduction")));
    }

    private static void settleBill(Store db, Store.User u, JsonObject k) {
        k.addProperty("isCompensate", compensation(k) > 0 ? 1 : 0);
        AccountApi.refund(db, u, d(k, "prepayment"), s(k, "contractNumber"));
        move(k, 15);
    }

    static int oldStatus(Store db, JsonObject k) {
        int st = tick(db, k);
        int[] map = {0, 2, 3, 3, 3, 5, 6, 6, 6, 6, 8, 9, 10, 11, 11, 13};
        if (st == 1 && i(k, "confirmed") == 0) return 1;
        return st == 15 && i(k, "isCompensate") == 1 && i(k, "compensatePaid") == 0 ? 12 : map[st];
    }

    private static boolean busy(Store db, JsonObject car, String begin, String end) {
        for (JsonObject k : db.contracts.values()) {
            int st = i(k, "status");
            if (i(k, "carId") != i(car, "carId") || st == 0 || st == 15) continue;
            if (begin.isEmpty() || end.isEmpty() || begin.compareTo(s(k, "endDate")) < 0 && end.compareTo(s(k, "beginDate")) > 0) return true;
        }
        return false;
    }

    private static int rentals(Store db, int typeId) {
        int n = 0;
        for (JsonObject k : db.contracts.values()) if (i(k, "typeId") == typeId) n++;
        return n;
    }

    private static double star(JsonObject t) {
        return 4 + (i(t, "id") % 10) / 10.0;
    }

    private static int pkg(int type) {
        return type >= 1 && type <= 4 ? type : 1;
    }

    private static double unit(JsonObject t, int pkg) {
        return round(d(t, "dayPrice") * PACKAGE_RATIO[pkg]);
    }

    /** A date ("yyyy-MM-dd" and any time after it) moved by days, its time kept. */
    private static String plusDays(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTime(f.parse(date.substring(0, 10)));
            day.add(java.util.Calendar.DATE, days);
            return f.format(day.getTime()) + date.substring(10);
        } catch (Exception e) {
            return date;
        }
    }

    private static double prepayment(double amount) {
        return round(Math.max(100, amount * 0.2));
    }

    private static double total(JsonObject k) {
        return round(d(k, "rentAmount") + d(k, "specialServiceAmount"));
    }

    private static long end(JsonObject k) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s(k, "endDate").substring(0, 10)).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    // ---- shapes ----

    private static JsonArray packages(JsonObject t) {
        JsonArray list = new JsonArray();
        for (int k = 1; k < PACKAGES.length; k++) {
            list.add(o("type", k, "name", PACKAGES[k], "rent", unit(t, k), "bond", VEHICLE_DEPOSIT,
                    "saveCost", round((d(t, "dayPrice") - unit(t, k)) * PACKAGE_DAYS[k])));
        }
        return list;
    }

    private static JsonArray config(JsonObject t) {
        return a(o("name", "能源类型", "value", s(t, "energyType")), o("name", "发动机", "value", s(t, "engine")),
                o("name", "座位数", "value", i(t, "seats") + "座"), o("name", "变速箱", "value", s(t, "gearbox")),
                o("name", "车身结构", "value", s(t, "bodyType")), o("name", "年款", "value", s(t, "year")));
    }

    private static List<JsonObject> characters(Store db, JsonObject car) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : Store.arr(car, "characters")) list.add(Store.find(db.characteristics, "id", id.getAsInt()));
        return list;
    }

    private static JsonArray services(int[] chosen) {
        String[] names = {"送车上门", "清洁服务", "儿童座椅", "舒适套餐", "应急套餐"};
        JsonArray list = new JsonArray();
        for (int k = 0; k < chosen.length; k++) if (chosen[k] == 1) list.add(names[k]);
        return list;
    }

    private static JsonObject merchant(JsonObject car) {
        return o("address", s(car, "address"), "addressLat", d(car, "lat"), "addressLng", d(car, "lng"),
                "headPortrait", "/img/merchant" + i(car, "carId") + ".png", "honorificTitle", "金牌商家", "isRealName", 1);
    }

    private static JsonObject listRow(Store db, JsonObject car) {
        JsonObject t = db.type(i(car, "typeId")), r = db.vehicle(car);
        List<String> menus = new ArrayList<>();
        for (int k = 1; k < PACKAGES.length; k++) menus.add(PACKAGES[k] + " " + money(unit(t, k)) + "元/天");
        r.addProperty("paymentType", "在线支付");
        r.addProperty("registrationDate", s(car, "registrationDate"));
        r.add("rentSetMenuList", a(menus));
        r.addProperty("usedYears", Math.max(1, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - Integer.parseInt(s(car, "registrationDate").substring(0, 4))) + "年");
        r.addProperty("vehicleTakingMode", "到店取车/送车上门");
        r.addProperty("address", s(car, "address"));
        r.add("characterList", a(characters(db, car)));
        return r;
    }

    private static JsonObject listItem(Store db, JsonObject k) {
        JsonObject car = db.car(i(k, "carId"));
        return o("address", s(car, "address"), "beginEndTime", s(k, "beginDate") + " ~ " + s(k, "endDate"), "contractId", i(k, "contractId"),
                "days", String.valueOf(i(k, "days")), "deliveryDate", s(k, "beginDate"), "deliveryTaskId", i(k, "contractId") * 10 + 1,
                "returnTaskId", i(k, "contractId") * 10 + 2, "deliveryType", i(k, "deliveryType"), "lat", d(car, "lat"), "lng", d(car, "lng"),
                "number", s(k, "contractNumber"), "plateNumber", s(car, "plateNumber"), "returnDate", s(k, "endDate"),
                "specialServiceNumber", Store.arr(k, "serviceList").size(), "status", String.valueOf(i(k, "status")),
                "vehicleDescribe", s(db.type(i(k, "typeId")), "name"), "payPaymentStatus", i(k, "status") == 1 ? 0 : 1,
                "serviceList", k.get("serviceList"));
    }

    /** The contract as both contract-info requests read it. */
    private static JsonObject info(Store db, JsonObject k) {
        JsonObject car = db.car(i(k, "carId")), t = db.type(i(k, "typeId"));
        int st = i(k, "status");
        long left = st == 1 ? Math.max(0, Store.l(k, "created") + PAY_WINDOW - System.currentTimeMillis()) : -1;
        JsonArray labels = new JsonArray();
        for (JsonObject ch : characters(db, car)) labels.add(s(ch, "label"));
        JsonObject r = o("contractId", i(k, "contractId"), "carId", i(car, "carId"), "status", st, "businessStatus", 1,
                "businessCardDto", merchant(car), "endTime", end(k), "deliveryType", i(k, "deliveryType"), "isRenewal", st == 9 ? 1 : 0,
                "firstRentPayStatus", i(k, "firstRentPayStatus"), "imNickname", "商家", "imUsername", s(car, "merchantIm"),
                "days", String.valueOf(i(k, "days")), "handoverAddress", s(k, "handoverAddress"), "handoverAddressLat", d(k, "handoverAddressLat"),
                "handoverAddressLng", d(k, "handoverAddressLng"), "plateNumber", s(car, "plateNumber"), "rentContractRecordList", k.get("records"),
                "rentContractStatusDescribe", o("title", STATES[st], "stateDescribe", STATES[st], "previousStateDescribe", st > 0 ? STATES[st - 1] : "",
                        "nextStateDescribe", st > 0 && st < 15 ? STATES[st + 1] : "", "timeRemaining", left,
                        "timeRemainingDescribe", left > 0 ? "剩余支付时间" : "", "warned", st == 1 ? "超时未支付将自动取消" : ""),
                "timeQuantum", s(k, "beginDate") + " ~ " + s(k, "endDate"), "vehicleBrandType", s(t, "name"), "vehicleCharacteristic", labels,
                "rentContractInfoDto", o("vehicleDepositAmount", money(VEHICLE_DEPOSIT), "violationDepositAmount", money(VIOLATION_DEPOSIT),
                        "rentOrderDtoList", k.get("orders")),
                // the older ContractInfoRequest reads these
                "contractStatus", oldStatus(db, k), "isArrangeCar", st >= 4 ? 1 : 0, "isExceedHour", 0, "name", "商家",
                "presentationId", 0, "renewalBeginDate", s(k, "renewalBeginDate"), "renewalEndDate", k.has("renewalBeginDate") ? s(k, "endDate") : "",
                "voucherId", 0, "addressInfo", o("latitude", d(car, "lat"), "longitude", d(car, "lng"), "pickUpLocation", s(car, "address")),
                "leaseDetail", lease(db, k), "vehiclePublicResponse", db.vehicle(car));
        if (st >= 5) {
            r.add("rentContractInfoDeliveryDto", o("taskId", i(k, "contractId") * 10 + 1, "completionTime", s(k, "beginDate"),
                    "singularNumber", 0, "drivingMileage", String.valueOf(i(car, "mileage")), "energyType", s(t, "energyType").equals("纯电动") ? 2 : 1,
                    "residualEnergy", "90%"));
        }
        if (st >= 12) {
            r.add("rentContractInfoReturnDto", o("taskId", i(k, "contractId") * 10 + 2, "completionTime", s(k, "returnTime"),
                    "exceptionNumber", 0, "newExceptionNumber", 0, "drivingMileage", String.valueOf(i(car, "mileage") + 100)));
        }
        if (st >= 13) {
            r.add("rentContractInfoBillDto", o("isCompensate", compensation(k) > 0 && i(k, "compensatePaid") == 0 ? 1 : 0, "customerRejections", i(k, "customerRejections"),
                    "totalAmount", money(total(k) + d(k, "lateFee")), "refundAmount", money(d(k, "prepayment")), "compensateAmount", money(compensation(k)),
                    "reductionAmount", money(d(k, "reduction")), "overdueReturnAmount", d(k, "lateFee") > 0 ? money(d(k, "lateFee")) : null));
        }
        return r;
    }

    private static JsonObject lease(Store db, JsonObject k) {
        return o("storeAddress", s(db.car(i(k, "carId")), "address"), "expectedBeginDate", s(k, "beginDate"), "expectedEndDate", s(k, "endDate"),
                "expectedUseCarDuration", i(k, "days"), "flag", 0, "returnCarTime", s(k, "returnTime"), "days", String.valueOf(i(k, "days")));
    }

    private static JsonArray costs(JsonObject k) {
        return a(o("title", "租金", "price", money(d(k, "rentAmount"))), o("title", "增值服务", "price", money(d(k, "specialServiceAmount"))),
                o("title", "预付款", "price", money(d(k, "prepayment"))));
    }

    private static JsonArray billItems(JsonObject k) {
        return a(o("title", "逾期还车费", "value", money(d(k, "lateFee"))), o("title", "减免", "value", money(d(k, "reduction"))));
    }

    private static JsonObject detail(Store db, JsonObject k) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : k.getAsJsonArray("orders")) {
            orders.add(o("title", s(e.getAsJsonObject(), "packageType"), "orderId", i(k, "orderId"), "orderNumber", "D" + i(k, "orderId")));
        }
        return o("contractNumber", s(k, "contractNumber"), "contractStatus", oldStatus(db, k), "billPrice", money(total(k) + d(k, "lateFee")),
                "leaseTerm", s(k, "beginDate") + " ~ " + s(k, "endDate"), "payDeposit", money(VEHICLE_DEPOSIT + VIOLATION_DEPOSIT),
                "beginDate", s(k, "beginDate"), "endDate", s(k, "endDate"), "orderInfoList", orders);
    }

    private static JsonObject carAddress(Store db, JsonObject k) {
        JsonObject car = db.car(i(k, "carId")), t = db.type(i(k, "typeId"));
        return o("plateNumber", s(car, "plateNumber"), "manufacturer", s(Store.find(db.brands, "id", i(t, "brandId")), "name"),
                "model", s(t, "name"), "address", s(k, "returnAddress"));
    }

    private static JsonObject bill(Store db, JsonObject k, String number, String type, int term, int payState, String payTime, int category) {
        return o("address", s(db.car(i(k, "carId")), "address"), "billNumber", number, "billType", type, "contractId", i(k, "contractId"),
                "contractNumber", s(k, "contractNumber"), "contractStatus", oldStatus(db, k), "leaseTerm", s(k, "beginDate") + " ~ " + s(k, "endDate"),
                "number", term, "payState", payState, "payTime", payTime, "queryCategory", category, "stateContent", payState == 1 ? "已支付" : "待支付",
                "vehiclePublicResponse", db.vehicle(db.car(i(k, "carId"))));
    }
}
