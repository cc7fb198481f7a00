/*
 * A translucent, full-screen host activity whose behaviour comes from a BridgeDelegate named in
 * its start intent. getIntentStartBridgeActivity builds that intent, and onCreate sets the shared
 * application context if it is unset, then loads the delegate by reflection and starts it.
 * Configuration changes, key releases and activity results are then passed to the delegate, which
 * is released in onDestroy. If the delegate cannot be built, the activity finishes with result
 * code 1 and no data.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.appmarket.component.buoycircle.impl.cutout.CutoutManager;
import com.huawei.appmarket.component.buoycircle.impl.utils.AppContextUtils;
import com.huawei.appmarket.component.buoycircle.impl.utils.DeviceInfo;
import com.huawei.appmarket.component.buoycircle.impl.utils.ScreenUtils;
import com.huawei.appmarket.component.buoycircle.impl.log.BuoyLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BuoyBridgeActivity extends Activity
{
  public static final String EXTRA_DELEGATE_CLASS_NAME = "intent.extra.DELEGATE_CLASS_OBJECT";
  public static final String EXTRA_IS_FULLSCREEN = "intent.extra.isfullscreen";
  public static final String EXTRA_RESULT = "intent.extra.RESULT";
  public static final String EXTRA_DELEGATE_UPDATE_INFO = "intent.extra.update.info";
  private static final String TAG = "BuoyBridgeActivity";
  /**
   * Null until initialize succeeds. Every callback that forwards to it checks for null, so a
   * failed load only stops forwarding.
   */
  private BridgeDelegate mBridgeActivityDelegate;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Window features must be requested before any content is set, so this runs first.
    requestActivityTransparent();
    // FLAG_FULLSCREEN
    getWindow().setFlags(1024, 1024);
    Intent intent = getIntent();
    if (intent != null) {
      Context ctx = AppContextUtils.getContext();

      // The shared context is filled only when nothing has set it yet, so an existing value is
      // kept.
      if (ctx == null) {
        AppContextUtils.setContext(getApplicationContext());
      }

      if (!initialize()) {
        setResult(1, null);
        finish();
      }

      CutoutManager.getInstance().setupCutout(this);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    if (this.mBridgeActivityDelegate != null)
      this.mBridgeActivityDelegate.release();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    if (this.mBridgeActivityDelegate != null)
      this.mBridgeActivityDelegate.onConfigurationChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);

    // A false return means the delegate did not consume the result. The activity then hands the
    // code and data to its caller and closes, unless it is already finishing.
    if ((this.mBridgeActivityDelegate != null) &&
      (!this.mBridgeActivityDelegate.handleResult(requestCode, resultCode, intent)) && (!isFinishing())) {
      setResult(resultCode, intent);
      finish();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if (this.mBridgeActivityDelegate != null) {
      // The delegate's handling does not stop default processing; the event always goes on to
      // Activity.onKeyUp.
      this.mBridgeActivityDelegate.onKeyUp(keyCode, event);
    }

    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void finish()
  {
    BuoyLogger.info("BuoyBridgeActivity", "Enter finish.");
    super.finish();
  }

  private void requestActivityTransparent()
  {
    // FEATURE_NO_TITLE
    requestWindowFeature(1);
    // Translucency and the floating flag are applied only from API level 9. Older releases keep
    // just the no-title feature.
    if (DeviceInfo.VersionInfo.sdkInt >= 9) {
      Window window = getWindow();
      // FLAG_TRANSLUCENT_STATUS
      window.addFlags(67108864);
      setHwFloating(window, true);
    }
  }

  private boolean initialize()
  {
    boolean ret = false;
    Intent intent = getIntent();
    if (intent == null) {
      BuoyLogger.error("BuoyBridgeActivity", "In initialize, Must not pass in a null intent.");
    }
    else
    {
      // The flag from the intent is applied again here, although onCreate already set full screen
      // unconditionally.
      boolean isFullScreen = intent
        .getBooleanExtra("intent.extra.isfullscreen", false);
      if (isFullScreen) {
        getWindow().setFlags(1024, 1024);
      }

      String delegateClassName = intent.getStringExtra("intent.extra.DELEGATE_CLASS_OBJECT");
      if (delegateClassName == null)
        BuoyLogger.error("BuoyBridgeActivity", "In initialize, Must not pass in a null or non class object.");
      else
      {
        try
        {
          // The name must be a BridgeDelegate with an accessible no-argument constructor. A class
          // that is not a delegate fails asSubclass with a ClassCastException, and every failure
          // returns false.
          this.mBridgeActivityDelegate = ((BridgeDelegate)Class.forName(delegateClassName)
            .asSubclass(BridgeDelegate.class).newInstance());
        } catch (ClassCastException|InstantiationException|IllegalAccessException|ClassNotFoundException e) {
          BuoyLogger.error("BuoyBridgeActivity", "In initialize, Failed to create 'IUpdateWizard' instance.");

          return false;
        }

        this.mBridgeActivityDelegate.start(this);

        ret = true;
      }
    }

    return ret;
  }

  // Window.setHwFloating exists only on Huawei builds, so it is called by reflection
  private static void setHwFloating(Window window, boolean value) {
    try {
      // The method is looked up on the window's runtime class. Where it is absent, the
      // NoSuchMethodException is logged and the window is left as it is.
      Method method = window.getClass().getMethod("setHwFloating", new Class[] { Boolean.TYPE });
      method.invoke(window, new Object[] { Boolean.valueOf(value) });
    }
    catch (NoSuchMethodException|IllegalAccessException|IllegalArgumentException|InvocationTargetException e)
    {
      BuoyLogger.error("BuoyBridgeActivity", "In setHwFloating, Failed to call Window.setHwFloating().");
    }
  }

  public static Intent getIntentStartBridgeActivity(Activity context, String delegeName)
  {
    Intent intent = new Intent(context, BuoyBridgeActivity.class);
    intent.putExtra("intent.extra.DELEGATE_CLASS_OBJECT", delegeName);
    // This overload copies the calling activity's full-screen state, while the Context overload
    // below always passes false.
    intent.putExtra("intent.extra.isfullscreen", ScreenUtils.isFullScreen(context));
    return intent;
  }

  public static Intent getIntentStartBridgeActivity(Context context, String delegeName) {
    Intent intent = new Intent(context, BuoyBridgeActivity.class);
    intent.putExtra("intent.extra.DELEGATE_CLASS_OBJECT", delegeName);
    intent.putExtra("intent.extra.isfullscreen", false);
    return intent;
  }
}
