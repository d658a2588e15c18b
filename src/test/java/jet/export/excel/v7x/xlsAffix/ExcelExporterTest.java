/*
 * Runs the sales report against a 30-row H2 database and turns its output into Excel data. One
 * test converts the run's chart directly through V8ExcelChart and a GlobalWorksheet; the others go
 * through ExcelExporter.exportToFile. Each result is parsed again with POI, both as a workbook and
 * as raw BIFF records, so the numbers stored inside chart substreams can be checked along with the
 * cells.
 */
package jet.export.excel.v7x.xlsAffix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.export.excel.ExcelCache;
import jet.report.JetRptDBField;
import jet.report.JetRptReportFooterPanel;
import jet.report.chart.JetRptChartPlatform;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Worksheet;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineTestSupport;
import jet.rptengine.JCommunicator;
import jet.util.TreeIterater;

/**
 * The sales report of EngineTestSupport (30 sales; East sums to 165, North to 145, West to 155)
 * run on H2 and written as .xls, read back with POI.
 */
class ExcelExporterTest
{
	static final String SQL = "SELECT REGION, NAME, AMOUNT FROM SALES";

	@TempDir
	File dir;

	static JCommunicator run(JetRptReport report) throws Exception
	{
		// The connection is closed in finally, whether the run succeeds or throws; the tests then
		// work only on the returned communicator.
		Connection c = EngineTestSupport.database(30);
		try
		{
			return EngineTestSupport.run(report, c);
		}
		finally
		{
			c.close();
		}
	}

	/** The numbers in the chart parts of the workbook, in order. */
	static List chartNumbers(byte[] xls) throws Exception
	{
		// Parses the "Workbook" stream of the POI file system into its low-level records, kept in
		// file order.
		List records = RecordFactory.createRecords(
				new POIFSFileSystem(new ByteArrayInputStream(xls)).createDocumentInputStream("Workbook"));
		List values = new ArrayList();
		boolean inChart = false;
		for(int i = 0; i < records.size(); i++)
		{
			Object r = records.get(i);
			// Each BOF record starts a substream and the flag follows its type, so numbers count
			// only between a chart BOF and the next BOF of any kind.
			if(r instanceof BOFRecord) inChart = ((BOFRecord) r).getType() == BOFRecord.TYPE_CHART;
			if(r instanceof NumberRecord && inChart) values.add(Double.valueOf(((NumberRecord) r).getValue()));
		}
		// The values keep record order, which the tests compare with the chart's category order.
		return values;
	}

	@Test
	void barChartOfTheRunBecomesAnExcelChartOfItsSums() throws Exception
	{
		JCommunicator comm = run(EngineTestSupport.report(SQL));
		DSPage page = comm.getPage(comm.getPageNum());
		DSChartPlatform chart = null;
		// Takes the chart from the page numbered by getPageNum; if several sections start with a
		// chart the last one found wins, and chart stays null if none does.
		for(int i = 0; i < page.getChildren().size(); i++)
			if(page.getChildren().get(i) instanceof DSSection)
			{
				DSSection s = (DSSection) page.getChildren().get(i);
				if(s.getChildren().size() > 0 && s.getChildren().get(0) instanceof DSChartPlatform)
					chart = (DSChartPlatform) s.getChildren().get(0);
			}
		GlobalWorksheet wb = new GlobalWorksheet();
		V8ExcelChart excel = new V8ExcelChart(wb, "UTF-8", new ExcelCache(wb));
		// createChartInfo reads the chart's data into a ChartInfo, whose categories must be the
		// three regions in this order.
		excel.createChartInfo(chart);
		assertFalse(excel.isError());
		ChartInfo info = excel.getChartInfo();
		assertEquals(Arrays.asList(new String[] {"East", "North", "West"}),
				Arrays.asList(info.getChartTypeInfo().getCatName()));
		Worksheet ws = new Worksheet("Chart");
		wb.addSheet(ws);
		// The placement is set before addChart, which lays the chart onto the new sheet; the
		// workbook must then hold just that one sheet.
		info.setChartLocInfo(new ChartLocInfo((short) 0, (short) 0, (short) 0, (short) 0, (short) 6, (short) 0, (short) 12, (short) 0));
		ws.addChart(info, wb, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		assertEquals(1, new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getNumberOfSheets());
		// The values are the region sums: sales 3, 6, … 30 make 165, sales 1, 4, … 28 make 145 and
		// sales 2, 5, … 29 make 155.
		assertEquals(Arrays.asList(new Double[] {165.0, 145.0, 155.0}), chartNumbers(out.toByteArray()));
	}

	@Test
	void chartItCannotConvertIsPlacedAsItsPicture() throws Exception
	{
		JetRptReport report = EngineTestSupport.report(SQL);
		TreeIterater it = new TreeIterater(report, false);
		for(Object o = it.next(); o != null; o = it.next())
			if(o instanceof JetRptChartPlatform)
				((JetRptChartPlatform) o).width.setUnitValue(96);
		File file = new File(dir, "small.xls");
		new ExcelExporter(run(report)).exportToFile(file.getPath());

		byte[] xls = Files.readAllBytes(file.toPath());
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(xls));
		// Exactly one picture, first in the last sheet's drawing, and no numbers in any chart
		// substream.
		assertEquals(1, wb.getAllPictures().size());
		HSSFSheet last = wb.getSheetAt(wb.getNumberOfSheets() - 1);
		assertTrue(last.getDrawingPatriarch().getChildren().get(0) instanceof HSSFPicture);
		assertEquals(0, chartNumbers(xls).size());
	}

