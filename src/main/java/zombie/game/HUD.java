/*
 * Lays out and queues the in-game control overlay: a movement joystick, the A, B and E buttons,
 * two item-navigation buttons with an item image between them, and money and ammo counters. Every
 * position is fixed in the constructor in the -1..1 screen space, with widths divided by the
 * aspect ratio so shapes keep their proportions, and is read back through the location getters.
 * Game code toggles parts through the IHUD setters. Each update queues the joystick, the money
 * counter and whichever other parts are flagged visible, unless the whole HUD is disabled.
 */
package zombie.game;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.List;

import laststand.common.R;

import zombie.common.ButtonLayouts;
import zombie.lib.Lists;
import zombie.maths.Vector2;
import zombie.renderer.IHUD;
import zombie.renderer.IRenderer;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;
import zombie.ui.IShopVisibilityHandler;
import zombie.world.PlayerInventory;

@Singleton
public class HUD extends AbstractRenderable implements IHUD, ButtonLayouts
{
	private boolean hudEnabled = true;
	private IShopVisibilityHandler handler;
	
	private final Vector2 joyOrigin;
	private final TexturedQuad joystick;
	
	//The A Button.
	private final Vector2 aOrigin;
	private final Vector2 bOrigin;
	private final TexturedQuad aButton;
	private final TexturedQuad bButton;
	
	//The Item Buttons
	private final Vector2 cOrigin;	//Leftmost
	private final Vector2 dOrigin;	//Rightmost
	private final TexturedQuad cButton;
	private final TexturedQuad dButton;
	
	//The Item Image
	private final TexturedQuad itemImage;
	
	//The counters.
	private final HUDCounter moneyCounter;
	private final HUDCounter ammoCounter;
	
	//The E button
	private final Vector2 eOrigin;
	private final TexturedQuad eImage;
	
	//Whether or not to render.
	private boolean itemButtonsVisible;
	private boolean AVisible;
	private boolean BVisible;
	private boolean itemImageVisible;
	private boolean ammoVisible;
	private boolean eVisible;
	
	@Inject
	public HUD(final TextureLibrary texLib, final IRenderer renderer, final @Named("aspectRatio") Float aspectRatio)
	{
		super(renderer);
		
		//The movement joystick
		//The joystick is bottom-aligned and given a small margin
		final float joyWidth = 0.6666667f/aspectRatio;
		final float joyHeight = 0.6666667f;
		final float joyHCentreDiff = joyWidth*0.5f;
		final float joyVCentreDiff = joyHeight*0.5f;
		this.joyOrigin = new Vector2(-1,-1).Add(joyHCentreDiff,joyVCentreDiff);
		
		//The joy stick margin:
		//So these values specify a margin of the joystick
		//from the bottom and left sides.
		final float maximumMargin = 0.16f;
		//The aspect ratio multiplication results in a wider
		//margin on devices with a smaller height:width ratio.
		final float widthMargin = maximumMargin*aspectRatio*0.3f;
		final float heightMargin = maximumMargin;
		// Continuing the 1.5 example, widthMargin is 0.16*1.5*0.3 = 0.072, which moves the centre
		// in place to (-0.706, -0.507).
		joyOrigin.Add(widthMargin, heightMargin);
		
		this.joystick = new TexturedQuad(texLib.allocateTexture(R.drawable.texture_ui_joystick), joyOrigin, joyWidth, joyHeight);
		
		//The A Button
		//Coordinate maths: mirror the joystick and swap A and B
		this.aOrigin = new Vector2(this.joyOrigin);
		this.aOrigin.values[0] = -this.aOrigin.values[0];
		this.aOrigin.values[1] = -0.6166667f;
		this.bOrigin = new Vector2(this.aOrigin);
		this.bOrigin.values[1] += 0.9166667f;
		
		final Vector2 aButtonTemp= new Vector2(this.aOrigin);
		this.aOrigin.initialise(this.bOrigin);
		this.bOrigin.initialise(aButtonTemp);
		
		this.aButton = new TexturedQuad(texLib.allocateTexture(R.drawable.texture_ui_button_red), this.aOrigin, joyWidth, joyHeight);
		this.bButton = new TexturedQuad(texLib.allocateTexture(R.drawable.texture_ui_button), this.bOrigin, joyWidth, joyHeight);
		
		// Item buttons are a third of the height tall, and D's centre is three widths right of
		// C's. That leaves a two-width gap, which the item image fills at the midpoint. With
		// aspectRatio 1.5 the width is 0.222, C is at x -0.778, D at -0.111 and the image at
		// -0.444.
		final float itemButtonWidth = 0.33333334f/aspectRatio;
		this.cOrigin = new Vector2(-1+itemButtonWidth, 0.75f);
		this.dOrigin = new Vector2(this.cOrigin).Add(itemButtonWidth*3, 0);
		
		//Make sure the [cd]Buttons are located using the centre coordinates
		this.cButton = new TexturedQuad(texLib.allocateTexture(R.drawable.texture_left_item_nav), this.cOrigin, itemButtonWidth, 0.33333334f);
		this.dButton = new TexturedQuad(texLib.allocateTexture(R.drawable.texture_right_item_nav), this.dOrigin, itemButtonWidth, 0.33333334f);
		
		//The Item Image
		final Vector2 itemImageNewOrigin = new Vector2(this.cOrigin).Add(new Vector2(this.dOrigin).Subtract(this.cOrigin).DivideBy(2));
		itemImage = new TexturedQuad(texLib.allocateTexture(R.drawable.texture_machsmall), itemImageNewOrigin, itemButtonWidth*2, 0.33333334f);
		
		final float counterNumberWidth = 0.2f/aspectRatio;
		// HUDCounter starts its prefix n digit widths left of its origin, so a number grows
		// leftwards as digits are added. The money counter is anchored 0.2/aspectRatio right of
		// A's centre, at the item buttons' height, and the ammo counter 0.4 right of D.
		final Vector2 moneyCounterOrigin = new Vector2(this.aOrigin.values[0]+counterNumberWidth, this.dOrigin.values[1]);
		final Vector2 ammoCounterOrigin = new Vector2(this.dOrigin).Add(new Vector2(0.4f,0));
		
		//Nudges to the counter origins, made before the counters copy them.
		moneyCounterOrigin.values[1] += 0.05f;
		ammoCounterOrigin.values[1] += 0.05f;
		
		// Only the ammo counter passes true, which makes its icon prefix twice a digit's width.
		moneyCounter = new HUDCounter(texLib, aspectRatio, moneyCounterOrigin, 0.2f,
				texLib.allocateTexture(R.drawable.texture_number_0010), false);
		
		//The ammo
		
		this.ammoCounter = new HUDCounter(texLib, aspectRatio, ammoCounterOrigin, 0.2f,
				texLib.allocateTexture(R.drawable.texture_ammo_icon), true);
		
		//The E Button
		this.eOrigin = new Vector2(this.bOrigin).Subtract(joyWidth, 0);
		this.eImage = new TexturedQuad(texLib.allocateTexture(R.drawable.texture_hammers), this.eOrigin, joyWidth, joyHeight);
	}

