package zombie.game.component;

import com.google.inject.Inject;

import common.sound.SoundManager;

import laststand.common.R;

import zombie.common.WeaponType;
import zombie.game.IShootable;
import zombie.game.Player;
import zombie.input.ControlSnapshot;
import zombie.maths.Line;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.AnimationLibraryManager;
import zombie.renderer.IAnimationSequence;
import zombie.renderer.IHUD;
import zombie.renderer.IRenderer;
import zombie.renderer.LaserBeam;
import zombie.renderer.PlayOnceAnimationSequence;
import zombie.renderer.TextureLibrary;
import zombie.ui.IItemWithAmmo;
import zombie.world.ILevelTracer;
import zombie.world.SoundSystem;

/**
 * Outlines the behaviour of the player's handled weapons. Handles loading and animating weapon
 * sprites, and controlling a laser sight and firing sound effects. Implement to add weapons to the
 * game.
 */
public abstract class AbstractGun implements IItemWithAmmo {

    /**
     * Periodically updates the weapon. Fires the weapon if the player should be firing, and displays
     * it on screen appropriately.
     */
    @Override
    public void update(float tickDelta) {

        IHUD hud = player.HUD;
        hud.setHUDItemImage(icon);
        hud.setBVisible(true);
        hud.setItemImageVisible(true);
        // TRANSITIONING has no case here; the state leaves it only when the draw or holster
        // animation finishes and runs onWeaponDrawn or onWeaponHolstered.
        switch (state) {
            case UNDEPLOYED:

                // A B press while holstered starts drawing; item selection stays disabled until
                // holstering finishes.
                if (controls.bPresses() > 0) {
                    player.takeItemControl();
                    state = State.TRANSITIONING;
                    renderable.playSequence(drawWeapon);
                    soundManager.playSound(soundManager.DRAW_WEAPON);
                    player.getInventory().setItemSelectEnabled(false);
                }
                hud.setAVisible(false);
                break;
            case DEPLOYED:
                // Running out of ammo forces a holster, and the holster callback then removes the
                // empty gun from the inventory.
                if (controls.bPresses() > 0 || ammunition == 0) {
                    state = State.TRANSITIONING;
                    renderable.playSequence(holsterWeapon);
                    soundManager.playSound(soundManager.HOLSTER_WEAPON);
                }
                else {
                    handleDeployed(tickDelta);
                }
                hud.setAVisible(true);
                break;

        }
    }

    /**
     * Adds ammo to the total ammunition remaining for the gun.
     *
     * @param rounds The amount to add.
     */
    public void addAmmo(int rounds) {
        // The amount is added as given, so a negative value lowers the ammunition.
        ammunition += rounds;
    }

    /**
     * Overrides the ammo remaining for the gun.
     *
     * @param rounds The new total ammunition.
     */
    public void setAmmo(int rounds) {
        ammunition = rounds;
    }

    @Override
    public int getAmmo() {
        return ammunition;
    }

    /**
     * Called when the gun has been added to the players inventory.
     *
     * @param player The player object.
     * @param controls The players control changes.
     * @param sprite The gun sprite.
     */
    public void AddToPlayer(Player player, ControlSnapshot controls, AnimatedRotatedRenderable sprite) {

        this.player = player;
        this.controls = controls;
        this.renderable = sprite;
    }

    /**
     * Sets the frame rate of the drawing and holstering animations for the gun. See {@link zombie.renderer.IAnimationSequence#frameRate}.
     *
     * @param rate The new frame rate.
     */
    protected void setDrawFrameRate(float rate) {

        // Overrides the frame rate of 50 that the constructor sets on both sequences.
        drawWeapon.frameRate = rate;
        holsterWeapon.frameRate = rate;
    }

    /**
     * @return True if the weapon should be automatic.
     */
    protected abstract boolean automatic();

    /**
     * @return The number of rounds of ammunition the gun begins with.
     */
    protected abstract int getAmmoRounds();

    /**
     * @return How much damage the gun does.
     */
    protected abstract int getDamage();

    /**
     *
     * @return How many seconds the gun should wait between shots.
     */
    protected abstract float getDelayBetweenShots();

    /**
     * @return The resource id for the firing sound effect.
     */
    protected abstract int getFiringSound();

    /**
     * @return The resource id for the HUD icon image.
     */
    protected abstract int getHUDIconId();

    /**
     * @return The {@link WeaponType} of the gun.
     */
    protected abstract WeaponType getType();

