/*
 * Checks that the game writes a checkpoint after a round and that the menu's Continue button
 * resumes from it. The first test plays Survival through the shop and round one, records the
 * player's dollars and position, quits, and compares them with the game started from Continue. The
 * second test writes a saved Gauntlet game into the shared preferences and checks the level,
 * spawning and zombie movement it resumes with. Both tests drive the program only through Game's
 * helpers.
 */
package zombie.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import laststand.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zombie.game.Orchestrator;
import zombie.game.Player;
import zombie.game.Zombie;
import zombie.game.component.AbstractGun;
import zombie.maths.Vector2;
import zombie.world.ClosestInvisibleSpawnStrategy;
import zombie.world.ICheckpointManager;
import zombie.world.LevelTile;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest {
	@Test
	public void aFinishedRoundCanBeContinued() throws Exception {
		runner game = Game.toTheShop();
		// Buys the shop's first item, then presses back to leave the shop before play goes on.
		Game.purchaseButton(game, 0).performClick();
		game.onBackPressed();
		Player player = Game.player(game);
		// Every zombie of the first round falls to the player, as shots would fell them.
		Game.waitFor(() -> {
			// Each try runs one second of play, for up to 120 seconds of game time; zombies that
			// spawned since the last try are damaged on the next one.
			Game.run(game, 1);
			Game.whilePaused(game, () -> {
				// Each zombie takes 100 damage from direction (0, 1), credited to the player.
				for (Zombie z : Game.objects(game, Zombie.class)) z.damage(new Vector2(0, 1), 100, player);
			});
			// The round-end toast is what ends the wait.
			return "Survived round: 1".equals(ShadowToast.getTextOfLatestToast());
		}, 120);
		Game.run(game, 0.5f);
		// A one-element array and a reused Vector2 carry values out of the lambda, which can only
		// capture effectively final locals.
		int[] saved = new int[1];
		Vector2 at = new Vector2();
		Game.whilePaused(game, () -> {
			saved[0] = player.getInventory().getDollars();
			// initialise copies the coordinates into at, so later movement of the live location
			// returned by reference does not change them.
			at.initialise(player.getLocationByRef());
			// checkpointManager is a private field of the Orchestrator part and is read by
			// reflection.
			ICheckpointManager checkpoints = Game.field(Game.part(game, Orchestrator.class), "checkpointManager");
			assertTrue("the game finds the checkpoint it wrote", checkpoints.checkpointExists());
		});
		game.onBackPressed();
		// Back during play brings up a dialog, and its positive button is what leaves the game.
		Game.press(Game.dialog(game), android.app.AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());

		// A new menu is launched after the game has finished, as on a fresh start.
		Activity menu = Game.menu(laststand.main.go.class);
		TextView resume = menu.findViewById(R.id.midButton);
		assertTrue(resume.isShown());
		assertEquals("Continue", resume.getText().toString());
		Game.click(menu, R.id.midButton);
		runner again = Game.launch(menu);
		Player restored = Game.player(again);
		// Round 1 was finished, so the resumed game is on round 2.
		assertEquals(2, Game.part(again, Orchestrator.class).getRoundNumber());
		assertEquals(saved[0], restored.getInventory().getDollars());
		// Positions may differ by up to 1 unit.
		assertEquals(at.X(), restored.getLocationByRef().X(), 1);
		assertEquals(at.Y(), restored.getLocationByRef().Y(), 1);
		// The first item is cast to AbstractGun, and ammunition above zero shows the gun came back
		// with the rest of the inventory.
		assertTrue("the pistol is kept", ((AbstractGun) restored.getInventory().getItems().get(0)).getAmmo() > 0);
		assertEquals(1, restored.getInventory().getNumberOfItemsInUse());
	}

	@Test
	public void aSavedGauntletGameContinuesOnTheGauntlet() throws Exception {
		SharedPreferences prefs = runner.GET_PREFS(RuntimeEnvironment.getApplication());
		// Writes a saved game with the Gauntlet level, round 3, the player at (850, -450) and 250
		// dollars, all as strings. commit writes synchronously, so the menu made next sees the
		// values.
		prefs.edit().putString("null_checkpoint", "present").putString("null_level", "gauntlet")
				.putString("root_checkpoint", "present").putString("root_playerX", "850")
				.putString("root_playerY", "-450").putString("root_dollars", "250").putString("root_level", "3").commit();
		Activity menu = Game.menu(laststand.main.go.class);
		Game.click(menu, R.id.midButton);
		runner game = Game.launch(menu);
		Orchestrator orchestrator = Game.part(game, Orchestrator.class);
		assertEquals(3, orchestrator.getRoundNumber());
		// spawnStrategy is private and is read by reflection to see which strategy the resumed
		// Gauntlet uses.
		assertTrue(Game.field(orchestrator, "spawnStrategy") instanceof ClosestInvisibleSpawnStrategy);
		// The texture resource of the first level tile shows which level is being drawn.
		Game.whilePaused(game, () -> assertEquals(R.drawable.gtlet,
				Game.objects(game, LevelTile.class).get(0).quad.getTexture().getResourceId()));

		// Zombies come from out of sight and find their way down the corridors to the player.
		Game.run(game, 3);
		float[] first = new float[1];
		Game.whilePaused(game, () -> first[0] = distance(game));
		// After 3 seconds the nearest zombie must be more than 300 units from the player.
		assertTrue("spawned out of sight", first[0] > 300);
		Game.run(game, 5);
		// The check is against whichever zombie is nearest at that moment, which need not be the
		// one measured before.
		Game.whilePaused(game, () -> assertTrue(distance(game) < first[0]));
	}

	private static float distance(runner game) {
		// Subtract is applied to a new Vector2 made from the zombie's location, not to the vector
		// returned by reference.
		return new Vector2(Game.nearestZombie(game).getLocationByRef()).Subtract(Game.player(game).getLocationByRef()).Length();
	}
}
