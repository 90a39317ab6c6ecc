package zombie.game.component;

import com.google.inject.Inject;

import zombie.game.UpdateableGameObject;
import zombie.maths.Line;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.world.ILevelTracer;

public class PhysicsMoverComponent extends BaseComponent
{

    /**
     * Copied onto the first trace line of each move.
     */
    public byte FLAGS = 1;

    private final ILevelTracer tracer;

    private final MathsLibrary mathsLib;

    @Inject
    public PhysicsMoverComponent(ILevelTracer tracer, MathsLibrary mathsLib)
    {
        this.tracer = tracer;
        this.mathsLib = mathsLib;
    }

    public PhysicsMoverComponent(UpdateableGameObject parent, ILevelTracer tracer, MathsLibrary mathsLib)
    {
        this(tracer, mathsLib);
        Initialise(parent);
    }

    public void Initialise(UpdateableGameObject parent)
    {
        this.parent = parent;
    }

    @Override
    public void update(float tickDelta)
    {
        // Speed is read before the move because onUpdate replaces the velocity with the final
        // segment's direction.
        float speed = parent.getVelocityByRef().Length();

        // A stationary parent or a non-positive tick skips tracing entirely.
        if (speed > 0 && tickDelta > 0)
        {
            // The line covers this tick's displacement; for example, velocity (10, 0) over 0.1
            // seconds spans (1, 0).
            Line tempLine = mathsLib.getTempLine(parent.getLocationByRef(), mathsLib.scaleVec(parent.getVelocityByRef(), tickDelta));
            tempLine.FLAGS = FLAGS;
            onUpdate(tempLine);
            // Scales the velocity left by onUpdate by the speed measured before the move.
            parent.setVelocity(mathsLib.scaleVec(parent.getVelocityByRef(), speed));
        }
    }


    /**
     * Recursive: each hit traces a reflected line with the remaining length. It stops when a
     * segment hits nothing or no reflection normal is given, and in that case the parent does not
     * move.
     */
    private void onUpdate(Line tempLine)
    {
        ILevelTracer.HitQuery q = tracer.shootRay(tempLine, getRealFlags());
        if (q == null)
        {
            parent.getLocationByRef().initialise(tempLine.endPoint);
            parent.setVelocity(tempLine.direction);
        }
        else
        {
            Vector2 normal = getReflectionNormal(q);
            if (normal != null)
            {
                Vector2 reflectedDirection = mathsLib.tempVec(tempLine.direction);
                reflectedDirection.ReflectOff(normal);
                // Remaining length example: a 5-unit line hitting at distance 3 leaves 2.
                reflectedDirection.MultiplyBy(tempLine.magnitude - q.pt.intersectDistance);

                Line reflectedLine = mathsLib.getTempLine(q.pt.intersectPoint, reflectedDirection);
                onUpdate(reflectedLine);
            }
        }
    }

    /**
     * Override this in a subclass if you want the movement component to,
     * eg not collide with Empty space.
     * <p/>
     * You cannot mask the base flags though, they are always added.
     */
    public int getFlags()
    {
        return 1;
    }

    /**
     * Override this to return different reflection normals (think
     * bouncing bombs)
     *
     * @return q.pt.l.normal or null on none.
     */
    protected Vector2 getReflectionNormal(ILevelTracer.HitQuery q)
    {
        return q.pt.l.normal;
    }

    @Override
    public PHASE getRunPhase()
    {
        return PHASE.PROCESS;
    }


    private int getRealFlags()
    {
        int flags = getFlags();
        // the base flag is always traced against
        flags |= 1;
        return flags;
    }

}
