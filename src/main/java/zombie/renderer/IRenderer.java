/*
 * Renderer contract covering several things: queueing Renderables into normal, highest-Z or
 * non-translated draw groups, setting the camera and a blood-shot level, reporting game size,
 * registering callbacks run when drawing starts, and turning rendering on or off.
 */
package zombie.renderer;

import zombie.game.Camera;
import zombie.game.Renderable;

public interface IRenderer {
    void addForDraw(Renderable renderable);
    void addForHighestZDraw(Renderable renderable);
    void addForNonTranslatedDraw(Renderable renderable);
    void setBloodShotLevel(float percentage);
    void setCamera(Camera camera);
    float getGameWidth();
    float getGameHeight();
	
	public void registerOnDrawStartCallback(Runnable callback);
	
	public void setEnabled(boolean enable);
	public boolean getEnabled();
}