	/** With a total of all amounts under the chart, whose details lie on earlier pages too. */
	@Test
	void reportBecomesOneWorkbookWithLiveSums() throws Exception
	{
		JetRptReport report = EngineTestSupport.report(SQL);
		TreeIterater it = new TreeIterater(report, false);
		for(Object o = it.next(); o != null; o = it.next())
			if(o instanceof JetRptReportFooterPanel)
			{
				// A Sum field over AMOUNT in the report footer adds the grand total after the
				// group sums.
				JetRptDBField total = new JetRptDBField();
				total.columnName.set("AMOUNT");
				total.summary.set("Sum");
				total.x.setUnitValue(4800);
				total.y.setUnitValue(1200);
				((JetRptReportFooterPanel) o).add(total);
			}
		File file = new File(dir, "sales.xls");
		// The returned list names only the requested path, so the whole report goes into one
		// workbook.
		List files = new ExcelExporter(run(report)).exportToFile(file.getPath());
		assertEquals(Arrays.asList(new String[] {file.getPath()}), files);

		byte[] xls = Files.readAllBytes(file.toPath());
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(xls));
		HSSFFormulaEvaluator eval = wb.getCreationHelper().createFormulaEvaluator();
		TreeSet texts = new TreeSet();
		double details = 0;
		List sums = new ArrayList();
		// Walks every cell of every sheet: strings are collected, plain numbers summed, and
		// formulas checked to be SUM calls and evaluated by POI.
		for(int s = 0; s < wb.getNumberOfSheets(); s++)
			for(Iterator rows = wb.getSheetAt(s).rowIterator(); rows.hasNext();)
				for(Iterator cells = ((Row) rows.next()).cellIterator(); cells.hasNext();)
				{
					Cell cell = (Cell) cells.next();
					if(cell.getCellType() == CellType.STRING)
						texts.add(cell.getStringCellValue());
					else if(cell.getCellType() == CellType.NUMERIC)
						details += cell.getNumericCellValue();
					else if(cell.getCellType() == CellType.FORMULA)
					{
						assertTrue(cell.getCellFormula().startsWith("SUM("), cell.getCellFormula());
						sums.add(Double.valueOf(eval.evaluate(cell).getNumberValue()));
					}
				}
		// Only the detail amounts are plain numbers, and 1 + 2 + … + 30 = 465; the group sums and
		// the total are formulas instead.
		assertEquals(465, details);
		assertTrue(texts.containsAll(Arrays.asList(new String[] {"East", "North", "West", "Item1", "Item30"})), texts.toString());
		// POI's evaluation must give the three group sums in page order, then the grand total.
		assertEquals(Arrays.asList(new Double[] {165.0, 145.0, 155.0, 465.0}), sums);
		assertEquals(Arrays.asList(new Double[] {165.0, 145.0, 155.0}), chartNumbers(xls));
	}
}
