/*
 * Keeps the shared state of the current car lease and drives its server calls: booking,
 * cancelling, unlocking, remote commands, checkout, nearby-car and return-area queries, order
 * detail, and two timers that poll order status and running cost. Each request is built with a
 * Listener and handed to RequestExecutor. Each reply is checked twice, first the transport Result
 * code and then a "0" status string inside the model, before fields are copied and a listener is
 * told. Order and car ids live in AppPreferences. Booking, unlocking and the order query write
 * them, and checkout, cancel, remote control and cost polling read them, so one of the writers
 * must have stored an id before those calls have one to send. Listeners set through the setters
 * are single slots, so a new one replaces the last.
 */
package com.telvalin.lease.controller;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.api.CancelCarBookingRequest;
import com.telvalin.lease.api.CarBookingRequest;
import com.telvalin.lease.api.CarParkingRequest;
import com.telvalin.lease.api.CheckoutRequest;
import com.telvalin.lease.api.OrderInfoRequest;
import com.telvalin.lease.api.RealTimeCostRequest;
import com.telvalin.lease.api.RemoteControlRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.api.ReturnAreasRequest;
import com.telvalin.lease.network.api.UnlockDoorRequest;
import com.telvalin.lease.api.UserOrderStatusRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.Account;
import com.telvalin.lease.model.Attachment;
import com.telvalin.lease.model.BrandModel;
import com.telvalin.lease.model.Booking;
import com.telvalin.lease.model.Catalog;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.CarList;
import com.telvalin.lease.model.CarLocation;
import com.telvalin.lease.model.Comment;
import com.telvalin.lease.model.Coupon;
import com.telvalin.lease.model.Notice;
import com.telvalin.lease.model.Reservation;
import com.telvalin.lease.model.ServiceArea;
import com.telvalin.lease.model.Trip;
import com.telvalin.lease.model.TripRecord;
import com.telvalin.lease.network.model.UnlockDoorInfo;
import com.telvalin.lease.model.VehicleRecord;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CarLeaseManager {
    /**
     * Written once under the class lock in getInstance; volatile so that other threads see a fully
     * built instance once the reference is set.
     */
    private static volatile CarLeaseManager INSTANCE = null;
    public boolean isUpdatingOrder = false;
    private int reserveMinutes;
    /**
     * These are in-memory copies and are separate from the order id in AppPreferences that the
     * requests send; orderId here is set only from checkout replies, order detail or setOrderId.
     */
    private String orderId, parkingLot, phoneNumber, unlockTime, lockTime, returnArea, reserveDeadline;
    private CarInfo currentOrder;
    /**
     * Filled from the booking reply in reserveCar; startTime is also overwritten by each
     * successful order query and by setStartTime.
     */
    private long startTime;
    private long duration;
    private String pickupTime;
    /**
     * Set by each successful order query and passed to the status callback as its endTime
     * argument.
     */
    public String returnTime;
    private float unitPrice;
    private float startPrice;
    /**
     * Both are set only by a successful order query and stay at their defaults until one arrives.
     */
    private long notificationTime;
    private String notificationMessage;
    /**
     * Single slot: setReserveCallback replaces any earlier listener, and with none set, reserve
     * results are only logged.
     */
    private ReserveCarCallback reserveCallback;
    /**
     * Set on checkout success, by an order query whose status is "6", or through setCheckoutInfo.
     */
    private VehicleRecord checkoutInfo;
    private RemoteControlCallback remoteControlCallback;
    /**
     * Holds the list from the last successful return-area query; the callback gets this same
     * reference.
     */
    private ArrayList<ServiceArea> returnAreas;

    //定时器
    private Timer orderTimer;
    /**
     * Rebuilt on each startUpdateOrderInfo call.
     */
    private TimerTask orderTimerTask;
    /**
     * Null when no cost polling runs; startCostQuery creates it and stopCostQuery cancels and
     * nulls it.
     */
    private Timer costTimer;
    public boolean isLocked = false;

    /**
     * Last non-null cost detail from a cost reply; a reply without one keeps the previous value.
     */
    private CarLocation costDetail;
    //查询费用间隔
    private int costIntervalSeconds = 60;
    //停止请求订单信息，安全的停止订单定时器
    private boolean orderUpdateStopped = false;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private CarLeaseManager() {}

    /**
     * 单例模式，返回CarLeaseManager实例
     */
    public static CarLeaseManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (CarLeaseManager.INSTANCE == null) {
            synchronized (CarLeaseManager.class) {
                if (CarLeaseManager.INSTANCE == null) {
                    CarLeaseManager.INSTANCE = new CarLeaseManager();
                }
            }
        }
        return CarLeaseManager.INSTANCE;
    }

    /**
     * 通知费率变化
     */
    private void notifyCostPriceChange(Coupon costInfo) {
        // Cost notices go through the remote-control listener, so with none set the new cost is
        // dropped.
        if (remoteControlCallback != null) {
            remoteControlCallback.onCostPriceChange(costInfo);
        }
    }

    /**
     * 订车失败监听
     */
    private void notifyReserveCarFail(String error, String msg) {
        // Only the error code reaches the listener; msg is for the log and is skipped when empty.
        if (reserveCallback != null) {
            reserveCallback.onReserveCarFail(error);
        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.logError("UCar", "reserveCar :" + msg);
        }
    }

    /**
     * 还车失败监听
     */
    private void notifyCheckOutFail(String error, String msg) {
        // The listener is told when set; the log line is written only when msg is non-empty.
        if (remoteControlCallback != null) {
            remoteControlCallback.onCheckOutFail(error);
        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.logError("UCar", "CheckoutFail :" + error);
        }
    }

    /**
     * 取消订车失败监听
     */
    private void notifyCancelReserveCarFail(String error, String msg) {
        // The size-based failure in cancelReserveCar passes an empty msg, so it reaches the
        // listener without a log line.
        if (remoteControlCallback != null) {
            remoteControlCallback.cancelReserveCarFail(error);
        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.logError("UCar", "CancelReserveCarFail :" + msg);
        }
    }

    /**
     * 远程控制车操作error监听
     */
    private void notifyRemoteControlFail(String controlType, String error) {
        // error must be non-null, because it is compared with equals below.
        if (remoteControlCallback != null) {
            remoteControlCallback.onRemoteControlFail(controlType, error);
        }
        // Four server codes get a named label in the log and any other code is logged as it is;
        // the listener gets the raw code either way.
        if (error.equals("1001")) {
            LogUtils
                    .logError("UCar", "RemoteControlFail order = " + controlType + " error = REMOTE_ORDER_STATUS_INVALID" + error);
        } else if (error.equals("1002")) {
            LogUtils.logError("UCar", "RemoteControlFail order = " + controlType + " error = REMOTE_ORDER_STATUS_ERROR" + error);
        } else if (error.equals("1019")) {
			LogUtils.logError("UCar", "RemoteControlFail order = " + controlType + " error = REMOTE_ORDER_STATUS_RENTALING" + error);
        } else if (error.equals("1020")) {
            LogUtils.logError("UCar", "RemoteControlFail order = " + controlType + " error = REMOTE_ORDER_STATUS_RUNNING" + error);
        } else {
            LogUtils.logError("UCar", "RemoteControlFail order = " + controlType + " error " + error);
        }
    }

    /**
     * 还车成功监听
     */
    private void notifyCheckOutSuccess(String result) {
        if (remoteControlCallback != null) {
            remoteControlCallback.onCheckOutSuccess(result);
        }
        LogUtils.logError("UCar", "CheckoutSuccess !!!");
    }

    /**
     * 取消订车成功监听
     */
    private void notifyCancelReserveCarSuccess(String orderId) {
        if (remoteControlCallback != null) {
            remoteControlCallback.cancelReserveCarSuccess(orderId);
        }
        // Logs the ids held in AppPreferences, not the in-memory fields.
        LogUtils.logError("UCar", "CancelReserveCar success car id = " + AppPreferences.getInstance()
                .getCarId() + " phoneNumber = " + AppPreferences.getInstance().getPhoneNumber());
    }

    /**
     * 远程控制车操作success监听
     */
    private void notifyRemoteControlSuccess(String controlType) {
        if (remoteControlCallback != null) {
            remoteControlCallback.onRemoteControlSuccess(controlType);
        }
        LogUtils.logError("UCar", "RemoteControlSuccess :" + controlType);
    }

    /**
     * 预约车成功监听
     */
    private void notifyReserveCarSuccess() {
        if (reserveCallback != null) {
            reserveCallback.onReserveCarSuccess();
        }
        LogUtils.logError("UCar", "reserveCar success car id = " + AppPreferences.getInstance()
                .getCarId() + " phoneNumber = " + AppPreferences.getInstance().getPhoneNumber
                () + " orderID = " + AppPreferences.getInstance().getOrderId());
    }

    /**
     * 请求接口 还车
     */
    public void checkOut(double latitude, double longitude) {
        // Without a stored order id nothing is sent and no listener is told.
        String orderId = AppPreferences.getInstance().getOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            CheckoutRequest mCheckOutRequest = new CheckoutRequest(orderId,
                    latitude, longitude, new Listener<Account>() {

                @Override
                public void onResult(Observable arg0, Account checkout, Result resultInfo) {
                    // A transport failure is reported as "666"; a reply whose status string is not
                    // "0" passes that string on as the error.
                    if (resultInfo.getCode() == ResultCode.SUCCESS) {
                        String code = checkout.getName();
                        if (code.equals("0")) {
                            // The fields of the generic Account model carry checkout data: the
                            // share title, content and URL, the questionnaire and the two pay
                            // URLs are stored, and only then is success reported.
                            CarLeaseManager.this.orderId = checkout.getCity();
                            CarLeaseManager.this.parkingLot = checkout.getDistrict();
                            CarLeaseManager.this.phoneNumber = checkout.getStreet();
                            CarLeaseManager.this.unlockTime = checkout.getZipCode();
                            CarLeaseManager.this.lockTime = checkout.getEmail();
                            CarLeaseManager.this.returnArea = checkout.getRemark();
                            CarLeaseManager.this.notifyCheckOutSuccess(checkout.getPhone());
                            // checkoutInfo is assigned after the listener runs, so getCheckoutInfo
                            // called inside onCheckOutSuccess still returns the earlier record.
                            CarLeaseManager.this.checkoutInfo = checkout.getLocation();
                        } else {
                            CarLeaseManager.this.notifyCheckOutFail(code, " checkout not support");
                        }
                    } else {
                        CarLeaseManager.this.notifyCheckOutFail("666", "net error");
                    }
                }
            });
            RequestExecutor.execute(mCheckOutRequest);
        }
    }

    /**
     * Same request as checkOut, but results go only to the given callback. No callback fires when
     * there is no stored order id.
     */
    public void checkOutWithCallback(double latitude, double longitude, final CheckoutCallback
            checkoutCallback) {
        // A missing order id means no request is sent and the callback is never called.
        String orderId = AppPreferences.getInstance().getOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            CheckoutRequest mCheckOutRequest = new CheckoutRequest(orderId,
                    latitude, longitude, new Listener<Account>() {

                @Override
                public void onResult(Observable arg0, Account checkout, Result resultInfo) {
                    if (resultInfo.getCode() == ResultCode.SUCCESS) {
                        String code = checkout.getName();
                        if (code.equals("0")) {
                            CarLeaseManager.this.orderId = checkout.getCity();
                            CarLeaseManager.this.parkingLot = checkout.getDistrict();
                            CarLeaseManager.this.phoneNumber = checkout.getStreet();
                            CarLeaseManager.this.unlockTime = checkout.getZipCode();
                            CarLeaseManager.this.lockTime = checkout.getEmail();
                            CarLeaseManager.this.returnArea = checkout.getRemark();
                            // As in checkOut, checkoutInfo is set only after this callback
                            // returns.
                            checkoutCallback.onCheckOutSuccess(checkout.getPhone());
                            CarLeaseManager.this.checkoutInfo = checkout.getLocation();
                        } else {
                            checkoutCallback.onCheckOutFail(code);
                        }
                    } else {
                        // A transport failure collapses to "666" with no further detail.
                        checkoutCallback.onCheckOutFail("666");
                    }
                }
            });
            RequestExecutor.execute(mCheckOutRequest);
        }
    }

    /**
     * 设置单价
     */
    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * 请求接口 订车
     */
    public void reserveCar(final int carId) {
        // A negative id fails at once with "777" and sends no request; zero passes this check.
        if (carId < 0) {
            notifyReserveCarFail("777", "ERROR_WRONG_CAR_ID");
            return;
        }
        LogUtils.logError("UCar", "reserveCar start carId = " + carId);
        CarBookingRequest mCarBookingRequest = new CarBookingRequest(carId,
                new Listener<BrandModel>() {

                    @Override
                    public void onResult(Observable arg0, BrandModel bookingInfos,
                                         Result resultInfo) {
                        if (resultInfo.getCode() == ResultCode.SUCCESS) {
                            String error = bookingInfos.getBrand();
                            // The brand field carries the server status string; anything but "0"
                            // is passed on as the failure code.
                            if (error.equals("0")) {
                                Trip info = bookingInfos.getModel();

                                // The booking fields are copied from the Trip only when a model
                                // is present.
                                if (info != null) {
                                    startTime = info.getStartTime();
                                    // startTime holds the booking countdown and the end time the
                                    // auto-charging countdown, so duration is their difference.
                                    duration = startTime - info.getEndTime();
                                    pickupTime = info.getRemark();
                                    reserveMinutes = info.getSeatCount();
                                    setUnitPrice(info.getPrice());
                                    setReserveDeadline(info.getDestination());
                                }

                                // The fields above are already overwritten at this point, even
                                // when this check fails, so a rejected booking still replaces
                                // startTime, duration and prices. Only status 0 stores the car and
                                // order ids that later calls depend on.
                                if (info != null && info.getStatus() == 0) {
                                    AppPreferences.getInstance().setCarId(carId);
                                    // The order id comes from the trip's driver field and replaces
                                    // any stored one.
                                    AppPreferences.getInstance().setOrderId(info.getDriver());
                                    CarLeaseManager.this.notifyReserveCarSuccess();
                                } else {
                                    // This path reports the trip status as the failure code, or
                                    // "666" when the reply carries no trip model.
                                    CarLeaseManager.this.notifyReserveCarFail(info != null ? String.valueOf(info.getStatus()) : "666", "yu ding shi bai");
                                }
                            } else {
                                CarLeaseManager.this.notifyReserveCarFail(error, " server error " + error);
                            }
                        } else {
                            CarLeaseManager.this.notifyReserveCarFail("666", " info error " + resultInfo
                                    .getCode());
                        }
                    }
                });
        RequestExecutor.execute(mCarBookingRequest);
    }

    /**
     * 设置订单的开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 请求接口 根据地点搜索车
     */
    public void queryCars(final LatLng point, final QueryCarsCallback callback) {
        // A null point fails at once with "777" on the calling thread; callback must be non-null
        // on every path.
        if (point == null) {
            callback.onQueryCarsFail("777");
        } else {
            CarParkingRequest mCarNearbyRequest = new CarParkingRequest(
                    point.latitude, point.longitude, 10, new Listener<CarList>() {

                @Override
                public void onResult(Observable arg0, CarList carsList,
                                     Result resultInfo) {
                    LogUtils.logVerbose("getParkingcars ResultInfo :" + resultInfo.getCode());
                    if (resultInfo.getCode().equals(ResultCode.SUCCESS)) {
                        // A title other than "0" is reported as "666", unlike the other queries,
                        // which pass the server code on.
                        if (carsList.getTitle().equals("0")) {
                            callback.onQueryCarsSuccess(carsList.getCars(), carsList.getLocations());
                        } else {
                            callback.onQueryCarsFail("666");
                        }
                    } else {
                        callback.onQueryCarsFail("666");
                    }
                }
            });
            RequestExecutor.execute(mCarNearbyRequest);
        }
    }

    /**
     * 设置当前租赁信息
     */
    public void setCheckoutInfo(VehicleRecord info) {
        this.checkoutInfo = info;
    }

    /**
     * 设置当前租赁车的信息
     */
    public void setCurrentOrder(CarInfo currentOrder) {
        this.currentOrder = currentOrder;
    }

    /**
     * 设置遥控车操作接口监听
     */
    public void setRemoteControlCallback(RemoteControlCallback mRemoteControlCallback) {
        this.remoteControlCallback = mRemoteControlCallback;
    }

    /**
     * 请求当前订单信息
     */
    public void queryOrderInfo(final QueryReserveCarInfoCallback callback) {
        LogUtils.logError("UCar", "queryOrderInfo start!");
        // Both a stored phone number and a token are required. Without them nothing is sent and
        // the callback is never called, so a polling tick just does nothing.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getPhoneNumber()) && !TextUtils.isEmpty(AppPreferences.getInstance().getToken())) {
            UserOrderStatusRequest mUserCarOrderRequest = new UserOrderStatusRequest(new Listener<Reservation>() {

                @Override
                public void onResult(Observable arg0, Reservation obj, Result resultInfo) {
                    if (resultInfo.getCode() == ResultCode.SUCCESS) {
                        String error = obj.getOrderId();
                        // An empty status is treated as a failure and passed to the callback as it
                        // is.
                        if (!TextUtils.isEmpty(error) && error.equals("0")) {
                            // Each success overwrites the stored order id with the server's value,
                            // replacing what booking or unlocking stored.
                            String orderId = obj.getReturnPlace();
                            AppPreferences.getInstance().setOrderId(orderId);
                            CarInfo carInfo = obj.getVehicle();
                            if (carInfo != null) {
                                AppPreferences.getInstance().setCarId(carInfo.getCarId());
                            }
                            // Set even when the reply has no vehicle, so getCurrentOrder may
                            // return null afterwards.
                            CarLeaseManager.this.currentOrder = carInfo;
                            String orderStatus = obj.getPickupPlace();
                            // Status "3" resets the stored car id to -1, which makes remoteControl
                            // refuse to send; status "6" also keeps the reply's record as
                            // checkoutInfo.
                            if (orderStatus.equals("3")) {
                                AppPreferences.getInstance().setCarId(-1);
                            }
                            if (orderStatus.equals("6")) {
                                CarLeaseManager.this.checkoutInfo = obj.getRecord();
                            }
                            // This replaces the startTime from reserveCar; the callback below
                            // receives this value and returnTime.
                            CarLeaseManager.this.startTime = obj.getStartTime();
                            CarLeaseManager.this.setLockTime(obj.getContactEmail());
                            CarLeaseManager.this.setReturnArea(obj.getMemo());
                            CarLeaseManager.this.returnTime = obj.getCustomerPhone();
                            CarLeaseManager.this.startPrice = obj.getPrice();
                            CarLeaseManager.this.notificationTime = obj.getEndTime();
                            CarLeaseManager.this.notificationMessage = obj.getRemark();
                            // callback may be null, as it can be when the polling timer was
                            // started with none.
                            if (callback != null) {
                                callback.onQueryReserveCarInfoSuccess(carInfo, orderStatus, startTime, returnTime);
                            }
                            LogUtils.logError("UCar", "QueryReserveCarInfoSuccess");
                        } else {
                            if (callback != null) {
                                callback.onQueryReserveCarInfoFail(error);
                            }
                            LogUtils.logError("UCar", "QueryReserveCarInfoFail : " + error);
                        }
                    } else {
                        if (callback != null) {
                            callback.onQueryReserveCarInfoFail("666");
                        }
                        LogUtils.logError("UCar", "QueryReserveCarInfoFail : " + resultInfo.getMessage());
                    }
                }
            });

            RequestExecutor.execute(mUserCarOrderRequest);
        }
    }

    /**
     * 请求接口 查询还车区域
     */
    public void queryReturnAreas(final QueryReturnAreaCallback queryReturnAreaCallback) {
        LogUtils.logVerbose("queryReturnAreas start !!");
        // queryReturnAreaCallback must be non-null, because every result path calls it.
        ReturnAreasRequest mQueryServiceAreaInfoRequest = new ReturnAreasRequest(
                new Listener<Catalog>() {
                    @Override
                    public void onResult(Observable arg0, Catalog info, Result result) {
                        // A status other than "0" is passed to the callback as the failure code.
                        if (ResultCode.SUCCESS.equals(result.getCode())) {
                            String error = info.getName();
                            if (error.equals("0")) {
                                CarLeaseManager.this.returnAreas = info.getItems();
                                queryReturnAreaCallback.onQueryReturnAreaSuccess(CarLeaseManager
                                        .this.returnAreas);
                            } else {
                                queryReturnAreaCallback.onQueryReturnAreaFail(error);
                            }
                        } else {
                            queryReturnAreaCallback.onQueryReturnAreaFail("666");
                        }
                    }
                });

        RequestExecutor.execute(mQueryServiceAreaInfoRequest);

    }

    /**
     * 增加预订回调接口
     */
    public void setReserveCallback(ReserveCarCallback callback) {
        this.reserveCallback = callback;
    }

    /**
     * 移除预订回调接口
     */
    public void removeReserveCallback() {
        this.reserveCallback = null;
    }

    /**
     * 设置订单id
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 根据订单号查询订单详情
     */
    public void queryOrderDetail(String mOrderId, final OrderDetailCallback callback) {
        // A null or empty id fails at once with "param error" and sends no request.
        if (TextUtils.isEmpty(mOrderId)) {
            callback.onOrderDetailFail("param error");
        } else {
            OrderInfoRequest mOrderDetailRequest = new OrderInfoRequest(mOrderId,new Listener<Comment>() {
                        @Override
                        public void onResult(Observable arg0, Comment info, Result resultInfo) {
                            if (resultInfo.getCode().equals(ResultCode.SUCCESS)) {
                                String error = info.getText();
                                if (error.equals("0")) {
                                    TripRecord orderDetail = info.getAuthor();
                                    // Order id, parking lot, phone and unlock time are copied
                                    // before the callback, so getters called inside
                                    // onOrderDetailSuccess already see them.
                                    CarLeaseManager.this.setOrderId(orderDetail.getAddress());
                                    CarLeaseManager.this.setParkingLot(orderDetail.getPlate());
                                    CarLeaseManager.this.setPhoneNumber(orderDetail.getModel());
                                    CarLeaseManager.this.setUnlockTime(orderDetail.getColor());
                                    callback.onOrderDetailSuccess(orderDetail);
                                } else {
                                    callback.onOrderDetailFail(error);
                                }
                            } else {
                                callback.onOrderDetailFail("net error");
                            }
                        }
                    });
            RequestExecutor.execute(mOrderDetailRequest);
        }
    }

    /**
     * 更新订单信息
     */
    public void startUpdateOrderInfo(final QueryReserveCarInfoCallback callback) {
        LogUtils.logError("updateOrderInfo", "startUpdateOrderInfo");
        // Clears the stop flag and cancels any running timer, so a second call restarts polling
        // instead of stacking a second timer.
        orderUpdateStopped = false;
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }
        // Each tick checks the flag first; when it is set, the task cancels the timer from its own
        // thread instead of querying.
        orderTimerTask = new TimerTask() {

            @Override
            public void run() {

                if (orderUpdateStopped) {
                    //cancel timer.
                    if (orderTimer != null) {
                        orderTimer.cancel();
                        orderTimer = null;
                    }
                } else {
                    CarLeaseManager.this.queryOrderInfo(callback);
                }

            }

        };
        // orderTimer was nulled above, so every call gets a fresh Timer; a cancelled Timer cannot
        // take new tasks.
        if(orderTimer == null){
        	orderTimer = new Timer();
        }
        // 立即开始，每10秒查询一次订单信息
        orderTimer.schedule(orderTimerTask, 0, 10000);
    }

    /**
     * 设置停车场信息
     */
    public void setParkingLot(String parkingLot) {
        this.parkingLot = parkingLot;
    }

    /**
     * 移除遥控车操作接口监听
     */
    public void removeRemoteControlCallback() {
        this.remoteControlCallback = null;
    }

    /**
     * 请求接口 开门
     */
    public void unlockDoor(final int carId) {
        String phone = AppPreferences.getInstance().getPhoneNumber();
        // Requires a positive car id and a stored phone number; otherwise the listener gets "param
        // error" without a request.
        if (carId > 0 && !TextUtils.isEmpty(phone)) {
            UnlockDoorRequest mUnlockDoorRequest = new UnlockDoorRequest(carId, phone, new Listener<UnlockDoorInfo>() {
                @Override
                public void onResult(Observable arg0, UnlockDoorInfo info, Result resultInfo) {
                    if (resultInfo.getCode() == ResultCode.SUCCESS) {
                        String error = info.getCode();
                        // On success the reply's order id and this carId are stored, which lets
                        // remoteControl, checkout and cost polling send them afterwards.
                        if (error.equals("0")) {
                            String orderId = info.getOrderId();
                            AppPreferences.getInstance().setOrderId(orderId);
                            AppPreferences.getInstance().setCarId(carId);
                            CarLeaseManager.this.notifyRemoteControlSuccess("UnlockDoor");
                        } else {
                            CarLeaseManager.this.notifyRemoteControlFail("UnlockDoor", error);
                        }
                    } else {
                        CarLeaseManager.this.notifyRemoteControlFail("UnlockDoor", "net error");
                    }
                }
            });
            RequestExecutor.execute(mUnlockDoorRequest);
        } else {
            notifyRemoteControlFail("UnlockDoor", "param error");
        }
    }

    /**
     * 设置电话号信息
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 请求接口 远程控制车辆（如鸣笛、开门）
     */
    public void remoteControl(final String controlType) {
        String orderId = AppPreferences.getInstance().getOrderId();
        int carId = AppPreferences.getInstance().getCarId();

        // A positive stored car id is required, and an order id as well except for "Whistle". For
        // example, with car id 12 and no order id, "Whistle" is sent but "UnlockDoor" fails
        // locally with a message naming both values.
        if (carId > 0 && (!TextUtils.isEmpty(orderId) || controlType.equals("Whistle"))) {


            RemoteControlRequest mRemoteControlRequest = new RemoteControlRequest(controlType, carId, orderId,new Listener<Notice>() {
                @Override
                public void onResult(Observable arg0, Notice notice, Result resultInfo) {
                    if (resultInfo.getCode() == ResultCode.SUCCESS) {
                        String error = notice.getTitle();
                        if (error.equals("0")) {
                            // Only a successful "UnlockDoor" may change the cost interval, and
                            // only to a positive count. startCostQuery reads it when it next
                            // starts, so a running cost timer keeps its old period.
                            if (controlType.equals("UnlockDoor")) {
                                int count = notice.getCount();
                                if (count > 0) {
                                    CarLeaseManager.this.costIntervalSeconds = count;
                                }
                            }
                            CarLeaseManager.this.notifyRemoteControlSuccess(controlType);

                        } else {
                            CarLeaseManager.this.notifyRemoteControlFail(controlType, error);

                        }
                    } else {
                        // The transport message is passed as the error; it must be non-null for
                        // notifyRemoteControlFail.
                        CarLeaseManager.this.notifyRemoteControlFail(controlType, resultInfo.getMessage());
                    }
                }
            });
            RequestExecutor.execute(mRemoteControlRequest);
        } else {
            notifyRemoteControlFail(controlType, " error : orderId = " + orderId + " carId = " + carId);
        }
    }

    /**
     * 鸣笛
     */
    public void whistle(final int carId) {
        // Uses the given carId and an empty order id, and reads nothing from AppPreferences.
        if (carId > 0) {
            RemoteControlRequest mRemoteControlRequest = new RemoteControlRequest("Whistle", carId, "",new Listener<Notice>() {
                @Override
                public void onResult(Observable arg0, Notice notice, Result resultInfo) {
                    if (resultInfo.getCode() == ResultCode.SUCCESS) {
                        String error = notice.getTitle();
                        if (error.equals("0")) {
                            CarLeaseManager.this.notifyRemoteControlSuccess("Whistle");
                        } else {
                            CarLeaseManager.this.notifyRemoteControlFail("Whistle", error);
                        }
                    } else {
                        CarLeaseManager.this.notifyRemoteControlFail("Whistle", resultInfo.getMessage());
                    }
                }
            });
            RequestExecutor.execute(mRemoteControlRequest);
        } else {
            notifyRemoteControlFail("Whistle", " error  carId = " + carId);
        }
    }

    /**
     * 获得订单id
     */
    public String getOrderId(){
        // Returns the in-memory id, not the one in AppPreferences that requests send.
        return this.orderId;
    }

    /**
     * 设置取车时间
     */
    public void setUnlockTime(String unlockTime) {
        this.unlockTime = unlockTime;
    }

    /**
     * 获得停车场信息
     */
    public String getParkingLot(){
        return this.parkingLot ;
    }

    /**
     * 获得当前租赁界面的信息
     */
    public CarInfo getCurrentOrder() {
        return this.currentOrder;
    }

    /**
     * 获得电话号信息
     */
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * 查询取车时间
     */
    public String getUnlockTime() {
        return this.unlockTime;
    }

    /**
     * 设置预计还车时间
     */
    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    /**
     * 查询预计还车时间
     */
    public String getLockTime() {
        return this.lockTime;
    }

    /**
     * 获得订单的开始时间
     */
    public long getStartTime() {
        return this.startTime;
    }

    /**
     * 查询租车时长
     */
    public long getDuration() {
        // Set only by a booking reply; zero until one arrives.
        return duration;
    }

    /**
     * 起步价
     */
    public float getStartPrice() {
        // Set only by a successful order query.
        return startPrice;
    }

    /**
     * Remaining time from which the auto-charging notice shows, and its text.
     */
    public long getNotificationTime() {
        return notificationTime;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    /**
     * 查询租车单价
     */
    public float getUnitPrice() {
        return this.unitPrice;
    }

    /**
     * 设置还车区域
     */
    public void setReturnArea(String returnArea) {
        this.returnArea = returnArea;
    }

    /**
     * 设置预订到期时间
     */
    public void setReserveDeadline(String reserveDeadline) {
        this.reserveDeadline = reserveDeadline;
    }

    /**
     * 查询预订到期时间
     */
    public String getReserveDeadline() {
        return this.reserveDeadline;
    }

    /**
     * 查询取车时间
     */
    public String getPickupTime() {
        return this.pickupTime;
    }

    /**
     * 预计取车时间
     */
    public int getReserveMinutes() {
        return this.reserveMinutes;
    }

    /**
     * 取消预约车
     */
    public void cancelReserveCar(){
        // With no stored order id the listener gets "777" and no request is sent.
        String orderId = AppPreferences.getInstance().getOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            LogUtils.logError("UCar", "cancelReserveCar start orderId = " + orderId);
            CancelCarBookingRequest mCancelCarBookingRequest = new CancelCarBookingRequest(orderId,
                    new Listener<Attachment>() {

                        @Override
                        public void onResult(Observable arg0, Attachment info, Result resultInfo) {
                            if (resultInfo.getCode() == ResultCode.SUCCESS) {
                                String error = info.getName();
                                if (error.equals("0")) {
                                    // A "0" status is not enough: size must also be 0. Any other
                                    // size is reported as its decimal text, so a size of 2 becomes
                                    // "2".
                                    int size = info.getSize();
                                    if (size == 0) {
                                        String msg = info.getUrl();
                                        // The listener gets the reply's url field as its orderId
                                        // argument; the stored car id is then reset to -1 and the
                                        // stored order id is left as it is.
                                        CarLeaseManager.this.notifyCancelReserveCarSuccess(msg);
                                        AppPreferences.getInstance().setCarId(-1);
                                    } else {
                                        CarLeaseManager.this.notifyCancelReserveCarFail(""+size, "");
                                    }
                                } else {
                                    CarLeaseManager.this.notifyCancelReserveCarFail(error, error);
                                }
                            } else {
                                CarLeaseManager.this.notifyCancelReserveCarFail("666", "lian wang cuo wu" + resultInfo.getMessage());
                            }
                        }
                    });
            RequestExecutor.execute(mCancelCarBookingRequest);
        } else {
            notifyCancelReserveCarFail("777", "order id wrong :" + orderId);
        }
    }

    /**
     * 定时请求实时费用
     */
    public boolean startCostQuery() {
        // Stops any running cost timer first so that only one polls at a time; returns false, with
        // polling stopped, when no order id is stored.
        stopCostQuery();
        // Read once here; a later change in AppPreferences reaches the task only when
        // startCostQuery is called again.
        final String orderId = AppPreferences.getInstance().getOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            TimerTask costTimerTask = new TimerTask() {
                @Override
                public void run() {
                    RealTimeCostRequest mRealTimeCostRequest = new RealTimeCostRequest(
                            orderId, new Listener<Booking>() {

                        @Override
                        public void onResult(Observable arg0, Booking result,
                                             Result resultInfo) {
                            if (resultInfo.getCode() == ResultCode.SUCCESS) {
                                String error = result.getBookingNo();
                                if (error.equals("0")) {
                                    Coupon costPrice = result.getCoupon();
                                    CarLocation costDetail = result.getContact();
                                    // A missing detail keeps the previous one, but the price
                                    // notice below is sent either way.
                                    if (costDetail != null) {
                                        CarLeaseManager.this.costDetail = costDetail;
                                    }
                                    CarLeaseManager.this.notifyCostPriceChange(costPrice);
                                } else {
                                    LogUtils.logError("UCar", "query cost info server error :" + error);
                                }
                            } else {
                                LogUtils.logError("UCar", "query cost info net error :" + resultInfo.getMessage());
                            }
                        }
                    });
                    RequestExecutor.execute(mRealTimeCostRequest);
                }
            };
            // stopCostQuery above nulled costTimer, so each start creates a new Timer.
            if (costTimer == null) {
                //开启定时查询实时价格
                costTimer = new Timer();
            }
            // Period in milliseconds: with the default 60 seconds it is 60 * 1000 = 60000, and the
            // first run starts at once.
            costTimer.schedule(costTimerTask, 0, this.costIntervalSeconds * 1000);
            return true;
        }
        return false;
    }

    public CarLocation getCostDetail() {
        return costDetail;
    }

    /**
     * 停止请求费用接口的timer
     */
    public void stopCostQuery() {
        // Timer.cancel stops further runs but does not interrupt a run already in progress.
        if (costTimer != null) {
            costTimer.cancel();
            costTimer = null;
        }
    }

    /**
     * 请求还车返回对象
     */
    public VehicleRecord getCheckoutInfo() {
        return this.checkoutInfo;
    }

    /**
     * Cancels the timer directly without setting orderUpdateStopped; the next startUpdateOrderInfo
     * builds a new one.
     */
    public void stopOrderUpdate() {
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }
    }
}
