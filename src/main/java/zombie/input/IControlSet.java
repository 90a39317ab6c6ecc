/*
 * Supplies controls by filling ControlSnapshot objects, accepts item purchases, and can be
 * disabled or cleared.
 */
package zombie.input;

import zombie.game.Updateable;
import zombie.world.ItemPurchaseHandler;

public interface IControlSet extends Updateable, ItemPurchaseHandler {
	public void getSnapshot(ControlSnapshot populate);

	public void setControlsEnabled(boolean b);

	public void clearControlState();
}
