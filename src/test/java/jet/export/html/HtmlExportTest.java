/*
 * Runs the sales report once, with added objects for escaping, drill-down, tables and a wide
 * chart, then exports it with HtmlExporter and HtmlTableExporter in several modes. The written
 * files are checked for every page, every sale and region sum, defined style classes, links
 * between pages and files, and TOC anchors. run() builds and runs the report before any test, and
 * the tests share comm while each writes to a fresh temporary directory. The page-level security
 * test puts an ACL on the shared communicator and removes it in finally, so later tests see none.
 */
package jet.export.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.bean.HtmlParameter;
import jet.datastream.TOCNode;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineTestSupport;
import jet.rptengine.JCommunicator;
import jet.security.PageACL;
import jet.util.TreeIterater;

/**
 * The HTML export jobs on the pages of a real run of the sales report: a title with markup and a
 * table of all sales in the report header, the sales grouped by region (the region drills down to
 * its sales), each region's sum and a horizontal table of its sales, a chart of the sums and the
 * page number.
 */
public class HtmlExportTest {

	/**
	 * The markup characters must come out escaped as &lt;, &gt; and &amp;.
	 */
	static final String TITLE = "Sales <by> region & item";

	static Connection connection;

	static JCommunicator comm;

	static int pages;

	@TempDir
	File dir;

	@BeforeAll
	static void run() throws Exception {
		connection = EngineTestSupport.database(30);
		JetRptReport report = EngineTestSupport.report("SELECT REGION, NAME, AMOUNT FROM SALES");
		JetRptReportHeaderPanel rh = (JetRptReportHeaderPanel) find(report, JetRptReportHeaderPanel.class);
		JetRptTextField title = new JetRptTextField();
		title.text.set(TITLE);
		rh.add(title);
		JetRptNewTable table = EngineTestSupport.table(new String[] {"NAME", "AMOUNT"});
		table.y.setUnitValue(1200);
		rh.add(table);
		// A horizontal table of names goes into the group footer; after it, the group header's
		// first field gets gotoDetail, which yields the per-region drill-down files, and the
		// detail's second field moves to x 9600.
		JetRptNewTable across = EngineTestSupport.table(new String[] {"NAME"});
		across.horizontal.set(true);
		across.y.setUnitValue(1200);
		((JetRptGroupFooterPanel) find(report, JetRptGroupFooterPanel.class)).add(across);
		((JetRptDBField) ((JetRptGroupHeaderPanel) find(report, JetRptGroupHeaderPanel.class))
			.getChildren().elementAt(0)).gotoDetail.set(true);
		((JetRptDBField) ((JetRptDetailPanel) find(report, JetRptDetailPanel.class)).getChildren()
			.elementAt(1)).x.setUnitValue(9600);
		JetRptChartPlatform chart = (JetRptChartPlatform) find(report, JetRptChartPlatform.class);
		// 14400 units wide gives a 288-pixel image at 50 units per pixel, as the first test
		// checks.
		chart.width.setUnitValue(14400);
		chart.height.setUnitValue(2400);
		comm = EngineTestSupport.run(report, connection);
		pages = comm.getPageNum();
		// More than one page is needed for the navigation, multi-file and per-page checks.
		assertTrue(pages > 1);
	}

	@AfterAll
	static void close() throws Exception {
		connection.close();
	}

