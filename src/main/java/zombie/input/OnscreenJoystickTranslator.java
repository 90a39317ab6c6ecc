/*
 * During PRE_PROCESS, passes the snapshot's joystick direction to a callback on each update.
 */
package zombie.input;

import common.lib.Processable;

import zombie.game.PhasedUpdatable;
import zombie.maths.Vector2;

public class OnscreenJoystickTranslator implements PhasedUpdatable {

	private final ControlSnapshot controls;
	private final Processable<Vector2> modifier;
	private final Vector2 resultVec = new Vector2();
	private boolean flushIfUntouched;

	public OnscreenJoystickTranslator(ControlSnapshot controls, Processable<Vector2> modifier, boolean flushIfUntouched) {
		super();
		this.controls = controls;
		this.modifier = modifier;
		this.flushIfUntouched = flushIfUntouched;
	}

	@Override
	public PHASE getRunPhase() {
		return PHASE.PRE_PROCESS;
	}

	@Override
	public void update(float tickDelta) {
		// The callback always gets this one reused vector. An untouched stick sends zero only when
		// flushIfUntouched is set; otherwise the callback is not called at all.
		resultVec.initialise(0, 0);
		Vector2 joy = controls.joystick();
		if (joy != null) {
			resultVec.initialise(joy);
			modifier.Process(resultVec);
		} else if (flushIfUntouched) {
			modifier.Process(resultVec);
		}
	}
}
