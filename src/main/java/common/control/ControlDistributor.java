/*
 * Each update pulls the current control state into one shared snapshot, stamps it with the tick
 * delta and hands it to every registered sink in registration order.
 */
package common.control;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import common.lib.FixedSizeList;

import zombie.game.Updateable;
import zombie.input.ControlSnapshot;
import zombie.input.IControlSet;

@Singleton
public class ControlDistributor implements Updateable {
	
	private final FixedSizeList<ControlSink> sinks = new FixedSizeList<ControlSink>(5);
	/**
	 * Reused on every tick, so sinks must copy what they need before the next update overwrites
	 * it.
	 */
	private final ControlSnapshot snapshot = new ControlSnapshot();
	private final IControlSet manager;
	
	@Inject
	public ControlDistributor(IControlSet manager) {
		this.manager = manager;
	}
	
	public void registerSink(ControlSink sink) {
		this.sinks.add(sink);
	}

	@Override
	public void update(float tickDelta) {
		
		this.manager.getSnapshot(this.snapshot);
		
		// useful for remote framerate stuff.
		this.snapshot.elapsed = tickDelta;
		
		for(int t = 0; t < sinks.size(); t++) {
			sinks.get(t).queueSnapshot(snapshot);
		}
	}

}
