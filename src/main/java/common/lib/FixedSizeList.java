/*
 * Stores elements in an array whose size is fixed when the list is made, and keeps a count of how
 * many slots are in use. add fills the next free slot. remove and removeAll shift later elements
 * down and null the freed slot. get, remove and contains work only on the first count slots, so
 * elements keep the order they were added in.
 */
package common.lib;

import java.util.List;

/**
 * A list over an array allocated once, so adding and removing never allocate. Adding past the
 * capacity throws.
 */
public class FixedSizeList<T> {
	private final Object[] data;
	/**
	 * Number of slots in use. Elements fill data[0..count), and every slot at or past count is
	 * null, so removed objects are not kept reachable by the list.
	 */
	private int count;

	public FixedSizeList(int capacity) {
		data = new Object[capacity];
	}

	/**
	 * Holds exactly the given elements, with no room for more.
	 */
	public FixedSizeList(List<T> contents) {
		this(contents.size());
		addAll(contents);
	}

	public int size() {
		return count;
	}

	public int getCount() {
		return count;
	}

	public int getCapacity() {
		return data.length;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		// Only the upper bound is checked here; a negative index fails at the array access below
		// instead.
		if (index >= count) throw new IndexOutOfBoundsException(index + " of " + count);
		return (T) data[index];
	}

	public void add(T value) {
		if (count == data.length) throw new IllegalStateException("List is full");
		data[count++] = value;
	}

	public void addAll(T[] values) {
		for (int t = 0; t < values.length; t++) add(values[t]);
	}

	public void addAll(List<? extends T> values) {
		for (int t = 0; t < values.size(); t++) add(values.get(t));
	}

	public void addAll(FixedSizeList<? extends T> values) {
		for (int t = 0; t < values.size(); t++) add(values.get(t));
	}

	/**
	 * Later elements move down one place, so the order is kept.
	 */
	public T remove(int index) {
		T result = get(index);
		// Example: with count 5 and index 1, the 3 elements in slots 2..4 are copied down to 1..3,
		// and slot 4 is then cleared.
		System.arraycopy(data, index + 1, data, index, count - index - 1);
		data[--count] = null;
		return result;
	}

	public T removeLast() {
		return remove(count - 1);
	}

	public void removeAll(FixedSizeList<?> values) {
		for (int t = 0; t < values.size(); t++) {
			// Only the first match is removed for each entry of values, so a value listed twice in
			// values removes two copies.
			int index = indexOf(values.get(t));
			if (index >= 0) remove(index);
		}
	}

	public boolean contains(Object value) {
		return indexOf(value) >= 0;
	}

	private int indexOf(Object value) {
		for (int t = 0; t < count; t++) {
			// The identity test comes first, so a null value finds a null element; otherwise the
			// value's own equals decides.
			if (data[t] == value || (value != null && value.equals(data[t]))) return t;
		}
		return -1;
	}

	public void clear() {
		for (int t = 0; t < count; t++) data[t] = null;
		count = 0;
	}
}
