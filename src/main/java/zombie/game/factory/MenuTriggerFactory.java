/*
 * Creates MenuTriggers from entries starting with MENU_TRIGGER, each with a position from two
 * floats and an optional item count suffixed to the identifier.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import zombie.game.MenuTrigger;
import zombie.lib.Lists;
import zombie.maths.Vector2;

public class MenuTriggerFactory implements ObjectFactory<MenuTrigger> {

    private Provider<MenuTrigger> triggerFactory;

    @Inject
    public MenuTriggerFactory(Provider<MenuTrigger> triggerFactory) {
        this.triggerFactory = triggerFactory;
    }

    @Override
    public MenuTrigger deserialise(String identifier, List<String> data) {
        if (!identifier.startsWith("MENU_TRIGGER"))
            return null;

        // Minus one is kept when no count is given: MENU_TRIGGER_4 yields 4, while a plain
        // MENU_TRIGGER has only two parts and keeps -1.
        int numItems = -1;
        String[] splits = identifier.split("_");
        if(splits.length > 2)
            numItems = Integer.parseInt(splits[2]);

        // The first two numbers are the trigger's x and y, and any further numbers are ignored.
        List<Float> fData = Lists.apply(Lists.stringToFloat, data);

        MenuTrigger result = triggerFactory.get();
        result.initialise(new Vector2(fData.get(0), fData.get(1)), numItems);
        return result;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }

    @Override
    public MenuTrigger getCompoundObject() {
        return null;
    }
}
