/*
 * Stand-in for the AdMob ad view of the ad service the game shipped with, which no registry
 * serves. A real, empty View that a layout can hold; it loads and shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
