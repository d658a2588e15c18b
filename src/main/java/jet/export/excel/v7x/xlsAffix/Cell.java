/*
 * Plain holder pairing a result object with a flag; users set both fields directly.
 */
package jet.export.excel.v7x.xlsAffix;

import jet.datastream.JRObjectResult;

/**
 * A result object waiting for its cell while summaries are matched to their cells; isDBField
 * tells whether it is a DB field.
 */
public class Cell {

	public JRObjectResult obj;

	public boolean isDBField;
}
