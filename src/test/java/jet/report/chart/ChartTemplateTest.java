/*
 * Builds a report whose footer holds a chart of AMOUNT by REGION, runs it through JREngine against
 * a fresh H2 memory database, and checks the result three ways: the pixels of the PNG the HTML
 * export writes, the chart records POI reads back from the .xls export, and the applet properties
 * and parameters of the chart object in the run. run builds and runs everything and must come
 * first. chartOf, image and chartRecords each take its Communicator, and runs, pixels, bodies and
 * the assert helpers then work on what those return. Every run writes to the same temporary
 * folder, so a later run replaces the earlier files.
 */
package jet.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.record.chart.SeriesTextRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import chart.ChartPropertyValues;
import chart.data.ChartTypeInfo;
import chart.util.ChartRenderTools;

import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.export.excel.v7x.xlsAffix.ExcelExporter;
import jet.export.html.HtmlExporter;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptSection;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;

/**
 * Charts made the plain way (a JetRptChartPlatform with its properties set, no parts added) of the
 * sales by region (East 30, North 10, West 20), run through JREngine on H2 and exported to HTML and
 * .xls. A chart is 384 x 192 pixels; its paper, where the data is drawn, the left 288.
 */
class ChartTemplateTest {
	/**
	 * East 10+20, North 10 and West 5+15, in category order, as the rows inserted in run add up.
	 */
	static final List SUMS = Arrays.asList(new Double[] {30.0, 10.0, 20.0});

	/**
	 * Pixel scans stop at this x, so nothing right of the paper is counted.
	 */
	static final int PAPER = 288;

	/** Excel chart records: the kinds, the axis. */
	static final int BAR = 0x1017, LINE = 0x1018, PIE = 0x1019, AXIS = 0x101d;

	/**
	 * Gives every run its own database name, since with DB_CLOSE_DELAY=-1 an H2 memory database
	 * outlives its connections and a reused name would already hold a SALES table.
	 */
	static int count;

	@TempDir
	File dir;

	/** The chart in the report footer of a report grouped by region, run by the bean. */
	Communicator run(JetRptChartPlatform chart) throws Exception {
		String url = "jdbc:h2:mem:chart" + (count++) + ";DB_CLOSE_DELAY=-1";
		Connection c = DriverManager.getConnection(url, "sa", "");
		c.createStatement().execute("CREATE TABLE SALES(REGION VARCHAR(10), AMOUNT INT)");
		PreparedStatement ps = c.prepareStatement("INSERT INTO SALES VALUES(?, ?)");
		String[] regions = {"East", "East", "North", "West", "West"};
		int[] amounts = {10, 20, 10, 5, 15};
		for (int i = 0; i < regions.length; i++) {
			ps.setString(1, regions[i]);
			ps.setInt(2, amounts[i]);
			ps.executeUpdate();
		}
		// The catalog names the database Sales and its query AllSales, and the data set below
		// reaches them only by these names.
		JetUUniverse u = new JetUUniverse();
		JetUDatabase db = new JetUDatabase();
		db.name.set("Sales");
		db.url.set(url);
		db.driver.set("org.h2.Driver");
		db.user.set("sa");
		u.add(db);
		JetUQuery q = new JetUQuery();
		q.name.set("AllSales");
		q.sql.set("SELECT REGION, AMOUNT FROM SALES");
		db.add(q);
		JetRptReportSet set = new JetRptReportSet();
		JetRptDataSet ds = new JetRptDataSet();
		ds.dataSourceName.set("Sales");
		ds.queryName.set("AllSales");
		set.add(ds);
		JetRptReport report = new JetRptReport();
		report.setInstName("Chart");
		set.add(report);
		JetRptPagePanel page = new JetRptPagePanel();
		report.add(page);
		JetRptReportBody body = new JetRptReportBody();
		body.dataSet.set(ds);
		page.add(body);
		JetRptGroupPanel group = new JetRptGroupPanel();
		group.groupBy.set("REGION");
		group.add(section(new JetRptGroupHeaderPanel(), 480));
		JetRptSection detail = section(new JetRptDetailPanel(), 480);
		JetRptDBField amount = new JetRptDBField();
		amount.columnName.set("AMOUNT");
		detail.add(amount);
		group.add(detail);
		group.add(section(new JetRptGroupFooterPanel(), 480));
		body.add(group);
		chart.category.set("REGION");
		chart.valueColumn.set("AMOUNT");
		// 19200 by 9600 units for 384 by 192 pixels is 50 units a pixel.
		chart.width.setUnitValue(19200);
		chart.height.setUnitValue(9600);
		JetRptSection footer = section(new JetRptReportFooterPanel(), 9600);
		footer.add(chart);
		body.add(footer);
		// JREngine loads the catalog and the report set from files, so both are serialized first.
		File cat = new File(dir, "chart.cat"), rst = new File(dir, "chart.rst");
		write(u, cat);
		write(set, rst);
		JREngine engine = new JREngine(rst.getPath(), cat.getPath());
		engine.runReport();
		// Closing the test's connection keeps the data, because DB_CLOSE_DELAY=-1 holds the
		// database for as long as the JVM runs.
		c.close();
		Communicator comm = engine.getCommunicator("Chart", null);
		// Blocks until the engine has finished the report, so every page exists before the helpers
		// read it.
		comm.waitFinished();
		return comm;
	}

