/*
 * Places a tripwire claymore in two steps, both driven by one crouch animation. The first A press
 * crouches. When that crouch ends, the anchor is fixed at the player's position, and the player
 * walks away while a flashing laser is drawn from the anchor toward them. A second crouch starts
 * on another A press, when the beam touches a Line, or past the distance limit. It creates a
 * pooled Claymore spanning anchor to beam end, spends one charge, and removes the item from the
 * inventory when none remain.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.sound.SoundManager;

import laststand.common.R;

import zombie.game.BaseExpendableWeapon;
import zombie.game.Claymore;
import zombie.maths.Line;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IRenderer;
import zombie.renderer.LaserBeam;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.AutoPool;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;

public class ClaymoreLayer extends BaseExpendableWeapon
{
    private final MathsLibrary mathsLib;
    private final LaserBeam laserBeam;
    private final SoundManager soundManager;
    private final ILevelTracer tracer;
    private final IObjectManager objectManager;
    private final IRenderer renderer;
    private final AutoPool<Claymore> claymores;
    private final TexturedQuad renderable;
    
    /**
     * State moves from UNDEPLOYED to AWAITING_LAY on an A press, to DEPLOYING when the first
     * crouch ends, and back to UNDEPLOYED when the second crouch lays the mine.
     */
    private static final int UNDEPLOYED = 0;
    private static final int DEPLOYING = 1;
    private static final int AWAITING_LAY = 2;
    /**
     * Compared against squared distances; 70 * 70 = 4900, so the limit is 70 units.
     */
    private static final int MAX_DEPLOY_DISTANCE_SQUARED = 70 * 70;
    
    private int state = UNDEPLOYED;
    
    private final Vector2 deploymentPoint = new Vector2();
    private final Vector2 laserBeamEndpoint = new Vector2();
    
    private float tickTimer;
    private boolean flashOn;
    
    private final TextureLibrary.Texture claymoreIcon;
    /**
     * Set while the second crouch plays, so handleDeploying starts it only once although the
     * deploy condition holds on every later frame.
     */
    private boolean laying = false;
    
    private final Runnable onPlanted = new Runnable()
    {
        @Override
        public void run()
        {
            // The same callback ends both crouches, and state tells them apart: it is still
            // AWAITING_LAY only after the first one.
            if (state == AWAITING_LAY)
            {
                handleDeploy();
                tickTimer = 0;
            }
            else
            {
                handleLayEndpoint();
                laying = false;
            }
        }
    };
    
    private final PlayOnceAnimationSequence crouch;
    
    @Inject
    public ClaymoreLayer(MathsLibrary mathsLib, TextureLibrary texLib, SoundManager soundManager,
    	AutoPool.AutoPoolFactory<Claymore> claymoreFactory, AnimationLibraryManager animationLibrary,
    	ILevelTracer tracer, IObjectManager objectManager, IRenderer renderer)
    {
        this.mathsLib = mathsLib;
        laserBeam = new LaserBeam(texLib.allocateTexture(R.drawable.texture_red)); 
        this.soundManager = soundManager;
        this.tracer = tracer;
        this.objectManager = objectManager;
        this.renderer = renderer;
        claymores = claymoreFactory.getPool(100);
        renderable = new TexturedQuad(texLib.allocateTexture(R.drawable.texture_deployed_claymore), 
            new Vector2(), 20, 10);
       
        claymoreIcon = texLib.allocateTexture(R.drawable.texture_claymores_small);
        AnimationLibraryManager.AnimationSequence crouchSequence = animationLibrary.getSequence("soldier_crouch");
        // Appending the reversed frames makes one sequence that crouches down and stands back up
        // before onPlanted fires.
        crouchSequence = crouchSequence.extend(crouchSequence.reverse());
        crouch = new PlayOnceAnimationSequence(crouchSequence, onPlanted);
    }

    @Override
    public void update(float tickDelta)
    {
        // The HUD is refreshed every frame while this item is updated, showing the claymore icon
        // and only the A button.
        player.HUD.setHUDItemImage(claymoreIcon);
        player.HUD.setItemImageVisible(true);
        player.HUD.setAVisible(true);
        player.HUD.setBVisible(false);
        
        switch(state)
        {
        case UNDEPLOYED:
            {
                if (controls.aPresses() > 0)
                {
                    state = AWAITING_LAY;
                    playerRenderable.playSequence(crouch);
                    soundManager.playSound(soundManager.BAG_OPEN);
                    player.takeItemControl();
                    player.getInventory().setItemSelectEnabled(false);
                }
            }
            break;
        case DEPLOYING:
            {
                handleDeploying(tickDelta);
            }
            break;
        // Nothing to do while the first crouch plays; onPlanted advances the state.
        case AWAITING_LAY:
            break;
        }
    }

    private void handleDeploy()
    {
        deploymentPoint.initialise(player.getLocationByRef());
        renderable.location.initialise(player.getLocationByRef());
        state = DEPLOYING;
        // Control is handed back so the player can walk away to stretch the wire.
        player.relinquishItemControl();
    }
    
    private void handleDeploying(float tickDelta)
    {
        boolean doDeploy = false;
        Vector2 tempVec = mathsLib.tempVec(player.getLocationByRef()).Subtract(deploymentPoint);
        float distanceSquared = tempVec.lengthSquared();
        
        // Casts from the anchor to the player; a hit stops the beam at the intersection, otherwise
        // the beam reaches the player.
        ILevelTracer.HitQuery query = tracer.shootRay(deploymentPoint, player.getLocationByRef(), 3);
        
        if (query != null)
        {
            // A hit on a Line lays the mine at once.
            if (query.objectHit instanceof Line)
            {
                doDeploy = true;
            }
        
            laserBeamEndpoint.initialise(query.pt.intersectPoint);
        }
        else
        {
            laserBeamEndpoint.initialise(player.getLocationByRef());
        }
        
        laserBeam.setEndPoints(deploymentPoint, laserBeamEndpoint);
       
        tickTimer += tickDelta;
        
        // Beep and flash faster the further the player walks from the deployment point
        if (tickTimer > 0.65f - Math.sqrt(distanceSquared) / Math.sqrt(MAX_DEPLOY_DISTANCE_SQUARED) * 0.6f)
        {
            //Flash
            soundManager.playSound(soundManager.SMALL_BEEP, 0.15f);
            // The period is 0.65 minus 0.6 times the fraction of the 70-unit limit walked: 0.65 at
            // the anchor, 0.35 at 35 units, 0.05 at 70.
            tickTimer = 0;
            // Each beep toggles the beam, so it is drawn on alternate intervals.
            flashOn = !flashOn;
        }
        
        if (flashOn)
        {
            renderer.addForHighestZDraw(laserBeam);
        }
        
        // The mine's quad stays at the anchor and turns to point along the anchor-to-player
        // vector.
        renderable.azimuth = tempVec.azimuth();
        renderer.addForHighestZDraw(renderable);
        
        if (doDeploy || controls.aPresses() > 0 || distanceSquared > MAX_DEPLOY_DISTANCE_SQUARED)
        {
            doDeploy = true;
        }
        
        if (doDeploy && !laying)
        {
            player.takeItemControl();
            soundManager.playSound(soundManager.BAG_OPEN);
            playerRenderable.playSequence(crouch);
            laying = true;
        }
    }
    
    private void handleLayEndpoint()
    {
        Claymore claymore = claymores.take();
        // The wire end sits 10 units past the beam end, along the player's facing.
        Vector2 endpointOffset = mathsLib.scaleVec(player.getDirectionByRef(), 10);
        claymore.init(deploymentPoint, laserBeamEndpoint.Add(endpointOffset), player);
        objectManager.scheduleAdd(claymore);
        state = UNDEPLOYED;
        ammunition--;
        player.relinquishItemControl();
        player.getInventory().setItemSelectEnabled(true);
        
        // Removed only after the last charge; otherwise the state is back at UNDEPLOYED, ready for
        // the next A press.
        if (ammunition <= 0)
        {
            player.getInventory().removeItem(this);
        }
    }
    
	@Override
	public int getShopImage()
	{
		return R.drawable.claymores;
	}

	@Override
	public String getName()
	{
		return "Claymore Mines";
	}

	@Override
	public int getDescription() {
		return R.string.item_claymore_description;
	}

	@Override
	protected int getNumberOfRoundsAtPurchase() {
		return 3;
	}
	
    @Override
    public int getCurrentCost()
    {
        return 1000;
    }

    @Override
    public boolean locked()
    {
        return false;
    }
}
