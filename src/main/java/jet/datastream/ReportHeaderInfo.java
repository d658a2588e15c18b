/*
 * Gathers the run's header values through setters before they are passed on to readers. Only the
 * evaluation mark and the two areas have getters, and background is a public field. No setter
 * checks or copies its argument.
 */
package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * What a report run tells its readers once, ahead of its pages: the evaluation mark, the page
 * and printable areas in report units, the background and the export settings.
 */
public class ReportHeaderInfo {

	public Color background;

	private int ie;

	private String embFonts;

	private Rectangle paperArea;

	private Rectangle printableArea;

	/**
	 * Stored as given; zero or negative sizes are not checked here.
	 */
	private int excelBufSize;

	private int rowsPerSheet;

	private String rootLabel;

	private String colWidthList;

	private boolean preDefinedCol;

	private String excelSheetName;

	/**
	 * Kept by reference; later changes to the contents object show through this header.
	 */
	private DSTOC toc;

	/** 1 when the run is an evaluation run, whose pages carry the evaluation notice. */
	public void setie(int ie) {
		this.ie = ie;
	}

	public int getie() {
		return ie;
	}

	public void setEmbFonts(String embFonts) {
		this.embFonts = embFonts;
	}

	public void setPaperArea(Rectangle paperArea) {
		this.paperArea = paperArea;
	}

	/**
	 * Returns the stored Rectangle itself, so changing it changes the area this header reports.
	 */
	public Rectangle getPaperArea() {
		return paperArea;
	}

	public void setPrintableArea(Rectangle printableArea) {
		this.printableArea = printableArea;
	}

	/**
	 * The same Rectangle passed to setPrintableArea, not a copy.
	 */
	public Rectangle getPrintableArea() {
		return printableArea;
	}

	public void setExcelBufSize(int excelBufSize) {
		this.excelBufSize = excelBufSize;
	}

	public void setRowsPerSheet(int rowsPerSheet) {
		this.rowsPerSheet = rowsPerSheet;
	}

	public void setRootLabel(String rootLabel) {
		this.rootLabel = rootLabel;
	}

	public void setColWidthList(String colWidthList) {
		this.colWidthList = colWidthList;
	}

	public void setPreDefinedCol(boolean preDefinedCol) {
		this.preDefinedCol = preDefinedCol;
	}

	public void setExcelSheetName(String excelSheetName) {
		this.excelSheetName = excelSheetName;
	}

	public void setTOC(DSTOC toc) {
		this.toc = toc;
	}
}
