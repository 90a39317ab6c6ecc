/*
 * Decodes a texture's image from the resource provider into a Bitmap and uploads it to the GL
 * texture currently bound to GL_TEXTURE_2D. The bitmap's pixel size is then recorded on the
 * texture. A GL error found before or after the upload throws IllegalStateException, and a bitmap
 * that fails to decode throws before any GL call.
 */
package zombie.renderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;

import com.google.inject.Inject;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class AndroidTextureLoader implements ITextureLoader {

    private final IResourceProvider resourceProvider;

    @Inject
    public AndroidTextureLoader(IResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void loadTexture(TextureLibrary.Texture texture, GL10 gl) {
        InputStream is = resourceProvider.getResource(texture.getResourceId());
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null || bitmap.getWidth() == -1 || bitmap.getHeight() == -1)
            throw new IllegalStateException("Error loading bitmap: " + texture.getResourceId());

        // glGetError reports an error left pending by earlier GL calls, such as the caller's bind
        // and parameter setup. Clearing it here means the check after texImage2D reflects only the
        // upload.
        int error = gl.glGetError();
        if (error != gl.GL_NO_ERROR) {
            System.out.println("GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + texture.getResourceId());
            throw new IllegalStateException(Integer.toString(error));
        }

        // Uploads into mip level 0 of whichever texture is bound to GL_TEXTURE_2D, so the caller
        // must bind the target texture first.
        GLUtils.texImage2D(gl.GL_TEXTURE_2D, 0, bitmap, 0);

        error = gl.glGetError();
        if (error != gl.GL_NO_ERROR) {
            System.out.println("GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + texture.getResourceId());
            throw new IllegalStateException(Integer.toString(error));
        }

        // The size is copied before recycle because recycle frees the bitmap's pixel data.
        texture.setDimensions(bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
    }
}
