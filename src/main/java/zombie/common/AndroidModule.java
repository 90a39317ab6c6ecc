/*
 * Binds Android-side services for Guice. The context, UI callbacks, root layout, event handler and
 * a storage wrapper over the given preferences are bound as fixed instances. Renderer, sound,
 * strings, resources, input and the item menu are bound to implementations. Most implementation
 * bindings are Singleton-scoped, so each interface binding yields one shared object per injector.
 * The texture loader and camera system bindings are unscoped and give a new instance per
 * injection. configure asks the Context for the vibrator service, so the module needs a working
 * Context.
 */
package zombie.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.widget.FrameLayout;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Singleton;

import common.control.AndroidVibrator;
import common.control.IVibrator;
import common.lib.AndroidStringProvider;
import common.lib.IStringProvider;
import common.sound.SoundSystemImpl;

import zombie.input.IControlSet;
import zombie.input.InputManager;
import zombie.renderer.AndroidCameraSystem;
import zombie.renderer.AndroidTextureLoader;
import zombie.renderer.CameraSystem;
import zombie.renderer.IRenderer;
import zombie.renderer.IResourceProvider;
import zombie.renderer.ITextureLoader;
import zombie.renderer.OpenGLView;
import zombie.renderer.OpenGlViewImpl;
import zombie.renderer.openGLRenderer;
import zombie.world.GameEventHandler;
import zombie.world.IStorage;
import zombie.world.IStorageImpl;
import zombie.world.ItemPurchaseHandler;
import zombie.world.ScoringSystem;
import zombie.world.SoundSystem;

public class AndroidModule implements Module{

	private Context context;
	
	private AndroidUI ui;

	private final SharedPreferences prefs;

	private final FrameLayout root;

	private final GameEventHandler handler;

	public AndroidModule(Context context, AndroidUI ui, SharedPreferences prefs, FrameLayout root, GameEventHandler handler) {
		super();
		this.context = context;
		this.ui = ui;
		this.prefs = prefs;
		this.root = root;
		this.handler = handler;
	}

	/**
	 * Runs when the injector is created. Objects built here with new, such as the storage and
	 * vibrator wrappers, are created at once rather than on first injection.
	 */
	public void configure(Binder binder) {
		binder.bind(Context.class).toInstance(context);
		binder.bind(SoundSystem.class).to(SoundSystemImpl.class).in(Singleton.class);
		binder.bind(AndroidUI.class).toInstance(ui);
		binder.bind(IStringProvider.class).to(AndroidStringProvider.class).in(Singleton.class);
		binder.bind(OpenGLView.class).to(OpenGlViewImpl.class).in(Singleton.class);
		binder.bind(IRenderer.class).to(openGLRenderer.class).in(Singleton.class);
		binder.bind(GLSurfaceView.Renderer.class).to(openGLRenderer.class).in(Singleton.class);
		binder.bind(IResourceProvider.class).to(ResourceProviderImpl.class).in(Singleton.class);
		binder.bind(IControlSet.class).to(InputManager.class).in(Singleton.class);
		binder.bind(ItemPurchaseHandler.class).to(InputManager.class).in(Singleton.class);
		binder.bind(IStorage.class).toInstance(new IStorageImpl(prefs));
		binder.bind(IItemMenuCreator.class).to(ItemMenuCreator.class).in(Singleton.class);
		binder.bind(FrameLayout.class).toInstance(root);
		binder.bind(ScoringSystem.class).in(Singleton.class);
		binder.bind(ITextureLoader.class).to(AndroidTextureLoader.class);
		binder.bind(GameEventHandler.class).toInstance(handler);
		binder.bind(CameraSystem.class).to(AndroidCameraSystem.class);

		// The vibrator service is looked up once here and wrapped, so every IVibrator injection
		// receives this same wrapper.
		AndroidVibrator vibe = new AndroidVibrator((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
		binder.bind(IVibrator.class).toInstance(vibe);
	}

}
