/*
 * Builds spreadsheets in memory with GlobalWorksheet and Worksheet, writes them out, and checks
 * the bytes by reading them back with Apache POI. The read-back goes through POI's HSSF user
 * model, and for charts through the raw BIFF records. Each test makes its own GlobalWorksheet and
 * adds each Worksheet to it with addSheet before filling it. Label, formula, link, picture and
 * chart calls are also passed the workbook. chartSheet builds one picture-and-chart sheet that two
 * tests share. The swap tests write once, call swapOut on sheet 0, and require a second write to
 * produce exactly the same bytes.
 */
package jet.report.xls;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.record.chart.SeriesTextRecord;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.junit.jupiter.api.Test;

class WorksheetTest
{
	/**
	 * Writes the workbook to a byte array and parses those bytes with POI, so assertions see what
	 * was actually written rather than the objects in memory.
	 */
	static HSSFWorkbook reopen(GlobalWorksheet wb) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		return new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	void cellsLayoutAndLinkReadBackByPoi() throws IOException
	{
		GlobalWorksheet wb = new GlobalWorksheet();
		Worksheet ws = new Worksheet("Data");
		ws.setSheetName("Data");
		wb.addSheet(ws);
		ws.addLabel(new BLabel(0, 0, 15, "Fruit", "UTF-8"), wb);
		// Rows 1 and 2 carry the same non-ASCII text, so a string added twice must still read back
		// correctly in both cells.
		ws.addLabel(new BLabel(1, 0, 15, "Äpfel \u4e2d", "UTF-8"), wb);
		ws.addLabel(new BLabel(2, 0, 15, "Äpfel \u4e2d", "UTF-8"), wb);
		ws.addCell(new BNumber(1, 1, 15, 3.5));
		ws.addCell(new BNumber(2, 1, 15, 7));
		ws.addCell(new BNumber(2, 1, 15, -2)); // takes the place of the 7
		// Row 2 holds the label in column 0 and one number in column 1, so the replacing number
		// did not add a third entry to the row's cell list.
		assertEquals(2, ((List) ws.cellsByRow.get(new Integer(2))).size());
		// Width is given in the units POI reads back, 1/256 of a character: 20 * 256 = 5120.
		ws.setColumnWidth((short) 0, (short) (20 * 256));
		ws.setRowHeight(1, (short) 600);
		// Region(0, 0, 0, 1) comes back as A1:B1, which means rows 0 to 0 and columns 0 to 1.
		ws.addMergeRegion(new Region(0, 0, 0, 1));
		// Freezing at (0, 1) reads back as a horizontal split at 1 and no vertical split, so only
		// the first row stays fixed.
		ws.setFreezePane((short) 0, (short) 1);
		// The link cell at row 3, column 0 shows the text site and carries the given address as
		// its hyperlink.
		ws.addHyperLink(new HLink(3, 0, "site", "http://example.com/", "go there"), wb, null, null, false);
		ws.setPrintLandscape(true);

		HSSFWorkbook h = reopen(wb);
		HSSFSheet s = h.getSheet("Data");
		assertEquals("Fruit", s.getRow(0).getCell(0).getStringCellValue());
		assertEquals("Äpfel \u4e2d", s.getRow(1).getCell(0).getStringCellValue());
		assertEquals("Äpfel \u4e2d", s.getRow(2).getCell(0).getStringCellValue());
		assertEquals(3.5, s.getRow(1).getCell(1).getNumericCellValue());
		assertEquals(-2, s.getRow(2).getCell(1).getNumericCellValue());
		assertEquals(20 * 256, s.getColumnWidth(0));
		assertEquals(600, s.getRow(1).getHeight());
		assertEquals(1, s.getNumMergedRegions());
		assertEquals(CellRangeAddress.valueOf("A1:B1"), s.getMergedRegion(0));
		PaneInformation pane = s.getPaneInformation();
		assertTrue(pane.isFreezePane());
		assertEquals(1, pane.getHorizontalSplitPosition());
		assertEquals(0, pane.getVerticalSplitPosition());
		assertEquals("site", s.getRow(3).getCell(0).getStringCellValue());
		assertEquals("http://example.com/", s.getRow(3).getCell(0).getHyperlink().getAddress());
		assertTrue(s.getPrintSetup().getLandscape());
	}

