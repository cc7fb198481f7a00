/*
 * Binds the case-information views of one screen, looked up either from an activity or from a
 * view, and sets them up as editable or read-only according to the state number given at
 * construction. State 0 keeps the time and location texts tappable and makes the two drive options
 * act as a pair in which at most one box is checked. Any other state hides the drive options,
 * shows the car-state text and the tip, and removes the drawables from the time and location
 * texts. State 2 also reveals the check-case text. Callers construct the holder and then call
 * initDisplay, which finishes by running initDriveOptions.
 */
package com.telvalin.lease.yck.module;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.activity.NewBaseActivity;

public class CaseInfoHolder {
    /**
     * Fixed at construction and read by both init methods: 0 selects the editable setup, any other
     * value the read-only one, and 2 adds the check-case text on top of that.
     */
    private int state;
    private TextView caseTypeText, happenTimeText, happenLocationText, tipText, carStateText, checkCaseText;
    private LinearLayout canDriveLayout, noDriveLayout;
    private CheckBox canDriveCheck, noDriveCheck;

    /**
     * Looks up every view from the activity's content view, so all ten ids must exist in the
     * layout the activity has set, or the matching fields stay null and initDisplay fails on them.
     */
    public CaseInfoHolder(NewBaseActivity activity, int state) {
        this.state = state;
        caseTypeText = activity.findViewById(R.id.mTvCaseType);
        canDriveCheck = activity.findViewById(R.id.mCbCanDrive);
        noDriveCheck = activity.findViewById(R.id.mCbNoDrive);
        happenTimeText = activity.findViewById(R.id.mTvHappenTime);
        happenLocationText = activity.findViewById(R.id.mTvHappenLocation);
        canDriveLayout = activity.findViewById(R.id.mLlCanDrive);
        noDriveLayout = activity.findViewById(R.id.mLlNoDrive);
        tipText = activity.findViewById(R.id.mTvTip);
        carStateText = activity.findViewById(R.id.mTvCarState);
        checkCaseText = activity.findViewById(R.id.mTvCheckCase);
    }

    /**
     * Repeats the activity constructor lookup by lookup against a given view, so an id added to
     * one constructor has to be added to the other as well.
     */
    public CaseInfoHolder(View view, int state) {
        this.state = state;
        caseTypeText = view.findViewById(R.id.mTvCaseType);
        canDriveCheck = view.findViewById(R.id.mCbCanDrive);
        noDriveCheck = view.findViewById(R.id.mCbNoDrive);
        happenTimeText = view.findViewById(R.id.mTvHappenTime);
        happenLocationText = view.findViewById(R.id.mTvHappenLocation);
        canDriveLayout = view.findViewById(R.id.mLlCanDrive);
        noDriveLayout = view.findViewById(R.id.mLlNoDrive);
        tipText = view.findViewById(R.id.mTvTip);
        carStateText = view.findViewById(R.id.mTvCarState);
        checkCaseText = view.findViewById(R.id.mTvCheckCase);
    }

    /**
     * In state 0 both boxes start unchecked and each row toggles its own box. Checking one box
     * unchecks the other, so both can be unchecked but never both checked. Example: with canDrive
     * checked, a tap on the noDrive row gives noDrive true and canDrive false, and a second tap on
     * that row leaves both false.
     */
    private void initDriveOptions() {
        if (state == 0) {
            noDriveCheck.setChecked(false);
            canDriveCheck.setChecked(false);
            canDriveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canDriveCheck.isChecked()) {
                        canDriveCheck.setChecked(false);
                    } else {
                        canDriveCheck.setChecked(true);
                        noDriveCheck.setChecked(false);
                    }
                }
            });
            noDriveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noDriveCheck.isChecked()) {
                        noDriveCheck.setChecked(false);
                    } else {
                        noDriveCheck.setChecked(true);
                        canDriveCheck.setChecked(false);
                    }
                }
            });
        } else {
            // GONE removes the rows from the layout entirely, and carStateText takes their place
            // to show the state as text.
            noDriveLayout.setVisibility(View.GONE);
            canDriveLayout.setVisibility(View.GONE);
            carStateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drive options are configured only through this method, because initDriveOptions is private
     * and is called here as the last step for every state.
     */
    public void initDisplay() {
        if (state == 0) {
            happenLocationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            happenTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Passing null for all four positions clears any icons drawn beside the time and
            // location texts in read-only mode.
            tipText.setVisibility(View.VISIBLE);
            happenLocationText.setCompoundDrawables(null, null, null, null);
            happenTimeText.setCompoundDrawables(null, null, null, null);
            // Only state 2 shows the check-case text; state 1 or any other non-zero value leaves
            // it as the layout defines it.
            if (state == 2) {
                checkCaseText.setVisibility(View.VISIBLE);
            }
        }
        initDriveOptions();
    }

    /**
     * Only sets text, so it does not depend on whether initDisplay has already run.
     */
    public void setCaseTypeText(String text) {
        caseTypeText.setText(text);
    }

}
