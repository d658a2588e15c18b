/*
 * Immutable result of ExcelCache.getExcelFontInfo: a family name with bold and italic flags, fixed
 * at construction, from which the font record is built.
 */
package jet.export.excel;

/**
 * A font as a spreadsheet names it: the family, and bold and italic as flags.
 */
public class ExcelFontInfo {

	private String family;
	private boolean bold;
	private boolean italic;

	public ExcelFontInfo(String family, boolean bold, boolean italic) {
		this.family = family;
		this.bold = bold;
		this.italic = italic;
	}

	public String getFontFamily() {
		return family;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}
}
