/*
 * Adds no properties or behaviour to a data container; only its type sets it apart.
 */
package jet.report;

/**
 * A container repeated for each value of a multi-value parameter.
 */
public class JetRptMultiValueContainer extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;
}
