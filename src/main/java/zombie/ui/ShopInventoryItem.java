/*
 * Contract for one shop entry: its purchase effect, cost and display labels, visibility and lock
 * flags, and saving or restoring its own state through IStorage for a given player.
 */
package zombie.ui;

import zombie.game.Player;
import zombie.world.IStorage;

public interface ShopInventoryItem {
	void handlePurchase(Player player);
	int getCurrentCost();
	String getName();
	String getCostLabel();
	String getContentsLabel();
	int getShopImage();
	int getDescription();
	boolean shouldDisplay();
	boolean locked();
	String getPurchaseButtonText();
	boolean availableToSuperUsers();
	void handleSerialise(IStorage storage);
	void handleDeserialise(IStorage storage, Player player);
}