	@Test
	void formulasCompileAndEvaluateInPoi() throws IOException
	{
		GlobalWorksheet wb = new GlobalWorksheet();
		Worksheet data = new Worksheet("Data");
		data.setSheetName("Data");
		wb.addSheet(data);
		Worksheet summary = new Worksheet("Summary");
		summary.setSheetName("Summary");
		wb.addSheet(summary);
		// Data!A1:A3 hold 1, 2 and 3, the inputs every formula below works on.
		for(int i = 0; i < 3; i++)
			data.addCell(new BNumber(i, 0, 15, i + 1));
		// addFormula returns its compile errors, and an empty buffer means the formula compiled.
		assertEquals("", data.addFormula(new Formula(3, 0, 15, 0, (short) 1, "SUM(A1:A3)"), wb).toString());
		summary.addFormula(new Formula(0, 0, 15, 0, (short) 1, "SUM(Data!A1:A3)*2"), wb);
		// sheet0 names the first sheet by position and is written as a reference to Data, as the
		// read-back formula shows.
		summary.addFormula(new Formula(1, 0, 15, 0, (short) 1, "COUNTA(sheet0!$A$1:A3)+0.5"), wb);
		// Evaluates to 18: 3^2 binds first, 2*9 = 18, 1+18 = 19, (1+2)/3 = 1, and 19-1 = 18.
		summary.addFormula(new Formula(3, 0, 15, 0, (short) 1, "1+2*3^2-(Data!A1+Data!A2)/3"), wb);
		// An unknown function fails to compile and its name appears in the error text. The cell
		// still reads back as the number 7 handed to this Formula.
		StringBuffer errors = summary.addFormula(new Formula(2, 0, 15, 7, (short) 1, "NOSUCH(A1)"), wb);
		assertTrue(errors.toString().indexOf("NOSUCH") >= 0);

		HSSFWorkbook h = reopen(wb);
		HSSFFormulaEvaluator eval = h.getCreationHelper().createFormulaEvaluator();
		assertEquals("SUM(A1:A3)", h.getSheet("Data").getRow(3).getCell(0).getCellFormula());
		HSSFSheet s = h.getSheet("Summary");
		assertEquals("SUM(Data!A1:A3)*2", s.getRow(0).getCell(0).getCellFormula());
		assertEquals("COUNTA(Data!$A$1:A3)+0.5", s.getRow(1).getCell(0).getCellFormula());
		// SUM of 1, 2, 3 gives 6, and the Summary sum doubled gives 12. COUNTA counts 3 filled
		// cells, plus 0.5 gives 3.5.
		assertEquals(6, eval.evaluate(h.getSheet("Data").getRow(3).getCell(0)).getNumberValue());
		assertEquals(12, eval.evaluate(s.getRow(0).getCell(0)).getNumberValue());
		assertEquals(3.5, eval.evaluate(s.getRow(1).getCell(0)).getNumberValue());
		assertEquals(7, s.getRow(2).getCell(0).getNumericCellValue());
		assertEquals(18, eval.evaluate(s.getRow(3).getCell(0)).getNumberValue());
	}

