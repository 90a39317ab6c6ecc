/*
 * Guice bindings for one-player play: localPlayerId is fixed at 0, checkpoints go through one
 * CheckpointManager singleton, and shop visibility and controls bind to their solo and
 * single-player classes.
 */
package zombie.common;

import com.google.inject.Binder;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import common.control.ControlSystem;
import common.control.SinglePlayerControlSystem;

import zombie.ui.IShopVisibilityHandler;
import zombie.ui.SoloShopVisibilityHandler;
import zombie.world.CheckpointManager;
import zombie.world.ICheckpointManager;

public class SinglePlayerModule implements com.google.inject.Module {

	public void configure(Binder binder) {
		binder.bind(Integer.class).annotatedWith(Names.named("localPlayerId")).toInstance(new Integer(0));
		binder.bind(ICheckpointManager.class).to(CheckpointManager.class).in(Singleton.class);
		binder.bind(IShopVisibilityHandler.class).to(SoloShopVisibilityHandler.class);
		binder.bind(ControlSystem.class).to(SinglePlayerControlSystem.class);
	}
}
