package zombie.renderer;

/**
 * animation details in the concrete subclasses
 */
public abstract class IAnimationSequence {

	/**
	 * @param epoch created timestamp
	 */
	public abstract void prepare(float epoch);

	public abstract TextureLibrary.Texture getTexture(float currentTime);

	public abstract TextureLibrary.Texture getDefault();
	
	/**
	 * Frames per second; subclasses multiply elapsed seconds by it to get a frame index.
	 */
	public float frameRate = 20;

}
