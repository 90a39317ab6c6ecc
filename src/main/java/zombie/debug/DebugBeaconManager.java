/*
 * Injectable singleton that holds the empty debug beacon type.
 */
package zombie.debug;

import com.google.inject.Singleton;

@Singleton
public class DebugBeaconManager {
    public static class DebugBeacon {}
}
