package unnamed;

// the game's data: the main menu, the help and info pages, the more-games address and the keys
public final class Config {

	public static String linkTarget = "http://g.10086.cn";   // more games; null hides the item
	static byte[] dataKey;   // scrambles the save records

	// every item the main menu can have: label, id, {menu it opens, -, -, value shown}, frame of sprite 6062
	private static final String[] LABELS = {"新游戏", "继续游戏", "声音设置", "联网方式", "游戏帮助", "图片欣赏", "关于游戏", "更多游戏", "退出游戏"};
	private static final int[] IDS = {1, 2, 3, 13, 9, 12, 14, 10, 11};
	private static final int[] OPENS = {0, 1, 3, 4, 2, 0, 5, 0, 0};

	public static String[] menuLabels;
	public static int[] menuIds;
	public static int[][] menuExtras;
	public static int[] menuFrames;

	public static String helpText = "(操作说明)|"
			+ "上下键或左右键选择菜单，(确定)键或(中键)进入，(返回)键回到上一级菜单。|"
			+ "(新游戏)|从头开始游戏。第一个事件是池塘钓鱼。|"
			+ "(钓鱼)|在鱼饵菜单中用上下键选择鱼饵，确定后抛下鱼钩。鱼钩在水中时按返回键可以收回鱼钩重新选择。"
			+ "看到鱼上钩的提示后，立即按确定键拉杆。下手太早会把鱼吓跑，太晚鱼饵会被吃掉。"
			+ "鱼的等级高于鱼饵的等级时，鱼是不会上钩的，高级的鱼饵能钓到更多的鱼。|"
			+ "(继续游戏)|从三个存档中选择一个继续。|"
			+ "(声音设置)|选择音乐的音量。|"
			+ "(联网方式)|选择直连或代理方式连接网络。|"
			+ "(图片欣赏)|观看剧情中获得的图片。有些图片需要购买后才能观看。|"
			+ "(更多游戏)|退出游戏并连接网络，下载更多精彩游戏。";

	public static String infoText = "(关于游戏)|"
			+ "游戏类型：休闲益智|"
			+ "版本：1.0|"
			+ "适用机型：240x320屏幕的手机|"
			+ "(操作方式)|"
			+ "手机键盘：方向键或2、4、6、8键移动，左软键确定，右软键返回，中键或5键确认。|"
			+ "触摸屏：点击屏幕左下区域为确定，右下区域为返回。|"
			+ "(增值内容)|"
			+ "图片欣赏中的部分图片为增值内容，需要另行购买，购买后即可观看。|"
			+ "(版权声明)|"
			+ "本游戏版权归开发商所有，未经许可不得复制、传播或用于商业用途。|"
			+ "(健康游戏忠告)|"
			+ "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。|"
			+ "感谢您的支持，祝您游戏愉快！";

	// seeds the game's random numbers with the key and the time of the start
	public static void setSeed(byte[] key) {
		long seed = System.currentTimeMillis();
		for(int i = 0; i < key.length; ++i) {
			seed = seed * 31 + key[i];
		}
		ResourceLoader.rng.setSeed(seed);
	}

	public static void setData(byte[] key) {
		dataKey = key;
	}

	// builds the main menu: every item, less "more games" when there is no address for it
	public static void init() {
		int count = linkTarget == null ? IDS.length - 1 : IDS.length;
		menuLabels = new String[count];
		menuIds = new int[count];
		menuExtras = new int[count][];
		menuFrames = new int[count];
		int n = 0;
		for(int i = 0; i < IDS.length; ++i) {
			if(IDS[i] != 10 || linkTarget != null) {
				menuLabels[n] = LABELS[i];
				menuIds[n] = IDS[i];
				menuExtras[n] = new int[]{OPENS[i], 0, 0, 0};
				menuFrames[n] = i;
				++n;
			}
		}
	}
}
