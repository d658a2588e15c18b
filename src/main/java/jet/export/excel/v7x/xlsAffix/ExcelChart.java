/*
 * Chart conversion in two steps: createChartInfo is called once, then isError decides whether
 * getChartInfo or getErrorImage is used, as ExcelExporter.exportChart does.
 */
package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;

import jet.datastream.DSChartPlatform;
import jet.report.xls.ChartInfo;

/**
 * Turns a chart result into an Excel chart description, or into an image when it cannot.
 */
interface ExcelChart {

	/** Builds the chart description, or the error image, from the chart result. */
	public void createChartInfo(DSChartPlatform plf);

	public ChartInfo getChartInfo();

	/** Whether the chart came out as the image of getErrorImage instead. */
	public boolean isError();

	public Image getErrorImage();
}
