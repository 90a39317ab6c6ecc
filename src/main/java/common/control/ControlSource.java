package common.control;

import java.io.IOException;

import zombie.input.ControlSnapshot;

/**
 * ControlSource encapsulates a source of control data for a given
 * player id and exposes a method for retrieving that from the implementation.
 * 
 * Note: this interface is purpousfully as dumb as possible, synchronisation between 
 * game update loop and the ControlSource should be done (if at all) in the
 * FrameSynchroniser.
 */
public interface ControlSource {
	
	/**
	 * Fills the given snapshot in place rather than returning a new one.
	 */
	void dequeueSnapshot(ControlSnapshot ss) throws IOException;
	
	/**
	 * FrameSynchroniser uses this as an array index, so it must be 0 or 1.
	 */
	int getPlayerId();

}
