/*
 * Makes a view visible as soon as an animation starts, so it shows for the whole animation; the
 * end and repeat callbacks do nothing.
 */
package com.cyvotia.app238871.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationListener implements Animation.AnimationListener {
	final VideoViewActivityNew activity;
	final View view;
	
	ShowOnAnimationListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void onAnimationEnd(Animation anim) {
	}

	public void onAnimationRepeat(Animation anim) {
	}

	public final void onAnimationStart(Animation anim) {
		this.view.setVisibility(View.VISIBLE);
	}

}
