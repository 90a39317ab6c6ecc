/*
 * A textured quad built with a null base texture. getTextureName reports the name of the public
 * currentTexture field instead, so callers swap frames by assigning that field.
 */
package zombie.renderer;

import javax.microedition.khronos.opengles.GL10;

import zombie.maths.Vector2;

public class AnimatedTexturedQuad extends TexturedQuad {

    public TextureLibrary.Texture currentTexture;

    public AnimatedTexturedQuad(Vector2 location, int sizeX, int sizeY) {
        super(null, location, sizeX, sizeY);
    }

    @Override
    protected int getTextureName() {
        return currentTexture.getName();
    }

    @Override
    public void draw(GL10 gl) {
        super.draw(gl);
    }
}
