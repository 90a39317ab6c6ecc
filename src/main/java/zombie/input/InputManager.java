/*
 * Turns Android touch and trackball events into joystick and button state and hands that state out
 * as snapshots. onTouch records which pointer ids are down and where. update ages the press
 * counts, then maps each down pointer onto the on-screen joystick circle and the button circles,
 * counting a press on each transition from up to down. getSnapshot copies that state and resets
 * the counts. It also drains the purchases queued by handlePurchase, with both methods guarded by
 * a lock on the purchase list.
 */
package zombie.input;

import android.view.MotionEvent;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.List;

import zombie.common.ButtonLayouts;
import zombie.game.Updateable;
import zombie.maths.Vector2;

@Singleton
public class InputManager implements IControlSet, Updateable {

	/**
	 * Only pointer ids 0 to 9 are tracked; the ids index pointers and pointersDown directly.
	 */
	private static final int MAX_POINTERS = 10;
	public final static int A = 0;
	public static final int B = 1;
	public static final int C = 2;
	public static final int D = 3;
	private Vector2 joystick;
	private boolean trackballPressed;
	private final Vector2[] pointers = new Vector2[MAX_POINTERS];
	private final boolean[] pointersDown = new boolean[MAX_POINTERS];
	/**
	 * Screen-pixel radii of 180 for the joystick and 75 for the buttons, compared squared so no
	 * square root is needed.
	 */
	private final float joyRadiusSquared = 180 * 180;
	private final float buttonRadiusSquared = 75 * 75;
	/**
	 * The joystick field points at this reused vector, so a reference handed out by joystick()
	 * changes on the next update.
	 */
	private final Vector2 tempJoy = new Vector2();
	private final Vector2 tempButtonVector = new Vector2();
	private final Vector2 tempLocationVector = new Vector2();
	private boolean controlsEnabled = true;
	private final List<Integer> purchasedItems = new ArrayList<>();
	private final Vector2 joyLocation;
	private final int BUTTON_COUNT;

	private final Vector2[] buttonLocations;
	private final boolean[] buttonStates;
	private final int[] buttonPressCounts;
	private final int[] buttonPressAges;
	private final boolean[] latestStates;

	@Inject
	public InputManager(@Named("screenWidth") Integer screenWidth, @Named("screenHeight") Integer screenHeight, ButtonLayouts buttons) {
		// Layout positions are converted to touch coordinates once, here, for the given screen
		// size.
		joyLocation = convertOpenGlCoordinateToTouchScreenCoordinate(buttons.getJoyLocationInOpenGLCoordinates(), screenWidth, screenHeight);

		List<Vector2> buttonLocations = buttons.getButtonLocationsInOpenGlCoordinates();

		BUTTON_COUNT = buttonLocations.size();
		this.buttonLocations = new Vector2[BUTTON_COUNT];
		buttonStates = new boolean[BUTTON_COUNT];
		buttonPressCounts = new int[BUTTON_COUNT];
		buttonPressAges = new int[BUTTON_COUNT];
		latestStates = new boolean[BUTTON_COUNT];
		int count = 0;
		for (Vector2 buttonLocation : buttonLocations) {
			this.buttonLocations[count++] = convertOpenGlCoordinateToTouchScreenCoordinate(buttonLocation, screenWidth, screenHeight);
		}

		for (int i = 0; i < pointers.length; ++i) {
			pointers[i] = new Vector2();
		}
	}

	@Override
	public void getSnapshot(ControlSnapshot populate) {
		// The snapshot copies the value, so later updates do not change it.
		if (joystick != null) {
			populate.joystick.initialise(joystick);
			populate.joystickPressed = true;
		} else {
			populate.joystick.initialise(Vector2.ZERO);
			populate.joystickPressed = false;
		}
		populate.aPressed = aPressed();
		populate.bPressed = bPressed();
		populate.ePressed = ePressed();
		// Each count is read through buttonPresses, which resets it and drops presses that are too
		// old.
		for (int i = 0; i < buttonPressCounts.length; ++i) {
			populate.buttonPresses[i] = buttonPresses(i);
		}

		synchronized (purchasedItems) {
			populate.numPurchases = purchasedItems.size();
			if (populate.numPurchases > 0) {
				for (int i = 0; i < populate.numPurchases; ++i) {
					populate.itemsPurchased[i] = purchasedItems.get(i);
				}
			}
			// Clearing the list under the same lock delivers each purchase to exactly one
			// snapshot.
			purchasedItems.clear();
		}
	}

	@Override
	public void handlePurchase(int itemId) {
		synchronized (purchasedItems) {
			purchasedItems.add(itemId);
		}
	}

