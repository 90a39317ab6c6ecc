/*
 * Fixed-capacity store of reusable objects: the second constructor fills it to capacity, take
 * hands one out and release puts one back. Each throws IllegalStateException when the pool is
 * empty or full.
 */
package zombie.lib;

import common.lib.FixedSizeList;

public class Pool<T>
{
	private FixedSizeList<T> data;

	public Pool(int size)
	{
		data = new FixedSizeList<T>(size);
	}

	public Pool(int size, Function<T> constructor)
	{
		this(size);

		for (int t = 0; t < size; t++)
			data.add(constructor.apply());
	}

	public T take()
	{
		if (data.size() == 0) throw new IllegalStateException("Pool is empty");
		return data.removeLast();
	}
	public void release(T value)
	{
		if (data.size() == data.getCapacity()) throw new IllegalStateException("Pool is full");
		data.add(value);
	}

	public boolean inPool(T value)
	{
		return data.contains(value);
	}

	public int capacity()
	{
		return data.getCapacity();
	}
}
