/*
 * Signals that a style sheet failed to load or parse; the message carries the name or the problem.
 */
package jet.css;

/**
 * A style sheet that cannot be found or read.
 */
public class JCSSException extends Exception {

	public JCSSException(String message) {
		super(message);
	}
}
