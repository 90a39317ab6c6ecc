/*
 * Abstracts a single haptic buzz so callers need no platform vibrator.
 */
package common.control;

public interface IVibrator {
	
	void vibrate();

}
