/*
 * Fetches the booking and order state for the stored phone number and builds a Reservation. The
 * status goes into orderId. Everything else is read only when the status is "0" and a
 * "userBookCar" object is present. The parse also updates AppPreferences. Each such reply sets
 * either the progress or the price refresh interval, and in one case also the send order id. The
 * values of isBook and orderType choose which Reservation fields get the order id and whether a
 * trip summary is added.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.Reservation;
import com.telvalin.lease.model.VehicleRecord;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserOrderStatusRequest extends BaseRequest<Reservation>{

    public UserOrderStatusRequest(Listener<Reservation> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject object) {
        Reservation reservation = new Reservation();
        String status = getString(object, "status", "");
        reservation.setOrderId(status);
        if (status.equals("0")) {
            // The request sends the stored token as the Authorization header and builds no
            // Reservation details when "userBookCar" is missing.
            JSONObject node = getJsonObject(object, "userBookCar", null);
            if (node != null) {
                // bookTime is stored as the driver name.
                reservation.setDriverName(getString(node, "bookTime", ""));

                // The car block uses other defaults than the car list: -1 for the coordinates, and
                // 0 for the prices, which become the text "0.0".
                JSONObject item = getJsonObject(node, "carParkingInfo", null);
                if (item != null) {
                    CarInfo  carInfo = new CarInfo();

                    carInfo.setAddress(getString(item, "address", ""));
                    carInfo.setBrand(getString(item, "brand", ""));
                    carInfo.setCarId(getInt(item, "carId", -1));
                    carInfo.setDistance(getString(item, "distance", ""));
                    carInfo.setLng(getDouble(item, "lng", -1));
                    carInfo.setLat(getDouble(item, "lat", -1));
                    carInfo.setModel(getString(item, "model", ""));
                    carInfo.setPictureUrl(getString(item, "picture", ""));
                    carInfo.setPlatNumber(getString(item, "plateNumber", ""));
                    carInfo.setSeatNumber(getString(item, "seatNumber", ""));
                    carInfo.setSnNumber(getString(item, "sn", ""));
                    carInfo.setXkm(getString(item, "xkm", ""));

                    carInfo.setKmPrice(getDouble(item, "perkm", 0) + "");
                    carInfo.setTimePrice(getDouble(item, "permin", 0) + "");

                    reservation.setVehicle(carInfo);
                }

                // The countdown goes to startTime, -1 when absent.
                reservation.setStartTime(getLong(node, "countdown", -1));

                // isBook stays a string with default "-1". It is stored as pickupPlace and
                // compared with "6" and "7".
                String isBook = getString(node, "isBook", "-1");
                reservation.setPickupPlace(isBook);

                // orderType 3 with isBook "7" uses the progress refresh interval and the send order id
                String orderId = getString(node, "orderId", "");
                int orderType = getInt(node, "orderType", -1);
                reservation.setStatus(orderType);
                // flushFrequency is multiplied by 1000L as a long, so the default 10 becomes 10000
                // and 15 becomes 15000. Only one of the two intervals is updated per reply.
                int newFrequency = getInt(node, "flushFrequency", 10);
                if (orderType == 3 && "7".equals(isBook)) {
                    AppPreferences.getInstance().setProgressFlushFrequency(newFrequency * 1000L);
                } else {
                    AppPreferences.getInstance().setPriceFlushFrequency(newFrequency * 1000L);
                }
                // autoChargingCountdown goes to endTime and autoChargingNotice to remark, with 0
                // and "" as defaults.
                reservation.setEndTime(getLong(node, "autoChargingCountdown", 0));

                reservation.setRemark(getString(node, "autoChargingNotice", ""));

                // isBook "6" adds a summary record: the orderId as name, type fixed at -1, mileage
                // to seats, fee to distance, costTime to time, perkm to cost, permin to score.
                if(isBook.equals("6")){
                    VehicleRecord vehicleRecord = new VehicleRecord();
                    vehicleRecord.setName(orderId);
                    vehicleRecord.setType(-1);
                    vehicleRecord.setSeats(getInt(node, "mileage", 0));
                    vehicleRecord.setDistance(getFloat(node, "fee", 0));
                    vehicleRecord.setTime(getLong(node, "costTime", 0));
                    vehicleRecord.setCost(getFloat(node, "perkm", 0));
                    vehicleRecord.setScore(getFloat(node, "permin", 0));
                    reservation.setRecord(vehicleRecord);
                }

                // The order id goes to customerName and AppPreferences in the orderType 3 and
                // isBook "7" case, and to returnPlace in every other case; only one of the two is
                // set.
                if (orderType == 3 && "7".equals(isBook)) {
                    AppPreferences.getInstance().setSendOrderId(orderId);
                    reservation.setCustomerName(orderId);
                } else {
                    reservation.setReturnPlace(orderId);
                }

                // cancelNotice goes to customerPhone, prePaymentUrl to contactEmail,
                // alreadyPaidUrl to memo and startingPriceAmount to price.
                reservation.setCustomerPhone(getString(node, "cancelNotice", ""));
                reservation.setContactEmail(getString(node, "prePaymentUrl", ""));

                reservation.setMemo(getString(node, "alreadyPaidUrl", ""));

                reservation.setPrice(getFloat(node, "startingPriceAmount", 0));

            }
        }
        response = reservation;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/userOrderStatus";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // The phone number comes from AppPreferences, so it must be stored before this request is
        // built.
        params.put("phoneNum", AppPreferences.getInstance().getPhoneNumber());
        return params;
    }

}
