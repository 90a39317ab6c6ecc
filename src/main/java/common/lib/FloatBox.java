package common.lib;

/**
 * FloatBox hands single float values from one thread to another,
 * blocking until the slot is free or filled. FloatBox
 * should only be used for fairly low frequency data.
 */
public class FloatBox{
	
	private float data;
	private volatile boolean dataAvailable = false;
	
	public float take() {
		
		synchronized (this) {
			
			// A loop rather than an if rechecks the flag after spurious wakeups. Interrupts are
			// swallowed and the wait resumes.
			while (dataAvailable == false) {
				try {
					wait();
				} catch (InterruptedException e) {
					continue;
				}
			}
			
			dataAvailable = false;
			// Wakes a thread blocked in put now that the slot is free.
			notify();
			
			return data;
		}
	}
	
	public void put(float f) {

		synchronized (this) {
			
			while (dataAvailable == true) {
				try {
					wait();
				} catch (InterruptedException e) {
					continue;
				}
			}
			
			data = f;
			dataAvailable = true;
			// Wakes a thread blocked in take now that a value is present.
			notify();
		}
	}
}
