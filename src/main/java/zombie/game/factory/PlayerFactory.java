/*
 * Lazily builds one Player per configured player count, binding player t to controller t, and
 * keeps the array so later calls return the same players. As a Guice singleton, this cache is
 * shared by everything that injects the factory. The local player is picked from that array by the
 * injected local player id.
 */
package zombie.game.factory;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import common.control.Controllers;

import java.util.ArrayList;
import java.util.List;

import zombie.game.Player;

@Singleton
public class PlayerFactory
{
    private Player[] players;
    private final Provider<Player> playerGen;
    private final int numPlayers;
    private final Controllers controllers;
    private final int localPlayerId;

    @Inject
    public PlayerFactory(Provider<Player> playerGen, @Named("numPlayers") Integer numPlayers, Controllers controllers, @Named("localPlayerId") Integer localPlayerId)
    {
        this.playerGen = playerGen;
        this.numPlayers = numPlayers;
        this.controllers = controllers;
        this.localPlayerId = localPlayerId;
    }

    public Player[] getPlayers()
    {
        // Players are created on the first call only; later calls return the stored array.
        if(players == null)
        {
            List<Player> temp = new ArrayList<>();
            for (int t = 0; t < numPlayers; t++)
            {
                Player player = playerGen.get();
                // The controller index matches the player index, so controller 0 drives player 0.
                player.initialise(controllers.get(t));
                temp.add(player);
            }
            // A zero-length array lets toArray allocate one of the right size; with numPlayers of
            // zero the result is empty.
            players = temp.toArray(new Player[0]);
        }
        return players;
    }

    public Player getLocalPlayer()
    {
        // localPlayerId must lie between 0 and numPlayers minus one, or the array access throws.
        return getPlayers()[localPlayerId];
    }

    public int getNumPlayers()
    {
        return numPlayers;
    }
}
