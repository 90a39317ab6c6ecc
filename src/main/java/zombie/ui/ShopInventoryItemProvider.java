/*
 * Single-method source that hands out a ShopInventoryItem when get is called.
 */
package zombie.ui;

public interface ShopInventoryItemProvider {
	ShopInventoryItem get();
}
