package zombie.world;

import common.lib.FixedSizeList;

import zombie.game.BaseGameObject;
import zombie.maths.AaRect;
import zombie.maths.Vector2;

/**
 * An interface wrapping hit detection, used for dynamic objects.
 *
 */
public interface IDynamicsManager {

	/**
	 * Registers a dynamic object with its bounds for hit detection.
	 */
	void registerDynamic(BaseGameObject b, AaRect bounds, int i);

	/**
	 * Returns the list of BaseGameObjects that are within the specified range of the specified location.
	 * @param location
	 * @param range max distance of objects to return
	 * @return the list of BaseGameObjects.
	 */
	FixedSizeList<BaseGameObject> visibleAt(Vector2 location, int range);

}
