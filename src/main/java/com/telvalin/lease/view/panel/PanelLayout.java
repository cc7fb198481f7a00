/*
 * Keeps the second child, the panel, in one of three states, each mapped to a vertical
 * translation: 0 when expanded, the panel height less the peek height when collapsed, and anchored
 * in between. onLayout reapplies the current state's translation, and setState animates to a new
 * one and notifies listeners. Touch handling moves the panel with the finger once a drag that
 * began on it passes the touch slop, then settles on the nearest state on release. Listeners
 * receive both onPanelSlide forms with the same offset.
 */
package com.telvalin.lease.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Sliding-up panel. The first child is the main content, the second the panel at the bottom,
 * which shows PEEK_DP when collapsed, half the layout when anchored and all of itself when
 * expanded. It is dragged with the finger and settles on the nearest state.
 */
public class PanelLayout extends FrameLayout {

    private static final int PEEK_DP = 80;

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED
    }

    public interface PanelSlideListener {
        /** offset 0 when collapsed, 1 when expanded */
        void onPanelSlide(float panelOffset);

        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PanelState state = PanelState.COLLAPSED;
    private boolean touchEnabled = true;
    private OnClickListener fadeOnClickListener;
    /**
     * These are the finger y and panel translation at ACTION_DOWN; drags are measured from them.
     */
    private float downY, downTranslation;
    private boolean dragging, downOnPanel;

    public PanelLayout(Context context) {
        this(context, null);
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    /**
     * Called on a tap above the panel while it is not collapsed.
     */
    public void setFadeOnClickListener(OnClickListener listener) {
        this.fadeOnClickListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setState(PanelState newState) {
        View panel = getPanel();
        PanelState previous = state;
        state = newState;
        // The state is stored even without a panel, so onLayout can apply it once one exists.
        if (panel != null) {
            panel.animate().translationY(translationOf(newState)).setDuration(250).start();
            // Listeners get the target offset at once, not the intermediate values while the 250
            // ms animation runs.
            notifySlide(panel, offsetOf(translationOf(newState)));
            if (previous != newState) {
                for (PanelSlideListener listener : listeners) {
                    listener.onPanelStateChanged(panel, previous, newState);
                }
            }
        }
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private float collapsedTranslation() {
        View panel = getPanel();
        float peek = PEEK_DP * getResources().getDisplayMetrics().density;
        // Example: density 3 makes the peek 240 px, so a 1200 px panel is collapsed at 960. A
        // panel no taller than the peek gets 0.
        return Math.max(0, panel.getHeight() - peek);
    }

    private float translationOf(PanelState s) {
        View panel = getPanel();
        switch (s) {
            case EXPANDED:
                return 0;
            case ANCHORED:
                // The anchored panel shows half the layout height: a 1600 px layout and a 1200 px
                // panel give 400, clamped between the expanded and collapsed translations.
                return Math.max(0, Math.min(collapsedTranslation(), panel.getHeight() - getHeight() / 2f));
            default:
                return collapsedTranslation();
        }
    }

    private float offsetOf(float translation) {
        float collapsed = collapsedTranslation();
        // Maps a translation to 0 when collapsed and 1 when expanded, so 400 of 960 gives about
        // 0.58. A collapsed translation of 0 returns 1 rather than dividing by zero.
        return collapsed == 0 ? 1 : 1 - translation / collapsed;
    }

    private void notifySlide(View panel, float offset) {
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel, offset);
            listener.onPanelSlide(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getPanel();
        // Skipped while dragging, so a layout pass cannot pull the panel away from the finger.
        if (panel != null && !dragging) {
            panel.setTranslationY(translationOf(state));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downTranslation = panel.getTranslationY();
                // The panel's visible top is its laid-out top plus its current translation.
                downOnPanel = ev.getY() >= panel.getTop() + panel.getTranslationY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Taking over the gesture needs touch enabled, a start on the panel and vertical
                // travel beyond the slop. After that, the moves come to onTouchEvent.
                dragging = touchEnabled && downOnPanel && Math.abs(ev.getY() - downY) > touchSlop;
                return dragging;
            case MotionEvent.ACTION_UP:
                // A tap above a panel that is not collapsed goes to the fade listener and is
                // consumed.
                if (!downOnPanel && state != PanelState.COLLAPSED && fadeOnClickListener != null
                        && Math.abs(ev.getY() - downY) <= touchSlop) {
                    fadeOnClickListener.onClick(this);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        // Events that no child consumed arrive here without passing through interception, so the
        // same drag and tap checks run here too.
        if (panel != null && !dragging && ev.getAction() != MotionEvent.ACTION_DOWN) {
            onInterceptTouchEvent(ev);
        }
        if (panel == null || !dragging) {
            // Returning true for a down event when a panel exists keeps the rest of the gesture
            // coming to this view.
            return super.onTouchEvent(ev) || (panel != null && ev.getAction() == MotionEvent.ACTION_DOWN);
        }
        // The panel follows the finger from its down translation, clamped between expanded and
        // collapsed: 960 moved up 300 px gives 660.
        float translation = Math.max(0, Math.min(collapsedTranslation(), downTranslation + ev.getY() - downY));
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            panel.setTranslationY(translation);
            notifySlide(panel, offsetOf(translation));
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            PanelState nearest = PanelState.COLLAPSED;
            // Only a strictly closer state replaces the pick, which starts at COLLAPSED, so a tie
            // keeps the earlier pick. With 960 collapsed and 400 anchored, 660 lies 660, 300 and
            // 260 from EXPANDED, COLLAPSED and ANCHORED, so ANCHORED wins.
            for (PanelState s : PanelState.values()) {
                if (Math.abs(translationOf(s) - translation) < Math.abs(translationOf(nearest) - translation)) {
                    nearest = s;
                }
            }
            setState(nearest);
        }
        return true;
    }
}
