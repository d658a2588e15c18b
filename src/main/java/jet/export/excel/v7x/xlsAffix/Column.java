/*
 * Builds the cell for one field at a given row. The constructor keeps the column index, display
 * text, cell formats and field. getField picks the cell type from what the field holds and
 * registers images with the workbook. The exporter creates one instance per field and writes
 * whatever getField returns.
 */
package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;
import java.util.Locale;

import jet.datastream.DSField;
import jet.datastream.render.Render;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelToolkit;
import jet.export.util.ImageEngine;
import jet.report.xls.BLabel;
import jet.report.xls.BNumber;
import jet.report.xls.Blank;
import jet.report.xls.GlobalWorksheet;

/**
 * A field in a column of a sheet: getField gives its cell, a number for a number value, a label
 * for text, a blank for nothing, or an ImageLink when the field shows an image.
 */
public class Column {

	public int index;

	private String value;

	private int[] ixfe;

	private DSField field;

	private String encoding;

	private ImageEngine imageEngine;

	/**
	 * @param ixfe the field's cell formats from ExcelCache.getFieldColor
	 */
	public Column(int index, String value, int[] ixfe, DSField field, String encoding, Locale locale,
		ImageEngine imageEngine, boolean isColumned, ExcelCache cache) {
		this.index = index;
		this.value = value;
		this.ixfe = ixfe;
		this.field = field;
		this.encoding = encoding;
		this.imageEngine = imageEngine;
	}

	/** The cell of the field in the row; the image of an image goes into the workbook. */
	public Object getField(int row, GlobalWorksheet worksheet) {
		Render render = field.getRender();
		// Images come before values: a field that renders an image becomes a picture even when it
		// also holds a number.
		if (render != null && render.getImage() != null) {
			Image image = imageEngine.getImage(true, true, render).getImage();
			return new ImageLink(worksheet.addPicture(ExcelToolkit.toPNG(image)), ixfe[0]);
		}
		Number number = ExcelToolkit.getNumber(field);
		if (number != null) {
			// Numbers use ixfe[1], the format that carries the field's number format, so Excel
			// keeps the value numeric.
			return new BNumber(row, index, ixfe[1], number.doubleValue());
		}
		// Empty text gives a Blank, which the exporter may hand to the formulas in place of a
		// summary.
		if (value == null || value.length() == 0) {
			return new Blank(row, index, ixfe[0]);
		}
		return new BLabel(row, index, ixfe[0], value, encoding);
	}
}
