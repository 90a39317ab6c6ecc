/*
 * Pooled trip mine. While deployed, it traces a line from its location to a trip point in each
 * process phase; when the trace hits something, it beeps and explodes once 0.35 of elapsed time
 * has passed. A bullet can also set it off at any point. Exploding spawns an explosion, deals
 * splash damage credited to the player who laid the mine, schedules its removal and calls the
 * pool's release callback. While armed it draws a laser beam along the trip line as well as its
 * own quad, and init must set position, trip line and owner before each use.
 */
package zombie.game;

import com.google.inject.Inject;

import common.lib.Processable;
import common.sound.SoundManager;

import laststand.common.R;

import zombie.game.component.AARectRegistrarComponent;
import zombie.maths.Line;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.LaserBeam;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.world.IDynamicsManager;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;
import zombie.world.ISplashDamageManager;
import zombie.world.PooledObject;

public class Claymore extends UpdateableGameObject implements IShootable, PooledObject<Claymore> {
    private static final int DEPLOYED = 0;
    private static final int EXPLODING = 1;
    private static final int EXPLODED = 2;
    private static final float RADIUS = 70;
    /**
     * Splash radius in squared form, 4900, as passed to dealSplashDamage.
     */
    private static final float RADIUS_SQUARED = 70 * 70;
	private static final int DAMAGE = 40;
    private Processable<Claymore> callback;
    private final Line toTrace = new Line();
    private final Vector2 tempVec = new Vector2();
    private final ExplosionManager exploder;
    private final ILevelTracer tracer;
    private final IRenderer renderer;
    private final TexturedQuad renderable;
    private final ISplashDamageManager splasher;
    private Player layer;

    /**
     * Moves from DEPLOYED to EXPLODING to EXPLODED; init resets it to DEPLOYED, which lets a
     * pooled instance be reused.
     */
    private int STATE;
    private float timeExploding;
	private final IObjectManager objectManager;
	private final LaserBeam beam;
	private final SoundManager soundManager;
	private final MathsLibrary mathsLib;

    @Inject
    public Claymore(TextureLibrary textureLibrary,
        ExplosionManager exploder,
       	MathsLibrary mathsLib,
        ILevelTracer tracer,
        IRenderer renderer,
        ISplashDamageManager splasher,
        IObjectManager objectManager,
        IDynamicsManager dynamics,
        SoundManager soundManager) {
        super();

        this.exploder = exploder;
        this.tracer = tracer;
        this.renderer = renderer;
        this.splasher = splasher;
        this.objectManager = objectManager;

        TextureLibrary.Texture redTexture = textureLibrary.allocateTexture(R.drawable.texture_red);
        this.beam = new LaserBeam(redTexture);
        this.soundManager = soundManager;

        renderable = new TexturedQuad(
                textureLibrary.allocateTexture(R.drawable.texture_deployed_claymore),
                new Vector2(), 20, 10);
        addUpdatable(new AARectRegistrarComponent(this, new Vector2(10, 10), dynamics, 1));
        this.mathsLib = mathsLib;
        commitUpdatables();
    }

    public void init(Vector2 location, Vector2 tripEnd, Player layer) {
        setLocation(location);
        // The trip line is stored as an origin plus an offset (tripEnd minus location), computed
        // in the maths library's scratch vector.
        toTrace.Initialise(location, mathsLib.tempVec(tripEnd).Subtract(location));
        beam.setEndPoints(location, tripEnd);
        renderable.location.initialise(location);
        // The quad faces along the trip line; the work is done in tempVec so tripEnd is left as it
        // was.
        renderable.azimuth = tempVec.initialise(tripEnd).Subtract(location).azimuth();
        STATE = DEPLOYED;
        this.layer = layer;
    }

    @Override
    public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
        super.update(phase, tickDelta);
        switch (phase) {
            case PROCESS:
                if (STATE == DEPLOYED) {
                    // Any non-null result from the ray trace trips the mine.
                    if (tracer.shootRay(toTrace, 4) != null) {
                        STATE = EXPLODING;
                        timeExploding = 0;
                        soundManager.playSound(soundManager.DOUBLE_BEEP);
                    }
                } else {
                    // Counts the fuse; for example, at 0.1 per tick the fourth tick reaches 0.4,
                    // which passes 0.35 and explodes. After the explosion, explode returns at
                    // once, so later ticks do nothing.
                    timeExploding += tickDelta;
                    if (timeExploding > 0.35f) {
                        explode();
                    }
                }
                break;
            case RENDER:
                // The beam is drawn only while armed; once tripped, only the mine's quad is drawn
                // until it is removed.
                if (STATE == DEPLOYED) {
                    renderer.addForDraw(beam);
                }
                renderer.addForDraw(renderable);
                break;
            default:
                break;
        }
    }

    public void explode() {
        // Goes off once: later bullets or the fuse find it already exploded.
        if (STATE == EXPLODED) {
            return;
        }
        STATE = EXPLODED;
        // State and removal are set before the callback and the damage, so any nested call to
        // explode during them returns at once.
        objectManager.scheduleRemove(this);

        if (callback != null) {
            callback.Process(this);
        }

        exploder.spawnExplosion(getLocationByRef(), 20);
        splasher.dealSplashDamage(getLocationByRef(), RADIUS_SQUARED, DAMAGE, layer);
    }

    @Override
    public void handleBullet(Vector2 bulletDirection, Vector2 hitPoint, int damage,
                             Player originator) {
        // Any bullet sets it off whatever the damage or shooter, and the blast is still credited
        // to the layer, not the shooter.
        explode();
    }

    @Override
    public void setReleaseCallback(Processable<Claymore> callback) {
        this.callback = callback;
    }
}
