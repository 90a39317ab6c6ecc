/*
 * Inert item menu: display and hide do nothing, and visible always returns false.
 */
package zombie.common;

import zombie.ui.ShopInventory;

public class MockItemMenuCreator implements IItemMenuCreator {

	@Override
	public boolean visible() {
		return false;
	}

	@Override
	public void display(ShopInventory inventory) { }

	@Override
	public void hide() { }

}
