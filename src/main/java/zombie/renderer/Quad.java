/*
 * Draws a rectangle from one static unit square with corners at ±1, built once in native-order
 * direct buffers and shared by all instances. Each instance keeps only a scale, set so the square
 * spans sizeX by sizeY. draw scales the current matrix and issues two indexed triangles.
 */
package zombie.renderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import zombie.game.Renderable;

public class Quad implements Renderable {

	//  Draw an object using vertex arrays
	//  the vertex pointer (see vertexBuffer()) must be set before drawing
	private final static FloatBuffer mVertexBuffer;
	private final static ByteBuffer mIndexBuffer;

	static {
		float[] vertices = new float[] {
				-1.0f, -1.0f, 0.0f,
				-1.0f, 1.0f, 0.0f,
				1.0f, 1.0f, 0.0f,
				1.0f, -1.0f, 0.0f
				};
		  // Two triangles, 0-1-3 and 1-2-3, cover the square with its four corners.
		  byte[] indices = new byte[] { 0, 1, 3, 1, 2, 3 };
		  
		ByteBuffer vbb = ByteBuffer.allocateDirect((vertices.length) * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asFloatBuffer();
		mVertexBuffer.put(vertices);
		((Buffer) mVertexBuffer).position(0);

		mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
		mIndexBuffer.put(indices);
		((Buffer) mIndexBuffer).position(0);
	}
	
	private float scaleX;
	private float scaleY;
	
	protected Quad(float sizeX, float sizeY) {
		setSize(sizeX, sizeY);
	}

    @Override
	public void draw(GL10 gl) {
		// glScalef multiplies into the current matrix and is not undone here, so the scale stays
		// applied after drawing.
		gl.glScalef(scaleX, scaleY, 1.0f);
		gl.glDrawElements(gl.GL_TRIANGLES, 6, gl.GL_UNSIGNED_BYTE, mIndexBuffer);
	}
	
	public float getScaleX() {
		return scaleX;
	}
	
	public float getScaleY() {
		return scaleY;
	}

	/**
	 * The unit square is 2 units wide, so halving gives the scale: size 10 becomes scale 5,
	 * spanning -5 to 5.
	 */
	public void setSize(float sizeX, float sizeY) {
		this.scaleX = sizeX / 2f;
		this.scaleY = sizeY / 2f;
	}

	public static FloatBuffer vertexBuffer() {
		return mVertexBuffer;
	}
}
