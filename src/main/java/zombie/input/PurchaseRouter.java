/*
 * With a single player, each purchase goes straight to the local player's inventory; otherwise it
 * is queued on the injected control set.
 */
package zombie.input;

import com.google.inject.Inject;

import zombie.game.factory.PlayerFactory;

public class PurchaseRouter {
	@Inject
	IControlSet input;

	@Inject
	PlayerFactory factory;

	public void purchase(int item) {
		if (factory.getPlayers().length == 1) {
			factory.getLocalPlayer().getInventory().handlePurchase(item);
		} else {
			this.input.handlePurchase(item);
		}
	}

}
