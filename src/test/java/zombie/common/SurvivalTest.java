/*
 * Plays Survival through the activities. The first test buys the pistol, then checks that the
 * joystick moves the player, that zombies close in, and that a kill pays and plays the handgun
 * sound. The others check the pause dialog in the full and lite builds, back and the options menu
 * opening it, and the game-over statistics for a player who fires once or never.
 */
package zombie.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.view.View;

import laststand.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zombie.game.Player;
import zombie.game.Zombie;
import zombie.maths.Vector2;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {
	@Test
	public void survivalPlaysFromTheMenu() throws Exception {
		runner game = Game.toTheShop();
		// The intro cutscene walks the player to the shop and hands over there.
		View shop = game.findViewById(R.id.listview_items);
		Game.purchaseButton(game, 0).performClick();
		game.onBackPressed();
		assertFalse(shop.isShown());

		Player player = Game.player(game);
		Game.run(game, 0.5f);
		// The pistol cost all 400 dollars.
		assertEquals(0, player.getInventory().getDollars());
		float x = player.getLocationByRef().X();
		Game.joystick(game, new Vector2(1, 0));
		Game.run(game, 1);
		Game.joystick(game, null);
		// A second of the joystick to the right must move the player more than 20 units along X.
		assertTrue("the joystick moves the player", player.getLocationByRef().X() > x + 20);

		float[] distance = new float[1];
		// Measured while paused, so no zombie moves between this reading and the two seconds of
		// play.
		Game.whilePaused(game, () -> distance[0] = distanceToNearestZombie(game));
		Game.run(game, 2);
		Game.whilePaused(game, () -> assertTrue("zombies chase the player", distanceToNearestZombie(game) < distance[0]));

		Game.drawWeapon(game);
		Game.waitFor(() -> {
			if (Game.aimAtNearestZombie(game)) Game.fire(game);
			return player.tracker.getZombiesKilled() > 0;
		}, 60);
		assertTrue("kills earn money", player.getInventory().getDollars() > 0);
		// The sound pool is reached by field names so the Robolectric shadow can report which
		// resources were played.
		SoundPool sounds = Game.field(Game.field(Game.field(game, "gameCore"), "soundSystem"), "pool");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound_handgun));
	}

	@Test
	public void backPausesAndSaveAndQuitEndsTheGame() throws Exception {
		runner game = Game.play(Game.menu(laststand.main.go.class));
		game.onBackPressed();
		AlertDialog pause = Game.dialog(game);
		assertEquals(game.getString(R.string.label_game_paused), shadowOf(pause).getTitle());
		// The neutral purchase button exists only in the lite build, as the next test shows.
		assertFalse("no purchase in the full game", pause.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
		Game.run(game, 0.5f);
		int frames = Game.frames(game);
		// The half second first lets any frame in flight finish, so this second must add none
		// while paused.
		Game.run(game, 1);
		assertEquals("paused", frames, Game.frames(game));

		// The negative button resumes the game.
		Game.press(pause, AlertDialog.BUTTON_NEGATIVE);
		Game.run(game, 1);
		assertTrue("resumed", Game.frames(game) > frames);

		// The options menu route must also show the pause dialog.
		game.onPrepareOptionsMenu(null);
		assertTrue(pause.isShowing());
		assertEquals(game.getString(R.string.label_save_and_quit), pause.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		Game.press(pause, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void theLitePauseDialogOffersThePurchase() throws Exception {
		runner game = Game.play(Game.menu(laststand.lite.go.class));
		game.onBackPressed();
		AlertDialog pause = Game.dialog(game);
		Game.press(pause, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("market://details?id=laststand.main", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void overwhelmedPlayerSeesTheStatistics() throws Exception {
		runner game = Game.toTheShop();
		Game.purchaseButton(game, 0).performClick();
		game.onBackPressed();
		Game.drawWeapon(game);
		Game.run(game, 1);
		Game.joystick(game, new Vector2(0, -1));
		Game.joystick(game, null);
		// The single shot makes "Shots fired: 1"; with no kill, the round and kill counts stay at
		// 0 and accuracy at 0%.
		Game.fire(game);
		// Up to 300 of waiting for the zombies to overwhelm the player and the game-over dialog to
		// appear.
		Game.waitFor(() -> Game.dialog(game) != null, 300);
		AlertDialog over = Game.dialog(game);
		assertEquals(game.getString(R.string.label_game_over), shadowOf(over).getTitle());
		String message = shadowOf(over).getMessage().toString();
		assertTrue(message, message.contains("Rounds survived: 0"));
		assertTrue(message, message.contains("Zombies killed: 0"));
		assertTrue(message, message.contains("Shots fired: 1"));
		assertTrue(message, message.contains("Accuracy: 0%"));
	}

	@Test
	public void playerWhoNeverShootsHarmedNoZombies() throws Exception {
		runner game = Game.toTheShop();
		game.onBackPressed();
		Game.waitFor(() -> Game.dialog(game) != null, 300);
		String message = shadowOf(Game.dialog(game)).getMessage().toString();
		assertTrue(message, message.contains(game.getString(R.string.label_no_zombies_harmed)));
		// Without a single shot, the message holds the no-zombies-harmed label instead of a
		// shots-fired line.
		assertFalse(message, message.contains(game.getString(R.string.label_shots_fired)));
	}

	private static float distanceToNearestZombie(runner game) {
		Zombie z = Game.nearestZombie(game);
		// Squared distance: it is enough for the before-and-after comparison and avoids a square
		// root.
		return Vector2.distanceSquared(z.getLocationByRef(), Game.player(game).getLocationByRef());
	}
}
