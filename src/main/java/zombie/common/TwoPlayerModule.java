/*
 * Guice bindings for a networked two-player game, built from the streams and local player id that
 * session negotiation produced. The streams are bound by name as input and output, and the id as
 * localPlayerId. Injected classes such as MultiplayerControlSystem can reach the peer this way,
 * and every injection receives these same stream instances.
 */
package zombie.common;

import com.google.inject.Binder;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import common.control.ControlSystem;
import common.control.MultiplayerControlSystem;

import java.io.InputStream;
import java.io.OutputStream;

import zombie.ui.IShopVisibilityHandler;
import zombie.ui.StandardShopVisibilityHandler;
import zombie.world.ICheckpointManager;
import zombie.world.NoopCheckpointManager;

public class TwoPlayerModule implements com.google.inject.Module {
	private final InputStream in;
	private final OutputStream out;
	private final int localPlayerId;
	
	public TwoPlayerModule(InputStream in, OutputStream out, int localPlayerId) {
		this.in = in;
		this.out = out;
		this.localPlayerId = localPlayerId;
	}
	
    public void configure(Binder binder) {
        binder.bind(ICheckpointManager.class).to(NoopCheckpointManager.class).in(Singleton.class);
        binder.bind(IShopVisibilityHandler.class).to(StandardShopVisibilityHandler.class);
        binder.bind(InputStream.class).annotatedWith(Names.named("input")).toInstance(in);
        binder.bind(OutputStream.class).annotatedWith(Names.named("output")).toInstance(out);
        
        // Binding an Integer named localPlayerId mirrors SinglePlayerModule, which fixes it at 0,
        // so code injecting the id works under either module.
        binder.bind(Integer.class).annotatedWith(Names.named("localPlayerId")).toInstance(localPlayerId);
        binder.bind(ControlSystem.class).to(MultiplayerControlSystem.class);
        
    }
}
