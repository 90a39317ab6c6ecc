/*
 * Drives the program from tests through its own screens and reads its private state by reflection
 * through field. Each step sleeps 5 ms of real time and then moves the main looper's clock on by
 * 50 ms, so run and waitFor count 20 steps as one second of game time. Drawing happens on the
 * GLSurfaceView's thread, whose frames the shadow counts; whilePaused stops it so that objects,
 * part and nearestZombie can read game objects without racing the loop. Touches are built from the
 * HUD's OpenGL positions mapped onto a WIDTH by HEIGHT screen.
 */
package zombie.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import common.lib.FixedSizeList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import laststand.common.R;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.ShadowGLSurfaceViewHost;
import stubs.Start;

import zombie.game.Core;
import zombie.game.HUD;
import zombie.game.Player;
import zombie.game.UpdateableGameObject;
import zombie.game.Zombie;
import zombie.maths.Vector2;
import zombie.world.IObjectManager;

/**
 * Plays the program as a person would: through the launcher, the menu's buttons and runner's
 * screen, with Robolectric as the host. Game time runs on the host's clock, which each step moves
 * on.
 */
public class Game {
	/**
	 * Screen size in pixels that toScreen maps onto; touches only land where the HUD draws when
	 * this matches the surface size.
	 */
	public static final int WIDTH = 800, HEIGHT = 480;

	public static Activity menu(Class<? extends Activity> launcher) throws Exception {
		return Start.follow(Start.launch(launcher));
	}

	/** Leaves the activity, as the host does when it goes. */
	public static void close(Activity activity) {
		// The ActivityController is read from Robolectric's shadow by reflection and then driven
		// through pause, stop and destroy in lifecycle order.
		ActivityController<?> controller = field(Shadows.shadowOf(activity), "controller");
		controller.pause().stop().destroy();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the work that the click posted to the main looper before returning.
		ShadowLooper.idleMainLooper();
	}

	/** Start, then Survival. */
	public static runner play(Activity menu) throws Exception {
		// The first press of topButton opens the Start submenu; the second, now labelled Survival,
		// picks it.
		click(menu, R.id.topButton);
		click(menu, R.id.topButton);
		return launch(menu);
	}

	/** Start, Survival, then the intro cutscene, which walks the player to the open shop. */
	public static runner toTheShop() throws Exception {
		runner game = play(menu(laststand.main.go.class));
		View shop = game.findViewById(R.id.listview_items);
		// Allows up to 30 seconds of game time for the cutscene to bring up the shop's list.
		waitFor(shop::isShown, 30);
		return game;
	}

	/** Lets the menu's loading delay pass and follows it into the game, once set up. */
	public static runner launch(Activity menu) throws Exception {
		// 1000 ms of looper time lets the menu's delayed start of the game activity run.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		final runner game = (runner) Start.follow(menu);
		// The game counts as ready once setupComplete is set and at least one frame has been
		// drawn, within 60 seconds of game time.
		waitFor(() -> (Boolean) field(game, "setupComplete") && frames(game) > 0, 60);
		return game;
	}

	/** Runs the game on for the given seconds of game time, failing on any error of its thread. */
	public static void run(runner game, float seconds) {
		// Example: 2 seconds takes 40 steps of 0.05 s. Because float sums drift, the loop may take
		// one step more than seconds / 0.05.
		for (float t = 0; t < seconds; t += 0.05f) step();
		Core core = field(game, "gameCore");
		// A failure that the core recorded on its thread is raised here, so it fails the test.
		if (core.FAILURE != null) throw new AssertionError(core.FAILURE);
		assertTrue("game loop stopped", core.thread.isAlive());
	}

	/** Steps until the condition holds, at most the given seconds of game time. */
	public static void waitFor(BooleanSupplier condition, float seconds) {
		// The condition is checked before each step, so one that already holds takes no time. With
		// 30 seconds the assertion allows 600 steps and fails on the next.
		for (float t = 0; !condition.getAsBoolean(); t += 0.05f) {
			assertTrue("timed out", t < seconds);
			step();
		}
	}

