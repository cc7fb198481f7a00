/*
 * Classifies the device's current network and reports it to a registered listener each time the
 * receiver gets a broadcast. onReceive calls getNetworkType and passes the NetState ordinal, so
 * the listener sees 0 for no network, 1 for WIFI and 2 for WWAN. setNetworkListener must be called
 * first, or broadcasts are dropped.
 */
package com.quaveren.mediamanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class RTCNetworkReceiver extends BroadcastReceiver {
  
  public interface NetworkListener {
    void onNetworkChanged(int net);
  }
  
  public static enum NetState { NO_NETWORK, WIFI, WWAN,  OTHER  };
    
  /**
   * 获取网络类型
   * @param ct context
   * @return NetState
   */
  public static NetState getNetworkType(Context ct){
    NetState netState;    
    ConnectivityManager connectivityManager = (ConnectivityManager)ct.getSystemService("connectivity");
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    // A missing or unavailable active network yields NO_NETWORK without consulting the telephony
    // service.
    if ((activeNetInfo != null) && (activeNetInfo.isAvailable())) {
      int type = activeNetInfo.getType();
      // Type 9 maps to WWAN only on SDK 13 or later, and on older versions it falls through to the
      // telephony switch, which also yields WWAN.
      if ((Build.VERSION.SDK_INT >= 13) && (type == 9))
        netState = NetState.WWAN;
      else if (type == 1)
        netState = NetState.WIFI;
      else{
        TelephonyManager tm = (TelephonyManager)ct.getSystemService("phone");
        // Every telephony network type, including the default, sets WWAN, so any available network
        // other than type 1 ends up as WWAN and OTHER is never returned.
        switch (tm.getNetworkType()) {
        case 3:
          netState = NetState.WWAN;
          break;
        case 8:
          netState = NetState.WWAN;
          break;
        case 4:
          netState = NetState.WWAN;
          break;
        case 5:
          netState = NetState.WWAN;
          break;
        case 6:
          netState = NetState.WWAN;
          break;
        case 1:
          netState = NetState.WWAN;
          break;
        case 2:
          netState = NetState.WWAN;
          break;
        case 7:
          netState = NetState.WWAN;
          break;
        case 11:
          netState = NetState.WWAN;
          break;
        case 9:
          netState = NetState.WWAN;
          break;
        case 10:
          netState = NetState.WWAN;
          break;
        case 12:
          netState = NetState.WWAN;
          break;
        case 14:
          netState = NetState.WWAN;
          break;
        case 15:
          netState = NetState.WWAN;
          break;
        case 13:
          netState = NetState.WWAN;
          break;
        default:
          netState = NetState.WWAN;
        }
      }
    } else {
      netState = NetState.NO_NETWORK;
    }
    return netState;
  }

  private NetworkListener networkListener;

  @Override
  public void onReceive(Context ct, Intent intent) {
    if (networkListener != null) {
      // Reordering NetState would change the integers that listeners receive.
      networkListener.onNetworkChanged(getNetworkType(ct).ordinal());
    }
  }

  public void setNetworkListener(NetworkListener listener) {
    networkListener = listener;
  }

}
