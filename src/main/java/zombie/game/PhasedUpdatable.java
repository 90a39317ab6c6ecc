/*
 * Lets each frame group its updates by phase; a part reports the one phase it runs in through
 * getRunPhase.
 */
package zombie.game;

/**
 * A part of a game object that is updated in one phase of each frame. Every object runs a phase
 * before any runs the next.
 */
public interface PhasedUpdatable extends Updateable {
	enum PHASE {
		/**
		 * The phases are declared in run order, so order equals ordinal().
		 */
		PRE_PROCESS(0), PROCESS(1), RENDER(2);

		/**
		 * Index of the phase, from 0 in the order that the phases run.
		 */
		public final int order;

		PHASE(int order) {
			this.order = order;
		}
	}

	PHASE getRunPhase();
}
