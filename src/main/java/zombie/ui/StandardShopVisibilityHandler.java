/*
 * Clears control state and then shows the item menu when the shop opens, so inputs held at that
 * moment don't carry over. It re-enables the HUD when the shop closes.
 */
package zombie.ui;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import zombie.common.AndroidUI;
import zombie.game.HUD;
import zombie.input.IControlSet;
import zombie.renderer.IHUD;

public class StandardShopVisibilityHandler implements IShopVisibilityHandler {

	private final IControlSet controls;
	protected final AndroidUI ui;
	/**
	 * Held as IHUD even though the constructor injects the named local HUD.
	 */
	private final IHUD hud;

	@Inject
	public StandardShopVisibilityHandler(AndroidUI ui,
			IControlSet controls, @Named("localHUD") HUD hud) {
		this.controls = controls;
		this.ui = ui;

		this.hud = hud;
	}

	@Override
	public void onShopShown() {
		controls.clearControlState();
		ui.showItemMenu();
	}
	
	@Override
	public void onShopHidden() {
		hud.setHudEnabled(true);
	}

}
