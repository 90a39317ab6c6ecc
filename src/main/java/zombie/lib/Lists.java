/*
 * Static helpers for building, converting and filtering lists: apply maps each element through a
 * TransformerFunction into a new ArrayList, filter keeps the elements that are instances of a
 * given class, and most other helpers are built from these two or from fromArray. Some results are
 * Vectors and others ArrayLists. Each call returns a new list, and only subtractiveFilter changes
 * the list it is given.
 */
package zombie.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class Lists
{
	public static final TransformerFunction<String, Float> stringToFloat = new TransformerFunction<String, Float>()
	{
		@Override
		public Float transform(String arg)
		{
			// parseFloat throws NumberFormatException on a malformed string, so parseFloats aborts
			// without returning a partial list.
			return Float.parseFloat(arg);
		}
	};

	public static <T, U> List<U> apply(TransformerFunction<T, U> f, List<T> data)
	{
		List<U> result = new ArrayList<U>();
		for (int t = 0; t < data.size(); t++)
			result.add(f.transform(data.get(t)));
		return result;
	}

	public static <T> List<T> fromArray(T... data)
	{
		List<T> result = new Vector<T>();
		for (int t = 0; t < data.length; t++)
			result.add(data[t]);
		return result;
	}

	public static List<Float> parseFloats(List<String> data)
	{
		return apply(stringToFloat, data);
	}

	public static <T> List<T> of(T... values)
	{
		return fromArray(values);
	}

	public static <T, U extends T> List<U> filter(Class<U> subclass, List<T> instances)
	{
		List<U> result = new ArrayList<U>();
		for (T instance : instances)
			if (subclass.isInstance(instance))
				result.add(subclass.cast(instance));
		return result;
	}

	public static <T, U extends T> List<U> subtractiveFilter(Class<U> subclass, List<T> instances)
	{
		List<U> result = filter(subclass, instances);
		// removeAll matches by equals, so every duplicate of a matched element is removed, along
		// with any other element equal to one.
		instances.removeAll(result);
		return result;
	}

	public static <T, U extends T> List<T> upcast(List<U> instances)
	{
		List<T> result = new Vector<T>();
		result.addAll(instances);
		return result;
	}

	public static <T, U extends T> List<U> downcast(Class<U> childClass, List<T> instances)
	{
		List<U> result = new Vector<U>();
		result.addAll(filter(childClass, instances));
		// Filter drops every non-instance, including null, so a size mismatch means at least one
		// element failed; for example, downcasting [Circle, Line] to Line keeps one of two and
		// throws.
		if (result.size() != instances.size())
			throw new IllegalArgumentException("Not all instances castable");
		return result;
	}

	public static boolean listsEqual(float[] a, float[] b)
	{
		// Arrays of different length are unequal; otherwise the first differing element returns
		// false, and since != follows float rules, NaN never matches and 0.0 equals -0.0.
		boolean result = false;
		if (a.length == b.length)
		{
			for (int t = 0; t < a.length; t++)
			{
				if (a[t] != b[t]) return result;
			}
			result = true;
		}
		return result;
	}


}
