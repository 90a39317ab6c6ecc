/*
 * Plays a frame sequence once from the epoch given to prepare, then holds on the last frame. The
 * optional callback runs a single time after the end; prepare re-arms it for another play.
 */
package zombie.renderer;

public class PlayOnceAnimationSequence extends IAnimationSequence {

    private AnimationLibraryManager.AnimationSequence sequence;
    private Runnable callback;
    private float epoch;
    private boolean endOfSequence;

    public PlayOnceAnimationSequence(AnimationLibraryManager.AnimationSequence sequence, Runnable callback) {
        this.sequence = sequence;
        this.callback = callback;
    }

    @Override
    public TextureLibrary.Texture getTexture(float currentTime) {
        int frame = (int) ((currentTime - epoch) * frameRate); // casts seconds -> number of frames
        // The callback fires only once the frame count passes the length, one frame after the last
        // index is shown. With 4 frames at 20 fps, frame 5 at 0.25 s triggers it, while frame 4 at
        // 0.2 s does not.
        if (frame > sequence.frames.length && !endOfSequence) {
            if (callback != null)
                callback.run();
            endOfSequence = true;
        }

        // Clamping to the last and first index keeps the array access in range after the end and
        // before the epoch.
        if (frame >= sequence.frames.length)
            frame = sequence.frames.length - 1;
        if (frame < 0)
            frame = 0;

        return sequence.frames[frame];
    }

    @Override
    public void prepare(float epoch) {
        endOfSequence = false;
        this.epoch = epoch;
    }

    @Override
    public TextureLibrary.Texture getDefault() {
        return sequence.frames[0];
    }
}
