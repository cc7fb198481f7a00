/*
 * Dialog button handler that dismisses the dialog it is called for, whichever button was pressed;
 * onClick never uses the stored MainDialogUtil.
 */
package com.telvalin.lease.util;

import android.content.DialogInterface;

class DismissDialogOnClickListener implements DialogInterface.OnClickListener {
    final MainDialogUtil dialogUtil;

    DismissDialogOnClickListener(MainDialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
