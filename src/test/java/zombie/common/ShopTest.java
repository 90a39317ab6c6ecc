/*
 * Plays the solo shop through the real activity. With the shop open, no frames run. Rows show
 * names and costs, a locked row opens the market link, and the first gun costs all 400 dollars and
 * then shows as owned. After the shop closes, the player shoots until 100 dollars are earned,
 * walks away from SHOP and back to reopen it, and buys ammo: 100 dollars for 75 rounds.
 */
package zombie.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import laststand.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zombie.game.Player;
import zombie.game.component.AbstractGun;
import zombie.maths.Vector2;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * The shop's world position; walking back to it reopens the shop.
	 */
	private static final Vector2 SHOP = new Vector2(0, -250);

	@Test
	public void buyingFromTheShop() throws Exception {
		runner game = Game.toTheShop();
		View shop = game.findViewById(R.id.listview_items);
		Game.run(game, 0.5f);
		int paused = Game.frames(game);
		// The half second before this lets any frame in flight finish, so this second must add
		// none.
		Game.run(game, 1);
		assertEquals("a solo game waits while the shop is open", paused, Game.frames(game));
		assertEquals("Funds:$400", ((TextView) game.findViewById(R.id.available_funds)).getText().toString());
		assertEquals(14, ((android.widget.ListView) shop).getCount());
		assertEquals("M1911", row(game, 0, R.id.item_name));
		assertEquals("Cost:400", row(game, 0, R.id.item_cost));
		assertTrue(Game.purchaseButton(game, 0).isEnabled());
		// Row 2 costs more than the 400 on hand, so its button is disabled.
		assertFalse("too dear", Game.purchaseButton(game, 2).isEnabled());

		Button locked = Game.purchaseButton(game, 3);
		assertEquals("Purchase", locked.getText().toString());
		// Row 3 is locked: clicking it starts the market page of the full game instead of buying.
		locked.performClick();
		assertEquals("market://details?id=laststand.main", shadowOf(game).getNextStartedActivity().getDataString());

		Player player = Game.player(game);
		Game.purchaseButton(game, 0).performClick();
		assertEquals("Item purchased", ShadowToast.getTextOfLatestToast());
		// 400 - 400 leaves 0.
		assertEquals(0, player.getInventory().getDollars());
		assertEquals(1, player.getInventory().getNumberOfItemsInUse());
		assertEquals("Cost:Owned", row(game, 0, R.id.item_cost));
		assertEquals("Buy ammo", Game.purchaseButton(game, 0).getText().toString());
		// Ammo costs 100 and the wallet is empty, so the button is disabled.
		assertFalse(Game.purchaseButton(game, 0).isEnabled());

		game.onBackPressed();
		assertFalse(shop.isShown());
		int frames = Game.frames(game);
		Game.run(game, 1);
		assertTrue("the game goes on", Game.frames(game) > frames);

		// Earn enough for a box of rounds, then walk back to the shop for it.
		Game.drawWeapon(game);
		Game.waitFor(() -> {
			// Fires only when a zombie could be aimed at, and stops once the kills have paid 100.
			if (Game.aimAtNearestZombie(game)) Game.fire(game);
			return player.getInventory().getDollars() >= 100;
		}, 120);
		Game.drawWeapon(game);
		AbstractGun pistol = (AbstractGun) player.getInventory().getItems().get(0);
		int rounds = pistol.getAmmo();
		int dollars = player.getInventory().getDollars();
		// The player must first be more than 80 units from SHOP, so that coming back opens the
		// shop anew. The length checked is the distance before that step's walk.
		Game.waitFor(() -> walk(game, new Vector2(player.getLocationByRef()).Subtract(SHOP)).Length() > 80, 30);
		Game.waitFor(() -> {
			// Each step heads from the current position toward SHOP until the shop shows.
			walk(game, new Vector2(SHOP).Subtract(player.getLocationByRef()));
			return shop.isShown();
		}, 30);
		Game.purchaseButton(game, 0).performClick();
		assertEquals(dollars - 100, player.getInventory().getDollars());
		assertEquals(rounds + 75, pistol.getAmmo());
	}

	/**
	 * Holds the joystick for 0.2 s of play, then releases it. It returns the direction it was
	 * given, so a caller can test that direction's length.
	 */
	private static Vector2 walk(runner game, Vector2 direction) {
		Game.joystick(game, direction);
		Game.run(game, 0.2f);
		Game.joystick(game, null);
		return direction;
	}

	private static String row(runner game, int row, int id) {
		// The row's view is the purchase button's parent; the text views are looked up inside that
		// row.
		return ((TextView) ((View) Game.purchaseButton(game, row).getParent()).findViewById(id)).getText().toString();
	}
}
