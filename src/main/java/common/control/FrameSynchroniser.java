package common.control;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;

import zombie.input.ControlSnapshot;

/**
 * The FrameSynchroniser synchronises the control data for
 * multiple controllers and exports and average frame time
 * for the game.
 */
@Singleton
public class FrameSynchroniser {

	/**
	 * There are only two slots, so player ids must be 0 or 1. Any other id throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final ControlSource[] controlSources = new ControlSource[2];
	private final Controllers controllers;

	@Inject
	public FrameSynchroniser(Controllers controllers) {
		this.controllers = controllers;
	}
	
	/**
	 * Registers a control source for the given source.
	 *
	 * Note: the control source's will be accessed in a round robin
	 * manor to avoid hanging.
	 */
	public void registerSource(ControlSource source) {
		if (controlSources[source.getPlayerId()] != null) {
			throw new IllegalStateException("Duplicate controllers!");
		}
		controlSources[source.getPlayerId()] = source;
	}
	
	/**
	 * Each call pulls one snapshot from every registered source into Controllers and returns the
	 * mean elapsed time. For example, 0.01 and 0.03 give 0.02. With no sources this returns NaN.
	 */
	public float getFrameTime() throws IOException {
		
		float elapsed = 0.0f;
		float count = 0.0f;
		
		for(int t = 0; t < controlSources.length; t++) {
			
			if (controlSources[t] == null) {
				continue;
			}
			
			count += 1.0f;
			
			ControlSnapshot snapshot = controllers.get(t);
			controlSources[t].dequeueSnapshot(snapshot);
			
			elapsed += snapshot.elapsed;
		}
		
		return elapsed / count;
	}

}
