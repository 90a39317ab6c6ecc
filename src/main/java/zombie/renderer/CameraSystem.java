package zombie.renderer;

/**
 * Responsibility of implementations:
 * - Pass the local Player's camera to IRenderer.
 */
public interface CameraSystem {

    /**
     * The Android implementation does all of its wiring in its constructor, so this is empty
     * there.
     */
    public void setup();

}
