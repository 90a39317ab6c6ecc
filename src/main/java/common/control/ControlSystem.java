package common.control;

/**
 * The ControlSystem interface is used to simplify the hooking up
 * of control data to the ControlDistributor and into the main game
 * loop.
 */
public interface ControlSystem {

	/**
	 * Registers sinks and sources. Calling it twice throws, because FrameSynchroniser rejects
	 * duplicate player ids.
	 */
	void setup();
}
