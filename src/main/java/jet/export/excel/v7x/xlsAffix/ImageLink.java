/*
 * Pairs a picture index from the workbook with a cell format and a place on the sheet. setPicLoc
 * must be called before addTo, which puts the picture on a sheet.
 */
package jet.export.excel.v7x.xlsAffix;

import jet.report.xls.ChartLocInfo;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.ImgInfo;
import jet.report.xls.Worksheet;

/**
 * A picture of the workbook to place on a sheet, with the cell format of the cell it covers
 * (-1 for none).
 */
public class ImageLink {

	public int xfIndex;

	private int picture;

	private ChartLocInfo picLoc;

	public ImageLink(int picture, int xfIndex) {
		this.picture = picture;
		this.xfIndex = xfIndex;
	}

	public void setPicLoc(ChartLocInfo picLoc) {
		this.picLoc = picLoc;
	}

	/** Puts the picture on the sheet at its place, without a border. */
	public void addTo(Worksheet sheet, GlobalWorksheet gw) {
		// The file name comes from the picture index, so two links to the same picture share a
		// name.
		sheet.addPicture(gw, "image" + picture + ".png", new ImgInfo(picLoc, picture, -1, 0, (short) 0));
	}
}
