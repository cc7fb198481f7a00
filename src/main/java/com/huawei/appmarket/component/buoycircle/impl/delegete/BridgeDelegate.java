/*
 * The callbacks BuoyBridgeActivity forwards to the delegate it builds by class name: start once
 * after creation, then configuration, key and result events, and release on destroy.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public abstract interface BridgeDelegate
{
  public abstract void start(Activity activity);

  public abstract void onConfigurationChanged();

  public abstract void onKeyUp(int keyCode, KeyEvent event);

  public abstract boolean handleResult(int requestCode, int resultCode, Intent data);

  public abstract void release();
}