	/**
	 * Adds the sheet Chart to wb with a label, a frozen pane, a PNG picture and a ColumnInfo chart
	 * of two series. The sheet is returned so callers can add more to it.
	 */
	static Worksheet chartSheet(GlobalWorksheet wb) throws IOException
	{
		Worksheet ws = new Worksheet("Chart");
		ws.setSheetName("Chart");
		wb.addSheet(ws);
		ws.addLabel(new BLabel(0, 0, 15, "Sales", "UTF-8"), wb);
		ws.setFreezePane((short) 1, (short) 1);
		// A fixed seed gives the same PNG bytes on every run, which the swap comparison relies on.
		// The pixel noise keeps the image from compressing small.
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for(int i = 0; i < 64 * 64; i++)
			img.setRGB(i % 64, i / 64, random.nextInt());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		ChartLocInfo loc = new ChartLocInfo((short) 7, (short) 0, (short) 1, (short) 0, (short) 9, (short) 0, (short) 5, (short) 0);
		// The PNG bytes are stored in the workbook first, and the result of wb.addPicture ties
		// this sheet's picture to them.
		ws.addPicture(wb, "logo.png", new ImgInfo(loc, wb.addPicture(png.toByteArray()), 0xff0000, 1, (short) 0));
		ColumnInfo type = new ColumnInfo((short) 0, false, null, (short) 0);
		// Three categories and two series of three values each. chartAndPictureOpenInPoi expects
		// these six numbers back in series order.
		type.setCatName(new String[] {"Q1", "Q2", "Q3"});
		type.addSeries(new SeriesInfo("North", new double[] {1, 2, 3}, new boolean[3], null));
		type.addSeries(new SeriesInfo("South", new double[] {4, 5, 6}, new boolean[3], null));
		ChartAreaInfo area = new ChartAreaInfo(new LineFormatInfo(), new AreaFormatInfo());
		// The same area object serves as the chart area here and as the paper's area below.
		ChartInfo chart = new ChartInfo(0, 0, 0, 0, type, null, null, null, null, null, null, area, (short) 0, wb);
		ChartPaper2DInfo paper = new ChartPaper2DInfo();
		paper.setPaperArea(area);
		paper.setXAxis(new XAxisInfo());
		paper.setYAxis(new YAxisInfo());
		chart.setPaperInfo(paper);
		chart.setLegendInfo(new LegendInfo(0, 0, 0, 0, (byte) 3, (short) 31));
		chart.setChartLocInfo(new ChartLocInfo((short) 1, (short) 0, (short) 1, (short) 0, (short) 6, (short) 0, (short) 12, (short) 0));
		ws.addChart(chart, wb, "UTF-8");
		return ws;
	}

	@Test
	void chartAndPictureOpenInPoi() throws IOException
	{
		GlobalWorksheet wb = new GlobalWorksheet();
		chartSheet(wb);
		// Written by hand instead of through reopen, because the raw bytes are parsed a second
		// time below.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		HSSFWorkbook h = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("Sales", h.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		assertEquals(1, h.getAllPictures().size());
		// The stored image must come back at more than 8224 bytes, which the random-pixel PNG
		// exceeds.
		assertTrue(h.getAllPictures().get(0).getData().length > 8224);
		List shapes = h.getSheetAt(0).getDrawingPatriarch().getChildren();
		// The drawing holds two shapes, the picture first and then the chart. POI reports the
		// picture's index as 1.
		assertEquals(2, shapes.size());
		assertEquals(1, ((HSSFPicture) shapes.get(0)).getPictureIndex());

		// Parses the Workbook stream as raw records so the chart's own records can be inspected.
		List records = RecordFactory.createRecords(
				new POIFSFileSystem(new ByteArrayInputStream(out.toByteArray())).createDocumentInputStream("Workbook"));
		List series = new ArrayList();
		List values = new ArrayList();
		boolean inChart = false;
		for(int i = 0; i < records.size(); i++)
		{
			Object r = records.get(i);
			// Each BOF record opens a substream, so only records after a chart BOF and before the
			// next BOF count as chart content.
			if(r instanceof BOFRecord) inChart = ((BOFRecord) r).getType() == BOFRecord.TYPE_CHART;
			if(r instanceof SeriesTextRecord && inChart) series.add(((SeriesTextRecord) r).getText());
			if(r instanceof NumberRecord && inChart) values.add(Double.valueOf(((NumberRecord) r).getValue()));
		}
		// Besides the two series names, the chart carries one more series text of a single space.
		// The six values follow in series order: North 1 to 3, then South 4 to 6.
		assertEquals(Arrays.asList(new Object[] {"North", "South", " "}), series);
		assertEquals(Arrays.asList(new Object[] {1.0, 2.0, 3.0, 4.0, 5.0, 6.0}), values);
	}

