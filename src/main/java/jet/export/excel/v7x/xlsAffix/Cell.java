package jet.export.excel.v7x.xlsAffix;

import jet.datastream.DSDBField;
import jet.datastream.JRObjectResult;

/**
 * A result object waiting for its cell while summaries are matched to their cells.
 */
public class Cell {

	public JRObjectResult obj;

	public boolean isDBField;

	public Cell(JRObjectResult obj) {
		this.obj = obj;
		isDBField = obj instanceof DSDBField;
	}
}
