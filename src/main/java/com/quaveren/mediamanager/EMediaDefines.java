/*
 * Holds the shared numeric and string vocabulary of the media layer: signalling operation codes,
 * notice and error codes, stream types and configuration key names. No logic lives here, and each
 * enum pairs a constant with a fixed integer that callers read through its public final field.
 */
package com.quaveren.mediamanager;

public class EMediaDefines {

  //signalling op
  public static final int XSIG_OP_PINGC = 100;
  //signalling op: callback
  public static final int XSIG_OP_INITC = 102;
  /**
   * Call ops continue at 104 to 107, leaving 101 and 103 unassigned.
   */
  public static final int XSIG_OP_ACPTC = 104;
  public static final int XSIG_OP_TCKLC = 105;
  public static final int XSIG_OP_ANSC = 106;
  public static final int XSIG_OP_TERMC = 107;
  //signalling op:conference
  public static final int XSIG_OP_ENTER = 200;
  /**
   * Conference ops use the 200 range, and XSIG_ON_CLOSE at 204 falls in it numerically even though
   * it is declared under a later heading.
   */
  public static final int XSIG_OP_EXIT = 201;
  public static final int XSIG_OP_SUBC = 205;
  public static final int XSIG_OP_USUBC = 206;
  //signalling op: stream
  public static final int XSIG_OP_STREAM = 400;
  //signalling op: order list
  public static final int XSIG_ON_CLOSE =204;
  /**
   * Event codes take 300 to 304, and XSIG_OP_END at 305 shares this range despite its OP prefix.
   */
  public static final int XSIG_ON_ENTER = 300;
  public static final int XSIG_ON_EXIT = 301;
  public static final int XSIG_ON_PUB = 302;
  public static final int XSIG_ON_UNPUB = 303;
  public static final int XSIG_ON_MEMBERS = 304;
  public static final int XSIG_OP_END = 305;
    //signalling op: c1
  public static final int XSIG_OP_GETC = 1000;
  public static final int XSIG_OP_RSP = 1001;
  public static final int XSIG_OP_RCTRLC = 1002;
  public static final int XSIG_OP_CUSTOM = 1003;
  public static final int XSIG_OP_P2PC = 1004;


  /**
   * The wire code is kept in noticeCode because ordinals differ from it: EMEDIA_NOTICE_STATS has
   * ordinal 1 but code 100, so any int-to-constant lookup must compare noticeCode.
   */
  public enum EMediaNoticeCode {
    EMEDIA_NOTICE_NONE(0),
    EMEDIA_NOTICE_STATS(100),
    EMEDIA_NOTICE_DISCONN(120),
    EMEDIA_NOTICE_RECONN(121),
    EMEDIA_NOTICE_POOR_QUALITY(122),
    EMEDIA_NOTICE_PUBLISH_SETUP(123),
    EMEDIA_NOTICE_SUBSCRIPTION_SETUP(124),
    EMEDIA_NOTICE_TAKE_CAMERA_PICTURE(125),
    EMEDIA_NOTICE_CUSTOM_MSG(126),
    EMEDIA_NOTICE_CTRL_MSG(127),
    EMEDIA_NOTICE_RESPONSE_MSG(128),
    EMEDIA_NOTICE_UPDATE_PUB(129),
    EMEDIA_NOTICE_UNPUB(130),
    EMEDIA_NOTICE_AUDIO_TALKERS(131),
    EMEDIA_NOTICE_P2P_PEER_EXIT(181),
    EMEDIA_NOTICE_OPEN_CAMERA_FAIL(201),
    EMEDIA_NOTICE_OPEN_MIC_FAIL(202),
    EMEDIA_NOTICE_ATTR_ADD(300),
    EMEDIA_NOTICE_ATTR_UPDATE(301),
    EMEDIA_NOTICE_ATTR_REMOVE(302);
    
    /**
     * Java does not check these values for uniqueness, and a duplicate would make two notices
     * indistinguishable by number.
     */
    public final int noticeCode;

    private EMediaNoticeCode(int code) {
      this.noticeCode = code;
    }
  };


