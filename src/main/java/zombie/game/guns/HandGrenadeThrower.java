/*
 * Drives a throw as a state machine over the held A button and two animations. Pressing A plays
 * the draw animation; letting go before it ends cancels, otherwise power accumulates while A stays
 * held, up to MAX_POWER. Releasing A or passing the cap starts the hurl animation and a 0.3 timer.
 * The timer's event spawns a pooled grenade with speed proportional to power and spends one
 * charge. The end of the hurl returns to IDLE, gives control back and removes the item when no
 * charges are left.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.sound.SoundManager;

import laststand.common.R;

import zombie.game.BaseExpendableWeapon;
import zombie.game.component.TimerEventRaisingComponent;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.renderer.TextureLibrary;
import zombie.world.AutoPool;
import zombie.world.IObjectManager;

public class HandGrenadeThrower extends BaseExpendableWeapon
{
    private final int IDLE = 0;
    private final int DRAWING = 1;
    private final int POWERING = 2;
    private final int HURLING = 3;
    
    /**
     * Power counts held time, capped at 1, and scales launch speed up to 200.
     */
    private static final float MAX_POWER = 1f;
    
    private int state = IDLE;
    private float power = 0;
    
    private final Runnable onDrawn = new Runnable()
    {
        @Override
        public void run()
        {
            state = POWERING;
        }
    };
    
    private final Vector2 origin = new Vector2();
    
    private final Runnable onThrowGrenade = new Runnable()
    {
        @Override
        public void run()
        {
            // Spawn the grenade ahead of and to the side of the player
            origin.initialise(player.getDirectionByRef());
            origin.MultiplyBy(10);
            origin.Add(player.getLocationByRef());
            
            // tempB is shared scratch storage from the maths library; its value is needed only
            // until it is added into origin below.
            Vector2 crossOrigin = mathsLib.tempB;
            player.getDirectionByRef().getCross(crossOrigin);
            crossOrigin.MultiplyBy(15);
            // The spawn point is 10 units ahead and 15 units along the perpendicular of the
            // facing, offset from the player's position.
            origin.Add(crossOrigin);
            
            HandGrenade grenade = grenades.take();
            // Speed is power times 200; for example, 0.5 gives 100 along the facing.
            grenade.Initialise(origin, mathsLib.scaleVec(player.getDirectionByRef(), power * 200), player);
            objectManager.scheduleAdd(grenade);
            // The charge is spent when the grenade leaves the hand, while removal waits for
            // onThrowComplete.
            ammunition--;
        }
    };
    
    private final Runnable onThrowComplete = new Runnable()
    {
        @Override
        public void run()
        {
            state = IDLE;            
            player.relinquishItemControl();
            
            if (ammunition <= 0)
            {
            	player.getInventory().removeItem(HandGrenadeThrower.this);
            }
        }
    };
    
    private final AutoPool<HandGrenade> grenades;
    private final IObjectManager objectManager;
    private final MathsLibrary mathsLib;
    private final SoundManager soundManager;
    private final TimerEventRaisingComponent launchTimer;
    
    private PlayOnceAnimationSequence draw;
    private PlayOnceAnimationSequence hurl;
    
    private final TextureLibrary.Texture hudIcon;

    @Inject
    public HandGrenadeThrower(AnimationLibraryManager library, TextureLibrary texlib, AutoPool.AutoPoolFactory<HandGrenade> grenades,
    	IObjectManager objectManager, MathsLibrary mathsLib, SoundManager soundManager)
    {
        this.grenades = grenades.getPool(20);
        this.objectManager = objectManager;
        this.mathsLib = mathsLib;
        this.soundManager = soundManager;
        launchTimer = new TimerEventRaisingComponent(onThrowGrenade, 0.3f); 
        draw = new PlayOnceAnimationSequence(library.getSequence("soldier_grenade_draw"), onDrawn);
        hurl = new PlayOnceAnimationSequence(library.getSequence("soldier_grenade_throw"), onThrowComplete);
        hudIcon = texlib.allocateTexture(R.drawable.texture_grenades);
        draw.frameRate = 20f;
        hurl.frameRate = 16f;
    }
    
    @Override
    public void update(float tickDelta)
    {
        player.HUD.setHUDItemImage(hudIcon);
        player.HUD.setItemImageVisible(true);
        player.HUD.setAVisible(true);
        player.HUD.setBVisible(false);
        
        // The launch timer is advanced every frame regardless of state, so its delay runs during
        // the hurl animation.
        launchTimer.update(tickDelta);
        
        // HURLING has no case, so input is ignored until onThrowComplete resets the state to IDLE.
        switch (state)
        {
        case IDLE:
            if (controls.aPressed)
            {
                player.takeItemControl();
                playerRenderable.playSequence(draw);
                state = DRAWING;
                power = 0;
            }
            break;
        case DRAWING:
            // Releasing A while still drawing returns to IDLE and gives control back without
            // spending a charge.
            if (!controls.aPressed)
            {
                player.relinquishItemControl();
                state = IDLE;
            }
            break;
        case POWERING:
            // Power is added before the test, so it can pass MAX_POWER by one tick; doThrow clamps
            // it, so 1.02 becomes 1.
            power += tickDelta;
            if ((controls.aPressed) && (power <= MAX_POWER))
            {
                break;
            }
            else
            {
                soundManager.playRandomSound(soundManager.ZOMBIE_SWIPES);
                soundManager.playRandomSound(soundManager.PLAYER_IMPACTS);
                doThrow(power);
            }
            break;
        }
    }

    private void doThrow(float power)
    {
        this.power = Math.min(power, MAX_POWER);
        state = HURLING;
        playerRenderable.playSequence(hurl);
        launchTimer.start();
    }
    
    @Override
    public int getShopImage()
    {
        return R.drawable.grenades;
    }

    @Override
    public String getName()
    {
        return "Hand grenades";
    }

    @Override
    public int getDescription() {
        return R.string.item_handgrenade_description;
    }

    @Override
    protected int getNumberOfRoundsAtPurchase() {
        return 3;
    }
    
    @Override
    public int getCurrentCost()
    {
        return 700;
    }

    @Override
    public boolean locked()
    {
        return true;
    }
}
