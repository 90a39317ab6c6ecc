/*
 * Draws a laser beam from the parent's location along its facing direction on each render-phase
 * tick. Initialise must run first, because it sets the parent and builds the beam from an
 * allocated texture. Each update traces a ray through the level, moves the beam's end points when
 * the ray hits something, and queues the beam for top-layer drawing.
 */
package zombie.game.component;

import com.google.inject.Inject;

import zombie.game.UpdateableGameObject;
import zombie.renderer.IRenderer;
import zombie.renderer.LaserBeam;
import zombie.renderer.TextureLibrary;
import zombie.world.ILevelTracer;

public class LaserComponent extends BaseComponent
{
	private LaserBeam beam;

	private boolean enabled = true;

	private final ILevelTracer tracer;
	private final IRenderer renderer;
	private final TextureLibrary texLib;

	@Inject
	public LaserComponent(ILevelTracer tracer, TextureLibrary texlib, IRenderer renderer)
	{
		this.tracer = tracer;
		this.renderer = renderer;
		texLib = texlib;
	}

	public void Initialise(UpdateableGameObject parent, int texture)
	{
		this.parent = parent;
		beam = new LaserBeam(texLib.allocateTexture(texture));
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public void update(float tickDelta)
	{
		if (enabled)
		{
			ILevelTracer.HitQuery query = tracer.shootInfiniteRay(parent.getLocationByRef(), parent.getDirectionByRef(), 7);

			// When the trace returns null the beam keeps its previous end points, but it is still
			// queued for drawing below.
			if (query != null)
				beam.setEndPoints(parent.getLocationByRef(), query.pt.intersectPoint);
			renderer.addForHighestZDraw(beam);
		}
	}

	@Override
	public PHASE getRunPhase()
	{
		return PHASE.RENDER;
	}

}