	/**
	 * Returns the first object of the given class in TreeIterater's walk from root, or null if
	 * there is none; HtmlExportOptionsTest uses it too.
	 */
	static Object find(Object root, Class c) {
		TreeIterater it = new TreeIterater(root, false);
		for (Object o; (o = it.next()) != null;) {
			if (c.isInstance(o)) {
				return o;
			}
		}
		return null;
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	String path(String name) {
		return new File(dir, name).getPath();
	}

	/**
	 * Counts every occurrence, overlaps included, since each search restarts one character after
	 * the last hit: "aaa" holds "aa" twice.
	 */
	static int count(String s, String part) {
		int n = 0;
		for (int at = s.indexOf(part); at >= 0; at = s.indexOf(part, at + 1)) {
			n++;
		}
		return n;
	}

	/** The sales of a region (sale i is in region i % 3; -1 for all) with the regions' sums. */
	static void assertSales(String html, int region) {
		int[] sums = new int[3];
		for (int i = 1; i <= 30; i++) {
			boolean shown = region < 0 || i % 3 == region;
			assertEquals(shown, html.indexOf(">Item" + i + "</span>") >= 0, "Item" + i);
			sums[i % 3] += shown ? i : 0;
		}
		for (int r = 0; r < 3; r++) {
			assertEquals(sums[r] > 0, html.indexOf(">" + sums[r] + "</span>") >= 0, "sum " + sums[r]);
		}
	}

	/** Every text style class the markup uses is defined in the CSS. */
	static void assertStylesDefined(String html, String css) {
		// At least one c<digits>rt class is required; the do-while checks that first match before
		// looking for more.
		Matcher m = Pattern.compile("class=\"(c\\d+rt)\"").matcher(html);
		assertTrue(m.find());
		do {
			assertTrue(css.indexOf("." + m.group(1) + "{") >= 0, m.group(1));
		} while (m.find());
	}

	@Test
	public void oneFileHoldsEveryPageWithItsFieldsStylesChartAndNotice() throws Exception {
		List files = new HtmlExporter(comm, new HtmlParameter()).exportToFile(path("sales.html"));
		String html = read("sales.html");
		for (int n = 1; n <= pages; n++) {
			assertTrue(html.indexOf("<a name=\"page_" + n + "\">") >= 0, "page " + n);
			assertTrue(html.indexOf(">Page " + n + "</span>") >= 0, "page number " + n);
		}
		// The evaluation notice appears once per page.
		assertEquals(pages, count(html, "class=\"evaluation00\""));
		assertSales(html, -1);
		assertTrue(html.indexOf(">Sales &lt;by&gt; region &amp; item</span>") >= 0);
		// the amount of a sale stands 9600 units (192 pixels) right of its name
		assertTrue(Pattern.compile("left:192px;top:0px;width:96px;height:24px;[^>]*>\\s*<span[^>]*>30\\.00</span>")
			.matcher(html).find());
		assertStylesDefined(html, html.substring(0, html.indexOf("</style>")));
		Matcher img = Pattern.compile("src=\"([^\"]+\\.png)\"[^>]*usemap=\"#").matcher(html);
		assertTrue(img.find());
		assertEquals(288, ImageIO.read(new File(dir, img.group(1))).getWidth());
		// Three map areas, matching the three region sums.
		assertEquals(3, count(html, "<area "));
		// The HTML file and the chart image are the only files written.
		assertEquals(2, files.size());
		assertTrue(files.contains(path("sales.html")) && files.contains(path(img.group(1))));
	}

	@Test
	public void multipleFilesHoldAPageEachLinkedToTheOthers() throws Exception {
		HtmlParameter params = new HtmlParameter();
		params.setIsExportToMultiFiles(true);
		List files = new HtmlExporter(comm, params).exportToFile(path("sales.html"));
		assertTrue(files.contains(path("sales.css")));
		String css = read("sales.css");
		StringBuffer all = new StringBuffer();
		for (int n = 1; n <= pages; n++) {
			assertTrue(files.contains(path("sales_" + n + ".html")));
			String html = read("sales_" + n + ".html");
			all.append(html);
			assertEquals(1, count(html, "class=\"evaluation00\""));
			// Every page file links the shared sales.css, and each class it uses must be defined
			// there.
			assertTrue(html.indexOf("href=\"sales.css\"") >= 0);
			assertStylesDefined(html, css);
			// Previous links exist on all but the first page and Next links on all but the last.
			assertEquals(n > 1, html.indexOf("href=\"sales_" + (n - 1) + ".html\" title=\"Previous\"") >= 0);
			assertEquals(n < pages, html.indexOf("href=\"sales_" + (n + 1) + ".html\" title=\"Next\"") >= 0);
		}
		assertSales(all.toString(), -1);
	}

	@Test
	public void dhtmlHasAFramesetAndATocLinkingItsNodesToTheirPages() throws Exception {
		HtmlParameter params = new HtmlParameter();
		params.setDhtml(true);
		new HtmlExporter(comm, params).exportToFile(path("sales.html"));
		String frames = read("sales_1.html");
		// The frameset goes to sales_1.html, with the TOC in sales_11.html and the content in
		// sales_12.html.
		assertTrue(frames.indexOf("<frame src=\"sales_11.html\" name=\"index\"") >= 0);
		assertTrue(frames.indexOf("<frame src=\"sales_12.html\" name=\"content\"") >= 0);
		String toc = read("sales_11.html");
		String content = read("sales_12.html");
		TOCNode root = comm.getDSTOC().getTOCNode();
		for (int i = 0; i < root.getNodeCount(); i++) {
			TOCNode node = root.getNode(i);
			// Each top-level TOC node needs a link into the content frame whose anchor name is a,
			// the node's page and an underscore, and the content must hold that anchor.
			Matcher m = Pattern.compile("href=\"sales_12\\.html#(a(\\d+)_[^\"]+)\" target=\"content\" title=\""
				+ node.getNodeDisplayValue() + "\"").matcher(toc);
			assertTrue(m.find(), node.getNodeDisplayValue());
			assertEquals(node.getPage(), Integer.parseInt(m.group(2)));
			assertTrue(content.indexOf("<a name=\"" + m.group(1) + "\">") >= 0, m.group(1));
		}
		// No font size in the TOC may be written as zero.
		assertFalse(Pattern.compile("font-size:0(\\.0em|px)").matcher(toc).find());
	}

	@Test
	public void drillDownFilesShowTheSalesOfTheRegionLinkedFromIt() throws Exception {
		HtmlParameter params = new HtmlParameter();
		params.setIsIncludeDrillDownFile(true);
		List files = new HtmlExporter(comm, params).exportToFile(path("sales.html"));
		String html = read("sales.html");
		for (int region = 0; region < 3; region++) {
			// Each drill-down file is named sales_ followed by the region's name.
			String name = "sales_" + EngineTestSupport.REGIONS[region];
			assertTrue(files.contains(path(name + ".html")));
			// The main file anchors each region and links to its drill-down file, which links back
			// to that anchor.
			assertTrue(html.indexOf("<a name=\"" + name + "\">&nbsp</a><a href=\"" + name + ".html\"") >= 0);
			String drill = read(name + ".html");
			assertTrue(drill.indexOf("href=\"sales.html#" + name + "\"") >= 0);
			assertSales(drill, region);
			assertEquals(1, count(drill, "class=\"evaluation00\""));
		}
	}

	@Test
	public void bodyAndStylesGoToTheirStreams() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ByteArrayOutputStream css = new ByteArrayOutputStream();
		// The body goes to one stream and the styles to the other; the third argument is the
		// directory for written files, and the returned list names them.
		List files = new HtmlExporter(comm, new HtmlParameter()).exportHtmlBodyToStream(body, css, dir.getPath());
		String html = body.toString("UTF-8");
		assertFalse(html.indexOf("<html") >= 0);
		assertEquals(pages, count(html, "class=\"evaluation00\""));
		assertSales(html, -1);
		assertStylesDefined(html, css.toString("UTF-8"));
		assertEquals(1, files.size());
		assertTrue(new File((String) files.get(0)).isFile());
	}