    /**
     * Places the laser origin at the player's location, plus the facing direction scaled by
     * yLaserOffset, plus its cross vector scaled by xLaserOffset. E.g. facing (0,1) from (5,5)
     * with yLaserOffset 10 gives (5,15) before the sideways shift.
     */
    private void handleDeployed(float tickDelta) {

        origin.initialise(player.getDirectionByRef());
        origin.MultiplyBy(yLaserOffset);
        origin.Add(player.getLocationByRef());
        // tempB is a shared scratch vector; getCross overwrites it, so it must not be held across
        // other library calls.
        Vector2 crossOrigin = mathsLib.tempB;
        player.getDirectionByRef().getCross(crossOrigin);
        crossOrigin.MultiplyBy(xLaserOffset);
        origin.Add(crossOrigin);
        Line toTrace = mathsLib.getTempLine(origin, mathsLib.scaleVec(player.getDirectionByRef(), 10000.0f));
        toTrace.FLAGS = 1;
        ILevelTracer.HitQuery query = tracer.shootRay(toTrace, 5);
        // The beam is only drawn when the ray hits something that has an intersection point.
        if (query != null && query.pt != null) {
            beam.setEndPoints(origin, query.pt.intersectPoint);
            renderer.addForHighestZDraw(beam);
        }

        timeSinceShot += tickDelta;
        // A shot is allowed once strictly more than shotDelay seconds have passed since the last
        // one.
        boolean reloaded = timeSinceShot > shotDelay;
        // Automatic guns fire while A is held; the others need a fresh press for each shot.
        boolean firePressed = automatic ? controls.aPressed() : controls.aPresses() > 0;
        if (reloaded && firePressed) {
            timeSinceShot = 0;
            if (fireWeapon != null) {
                renderable.playSequence(fireWeapon);
            }
            // doShot reuses the origin computed above, so bullets leave from the laser's origin.
            doShot(player.getDirectionByRef());
            soundManager.playSound(firingSound);
            // When this reaches 0, the next update starts holstering.
            ammunition--;
        }
    }

    /**
     * Called to inflict calculated damage directly in front of the weapon. Override for custom behaviour.
     *
     * @param direction The direction of fire.
     */
    protected void doShot(Vector2 direction) {

        Line toTrace = mathsLib.getTempLine(origin, mathsLib.scaleVec(direction, 1e5f));
        ILevelTracer.HitQuery query = tracer.shootRay(toTrace, 5);
        // Only hits on IShootable objects take damage; any other hit is ignored.
        if (query != null && query.objectHit != null && query.objectHit instanceof IShootable) {
            ((IShootable) query.objectHit).handleBullet(toTrace.direction, query.pt.intersectPoint, damage, player);
        }
    }

    /**
     * This object's state
     */
    private enum State {
        TRANSITIONING, UNDEPLOYED, DEPLOYED;
    }

    private State state = State.UNDEPLOYED;

    private float timeSinceShot;
    private ControlSnapshot controls;
    protected Player player;
    private final Vector2 origin = new Vector2();
    private final Runnable onWeaponDrawn = new Runnable() {

        @Override
        public void run() {
            state = State.DEPLOYED;
            // A large value means the first shot after drawing is not held back by shotDelay.
            timeSinceShot = 2000;
        }
    };
    private final Runnable onWeaponHolstered = new Runnable() {

        @Override
        public void run() {

            player.relinquishItemControl();
            state = State.UNDEPLOYED;
            player.getInventory().setItemSelectEnabled(true);
            if (ammunition <= 0) {
                player.getInventory().removeItem(self);
            }
        }
    };
    /**
     * Lets the anonymous Runnable refer to the enclosing gun.
     */
    private AbstractGun self = this;
    private AnimatedRotatedRenderable renderable;
    private final ILevelTracer tracer;
    private final IRenderer renderer;
    protected final MathsLibrary mathsLib;
    protected final TextureLibrary textureLibrary;
    private final LaserBeam beam;
    protected final SoundManager soundManager;
    private TextureLibrary.Texture icon;
    private SoundSystem.Sound firingSound;
    private boolean automatic;
    private int damage, ammunition;
    private final float shotDelay;
    private float xLaserOffset, yLaserOffset;
    private IAnimationSequence drawWeapon, holsterWeapon, fireWeapon;

    /**
     * The abstract getters run here, before any subclass fields are initialised, so
     * implementations must not depend on their own instance fields.
     */
    @Inject
    public AbstractGun(ILevelTracer levelTracer, IRenderer renderer, MathsLibrary mathsLib, TextureLibrary texLib, SoundManager soundManager, AnimationLibraryManager animationLibrary) {

        this.tracer = levelTracer;
        this.renderer = renderer;
        this.mathsLib = mathsLib;
        this.textureLibrary = texLib;
        beam = new LaserBeam(texLib.allocateTexture(R.drawable.texture_red));

        this.soundManager = soundManager;
        icon = texLib.allocateTexture(getHUDIconId());

        firingSound = soundManager.LoadSoundById(getFiringSound());
        automatic = automatic();
        damage = getDamage();
        ammunition = getAmmoRounds();
        shotDelay = getDelayBetweenShots();

        WeaponType type = getType();
        xLaserOffset = type.xOffset;
        yLaserOffset = type.yOffset;
        AnimationLibraryManager.AnimationSequence draw = type.getSequence(animationLibrary);
        drawWeapon = new PlayOnceAnimationSequence(draw, onWeaponDrawn);
        drawWeapon.frameRate = 50;
        // Holstering plays the draw sequence in reverse.
        holsterWeapon = new PlayOnceAnimationSequence(draw.reverse(), onWeaponHolstered);
        holsterWeapon.frameRate = 50;
        // The fire sequence is optional; a null fireWeapon means no firing animation plays, as
        // checked in handleDeployed.
        AnimationLibraryManager.AnimationSequence fire = type.getFireSequence(animationLibrary);
        if (fire != null) {
            fireWeapon = new PlayOnceAnimationSequence(fire, null);
            fireWeapon.frameRate = 50;
        }
        else {
            fireWeapon = null;
        }
    }
}
