/*
 * Connects the local player to rendering during construction. It looks up the player at the
 * injected index, attaches the injected HUD, makes that player the owner of its own inventory, and
 * gives the player's camera to the renderer. setup does nothing.
 */
package zombie.renderer;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import zombie.game.HUD;
import zombie.game.Player;
import zombie.game.factory.PlayerFactory;

public class AndroidCameraSystem implements CameraSystem {

    @Inject
    public AndroidCameraSystem(IRenderer renderer, PlayerFactory playerFactory, @Named("localPlayerId") Integer playerId, @Named("localHUD") HUD localHud) {
        Player localPlayer = playerFactory.getPlayers()[playerId];
        localPlayer.HUD = localHud;
        localPlayer.getInventory().setOwner(localPlayer);
        renderer.setCamera(localPlayer.CAMERA);
    }

    @Override
    public void setup() {

    }
}
