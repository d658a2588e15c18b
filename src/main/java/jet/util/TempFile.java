/*
 * Creates a new temporary file in a folder. File.createTempFile needs a prefix of at least three
 * characters, so shorter prefixes are padded.
 */
package jet.util;

import java.io.File;
import java.io.IOException;

/**
 * Makes temporary files with a given name start in a given folder.
 */
public class TempFile {

	private String path;

	private String prefix;

	public TempFile(String path, String prefix) {
		this.path = path;
		this.prefix = prefix;
	}

	/**
	 * Creates a new empty file in the folder (made when missing; the system's temporary folder
	 * when none is given) whose name begins with the prefix. When it cannot be created, a file
	 * of a new name there is answered uncreated, and writing it tells the failure.
	 */
	public File createTempFile() {
		File dir = null;
		if (path != null) {
			dir = new File(path);
			// The result of mkdirs is not checked. When the folder still does not exist,
			// createTempFile throws and the fallback name is used.
			dir.mkdirs();
		}
		String p = prefix;
		// Pads with underscores: "a" becomes "a__".
		while (p.length() < 3) {
			p += "_";
		}
		try {
			return File.createTempFile(p, ".tmp", dir);
		} catch (IOException e) {
			// nanoTime makes the name unlikely to repeat. With dir null, this name resolves
			// against the current working directory.
			return new File(dir, p + System.nanoTime() + ".tmp");
		}
	}
}
