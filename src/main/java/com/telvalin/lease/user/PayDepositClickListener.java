/*
 * Dialog button listener that opens the deposit payment screen from the context it was built with,
 * whichever button was pressed.
 */
package com.telvalin.lease.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.telvalin.lease.pay.deposit.view.PayDepositActivity;

class PayDepositClickListener implements DialogInterface.OnClickListener {
    UserManager userManager;
    Context context;

    PayDepositClickListener(UserManager userManager, Context context) {
        this.userManager = userManager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener leads to the same
        // screen.
        context.startActivity(new Intent(context, PayDepositActivity.class));
    }
}
