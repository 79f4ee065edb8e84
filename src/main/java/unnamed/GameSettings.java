package unnamed;

public final class GameSettings {
	/** Base shot speed; Shot turns it into 8.8 fixed point. */
	public static int shotSpeed = 5;
}
