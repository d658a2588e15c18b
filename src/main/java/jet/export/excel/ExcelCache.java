/*
 * Per-workbook lookup helpers for the Excel export. Parsed fonts are cached by name and flags, and
 * field styles are registered in the GlobalWorksheet given at construction and answered as its
 * format indexes. Small pure helpers give column letters, function names and page-scoped keys. One
 * instance serves one workbook, since the indexes it answers belong to that worksheet.
 */
package jet.export.excel;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.Arrays;
import java.util.Hashtable;

import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.report.xls.BFont;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Xf;

/**
 * What an Excel export looks up again and again: the fonts and cell formats of the fields in
 * the workbook, column letters, the Excel names of summary functions, and keys of containers.
 */
public class ExcelCache {

	/** Summary functions of the report with the Excel functions that compute them. */
	private static final String[][] FUNCTIONS = {
		{"SUM", "SUM"}, {"COUNT", "COUNT"}, {"AVG", "AVERAGE"}, {"MAX", "MAX"}, {"MIN", "MIN"}
	};

	private GlobalWorksheet worksheet;
	private Hashtable fonts = new Hashtable();

	public ExcelCache(GlobalWorksheet worksheet) {
		this.worksheet = worksheet;
	}

	/** The key of a container on a page; the same object on another page has another key. */
	public Object getKey(JRObjectResult obj, int pageNumber) {
		// A List compares and hashes by its elements, so two keys are equal when their page number
		// and object are equal.
		return Arrays.asList(new Object[] {new Integer(pageNumber), obj});
	}

	/** The letters of a column counted from 0: 0 is A, 25 is Z, 26 is AA. */
	public String getExcelColumn(int col) {
		String name = "";
		// Base 26 without a zero digit: col is made 1-based, then each step takes the last letter.
		// For 27, 28 gives 'B', then 1 gives 'A', so the answer is "AB".
		for (col++; col > 0; col = (col - 1) / 26) {
			name = (char) ('A' + (col - 1) % 26) + name;
		}
		return name;
	}

	/** Group marks and invisible objects are not exported. */
	public boolean isExport(JRObjectResult obj) {
		return !(obj instanceof DSGroup) && !CCUtil.getBooleanPropertyByName(obj, "Invisible");
	}

	/** The Excel function of a summary function, or null when Excel has none. */
	public String getExcelFunction(String function) {
		// Matched ignoring case, so "avg" answers "AVERAGE"; a null function answers null.
		for (int i = 0; function != null && i < FUNCTIONS.length; i++) {
			if (FUNCTIONS[i][0].equalsIgnoreCase(function)) {
				return FUNCTIONS[i][1];
			}
		}
		return null;
	}

	/**
	 * The family of a font name with its style words (as in "Arial Bold Italic") taken off and
	 * added to the given flags.
	 */
	public ExcelFontInfo getExcelFontInfo(String fontName, boolean bold, boolean italic) {
		// The key holds the name and flags as passed, before style words are taken off; a null
		// name becomes "Arial" but is cached under "null" plus the flags.
		String key = fontName + bold + italic;
		ExcelFontInfo info = (ExcelFontInfo) fonts.get(key);
		if (info == null) {
			String family = fontName == null ? "Arial" : fontName.trim();
			// Repeats until neither word ends the name: "Arial Bold Italic" drops " Italic", then
			// " Bold", leaving "Arial" with both flags set.
			for (boolean more = true; more;) {
				String lower = family.toLowerCase();
				more = false;
				if (lower.endsWith(" bold")) {
					bold = more = true;
				} else if (lower.endsWith(" italic")) {
					italic = more = true;
				}
				if (more) {
					family = family.substring(0, family.lastIndexOf(' ')).trim();
				}
			}
			info = new ExcelFontInfo(family, bold, italic);
			fonts.put(key, info);
		}
		return info;
	}

	/**
	 * The cell formats of a field in the workbook: [0] for its text, [1] for its number, which
	 * adds the field's format when the field holds a number.
	 */
	public int[] getFieldColor(DSField field) {
		ExcelFontInfo fi = getExcelFontInfo(CCUtil.getStringPropertyByName(field, "FontFace"),
			CCUtil.getBooleanPropertyByName(field, "Bold"), CCUtil.getBooleanPropertyByName(field, "Italic"));
		Color color = CCUtil.getColorPropertyByName(field, "Foreground");
		// The font size in units becomes twips (1440 per inch); the weight is 700 for bold and 400
		// otherwise.
		BFont font = new BFont((short) (Unit.convertUnitToInch(CCUtil.getIntPropertyByName(field, "FontSize")) * 1440),
			(short) (fi.isItalic() ? 2 : 0),
			(short) (color == null ? 0x7fff : worksheet.getColorIndex(color.getRGB())),
			(short) (fi.isBold() ? 700 : 400), (short) 0,
			(byte) (CCUtil.getBooleanPropertyByName(field, "Underline") ? 1 : 0), (byte) 0, (short) 0,
			fi.getFontFamily());
		Xf xf = new Xf();
		xf.setFontIndex((short) worksheet.getFontIndex(font));
		// The text format has only the font; the number format is registered below with the same
		// font plus the field's format.
		int text = worksheet.getXfIndex(xf);
		String format = CCUtil.getStringPropertyByName(field, "Format");
		// Without a format or a numeric value both entries are the same index, so Column can use
		// either without a check.
		if (format == null || format.length() == 0 || ExcelToolkit.getNumber(field) == null) {
			return new int[] {text, text};
		}
		xf = new Xf();
		xf.setFontIndex((short) worksheet.getFontIndex(font));
		xf.setFormatIndex(worksheet.getFormatIndex(format, "UTF-8"));
		return new int[] {text, worksheet.getXfIndex(xf)};
	}
}
