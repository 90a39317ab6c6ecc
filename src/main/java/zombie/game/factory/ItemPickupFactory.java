/*
 * Builds ItemPickup objects from entries starting with ITEM_PICKUP and returns them as
 * UpdateableGameObject. The numeric id comes from the identifier and the position from the first
 * two floats, and every pickup gets the same drawable texture from the injected library.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import laststand.common.R;

import zombie.game.ItemPickup;
import zombie.game.UpdateableGameObject;
import zombie.lib.Lists;
import zombie.maths.Vector2;
import zombie.renderer.TextureLibrary;

public class ItemPickupFactory implements ObjectFactory<UpdateableGameObject> {

    private final Provider<ItemPickup> pickupFactory;
    private final TextureLibrary texLib;

    @Inject
    public ItemPickupFactory(Provider<ItemPickup> pickupFactory, TextureLibrary texLib) {
        this.pickupFactory = pickupFactory;
        this.texLib = texLib;
    }

    @Override
    public UpdateableGameObject deserialise(String identifier, List<String> data) {

        if (!identifier.startsWith("ITEM_PICKUP"))
            return null;

        List<Float> fData = Lists.apply(Lists.stringToFloat, data);

        ItemPickup result = pickupFactory.get();
        // ITEM_PICKUP_3 splits into ITEM, PICKUP and 3, giving id 3; a bare ITEM_PICKUP has no
        // third part and throws ArrayIndexOutOfBoundsException.
        int id = Integer.parseInt(identifier.split("_")[2]);
        // A texture is requested from the library for each pickup built, always for the same
        // drawable resource, whatever the id.
        result.Initialise(new Vector2(fData.get(0), fData.get(1)), id, texLib.allocateTexture(R.drawable.texture_deployed_claymore));
        return result;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data) {
        return false;
    }

    @Override
    public UpdateableGameObject getCompoundObject() {
        return null;
    }
}
