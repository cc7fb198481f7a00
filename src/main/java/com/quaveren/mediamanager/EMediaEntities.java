/*
 * Groups small value types and constants for media calls: an error that pairs a code with a
 * description, a member record, a subscription that holds its renderer view and connection, a
 * callback that reports an id or an error, and integer reason codes.
 */
package com.quaveren.mediamanager;

import com.quaveren.SurfaceViewRenderer;
import com.quaveren.mediamanager.EMediaDefines.EMediaErrorCode;
import com.quaveren.sdk.RtcConnection;

public class EMediaEntities {

  public static class EMediaError {
    public EMediaErrorCode code;
    public String errorDescription;

    /**
     * Fills both public fields in a new instance, and neither argument is checked, so a null code
     * or description passes through unchanged.
     */
    public static EMediaError newError(EMediaErrorCode code, String errorDesp) {
      EMediaError error = new EMediaError();
      error.errorDescription = errorDesp;
      error.code = code;
      return error;
    }
  }

  public interface EMediaIdBlockType {
    public void onDone(Object id, EMediaError error);
  }

  public static class EMediaMember {
    public EMediaMember(String name, String id, String ext) {
      memberName = name;
      memberId = id;
      extension = ext;
    }
    public String memberName;
    public String memberId;
    public String extension;
  }

  public static class EMediaStreamSubscription {
    public String subscribeId;
    public SurfaceViewRenderer view;
    public RtcConnection rtc;

  }

  /**
   * Reason codes start at 0 for a normal end, values from 100 mark signalling closures, and
   * EMEDIA_REASON_MAX at 10000 sits above them all.
   */
  public static final int EMEDIA_REASON_NORMAL = 0;
  public static final int EMEDIA_REASON_NORESPONSE = 1;

  public static final int EMEDIA_REASON_REJECT = 2;

  public static final int EMEDIA_REASON_BUSY = 3;

  public static final int EMEDIA_REASON_FAIL = 4;

  public static final int EMEDIA_REASON_UNSUPPORTED = 5;

  // Reason: Signalling is closed because of your other device.
  public static final int EMEDIA_REASON_OTHER_DEVICE = 100;
  // Reason: Signalling is closed because of your dismissing the conference.
  public static final int EMEDIA_REASON_DISMISS = 101;
  // Reason: Signalling is closed because of occurring trouble in your network.
  public static final int EMEDIA_REASON_DISCONN = 102;
  public static final int EMEDIA_REASON_MAX = 10000;

}
