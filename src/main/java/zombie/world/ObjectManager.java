/*
 * Holds the active game objects and updates them once per tick, phase by phase. `scheduleAdd` and
 * `scheduleRemove` only queue changes. `update` applies them after every phase has run, so the
 * list is never changed while it is being walked. Each list has a fixed capacity taken from
 * `maxGameObjects()`.
 */
package zombie.world;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import common.lib.FixedSizeList;

import java.util.List;

import zombie.game.PhasedUpdatable;
import zombie.game.Updateable;
import zombie.game.UpdateableGameObject;
import zombie.lib.EngineConstants;

@Singleton
public class ObjectManager implements Updateable, IObjectManager {
	private final PhasedUpdatable.PHASE[] phases = PhasedUpdatable.PHASE.values();
	/**
	 * A reusable result buffer for `objectsOfType`, with a capacity of 150.
	 */
	private final FixedSizeList<UpdateableGameObject> objectStore = new FixedSizeList<UpdateableGameObject>(150);
	private final FixedSizeList<UpdateableGameObject> objects;
	private final FixedSizeList<UpdateableGameObject> forDeletion;
	private final FixedSizeList<UpdateableGameObject> forAddition;

	@Inject
	public ObjectManager(EngineConstants constants) {
		objects = new FixedSizeList<UpdateableGameObject>(constants.maxGameObjects());
		forDeletion = new FixedSizeList<UpdateableGameObject>(constants.maxGameObjects());
		forAddition = new FixedSizeList<UpdateableGameObject>(constants.maxGameObjects());
	}

	@Override
	public void Initialise(List<UpdateableGameObject> objects) {
		// Appends to any objects already held rather than replacing them.
		this.objects.addAll(objects);
	}

	@Override
	public void scheduleAdd(UpdateableGameObject object) {
		// Only pending additions are checked for duplicates, and a repeat throws. Repeated
		// removals, in contrast, are only logged.
		if(forAddition.contains(object)) {
			throw new IllegalStateException("Duplicate object");
		}
		
		forAddition.add(object);
	}
	
	@Override
	public void scheduleRemove(UpdateableGameObject object) {
		if(forDeletion.contains(object)) {
			System.out.println("Multi killing object.");
		} else {
			forDeletion.add(object);
		}
	}
	
	@Override
	public void update(float tickDelta) {
		// Phases run in enum declaration order. Every object finishes one phase before any object
		// starts the next.
		for(PhasedUpdatable.PHASE p : phases) {
			for(int t=0; t<objects.size(); t++) {
				objects.get(t).update(p, tickDelta);
			}
		}
		
		// Deletions are applied before additions. An object both removed and added in the same
		// tick therefore ends up present.
		if(forDeletion.size() > 0) {
			objects.removeAll(forDeletion);
			forDeletion.clear();
		}
		
		if(forAddition.size() > 0) {
			objects.addAll(forAddition);
			forAddition.clear();
		}
	}

	@Override
	public int count() {
		return objects.size();
	}

	@Override
	public int instanceCount(Class<?> type) {
		int count = 0;
		
		for(int t=0; t<objects.size(); t++) {
			if(type.isInstance(objects.get(t))) {
				count++;
			}
		}
		return count;
	}

	@Override
	public FixedSizeList<UpdateableGameObject> objectsOfType(Class<? extends UpdateableGameObject> type) {
		// Returns the same shared list on every call, clearing it first. A caller must copy the
		// result before calling again.
		objectStore.clear();
		
		for(int t=0; t<objects.size(); t++) {
			if(type.isInstance(objects.get(t))) {
				objectStore.add(objects.get(t));
			}
		}
		
		return objectStore;
	}

	@Override
	public boolean testEquals(IObjectManager o) {
		// Assumes `o` is an `ObjectManager`; any other `IObjectManager` throws
		// `ClassCastException`. Objects are compared pairwise in list order.
		ObjectManager other = (ObjectManager)o;
		if(objects.size() == other.objects.size()) {
			for(int t=0; t<objects.size(); t++) {
				if(objects.get(t).testEquals(other.objects.get(t)) == false) {
					return false;
				}
			}
			
			return true;
		}
		return false;
	}
}
