package unnamed;

// an item of a menu: its label, its hint and the menu it opens (-1 back, 0 none)
public final class MenuItem {
	public String label;
	public String hint;
	public int kind;
	public int value;
	public int[] extras = new int[4];   // extras[3] > 0: the value is shown beside the label

	public MenuItem(String label, String hint, int kind) {
		this.label = label;
		this.hint = hint;
		this.kind = kind;
	}
}
