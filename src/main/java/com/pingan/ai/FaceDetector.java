/*
 * Keeps the state of one face-detection session and accepts camera frames and motion requests for
 * it. Callers push frames through offerFrame. offerFrame records the latest rotation and size,
 * wraps the data in a PreviewFrame, and queues it only while a queue is assigned and the closed
 * flag is false. setMotions replaces the requested motion list with a filtered copy and updates
 * the related flags. recentFrames holds at most twenty frames. Both log and setMotions route text
 * through writeLog, and setMotions also sends it through the shared logger.
 */
package com.pingan.ai;

import com.pingan.ai.face.common.FixedLinkedList;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.entity.PreviewFrame;
import com.pingan.ai.face.utils.PaFaceLogger;

import facecore.LogPrefix;
import facecore.StatusTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceDetector {
    /**
     * Four fractions between 0 and 1, shared by every instance. Only the array reference is final,
     * so its elements can still be changed.
     */
    public static final float[] FRAME_BOUNDS = new float[]{0.03F, 0.07F, 0.93F, 0.97F};
    public boolean running;
    public BlockingDeque<PreviewFrame> frameQueue;
    public long lastTimestamp;
    public final AtomicBoolean closed;
    /**
     * Capacity is 20, so adding a twenty-first frame evicts the oldest one from the head.
     */
    public final List<PaFaceDetectFrame> recentFrames;
    public boolean paused;
    public boolean motionsReady;
    public boolean resultReady;
    public int lastResult;
    public int frameCount;
    public final List<Integer> motions;
    public int faceCount;
    public boolean liveConfirmed;
    public int stepIndex;
    public int rotation;
    public int height;
    public int width;
    public boolean hasActionMotion;
    public boolean hasLivenessMotion;
    public boolean active;
    public boolean debugEnabled;
    public final NativeHolder nativeHolder;
    public String detectMode;
    public final StatusTracker statusTracker;

    public final void writeLog(String text) {
    }

    /**
     * Puts a fixed SDK prefix and "-Log-" before the tag and a CRLF after it, then passes the line
     * to writeLog.
     */
    public void log(String tag) {
        this.writeLog("PAFaceSDK" + "-Log-" + tag + "\r\n");
    }

    public FaceDetector() {
        this.running = true;
        // While this is null, offerFrame builds the PreviewFrame but discards it.
        this.frameQueue = null;
        this.lastTimestamp = 0L;
        this.closed = new AtomicBoolean(false);
        this.recentFrames = new FixedLinkedList(20);
        this.paused = false;
        // Starts true and is set true again by every setMotions call.
        this.motionsReady = true;
        this.resultReady = false;
        this.lastResult = -1;
        this.frameCount = 0;
        this.motions = new ArrayList(5);
        this.faceCount = 0;
        this.liveConfirmed = false;
        this.stepIndex = 0;
        this.active = true;
        this.debugEnabled = false;
        this.detectMode = "1";
        this.statusTracker = new StatusTracker();
        this.nativeHolder = new NativeHolder();
    }

    /**
     * The rotation and dimensions are stored before the queue check, so they update even when the
     * frame is dropped. Width is taken from offsetY and height from offsetX.
     */
    public void offerFrame(int format, byte[] frameData, int previewFormat, int offsetX, int offsetY, int rotation) {
        this.rotation = rotation;
        this.width = offsetY;
        this.height = offsetX;
        PreviewFrame previewFrame = PreviewFrame.create(format, frameData, previewFormat, offsetX, offsetY, rotation);
        if(this.frameQueue != null && !this.closed.get()) {
            // offer does not block; on a full bounded deque it returns false, and that result is
            // ignored, so the frame is lost.
            this.frameQueue.offer(previewFrame);
        }

    }

    /**
     * Rebuilds the motion list from scratch and resets both motion flags first. For input [1002,
     * 1002, 1006, 1006, 7], the list becomes [1002, 1002, 1006] and hasLivenessMotion becomes
     * true. A null or empty input leaves the list empty.
     */
    public void setMotions(List<Integer> motions) {
        this.motions.clear();
        this.motionsReady = true;
        this.hasActionMotion = false;
        this.hasLivenessMotion = false;
        if(motions != null && !motions.isEmpty()) {
            Iterator iterator = motions.iterator();

            while(iterator.hasNext()) {
                int motion = ((Integer)iterator.next()).intValue();
                // Codes 1002 to 1005 are appended without a duplicate check. 1006 is added at most
                // once. Any other code is skipped.
                if(1002 != motion && 1003 != motion && 1004 != motion && 1005 != motion) {
                    if(1006 == motion && !this.motions.contains(Integer.valueOf(motion))) {
                        this.motions.add(Integer.valueOf(motion));
                        this.hasLivenessMotion = true;
                    }
                } else {
                    this.motions.add(Integer.valueOf(motion));
                }
            }
        }

        String motionLog = LogPrefix.get() + " setMotions,size:" + this.motions.size() + ",elements:" + this.motions.toString();
        this.log(motionLog);
        PaFaceLogger.i("PaFace Detector", "setMotions"
                + "," + "size:" + this.motions.size()
                + "," + "elements:" + this.motions.toString());
    }

    /**
     * Loading the native library in this class's static initializer makes it available once
     * NativeHolder is first initialized. This happens during the FaceDetector constructor, which
     * creates one.
     */
    public class NativeHolder {
        public int counter;
        public final List<Integer> pendingIds;

        static {
            System.loadLibrary("face_nllvm");
        }

        public NativeHolder() {
            this.counter = 0;
            this.pendingIds = new ArrayList();
        }
    }

}
