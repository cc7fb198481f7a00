/*
 * Base activity that, on creation, sets the layout from getLayoutId, binds views with ButterKnife,
 * sets up a three-slot action bar (LEFT, TITLE, RIGHT), and then calls initView and initData in
 * that order. By default the left slot gets a back icon and finishes the activity when clicked.
 * Subclasses change any slot through the setActionbar helpers, which look the view up by slot and
 * do nothing if the slot has no view. Each touch-down is also checked against the focused
 * EditText, and a touch outside it hides the soft keyboard.
 */
package com.telvalin.lease.yck.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.b.ActionBarView;
import com.telvalin.lease.telvalin.activity.BaseActivity;

public abstract class NewBaseActivity extends BaseActivity implements View.OnClickListener, ActionBarView {
    public final String TAG = getClass().getSimpleName();
    protected static final int LEFT = 0;
    protected static final int TITLE = 1;
    protected static final int RIGHT = 2;
    @BindView(R.id.mTvLeft)
    protected TextView titleLeft;
    @BindView(R.id.mTvRight)
    protected TextView titleRight;
    @BindView(R.id.mTvTitle)
    protected TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView here, so whatever content view exists is what
        // ButterKnife searches next.
        if (getLayoutId() != 0)
            setContentView(getLayoutId());
        // Binding must come after setContentView, because it looks the annotated views up in the
        // current content.
        ButterKnife.bind(this);
        // The default action bar runs before initView, so a subclass can replace the back icon or
        // text there and its change wins.
        initActionbarView();
        initView();
        initData();
    }

    public void initActionbarView() {
        setActionbarDrawable(LEFT, R.mipmap.title_back_button_icon);
        if (titleLeft != null) {
            titleLeft.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left slot is handled and other clicks are ignored; a subclass that overrides
        // onClick drops this back behaviour unless it calls super.
        switch (v.getId()) {
            case R.id.mTvLeft:
                finish();
                break;
        }
    }

    protected void setActionbarText(int pos, String text) {
        TextView view = getView(pos);
        if (view != null) view.setText(text);
    }

    /**
     * Sets the icon beside the left or right text; a resId of 0 passes null and so removes the
     * icon.
     */
    protected void setActionbarDrawable(int pos, int resId) {
        // the title has no drawable
        if (pos == TITLE) {
            return;
        }
        TextView view = getView(pos);
        if (view != null) {
            Drawable drawable = null;
            if (resId != 0) {
                drawable = getResources().getDrawable(resId);
                // setCompoundDrawables draws nothing without bounds, so the intrinsic minimum size
                // is set first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            if (pos == LEFT) {
                view.setCompoundDrawables(drawable, null, null, null);
            } else if (pos == RIGHT){
                view.setCompoundDrawables(null, null, drawable, null);
            }
        }

    }

    protected void setActionbarTextColor(int pos, int color) {
        TextView view = getView(pos);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    protected void setActionbarTextSize(int pos, int size) {
        TextView view = getView(pos);
        if (view != null) {
            view.setTextSize(size);
        }
    }

    /**
     * Returns null for any value other than LEFT, TITLE or RIGHT, which is why every caller checks
     * for null.
     */
    private TextView getView(int pos) {
        TextView view = null;
        switch (pos) {
            case LEFT:
                view = titleLeft;
                break;
            case RIGHT:
                view = titleRight;
                break;
            case TITLE:
                view = title;
                break;
        }
        return view;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its window
     * rectangle; the comparisons are strict, so with left 100 and width 200 a touch at x = 300
     * counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
