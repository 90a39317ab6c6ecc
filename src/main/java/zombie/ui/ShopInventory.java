/*
 * Shop items to list, together with the current dollar balance.
 */
package zombie.ui;

import java.util.List;

public interface ShopInventory {
	List<? extends ShopInventoryItem> getItems();
	int getDollars();
}
