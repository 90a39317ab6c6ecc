/*
 * Owns one reusable ControlSnapshot per player, created at injection time, and hands them out by
 * player index; an index outside zero to numPlayers minus one throws
 * ArrayIndexOutOfBoundsException.
 */
package common.control;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import zombie.input.ControlSnapshot;

@Singleton
public class Controllers {
	
	private final ControlSnapshot[] controls;
	
	@Inject
	public Controllers(@Named("numPlayers") int numControllers) {
		controls = new ControlSnapshot[numControllers];
		for (int t = 0; t < numControllers; t++) {
			controls[t] = new ControlSnapshot();
		}
	}
	
	public ControlSnapshot get(int t) {
		return controls[t];
	}
}
