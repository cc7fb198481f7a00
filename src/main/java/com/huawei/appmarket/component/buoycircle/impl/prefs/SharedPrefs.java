/*
 * Wraps one named SharedPreferences file, opened in private mode, for string values. Writes commit
 * synchronously and report whether they were saved, and reads return an empty string when the key
 * is missing.
 */
package com.huawei.appmarket.component.buoycircle.impl.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs
{
  protected SharedPreferences prefs;

  public SharedPrefs(Context context, String prefsName)
  {
    if (context == null) {
      throw new NullPointerException("context is null!");
    }

    this.prefs = context.getSharedPreferences(prefsName, 0);
  }

  public boolean putString(String tag, String val)
  {
    if (this.prefs != null) {
      SharedPreferences.Editor editor = this.prefs.edit();
      if (editor != null) {
        // commit() blocks until the write is saved and returns whether it succeeded. A missing
        // prefs or editor also returns false.
        return editor.putString(tag, val).commit();
      }
    }

    return false;
  }

  public String getString(String tag)
  {
    return this.prefs != null ? this.prefs.getString(tag, "") : "";
  }

  public boolean remove(String tag)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    if (editor != null) {
      return editor.remove(tag).commit();
    }
    return false;
  }
}