	static JetRptSection section(JetRptSection s, int height) {
		s.height.setUnitValue(height);
		return s;
	}

	static void write(Object o, File f) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		out.writeObject(o);
		out.close();
	}

	static DSChartPlatform chartOf(Communicator comm) throws Exception {
		// Looks only at the page numbered getPageNum, the last one, where the report footer falls,
		// and returns the first section child that is a chart, or null.
		DSPage page = comm.getPage(comm.getPageNum());
		for (int i = 0; i < page.getChildren().size(); i++) {
			if (page.getChildren().get(i) instanceof DSSection) {
				DSSection s = (DSSection) page.getChildren().get(i);
				if (s.getChildren().size() > 0 && s.getChildren().get(0) instanceof DSChartPlatform)
					return (DSChartPlatform) s.getChildren().get(0);
			}
		}
		return null;
	}

	/** The records of the chart in the run's .xls export. */
	List chartRecords(Communicator comm) throws Exception {
		File xls = new File(dir, "chart.xls");
		new ExcelExporter(comm).exportToFile(xls.getPath());
		List records = RecordFactory.createRecords(new POIFSFileSystem(
			new ByteArrayInputStream(Files.readAllBytes(xls.toPath()))).createDocumentInputStream("Workbook"));
		List chart = new ArrayList();
		boolean in = false;
		// Each BOF turns collecting on if it opens a chart substream and off otherwise, so the
		// chart's own BOF is kept, along with every record up to the next non-chart BOF.
		for (int i = 0; i < records.size(); i++) {
			Object r = records.get(i);
			if (r instanceof BOFRecord)
				in = ((BOFRecord) r).getType() == BOFRecord.TYPE_CHART;
			if (in)
				chart.add(r);
		}
		return chart;
	}

	/** The bodies of the records of the id. */
	static List bodies(List records, int sid) {
		List found = new ArrayList();
		for (int i = 0; i < records.size(); i++) {
			Record r = (Record) records.get(i);
			if (r.getSid() == sid) {
				// serialize gives the whole record, whose first 4 bytes are the BIFF record id and
				// length, so the copy keeps only the body.
				byte[] b = r.serialize();
				found.add(Arrays.copyOfRange(b, 4, b.length));
			}
		}
		return found;
	}

	/** Its one series is named after the value column and holds the sums. */
	static void assertSeries(List records) {
		List numbers = new ArrayList();
		String name = null;
		// Only the first series text counts as the name, but every number record counts, so an
		// extra value or a different order fails the list compare.
		for (int i = 0; i < records.size(); i++) {
			Object r = records.get(i);
			if (r instanceof NumberRecord)
				numbers.add(Double.valueOf(((NumberRecord) r).getValue()));
			if (r instanceof SeriesTextRecord && name == null)
				name = ((SeriesTextRecord) r).getText();
		}
		assertEquals("AMOUNT", name);
		assertEquals(SUMS, numbers);
	}

	/** The chart image of the run's HTML export. */
	BufferedImage image(Communicator comm) throws Exception {
		// The export returns the paths of the files it wrote; the chart is the first PNG among
		// them, and the result is null if there is none.
		List files = new HtmlExporter(comm, new HtmlParameter()).exportToFile(new File(dir, "chart.html").getPath());
		for (int i = 0; i < files.size(); i++) {
			if (((String) files.get(i)).endsWith(".png"))
				return ImageIO.read(new File((String) files.get(i)));
		}
		return null;
	}

	static int rgb(int i) {
		// Setting the alpha byte to 0xff makes the value equal what getRGB returns for an opaque
		// pixel of that color.
		return 0xff000000 | ChartPropertyValues.DEFAULTCOLORS[i];
	}

	/**
	 * The lengths of the runs of the color on the paper: the most pixels in one column (or row,
	 * across) of each run of columns (rows) holding it.
	 */
	static List runs(BufferedImage img, int color, boolean across) {
		List runs = new ArrayList();
		int best = 0;
		int n = across ? img.getHeight() : PAPER;
		// a runs one past the last line, so that final pass finds h at 0 and saves a run that
		// reaches the edge; for example, columns holding 5, 7 and 6 pixels followed by none give
		// one run of 7.
		for (int a = 0; a <= n; a++) {
			int h = 0;
			// Across scans rows (a is y) over the paper's width; otherwise it scans columns (a is
			// x) over the whole height.
			for (int b = 0; a < n && b < (across ? PAPER : img.getHeight()); b++) {
				if (img.getRGB(across ? b : a, across ? a : b) == color)
					h++;
			}
			if (h > 0) {
				best = Math.max(best, h);
			} else if (best > 0) {
				runs.add(new Integer(best));
				best = 0;
			}
		}
		return runs;
	}

	/** Runs of lengths 3, 1 and 2 times a unit, as the sums. */
	static void assertSized(List runs) {
		assertEquals(3, runs.size(), runs.toString());
		// The middle run, North's 10, is the unit; East's run must be within 3 pixels of 3 units
		// and West's within 3 pixels of 2, so a unit of 40 allows 117 to 123 and 77 to 83.
		int unit = ((Integer) runs.get(1)).intValue();
		assertEquals(3 * unit, ((Integer) runs.get(0)).intValue(), 3, runs.toString());
		assertEquals(2 * unit, ((Integer) runs.get(2)).intValue(), 3, runs.toString());
	}

	static int pixels(BufferedImage img, int color) {
		int n = 0;
		for (int x = 0; x < PAPER; x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				if (img.getRGB(x, y) == color)
					n++;
			}
		}
		return n;
	}

	@Test
	void chartTypeAsksForBarsLinesOrAPie() throws Exception {
		// Indexes into the first row of BUILTINTYPES; each one is a separate report run on a new
		// database, and the branches read 1 as bars, 2 as a line and 4 as a pie.
		int[] kinds = {1, 2, 4};
		for (int k = 0; k < kinds.length; k++) {
			JetRptChartPlatform chart = new JetRptChartPlatform();
			chart.chartType.set(ChartTypeInfo.BUILTINTYPES[0][kinds[k]]);
			Communicator comm = run(chart);
			BufferedImage img = image(comm);
			List records = chartRecords(comm);
			assertSeries(records);
			// Horizontal bars lie along x, so their lengths are measured across rows, one run per
			// bar.
			if (kinds[k] == 1) {
				// bars: across, as long as the sums
				assertSized(runs(img, rgb(0), true));
				List bars = bodies(records, BAR);
				assertEquals(1, bars.size());
				assertEquals(1, ((byte[]) bars.get(0))[4] & 1); // horizontal
			} else if (kinds[k] == 2) {
				// a line through the points: one run of few pixels a column
				List runs = runs(img, rgb(0), false);
				// The line must form one unbroken band of columns, under 20 pixels tall in any
				// column, and the chart must hold a line record and no bar record.
				assertEquals(1, runs.size(), runs.toString());
				assertTrue(((Integer) runs.get(0)).intValue() < 20, runs.toString());
				assertEquals(1, bodies(records, LINE).size());
				assertEquals(0, bodies(records, BAR).size());
			} else {
				// slices of a color each, as large as the sums
				int unit = pixels(img, rgb(1));
				// North's slice (color 1) is the unit area; East's slice (color 0) must be 3 units
				// and West's (color 2) 2 units, each within 0.2.
				assertEquals(3.0, pixels(img, rgb(0)) / (double) unit, 0.2);
				assertEquals(2.0, pixels(img, rgb(2)) / (double) unit, 0.2);
				assertEquals(1, bodies(records, PIE).size());
				assertEquals(0, bodies(records, BAR).size());
			}
		}
	}

	@Test
	void columnChartWithoutPaperExportsWithItsAxes() throws Exception {
		JetRptChartPlatform chart = new JetRptChartPlatform();
		chart.categoryFilter.add("4Text:East->Eastern");
		Communicator comm = run(chart);
		// Upright columns are measured column by column, taking the tallest column of each bar as
		// its length.
		assertSized(runs(image(comm), rgb(0), false));
		List records = chartRecords(comm);
		assertSeries(records);
		List bars = bodies(records, BAR);
		assertEquals(1, bars.size());
		assertEquals(0, ((byte[]) bars.get(0))[4] & 1); // upright
		List axes = bodies(records, AXIS);
		assertEquals(2, axes.size());
		assertEquals(0, ((byte[]) axes.get(0))[0]); // categories
		assertEquals(1, ((byte[]) axes.get(1))[0]); // values
		String category = null;
		// The first label record in the chart substream is taken as the first category's name.
		for (int i = 0; i < records.size() && category == null; i++) {
			if (records.get(i) instanceof LabelRecord)
				category = ((LabelRecord) records.get(i)).getValue();
		}
		assertEquals("Eastern", category); // East, renamed by the category filter
	}

	@Test
	void appletPropertiesHoldTheChartAndPaperSettings() throws Exception {
		JetRptChartPlatform chart = new JetRptChartPlatform();
		chart.isBVData.set(true);
		chart.swapGroup.set(true);
		// A paper part with the X axis hidden, so the paper's own settings reach the properties as
		// a map under paperKey.
		JetRptChartPaper paper = new JetRptChartPaper();
		paper.showAxisX.set(false);
		chart.add(paper);
		Communicator comm = run(chart);
		DSChartPlatform result = chartOf(comm);
		assertTrue(result.isSwapGroup());
		Map props = result.getAppletProperties();
		assertEquals(Arrays.asList(new String[] {"AMOUNT"}), props.get("ValueName"));
		assertEquals(Arrays.asList(new String[] {"East", "North", "West"}), props.get(ChartRenderTools.CategoryKey));
		// The values are nested lists, and the first list's first element holds the sums for East,
		// North and West.
		assertEquals(SUMS, ((List) ((List) props.get(ChartRenderTools.ValueKey)).get(0)).get(0));
		assertEquals(Boolean.TRUE, props.get("SwapGroup"));
		assertEquals(chart.chartType.get(), props.get("ChartType"));
		assertEquals(Boolean.FALSE, ((Map) props.get(ChartRenderTools.paperKey)).get("ShowAxisX"));
		// A second run with the pie type shows that ChartType follows the template's chart type.
		JetRptChartPlatform pie = new JetRptChartPlatform();
		pie.chartType.set(ChartTypeInfo.BUILTINTYPES[0][4]);
		assertEquals(pie.chartType.get(), chartOf(run(pie)).getAppletProperties().get("ChartType"));
		HtmlParameter applet = new HtmlParameter();
		applet.setExportAppletChart(true);
		// With applet export on, the first file the HTML export returns is read as the page text.
		String html = new String(Files.readAllBytes(new File((String) new HtmlExporter(comm, applet)
			.exportToFile(new File(dir, "applet.html").getPath()).get(0)).toPath()));
		assertTrue(html.contains("<param name=\"ValueName\" value=\"[AMOUNT]\" />"), html);
		assertTrue(html.contains("<param name=\"SwapGroup\" value=\"true\" />"), html);
		assertTrue(html.contains("<param name=\"ChartType\" value=\"" + chart.chartType.get() + "\" />"), html);
		// The Paper parameter holds the paper map's text, braces included, with ShowAxisX=false
		// inside, and no PNG is referred to when the chart goes out as an applet.
		assertTrue(html.matches("(?s).*<param name=\"Paper\" value=\"\\{[^\"]*ShowAxisX=false.*"), html);
		assertTrue(!html.contains(".png"), html);
	}
}
