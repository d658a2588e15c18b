/*
 * Adapts a random access file to OutputStream. Writes go straight to the file at its pointer with
 * no buffering, so a seek before a write decides where the bytes land.
 */
package jet.ie.io;

import java.io.IOException;
import java.io.OutputStream;

import jet.util.RAFile;

/**
 * Writes into a file at its current position, which can be moved. The file belongs to the
 * caller: closing this stream leaves it open.
 */
public class FileBlockOutputStream extends OutputStream {

	/**
	 * close and flush are inherited from OutputStream and do nothing, which is how the file stays
	 * open.
	 */
	private RAFile file;

	public FileBlockOutputStream(RAFile file) {
		this.file = file;
	}

	public void write(int b) throws IOException {
		file.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
	}

	public void seek(long pos) throws IOException {
		file.seek(pos);
	}

	public long getPosition() throws IOException {
		return file.getFilePointer();
	}
}
