package unnamed;

// a level of the game; SpawnPoint takes it as its owner
final class Level {
}
