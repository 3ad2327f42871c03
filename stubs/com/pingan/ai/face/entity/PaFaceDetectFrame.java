/* Stand-in for the PingAn face SDK's detection result of one frame (the SDK is not served). */
package com.pingan.ai.face.entity;

public class PaFaceDetectFrame {
}
