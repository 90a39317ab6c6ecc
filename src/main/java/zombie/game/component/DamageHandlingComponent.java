package zombie.game.component;

import com.google.inject.Inject;

import common.control.IVibrator;
import common.sound.SoundManager;

import zombie.game.DecalManager;
import zombie.game.PhasedUpdatable;
import zombie.maths.Constants;
import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;
import zombie.renderer.IRenderer;

/**
 * Manages health for objects, playing damage animations and sound effects, and fully healing
 * after a period without damage.
 */
public class DamageHandlingComponent extends BaseComponent {

    public static final int MAX_HEALTH = 6;
    private static final float HEAL_TIME = 8;
    /**
     * 1 / MAX_HEALTH, i.e. 1/6.
     */
    private static final float INVERSE_MAX_HEALTH = 0.166666666f;
    private int health = MAX_HEALTH;
    float timeSinceDamage;
    float elapsed = 0, timeSinceBlood = 0;
    private final IRenderer renderer;
    private final SoundManager soundManager;
    private final IVibrator vibrator;
    private final DecalManager decal;
    private final MathsLibrary mathsLib;
    private Vector2 parentLocation;

    @Inject
    public DamageHandlingComponent(IRenderer renderer, SoundManager sound, IVibrator vibrator, DecalManager manager, MathsLibrary mathsLib) {
        super();
        this.renderer = renderer;
        this.soundManager = sound;
        this.vibrator = vibrator;
        this.decal = manager;
        this.mathsLib = mathsLib;
    }

    @Override
    public PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.RENDER;
    }

    /**
     * Must be called before update, which places blood decals around parentLocation.
     */
    public void Initialise(Vector2 parentLocation) {
        this.parentLocation = parentLocation;
    }

    /**
     * Removes health from the owner, and causes a heavy breathing sound to be played if first damage in 4
     * seconds. If fully damaged, the blood shot level will drop to 0 with no other animation.
     *
     * @param amount How much health to take.
     */
    public void damage(int amount) {

        health -= amount;
        soundManager.playRandomSound(soundManager.PLAYER_IMPACTS);
        // Breathing plays only if more than 4 seconds have passed since the previous damage;
        // timeSinceDamage starts at 0.
        if (timeSinceDamage > 4) {
            soundManager.playSound(soundManager.BREATHING);
        }
        timeSinceDamage = 0;
        if (health <= 0) {
            renderer.setBloodShotLevel(0);
        }
        vibrator.vibrate();
    }

    /**
     * @return True if the owner has 0 health remaining.
     */
    public boolean dead() {
        return health <= 0;
    }

    @Override
    public void update(float tickDelta) {

        elapsed += tickDelta;
        timeSinceDamage += tickDelta;
        // After more than 8 seconds without damage, health returns to full.
        if (timeSinceDamage > HEAL_TIME) {
            health = MAX_HEALTH;
        }
        if (health < MAX_HEALTH) {
            // sin(elapsed * 2π) completes one flash cycle per second, mapped here to the range 0
            // to 1.
            float pointInFlashCycle = ((float) Math.sin(elapsed * Constants.TAU) + 1) * 0.5f;
            float normalisedDamageAmount = (MAX_HEALTH - health) * INVERSE_MAX_HEALTH;
            // With damage fraction d, the level oscillates between 1 - d and 1. E.g. health 3
            // gives d = 0.5 and a range of 0.5 to 1.
            float bloodShotLevel = 1 - normalisedDamageAmount + pointInFlashCycle * normalisedDamageAmount;
            renderer.setBloodShotLevel(bloodShotLevel);

            timeSinceBlood += tickDelta;
            // While hurt, a blood decal spawns at most every 0.5 seconds, 5 units from the parent
            // in a random direction.
            if (timeSinceBlood > 0.5f) {
                Vector2 location = mathsLib.randomUnitVector().MultiplyBy(5);
                location.Add(parentLocation);
                decal.spawnDecal(decal.blood, location, Vector2.ZERO, 20 * mathsLib.randomNormalised() * normalisedDamageAmount + 5, mathsLib.randomNormalised(), mathsLib.randomNormalised() * 4);
                timeSinceBlood = 0;
            }
        }
        else {
            renderer.setBloodShotLevel(1);
        }
    }
}
