/*
 * Manages one player's weapons and money and acts as their shop. `ALL_ITEMS` is the fixed
 * catalogue: its order sets the indices used by `handlePurchase` and `handlePickup`. `playerItems`
 * holds what the player currently owns, and `selectedIndex` points at the active one. Each tick,
 * only the selected item is updated; its ammo is shown on the HUD, and buttons C and D switch
 * items. `setOwner` must be called before `update` or any purchase, since both use `owner`, and
 * `update` also uses `hud`.
 */
package zombie.world;

import com.google.inject.Inject;

import common.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import zombie.common.AndroidUI;
import zombie.common.IItemMenuCreator;
import zombie.game.PhasedUpdatable;
import zombie.game.Player;
import zombie.game.Updateable;
import zombie.game.guns.AssaultRifle;
import zombie.game.guns.CarpentryUpgrade;
import zombie.game.guns.ClaymoreLayer;
import zombie.game.guns.ExplosiveLayer;
import zombie.game.guns.HandGrenadeThrower;
import zombie.game.guns.JackHammer;
import zombie.game.guns.M1911;
import zombie.game.guns.MP5;
import zombie.game.guns.Magnum;
import zombie.game.guns.RPG;
import zombie.game.guns.Shotgun;
import zombie.game.guns.Springfield;
import zombie.game.guns.TurretLayer;
import zombie.game.guns.UMP45;
import zombie.input.InputManager;
import zombie.renderer.IHUD;
import zombie.ui.IItemWithAmmo;
import zombie.ui.ShopInventory;
import zombie.ui.ShopInventoryItem;

public class PlayerInventory implements PhasedUpdatable, ShopInventory, ItemPurchaseHandler {
	private IHUD hud;
	private IItemMenuCreator menu;
	private Player owner;
	private int selectedIndex;
	private List<Updateable> playerItems = new ArrayList<Updateable>();
	/**
	 * Catalogue order sets shop indices: index 0 is the pistol, index 1 the Springfield, and so
	 * on, down to the jackhammer at index 13.
	 */
	private final List<ShopInventoryItem> ALL_ITEMS = new ArrayList<ShopInventoryItem>();
	/**
	 * Starting balance of 400.
	 */
	private int dollars = 400;
	private boolean switchEnabled = true;
	/**
	 * Redisplays the shop menu with current data. It is posted to the UI thread after each
	 * purchase.
	 */
	private final Runnable refreshMenu = new Runnable() {
		@Override
		public void run() {
			menu.display(PlayerInventory.this);
		}
	};
	private final AndroidUI ui;
	private final SoundManager soundManager;

	@Inject
	public PlayerInventory(AndroidUI ui, M1911 pistol, CarpentryUpgrade carpentry, Springfield springfield, ClaymoreLayer claymore, ExplosiveLayer explosiveLayer, UMP45 ump, MP5 mp5, Shotgun shotgun, Magnum magnum, RPG rpg, AssaultRifle assault, JackHammer hammer, HandGrenadeThrower grenades, TurretLayer turret, SoundManager soundManager) {
		this.ui = ui;
		this.soundManager = soundManager;
		
		ALL_ITEMS.add(pistol);
		ALL_ITEMS.add(springfield);
		ALL_ITEMS.add(claymore);
		ALL_ITEMS.add(grenades);
		ALL_ITEMS.add(ump);
		ALL_ITEMS.add(mp5);
		ALL_ITEMS.add(shotgun);
		ALL_ITEMS.add(turret);
		ALL_ITEMS.add(carpentry);
		ALL_ITEMS.add(explosiveLayer);
		ALL_ITEMS.add(magnum);
		ALL_ITEMS.add(rpg);
		ALL_ITEMS.add(assault);
		ALL_ITEMS.add(hammer);
	}
	
	/**
	 * Wraps to the last item. Example: with 3 items at index 0, the new index is 2.
	 */
	private void cycleLeft() {
		selectedIndex--;
		if(selectedIndex < 0) {
			selectedIndex = playerItems.size() - 1;
		}
		
		soundManager.playSound(soundManager.SWITCH);
	}
	
	private void cycleRight() {
		selectedIndex++;
		if(selectedIndex >= playerItems.size()) {
			selectedIndex = 0;
		}
		
		soundManager.playSound(soundManager.SWITCH);
	}
	
	public void initialise(IItemMenuCreator menu) {
		this.menu = menu;
	}
	
	public void setOwner(Player owner) {
		this.owner = owner;
		hud = owner.HUD;
	}
	
	/**
	 * Duplicate items are ignored, so each item appears at most once.
	 */
	public void addItem(Updateable item) {
		if(playerItems.contains(item) == false) {
			playerItems.add(item);
		}
	}
	
	public void removeItem(Updateable item) {
		playerItems.remove(item);
		// Resets to the first item so the index stays within the shortened list.
		selectedIndex = 0;
	}
	
	@Override
	public void update(float tickDelta) {
		if(playerItems.size() > 0) {
			Updateable item = playerItems.get(selectedIndex);
			if(item instanceof IItemWithAmmo) {
				IItemWithAmmo instance = (IItemWithAmmo) item;
				hud.setAmmo(instance.getAmmo());
				hud.setAmmoVisible(true);
			}
			// The item is updated before any switch below, so a switch takes effect on the next
			// tick.
			playerItems.get(selectedIndex).update(tickDelta);
			
			if(switchEnabled) {
				// Switching and its buttons only apply when more than one item is owned.
				if(playerItems.size() > 1) {
					hud.setItemSelectButtonsVisible(true);
					// buttons C and D cycle the selected item left and right
					if(owner.controls.buttonPresses[InputManager.C] > 0) {
						cycleLeft();
					}

					if(owner.controls.buttonPresses[InputManager.D] > 0) {
						cycleRight();
					}
				}
			}
		}
	}

	@Override
	public PHASE getRunPhase() {
		return PHASE.PROCESS;
	}

	public void setItemSelectEnabled(boolean enabled) {
		switchEnabled  = enabled;
	}

	@Override
	public int getDollars() {
		return dollars;
	}
	
	public void addUSD(int amount) {
		dollars += amount;
	}
	
	public void subtractUSD(int amount) {
		dollars -= amount;
	}
	
	public void setUSD(int amount) {
		dollars = amount;
	}

	@Override
	public List<? extends ShopInventoryItem> getItems() {
		return ALL_ITEMS;
	}

	public void clearActiveItems() {
		playerItems.clear();
		selectedIndex = 0;
	}

	@Override
	public void handlePurchase(int item) {
		// Out-of-range indices are only logged; no money changes hands.
		if(item < 0 || item >= ALL_ITEMS.size()) {
			System.err.println("Unknown item:" + item);
		} else {
			ShopInventoryItem itemInstance = ALL_ITEMS.get(item);
			// The item's current cost is taken from the balance before the item applies its
			// purchase to the owner.
			dollars -= itemInstance.getCurrentCost();
			itemInstance.handlePurchase(owner);
			// The menu refresh happens only after `initialise` has supplied a menu.
			if(menu != null) {
				ui.runOnUiThread(refreshMenu);
			}
		}
	}
	
	/**
	 * Gives the item like a purchase but charges nothing. The index is not range-checked, so it
	 * must be valid in `ALL_ITEMS`.
	 */
	public void handlePickup(int item) {
		ShopInventoryItem itemInstance = ALL_ITEMS.get(item);
		itemInstance.handlePurchase(owner);
	}

	public int getNumberOfItemsInUse() {
		return playerItems.size();
	}
}
