package unnamed;

/**
 * Called on each request body right before it is posted: the bytes must stay as they are, so
 * this leaves the array untouched.
 */
public final class ByteArrayCleaner {
	public static void clear(byte[] data) {
	}
}
