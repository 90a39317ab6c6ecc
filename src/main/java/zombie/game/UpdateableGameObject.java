/*
 * Base for game objects built from PhasedUpdatable components. During construction, subclasses add
 * components, which are grouped by each component's run phase. They then call commitUpdatables
 * once to freeze those lists into arrays. update(phase, …) runs that phase's components in
 * insertion order and throws IllegalStateException if commit never happened.
 */
package zombie.game;

import java.util.List;
import java.util.Vector;

public abstract class UpdateableGameObject extends BaseGameObject {
	
	public boolean alive;
	private PhasedUpdatable[][] finalPhaseLists;
	protected Player myPlayer;

	private List<List<PhasedUpdatable>> phaseLists = new Vector<List<PhasedUpdatable>>();

	public UpdateableGameObject() {
		// One list per PHASE value, in values() order, so phase.order must run from 0 to the
		// number of phases minus one to index them.
		for (PhasedUpdatable.PHASE p : PhasedUpdatable.PHASE.values()) {
			phaseLists.add(new Vector<PhasedUpdatable>());
		}
	}

	protected void commitUpdatables() {
		finalPhaseLists = new PhasedUpdatable[phaseLists.size()][];
		int count = 0;
		for (List<PhasedUpdatable> list : phaseLists) {
			finalPhaseLists[count] = new PhasedUpdatable[list.size()];
			int i=0;
			for (PhasedUpdatable up: list) {
				finalPhaseLists[count][i] = up;
				i++;
			}
			count++;
		}
		// After commit, phaseLists is null, so any later addUpdatable fails; every component must
		// be added before commitUpdatables.
		phaseLists = null;
	}

	public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
		if (finalPhaseLists == null) {
			throw new IllegalStateException();
		}
		PhasedUpdatable[] updatables = finalPhaseLists[phase.order];
		for (PhasedUpdatable updatable : updatables) {
			updatable.update(tickDelta);
		}
	}

	public void init() {
		alive = true;
	}

	protected void addUpdatable(PhasedUpdatable updatable) {
		phaseLists.get(updatable.getRunPhase().order).add(updatable);
	}

	protected void addUpdatables(List<PhasedUpdatable> updatables) {
		for(PhasedUpdatable up: updatables) {
			addUpdatable(up);
		}
	}
	
	protected void addUpdatables(PhasedUpdatable[] updatables) {
		for(PhasedUpdatable up: updatables) {
			addUpdatable(up);
		}
	}
	
	public boolean testEquals(UpdateableGameObject other) {
		
		// Adds the alive flag and acceleration to the base comparison.
		return super.testEquals(other) && 
				this.alive == other.alive && 
				this.acceleration == other.acceleration;
	}
}
