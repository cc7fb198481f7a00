/*
 * Dialog button handler that dismisses its dialog for any button.
 */
package com.telvalin.lease.util;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
