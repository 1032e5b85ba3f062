/*
 * Makes a batch of identical 600 ms moves that start one after another. allocateAnimations sizes
 * the array and must run before createAnimations fills it.
 */
package com.drarirel.tonk.util;

import android.view.animation.TranslateAnimation;

// Builds translate animations with staggered start offsets
public class TranslateAnimator {

	public TranslateAnimation[] animations;
	public int offsetStep = 40;
	public int startOffset = 500;
	public int animationCount = 0;

	public void allocateAnimations(int count) {
		animations = new TranslateAnimation[count];
		animationCount = count;
	}

	public void createAnimations(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta) {
		Logger.log("Animation point " + fromXDelta + " " + toXDelta + " "
				+ fromYDelta + " " + toYDelta);
		Logger.log("offset" + startOffset);
		for (int i = 0; i < animationCount; i++) {
			animations[i] = new TranslateAnimation(0, toXDelta - fromXDelta, 0,
					toYDelta - fromYDelta);
			animations[i].setFillAfter(false);
			animations[i].setDuration(600);
			animations[i].setStartOffset(startOffset);
			// The offset is never reset, so three animations start at 500, 540 and 580 ms, and a
			// second call continues from 620.
			startOffset += offsetStep;
		}
	}
}
