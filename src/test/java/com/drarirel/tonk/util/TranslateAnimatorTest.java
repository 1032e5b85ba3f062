/*
 * Checks TranslateAnimator's staggered animations. Each animation is run to its end time on a
 * 10x10 view inside a 100x100 parent, and the translation is read from the resulting
 * transformation matrix.
 */
package com.drarirel.tonk.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslateAnimatorTest {

    /**
     * Returns the x and y translation each animation reaches at its last frame.
     */
    private static float[] endOffset(TranslateAnimation animation) {
        animation.initialize(10, 10, 100, 100);
        animation.setStartTime(0);
        Transformation t = new Transformation();
        // The end time is offset plus duration; for the first animation that is 500 + 600 = 1100
        // ms after the start time of 0.
        animation.getTransformation(animation.getStartOffset() + animation.getDuration(), t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // Picks the x and y translation entries out of the nine values of the 3x3 matrix.
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    // Each animation moves by the same delta over 600 ms, starting 40 ms after the one before
    // it from 500 ms.
    @Test
    public void staggeredOffsetsAndSharedDelta() {
        TranslateAnimator animator = new TranslateAnimator();
        animator.allocateAnimations(3);
        animator.createAnimations(100, 40, 20, 220);
        assertEquals(3, animator.animations.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(500 + 40 * i, animator.animations[i].getStartOffset());
            assertEquals(600, animator.animations[i].getDuration());
            float[] end = endOffset(animator.animations[i]);
            assertEquals(-60f, end[0], 0.01f);
            assertEquals(200f, end[1], 0.01f);
        }
    }
}
