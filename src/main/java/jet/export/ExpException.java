/*
 * Export failure that carries either a numeric code, turned into text through JResource when the
 * message is asked for, or a plain detail message.
 */
package jet.export;

import jet.JResource;

/**
 * A failure of an export, by message code or with a detail text.
 */
public class ExpException extends Exception {

	private int code = -1;

	public ExpException(int code) {
		super(String.valueOf(code));
		this.code = code;
	}

	public ExpException(String detail) {
		super(detail);
	}

	/** The text of the code's message (the code itself when none is known), or the detail. */
	public String getMessage() {
		// -1 marks the detail constructor, whose message is the detail itself.
		return code == -1 ? super.getMessage() : JResource.getMessage(String.valueOf(code));
	}
}
