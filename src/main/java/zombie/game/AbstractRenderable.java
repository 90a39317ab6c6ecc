/*
 * Gives subclasses the renderer to queue their drawing on. It is set once in the constructor and
 * reached through the protected field.
 */
package zombie.game;

import zombie.renderer.IRenderer;

/**
 * Base for game parts that queue their own drawing on the renderer.
 */
public abstract class AbstractRenderable {
	protected final IRenderer renderer;

	public AbstractRenderable(IRenderer renderer) {
		this.renderer = renderer;
	}
}
