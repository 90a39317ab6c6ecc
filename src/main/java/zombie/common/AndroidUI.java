/*
 * Callbacks the game uses to reach the Android screen: toasts, menus, game-over, connection
 * problems and market or unsupported-device dialogs.
 */
package zombie.common;

public interface AndroidUI {

	void runOnUiThread(Runnable runnable);

	void showToast(int textResource);

	void showToast(String format);

	void onGameOver(int achievedScore);

	void registerForOnShowItemMenu(Runnable runnable);

	void showItemMenu();

	void showPauseMenu();

	void onConnectionProblem();

	void showNotSupportedOnDeviceDialog();

	void goToMarket();

}
