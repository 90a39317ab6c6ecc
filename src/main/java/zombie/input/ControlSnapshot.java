/*
 * Holds one frame of controls as a plain value: the joystick direction, held flags, per-button
 * press counts, a time value and a list of purchased items. serialise and deserialise write and
 * read the same fixed field order, with purchases as a count followed by that many items.
 * initialise copies another snapshot, equals compares field by field, and clear resets everything
 * except elapsed. The fields are public and are filled by InputManager.getSnapshot.
 */
package zombie.input;

import com.google.inject.internal.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import zombie.maths.Util;
import zombie.maths.Vector2;

public class ControlSnapshot {

	public void serialise(OutputStream out) throws IOException {
		joystick.serialise(out);
		Util.serialiseBoolean(joystickPressed, out);
		Util.serialiseBoolean(aPressed, out);
		Util.serialiseBoolean(bPressed, out);
		Util.serialiseBoolean(ePressed, out);
		// All five press counts are always written, so the stream length varies only with the
		// purchase count.
		for (int i = 0; i < buttonPresses.length; i++) {
			Util.serialiseInteger(buttonPresses[i], out);
		}
		Util.serialiseFloat(elapsed, out);
		Util.serialiseInteger(numPurchases, out);
		// Only the first numPurchases entries are written; the rest of the array is stale and
		// ignored.
		for (int i = 0; i < numPurchases; i++) {
			Util.serialiseInteger(itemsPurchased[i], out);
		}
	}

	public void deserialise(InputStream in) throws IOException {
		joystick.deserialise(in);
		joystickPressed = Util.deserialiseBoolean(in);
		aPressed = Util.deserialiseBoolean(in);
		bPressed = Util.deserialiseBoolean(in);
		ePressed = Util.deserialiseBoolean(in);

		for (int i = 0; i < buttonPresses.length; i++) {
			buttonPresses[i] = Util.deserialiseInteger(in);
		}
		elapsed = Util.deserialiseFloat(in);
		int count = Util.deserialiseInteger(in);
		// A count above 100 would overrun itemsPurchased, so it fails with IOException, after the
		// earlier fields have already been overwritten.
		if (count < 0 || count > itemsPurchased.length) {
			throw new IOException("Invalid purchase count: " + count);
		}
		numPurchases = count;
		for (int i = 0; i < numPurchases; i++) {
			itemsPurchased[i] = Util.deserialiseInteger(in);
		}
	}

	public final Vector2 joystick = new Vector2();
	public boolean joystickPressed;
	public boolean aPressed;
	public boolean bPressed;
	public boolean ePressed;
	public final int[] buttonPresses = new int[5];
	public float elapsed;
	public final int[] itemsPurchased = new int[100];
	public int numPurchases;

	public Vector2 joystick() {
		// Returns null when the stick is untouched, and OnscreenJoystickTranslator relies on this.
		return joystickPressed ? joystick : null;
	}

	public boolean aPressed() {
		return aPressed;
	}

	public boolean bPressed() {
		return bPressed;
	}

	public int aPresses() {
		return buttonPresses(InputManager.A);
	}

	/**
	 * Reading also resets the count, so a second call returns 0 until the snapshot is refilled.
	 */
	public int buttonPresses(int button) {
		int result = buttonPresses[button];
		buttonPresses[button] = 0;
		return result;
	}

	public int bPresses() {
		return buttonPresses(InputManager.B);
	}

	public void initialise(ControlSnapshot clone) {
		aPressed = clone.aPressed;
		bPressed = clone.bPressed;
		ePressed = clone.ePressed;
		elapsed = clone.elapsed;
		for (int i = 0; i < buttonPresses.length; ++i) {
			buttonPresses[i] = clone.buttonPresses[i];
		}

		joystick.initialise(clone.joystick);
		joystickPressed = clone.joystickPressed;
		numPurchases = clone.numPurchases;
		for (int i = 0; i < clone.numPurchases; ++i) {
			itemsPurchased[i] = clone.itemsPurchased[i];
		}
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof ControlSnapshot) {
			ControlSnapshot other = (ControlSnapshot) o;
			for (int i = 0; i < buttonPresses.length; ++i) {
				if (buttonPresses[i] != other.buttonPresses[i]) {
					return false;
				}
			}
			// The float elapsed is compared exactly, and Objects.equal tolerates null joysticks.
			result = aPressed == other.aPressed && bPressed == other.bPressed && ePressed == other.ePressed && elapsed == other.elapsed && joystickPressed == other.joystickPressed && Objects.equal(joystick, other.joystick)
					&& numPurchases == other.numPurchases;
			if (result) {
				// Items are compared only up to numPurchases, matching what serialise writes.
				for (int i = 0; i < numPurchases; ++i) {
					if (itemsPurchased[i] != other.itemsPurchased[i]) {
						return false;
					}
				}
			}
		} else {
			result = super.equals(o);
		}
		return result;
	}

	public boolean ePressed() {
		return ePressed;
	}

	/**
	 * elapsed is left unchanged.
	 */
	public void clear() {
		aPressed = bPressed = false;
		for (int i = 0; i < buttonPresses.length; ++i) {
			buttonPresses[i] = 0;
		}
		ePressed = false;
		numPurchases = 0;
		joystick.initialise(0, 0);
		joystickPressed = false;
	}

}
