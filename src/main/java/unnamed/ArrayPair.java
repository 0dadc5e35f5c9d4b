package unnamed;

// pair of parallel arrays
public final class ArrayPair {
	public Object[] keys;
	public Object[] values;
	public ArrayPair(Object[] k, Object[] v) { keys = k; values = v; }
}
