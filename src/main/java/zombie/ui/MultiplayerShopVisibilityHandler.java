/*
 * Shop visibility callbacks left empty, so showing or hiding the shop triggers nothing.
 */
package zombie.ui;

public class MultiplayerShopVisibilityHandler implements
		IShopVisibilityHandler {

	@Override
	public void onShopShown() {
	}

	@Override
	public void onShopHidden() {
	}

}
