/*
 * Runs the send-car flow against the server: querying the areas on offer, placing an order,
 * polling order progress on a timer, and cancelling. Each request is built with a Listener that
 * reads the response and treats a status string of "0" as success. The outcome then goes through a
 * private notify method. Area and order results go to the single SendCarCallback; progress and
 * cancel results go to the single SendCarProgressListener. Both hooks are read when the response
 * arrives, and if one is null its result is only logged or dropped. One shared instance comes from
 * getInstance.
 */
package com.telvalin.lease.sendcar;

import android.text.TextUtils;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.api.BookCarForSendRequest;
import com.telvalin.lease.api.CancelBookCarForSendRequest;
import com.telvalin.lease.api.QuerySendCarAreaRequest;
import com.telvalin.lease.api.QuerySendOrderScheduleRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.model.Announcement;
import com.telvalin.lease.model.CarDispatch;
import com.telvalin.lease.model.DispatchItem;
import com.telvalin.lease.model.PhoneInfo;

import java.util.Timer;
import java.util.TimerTask;

public class SendCarManager {
    /**
     * Created by startProgressPolling and cleared by stopProgressPolling. A cancelled
     * java.util.Timer cannot take new tasks, so it is discarded rather than reused.
     */
    private Timer timer;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SendCarManager instance;

    private SendCarCallback callback;

    private SendCarProgressListener progressListener;

    private SendCarManager() {
    }

    public static SendCarManager getInstance() {

        if (instance == null) {
            synchronized (CarLeaseManager.class) {
                if (instance == null) {
                    instance = new SendCarManager();
                }
            }
        }

        return instance;
    }

    /**
     * 获取派车可选地址列表
     */
    public void querySendCarArea() {
        QuerySendCarAreaRequest request = new QuerySendCarAreaRequest(new Listener<CarDispatch>() {
            @Override
            public void onResult(Observable source, CarDispatch info, Result result) {
                // On transport success, the response code field holds the server status. "0" sends
                // the detail on as DeliveryInfo; any other value reaches the callback as that
                // status. A failed result code reaches it as the status "666".
                if (result.getCode() == ResultCode.SUCCESS) {
                    String status = info.getCode();
                    if ("0".equals(status)) {
                        DeliveryInfo data = info.getDetail();
                        notifySendCarArea(data);
                    } else {
                        notifySendCarAreaFail(status, " server error " + status);
                    }
                } else {
                    notifySendCarAreaFail("666", " info error " + result.getCode());
                }
            }
        });

        RequestExecutor.execute(request);
    }

    /**
     * 下单
     */
    public void confirmOrder(long time, int itemId, double lat, double lng, String addr) {

        BookCarForSendRequest request = new BookCarForSendRequest(time, itemId, lng, lat, addr, new Listener<Announcement>() {
            @Override
            public void onResult(Observable source, Announcement info, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    String status = info.getTitle();
                    // Here the response title holds the status. On "0" the amount is stored as the
                    // unit price in CarLeaseManager before the callback fires, and the content is
                    // logged as the assigned order id.
                    if ("0".equals(status)) {
                        float price = info.getAmount();
                        CarLeaseManager.getInstance().setUnitPrice(price);
                        LogUtils.logError("Protocol", "assignOrderId ==>" + info.getContent());
                        notifyConfirmSuccess();
                    } else {
                        notifyConfirmFail(status, " server error " + status);
                    }
                } else {
                    notifyConfirmFail("666", " info error " + result.getCode());
                }
            }
        });

        RequestExecutor.execute(request);
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(SendCarCallback callback) {
        // Replaces any earlier callback. Passing null stops area and order results from being
        // delivered, but failures are still logged.
        this.callback = callback;
    }

