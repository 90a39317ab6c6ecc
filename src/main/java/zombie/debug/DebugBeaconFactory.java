/*
 * Object factory that builds an empty debug beacon for any identifier starting with "DEBUG" and
 * returns null otherwise; compound deserialisation is never supported, so there is no compound
 * object.
 */
package zombie.debug;

import java.util.List;

import zombie.game.factory.ObjectFactory;

public class DebugBeaconFactory implements ObjectFactory<DebugBeaconManager.DebugBeacon> {
    @Override
    public DebugBeaconManager.DebugBeacon deserialise(String identifier, List<String> data) {
        return identifier.startsWith("DEBUG") ? new DebugBeaconManager.DebugBeacon() : null;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }

    @Override
    public DebugBeaconManager.DebugBeacon getCompoundObject() {
        return null;
    }
}
