/*
 * Builds the app's main-screen dialogs from one shared instance. Most create methods build an
 * AlertDialog, keep it in a field and return it without showing it, so the caller must call
 * show(). Four of them return null when their previous dialog is still showing. The show methods
 * build and display their dialog themselves. Several buttons end the whole app through
 * YCKApplication.finishAll before finishing the given activity.
 */
package com.telvalin.lease.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.model.Option;
import com.telvalin.lease.record.peccancy.PeccancyListActivity;
import com.telvalin.lease.sendcar.CameraChangeListener;
import com.telvalin.lease.sendcar.DeliveryInfo;
import com.telvalin.lease.view.SendCarTimePickerView;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainDialogUtil {
    //静态实例
    private static volatile MainDialogUtil instance;
    private final String TAG = "MainDialogUtil";
    /**
     * Each dialog field holds the last dialog of its kind; the create methods test it with
     * isShowing and the button handlers dismiss it.
     */
    private AlertDialog forceUpdateDialog;
    private AlertDialog nonForceUpdateDialog;
    private AlertDialog blackListDialog;
    private AlertDialog peccancyRemindDialog;
    private AlertDialog peccancyRemindDialogSecond;//防止连续弹
    private AlertDialog cancelServiceDialog;
    private AlertDialog listDialog;
    /**
     * Package-private so that CancelDialogClickListener can dismiss it; no method in this class
     * assigns it.
     */
    AlertDialog pendingDialog;
    private MainDialogUtil() {
    }

    /**
     * Double-checked locking over the volatile field gives one shared instance.
     */
    public static MainDialogUtil getInstance() {
        if (instance == null) {
            synchronized (MainDialogUtil.class) {
                if (instance == null) {
                    instance = new MainDialogUtil();
                }
            }
        }
        return instance;

    }

    /**
     * Starts an ACTION_VIEW intent for the parsed URL from the given activity, so an app that
     * handles that URL opens it.
     */
    private void openUrl(Activity context, String downloadUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        context.startActivity(intent);

    }

    /**
     * 违章提醒
     */
    public AlertDialog createPeccancyRemindDialog(final Activity context) {
        // A null return means a reminder is already on screen, so callers must check for null
        // before calling show().
        if (peccancyRemindDialog != null && peccancyRemindDialog.isShowing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.peccancy_remind_dialog_title);
        builder.setMessage(R.string.peccancy_remind_dialog_message);

        builder.setPositiveButton(R.string.peccancy_remind_dialog_detail_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // AlertDialog closes itself after a positive click, so this handler only needs to
                // start PeccancyListActivity.
                context.startActivity(new Intent(context, PeccancyListActivity.class));
            }
        });
        builder.setNegativeButton(R.string.peccancy_remind_dialog_goon_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //点击继续,关闭Dialog
                dialogInterface.dismiss();
            }
        });
        // Stored so the next call can detect that this reminder is still showing.
        peccancyRemindDialog = builder.create();

        return peccancyRemindDialog;
    }

    /**
     * 服务取消提示
     */
    public AlertDialog createCancelServiceDialog(Activity activity, String message) {
        // Follows the same null-when-showing rule as the reminder; the caller supplies the
        // message, and the only button closes the dialog.
        if (cancelServiceDialog != null && cancelServiceDialog.isShowing()) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.send_car_service_cancel_dialog_title);
        builder.setMessage(message);

        builder.setNegativeButton(R.string.reserved_hint_dialog_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        cancelServiceDialog = builder.create();

        return cancelServiceDialog;
    }

    /**
     * 强制更新
     */
    public AlertDialog createForceUpdateDialog(Activity context, String message, String downloadUrl) {
        // There is no isShowing check here, so each call replaces forceUpdateDialog with a new
        // dialog.
        LogUtils.logError(TAG, "show force update dialog , message = " + message + " , downloadUrl = " + downloadUrl);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = context.getLayoutInflater().inflate(R.layout.force_update_dialog, null);
        TextView messageText = (TextView) view.findViewById(R.id.message_text);
        // The layout's btn_ok and btn_cancel are wired below; only the cancel label differs
        // between the two update variants.
        messageText.setText(message);
        ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the stored dialog, opens the download URL, and then closes every
                // activity, so the app does not stay usable without updating.
                if (forceUpdateDialog != null) {
                    forceUpdateDialog.dismiss();
                }
                openUrl(context, downloadUrl);
                YCKApplication.finishAll();
                context.finish();
            }
        });
        Button button = (Button) view.findViewById(R.id.btn_cancel);
        button.setText(context.getString(R.string.force_update_dialog_cancel_button));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining also shuts the app down; with setCancelable(false) below, back presses
                // and outside taps cannot close the dialog, which leaves only these two buttons.
                if (forceUpdateDialog != null) {
                    forceUpdateDialog.dismiss();
                }
                YCKApplication.finishAll();
                context.finish();
            }
        });
        builder.setView(view);
        builder.setCancelable(false);
        forceUpdateDialog = builder.create();
        return forceUpdateDialog;
    }

    /**
     * 非强制更新, 带着noticeId
     */
    public AlertDialog createForceUpdateDialogWithNotice(Activity context, int noticeId, String message,  String downloadUrl) {
        // In this optional-update variant, noticeId is saved to AppPreferences as soon as the
        // dialog is built, whether or not it is ever shown or answered.
        LogUtils.logError("MainDialogUtil", "show force update dialog , message = " + message + " , downloadUrl = " + downloadUrl + " , noticeId = " + noticeId);
        AppPreferences.getInstance().setNoticeId(noticeId);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = context.getLayoutInflater().inflate(R.layout.force_update_dialog, null);
        TextView messageText = (TextView) view.findViewById(R.id.message_text);
        messageText.setText(message);
        ((Button)view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nonForceUpdateDialog != null){
                    nonForceUpdateDialog.dismiss();
                }
                // Unlike the forced dialog, the app keeps running after the URL is opened.
                openUrl(context, downloadUrl);
            }
        });
        Button button = (Button)view.findViewById(R.id.btn_cancel);
        button.setText(context.getString(R.string.non_force_update_dialog_cancel_button));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nonForceUpdateDialog != null){
                    nonForceUpdateDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        // Cancelable by default, so a back press closes it just as the cancel button does.
        nonForceUpdateDialog = builder.create();
        return nonForceUpdateDialog;
    }

    /**
     * 获取黑名单用户等的控件
     */
    public AlertDialog createBlackListDialog(final BaseActivity context) {
        // Returns null when a blacklist dialog is already showing.
        if (blackListDialog != null && blackListDialog.isShowing()) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.black_list_dialog_title);
        builder.setMessage(R.string.black_list_dialog_message);
        builder.setPositiveButton(R.string.black_list_dialog_positive_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Calls the activity's callService; AlertDialog closes after this button, while
                // the negative button instead ends the app.
                context.callService();
            }
        });
        builder.setNegativeButton(R.string.black_list_dialog_negative_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(blackListDialog != null){
                    blackListDialog.dismiss();
                }
                YCKApplication.finishAll();
                context.finish();
            }
        });
        // Back presses and outside taps are ignored, so the user must choose one of the two
        // buttons.
        builder.setCancelable(false);

        blackListDialog = builder.create();

        return blackListDialog;
    }

    public AlertDialog createListDialog(final Activity activity, ArrayList<Option> options){
        return listDialog;
    }

    public void showSendCarTimePicker(Context context, DeliveryInfo sendCarTime, CameraChangeListener sendCarSelectListener) {
        // A null DeliveryInfo shows nothing and never calls the listener.
        if (sendCarTime != null) {
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            final SendCarTimePickerView sendCarTimePickerView = new SendCarTimePickerView(context);
            sendCarTimePickerView.findViewById(R.id.time_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, the listener receives the availability, display text and
                    // selected time from the picker, and then the sheet closes; closing the sheet
                    // any other way reports nothing.
                    sendCarSelectListener.onTimeChange(
                            sendCarTimePickerView.isTimeAvailable(),
                            sendCarTimePickerView.getSelectTimeText(),
                            sendCarTimePickerView.getSelectTime());
                    dialog.dismiss();
                }
            });
            // The picker is filled from DeliveryInfo's status and time window before it is set as
            // content and shown.
            sendCarTimePickerView.setData(sendCarTime.getStatus(), sendCarTime.getStartTime(), sendCarTime.getEndTime(), sendCarTime.getDeadline());
            dialog.setContentView(sendCarTimePickerView);
            dialog.show();
        }
    }

    /**
     * 违章提醒
     */
    public AlertDialog createPeccancyRemindDialogSecond(final Activity context) {
        // Second reminder variant: it returns null when already showing, has no negative button
        // and cannot be cancelled.
        if (peccancyRemindDialogSecond != null && peccancyRemindDialogSecond.isShowing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.peccancy_remind_dialog_title);
        builder.setMessage(R.string.peccancy_remind_dialog_message);

        builder.setPositiveButton(R.string.peccancy_remind_dialog_detail_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // Looks up mShowing on the dialog class's direct superclass and sets it to
                    // false; any exception is printed, and the activity below is started anyway.
                    Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.set(dialogInterface, false);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                context.startActivity(new Intent(context, PeccancyListActivity.class));
            }
        });
        builder.setCancelable(false);
        peccancyRemindDialogSecond = builder.create();

        return peccancyRemindDialogSecond;
    }

    public void showSendCarAreaError(Activity activity) {
        // Built and shown in one step with no reference kept, so repeated calls can stack several
        // copies; the empty handler relies on AlertDialog closing itself after the click.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.send_car_area_error_dialog_title)
                .setMessage(R.string.send_car_area_error_dialog_message)
                .setPositiveButton(R.string.main_send_car_home_dialog_ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    public void showSendCarTimeError(Activity activity) {
        // Same pattern as the area error, with its own title, message and button text.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.send_car_time_error_dialog_title)
                .setMessage(R.string.send_car_time_error_dialog_message)
                .setPositiveButton(R.string.common_make_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
    }



}
