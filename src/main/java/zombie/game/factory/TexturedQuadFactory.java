/*
 * Builds LevelTile quads from TEXTURED_QUAD entries. The first data item is a texture name, and
 * the remaining items are numbers for the centre and size.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

import zombie.lib.Lists;
import zombie.maths.Vector2;
import zombie.renderer.TextureLibrary;
import zombie.world.LevelTile;

public class TexturedQuadFactory implements ObjectFactory<LevelTile>
{
    private final TextureLibrary library;
    private final Provider<LevelTile> tileProvider;

    @Inject
    public TexturedQuadFactory(TextureLibrary library, Provider<LevelTile> tileProvider)
    {
        this.library = library;
        this.tileProvider = tileProvider;
    }

    @Override
    public LevelTile deserialise(String name, List<String> data)
    {
        // Calling equals on the constant means a null name returns null instead of throwing.
        if(!"TEXTURED_QUAD".equals(name))
            return null;

         TextureLibrary.Texture texture = library.allocateTexture(data.get(0));
         // The texture name is skipped so numeric parsing starts at the second item; for example,
         // [grass, 10, 20, 64, 32] gives centre (10, 20), width 64 and height 32.
         List<Float> fData = Lists.apply(Lists.stringToFloat, data.subList(1, data.size()));

         Vector2 centre = new Vector2(fData.get(0), fData.get(1));
         // intValue truncates toward zero, so 64.9 becomes 64.
         int width = fData.get(2).intValue();
         int height = fData.get(3).intValue();

         LevelTile result = tileProvider.get();
         result.Initialise(texture, centre, width, height);
         return result;
    }

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data)
    {
        return false;
    }

    @Override
    public LevelTile getCompoundObject()
    {
        return null;
    }
}
