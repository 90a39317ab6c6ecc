/*
 * An updateable item that also reports its current ammunition count.
 */
package zombie.ui;

import zombie.game.Updateable;

public interface IItemWithAmmo extends Updateable {
	int getAmmo();
}
