/*
 * Contract for a GL view that draws, exposes a float message queue, and reports its width and
 * height.
 */
package zombie.renderer;

import common.lib.FloatBox;

public interface OpenGLView {

    public void draw();
    
    public FloatBox getMessageQueue();

    int getWidth();

    int getHeight();
}
