package unnamed;

// commands of the scene manager still running (0 = idle)
final class Progress {
	static int level;
}
