package com.telvalin.lease.util;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainDialogUtil dialogUtil;

    DismissDialogListener(MainDialogUtil dialogUtil) {
        this.dialogUtil = dialogUtil;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
