/*
 * A pooled thrown grenade that slides across the level under physics components and detonates when
 * its fuse timer runs out. It also simulates a separate height, z, to bounce and to scale its
 * sprite. Initialise must be called for each throw to set position, velocity and owner and to
 * start the fuse. On detonation it spawns an explosion, applies splash damage credited to the
 * thrower, schedules its own removal and hands itself to the release callback.
 */
package zombie.game.guns;

import com.google.inject.Inject;

import common.lib.Processable;

import laststand.common.R;

import zombie.game.ExplosionManager;
import zombie.game.PhasedUpdatable;
import zombie.game.Player;
import zombie.game.UpdateableGameObject;
import zombie.game.component.PhysicsMoverComponent;
import zombie.game.component.RenderableComponent;
import zombie.game.component.StandardActuator;
import zombie.game.component.TimerEventRaisingComponent;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;
import zombie.world.PooledObject;
import zombie.world.SplashDamageManager;

public class HandGrenade extends UpdateableGameObject implements PooledObject<HandGrenade>
{
    private static final int DAMAGE = 30;
    /**
     * The splash radius is 50, passed squared as 2500.
     */
    private static final float DAMAGE_RADIUS_SQUARED = 50 * 50;
    
    private final ExplosionManager exploder;
    private final SplashDamageManager splasher;
    private final TexturedQuad quad;
    private final MathsLibrary mathsLib;
    private final IObjectManager objectManager;
    
    private Player thrower;
    private final TimerEventRaisingComponent fuse;
    private float z;
    private float zVelocity;
    private float angularVelocity;
    private Processable<HandGrenade> callback;
    
    private final Runnable onDetonate = new Runnable()
    {
        @Override
        public void run()
        {
            exploder.spawnExplosion(getLocationByRef(), 50);
            splasher.dealSplashDamage(getLocationByRef(), DAMAGE_RADIUS_SQUARED, DAMAGE, thrower);
            objectManager.scheduleRemove(HandGrenade.this);
            // Relies on setReleaseCallback having been called before the fuse fires.
            callback.Process(HandGrenade.this);
        }
    };
    
    /**
     * Fixed camera height used to turn z into a perspective size.
     */
    private float cameraZ = 11;
    
    @Inject
    public HandGrenade(IRenderer renderer, TexturedQuad quad, TextureLibrary texLib,
    	MathsLibrary mathsLib, ILevelTracer tracer, ExplosionManager exploder, SplashDamageManager splasher, IObjectManager objectManager)
    {
        this.exploder = exploder;
        this.splasher = splasher;
        this.quad = quad;
        this.mathsLib = mathsLib;
        this.objectManager = objectManager;
        // Assigns the reference, so the quad is drawn wherever the grenade's location vector
        // moves.
        quad.location = getLocationByRef();
        quad.setTexture(texLib.allocateTexture(R.drawable.texture_grenade_game));
        quad.setSize(10, 20); 
        
        addUpdatable(new RenderableComponent(quad, this, renderer));
        addUpdatable(new PhysicsMoverComponent(this, tracer, mathsLib));
        addUpdatable(new StandardActuator(this, 999999f, 1));
        
        fuse = new TimerEventRaisingComponent(onDetonate, 3);
        addUpdatable(fuse);
        commitUpdatables();
    }

    public void Initialise(Vector2 location, Vector2 velocity, Player thrower)
    {
        this.thrower = thrower;
        getLocationByRef().initialise(location);
        getVelocityByRef().initialise(velocity);
        fuse.start();
        z = 5;
        zVelocity = 5f;
        // Spin is 1000 plus 500 times a random value, so grenades tumble at different rates.
        angularVelocity = 1000 + (mathsLib.randomNormalisedFloat() * 500);
    }
    
    @Override
    public void update(PhasedUpdatable.PHASE phase, float tickDelta)
    {   
        super.update(phase, tickDelta);
        
        if (phase == PhasedUpdatable.PHASE.PROCESS)
        {
            // Bounce off the ground, losing energy each time
            if (z <= 0)
            {
                // Each landing reverses the vertical speed and keeps 70% of it, 20% of ground
                // speed and 40% of spin. z is lifted to 0.01 so the same landing is not handled
                // again next tick.
                zVelocity = -zVelocity;
                zVelocity *= 0.7f;
                getVelocityByRef().MultiplyBy(0.2f);
                angularVelocity *= 0.4f;
                z = 0.01f;
            }
            
            z += zVelocity * tickDelta;
            zVelocity -= 9.81f * tickDelta;
            // Size grows as z nears the camera: 50/(11-5) is about 8.3 at launch and 50/11 about
            // 4.5 on the ground, never below 3. The quad is twice as tall as it is wide.
            float size = 50 / (cameraZ - z);
            size = Math.max(3, size);
            
            quad.setSize(size, size * 2);
            
            quad.azimuth += angularVelocity * tickDelta;
        }
    }
    
    @Override
    public void setReleaseCallback(Processable<HandGrenade> callback)
    {
        this.callback = callback;
    }
}
