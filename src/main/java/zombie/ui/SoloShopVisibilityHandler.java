/*
 * Single-player shop handling: it runs the standard behaviour first, then pauses the game through
 * GameEventHandler when the shop opens and resumes it when the shop closes, so the world stays
 * frozen while buying.
 */
package zombie.ui;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import zombie.common.AndroidUI;
import zombie.game.HUD;
import zombie.input.IControlSet;
import zombie.world.GameEventHandler;

public class SoloShopVisibilityHandler extends StandardShopVisibilityHandler {

	
	private final GameEventHandler core;

	@Inject
	public SoloShopVisibilityHandler(AndroidUI ui,
			IControlSet controls, @Named("localHUD") HUD hud, GameEventHandler core) {
		super(ui, controls, hud);
		this.core = core;
	}

	@Override
	public void onShopShown() {
		super.onShopShown();
		core.pause();
	}
	
	@Override
	public void onShopHidden() {
		super.onShopHidden();
		core.resume();
	}

}
