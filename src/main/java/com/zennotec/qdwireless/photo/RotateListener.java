/*
 * Receives each rotation step in degrees and the gesture's midpoint.
 */
package com.zennotec.qdwireless.photo;

interface RotateListener {
    void onRotate(float rotate, float centerX, float centerY);
}
