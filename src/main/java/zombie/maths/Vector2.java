package zombie.maths;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import zombie.lib.BaseStaticAllocated;

public class Vector2 extends AllocGuard implements BaseStaticAllocated<Vector2>, Serializable {

	// index constants for each axis
    public static final int X_AXIS = 0;
    public static final int Y_AXIS = 1;
	private static final long serialVersionUID = 8747334008158834964L;
	
	/**
	 * These constants are ordinary mutable instances; any in-place method called on them changes
	 * the value every user sees.
	 */
	public static final Vector2 ZERO = new Vector2();
     
	public static final Vector2 RIGHT = new Vector2(1,0);
	public static final Vector2 UP = new Vector2(0,1);
	
    /**
     * The values are stored in an array to allow faster lookup
     * by numeric index, but there are no methods supplied for
     * setting the values by index.
     */
	public final float[] values = new float[2];	
	
    public Vector2(float x, float y) {
       values[0] = x;
       values[1] = y;
    }
    public Vector2(Vector2 clone) {
            values[0] = clone.values[0];
            values[1] = clone.values[1];		
    }
    public Vector2() {
    	this (0,0);
    }
	/**
	 * Writes x then y; deserialise must read them back in the same order.
	 */
	public void serialise(OutputStream out) throws IOException {
		Util.serialiseFloat(values[0], out);
		Util.serialiseFloat(values[1], out);
	}

	public void deserialise(InputStream in) throws IOException {
		values[0] = Util.deserialiseFloat(in);
		values[1] = Util.deserialiseFloat(in);
	}
	

	/**
	 * This and the arithmetic methods below change this vector in place and return it for
	 * chaining; none of them allocates.
	 */
	public Vector2 MultiplyBy(float f) 
    {
		values[0] *= f;
		values[1] *= f;
        return this;
    }
    
    
    public Vector2 Add(Vector2 vec) 
    {
    	values[0] += vec.values[0];
    	values[1] += vec.values[1];
    	return this;
    }
    
    public Vector2 Add(float x, float y) 
    {
     	values[0] += x;
    	values[1] += y;    	
        return this;
    }
    public Vector2 Subtract(Vector2 vec) 
    {
    	values[0] -= vec.values[0];
    	values[1] -= vec.values[1];
        return this;
    }
    public Vector2 Subtract(float x, float y) 
    {
     	values[0] -= x;
    	values[1] -= y;    	
        return this;
    }
    
    /**
     * Gets an element of the Vector2 by using an axis index
     * @param axis Index of the axis to return value for
     * @return The value for the relevant axis.
     */
    public float getElement(int axis) 
    {
    	// axis must be X_AXIS or Y_AXIS; any other index throws ArrayIndexOutOfBoundsException.
    	return values[axis];
    }

    /**
     * Dot product of this Vector2 and another
     * @param vec Second Vector2
     * @return Dot Product
     */
    public final float DotProduct(Vector2 vec)
    {
    		return values[0] * vec.values[0] + values[1] * vec.values[1];
    }
    
    /**
     * Get right angle vector (i.e. |this| dot |setVec| == 0)
     * @param setVec vector to be set
     */
    public final void getCross(Vector2 setVec)
    {
    	// setVec must be a different object from this, because x would be overwritten before it is
    	// negated. Example: (1,0) gives (0,-1), a clockwise quarter turn.
    	setVec.values[0] = values[1];
    	setVec.values[1] = -values[0];
    }
    
    /**
     * Negate Vector2
     */
    public Vector2 negate() 
    {
    	values[0] = -values[0];
    	values[1] = -values[1];
        return this;
    }
    
    public void recip() 
    {
    	// A zero component becomes infinite.
    	values[0] = 1 / values[0];
    	values[1] = 1 / values[1];
    }
    
    public Vector2 DivideBy(float value) 
    {
    	// Uses one division and two multiplies. A zero divisor makes nonzero components infinite
    	// and zero components NaN. Example: (3,4) divided by 2 gives (1.5,2).
    	float recip = 1 / value;
    	values[0] *= recip;
    	values[1] *= recip;
        return this;
    }

   
    /**
     * Gets the X value.
     */
    public float X() 
    {
    	return values[0];
    }

    /**
     * Gets the Y value.
     */
    public float Y() 
    {
    	return values[1];
    }
    
    /**
     * @return This Vector's length
     */
    public float Length() 
    {
        return (float) Math.sqrt(values[0] * values[0] + values[1] * values[1]);
    }
    
    /**
     * @return This Vector's squared length
     */
    public float lengthSquared()
    {
    	return values[0] * values[0] + values[1] * values[1];
    }
    
    /** 
     * Normalises the Vector2 
     * @return This vector
     */
    public Vector2 Normalise()
    {
        // Example: (3,4) has length 5 and becomes (0.6,0.8). A zero vector gets NaN in both
        // components.
        return DivideBy(Length());
    }

    
    /**
     * Reflect off surface NORMAL
     * @param surfaceNormal Normal to reflect off
     * @return This vector
     */
    public Vector2 ReflectOff(Vector2 surfaceNormal)
    {
    	// Computes v - 2(n.v)n, so surfaceNormal needs unit length to keep the reflected length.
    	// Example: (1,-1) off (0,1) has a doubled dot of -2 and gives (1,1).
    	float doubledDot = surfaceNormal.DotProduct(this) * 2;

    	float x = surfaceNormal.values[0]* doubledDot;
    	float y = surfaceNormal.values[1] * doubledDot;    	
    	
    	Subtract(x,y);
    	return this;
    }

	@Override
	public Vector2 initialise(Vector2 instance) {
		values[0] = instance.values[0];
		values[1] = instance.values[1];
		return this;
	}
	public Vector2 initialise(float x, float y) {
		values[0] = x;
		values[1] = y;
		return this;
	}
	@Override
    public boolean equals(Object o) {    
		boolean val;
		if (o instanceof Vector2) {
			Vector2 v = ((Vector2)o);
			val = (v.values[0]==this.values[0] && v.values[1]==this.values[1]);
		} else val = super.equals(o);
       return val;
    }
	@Override
	public int hashCode() {
		// Adding 0 turns -0 into 0, which equals treats as the same value.
		return new Float(values[0] + 0f).hashCode() ^ new Float(values[1] + 0f).hashCode();
    }

	@Override
	public String toString() {
		return String.format("x:%s,y:%s", values[0], values[1]);
	}
	
	public static float distanceSquared(Vector2 a, Vector2 b) {
		final float x = a.values[0] - b.values[0];
		final float y = a.values[1] - b.values[1];
		return x*x+y*y;
	}
	public static float distance(Vector2 a, Vector2 b) {
		return (float) Math.sqrt(distanceSquared(a, b));
	}
	/**
	 * Example: (1,0) gives pi/2 and (0,-1) gives pi. The result lies in -pi..pi.
	 */
	public float azimuth() {
		// angle measured from the Y axis: X is passed to atan2 first
		return (float) Math.atan2(values[0], values[1]);
	}
	/**
	 * This is the inverse of azimuth for unit vectors: pi/2 gives (1, about 0).
	 */
	public void getUnitVectorFromAzimuth(float azimuth) {
		values[0] = (float) Math.sin(azimuth);
		values[1] = (float) Math.cos(azimuth);
	}

}
