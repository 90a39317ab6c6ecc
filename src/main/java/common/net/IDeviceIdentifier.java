/*
 * Contract for a source of one long id naming this device.
 */
package common.net;

public interface IDeviceIdentifier {
	long identify();
}