	@Test
	void swappedSheetWritesTheSameBytes() throws IOException
	{
		// Adds a number, a formula, a merge, a column width and a link on top of the chart sheet,
		// so each of them is part of the swap comparison.
		GlobalWorksheet wb = new GlobalWorksheet();
		Worksheet ws = chartSheet(wb);
		ws.addCell(new BNumber(2, 0, 15, 42));
		ws.addFormula(new Formula(3, 0, 15, 0, (short) 1, "A3*2"), wb);
		// Region(4, 5, 0, 2) merges rows 4 to 5 across columns 0 to 2, in the same argument order
		// that gave A1:B1 above.
		ws.addMergeRegion(new Region(4, 5, 0, 2));
		ws.setColumnWidth((short) 2, (short) 3000);
		ws.addHyperLink(new HLink(6, 0, "site", "http://example.com/", "tip"), wb, null, null, false);
		ByteArrayOutputStream before = new ByteArrayOutputStream();
		wb.write(before);
		// Writing again after swapOut(0) must reproduce the earlier bytes exactly, so everything
		// the first sheet held has to survive the swap.
		wb.swapOut(0);
		ByteArrayOutputStream after = new ByteArrayOutputStream();
		wb.write(after);
		assertArrayEquals(before.toByteArray(), after.toByteArray());
	}

	/** A pie chart's label options and the sheet's own header outlive a swap. */
	@Test
	void swappedPieChartKeepsLabelsAndSheetHeader() throws IOException
	{
		GlobalWorksheet wb = new GlobalWorksheet();
		Worksheet ws = new Worksheet("Pie");
		wb.addSheet(ws);
		ws.setHeader("Sales by region");
		// The pie gets no axes: only its area goes on the paper, unlike the chart in chartSheet.
		PieInfo pie = new PieInfo((short) 0, false, null, (short) 0, (short) 0);
		pie.setShowValue(true);
		pie.setShowPercent(true);
		pie.setCatName(new String[] {"East", "West"});
		pie.addSeries(new SeriesInfo("Sales", new double[] {1, 3}, new boolean[2], null));
		ChartAreaInfo area = new ChartAreaInfo(new LineFormatInfo(), new AreaFormatInfo());
		ChartInfo chart = new ChartInfo(0, 0, 0, 0, pie, null, null, null, null, null, null, area, (short) 0, wb);
		ChartPaper2DInfo paper = new ChartPaper2DInfo();
		paper.setPaperArea(area);
		chart.setPaperInfo(paper);
		chart.setChartLocInfo(new ChartLocInfo((short) 1, (short) 0, (short) 1, (short) 0, (short) 6, (short) 0, (short) 12, (short) 0));
		ws.addChart(chart, wb, "UTF-8");
		ByteArrayOutputStream before = new ByteArrayOutputStream();
		wb.write(before);
		wb.swapOut(0);
		ByteArrayOutputStream after = new ByteArrayOutputStream();
		wb.write(after);
		assertArrayEquals(before.toByteArray(), after.toByteArray());
		// Beyond the byte comparison, POI reads the header text back from the swapped write as its
		// center section.
		assertEquals("Sales by region", new HSSFWorkbook(new ByteArrayInputStream(after.toByteArray()))
				.getSheetAt(0).getHeader().getCenter());
	}

	/** Texts go on in CONTINUE records, and with over a thousand texts EXTSST keeps to 128 buckets. */
	@Test
	void sharedStringsSplitOverContinueRecords() throws IOException
	{
		GlobalWorksheet wb = new GlobalWorksheet();
		wb.O = true;
		Worksheet ws = new Worksheet("Texts");
		wb.addSheet(ws);
		// The wide text is 250 characters from 0x4E00 to 0x4EF9, all above 0xFF.
		StringBuffer wide = new StringBuffer();
		for(int i = 0; i < 250; i++)
			wide.append((char) (0x4e00 + i));
		// Every hundredth label (i = 99, 199, ...) is the wide text plus its index, 90 of the
		// 9000. Appending the index makes every text distinct.
		for(int i = 0; i < 9000; i++)
			ws.addLabel(new BLabel(i, 0, 15, (i % 100 == 99) ? wide.toString() + i : "text " + i, "UTF-8"), wb);
		HSSFSheet s = reopen(wb).getSheetAt(0);
		// Every row is compared, so a text broken wrongly where it crosses into a new record shows
		// up as a mismatch.
		for(int i = 0; i < 9000; i++)
			assertEquals((i % 100 == 99) ? wide.toString() + i : "text " + i, s.getRow(i).getCell(0).getStringCellValue());
	}
}
