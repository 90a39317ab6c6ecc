/*
 * Collects renderables into three fixed-size arrays and draws them from the Android GLSurfaceView
 * callbacks. Game code queues items through the add methods. Each onDrawFrame runs the registered
 * start callback, clears the screen and tints by the blood level. It then draws world items offset
 * by the camera, then the highest-layer items, then screen-space items with identity matrices, and
 * resets all three counts so the next frame starts empty. The projection is orthographic, 300 game
 * units tall, with a width that follows the screen's aspect ratio. registerOnDrawStartCallback
 * must be called before the first frame, because onDrawFrame runs the callback with no null check.
 */
package zombie.renderer;

import android.opengl.GLSurfaceView;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import zombie.common.AndroidUI;
import zombie.game.Camera;
import zombie.game.Renderable;
import zombie.lib.EngineConstants;
import zombie.maths.Vector2;

@Singleton
public class openGLRenderer implements IRenderer, GLSurfaceView.Renderer {

	private Runnable startDrawCallback;
	/**
	 * All three arrays are sized by maxRenderables(); queuing more than that in one frame throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final Renderable[] renderables;
	private int numRenderables;
	private final Renderable[] nonTranslatedRenderables;
	private int numNonTranslatedRenderables;
	private final Renderable[] highestRenderables;
	private int numHighestRenderables;
	private float viewWidth, viewHeight;
	private float gameWidth;
	private Camera camera = new Camera();
	private float bloodLevel;
	/**
	 * Game height is fixed; gameWidth is derived from it and the view ratio, and stays 0 until the
	 * surface first changes size.
	 */
	private final float gameHeight = 300;
	private final TextureLibrary textureLibrary;
	private final AndroidUI ui;
	/**
	 * Volatile, so a change made on another thread is seen by the GL thread that reads it in
	 * onDrawFrame.
	 */
	private volatile boolean renderingEnabled = true;

	@Inject
	public openGLRenderer(TextureLibrary textureLibrary, AndroidUI ui, EngineConstants engineConstants) {
		super();
		this.textureLibrary = textureLibrary;
		this.ui = ui;
		
		
		renderables = new Renderable[engineConstants.maxRenderables()];
		highestRenderables = new Renderable[engineConstants.maxRenderables()];
		nonTranslatedRenderables = new Renderable[engineConstants.maxRenderables()];

	}
	

	@Override
	public void addForDraw(Renderable renderable) {
		// There is no bounds check; the count returns to zero only at the end of onDrawFrame.
		renderables[numRenderables++] = renderable;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		startDrawCallback.run();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// Because GL_MODULATE is set, textures are multiplied by this colour: a bloodLevel of 1
		// leaves them unchanged, 0.5 halves green and blue, and 0 keeps only red.
		gl.glColor4f(1, bloodLevel, bloodLevel, 1);
		
		// When disabled, the screen is still cleared and the counts are still reset, so anything
		// queued for this frame is dropped.
		if(renderingEnabled){
	
			gl.glLoadIdentity();
	    	
	    	Vector2 locationByRef = camera.LocationByRef();

			// The ortho projection is centred on the origin, so subtracting the camera location
			// puts the camera's point at the screen centre.
			gl.glTranslatef(-locationByRef.values[0], -locationByRef.values[1], 0);
	    	
			
			for (int i = 0; i < numRenderables; i++) {
				// Push and pop keep each renderable's own translate and rotate from leaking into
				// the next one.
				gl.glPushMatrix();
				renderables[i].draw(gl);
				gl.glPopMatrix();
			}
			
			// Depth testing is disabled, so drawing these after the normal list is what puts them
			// on top.
			for (int i = 0; i < numHighestRenderables; i++) {
				gl.glPushMatrix();
				highestRenderables[i].draw(gl);
				gl.glPopMatrix();
			}
			
			gl.glLoadIdentity();
			// The next list is drawn with both matrices at identity, so its coordinates are raw
			// clip space from -1 to 1 instead of game units.
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			
			for (int i = 0; i < numNonTranslatedRenderables; i++) {
				gl.glPushMatrix();
				nonTranslatedRenderables[i].draw(gl);
				gl.glPopMatrix();
			}
						
			// Restores the ortho projection and ends in modelview mode, which the next frame's
			// glLoadIdentity and translate rely on.
			prepareOrthoGraphicMatrix(gl);
		}
		
		// Resetting here rather than at the start means items must be queued again before every
		// frame.
		numRenderables = 0;
		numHighestRenderables = 0;
		numNonTranslatedRenderables = 0;
	}

