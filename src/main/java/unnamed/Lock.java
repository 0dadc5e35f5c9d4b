package unnamed;

// true while a modal message is open
final class Lock {
	static boolean locked;
}
