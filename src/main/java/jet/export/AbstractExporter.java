/*
 * Base for exporters that hold a Communicator result and optional error listeners. Subclasses wait
 * for the result with waitCommunicator and check the target with checkFilePathExist before opening
 * it. Write failures go through treatIOException, which logs them and may end the export.
 */
package jet.export;

import com.jinfonet.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jet.datastream.Communicator;

/**
 * The base of the exporters: the result to export, the listeners told of errors, and the
 * checks of the target path.
 */
public abstract class AbstractExporter {

	/** The result to export. */
	protected Communicator _commu;

	/** Told of errors that do not stop the export; may be null. */
	protected ErrorListener[] listeners;

	/** Told of an error in a thread: the error, its level (0 fatal, 1 not) and a note. */
	public interface ErrorListener {

		public void noteError(Thread thread, Throwable error, int level, String note);
	}

	/** Exports the result into the named file (and files beside it) and answers the files written. */
	public abstract List exportToFile(String fileName) throws ExpException;

	public abstract void exportToStream(OutputStream stream);

	/** Waits until the report engine has put out every page. */
	protected void waitCommunicator() {
		_commu.waitFinished();
	}

	/**
	 * Makes sure the folder of the file exists (creating it when needed) and the file can be
	 * written there.
	 */
	protected void checkFilePathExist(String fileName) throws ExpException {
		if (fileName == null || fileName.length() == 0) {
			throw new ExpException("no file name");
		}
		// Made absolute so a bare name such as "out.xls" still has a parent folder to check.
		File file = new File(fileName).getAbsoluteFile();
		File dir = file.getParentFile();
		// mkdirs is tried only when the folder is missing, and its failure ends the export before
		// anything is opened.
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new ExpException("cannot create folder " + dir);
		}
		if (file.isDirectory() || (file.exists() && !file.canWrite())) {
			throw new ExpException("cannot write " + file);
		}
	}

	/**
	 * Logs a failure to write the file and, when asked, ends the export with an ExpException.
	 */
	protected void treatIOException(IOException e, String fileName, boolean stop) throws ExpException {
		if (JRLog.isError(1)) {
			JRLog.error(1, e);
		}
		// With stop false the failure is only logged, and the caller goes on writing.
		if (stop) {
			ExpException ee = new ExpException(fileName + ": " + e.getMessage());
			ee.initCause(e);
			throw ee;
		}
	}
}
