/*
 * Process-wide singleton that tracks the signed-in user's account state and shows the
 * account-related alert dialogs. updateUserInfo sends a user-info request for the stored phone
 * number. On a successful reply it copies fields of the returned CarSpec into status, auth level,
 * state and the verified flag, then notifies listeners. startUpdateTimer repeats that request
 * every minute until stopUpdateTimer is called. setUserState keeps the derived flags in step with
 * the state, and each dialog helper builds and shows an AlertDialog on the given context.
 */
package com.telvalin.lease.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.api.UserInfoRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Request;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.model.CarEntry;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.record.peccancy.PeccancyListActivity;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UserManager {

    private final String tag = "UserManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static UserManager instance;

    private UserManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private Dialog peccancyDialog;

    /**
     * Receivers of every update result; addUserInfoChangeListener keeps at most one entry here at
     * a time.
     */
    private ArrayList<UserInfoUpdateListener> listeners = new ArrayList<>();


    /**
     * Task and timer driving the periodic refresh; both are replaced on each startUpdateTimer call
     * that finds a token.
     */
    private TimerTask updateTask;
    private Timer updateTimer;

    private Request updateRequest;

    private int userStatus;

    /**
     * Passes the same CarSpec to each listener in registration order.
     */
    private void notifyUserInfoUpdateSuccess(CarSpec carSpec) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onUserInfoUpdateSuccess(carSpec);
        }
    }

    /**
     * Besides the request callback, this is also called directly when not logged in, which runs on
     * the timer thread during a periodic refresh.
     */
    private void notifyUserInfoUpdateFail(String message) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onUserInfoUpdateFail(message);
        }
    }

    private AlertDialog blackListDialog;

    private int authLevel;
    private int userState;

    /**
     * These flags are derived from userState by updateStateFlags on every setUserState call.
     */
    private boolean needsRefresh = false;
    private boolean isBlocked = false;
    private boolean isWaitingRetry = false;
    /**
     * True only when the last successful update reported gears equal to 1; failed updates leave it
     * unchanged.
     */
    private boolean verified = false;

    /**
     * State 0 clears all three flags; state 1 unblocks and sets needsRefresh to the opposite of
     * isWaitingRetry, so with isWaitingRetry false it becomes true; state 2 sets isBlocked but
     * leaves the others as they were; any other value changes nothing. Example: state 2 then 0
     * ends with isBlocked false, while 2 then 5 keeps it true.
     */
    private void updateStateFlags() {
        switch (userState) {
            case 0:
                needsRefresh = false;
                isWaitingRetry = false;
                isBlocked = false;
                break;
            case 1:
                isBlocked = false;
                if (isWaitingRetry) {
                    needsRefresh = false;
                } else {
                    needsRefresh = true;
                }
                break;
            case 2:
                isBlocked = true;
                break;
            default:
                break;
        }
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void showPeccancyDialog(final Activity context){
        // A new reminder is built only if none exists yet or the previous one is no longer
        // showing, so repeated calls never stack dialogs. It cannot be cancelled, so the details
        // button is the only way to close it.
        if (peccancyDialog == null || !peccancyDialog.isShowing()) {
            peccancyDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.peccancy_remind_dialog_title)
                    .setMessage(R.string.peccancy_remind_dialog_message)
                    .setPositiveButton(R.string.peccancy_remind_dialog_detail_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(context, PeccancyListActivity.class));
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }


    /** Reservation refused with code 1060 (MainActivity). */
    public void showRestrictionDialog(Context context) {
        // Not stored, so repeated calls stack separate dialogs; the confirm button has no listener
        // and just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.common_remind_title)
                .setMessage(R.string.restriction_dialog_message)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    public void showAuditingDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.main_auditing_dialog_title)
                .setMessage(R.string.main_auditing_dialog_message)
                .setPositiveButton(R.string.main_auditing_dialog_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Replaces rather than appends: earlier listeners are dropped, so only the most recently added
     * one receives results.
     */
    public void addUserInfoChangeListener(UserInfoUpdateListener listener) {
        LogUtils.logError(tag, "addUserInfoChangeListener : " + listener);
        listeners.clear();
        listeners.add(listener);
    }

    public void showBlackListDialog(final BaseActivity context) {

        // Same single-dialog guard as the peccancy reminder; being non-cancellable, the user must
        // either call service or leave the app.
        if (blackListDialog == null || !blackListDialog.isShowing()) {

            blackListDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.black_list_dialog_title)
                    .setMessage(R.string.black_list_dialog_message)
                    .setPositiveButton(R.string.black_list_dialog_positive_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.callService();
                        }
                    })
                    .setNegativeButton(R.string.black_list_dialog_negative_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses first, then finishes every activity tracked by
                            // YCKApplication and finally the given activity itself.
                            if (blackListDialog != null) {
                                blackListDialog.dismiss();
                            }
                            YCKApplication.finishAll();
                            context.finish();
                        }
                    }).setCancelable(false).show();
        }
    }

    public void updateUserInfo() {
        // Without a token the listeners are told at once with a fixed message and no request is
        // sent.
        if (!isLoggedIn()) {
            notifyUserInfoUpdateFail("un Login");
            LogUtils.logError(tag, "updateUserInfo cancel ! unLogin");
            return;
        }

        // The request is keyed by the stored phone number and kept in updateRequest, overwriting
        // any earlier one.
        updateRequest = new UserInfoRequest(AppPreferences.getInstance().getPhoneNumber(), new Listener<CarEntry>() {
            @Override
            public void onResult(final Observable observable, final CarEntry carEntry, final Result result) {
                if (result.getCode().equals(ResultCode.SUCCESS)) {

                    final String plate = carEntry.getPlate();
                    // A success code alone is not enough: the entry's plate must equal "0" for the
                    // CarSpec to be applied; any other plate string goes to listeners as the
                    // failure message.
                    if (plate.equals("0")) {

                        CarSpec carSpec = carEntry.getSpec();
                        // CarSpec fields are reused as account fields: year becomes userStatus,
                        // seats authLevel, and doors userState, which also recomputes the flags.
                        setUserStatus(carSpec.getYear());
                        setAuthLevel(carSpec.getSeats());
                        setUserState(carSpec.getDoors());

                        int status = carSpec.getGears();
                        if (status == 1) {
                            verified = true;
                        } else {
                            verified = false;
                        }

                        notifyUserInfoUpdateSuccess(carSpec);
                        LogUtils.logError(tag, "updateUserInfo success! userCurrentStatue = " + userStatus);
                    } else {
                        notifyUserInfoUpdateFail(plate);
                        LogUtils.logError(tag, "updateUserInfo fail! + " + plate);
                    }
                } else {
                    // A non-success result code sends a fixed literal to listeners as the failure
                    // message.
                    notifyUserInfoUpdateFail("666");
                    LogUtils.logError(tag, "updateUserInfo fail!");
                }
            }
        });
        RequestExecutor.execute(updateRequest);
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public void showUnAuditDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.common_remind_title)
                .setMessage(R.string.main_un_audit_dialog_message)
                .setPositiveButton(R.string.main_un_audit_dialog_ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, AuthenticationActivity.class));
                    }
                })
                .create()
                .show();
    }

    public void removeUserInfoChangeListener(UserInfoUpdateListener listener) {
        // Removing a listener that is not registered leaves the list unchanged.
        LogUtils.logError(tag, "clearUserInfoChangeListener : " + listener);
        listeners.remove(listener);
    }

    public void showDepositingDialog(final BaseActivity context) {
        // Unlike the blacklist dialog this one is cancellable and not stored, so each call shows a
        // new dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.common_remind_title)
                .setMessage(R.string.main_depositing_dialog_message)
                .setPositiveButton(R.string.main_depositing_dialog_ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.callService();
                    }
                })
                .create()
                .show();
    }

    public void startUpdateTimer() {
        // Without a token no timer is started, and a timer already running is left as it is.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getToken())) {
            LogUtils.logError("PayOrderActivity", "UpdateUserInfo end token null");
        } else {
            LogUtils.logError("PayOrderActivity", "start updateUserInfo!");
            // Cancelling the old timer first keeps a single refresh loop; without it, a second
            // start would run two timers and double the requests.
            if (updateTimer != null) {
                updateTimer.cancel();
                updateTimer = null;
            }

            updateTask = new TimerTask() {
                @Override
                public void run() {
                    updateUserInfo();
                }
            };

            if (updateTimer == null) {
                updateTimer = new Timer();
            }
            // The first run is immediate, then every 60 * 1000 = 60000 ms, on the Timer's own
            // background thread rather than the main thread.
            updateTimer.schedule(updateTask, 0, 60 * 1000);
        }
    }

    public void setUserState(int userState) {
        // Flags are recomputed on every set, even when the value is unchanged.
        this.userState = userState;
        updateStateFlags();
    }

    public void stopUpdateTimer() {
        // A second call finds updateTimer null and does nothing; a request already sent is not
        // cancelled.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }


    public boolean isVerified() {
        return verified;
    }

    /**
     * startUpdateTimer and the request read the token from the other AppPreferences class in
     * com.telvalin.lease, so a token present in one but not the other makes the two checks
     * disagree.
     */
    public boolean isLoggedIn() {
        // Login is judged only by a non-empty token in the telvalin AppPreferences.
        return !TextUtils.isEmpty(com.telvalin.lease.telvalin.AppPreferences.getInstance().getToken());
    }


}
