/*
 * Queues a textured quad for drawing on every render-phase tick. Initialise must run before update
 * or setAzimuth, because it builds the quad. While setFollow holds a direction vector, the quad's
 * azimuth is recomputed from it each tick, overriding any value from setAzimuth.
 */
package zombie.game.component;

import com.google.inject.Inject;

import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;

public class TexturedQuadComponent extends BaseComponent
{
	private Vector2 direction;
	private TexturedQuad quad;

	private final IRenderer renderer;
	private final TextureLibrary texLib;

	@Inject
	public TexturedQuadComponent(IRenderer renderer, TextureLibrary texLib)
	{
		this.renderer = renderer;
		this.texLib = texLib;
	}

	public void Initialise(int drawableId, Vector2 location, float sizeX, float sizeY)
	{
		quad = new TexturedQuad(texLib.allocateTexture(drawableId), location, sizeX, sizeY);

	}

	/**
	 * Holds the vector by reference, so later changes to it turn the quad; passing null stops
	 * following.
	 */
	public void setFollow(Vector2 direction)
	{
		this.direction = direction;
	}

	public void setAzimuth(float azimuth)
	{
		quad.azimuth = azimuth;
	}

	@Override
	public PHASE getRunPhase()
	{
		return PHASE.RENDER;
	}

	@Override
	public void update(float tickDelta)
	{
		if (direction != null)
			quad.azimuth = direction.azimuth();

		renderer.addForDraw(quad);
	}
}
