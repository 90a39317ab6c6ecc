package zombie.game.component;

import zombie.game.PhasedUpdatable;
import zombie.game.UpdateableGameObject;
import zombie.lib.GlobalElapsedTimeProvider;
import zombie.renderer.AnimatedTexturedQuad;
import zombie.renderer.IAnimationSequence;
import zombie.renderer.IRenderer;

/**
 * Controls display of a rotating and animating sprite. Call {@link AnimatedRotatedRenderable#playSequence(IAnimationSequence)}
 * before updating.
 */
public class AnimatedRotatedRenderable extends BaseComponent {

    private final GlobalElapsedTimeProvider globalElapsedProvider;
    public AnimatedTexturedQuad quad;
    public float azimuth;
    public int currentFrame;
    /**
     * This stays null until playSequence is called, and update dereferences it, so a sequence must
     * be played before the first update.
     */
    private IAnimationSequence currentSequence;
    public boolean useMaxZ;
    private IRenderer renderer;

    /**
     * @param xSize X dimension of the sprite's bounding rectangle.
     * @param ySize Y dimension of the sprite's bounding rectangle.
     * @param globalElapsedProvider A provider for the game's elapsed time.
     * @param parent The owning object.
     * @param renderer The controlling renderer.
     */
    public AnimatedRotatedRenderable(int xSize, int ySize, GlobalElapsedTimeProvider globalElapsedProvider, UpdateableGameObject parent, IRenderer renderer) {
        super(parent);
        this.globalElapsedProvider = globalElapsedProvider;
        quad = new AnimatedTexturedQuad(parent.getLocationByRef(), xSize, ySize);
        this.renderer = renderer;
    }

    @Override
    public PHASE getRunPhase() {
        return PhasedUpdatable.PHASE.RENDER;
    }

    /**
     * Prepares the given animation sequence and makes it the one shown on the sprite.
     *
     * @param sequence The animation sequence to play.
     */
    public void playSequence(IAnimationSequence sequence) {

        // The sequence is prepared with the current global time, so its frames are timed from the
        // moment it starts.
        sequence.prepare(globalElapsedProvider.get());
        currentSequence = sequence;
    }

    @Override
    public void update(float tickDelta) {

        quad.azimuth = azimuth;
        quad.currentTexture = currentSequence.getTexture(globalElapsedProvider.get());
        // useMaxZ sends the quad to the highest-Z draw queue instead of the normal one.
        if (useMaxZ) {
            renderer.addForHighestZDraw(quad);
        }
        else {
            renderer.addForDraw(quad);
        }
    }
}
