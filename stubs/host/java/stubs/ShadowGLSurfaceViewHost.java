/*
 * Stand-in for the GL surface and driver (a renderer host), as a Robolectric shadow of
 * GLSurfaceView. Once setRenderer is called it drives the renderer as GLSurfaceView's own thread
 * does: onSurfaceCreated and onSurfaceChanged with the view's size once the view is laid out,
 * then onDrawFrame continuously while resumed. Its GL10 draws nothing: it hands out texture names
 * and answers GL_NO_ERROR, 0, false or null to everything else.
 */
package stubs;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewHost extends ShadowSurfaceView {
	private static final long FRAME_MILLIS = 16;

	@RealObject
	private GLSurfaceView view;
	private final Object lock = new Object();
	private boolean paused;

	/** Frames drawn so far, for a run to see the game loop turning. */
	public final AtomicInteger frames = new AtomicInteger();

	@Implementation
	protected void setRenderer(final GLSurfaceView.Renderer renderer) {
		// Each call starts a further thread, where GLSurfaceView throws IllegalStateException on a
		// second call.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				drive(renderer);
			}
		}, "GLThread");
		thread.setDaemon(true);
		thread.start();
	}

	@Implementation
	protected void onPause() {
		synchronized (lock) {
			paused = true;
		}
	}

	@Implementation
	protected void onResume() {
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}

	private void drive(GLSurfaceView.Renderer renderer) {
		GL10 gl = newGl();
		try {
			while (view.getWidth() == 0) {
				Thread.sleep(FRAME_MILLIS);
			}
			// The config is null here, not the chosen EGLConfig, and neither callback runs again,
			// so later size changes and the context loss after a pause never reach the renderer.
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
			while (true) {
				synchronized (lock) {
					while (paused) {
						lock.wait();
					}
				}
				renderer.onDrawFrame(gl);
				frames.incrementAndGet();
				Thread.sleep(FRAME_MILLIS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static GL10 newGl() {
		final AtomicInteger textureNames = new AtomicInteger();
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int[] names = (int[]) args[1];
						for (int t = 0; t < (Integer) args[0]; t++) {
							names[(Integer) args[2] + t] = textureNames.incrementAndGet();
						}
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					if (type == float.class) return 0f;
					return null;
				});
	}
}