	private static void step() {
		try {
			// The real 5 ms pause gives the game's own threads time to run between looper steps.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Moves the main looper's clock on by 50 ms, running whatever falls due; these are the
		// 0.05 s that run and waitFor count.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	public static int frames(runner game) {
		// The shadow of the view held in agv keeps the count of frames drawn.
		ShadowGLSurfaceViewHost gl = Shadow.extract(field(game, "agv"));
		return gl.frames.get();
	}

	public static Player player(runner game) {
		return field(game, "localPlayer");
	}

	/** A finger held on the joystick, pushed in the given direction (y up), or lifted with null. */
	public static void joystick(runner game, Vector2 direction) {
		// The player's HUD field is cast to HUD to reach the positions of its controls.
		HUD hud = (HUD) player(game).HUD;
		Vector2 at = toScreen(hud.getJoyLocationInOpenGLCoordinates());
		if (direction == null) {
			touch(game, MotionEvent.ACTION_UP, at);
		} else {
			Vector2 d = new Vector2(direction).Normalise();
			// Pushes 60 pixels from the stick's centre, with y negated because screen y grows
			// downward; direction (0, 1) touches 60 pixels above the centre.
			touch(game, MotionEvent.ACTION_DOWN, at.Add(d.X() * 60, -d.Y() * 60));
		}
	}

	/** Turns the player to face the nearest zombie with the joystick, if there is one. */
	public static boolean aimAtNearestZombie(runner game) {
		Vector2[] direction = new Vector2[1];
		// The direction is worked out while the loop is paused, and the stick is moved only
		// afterwards, once the loop runs again.
		whilePaused(game, () -> {
			Zombie z = nearestZombie(game);
			if (z != null) direction[0] = new Vector2(z.getLocationByRef()).Subtract(player(game).getLocationByRef());
		});
		if (direction[0] == null) return false;
		joystick(game, direction[0]);
		joystick(game, null);
		return true;
	}

	/** Taps the fire (A) button. */
	public static void fire(runner game) {
		tap(game, ((HUD) player(game).HUD).getALocationInOpenGLCoordinates());
	}

	/** Taps the draw and holster (B) button. */
	public static void drawWeapon(runner game) {
		tap(game, ((HUD) player(game).HUD).getBLocationInOpenGLCoordinates());
	}

	private static void tap(runner game, Vector2 glLocation) {
		Vector2 at = toScreen(glLocation);
		touch(game, MotionEvent.ACTION_DOWN, at);
		// Each tap takes 0.4 s of game time: the finger is held for 0.2 s, then 0.2 s runs after
		// it is lifted.
		run(game, 0.2f);
		touch(game, MotionEvent.ACTION_UP, at);
		run(game, 0.2f);
	}

	private static void touch(runner game, int action, Vector2 at) {
		// The down time and the event time are both now, and the final 0 is the meta state.
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.X(), at.Y(), 0));
	}

	/** From the HUD's OpenGL coordinates (-1 to 1, y up) to screen pixels (y down). */
	private static Vector2 toScreen(Vector2 gl) {
		// Example: GL (0, 0) maps to (400, 240), and GL (-1, 1) maps to (0, 0), the top left.
		return new Vector2((gl.X() + 1) / 2 * WIDTH, HEIGHT - (gl.Y() + 1) / 2 * HEIGHT);
	}

	/** The shop's row for the given item: its purchase button carries the row's position as id. */
	public static Button purchaseButton(runner game, int row) {
		// Pending main-thread work runs first, so the shop's list is filled before a row is asked
		// for.
		ShadowLooper.idleMainLooper();
		ListView items = game.findViewById(R.id.listview_items);
		// getView with no view to reuse builds a new row rather than finding the one shown on
		// screen.
		return items.getAdapter().getView(row, null, items).findViewById(row);
	}

	/** Runs the action while the game loop waits between frames, so its objects hold still. */
	public static void whilePaused(runner game, Runnable action) {
		GLSurfaceView view = field(game, "agv");
		// GLSurfaceView.onPause stops its render thread from starting new frames, and the onResume
		// below lets it carry on.
		view.onPause();
		try {
			// The frame under way, if any, ends; then no frame starts.
			for (int drawn = -1, stable = 0; stable < 2; ) {
				Thread.sleep(30);
				stable = frames(game) == drawn ? stable + 1 : 0;
				drawn = frames(game);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		action.run();
		view.onResume();
	}

	/** The first of the game loop's parts of the given type. */
	public static <T> T part(runner game, Class<T> type) {
		// Reads the core's private updatables list and returns the first match in list order.
		FixedSizeList<Object> parts = field(field(game, "gameCore"), "updatables");
		for (int t = 0; t < parts.size(); t++) {
			if (type.isInstance(parts.get(t))) return type.cast(parts.get(t));
		}
		throw new AssertionError("no " + type);
	}

	/** The game's objects of the given type. Call while paused. */
	public static <T> List<T> objects(runner game, Class<T> type) {
		Core core = field(game, "gameCore");
		IObjectManager manager = field(core, "objectManager");
		// asSubclass throws ClassCastException unless type is an UpdateableGameObject.
		FixedSizeList<UpdateableGameObject> found = manager.objectsOfType(type.asSubclass(UpdateableGameObject.class));
		List<T> result = new ArrayList<T>();
		// The matches are copied into a new list of the requested type.
		for (int t = 0; t < found.size(); t++) result.add(type.cast(found.get(t)));
		return result;
	}

	/** The living zombie nearest the player, or null. Call while paused. */
	public static Zombie nearestZombie(runner game) {
		Zombie nearest = null;
		Vector2 at = player(game).getLocationByRef();
		for (Zombie z : objects(game, Zombie.class)) {
			// Squared distances order zombies the same way as distances without taking a square
			// root; on a tie the earlier zombie is kept.
			if (nearest == null || Vector2.distanceSquared(at, z.getLocationByRef())
					< Vector2.distanceSquared(at, nearest.getLocationByRef())) {
				nearest = z;
			}
		}
		return nearest;
	}

	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs whatever the button's handler posted.
		ShadowLooper.idleMainLooper();
	}

	/** The dialog the activity shows last, or null. */
	public static AlertDialog dialog(Activity activity) {
		ShadowLooper.idleMainLooper();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Dialogs are searched newest first, so the most recently shown dialog of this activity
		// that is still open wins.
		for (int t = shown.size() - 1; t >= 0; t--) {
			Dialog dialog = shown.get(t);
			Activity owner = dialog.getOwnerActivity() != null ? dialog.getOwnerActivity()
					: (Activity) ((ContextWrapper) dialog.getContext()).getBaseContext();
			if (owner == activity && dialog.isShowing()) {
				return (AlertDialog) shown.get(t);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class itself, not its superclasses, so a
			// field declared in a parent class is not found.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			// The cast is unchecked, so a wrong T fails only where the caller uses the value.
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			// Checked reflection errors are wrapped so that callers need not declare them.
			throw new RuntimeException(e);
		}
	}
}