    /**
     * 设置派车进度监听器(取消派车，进度查询)
     *
     * @param progressListener 派车进度监听器
     */
    public void setProgressListener(SendCarProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void notifySendCarArea(DeliveryInfo deliveryInfo) {
        if (this.callback != null) {
            this.callback.querySendCarAreaSuccess(deliveryInfo);

        }
        // Logged whether or not a callback is set.
        LogUtils.logError("SendCar", "deliveryInfo :" + deliveryInfo);
    }

    /**
     * Only the status code reaches the callback; the longer message is only logged, and only when
     * it is non-empty.
     */
    private void notifySendCarAreaFail(String status, String msg) {
        if (this.callback != null) {
            this.callback.querySendCarAreaFail(status);

        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.logError("SendCar", "QuerySendCarArea :" + msg);
        }
    }

    private void notifyConfirmSuccess() {
        if (this.callback != null) {
            this.callback.confirmOrderSuccess();
        }
    }

    private void notifyConfirmFail(String status, String msg) {
        if (this.callback != null) {
            this.callback.confirmOrderFail(status);
        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.logError("SendCar", "confirmOrder :" + msg);
        }
    }

    /**
     * 开启定时器定时查询当前订单进度
     *
     * @return 是否开启定时器 true: 开启成功  false：本地没有派车订单ID
     */
    public boolean startProgressPolling() {
        // Stopping first means repeated calls never leave two polling timers running. It also
        // means the null check below always builds a fresh Timer.
        stopProgressPolling();
        boolean isLaunch = false;
        // Polling starts only when a send order id is stored in preferences; otherwise nothing is
        // scheduled and false is returned.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getSendOrderId())) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick sends one progress query. A "0" status hands the spec to the
                    // progress listener, while server and network errors are only logged and
                    // polling goes on.
                    QuerySendOrderScheduleRequest request = new QuerySendOrderScheduleRequest(new Listener<DispatchItem>() {
                        @Override
                        public void onResult(Observable source, DispatchItem info, Result result) {
                            if (result.getCode() == ResultCode.SUCCESS) {
                                String status = info.getCode();
                                if ("0".equals(status)) {
                                    OrderProgressInfo progressInfo = info.getSpec();
                                    notifyProgressChange(progressInfo);
                                } else {
                                    LogUtils.logError("SendCar", "query progress error : status = " + status);
                                }
                            } else {
                                LogUtils.logError("SendCar", "query progress net error :" + result.getMessage());
                            }
                        }
                    });
                    RequestExecutor.execute(request);
                }
            };
            if (timer == null) {
                timer = new Timer();
            }
            LogUtils.logVerbose("getProgressFlushFrequency() = " + AppPreferences.getInstance().getProgressFlushFrequency());
            // The first query runs at once (delay 0), then repeats every stored-frequency
            // milliseconds on the timer's background thread. java.util.Timer throws
            // IllegalArgumentException for a period that is not positive.
            timer.schedule(timerTask, 0, AppPreferences.getInstance().getProgressFlushFrequency());
            isLaunch = true;
        }
        return isLaunch;
    }

    /**
     * 关闭进度定时查询
     */
    public void stopProgressPolling() {
        // Does nothing when no timer exists. Otherwise cancel stops the repeating query task, and
        // nulling the field lets the next start build a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void notifyProgressChange(OrderProgressInfo info) {
        if (this.progressListener != null) {
            this.progressListener.onProgressChange(info);
        }
    }

    /**
     * 取消配、送车
     *
     * @param orderId 订单ID
     */
    public void cancelSendCar(int orderId) {
        CancelBookCarForSendRequest request = new CancelBookCarForSendRequest(orderId, new Listener<PhoneInfo>() {
            @Override
            public void onResult(Observable source, PhoneInfo info, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    String status = info.getNumber();
                    // The number field carries the status here, and the type string is what
                    // reaches cancelSendCarSuccess. A failed result code is reported as "666", as
                    // in the other requests.
                    if ("0".equals(status)) {
                        String msg = info.getType();
                        notifyCancelSuccess(msg);
                    } else {

                        notifyCancelFail(status, " server error " + status);
                    }
                } else {
                    notifyCancelFail("666", " info error " + result.getCode());
                }
            }
        });

        RequestExecutor.execute(request);
    }

    /**
     * Only the status reaches the progress listener; the message is logged when it is non-empty.
     */
    private void notifyCancelFail(String status, String msg) {
        if (this.progressListener != null) {
            this.progressListener.cancelSendCarFail(status);
        }
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.logError("SendCar", "cancelOrder :" + msg);
        }
    }

    private void notifyCancelSuccess(String orderId) {
        if (this.progressListener != null) {
            this.progressListener.cancelSendCarSuccess(orderId);
        }
    }
}
