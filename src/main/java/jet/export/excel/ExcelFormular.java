/*
 * Contract between the Excel exporter and the formula builder. setCurrentPageNumber then
 * registerFormular is called for every page before any page is written. Then, page by page,
 * getSummary is called for group marks and treadSummary for blank DB cells. Last comes
 * getFormulars, then free.
 */
package jet.export.excel;

import java.util.Hashtable;

import jet.datastream.DSDBField;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.report.xls.Blank;

/**
 * Turns the summary fields of the exported pages into live formulas over the cells they sum.
 * The exporter registers each page, hands over group marks and cells as it writes them, and at
 * the end writes the cells of getFormulars, by sheet index.
 */
public interface ExcelFormular {

	public void setIsColumned(boolean isColumned);

	public void setCurrentPageNumber(int number);

	public void registerFormular(DSPage page);

	/** A group mark met while writing the sheet of index idxSid. */
	public void getSummary(JRObjectResult obj, int idxSid);

	/** The cell to write now for the field, or null when a formula takes its place later. */
	public Blank treadSummary(DSDBField elem, Blank cell, int currentrow, int col, int sliceIndex);

	/** The cells left to write, as Lists by Integer sheet index. */
	public Hashtable getFormulars();

	public void free();
}
