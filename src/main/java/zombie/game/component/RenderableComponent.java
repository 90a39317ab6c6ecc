/*
 * Links a Renderable to the frame. As a component of a game object it runs in the RENDER phase and
 * hands the renderable to the renderer's draw queue rather than drawing it itself.
 */
package zombie.game.component;

import zombie.game.Renderable;
import zombie.game.UpdateableGameObject;
import zombie.renderer.IRenderer;

/**
 * Queues its renderable for drawing in every RENDER phase of its parent.
 */
public class RenderableComponent extends BaseComponent {
	private final Renderable renderable;
	private final IRenderer renderer;

	public RenderableComponent(Renderable renderable, UpdateableGameObject parent, IRenderer renderer) {
		super(parent);
		this.renderable = renderable;
		this.renderer = renderer;
	}

	@Override
	public PHASE getRunPhase() {
		return PHASE.RENDER;
	}

	@Override
	public void update(float tickDelta) {
		// Queued again on every tick this component runs; tickDelta is not used.
		renderer.addForDraw(renderable);
	}
}
