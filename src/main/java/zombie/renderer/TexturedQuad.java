package zombie.renderer;

import com.google.inject.Inject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import zombie.maths.MathsLibrary;
import zombie.maths.Vector2;

/**
 * Quad that binds its texture and sets its own transform before the base quad draws. Every
 * instance shares one set of texture coordinates.
 */
public class TexturedQuad extends Quad {

	public final static FloatBuffer mTexBuffer;
	private TextureLibrary.Texture texture;

	static {
		// for now we'll go fixed texture at a time. in that case... no need to
		// specify the texture parameters or anything, assume for now that it's
		// a nice simple array of 8 floats. We can change it later to be more
		// awesome.
		
		Vector2 ll = new Vector2(0,1);
		// v is 0 at the top edge, so the lower corners take v = 1 and the upper corners v = 0.
		Vector2 ul = new Vector2(0,0);
		Vector2 ur = new Vector2(1,0);
		Vector2 lr = new Vector2(1,1);
		
		// Corner order ll, ul, ur, lr must match the vertex order of the quad.
		final float textureCoords[] =
		{
				ll.values[0],ll.values[1],
				ul.values[0],ul.values[1],
				ur.values[0],ur.values[1],
				lr.values[0],lr.values[1]
		};
		
		// Buffers to be passed to gl*Pointer() functions
		// must be direct, i.e., they must be placed on the
		// native heap where the garbage collector cannot
		// move them.
		//
		// Buffers with multi-byte datatypes (e.g., short, int, float)
		// must have their byte order set to native order
		ByteBuffer tbb = ByteBuffer.allocateDirect(textureCoords.length * 4);
		// 8 floats * 4 bytes = 32 bytes of native-ordered direct memory.
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asFloatBuffer();
		// position(0) resets the read start after put() has moved it to the end. The cast to
		// Buffer calls the base-class position() method.
		mTexBuffer.put(textureCoords);
		((Buffer) mTexBuffer).position(0);
	}
	public Vector2 location;
	public float azimuth;
	protected float hackY;
    
    @Inject
    public TexturedQuad()
    {
    	// The texture and location stay null until assigned, and draw() needs both.
    	super(0,0);
    }
    
    public TexturedQuad(TextureLibrary.Texture texture, Vector2 location, float width, float height) {
    	super(width,height);
		this.location = location;
		this.texture = texture;
    }
    
    @Override
    public void draw(GL10 gl) {
    	// Translate, then rotate, then offset by hackY. The offset therefore moves along the
    	// rotated y axis. Azimuth is in radians and is converted to degrees for glRotatef.
    	gl.glTranslatef(location.values[0], location.values[1], 0f);
    	gl.glRotatef(MathsLibrary.radiansToDegrees(azimuth), 0.0f, 0.0f, 1.0f);
    	gl.glTranslatef(0, hackY, 0);
		final int textureName = getTextureName();
		// With no loaded texture, the quad still draws using whatever texture was bound last.
		if (textureName == -1) {
			System.err.println("Error! Texture not loaded");
		}
		else {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
		}
    	super.draw(gl);
    }
    
    
    /**
     * Read-only view of the shared buffer with its own position. Changing the position does not
     * affect mTexBuffer.
     */
    public FloatBuffer getFloatBuffer() {
    	/* 
    	 * Make the buffer readonly so if its passed anywhere the external code can't change it.
    	 */
    	return mTexBuffer.asReadOnlyBuffer();
    }

	public TextureLibrary.Texture getTexture() {
		return this.texture;
	}
	
	public void setTexture(TextureLibrary.Texture texture) {
		this.texture = texture;
	}

	protected int getTextureName() {
		return this.texture.getName();
	}
}