	public void setHandler(IShopVisibilityHandler handler) 
	{
		// showShop calls this handler directly, so it must be set before the first shop trigger.
		this.handler = handler;
	}
	
	@Override
	public Vector2 getJoyLocationInOpenGLCoordinates() 
	{
		// Each getter returns a new Vector2 built from the stored origin rather than the field
		// itself.
		return new Vector2(this.joyOrigin);
	}

	@Override
	public List<Vector2> getButtonLocationsInOpenGlCoordinates() 
	{
		// The list order A, B, C, D, E is all that ties each location to its button.
		return Lists.of(this.getALocationInOpenGLCoordinates(),this.getBLocationInOpenGLCoordinates(),
				this.getCLocationInOpenGLCoordinates(),this.getDLocationInOpenGLCoordinates(),
				this.getELocationInOpenGLCoordinates());
	}
	
	public Vector2 getALocationInOpenGLCoordinates() 
	{
		return new Vector2(this.aOrigin);
	}

	public Vector2 getBLocationInOpenGLCoordinates() 
	{
		return new Vector2(this.bOrigin);
	}
	
	public Vector2 getCLocationInOpenGLCoordinates() 
	{
		return new Vector2(this.cOrigin);
	}

	public Vector2 getDLocationInOpenGLCoordinates() 
	{
		return new Vector2(this.dOrigin);
	}
	
	public Vector2 getELocationInOpenGLCoordinates()
	{
		return new Vector2(this.eOrigin);
	}
	
	@Override
	public void update(float tickDelta) 
	{
		// Nothing is queued while disabled, as during the intro. The visibility flags start false,
		// so until their setters run only the joystick and the money counter appear.
		if(this.hudEnabled)
		{
			this.renderer.addForNonTranslatedDraw(this.joystick);
			
			if(this.AVisible)
			{
				this.renderer.addForNonTranslatedDraw(this.aButton);
			}
			
			if(this.BVisible)
			{
				this.renderer.addForNonTranslatedDraw(this.bButton);
			}
			
			if(this.itemButtonsVisible)
			{
				this.renderer.addForNonTranslatedDraw(this.cButton);
				this.renderer.addForNonTranslatedDraw(this.dButton);
			}
			
			if(this.itemImageVisible)
			{
				this.renderer.addForNonTranslatedDraw(this.itemImage);
			}
			if(this.ammoVisible)
			{
				this.renderer.addForNonTranslatedDraw(this.ammoCounter);
			}
			
			this.renderer.addForNonTranslatedDraw(this.moneyCounter);
			
			if(this.eVisible)
			{
				this.renderer.addForNonTranslatedDraw(this.eImage);
			}
		}
	}

	@Override
	public void setItemSelectButtonsVisible(boolean itemButtonsVisible) 
	{
		this.itemButtonsVisible = itemButtonsVisible;
	}

	@Override
	public void setAVisible(boolean AVisible) 
	{
		this.AVisible = AVisible;
	}

	@Override
	public void setBVisible(boolean BVisible) 
	{
		this.BVisible = BVisible;
	}
	
	@Override
	public void setHUDItemImage(TextureLibrary.Texture itemImage)
	{
		// Only swaps the texture on the existing quad; showing it still needs setItemImageVisible.
		this.itemImage.setTexture(itemImage);
	}

	@Override
	public void setItemImageVisible(boolean itemImageVisible) 
	{
		this.itemImageVisible = itemImageVisible;
	}

	@Override
	public void setAmmoVisible(boolean ammoVisible) 
	{
		this.ammoVisible = ammoVisible;
	}

	@Override
	public void setEVisible(boolean enabled)
	{
		this.eVisible = enabled;
	}
	
	@Override
	public void setAmmo(int ammo) 
	{
		// convertCount sizes the number from log10, which gives no digits for a negative count, so
		// -3 is clamped and shown as 0.
		ammo = Math.max(0, ammo);
		this.ammoCounter.setCount(ammo);
	}

	@Override
	public void setMoney(int money) 
	{
		this.moneyCounter.setCount(money);
	}

	@Override
	public void setHudEnabled(boolean enabled) 
	{
		this.hudEnabled = enabled;
	}

	@Override
	public void showShop(PlayerInventory inventory)
	{
		this.handler.onShopShown();
	}
}
