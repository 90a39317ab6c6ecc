/*
 * Base for expendable items planted at the player's feet behind a crouch animation. An A press in
 * UNDEPLOYED starts the crouch, takes control and disables item switching. When the animation
 * ends, onPlanted calls the subclass's deployItem, restores control and switching, spends a charge
 * and removes the item once charges reach zero. Subclasses supply deployItem and getHUDIcon.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.sound.SoundManager;

import zombie.game.BaseExpendableWeapon;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.renderer.TextureLibrary;
import zombie.world.IObjectManager;

public abstract class ItemLayer extends BaseExpendableWeapon
{
    private static final int UNDEPLOYED = 0;
    private static final int DEPLOYING = 1;
    
    /**
     * update has no case for DEPLOYING, so A presses are ignored until onPlanted resets the state.
     */
    private int state = UNDEPLOYED;
    
    private final Runnable onPlanted = new Runnable()
    {
        @Override
        public void run()
        {
        	// If deployItem throws IllegalStateException, nothing was placed: no ammunition is spent,
        	// but control still returns to the player.
        	try {
	            deployItem();
	            player.relinquishItemControl();
	            player.getInventory().setItemSelectEnabled(true);
	            state = UNDEPLOYED;
	            ammunition--;
	            
	            if (ammunition <= 0)
	            {
	            	player.getInventory().removeItem(ItemLayer.this);
	            }
        	} catch(IllegalStateException e) {
        		player.relinquishItemControl();
        		player.getInventory().setItemSelectEnabled(true);
        		state = UNDEPLOYED;
        	}
        }
    };
    
    private final PlayOnceAnimationSequence crouch;
    
    protected final IObjectManager objectManager;
    protected final SoundManager soundManager;
    
    @Inject
    public ItemLayer(IObjectManager objectManager, SoundManager soundManager, AnimationLibraryManager animationLibrary)
    {
        this.objectManager = objectManager;
        this.soundManager = soundManager;
        AnimationLibraryManager.AnimationSequence crouchSequence = animationLibrary.getSequence("soldier_crouch");
        // Crouch frames followed by their reverse, so the player kneels and rises before onPlanted
        // fires.
        crouchSequence = crouchSequence.extend(crouchSequence.reverse());
        crouch = new PlayOnceAnimationSequence(crouchSequence, onPlanted);
    }
    
    /**
     * Called from onPlanted at the end of the crouch; it may throw IllegalStateException to signal
     * that nothing was placed.
     */
    protected abstract void deployItem();
    
    @Override
    public void update(float tickDelta)
    {
        // The subclass icon is fetched and the HUD reset on every update, showing only the A
        // button.
        player.HUD.setHUDItemImage(getHUDIcon());
        player.HUD.setItemImageVisible(true);
        player.HUD.setAVisible(true);
        player.HUD.setBVisible(false);
        
        switch(state)
        {
        case UNDEPLOYED:
            {
                if (controls.aPresses() > 0)
                {
                    state = DEPLOYING;
                    playerRenderable.playSequence(crouch);
                    soundManager.playSound(soundManager.BAG_OPEN);
                    player.takeItemControl();
                    player.getInventory().setItemSelectEnabled(false);
                }
            }
            break;
        }
    }
    
    protected abstract TextureLibrary.Texture getHUDIcon();
}
