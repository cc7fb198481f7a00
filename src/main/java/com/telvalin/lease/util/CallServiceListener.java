/*
 * Dialog button handler that calls the number in customer_phone_number_uri, then dismisses the
 * dialog.
 */
package com.telvalin.lease.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telvalin.lease.R;

final class CallServiceListener implements DialogInterface.OnClickListener {
    final Context context;
    
    CallServiceListener(Context context) {
        this.context = context;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 拨打指定电话，获取拨打电话的intent
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse(context.getString(R.string.customer_phone_number_uri)));
        // ACTION_CALL needs the CALL_PHONE permission; if startActivity throws, the dismiss below
        // is not reached.
        context.startActivity(phoneIntent);
        dialog.dismiss();
    }
}