  /**
   * Zero means success and every other code is negative, down to EMEDIA_ERROR_MAX at -99999.
   */
  public enum  EMediaErrorCode {
    EMEDIA_ERROR_NONE(0),
    EMEDIA_ERROR_UNKNOWN(-1),
    EMEDIA_ERROR_INVALID_ARG(-102),
    EMEDIA_ERROR_CANCEL(-106),
    EMEDIA_ERROR_NO_NET(-108),
    EMEDIA_ERROR_NOT_CONNECTED(-109),
    EMEDIA_ERROR_CONN_TIMEOUT(-112),
    EMEDIA_ERROR_JOIN_TIMEOUT(-113),
    EMEDIA_ERROR_ALREADY_JOIN(-122),
    EMEDIA_ERROR_ALREADY_PUBLISH(-123),
    EMEDIA_ERROR_ALREADY_SUBSCRIBE(-124),
    EMEDIA_ERROR_NO_SESSION(-142),
    EMEDIA_ERROR_NO_PUBLISH(-143),
    EMEDIA_ERROR_NO_SUBSCRIBE(-144),
    EMEDIA_ERROR_NO_STREAM(-145),
    EMEDIA_ERROR_REASON_HANGUP(-400),
    EMEDIA_ERROR_REASON_NORESPONSE(-401),
    EMEDIA_ERROR_REASON_REJECT(-402),
    EMEDIA_ERROR_REASON_BUSY(-403), 
    EMEDIA_ERROR_REASON_FAIL(-404),
    EMEDIA_ERROR_REASON_UNSUPPORTED(-405),
    EMEDIA_ERROR_REASON_OTHER_DEVICE(-410),
    EMEDIA_ERROR_REASON_DISMISS(-411),
    EMEDIA_ERROR_TICKET_INVALID(-500), 
    EMEDIA_ERROR_TICKET_EXPIRED(-502),
    EMEDIA_ERROR_SESSION_EXPIRED(-504),
    EMEDIA_ERROR_NONEXIST_CONFERENCE(-506), 
    EMEDIA_ERROR_UNSUPPORTED(-507),
    EMEDIA_ERROR_EXCEED_LIMIT(-522),
    EMEDIA_ERROR_MAX(-99999);

		/**
		 * EMEDIA_ERROR_CANCEL has ordinal 3 but errorcode -106, so lookups must match on this
		 * field.
		 */
		public final int errorcode;

    private EMediaErrorCode(int errorcode) {
      this.errorcode = errorcode;
    }
  };


  /**
   * Here val equals each ordinal (NORMAL 0, DESKTOP 1, AUDIOMIX 2), and inserting a constant
   * mid-list would break that equality.
   */
  public enum EMediaStreamType {
    EMSTREAM_TYPE_NORMAL(0),
    EMSTREAM_TYPE_DESKTOP(1),
    EMSTREAM_TYPE_AUDIOMIX(2);

    public final int val;

    private EMediaStreamType(int val) {
      this.val = val;
    }
  }

  /**
   * Settings are identified by these string values, not the Java names, and the XBEW names below
   * map to strings spelled differently.
   */
  public static final String XCFG_NAME_DOC_DIR ="Doc-Dir";
  public static final String XCFG_NAME_AEC_ENABLE ="AEC-Enable";
  public static final String XCFG_NAME_AEC_TYPE ="AEC-Type";
  public static final String XCFG_NAME_AEC_AECM_MODE ="AEC-AECM-Mode";
  public static final String XCFG_NAME_AEC_AECM_SUPP_SHIFT ="AEC-AECM-Suppress-Shift";

  public static final String XCFG_NAME_SEND_XBEW ="Send-XEst-Enable";
  public static final String XCFG_NAME_SEND_XBEW_DUMP ="Send-XEst-Dump";
  public static final String XCFG_NAME_RECV_XBEW ="Recv-XEst-Enable";
  public static final String XCFG_NAME_RECV_XBEW_DUMP ="Recv-XEst-Dump";

  public static final String XCFG_NAME_AEC_RECORD_DELAY ="AEC-Record-Delay";
  public static final String XCFG_NAME_AEC_PLAYOUT_DELAY ="AEC-Playout-Delay";
  public static final String XCFG_NAME_PLAYING_FILE ="Playing-File";
}
