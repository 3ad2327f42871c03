package com.pingan.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pingan.ai.face.common.FixedLinkedList;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.entity.PreviewFrame;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face detector taking camera frames and motions, over the face SDK's native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectorTest {

    @Test
    public void framesAreQueuedUntilClosed() {
        FaceDetector d = new FaceDetector();
        d.offerFrame(17, new byte[]{1}, 17, 640, 480, 90);
        d.frameQueue = new LinkedBlockingDeque<>(2);
        for (int i = 2; i <= 4; i++) {
            d.offerFrame(17, new byte[]{(byte) i}, 17, 640, 480, 90);
        }
        // the bounded queue keeps the first two; the frame before the queue was dropped
        assertEquals(2, d.frameQueue.size());
        PreviewFrame f = d.frameQueue.peekFirst();
        assertArrayEquals(new byte[]{2}, f.data);
        assertEquals(90, d.rotation);
        d.frameQueue.clear();
        d.closed.set(true);
        d.offerFrame(17, new byte[]{5}, 17, 640, 480, 90);
        assertTrue(d.frameQueue.isEmpty());
    }

    @Test
    public void motionsAndRecentFrames() {
        FaceDetector d = new FaceDetector();
        d.setMotions(Arrays.asList(1002, 1006, 9, 1006, 1002));
        assertEquals(Arrays.asList(1002, 1006, 1002), d.motions);
        assertTrue(d.hasLivenessMotion);

        FixedLinkedList<PaFaceDetectFrame> copy = new FixedLinkedList<>(20);
        for (int i = 0; i < 21; i++) {
            PaFaceDetectFrame frame = new PaFaceDetectFrame();
            d.recentFrames.add(frame);
            if (i > 0) copy.add(frame);
        }
        assertEquals(20, d.recentFrames.size());
        assertEquals(copy, d.recentFrames);
        assertEquals(copy.hashCode(), d.recentFrames.hashCode());
    }
}
