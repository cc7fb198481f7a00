/*
 * Puts a floating consultation icon in its own application window, which the user can drag and
 * which snaps to the nearer side when released. The constructor adds the window at once and hides
 * it; show and hide only switch visibility, and destory removes the window. onTouchEvent sorts
 * touches: a move beyond a third of the icon size starts a drag that moves the window, and a
 * release without a drag reports a click through OnChatViewClickListener.
 */
package com.telvalin.lease.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;

/**
 * 在线咨询浮动效果试图
 */
public class ChatView extends RelativeLayout {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;

    private WindowManager windowManager;// 窗口管理者
    private WindowManager.LayoutParams wmParams;// 窗口的布局样式

    private int screenHeight;// 屏幕高度
    private int screenWidth;// 屏幕宽度
    private int dpi;// 悬浮图标的边长

    private float mTouchStartX;// 相对自身原点
    private float mTouchStartY;
    private float x;// 相对于屏幕
    private float y;

    private OnChatViewClickListener onTouch;

    private boolean isScroll;// 标识是否发生移动，防止与click冲突

    public ChatView(Activity context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chat_view, this);

        setBackgroundResource(R.mipmap.online_consultation_icon);

        // 获取WindowManager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Side length of the square window in pixels, from YCKUtils.dpToPx(57). It also sets the
        // drag threshold and the right-edge x.
        dpi = YCKUtils.dpToPx(57.0F);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // 设置LayoutParams(全局变量）相关参数
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗显示的停靠位置为左侧置顶
        // The window is not focusable, so it does not take key focus from the activity beneath it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.width = dpi;
        wmParams.height = dpi;

        // Subtraction binds tighter than the shift, so this is (screenHeight - dpi) / 2, which
        // centres the icon vertically. A 1920 px screen with a 171 px icon gives y = 874.
        wmParams.y = screenHeight - dpi >> 1;

        windowManager.addView(this, wmParams);
        hide();
    }

    private void autoView() {
        int[] local = new int[2];
        getLocationOnScreen(local);
        // Compares the icon's left edge with the left edge it would have if centred. On a 1080 px
        // wide screen with a 171 px icon the cut-off is 540 - 85 = 455, so a left edge at 400
        // snaps to x = 0 and one at 500 snaps to 909.
        if (local[0] < screenWidth / 2 - getWidth() / 2) {
            updateViewPosition(LEFT);
        } else {
            updateViewPosition(RIGHT);
        }

    }

    private int dpi(int densityDpi) {
        if (densityDpi <= 120) {
            return 36;
        } else if (densityDpi <= 160) {
            return 48;
        } else if (densityDpi <= 240) {
            return 72;
        } else if (densityDpi <= 320) {
            return 96;
        }
        return 108;
    }

    /**
     * 更新窗口图标位置
     */
    private void updateViewPosition() {
        // Keeps the finger at the same offset inside the icon as at ACTION_DOWN. The icon is also
        // raised by a twenty-fifth of the screen height, which is 76 px on a 1920 px screen.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);
        windowManager.updateViewLayout(this, wmParams);
    }

    /**
     * 指定更新到哪个位置
     * 
     * @param where LEFT,RIGHT,TOP,BUTTOM
     */
    private void updateViewPosition(int where) {
        switch (where) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                wmParams.x = screenWidth - dpi;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - dpi;
                break;
            default:
                break;
        }

        windowManager.updateViewLayout(this, wmParams);
    }

    public void destory() {
        hide();
        windowManager.removeViewImmediate(this);
    }

    /**
     * 隐藏此试图
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started, every move updates the window. Before that, the
                // distance is measured in view coordinates from the down point, and a 171 px icon
                // needs more than 57 px.
                if (isScroll) {
                    updateViewPosition();
                } else if (Math.abs(mTouchStartX - event.getX()) > dpi / 3
                        || Math.abs(mTouchStartY - event.getY()) > dpi / 3) {
                    updateViewPosition();
                } else {
                    break;
                }
                isScroll = true;
                break;
            case MotionEvent.ACTION_UP:
                if (isScroll) {
                    autoView();
                } else if (onTouch != null) {
                    onTouch.onClick();
                }
                isScroll = false;

                // Offsets are reset so that the next gesture starts from its own ACTION_DOWN.
                mTouchStartY = mTouchStartX = 0;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setOnTouch(OnChatViewClickListener onTouch) {
        this.onTouch = onTouch;
    }

    /**
     * 显示此试图
     * 
     * @param isRightAlign 是否居右显示
     */
    public void show(boolean isRightAlign) {
        // A view that is already shown stays where it is. Otherwise the icon keeps its last x,
        // unless isRightAlign moves it to the right edge.
        if (isShown())
            return;
        if (isRightAlign) {
            updateViewPosition(RIGHT);
        }
        setVisibility(View.VISIBLE);
    }

    public interface OnChatViewClickListener {
        void onClick();
    }
}
