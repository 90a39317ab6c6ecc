/*
 * Turns a parent object's facing toward a desired angle each update, sweeping it back and forth
 * around a centre angle while scanning, and tracking a zombie once a ray along the facing hits
 * one. Initialise must run before update: it binds the parent and the shared direction vector that
 * update rewrites every tick. Each update first eases the current angle, then writes the
 * direction, then picks the next desired angle for the current state.
 */
package zombie.game.guns.turrets;

import com.google.inject.Inject;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.game.Zombie;
import zombie.game.component.BaseComponent;
import zombie.maths.Constants;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.world.ILevelTracer;
import zombie.world.pathfinding.PointConnectivityInspector;

public class AimingComponent extends BaseComponent {

	private static final int SCANNING = 0;
	private static final int LOCK_ON = 1;
	/**
	 * Half-width of the sweep: the facing swings up to π/6 (30°) either side of the centre angle.
	 */
	private static final float ARC = Constants.PI / 6;
	private float desiredAngle;
	private float elapsed;
	private final ILevelTracer tracer;
	private int state = SCANNING;
	private float angle;
	private float centreAngle;
	private Zombie lockonTarget;
	private final PointConnectivityInspector inspector;
	private final MathsLibrary mathslib;
	private Vector2 parentDirection;

	@Inject
	public AimingComponent(ILevelTracer tracer, PointConnectivityInspector inspector, MathsLibrary mathsLib) {
		super();
		this.tracer = tracer;
		this.inspector = inspector;
		this.mathslib = mathsLib;
	}

	public void Initialise(UpdateableGameObject parent, Vector2 parentDirectionRef, Vector2 direction) {
		this.parent = parent;
		parentDirection = parentDirectionRef;
		parentDirectionRef.initialise(direction);
		this.centreAngle = direction.azimuth();
		// Angles are kept in 0..2π, so a facing of -π/2 is stored as 3π/2.
		if (centreAngle < 0)
			centreAngle += Constants.TAU;
		this.angle = centreAngle;
		desiredAngle = centreAngle;
	}

	@Override
	public PhasedUpdatable.PHASE getRunPhase() {
		return PhasedUpdatable.PHASE.PROCESS;
	}

	@Override
	public void update(float tickDelta) {
		elapsed += tickDelta;
		// Eases toward the target by tickDelta * 4 of the gap each update; with tickDelta 0.1 it
		// closes 40% of the gap. The gap is taken the short way round, within ±π.
		float gap = desiredAngle - angle;
		// For example, with a gap of 5.5 rad, round(5.5 / 6.283) is 1, so the gap becomes about
		// -0.78 and the turret turns backwards instead of nearly a full circle.
		gap -= Constants.TAU * Math.round(gap / (Math.PI * 2));
		angle += gap * tickDelta * 4;

		parentDirection.getUnitVectorFromAzimuth(angle);

		switch (state) {
		case SCANNING:
			// The sine has a period of about 4.19 time units (2π / 1.5).
			desiredAngle = (float) (centreAngle + Math.sin(elapsed * 1.5f) * ARC);
			// The ray uses the direction just written above, so it looks where the turret points
			// now, not where it is heading.
			ILevelTracer.HitQuery query = tracer.shootInfiniteRay(parent.getLocationByRef(), parentDirection, 4);
			if (query != null && query.objectHit instanceof Zombie) {
				state = LOCK_ON;
				lockonTarget = (Zombie) query.objectHit;
			}
			break;
		case LOCK_ON:
			// Lock is dropped when the target dies or there is no directed connection from the
			// turret's location to the target's.
			if (!lockonTarget.isAlive() || !inspector.areConnectedDirected(parent.getLocationByRef(), lockonTarget.getLocationByRef())) {
				state = SCANNING;
				break;
			}
			// Aims straight from the turret's location at the target, normalised to 0..2π like the
			// centre angle.
			desiredAngle = mathslib.aToBVec(parent.getLocationByRef(), lockonTarget.getLocationByRef()).azimuth();
			if (desiredAngle < 0) {
				desiredAngle += Constants.TAU;
			}
			break;
		}

	}
}