	public void onTouch(MotionEvent event) {
		if (!controlsEnabled)
			return;
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		// Every event rebuilds the down set from scratch, using only the pointers the event still
		// lists.
		for (int i = 0; i < pointersDown.length; ++i) {
			pointersDown[i] = false;
		}
		int upIndex = -1;
		if (action == MotionEvent.ACTION_UP) {
			// ACTION_UP means the last remaining pointer was lifted, so index 0 is left out.
			upIndex = 0;
		} else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
			upIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		}
		for (int i = 0; i < event.getPointerCount(); ++i) {
			float x = event.getX(i);
			float y = event.getY(i);
			int id = event.getPointerId(i);

			// Pointer ids outside 0..9 are ignored.
			// upIndex is a pointer index, as ACTION_POINTER_UP gives it, so it is matched with i.
			if (i != upIndex && id >= 0 && id < MAX_POINTERS) {
				pointers[id].initialise(x, y);
				pointersDown[id] = true;
			}
		}
	}

	@Override
	public void clearControlState() {
		for (int i = 0; i < pointersDown.length; ++i) {
			pointersDown[i] = false;
		}
	}

	public void onTrackball(MotionEvent event) {
		int type = event.getAction();
		if (type == MotionEvent.ACTION_DOWN) {
			trackballPressed = true;
			// A trackball press counts as an A press and as A held.
			++buttonPressCounts[A];
			buttonPressAges[A] = 0;
		} else if (type == MotionEvent.ACTION_UP) {
			trackballPressed = false;
		}
	}

	private void updateButtonState() {
		for (int i = 0; i < latestStates.length; ++i) {
			latestStates[i] = false;
		}

		// The joystick is recomputed every update, and only the lowest-id down pointer inside the
		// circle drives it.
		joystick = null;
		for (int i = 0; i < pointers.length; ++i) {
			if (pointersDown[i]) {
				if (joystick == null) {
					tempJoy.initialise(pointers[i]);
					tempJoy.Subtract(joyLocation);
					if (tempJoy.lengthSquared() < joyRadiusSquared) {
						tempJoy.Normalise();
						// Only the direction is kept, with length 1; y is negated because screen y
						// grows downward.
						tempJoy.values[1] = -tempJoy.values[1];
						joystick = tempJoy;
					}
				}

				tempLocationVector.initialise(pointers[i]);
				for (int button = 0; button < buttonLocations.length; ++button) {
					// Once one pointer covers a button, other pointers skip that button.
					if (!latestStates[button]) {
						tempButtonVector.initialise(buttonLocations[button]);
						tempButtonVector.Subtract(tempLocationVector);

						latestStates[button] = tempButtonVector.lengthSquared() < buttonRadiusSquared;
					}
				}
			}
		}

		for (int i = 0; i < latestStates.length; ++i) {
			// Presses are counted only on the rising edge, so a finger held across three updates
			// adds one press.
			if (!buttonStates[i] && latestStates[i]) {
				++buttonPressCounts[i];
				buttonPressAges[i] = 0;
			}
			buttonStates[i] = latestStates[i];
		}

	}

	public boolean aPressed() {
		return buttonStates[A] || trackballPressed;
	}

	public int aPresses() {
		return buttonPresses(A);
	}

	public boolean bPressed() {
		return buttonStates[B];
	}

	public int bPresses() {
		return buttonPresses(B);
	}

	public int numButtons() {
		return BUTTON_COUNT;
	}

	public int buttonPresses(int button) {
		int result = buttonPressCounts[button];
		buttonPressCounts[button] = 0;
		// A count is discarded if its last press is more than one update old. For example, a press
		// found in update N has age 0, still returns at age 1 after N+1, and returns 0 after N+2.
		if (buttonPressAges[button] > 1) {
			result = 0;
		}
		return result;
	}

	public Vector2 joystick() {
		// When controls are disabled this returns ZERO rather than null.
		return controlsEnabled ? joystick : Vector2.ZERO;
	}

	private Vector2 convertOpenGlCoordinateToTouchScreenCoordinate(Vector2 vec, float screenWidth, float screenHeight) {
		// Maps -1..1 to 0..1, then scales to pixels with y flipped. On an 800x480 screen, (0, 0)
		// becomes (400, 240) and (-1, 1) becomes (0, 0).
		Vector2 homogenous = vec.Add(1, 1).DivideBy(2);
		homogenous.values[0] *= screenWidth;
		homogenous.values[1] = screenHeight - (homogenous.values[1] * screenHeight);
		return homogenous;
	}

	@Override
	public void update(float tickDelta) {
		for (int i = 0; i < BUTTON_COUNT; ++i) {
			// Ages rise before detection, so a press found in this update has age 0 when read.
			++buttonPressAges[i];
		}
		updateButtonState();
	}

	@Override
	public void setControlsEnabled(boolean b) {
		controlsEnabled = b;
	}

	public boolean ePressed() {
		// E is button index 4, so the layout needs at least five buttons.
		return buttonStates[4];
	}

}
