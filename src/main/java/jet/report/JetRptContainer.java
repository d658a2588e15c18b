/*
 * Adds nothing to a placed object beyond its type as a holder of others.
 */
package jet.report;

/**
 * An object that holds other placed objects.
 */
public class JetRptContainer extends JRObjectTemplate {
	private static final long serialVersionUID = 1L;
}
