/* Stand-in for the PingAn face SDK's camera frame (the SDK is not served): one preview frame as
 * the camera hands it over. */
package com.pingan.ai.face.entity;

public class PreviewFrame {
    public final int format;
    public final byte[] data;
    public final int previewFormat;
    public final int offsetX;
    public final int offsetY;
    public final int rotation;

    private PreviewFrame(int format, byte[] data, int previewFormat, int offsetX, int offsetY, int rotation) {
        this.format = format;
        this.data = data;
        this.previewFormat = previewFormat;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
    }

    public static PreviewFrame create(int format, byte[] data, int previewFormat, int offsetX, int offsetY, int rotation) {
        return new PreviewFrame(format, data, previewFormat, offsetX, offsetY, rotation);
    }
}
