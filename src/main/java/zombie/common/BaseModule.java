/*
 * Binds the platform-independent game graph for Guice. Constructor values are exposed as named
 * constants (numPlayers, screenWidth, screenHeight, aspectRatio, superUser, desktop) that classes
 * read with @Named. Core systems such as the world, object manager, orchestrator and zombie
 * manager are Singleton-scoped, so their collaborators share one instance per injector, while a
 * few helpers are unscoped and rebuilt on each injection. World backs both IDynamicsManager and
 * ILevelTracer, and HUD backs both ButtonLayouts and the localHUD name; plain IHUD gets MockHud
 * instead.
 */
package zombie.common;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import java.util.Random;

import zombie.game.Core;
import zombie.game.HUD;
import zombie.game.IntroCutscene;
import zombie.game.Orchestrator;
import zombie.game.component.BoundingRepellantSystem;
import zombie.lib.DefaultEngineConstants;
import zombie.lib.EngineConstants;
import zombie.lib.GlobalElapsedTimeProvider;
import zombie.maths.MathsLibrary;
import zombie.renderer.IHUD;
import zombie.renderer.MockHud;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TextureLibraryImpl;
import zombie.world.IDynamicsManager;
import zombie.world.ILevelStarter;
import zombie.world.ILevelTracer;
import zombie.world.IObjectManager;
import zombie.world.ISplashDamageManager;
import zombie.world.LevelData;
import zombie.world.LevelDataProvider;
import zombie.world.MultiPlayerDeathHandler;
import zombie.world.ObjectManager;
import zombie.world.PlayerDeathHandler;
import zombie.world.SplashDamageManager;
import zombie.world.StandardLevelStarter;
import zombie.world.World;
import zombie.world.ZombieManager;
import zombie.world.ZombieManagerImpl;
import zombie.world.pathfinding.PointConnectivityInspector;
import zombie.world.pathfinding.WorldConnectionInspector;

public class BaseModule implements Module {

	private final int screenWidth;
	private final int screenHeight;
	private final int numPlayers;
	private final long entropy;
	private final boolean superUser;

	public BaseModule(int screenWidth, int screenHeight, int numPlayers, long entropy, boolean superUser) {
		super();
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.numPlayers = numPlayers;
		this.entropy = entropy;
		this.superUser = superUser;
	}

	@Override
	public void configure(Binder binder) {
		// Named constants are matched by type plus name, so a plain Integer injection point
		// without @Named("numPlayers") will not receive this value.
		binder.bind(Integer.class).annotatedWith(Names.named("numPlayers")).toInstance(Integer.valueOf(numPlayers));
		binder.bind(Core.class).in(Singleton.class);
		binder.bind(Integer.class).annotatedWith(Names.named("screenWidth")).toInstance(Integer.valueOf(screenWidth));
		binder.bind(Integer.class).annotatedWith(Names.named("screenHeight")).toInstance(Integer.valueOf(screenHeight));
		// This is float division, so 800 by 480 gives about 1.667. A zero height yields infinity,
		// or NaN if the width is also zero, rather than throwing.
		binder.bind(Float.class).annotatedWith(Names.named("aspectRatio")).toInstance(Float.valueOf((float) screenWidth / screenHeight));
		binder.bind(Boolean.class).annotatedWith(Names.named("superUser")).toInstance(Boolean.valueOf(superUser));
		binder.bind(ButtonLayouts.class).to(HUD.class).in(Singleton.class);
		binder.bind(TextureLibrary.class).to(TextureLibraryImpl.class).in(Singleton.class);
		binder.bind(IDynamicsManager.class).to(World.class).in(Singleton.class);
		binder.bind(LevelData.class).toProvider(LevelDataProvider.class).in(Singleton.class);
		binder.bind(ILevelTracer.class).to(World.class).in(Singleton.class);
		binder.bind(ISplashDamageManager.class).to(SplashDamageManager.class).in(Singleton.class);
		binder.bind(IObjectManager.class).to(ObjectManager.class).in(Singleton.class);
		binder.bind(HUD.class).annotatedWith(Names.named("localHUD")).to(HUD.class).in(Singleton.class);
		// Unscoped, so each IHUD injection gets a fresh MockHud, unlike the singleton HUD bound
		// under ButtonLayouts and localHUD.
		binder.bind(IHUD.class).to(MockHud.class);
		binder.bind(BoundingRepellantSystem.class).in(Singleton.class);
		binder.bind(Orchestrator.class).in(Singleton.class);
		binder.bind(GlobalElapsedTimeProvider.class).in(Singleton.class);
		binder.bind(IntroCutscene.class).in(Singleton.class);
		binder.bind(ILevelStarter.class).to(StandardLevelStarter.class).in(Singleton.class);
		binder.bind(ZombieManager.class).to(ZombieManagerImpl.class).in(Singleton.class);
		binder.bind(PointConnectivityInspector.class).to(WorldConnectionInspector.class);
		binder.bind(EngineConstants.class).to(DefaultEngineConstants.class);
		binder.bind(PlayerDeathHandler.class).to(MultiPlayerDeathHandler.class);
		// The seed passed on is the first nextLong of a Random seeded with entropy, so the same
		// entropy value always produces the same seed.
		binder.bind(MathsLibrary.class).toInstance(MathsLibrary.getInstance(new Random(entropy).nextLong()));
		// This module always reports a non-desktop run.
		binder.bind(Boolean.class).annotatedWith(Names.named("desktop")).toInstance(Boolean.valueOf(false));
	}

}
