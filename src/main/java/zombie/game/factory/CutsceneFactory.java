/*
 * Gathers cutscene setup from several level entries into one shared CutsceneDetails. PLAYER_START
 * and PLAYER_TARGET each set a single position, and every ZOMBIE entry appends one.
 * getCompoundObject returns the result once a start has been seen. Only compound deserialisation
 * is supported, and deserialise always returns null.
 */
package zombie.game.factory;

import java.util.List;

import zombie.game.CutsceneDetails;
import zombie.lib.Lists;
import zombie.maths.Vector2;

public class CutsceneFactory implements ObjectFactory<CutsceneDetails>
{
    /**
     * The same object is kept across calls and never replaced, so every compound call on this
     * instance feeds it.
     */
    private CutsceneDetails details = new CutsceneDetails();

    @Override
    public boolean compoundDeserialise(String identifier, List<String> data)
    {
        boolean handled = false;
        if(identifier.equals("PLAYER_START"))
        {
            List<Float> fData = Lists.apply(Lists.stringToFloat, data);
            details.playerStartLocation = new Vector2(fData.get(0), fData.get(1));
            handled = true;
        }
        else if(identifier.equals("ZOMBIE"))
        {
            List<Float> fData = Lists.apply(Lists.stringToFloat, data);
            // Zombie positions accumulate, while a repeated start or target entry overwrites the
            // earlier value.
            details.zombieLocations.add(new Vector2(fData.get(0), fData.get(1)));
            handled = true;
        }
        else if(identifier.equals("PLAYER_TARGET"))
        {
            List<Float> fData = Lists.apply(Lists.stringToFloat, data);
            details.playerTargetLocation = new Vector2(fData.get(0), fData.get(1));
            handled = true;
        }

        // False tells the caller that this factory did not recognise the identifier.
        return handled;
    }

    @Override
    public CutsceneDetails getCompoundObject()
    {
        // A level without PLAYER_START gives null, even if zombies or a target were read.
        return details.playerStartLocation != null ? details : null;
    }

    @Override
    public CutsceneDetails deserialise(String identifier, List<String> data)
    {
        return null;
    }
}
