/*
 * View click handler that dismisses the MainDialogUtil instance's pendingDialog when that field is
 * set, and does nothing while it is null.
 */
package com.telvalin.lease.util;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final MainDialogUtil dialogUtil;

    CancelDialogClickListener(MainDialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    @Override
    public void onClick(View view) {
        if (this.dialogUtil.pendingDialog != null) {
            this.dialogUtil.pendingDialog.dismiss();
        }
    }
}
