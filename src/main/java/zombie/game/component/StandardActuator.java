/*
 * Turns the parent's intended direction into velocity. While a direction is set, it accelerates
 * along it and caps the speed at maxSpeed; otherwise it scales velocity by drag each tick and
 * snaps it to zero once slow.
 */
package zombie.game.component;

import zombie.game.UpdateableGameObject;
import zombie.maths.Vector2;

public class StandardActuator extends BaseComponent
{
	private Vector2 tempVec = new Vector2();
	private float maxSpeed;
	private final float drag;

	public StandardActuator(UpdateableGameObject parent, float maxSpeed, float drag)
	{
		super(parent);
		// Drag above 1 would make velocity grow with no input, so it is refused; any value up to 1
		// is accepted.
		if (drag > 1.0f)
			throw new IllegalArgumentException();
			
		this.maxSpeed = maxSpeed;
		this.drag = drag;
	}
	
	public void setMaxSpeed(float max)
	{
		this.maxSpeed = max;
	}

	@Override
	public void update(float tickDelta)
	{
		if (parent.getIntendedDirectionByRef().lengthSquared() > 0)
		{
			tempVec.initialise(parent.getIntendedDirectionByRef());

			tempVec.MultiplyBy(parent.acceleration * tickDelta);

			parent.getVelocityByRef().Add(tempVec);

			if (parent.getVelocityByRef().Length() > maxSpeed)
			{
				// Rescales the velocity to exactly maxSpeed and keeps its direction; for example,
				// (6,8) with a cap of 5 becomes (3,4).
				parent.getVelocityByRef().Normalise().MultiplyBy(maxSpeed);
			}
		}
		else
		{
			parent.getVelocityByRef().MultiplyBy(drag);
			// A length below 1 snaps to zero, so drag does not leave a tiny creeping velocity
			// forever.
			if (parent.getVelocityByRef().lengthSquared() < 1)
				parent.getVelocityByRef().initialise(0, 0);
		}
	}

	@Override
	public PHASE getRunPhase()
	{
		return PHASE.PRE_PROCESS;
	}
	
}
