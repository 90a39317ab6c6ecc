/*
 * Library contract: textures are handed out by file name or resource id, loaded together into
 * video memory later, and report their GL name, size and load state.
 */
package zombie.renderer;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public interface TextureLibrary {

    public Texture allocateTexture(String name);
    public Texture allocateTexture(int resourceId);
    public void loadToVideoMemory(GL10 gl);
    List<String> getTextureNames();

    public interface Texture {
        void reset();

        int getName();

        int getResourceId();

        int getWidth();

        int getHeight();

        void setName(int name);

        void setDimensions(int width, int height);

        boolean isLoaded();
    }
}
