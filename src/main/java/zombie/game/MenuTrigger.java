/*
 * Opens the shop when the local player comes near a marked spot, with hysteresis. The shop opens
 * once on entering a 30-unit radius and only re-arms after the player has moved beyond 60 units.
 * The hammer quad marking the spot is queued for drawing in every RENDER phase.
 */
package zombie.game;

import com.google.inject.Inject;

import laststand.common.R;

import zombie.common.ItemMenuCreator;
import zombie.game.PhasedUpdatable.PHASE;
import zombie.game.factory.PlayerFactory;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;

public class MenuTrigger extends UpdateableGameObject 
{
	private final Vector2 location = new Vector2();
	private int numItems;
	private final PlayerFactory factory;
	private final IRenderer renderer;
	private final TexturedQuad quad;
	
	/**
	 * These are the squared radii of 30 and 60 units, compared against squared distance so that no
	 * square root is taken.
	 */
	private final float radiusSquared = 900;
	private final float reactivateRadiusSquared = 3600;
	/**
	 * Starts false, so the player must first be more than 60 units away before the shop can open.
	 */
	private boolean[] canDoMenu = new boolean[2];
	
	@Inject
	public MenuTrigger(final PlayerFactory factory, final TexturedQuad quad,
			final IRenderer renderer, final TextureLibrary texLib)
	{
		this.factory = factory;
		this.renderer = renderer;
		this.quad = quad;
		this.quad.setTexture(texLib.allocateTexture(R.drawable.texture_hammers));
		this.commitUpdatables();
	}
	
	public void initialise(final Vector2 location, final int numItems)
	{
		this.location.initialise(location);
		this.numItems = numItems;
		this.quad.location = location;
		this.quad.setSize(30, 30);
	}

	@Override
	public void update(PHASE phase, float tickDelta) 
	{
		super.update(phase, tickDelta);
		
		if(phase == PHASE.PROCESS)
		{
			final Player player = this.factory.getLocalPlayer();
			final float distanceSquared = Vector2.distanceSquared(player.getLocationByRef(), this.location);
			if(distanceSquared < this.radiusSquared)
			{
				if(this.canDoMenu[0] == true)
				{
					// The static item count is set before showShop so that it is in place when the
					// shop is shown.
					ItemMenuCreator.AVAILABLE_ITEMS = this.numItems;
					player.HUD.showShop(player.getInventory());
					this.canDoMenu[0] = false;
				}
			}
			else if(distanceSquared > this.reactivateRadiusSquared)
			{
				this.canDoMenu[0] = true;
			}
		}
		else if(phase == PHASE.RENDER)
		{
			this.renderer.addForDraw(this.quad);
		}
	}
}