	@Test
	public void pageLevelSecurityResultIndexesItsPagesAndAccessTable() throws Exception {
		PageACL acl = new PageACL();
		// Group "managers" may see pages 1 and 2; the ACL is removed in finally because comm is
		// shared with the other tests.
		acl.getPLSTable().put("managers", new int[] {1, 2});
		comm.setPageACL(acl);
		try {
			List files = new HtmlExporter(comm, new HtmlParameter()).exportToPlsReslut(path("sales.html"));
			assertTrue(files.contains(path("interimResult_1.tmp")));
		} finally {
			comm.setPageACL(null);
		}
		// The interim file starts with a fixed long, a flag and an int, then a long pointing to an
		// index of named offsets.
		RandomAccessFile in = new RandomAccessFile(new File(dir, "interimResult_1.tmp"), "r");
		assertEquals(131857L, in.readLong());
		in.readBoolean();
		assertEquals(1, in.readInt());
		in.seek(in.readLong());
		Map offsets = new HashMap();
		// The index is a count followed by that many pairs of a name and a long offset.
		for (int n = in.readInt(); n > 0; n--) {
			offsets.put(in.readUTF(), new Long(in.readLong()));
		}
		assertEquals(new Long(pages), offsets.get("total"));
		for (int n = 1; n <= pages; n++) {
			// Page n's bytes run from pg_n to pg_(n+1), so the index must also hold an end offset
			// one past the last page.
			long from = ((Long) offsets.get("pg_" + n)).longValue();
			byte[] page = new byte[(int) (((Long) offsets.get("pg_" + (n + 1))).longValue() - from)];
			in.seek(from);
			in.readFully(page);
			String text = new String(page, "UTF-8");
			assertTrue(text.indexOf(">Page " + n + "</span>") >= 0);
			assertEquals(1, count(text, "class=\"evaluation00\""));
		}
		// idx_at points to the access table: one group, its name, its page count and the pages 1
		// and 2.
		in.seek(((Long) offsets.get("idx_at")).longValue());
		assertEquals(1, in.readInt());
		assertEquals("managers", in.readUTF());
		assertEquals(2, in.readInt());
		assertEquals(1, in.readInt());
		assertEquals(2, in.readInt());
		in.close();
	}

