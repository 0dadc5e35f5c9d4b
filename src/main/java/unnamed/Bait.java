package unnamed;

// an item: its definition (id, name, levels of a bait) and how many the player has
public final class Bait {
	public int id;
	public int count;
	public int[] levels;
	public String name;

	public Bait(int id, String name, int[] levels, int count) {
		this.id = id;
		this.name = name;
		this.levels = levels;
		this.count = count;
	}
}
