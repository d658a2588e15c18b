/*
 * Adds nothing to a parameter field, so it keeps the same result kind, 261.
 */
package jet.report;

/**
 * A parameter field that refers to a parameter of another report; its own run has no such
 * parameter, so it shows no value.
 */
public class JetRptRefParameterField extends JetRptParameterField {
	private static final long serialVersionUID = 1L;
}
