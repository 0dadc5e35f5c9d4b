package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// sprites (/sprite/<id>.png, cached), the game's texts, the player's items and the gallery
public final class SpriteBank {

	public static final int STR_BACK = 0;
	public static final int STR_EMPTY = 1;
	public static final int STR_OPT_1 = 2;
	public static final int STR_OPT_2 = 3;
	public static final int STR_OPT_3 = 4;
	public static final int STR_HELP_1 = 5;
	public static final int STR_HELP_2 = 6;
	public static final int STR_HELP_3 = 7;
	public static final int STR_HINT = 8;
	public static int titleKey = 9;
	public static int hintKey = 10;

	private static final String[] TEXTS = {"返回", "？？？？", "存档一", "存档二", "存档三", "静音", "音量中", "音量大",
			"请选择是否开启声音", "游戏暂停", "按中键继续游戏"};

	// frame grid of the sprites with more than one frame: id, columns, rows
	private static final int[] GRIDS = {6062, 1, 9, 6105, 2, 1, 6110, 3, 1, 6054, 10, 1, 6055, 10, 1, 6056, 10, 1,
			6057, 10, 1, 1152, 4, 1, 1153, 2, 1, 2011, 2, 1, 1000, 2, 4, 1001, 2, 4, 1002, 2, 4};

	// items: baits 125-128 with their level, then the fish
	private static final int[] ITEM_IDS = {125, 126, 127, 128, 130, 131, 132, 133};
	private static final String[] ITEM_NAMES = {"蚯蚓", "面包屑", "小虾", "鱼饵大餐", "鲫鱼", "鲤鱼", "草鱼", "金鱼"};
	private static final int[] ITEM_LEVELS = {1, 2, 3, 4, 0, 0, 0, 0};
	private static final int[] START_ITEMS = {125, 5, 126, 3, 127, 1};   // id, count

	// the gallery: 0 not reached in the story, 1 viewable, 2 locked until bought
	public static String[] stageNames = {"图片一", "图片二", "图片三"};
	public static int[] ids = {6200, 6201, 6202};
	public static int[] unlocked = {1, 0, 2};
	public static boolean unlockAll = false;

	private static Hashtable sprites;
	private static Hashtable items;    // IntKey -> Bait definition
	private static Vector owned;       // the player's items (Bait)

	public static void init() {
		sprites = new Hashtable();
		items = new Hashtable();
		owned = new Vector();
		for(int i = 0; i < ITEM_IDS.length; ++i) {
			items.put(new IntKey(ITEM_IDS[i]), new Bait(ITEM_IDS[i], ITEM_NAMES[i], new int[]{ITEM_LEVELS[i]}, 0));
		}
		for(int i = 0; i < START_ITEMS.length; i += 2) {
			record(START_ITEMS[i], START_ITEMS[i + 1]);
		}
	}

	public static Sprite getSprite(int id) {
		IntKey key = new IntKey(id);
		Sprite s = (Sprite)sprites.get(key);
		if(s == null && (s = loadSprite(id)) != null) {
			sprites.put(key, s);
		}
		return s;
	}

	public static Sprite loadSprite(int id) {
		if(!ResourceLoader.open("/sprite/", id + ".png")) {
			return null;
		}
		int cols = 1;
		int rows = 1;
		for(int i = 0; i < GRIDS.length; i += 3) {
			if(GRIDS[i] == id) {
				cols = GRIDS[i + 1];
				rows = GRIDS[i + 2];
			}
		}
		Sprite s = new Sprite(ResourceLoader.input, cols * rows, cols, rows);
		ResourceLoader.close();
		return s;
	}

	public static void release(int id) {
		sprites.remove(new IntKey(id));
	}

	public static void clear() {
		sprites.clear();
	}

	public static String getString(int key) {
		return TEXTS[key];
	}

	// the player's items with one of the ids (null: all of them)
	public static void collect(int[] only, Vector out) {
		for(int i = 0; i < owned.size(); ++i) {
			Bait b = (Bait)owned.elementAt(i);
			boolean wanted = only == null;
			for(int j = 0; !wanted && j < only.length; ++j) {
				wanted = only[j] == b.id;
			}
			if(wanted) {
				out.addElement(b);
			}
		}
	}

	public static Bait getFishInfo(int id) {
		return (Bait)items.get(new IntKey(id));
	}

	// adds n of item id to the player's items
	public static void record(int id, int n) {
		for(int i = 0; i < owned.size(); ++i) {
			Bait b = (Bait)owned.elementAt(i);
			if(b.id == id) {
				b.count += n;
				return;
			}
		}
		Bait def = getFishInfo(id);
		owned.addElement(new Bait(id, def.name, def.levels, n));
	}
}
