/*
 * Specialises ItemLayer to drop an anti-tank mine where the player stands. ItemLayer runs the
 * crouch and ammunition bookkeeping and calls deployItem when the crouch ends. deployItem takes a
 * Mine from a pool of 40, initialises it with the player's position and the player as owner, and
 * schedules it into the object manager.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.sound.SoundManager;

import laststand.common.R;

import zombie.game.Mine;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.TextureLibrary;
import zombie.world.AutoPool;
import zombie.world.IObjectManager;

public class ExplosiveLayer extends ItemLayer
{
    private final AutoPool<Mine> mines; 
    private final TextureLibrary.Texture texture;
    
    @Inject
    public ExplosiveLayer(IObjectManager objectManager, SoundManager soundManager, TextureLibrary textureLibrary,
            AutoPool.AutoPoolFactory<Mine> mineFactory, AnimationLibraryManager animationLibrary)
    {
        super(objectManager, soundManager, animationLibrary);
        mines = mineFactory.getPool(40);
        // Allocated once here and returned on every HUD refresh by getHUDIcon.
        texture = textureLibrary.allocateTexture(R.drawable.texture_mine_hud);
    }
    
    @Override
    protected void deployItem()
    {
        Mine mine = mines.take();
        mine.init(player.getLocationByRef(), player);
        objectManager.scheduleAdd(mine);
    }

	@Override
	public int getShopImage()
	{
		return R.drawable.mine;
	}

	@Override
	public String getName()
	{
		return "Anti-tank mine";
	}

	@Override
	public int getDescription()
	{
		return R.string.item_explosivelayer_description;
	}

    @Override
    public int getCurrentCost()
    {
        return 800;
    }

    @Override
    public boolean locked()
    {
        return true;
    }

    @Override
    protected int getNumberOfRoundsAtPurchase()
    {
        // One mine per purchase, so ItemLayer removes the item after the first drop.
        return 1;
    }

    @Override
    protected TextureLibrary.Texture getHUDIcon()
    {
        return texture;
    }
}
