/*
 * Loops a frame sequence by time since the epoch given to prepare. It uses frameRateOverride
 * instead of the inherited frameRate unless the override holds its default of -1.
 */
package zombie.renderer;

public class LoopingAnimationSequence extends IAnimationSequence {

    public AnimationLibraryManager.AnimationSequence sequence;
    private float epoch;
	
	public float frameRateOverride;

    public LoopingAnimationSequence(AnimationLibraryManager.AnimationSequence sequence) {
		this.frameRateOverride = -1;
		this.sequence = sequence;
    }

    @Override
    public TextureLibrary.Texture getTexture(float currentTime) {
		int frame;
		if (frameRateOverride == -1)
			frame = (int) ((currentTime - epoch) * frameRate); // casts seconds -> number of frames
		else
			frame = (int) ((currentTime - epoch) * frameRateOverride); // casts seconds -> number of frames
		// A time before the epoch would give a negative frame, so it is clamped to 0. The modulo
		// then wraps larger values: frame 12 of 5 frames shows index 2.
		if (frame < 0)
			frame = 0;
        return sequence.frames[frame % sequence.frames.length];
    }

    @Override
    public void prepare(float epoch) {
        this.epoch = epoch;
    }

    @Override
    public TextureLibrary.Texture getDefault() {
        return sequence.frames[0];
    }

}
