/*
 * Processable that sets the Vector2 held since construction from each vector it processes.
 */
package zombie.lib;

import common.lib.Processable;

import zombie.maths.Vector2;

public class VectorModifierImpl implements Processable<Vector2>
{
	private final Vector2 vec;

	public VectorModifierImpl(Vector2 toModify)
	{
		vec = toModify;
	}

	@Override
	public void Process(Vector2 param)
	{
		vec.initialise(param);
	}
}
