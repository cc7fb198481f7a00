/*
 * Extends RtcConnection with public fields for its publish view, owning session, publish type and
 * csrc.
 */
package com.quaveren.mediamanager;

import android.view.View;

import com.quaveren.sdk.RtcConnection;

public class RtcConnectionExt extends RtcConnection {
  public View pubView;
  public EMediaSession ownConn;
  public int pubType;
  public int csrc;


  public RtcConnectionExt(String usrID,
		  PeerConnectionEvents event) {
    super(usrID, event);
  }

}
