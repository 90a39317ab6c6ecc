package zombie.game;

import javax.microedition.khronos.opengles.GL10;

import laststand.common.R;

import zombie.maths.Vector2;
import zombie.renderer.TextureLibrary;
import zombie.renderer.TexturedQuad;

/**
 * A class to encapsulate the notion of a counter graphic:
 * Prefix + number
 *
 */
public class HUDCounter implements Renderable
{
	//The count
	private int count;
	/**
	 * Indexed by digit value 0 to 9 and filled by loadTextures.
	 */
	private final TextureLibrary.Texture[] textures = new TextureLibrary.Texture[10];
	//The prefix
	private final TextureLibrary.Texture prefix;
	//The quad used for rendering
	private final TexturedQuad quad;
	//The parent coord system's origin
	private final Vector2 origin; 
	private final float digitWidth, digitHeight;
	/**
	 * An int has at most 10 decimal digits, so 20 always holds convertCount's output.
	 */
	public final byte[] digits = new byte[20];	//I don't want to play around with dynamic arrays, so arbitrary big value it is.
	//The vectors or points used by reference in conjunction with a temporary object
	//to avoid creating new objects.
	private final Vector2 tempOrigin = new Vector2();
	private final Vector2 tempOrigin2 = new Vector2();
	private final Vector2 widthVec;
	private boolean hackAR;
	
	/**
	 * @param origin Rightmost writeout point. The numbers will be displayed LtR but conceptually
	 * right-to-left
	 */
	public HUDCounter(final TextureLibrary library, final float aspectRatio, final Vector2 origin, final float digitHeight, 
			final TextureLibrary.Texture prefix, boolean hackAR)
	{
		// Copied, so later changes to the caller's vector do not move the counter.
		this.origin = new Vector2(origin);
		//Maintain AR, height is constant, width changes to maintain aspect height:width
		//ratio of the graphic.
		this.digitHeight = digitHeight;
		// Example: height 0.2 and aspectRatio 1.5 give a digit width of about 0.0667.
		this.digitWidth = (digitHeight*0.5f)/aspectRatio;
		
		this.loadTextures(library);
		// Starts on the 0 texture; draw swaps in the prefix and then each digit.
		this.quad = new TexturedQuad(this.textures[0], new Vector2(origin), this.digitWidth, digitHeight);
		
		//Defer drawing until the number of digits is known.
		this.prefix = prefix;
		//Whether the prefix is drawn at double width.
		this.hackAR = hackAR;
		this.widthVec = new Vector2(this.digitWidth, 0);
	}
	
	public int getCount() 
	{
		return this.count;
	}
	
	public void setCount(int count) 
	{
		this.count = count;
	}
	
	/**
	 * Converts a int 'count' into a set of bytes for display and stores in the array out, which must be large enough.
	 * @return the number of digits written
	 */
	public static int convertCount(int count, byte[] out)
	{
		int arraySpaceUsed;	//The number of bytes written.
		
		//The number of digits is the log base 10 of the number + 1, except if the number is 0 then 1.
		if(count == 0)
		{
			arraySpaceUsed = 1;
		}
		else
		{
			// Example: 345 gives a log10 of about 2.54, so 3 digits; 1000 gives exactly 4. A
			// negative count gives NaN, which casts to 0 digits, so only the prefix is drawn.
			arraySpaceUsed = (int)(1+Math.log10(count));
		}
		
		//The rightmost digit, conceptually, goes at the end of the array which we'll be writing
		int indexInArray = arraySpaceUsed-1;
		//We divide and mod by 10 progressively and write the last modulus into the array
		//backwards.
		for(int t = 0; t < arraySpaceUsed; t++)
		{
			// Each byte is 0 to 9 and indexes textures in draw.
			out[indexInArray] = (byte)(count % 10);
			indexInArray--;
			count /= 10;
		}

		return arraySpaceUsed;
	}
	
	@Override
	public void draw(final GL10 gl) 
	{
		final int bytesUsed = convertCount(count, this.digits);

		// Drawing starts bytesUsed digit widths left of origin. For a 3-digit count without
		// hackAR, the prefix lands 3 widths left of origin and the last digit lands exactly on
		// origin. With hackAR, every digit sits one width further right.
		this.tempOrigin2.initialise(this.widthVec).MultiplyBy(bytesUsed);
		this.tempOrigin.initialise(this.origin).Subtract(this.tempOrigin2);
		//Draw the prefix first
		this.quad.setTexture(this.prefix);
		//Hack on the render size for the AR so it renders with correct height
		if(this.hackAR == true)
		{
			// The prefix is drawn twice as wide, and the size is restored before the digits.
			this.quad.setSize(this.digitWidth*2, this.digitHeight);
		}
		this.quad.location.initialise(this.tempOrigin);
		// Pushing and popping around each quad keeps any transform applied while drawing it from
		// carrying into the next draw.
		gl.glPushMatrix();
		this.quad.draw(gl);
		gl.glPopMatrix();
		//Reset on the hack
		if(this.hackAR == true)
		{
			//Hack: The prefix is double AR width. So add the extra width onto
			//the current location
			this.tempOrigin.Add(this.digitWidth*2, 0);
			this.quad.setSize(this.digitWidth, this.digitHeight);
		}
		else
		{
			this.tempOrigin.Add(this.widthVec);
		}
		
		for(int t = 0; t < bytesUsed; t++)
		{
			this.quad.setTexture(this.textures[this.digits[t]]);
			this.quad.location.initialise(this.tempOrigin);
			gl.glPushMatrix();
			this.quad.draw(gl);
			gl.glPopMatrix();
			this.tempOrigin.Add(this.widthVec);
		}
	}

    private void loadTextures(final TextureLibrary library)
    {
    	this.textures[0] = library.allocateTexture(R.drawable.texture_number_0000);
    	this.textures[1] = library.allocateTexture(R.drawable.texture_number_0001);
    	this.textures[2] = library.allocateTexture(R.drawable.texture_number_0002);
    	this.textures[3] = library.allocateTexture(R.drawable.texture_number_0003);
    	this.textures[4] = library.allocateTexture(R.drawable.texture_number_0004);
    	this.textures[5] = library.allocateTexture(R.drawable.texture_number_0005);
    	this.textures[6] = library.allocateTexture(R.drawable.texture_number_0006);
    	this.textures[7] = library.allocateTexture(R.drawable.texture_number_0007);
    	this.textures[8] = library.allocateTexture(R.drawable.texture_number_0008);
    	this.textures[9] = library.allocateTexture(R.drawable.texture_number_0009);
    }
}