	@Test
	public void tableExporterWritesPagesAsGridsOfTheFieldsTexts() throws Exception {
		List files = new HtmlTableExporter(comm, new HtmlParameter()).exportToFile(path("sales.html"));
		String html = read("sales.html");
		assertTrue(files.contains(path("sales.html")));
		for (int n = 1; n <= pages; n++) {
			// Each page number sits in a grid cell's div.
			assertTrue(Pattern.compile("<td[^>]*>\\s*<div[^>]*>Page " + n + "</div>").matcher(html).find());
		}
		assertEquals(pages, count(html, "class=\"evaluation00\""));
		assertTrue(Pattern.compile("<td[^>]*>\\s*<div[^>]*>Sales &lt;by&gt; region &amp; item</div>").matcher(html).find());
		// The class of Item29's div is captured to look up its style rule.
		Matcher item = Pattern.compile("<td[^>]*>\\s*<div class=\"(c\\d+)\"[^>]*>Item29</div>").matcher(html);
		assertTrue(item.find());
		// in pixels: the grid's containers have a font size of 0
		assertTrue(html.indexOf("." + item.group(1) + "{font-family:sans-serif;color:#000000;font-size:13px;}") >= 0);
	}

	@Test
	public void tableExporterWritesAFilePerPageInMultiFileMode() throws Exception {
		HtmlParameter params = new HtmlParameter();
		params.setIsExportToMultiFiles(true);
		List files = new HtmlTableExporter(comm, params).exportToFile(path("sales.html"));
		for (int n = 1; n <= pages; n++) {
			assertTrue(files.contains(path("sales_" + n + ".html")));
			String html = read("sales_" + n + ".html");
			assertTrue(Pattern.compile("<td[^>]*>\\s*<div[^>]*>Page " + n + "</div>").matcher(html).find());
			// Next link on all but the last page.
			assertEquals(n < pages, html.indexOf("href=\"sales_" + (n + 1) + ".html\"") >= 0);
		}
		// The shared stylesheet holds the grid table's rule.
		assertTrue(read("sales.css").indexOf(".ctable{") >= 0);
	}

	@Test
	public void htmlTablesParameterDrawsTheTableObjectAsATable() throws Exception {
		HtmlParameter params = new HtmlParameter();
		params.setUseHtmlTable(true);
		new HtmlExporter(comm, params).exportToFile(path("sales.html"));
		String html = read("sales.html");
		// Non-greedy with DOTALL, this matches the first table in the file, from its opening tag
		// to its first closing tag: the report header's table of all sales.
		Matcher table = Pattern.compile("<table .*?</table>", Pattern.DOTALL).matcher(html);
		assertTrue(table.find());
		String t = table.group();
		assertTrue(Pattern.compile("<th [^>]*>(\\s*<div[^>]*>)+\\s*<span[^>]*>NAME</span>").matcher(t).find());
		// 31 rows: the header row and the 30 sales.
		assertEquals(31, count(t, "<tr "));
		assertTrue(t.indexOf(">Item30</span>") >= 0);
		// the horizontal tables go through the table exporter
		for (int i = 1; i <= 30; i++) {
			assertTrue(Pattern.compile("<td [^>]*>\\s*<div class=\"c\\d+\" style=\" margin-left:0px;margin-top:0px;\">Item"
				+ i + "</div>").matcher(html).find(), "Item" + i);
		}
	}
}
