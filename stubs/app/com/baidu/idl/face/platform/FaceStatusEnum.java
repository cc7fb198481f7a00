// Plain stand-in for the Baidu face SDK's detection states (see FaceSDKManager).
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Liveness_Eye, Liveness_Mouth, Liveness_HeadLeftRight, Error_DetectTimeout, Error_LivenessTimeout
}
