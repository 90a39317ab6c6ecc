/*
 * Handles buying the item identified by an integer id.
 */
package zombie.world;

public interface ItemPurchaseHandler {
	public void handlePurchase(int itemId);
}
