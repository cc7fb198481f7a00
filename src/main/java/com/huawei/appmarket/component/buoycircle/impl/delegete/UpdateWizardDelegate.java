/*
 * Asks for the app market package to be installed or updated to at least version code 90000000,
 * then shows the buoy once the package is present. start launches the update with request code
 * 1000 and clears the failed flag. handleResult, for that request code, either shows the buoy or
 * marks the update failed, then finishes the bridge activity.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.appmarket.component.buoycircle.impl.manager.BuoyManager;
import com.huawei.appmarket.component.buoycircle.impl.update.launcher.UpdateLauncher;
import com.huawei.appmarket.component.buoycircle.impl.update.ui.UpdateParams;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;
import com.huawei.appmarket.component.buoycircle.impl.utils.AppContextUtils;

import java.lang.ref.WeakReference;

public class UpdateWizardDelegate implements BridgeDelegate
{
  /**
   * Held weakly so the delegate does not keep the bridge activity alive; release drops it.
   */
  private WeakReference<Activity> activityRef;

  @Override
  public void onConfigurationChanged()
  {
  }

  @Override
  public void onKeyUp(int keyCode, KeyEvent event)
  {
  }

  @Override
  public void start(Activity activity)
  {
    this.activityRef = new WeakReference(activity);

    UpdateParams params = new UpdateParams();
    params.setUpdateRequired(true);
    params.setPackageName("com.huawei.appmarket");
    params.setMinVersionCode(90000000);
    params.setAppId("YOUR_APP_ID");
    params.setAppName(AppContextUtils.getString("c_buoycircle_appmarket_name"));

    String sdkVersión = null;
    if (activity != null && activity.getIntent() != null) {
      sdkVersión = activity.getIntent().getStringExtra("sdkVersionCode");
    }
    params.setSdkVersionCode(sdkVersión);
    UpdateLauncher.startUpdate(activity, 1000, params);

    BuoyManager.getInstance().setUpdateFailed(false);
  }

  private Activity getActivity() {
    return this.activityRef == null ? null : (Activity)this.activityRef.get();
  }

  @Override
  public boolean handleResult(int requestCode, int resultCode, Intent data)
  {
    boolean ret = true;
    Activity activity = getActivity();
    // Other request codes, or a collected activity, are ignored. ret is never changed, so the
    // bridge never closes itself on a result and this branch does the finishing.
    if ((activity != null) && (requestCode == 1000)) {
      if (-1 == resultCode) {
        // For RESULT_OK, an extra of 0 (also the default when the extra is missing) shows the
        // buoy, and any other value marks the update failed.
        int ifInstalled = data.getIntExtra("intent.extra.RESULT", 0);
        if (0 == ifInstalled)
          launchWizard(activity);
        else {
          BuoyManager.getInstance().setUpdateFailed(true);
        }
      } else if (0 == resultCode) {
        // For RESULT_CANCELED, the installed version is checked again, so a market that is already
        // new enough still shows the buoy.
        PackageManagerHelper helper = new PackageManagerHelper(activity);
        int verCode = helper.getVersionCode("com.huawei.appmarket");
        if (verCode >= 90000000)
          launchWizard(activity);
        else {
          BuoyManager.getInstance().setUpdateFailed(true);
        }
      }

      activity.finish();
    }

    return ret;
  }

  private void launchWizard(Activity activity) {
    // Landscape (orientation 2) gives style 2; portrait or undefined gives style 1.
    int activityStyle = activity.getResources().getConfiguration().orientation != 2 ? 1 : 2;

    BuoyManager.getInstance().showBuoy(activity, activityStyle);
  }

  @Override
  public void release()
  {
    this.activityRef = null;
  }
}
