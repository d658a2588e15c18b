/*
 * Adds a parameter source to a database field barcode.
 */
package jet.report;

import jet.controls.JetString;

/**
 * A barcode of a column value, or of a parameter value when Parameter is set.
 */
public class JetRptBarcode extends JetRptDBField {
	private static final long serialVersionUID = 1L;

	public JetString parameter = new JetString(this, "Parameter");

	public int getObjectType() {
		return 264;
	}

	public boolean isParamDataSource() {
		String s = parameter.get();
		// An empty or null parameter name keeps the column as the source.
		return s != null && s.length() > 0;
	}
}
