/*
 * Barricade game object whose health drops by one per hit and rises by three per heal. It picks
 * one of four textures from the fraction of maximum health left. When a heal makes the texture
 * visibly better, it pays the healer 35 dollars from a per-barricade fund that refills on a timer.
 * The barricade draws itself only in the render phase and only while its health is above zero, and
 * the fund timer also advances only in that phase. initialise must run before heal or damage,
 * because decideAppearance uses the images and the quad.
 */
package zombie.game;

import com.google.inject.Inject;

import common.sound.SoundManager;

import laststand.common.R;

import zombie.maths.Vector2;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;

public class Barricade extends UpdateableGameObject {
    private static final int BASE_HEALTH = 20;
    // the maximum health of barricades, raised by upgrades
    private static int MAX_HEALTH = BASE_HEALTH;

    @Inject
    IRenderer renderer;

    @Inject
    SoundManager soundManager;

    @Inject
    TextureLibrary textureLibrary;

    // the textures for each damage state of the barricade
    private TextureLibrary.Texture[] images;

    // the textured quad to draw for the barricade
    private TexturedQuad quad;

    // the health of this barricade
    private float health = MAX_HEALTH;

    private int currentFrame;

    // trigger radius of this barricade
    public float triggerRadiusSquared;
    private final int MAX_FUNDS = 200;

    private final float FUNDS_REPLENISH_TIME = 20;
    private int availableDollars = MAX_FUNDS;
    private float elapsedTime;

    public Barricade() {
        super();
    }

    public static void UpgradeHealth(int scale) {
        // Static, so it sets the maximum for every barricade; for example, scale 1 gives 20 and
        // scale 3 gives 20 + 2 * 20 = 60. Health is set from MAX_HEALTH when a barricade is
        // constructed, so existing barricades keep their current health while barricades built
        // later start at the new maximum.
        MAX_HEALTH = (BASE_HEALTH) + ((scale - 1) * BASE_HEALTH);
    }

    public void initialise(Vector2 location, Vector2 size, Vector2 direction) {
        getLocationByRef().initialise(location);
        // Trigger radius is the second size component plus 8, stored squared so range checks need
        // no square root; for example, a height of 16 gives 24 * 24 = 576.
        triggerRadiusSquared = (size.values[1] + 8) * (size.values[1] + 8);

        // The frame index rises with health, so index 3 (the plain texture) shows at full health
        // and index 0 shows when the barricade is most damaged.
        images = new TextureLibrary.Texture[4];
        images[0] = textureLibrary.allocateTexture(R.drawable.texture_barricade_3);
        images[1] = textureLibrary.allocateTexture(R.drawable.texture_barricade_2);
        images[2] = textureLibrary.allocateTexture(R.drawable.texture_barricade_1);
        images[3] = textureLibrary.allocateTexture(R.drawable.texture_barricade);
        quad = new TexturedQuad(textureLibrary.allocateTexture(R.drawable.texture_barricade), location, size.values[0],
            size.values[1]);
        quad.azimuth = direction.azimuth();

        // Starting at the last frame means the first decideAppearance at full health finds no
        // change, so it plays no sound and pays nothing.
        currentFrame = images.length - 1;

        decideAppearance(null);
    }

    public void heal(Player healer) {
        if (health < MAX_HEALTH) {
            // Not clamped, so health can end up to 2 above the maximum, for example 19 to 22; the
            // frame then still works out as (int)(22 / 20 * 3) = 3.
            health += 3;
            decideAppearance(healer);
        }
    }

    public void damage() {
        if (health > 0) {
            health -= 1;
            decideAppearance(null);
            soundManager.playRandomSound(soundManager.WOOD_SPLINTER);
        }
    }

    public boolean damaged() {
        return health < MAX_HEALTH;
    }

    public boolean isActive() {
        return health > 0;
    }

    @Override
    public void update(PhasedUpdatable.PHASE phase, float tickDelta) {
        switch (phase) {
            case RENDER:
                if (health > 0) {
                    renderer.addForDraw(quad);
                }

                // The fund is reset to 200, not added to, each time the time accumulated in render
                // phases passes 20.
                elapsedTime += tickDelta;
                if (elapsedTime > FUNDS_REPLENISH_TIME) {
                    availableDollars = MAX_FUNDS;
                    elapsedTime = 0;
                }

                break;
            default:
                break;
        }
    }

    private void decideAppearance(Player healer) {
        // Maps health onto frames 0 to 3; for example, health 10 of 20 gives (int)1.5 = 1, health
        // 0 gives 0, and health 20 gives 3.
        int frame = (int) (health / MAX_HEALTH * (images.length - 1));
        if (frame != currentFrame) {
            // The sound plays on any frame increase while the fund is positive, even with no
            // healer. A fund of 10 still pays the full 35, which leaves it negative and blocks
            // payouts until the next refill.
            if (frame > currentFrame && availableDollars > 0) {
                soundManager.playSound(soundManager.CASHREGISTER, 0.9f);

                if (healer != null) {
                    healer.getInventory().addUSD(35);
                    availableDollars -= 35;
                }
            }
            quad.setTexture(images[frame]);

            currentFrame = frame;
        }
    }
}
