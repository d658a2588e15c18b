/*
 * Adds nothing to RandomAccessFile but its type. The mode is the same "r", "rw", "rws" or "rwd"
 * text RandomAccessFile takes.
 */
package jet.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file read and written at any position.
 */
public class RAFile extends RandomAccessFile {

	public RAFile(File file, String mode) throws IOException {
		super(file, mode);
	}
}
