/*
 * A world object that a player collects by coming within 30 units of it. The trigger component
 * then calls onPickup, which passes the item index to the player's inventory and schedules the
 * object's removal. The item is drawn as a 5-by-5 quad with a random rotation through a
 * RenderableComponent. Initialise must be called to set its position, item index and texture.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;

import zombie.game.component.PlayerTriggerComponent;
import zombie.game.component.RenderableComponent;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IObjectManager;

public class ItemPickup extends UpdateableGameObject 
{
	private final IObjectManager manager;
	private final TexturedQuad quad;
	private int itemIndex;
	
	@Inject
	public ItemPickup(final PlayerTriggerComponent trigger, final IObjectManager manager, final TexturedQuad quad,
			final IRenderer renderer, final MathsLibrary mathsLibrary)
	{
		this.manager = manager;
		//Collision check with RADIUS
		trigger.Initialise(this.getLocationByRef(), 30, this.onPickup);
		this.addUpdatable(trigger);
		this.quad = quad;
		this.quad.azimuth = mathsLibrary.randomUnitVector().azimuth();
		this.quad.setSize(5, 5);
		this.addUpdatable(new RenderableComponent(quad, this, renderer));
		this.commitUpdatables();
	}
	
	public void Initialise(final Vector2 location, final int itemIndex, final TextureLibrary.Texture itemTexture)
	{
		this.getLocationByRef().initialise(location);
		this.quad.setTexture(itemTexture);
		this.quad.location = location;
		this.itemIndex = itemIndex;
	}
	
	private final Processable<Player> onPickup = new Processable<Player>()
	{
		@Override
		public void Process(Player player) 
		{
			player.getInventory().handlePickup(ItemPickup.this.itemIndex);
			ItemPickup.this.manager.scheduleRemove(ItemPickup.this);
		}
	};
}
