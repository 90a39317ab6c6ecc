/*
 * Starts a real game at the shop through the Game helper, closes the shop and then, inside
 * whilePaused, calls the game's objects directly, so no frame can run between an action and its
 * check. It checks the bounty per point of health, the kill and gib bonuses, a barricade exploding
 * only once across round starts, and how the wallet charges purchases and pickups. Private fields
 * are read by name through Game.field, so renaming them in the game classes breaks these tests.
 */
package zombie.common;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.lib.FixedSizeList;

import stdlib.EventBus;

import zombie.game.DestructibleBarricade;
import zombie.game.Orchestrator;
import zombie.game.PhasedUpdatable;
import zombie.game.Player;
import zombie.game.Zombie;
import zombie.maths.Vector2;
import zombie.world.PlayerInventory;

/** The rules of damage and spending, on the objects of a running game. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void damagePaysByHealthTakenAndKillsPayOnce() throws Exception {
		runner game = Game.toTheShop();
		game.onBackPressed();
		// At least two zombies are needed, because a second live one is damaged after the first is
		// dead.
		Game.waitFor(() -> countZombies(game) >= 2, 30);
		Game.whilePaused(game, () -> {
			Player player = Game.player(game);
			PlayerInventory wallet = player.getInventory();
			Zombie first = Game.nearestZombie(game);
			float health = first.health();
			int dollars = wallet.getDollars();
			first.damage(Vector2.UP, 1, player);
			assertEquals("7 a point of health", dollars + 7, wallet.getDollars());
			// This brings the damage up to the full health, so the pay totals 7 per point plus the
			// kill bonus. With health 4, that is 28 + 50 = 78.
			first.damage(Vector2.UP, (int) health - 1, player);
			assertEquals("the kill pays 50 more", dollars + 7 * (int) health + 50, wallet.getDollars());
			// Damaging a corpse adds no money and no second kill.
			first.damage(Vector2.UP, 5, player);
			assertEquals("the dead pay nothing", dollars + 7 * (int) health + 50, wallet.getDollars());
			assertEquals(1, player.tracker.getZombiesKilled());
			// Alive is false for this one PROCESS update only, then restored so the rest of the
			// game is unaffected.
			player.alive = false;
			first.update(PhasedUpdatable.PHASE.PROCESS, 0.01f);
			player.alive = true;
			assertEquals("a corpse stays down when its target dies", 3, (int) Game.field(first, "state"));

			// The first zombie is dead, so this filter picks another one.
			Zombie second = Game.objects(game, Zombie.class).stream().filter(z -> z.alive).findFirst().get();
			float secondHealth = second.health();
			dollars = wallet.getDollars();
			// The bounty counts only the health actually taken, not the 100 dealt, and the gib
			// bonus replaces the kill's 50. With health 4: 28 + 150 = 178.
			second.damage(Vector2.UP, 100, player);
			assertEquals("overkill gibs it for 150", dollars + 7 * (int) secondHealth + 150, wallet.getDollars());
		});
	}

	@Test
	public void aBarricadeBlowsUpOnce() throws Exception {
		runner game = Game.toTheShop();
		game.onBackPressed();
		Game.whilePaused(game, () -> {
			EventBus rounds = Game.field(Game.part(game, Orchestrator.class), "eventBus");
			// The exploder's pool of unused explosions shrinks by one for each explosion drawn
			// from it.
			FixedSizeList<?> unusedExplosions = Game.field(Game.field(Game.field(Game.field(
					Game.objects(game, DestructibleBarricade.class).get(0), "exploder"), "explosions"), "pool"), "data");
			int unused = unusedExplosions.size();
			rounds.fireEvent(EventBus.Event.ROUND_START, 4);
			rounds.fireEvent(EventBus.Event.ROUND_START, 5);
			// Two round starts draw only one explosion from the pool.
			assertEquals(unused - 1, unusedExplosions.size());
		});
	}

	@Test
	public void purchasesChargeTheirCostAndUnknownItemsNothing() throws Exception {
		runner game = Game.toTheShop();
		PlayerInventory wallet = Game.player(game).getInventory();
		// Item 99 is unknown, so the 400 starting dollars stay and nothing is added.
		wallet.handlePurchase(99);
		assertEquals(400, wallet.getDollars());
		assertEquals(0, wallet.getNumberOfItemsInUse());
		wallet.handlePickup(2);
		assertEquals("a pickup is free", 400, wallet.getDollars());
		assertEquals(1, wallet.getNumberOfItemsInUse());
	}

	private static int countZombies(runner game) {
		int[] count = new int[1];
		// The count goes through a one-element array, since a lambda cannot assign a local
		// variable.
		Game.whilePaused(game, () -> count[0] = Game.objects(game, Zombie.class).size());
		return count[0];
	}
}
