/*
 * Dialog button handler that opens the system location source settings from the given Activity.
 */
package com.telvalin.lease.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

// 跳转至GPS定位设置界面
final class LocationSettingsListener implements
	DialogInterface.OnClickListener {
    final Activity activity;
    
    LocationSettingsListener(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent(
        	Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        
        // Request code 0 is the code the Activity's onActivityResult receives when the user
        // returns.
        activity.startActivityForResult(intent,0);
    }
}
