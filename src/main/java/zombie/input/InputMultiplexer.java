/*
 * Provides an update that does nothing, and both controls getters throw RuntimeException whenever
 * they are called.
 */
package zombie.input;

import zombie.game.Updateable;

public class InputMultiplexer implements Updateable {

	@Override
	public void update(float tickDelta) {

	}

	public ControlSnapshot getPrimaryControls() {
		throw new RuntimeException();
	}

	public ControlSnapshot getPlayer2Controls() {
		throw new RuntimeException();
	}
}
