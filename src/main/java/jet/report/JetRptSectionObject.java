package jet.report;

/**
 * A container laid out like a section, with records of its own.
 */
public class JetRptSectionObject extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;
}
