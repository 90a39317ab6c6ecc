/*
 * Reads the R.drawable resource constants by reflection. Each name starting with "texture_", plus
 * the injected map texture, is mapped to its resource id, and one unloaded TextureImpl is created
 * per id. allocateTexture returns the single shared TextureImpl for a name or id, creating it on
 * first request. loadToVideoMemory needs a current GL context; for each allocated texture it
 * generates and binds a GL texture, sets filtering and has the ITextureLoader upload the image.
 * Textures allocated after that call stay unloaded until it runs again.
 */
package zombie.renderer;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import laststand.common.R;

/**
 * Classic design pattern (Library/Manager of stuff). Responsible for allocating and loading textures based on resource id.
 */
public final class TextureLibraryImpl implements TextureLibrary {
    /**
     * One TextureImpl per resource id, so every caller asking for the same id shares its name,
     * size and load state.
     */
    private Map<Integer, TextureImpl> resourceIdToTexture = new HashMap<Integer, TextureImpl>();

    private Map<String, Integer> fileNameToResourceId;
    private final ITextureLoader loader;

    @Inject
    public TextureLibraryImpl(ITextureLoader loader, @Named("mapTexture") String mapTexture) {
        this.loader = loader;
        this.fileNameToResourceId = getResourceMap(mapTexture);
        System.out.println("Creating texture library");
        for (Map.Entry<String, Integer> e : fileNameToResourceId.entrySet()) {
            allocateTexture(e.getValue());
        }
    }

    @Override
    public Texture allocateTexture(String name) {
        // Drops everything from the first dot, so "texture_box.png" looks up "texture_box". An
        // unknown name gives a null id, and unboxing it for allocateTexture(int) throws
        // NullPointerException.
        String s = name.contains(".") ? name.split("\\.")[0] : name;
        Integer resourceId = fileNameToResourceId.get(s);
        return allocateTexture(resourceId);
    }

    @Override
    public Texture allocateTexture(int resourceId) {
        return getTextureByResource(resourceId);
    }

    @Override
    public void loadToVideoMemory(GL10 gl) {
        for (Map.Entry<Integer, TextureImpl> entry : resourceIdToTexture.entrySet())
             loadBitmap(gl, entry.getValue());
    }

    private Texture loadBitmap(GL10 gl, TextureImpl texture) {
        assert gl != null;
        assert texture != null;
        int[] mTextureNameWorkspace = new int[1];
        int[] mCropWorkspace = new int[4];

        // A texture whose resource id is -1 cannot be loaded and is rejected before any GL call.
        if (texture.resource == -1)
            throw new RuntimeException("Attempt to load texture in unexpected state: " +
                    texture.loaded + " " + texture.resource);

        // Generates one texture name into the one-element array; a GL error aborts with the error
        // code as the message.
        gl.glGenTextures(1, mTextureNameWorkspace, 0);
        int error = gl.glGetError();
        if (error != gl.GL_NO_ERROR) {
            throw new IllegalStateException(Integer.toString(error));
        }
        assert error == gl.GL_NO_ERROR;

        int textureName = mTextureNameWorkspace[0];
        // Binding must come before the parameter calls and the loader's upload, because both act
        // on whichever texture is bound to GL_TEXTURE_2D. The name is stored right away, so it is
        // set even if a later step fails.
        gl.glBindTexture(gl.GL_TEXTURE_2D, textureName);
        texture.name = textureName;
        error = gl.glGetError();
        if (error != gl.GL_NO_ERROR) {
            throw new IllegalStateException(Integer.toString(error));
        }
        assert error == gl.GL_NO_ERROR;

        // Minification uses nearest and magnification linear. Neither filter needs mipmap levels,
        // which fits the single level the loader uploads.
        gl.glTexParameterf(gl.GL_TEXTURE_2D,
                gl.GL_TEXTURE_MIN_FILTER,
                gl.GL_NEAREST);
        gl.glTexParameterf(gl.GL_TEXTURE_2D,
                gl.GL_TEXTURE_MAG_FILTER,
                gl.GL_LINEAR);

        // MODULATE multiplies each texel by the current GL colour, so the colour set while drawing
        // tints textures.
        gl.glTexEnvf(gl.GL_TEXTURE_ENV, gl.GL_TEXTURE_ENV_MODE,
                gl.GL_MODULATE);


        // The loader fills in width and height. loaded becomes true only after the final error
        // check passes, so a failure leaves it false.
        loader.loadTexture(texture, gl);
        mCropWorkspace[0] = 0;
        mCropWorkspace[1] = texture.getHeight();
        mCropWorkspace[2] = texture.getWidth();
        mCropWorkspace[3] = -texture.getHeight();

        error = gl.glGetError();
        if (error != gl.GL_NO_ERROR) {
            throw new IllegalStateException(Integer.toString(error));
        }

        texture.loaded = true;
        return texture;
    }

    @Override
    public List<String> getTextureNames() {
        // Returns only keys starting with "texture", so the map texture is left out unless its
        // name starts that way too. The order follows HashMap iteration and is not fixed.
        List<String> result = new Vector<String>();
        for (Map.Entry<String, Integer> e : fileNameToResourceId.entrySet())
            if (e.getKey().startsWith("texture"))
                result.add(e.getKey());
        return result;
    }


    /**
     * Resource ids are static int fields of R.drawable, so f.getInt(null) reads them without an
     * instance. Any reflection failure is rethrown unchecked and stops construction.
     */
    private static Map<String, Integer> getResourceMap(String mapTexture) {
        Map<String, Integer> result = new HashMap<String, Integer>();
        for (Field f : R.drawable.class.getDeclaredFields()) {
            String name = f.getName();
            if (name.startsWith("texture_") || name.equals(mapTexture))
                try {
                    result.put(name, f.getInt(null));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
        }
        return result;
    }

    /**
     * Creates and stores the texture on first request and returns the stored instance after that,
     * so an id never maps to two textures.
     */
    private Texture getTextureByResource(int resourceID) {
        if (!resourceIdToTexture.containsKey(resourceID)) {
            TextureImpl t = new TextureImpl(resourceID);
            resourceIdToTexture.put(resourceID, t);
        }

        Texture result = resourceIdToTexture.get(resourceID);
        if (result == null)
            throw new IllegalStateException();
        return result;
    }

    /**
     * State of one library texture. name is the GL texture name and width and height the loaded
     * size, each -1 until set. resource is fixed at construction.
     */
    public class TextureImpl implements Texture {

        private int name;
        private int height;
        private int width;
        private final int resource;
        private boolean loaded;

        private TextureImpl(int resourceId) {
            this.resource = resourceId;
            reset();
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getResourceId() {
            return resource;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public int getName() {
            return name;
        }

        @Override
        public void setName(int name) {
            this.name = name;
        }

        /**
         * Returns the texture to its unloaded -1 state but keeps the resource id, so a later
         * loadToVideoMemory can load it again.
         */
        @Override
        public void reset() {
            name = -1;
            width = height = -1;
            loaded = false;
        }

        @Override
        public void setDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
