/*
 * Exposes a single int version, so callers can branch on the stream's format.
 */
package jet.util;

/**
 * A stream that tells the version of the format it carries; 0 is the current one.
 */
public interface VersionControlable {

	public int getVersion();
}
