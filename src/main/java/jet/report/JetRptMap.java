/*
 * Adds no properties or behaviour to a data container; only its type sets it apart.
 */
package jet.report;

/**
 * A map of data values by region.
 */
public class JetRptMap extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;
}
