package jet;

/**
 * Paths of the running engine.
 */
public class Env {

	/** Folder of the engine's library files, ending with a separator. */
	public static String libPath = ReportEnv.libPath;
}
