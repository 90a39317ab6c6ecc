/*
 * Adapts the Android Vibrator to IVibrator; each vibrate call buzzes for 500 milliseconds.
 */
package common.control;

import android.os.Vibrator;

public class AndroidVibrator implements IVibrator {

	private Vibrator vibe;
	
	public AndroidVibrator(Vibrator vibe) {
		this.vibe = vibe;
	}
	
	@Override
	public void vibrate() {
		this.vibe.vibrate(500);
	}

}
