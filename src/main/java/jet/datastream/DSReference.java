/*
 * Object result that points at another result through refData, which has no setter here.
 */
package jet.datastream;

/**
 * A reference to a result shown again elsewhere.
 */
public class DSReference extends JRObjectResult {

	private JRObjectResult refData;

	public JRObjectResult getRefData() {
		return refData;
	}
}
