/*
 * Mutable int key: hashCode returns value and equals compares values, so changing value after
 * insertion breaks lookup.
 */
package unnamed;

// int wrapper usable as a hashtable key
public final class IntKey {
		
	public int value;
	
	public IntKey() {
	}
	
	public IntKey(int value) {
		this.value = value;
	}
	
	public final int hashCode() {
		return value;
	}
	
	public final boolean equals(Object obj) {
		if(!(obj instanceof IntKey)) {
			return false;
		}
		IntKey ik = (IntKey)obj;
		return ik.value == value;
	}
}
