/*
 * Dialog button handler that dismisses its dialog, ignoring which button was pressed.
 */
package com.telvalin.lease.util;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
