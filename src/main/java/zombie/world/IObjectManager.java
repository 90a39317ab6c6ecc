package zombie.world;

import common.lib.FixedSizeList;

import java.util.List;

import zombie.game.Updateable;
import zombie.game.UpdateableGameObject;

/**
 *	The concept here is to make it easy to query lists
 *	of game objects without having to replicate the list stored
 * 	in the core.
 * 
 *
 */
public interface IObjectManager extends Updateable {
	/**
	 * Returns the objects of the given type.
	 */
	FixedSizeList<UpdateableGameObject> objectsOfType(
			Class<? extends UpdateableGameObject> type);

	void Initialise(List<UpdateableGameObject> updatables);

	/**
	 * Queues an object to be added or removed.
	 */
	void scheduleAdd(UpdateableGameObject object);

	void scheduleRemove(UpdateableGameObject object);

	int count();
	
	int instanceCount(Class<?> clazz);
	
	/*
	 * Here because abstracting it out is too difficult
	 */
	boolean testEquals(IObjectManager other);
}
