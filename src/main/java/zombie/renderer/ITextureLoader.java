/*
 * Fills a library texture with image data using the given GL context.
 */
package zombie.renderer;

import javax.microedition.khronos.opengles.GL10;

public interface ITextureLoader {
    void loadTexture(TextureLibrary.Texture texture, GL10 gl);
}
