/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.telvalin.lease.util;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainDialogUtil dialogUtil;

    DismissDialogListener(MainDialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    @Override // 点击后关闭对话框
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
