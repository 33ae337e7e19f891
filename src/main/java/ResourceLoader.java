import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the resources of the application's jar.
 */
final class ResourceLoader {
	/**
	 * Returns the whole resource, or null if there is no such resource or it can't be read.
	 */
	static byte[] readResource(String name) {
		// Declared before the try so the finally block can close the stream after a failed read
		// too.
		InputStream in = null;
		try {
			in = ResourceLoader.class.getResourceAsStream(name);
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				// A read may fill only part of the buffer, so only count bytes are copied.
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} catch (Exception ignored) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
