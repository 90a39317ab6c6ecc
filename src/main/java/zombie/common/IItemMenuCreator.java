/*
 * Shows the shop item menu for a given inventory, hides it, and reports whether it is visible.
 */
package zombie.common;

import zombie.ui.ShopInventory;

public interface IItemMenuCreator {

	boolean visible();

	void display(ShopInventory inventory);

	void hide();

}
