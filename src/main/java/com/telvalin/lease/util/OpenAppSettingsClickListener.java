/*
 * Dialog button handler that opens the system application-details screen for the activity's own
 * package (a "package:" URI) through startActivityForResult with request code 13, so the activity
 * can react on return; the button pressed is ignored.
 */
package com.telvalin.lease.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    final MainDialogUtil dialogUtil;
    final Activity activity;

    OpenAppSettingsClickListener(MainDialogUtil dialogUtil, Activity activity) {
        this.dialogUtil = dialogUtil;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", this.activity.getPackageName(), null);
        intent.setData(uri);
        this.activity.startActivityForResult(intent, 13);
    }
}
