package common.control;

import zombie.input.ControlSnapshot;

/**
 * Inteface implemented by anything which accepts control
 * snapshot data.
 */
public interface ControlSink {
	
	/**
	 * The caller reuses the snapshot, so keep a copy rather than the reference.
	 */
	void queueSnapshot(ControlSnapshot snapshot);

}
