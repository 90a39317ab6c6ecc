/*
 * Something that draws itself with the OpenGL ES 1.x calls of the GL10 it is given.
 */
package zombie.game;

import javax.microedition.khronos.opengles.GL10;

public interface Renderable {
	void draw(GL10 gl);
}