	/* screen has changed dimensions, typically this happens at startup */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		this.viewWidth = width;
		this.viewHeight = height;

		gl.glMatrixMode(GL10.GL_PROJECTION);
		// prepareOrthoGraphicMatrix switches to modelview when it finishes, so the glLoadIdentity
		// below resets modelview, not the projection.
		prepareOrthoGraphicMatrix(gl);
		gl.glLoadIdentity();
		
		/* just prepared for TexturedVBOQuad, giving it texture coords */
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, TexturedQuad.mTexBuffer);
	}

	private void prepareOrthoGraphicMatrix(GL10 gl) {
		// prepare for orthographic view and define game area
		float viewPortRatio = viewWidth / viewHeight;

		gl.glLoadIdentity();
		// For an 800x480 view the ratio is about 1.667, so gameWidth is 500 and the visible area
		// runs from -250 to 250 across and from -150 to 150 up and down.
		gameWidth = gameHeight * viewPortRatio;
		float top = gameHeight / 2;
		float right = gameWidth / 2;
		float bottom = -gameHeight / 2;
		float nearPlaneDist = 1;
		float farPlaneDist = 10;
		gl.glOrthof(-right, right, bottom, top, -nearPlaneDist, farPlaneDist);
		gl.glMatrixMode(GL10.GL_MODELVIEW);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		/*
		 * By default, OpenGL enables features that improve quality but reduce
		 * performance. One might want to tweak that especially on software
		 * renderer.
		 */
		gl.glDisable(GL10.GL_DITHER);

		/*
		 * Some one-time OpenGL initialization can be made here probably based
		 * on features of this particular context
		 */
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		gl.glClearColor(0, 0, 0, 0);
		// Combined with the clockwise front face, triangles wound counter-clockwise on screen are
		// culled.
		gl.glEnable(GL10.GL_CULL_FACE);	
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glFrontFace(GL10.GL_CW);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);			//Enable Texture Mapping
		
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);

		// Modulate mode multiplies texels by the current colour, which lets the blood tint in
		// onDrawFrame take effect.
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		
		
		// Enable Alpha blending
        gl.glEnable(GL10.GL_BLEND);
        // Blend with premultiplied alpha
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
       
        
		// If loading textures throws IllegalStateException, the dialog is shown and the vertex
		// pointer below is never set.
		try{
			textureLibrary.loadToVideoMemory(gl);	
		} catch(IllegalStateException ex){
			ui.showNotSupportedOnDeviceDialog();
			return;
		}
		
		// One shared vertex buffer is bound here for every Quad; texture coordinates are bound
		// separately in onSurfaceChanged.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, Quad.vertexBuffer());
		
		System.out.println(gl.glGetError());
	

	}

	@Override
	public void addForNonTranslatedDraw(Renderable renderable) {		
		nonTranslatedRenderables[numNonTranslatedRenderables++]=renderable;	
	}

	@Override
	public float getGameWidth() {
		return gameWidth;
	}

	@Override
	public float getGameHeight() {
		return gameHeight;
	}

	@Override
	public void addForHighestZDraw(Renderable renderable) {
		highestRenderables[numHighestRenderables++]=renderable;				
	}


	@Override
	public boolean getEnabled() {
		return renderingEnabled;
	}

	@Override
	public void setEnabled(boolean value) {
		renderingEnabled = value;
		
	}
	
	@Override
	public void registerOnDrawStartCallback(Runnable callback) {
		startDrawCallback = callback;
	}
	
	@Override
	public void setCamera(Camera newCam){
		this.camera = newCam;
	}


	@Override
	public void setBloodShotLevel(float percentage) {
		// The value is used directly as the green and blue colour components, so the useful range
		// is 0 to 1, not 0 to 100.
		bloodLevel = percentage;		
	}
}
