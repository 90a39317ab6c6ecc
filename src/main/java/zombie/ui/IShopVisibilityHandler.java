/*
 * Callbacks fired when the shop is shown and when it is hidden.
 */
package zombie.ui;

public interface IShopVisibilityHandler {

	void onShopShown();

	void onShopHidden();

}
