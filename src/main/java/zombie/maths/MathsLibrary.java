/*
 * Random-number and scratch-vector helpers. A seeded Random drives most draws, and randomHalf
 * cycles through a table of 100 values in [0, 0.5) drawn at construction. Each helper that returns
 * a vector, line or circle reuses one shared scratch object, so the next call using it overwrites
 * the result; copy it to keep it.
 */
package zombie.maths;

import com.google.inject.Singleton;

import java.util.Random;

@Singleton
public class MathsLibrary
{
	public final Vector2 tempA = new Vector2();
	public final Vector2 tempB = new Vector2();
	public final Vector2 tempC = new Vector2();
	public final Vector2 tempD = new Vector2();
	public final Vector2 ZERO = new Vector2();
	/**
	 * This is 180/pi negated, so radiansToDegrees(PI/2) gives about -90.
	 */
	private static final float converter = -57.295776f;
	/**
	 * 0.002: randomNormalisedFloat maps random(1000)-500, in -500..499, to -1.0..0.998 in steps of
	 * 0.002.
	 */
	private static final float recip = 2.0f / 1000.0f;
	private final Vector2 tempVec;
	private final Line tempLine;
	private final Circle tempCircle;
	private final Random rand;
	private final float[] randomHalfs;
	private int randomIndex = 0;

	public static MathsLibrary getInstance(long entropy)
	{
		return new MathsLibrary(entropy);
	}

	private MathsLibrary(long entropy)
	{
		tempVec = new Vector2();
		tempLine = new Line();
		tempCircle = new Circle();
		rand = new Random(entropy);
		randomHalfs = new float[100];
		// The table is drawn once here; reseed does not refill it, so randomHalf depends only on
		// the constructor's entropy.
		for (int t = 0; t < randomHalfs.length; t++)
			randomHalfs[t] = rand.nextFloat()*0.5f;
	}

	public void reseed(long entropy)
	{
		rand.setSeed(entropy);
	}

	public int random(int max)
	{
		return rand.nextInt(max);
	}

	public float random(float max)
	{
		return rand.nextFloat()*max;
	}

	public float randomNormalisedFloat()
	{
		return (random(1000) - 500) * recip;
	}

	/**
	 * The result is always a whole number in [0, max), widened to float.
	 */
	public float randomFloat(int max)
	{
		return random(max);
	}

	public Vector2 scaleVec(Vector2 vec, float scalar)
	{
		return tempVec.initialise(vec).MultiplyBy(scalar);
	}

	public Vector2 normaliseVec(Vector2 vec)
	{
		return tempVec.initialise(vec).Normalise();
	}

	public Vector2 tempVec(Vector2 copyOf)
	{
		return tempVec.initialise(copyOf);
	}

	public float randomNormalised()
	{
		return rand.nextFloat();
	}

	public boolean oneInFour()
	{
		// nextInt may be negative and % keeps the sign, but the result is 0 exactly for multiples
		// of 4, about one draw in four.
		return rand.nextInt() % 4 == 0;
	}

	public Vector2 randomUnitVector()
	{
		// Integer components in [-5000, 4999] are normalised in the shared tempVec.
		return tempVec.initialise(random(10000)-5000, random(10000)-5000).Normalise();
	}

	public Line getTempLine(Vector2 origin, Vector2 direction)
	{
		return tempLine.Initialise(origin, direction);
	}

	public Circle getTempCircle(Vector2 origin, float radius)
	{
		return tempCircle.Initialise(origin, radius);
	}

	public Vector2 aToBVec(Vector2 a, Vector2 b)
	{
		return tempVec.initialise(b).Subtract(a);
	}

	public Vector2 randomOneEighthCone(Vector2 unitVec)
	{
		// getCross writes into tempA. The receiver chain copies tempA into tempB before tempA is
		// scaled in the argument, so the perpendicular gets weight randomHalf() - 0.25, in [-0.25,
		// 0.25), before unitVec is added and the sum normalised. The result lives in tempB.
		unitVec.getCross(tempA);
		return tempB.initialise(tempA).MultiplyBy(-0.25f).Add(tempA.MultiplyBy(randomHalf()))
		.Add(unitVec).Normalise();
	}

	public float randomHalf()
	{
		// Repeats the same 100 values every 100 calls.
		return randomHalfs[randomIndex++ % randomHalfs.length];
	}

	public static float radiansToDegrees(float radians)
	{
		return converter * radians;
	}
}
