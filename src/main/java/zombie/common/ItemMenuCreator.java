/*
 * Builds and shows the in-game shop inside the injected root layout. display rebinds the views to
 * the current inventory through onCreate, shows the root and scrolls back to the last purchased
 * row. hide and the floating back button both collapse the root and notify the visibility handler.
 * The inner adapter keeps only items that should be displayed. A click on a locked row leads to
 * the market; otherwise the purchase is routed by the item's index in the full inventory.
 */
package zombie.common;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import common.lib.IStringProvider;

import java.util.ArrayList;
import java.util.List;

import laststand.common.R;

import zombie.input.PurchaseRouter;
import zombie.ui.IShopVisibilityHandler;
import zombie.ui.ShopInventory;
import zombie.ui.ShopInventoryItem;

public class ItemMenuCreator implements IItemMenuCreator {
	public static final boolean LITE = true;
	/**
	 * Caps how many leading inventory items the adapter considers. -1 means all of them, and the
	 * default of 0 yields an empty list.
	 */
	public static int AVAILABLE_ITEMS;
	
	private Context context;
	private ListView itemList;
	private List<? extends ShopInventoryItem> allItems;
	/**
	 * Adapter position of the most recent purchase, or -1 before any. It is restored as the list
	 * selection on the next display.
	 */
	private int lastBought = -1;
	private FrameLayout root;
	private boolean visible;
	private MediaPlayer mediaPlayer;

	private final AndroidUI ui;
	private final IShopVisibilityHandler visHandler;
	private final PurchaseRouter router;
	private final boolean superUser;
	private final IStringProvider stringProvider;
	
	@Inject
	public ItemMenuCreator(Context context, FrameLayout root, AndroidUI ui, IShopVisibilityHandler visHandler, PurchaseRouter router,
			@Named("superUser") Boolean superUser, IStringProvider stringProvider) {
		this.context = context;
		this.root = root;
		this.ui = ui;
		this.visHandler = visHandler;
		this.router = router;
		this.superUser = superUser;
		this.stringProvider = stringProvider;
	}

	@Override
	public void display(ShopInventory inventory) {
		onCreate(inventory);
		root.setVisibility(View.VISIBLE);
		// The bound check matters because the new inventory may show fewer rows than when
		// lastBought was recorded.
		if(lastBought != -1 && lastBought < itemList.getCount()) {
			itemList.setSelection(lastBought);
		}
		visible = true;
	}

	@Override
	public void hide() {
		root.setVisibility(View.GONE);
		visHandler.onShopHidden();
		visible = false;
  }
	
	private void onCreate(final ShopInventory inventory) {
    itemList = (ListView) root.findViewById(R.id.listview_items);
    ImageButton back = (ImageButton) root.findViewById(R.id.floating_back);
    back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}});
    
		allItems =  inventory.getItems();
	  itemList.setAdapter(new ItemAdapter(context, inventory, AVAILABLE_ITEMS));
	    
	  TextView availableFunds = (TextView) root.findViewById(R.id.available_funds);
	  availableFunds.setText(String.format("%s:$%s", stringProvider.getString(R.string.shop_available_funds), inventory.getDollars()));
	}
		    
	private class ItemAdapter extends ArrayAdapter<HudInventoryItem> {
        private final List<ShopInventoryItem> items = new ArrayList<ShopInventoryItem>();
        private final ShopInventory inventory;

        private long timeOfLastToast;
		
      /**
       * A maxItems above the inventory size makes get(t) throw. With three items and maxItems 2,
       * only the first two are checked against shouldDisplay.
       */
      public ItemAdapter(Context context, ShopInventory inventory, int maxItems) {
        super(context, R.layout.listitem);
        int max = 0;
        if (maxItems == -1) {
        	max = inventory.getItems().size();
        } else {
        	max = maxItems;
        }
        for (int t = 0; t < max; t++) {
        	ShopInventoryItem item = inventory.getItems().get(t);
        	if(item.shouldDisplay()){
	        	items.add(item);
        	}
        }
        this.inventory = inventory;
      }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ShopInventoryItem item = items.get(position);
			 
			 LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			 // A new row is inflated on every call and convertView is never reused. The adapter's
			 // context must be an Activity for the cast above.
			 LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.listitem, null);
			 
			 ImageView image = (ImageView) layout.findViewById(R.id.item_image);
			 image.setImageResource(item.getShopImage());
			 
			 ImageView padlock = (ImageView) layout.findViewById(R.id.padlock);
			 padlock.setVisibility(itemLocked(item)? View.VISIBLE : View.INVISIBLE);
			 
			 TextView name = (TextView) layout.findViewById(R.id.item_name);
			 name.setText(item.getName());
			   
			 TextView cost = (TextView) layout.findViewById(R.id.item_cost);
			 cost.setText(item.getCostLabel());
			 
      TextView description = (TextView) layout.findViewById(R.id.item_description);
			 description.setText(item.getDescription());

			 
			 TextView ammunitionCost = (TextView) layout.findViewById(R.id.item_ammunition_cost);

			 String ammoCostString = item.getContentsLabel();
			 if (ammoCostString != null) {
				 ammunitionCost.setText(ammoCostString);
			} else {
				ammunitionCost.setVisibility(View.GONE);
			}
			 
			 Button purchaseButton = (Button) layout.findViewById(R.id.purchase_button);
			 if (itemLocked(item)) {
				 purchaseButton.setText(R.string.label_purchase);
				 purchaseButton.setEnabled(true);
			 } else {
				 purchaseButton.setText(item.getPurchaseButtonText());
				 // An unlocked item is affordable only when its current cost is at most the funds,
				 // so a cost of 500 against 400 dollars disables the button.
				 purchaseButton.setEnabled(item.getCurrentCost() <= inventory.getDollars());
			 }
			 
			 // The row position is stored as the button id so the shared click listener can tell
			 // which item was tapped.
			 purchaseButton.setId(position);
			 purchaseButton.setOnClickListener(onPurchaseClick);
			 
			 return layout;
		}
		
        private boolean itemLocked(ShopInventoryItem item) {
			// A super user gets past the lock only for items marked availableToSuperUsers. For
			// anyone else, every locked item stays locked.
			return item.locked() && (!superUser || !item.availableToSuperUsers());
		}

		private View.OnClickListener onPurchaseClick = new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				ShopInventoryItem selectedItem = items.get(v.getId());
				if (itemLocked(selectedItem)) {
					ui.goToMarket();
				} else {
					lastBought = v.getId();
					// Releasing the previous player first keeps at most one MediaPlayer held by
					// this menu.
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = MediaPlayer.create(context, R.raw.sound_cashregister);
					mediaPlayer.setLooping(false);
					mediaPlayer.start();
					// Adapter positions skip hidden items, so they are mapped back through
					// allItems. For example, inventory [A hidden, B, C] shows rows [B, C], and
					// tapping row 1 routes index 2. indexOf uses equals, so equal items resolve to
					// the first match.
					router.purchase(allItems.indexOf(items.get(v.getId())));
					long time = System.currentTimeMillis();
					// timeOfLastToast starts at 0, so the first purchase always shows a toast.
					// Each display builds a new adapter, which resets this throttle.
					if ((time - timeOfLastToast) > 1000) { //one second at most
						Toast.makeText(context, R.string.label_item_purchased, Toast.LENGTH_SHORT).show();
						timeOfLastToast = time;
					}
				}
			 }
		 };
	    
		@Override
		public int getCount() {
			return items.size();
		}
	}

	@Override
	public boolean visible() {
		return visible;
	}
	
	
}
