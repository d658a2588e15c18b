/*
 * Holds settings read once from system properties when the class initializes: libPath from the
 * working directory and temporaryPath from java.io.tmpdir. Env copies libPath during its own
 * initialization, so a later change here is not seen through Env.
 */
package jet;

import java.io.File;

/**
 * Settings of the running engine: where its libraries and temporary files live, and its licence
 * mark.
 */
public class ReportEnv {

	/** Folder of the engine's library files, ending with a separator. */
	public static String libPath = System.getProperty("user.dir") + File.separator;

	/** Folder for temporary files. */
	public static String temporaryPath = System.getProperty("java.io.tmpdir");

	/**
	 * Whether this engine runs as an evaluation copy. No licence can be had here, so it always
	 * does, and every page it exports carries the evaluation notice.
	 */
	public static boolean ie() {
		return true;
	}
}
