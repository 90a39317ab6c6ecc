/*
 * A static level tile: a textured quad placed at a given centre and drawn through the injected
 * renderer.
 */
package zombie.world;

import com.google.inject.Inject;

import zombie.game.UpdateableGameObject;
import zombie.game.component.RenderableComponent;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;

public class LevelTile extends UpdateableGameObject {
	public TexturedQuad quad;
	private final IRenderer renderer;
	
	@Inject
	public LevelTile(IRenderer renderer) {
		this.renderer = renderer;
	}
	
	/**
	 * Sets the tile's location to `centre`, builds its quad and registers a `RenderableComponent`
	 * for it. `commitUpdatables` runs after `addUpdatable` so the new component is part of the
	 * committed set.
	 */
	public void Initialise(TextureLibrary.Texture texture, Vector2 centre, float width, float height) {
		getLocationByRef().initialise(centre);
		quad = new TexturedQuad(texture, centre, width, height);
		addUpdatable(new RenderableComponent(quad, this, renderer));
		commitUpdatables();
	}
}
