/*
 * Buffers copies of control snapshots in a bounded FIFO, so queued input is read back in the same
 * order. Stored copies come from a pool and return to it on dequeue, so steady use allocates no
 * new snapshots.
 */
package common.control;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import zombie.input.ControlSnapshot;
import zombie.lib.Function;
import zombie.lib.Pool;

/**
 * LocalControlQueue acts as both a source and sink of control data
 * for a local player.
 */
public class LocalControlQueue implements ControlSink, ControlSource {
	
	private static final int BUFF_SIZE = 100;

	private final Queue<ControlSnapshot> LOCAL_BUFFER = new ArrayBlockingQueue<ControlSnapshot>(BUFF_SIZE);
	
	private final int playerId;
	private final Pool<ControlSnapshot> controlPool;
	
	public LocalControlQueue(int playerId) {
		this.playerId = playerId;
		
		controlPool = new Pool<ControlSnapshot>(BUFF_SIZE, new Function<ControlSnapshot>() {
			@Override
			public ControlSnapshot apply() {
				return new ControlSnapshot();
			}
		});
	}
	
	@Override
	public void dequeueSnapshot(ControlSnapshot ss) {
		// remove throws NoSuchElementException when the buffer is empty, so each dequeue needs an
		// earlier matching queue call.
		ControlSnapshot retrieved = LOCAL_BUFFER.remove();
		ss.initialise(retrieved);
		controlPool.release(retrieved);
	}
	
	@Override
	public void queueSnapshot(ControlSnapshot ss) {
		ControlSnapshot toStore = controlPool.take();
		toStore.initialise(ss);
		// add throws IllegalStateException once 100 snapshots are waiting.
		LOCAL_BUFFER.add(toStore);
	}

	@Override
	public int getPlayerId() {
		return playerId;
	}
}
