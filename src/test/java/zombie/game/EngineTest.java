/*
 * Checks engine parts without a running game. The kd tree of beacons must handle two beacons at
 * one point. InputManager is fed synthetic multi-touch MotionEvents and must let go of each
 * control as its finger lifts. OpenGlViewImpl gets a renderer built as a dynamic proxy that
 * captures the frame runnable, and its first frame must report close to zero elapsed time.
 */
package zombie.game;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import common.lib.PointKDTree;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zombie.common.ButtonLayouts;
import zombie.input.InputManager;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.OpenGlViewImpl;
import zombie.world.pathfinding.Beacon;
import zombie.world.pathfinding.PointConnectivityInspector;

/** The parts the game runs on: the beacon tree that path finding starts from, touch and the frame clock. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	@Test
	public void beaconsAtOnePlaceMakeATree() {
		Beacon far = new Beacon(-30, 20);
		// Two beacons at the same point must still build a tree that answers queries.
		PointKDTree tree = new PointKDTree(List.of(new Beacon(100, 50), new Beacon(100, 50), far), 0);
		// Only edges into far count as connected, so traverse returns far even from (90, 50),
		// which is nearer the two duplicates.
		assertSame(far, tree.traverse(connectedTo(far.getLocationByRef()), new Vector2(90, 50)));
		// Either duplicate is a correct answer, so only the location is compared.
		assertEquals(new Vector2(100, 50), tree.traverse(connectedTo(new Vector2(100, 50)), new Vector2(-30, 20)).getLocationByRef());
	}

	@Test
	public void liftingEveryFingerLetsGoOfTheControls() {
		// The joystick at (120, 360) on an 800x480 screen, button A at (680, 360).
		InputManager input = new InputManager(800, 480, new ButtonLayouts() {
			// These fit the pixels in the comment above: (−0.7 + 1) / 2 × 800 = 120, (1 − (−0.5))
			// / 2 × 480 = 360, and 0.7 gives 680.
			public Vector2 getJoyLocationInOpenGLCoordinates() { return new Vector2(-0.7f, -0.5f); }
			public List<Vector2> getButtonLocationsInOpenGlCoordinates() {
				return List.of(new Vector2(0.7f, -0.5f), new Vector2(0.7f, 0.9f), new Vector2(0, 0.9f),
						new Vector2(-0.3f, 0.9f), new Vector2(-0.6f, 0.9f));
			}
		});
		touch(input, MotionEvent.ACTION_DOWN, 0);
		// Pointer index 1 goes into the action's index bits, so the second finger down is pointer
		// 1, on the joystick.
		touch(input, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 1);
		assertTrue(input.aPressed());
		assertNotNull(input.joystick());
		// No index bits means index 0, so pointer 0 lifts from button A; it is still listed, as a
		// pointer-up event does.
		touch(input, MotionEvent.ACTION_POINTER_UP, 0, 1);
		assertFalse(input.aPressed());
		assertNotNull(input.joystick());
		// Only pointer 1 is left, so a plain ACTION_UP ends the touch.
		touch(input, MotionEvent.ACTION_UP, 1);
		assertNull("the last finger, pointer 1, is up", input.joystick());
	}

	@Test
	public void theFirstFrameTakesNoTime() throws Exception {
		// The host's clock reads today's date, as a device's does.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Runnable[] startFrame = new Runnable[1];
		OpenGlViewImpl view = new OpenGlViewImpl((IRenderer) Proxy.newProxyInstance(IRenderer.class.getClassLoader(),
				new Class<?>[] { IRenderer.class }, (proxy, method, args) -> startFrame[0] = (Runnable) args[0]), 800, 480);
		Thread frame = new Thread(startFrame[0]);
		frame.start();
		// Blocks until the frame thread posts its elapsed seconds.
		float elapsed = view.getMessageQueue().take();
		view.draw();
		frame.join();
		// Within 0.1 s of zero.
		assertEquals(0, elapsed, 0.1f);
	}

	private static PointConnectivityInspector connectedTo(Vector2 to) {
		return new PointConnectivityInspector() {
			public boolean areConnectedDirected(Vector2 a, Vector2 b) { return b.equals(to); }
			// The weight is -1 for every edge; only the connectedness decides here.
			public double connectedDirectedWeight(Vector2 a, Vector2 b) { return -1; }
		};
	}

	/** Pointer 0 on button A and pointer 1 on the joystick, as many as are down; then an update. */
	private static void touch(InputManager input, int action, int... ids) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coordinates = new MotionEvent.PointerCoords[ids.length];
		for (int t = 0; t < ids.length; t++) {
			properties[t] = new MotionEvent.PointerProperties();
			properties[t].id = ids[t];
			coordinates[t] = new MotionEvent.PointerCoords();
			coordinates[t].x = ids[t] == 0 ? 680 : 120;
			coordinates[t].y = 360;
		}
		// The remaining arguments are meta state, button state, x and y precision of 1, device,
		// edge flags, source and flags, all zero. The update of 0.05 s applies the touch before
		// the caller checks it.
		input.onTouch(MotionEvent.obtain(0, 0, action, ids.length, properties, coordinates, 0, 0, 1, 1, 0, 0, 0, 0));
		input.update(0.05f);
	}
}
