/*
 * Runs the sales report once through the JREngine bean, from a report set and catalog serialized
 * to disk, then exports its three pages to HTML with one HtmlParameter option changed at a time.
 * The output text is then searched for the markup each option must produce. run() builds and runs
 * the report before any test; every test shares the communicator and page count, and writes into
 * its own temporary directory through html() or export().
 */
package jet.export.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.datastream.Communicator;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableHeader;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineTestSupport;

/**
 * The options of HtmlParameter, each set through its setter, on the pages of the sales report run
 * through the engine bean: a page header (a text on yellow), a table of the sales in the report
 * header, the sales grouped by region with each region's sum, a chart of the sums and the page
 * number. Then the navigation bar's texts, and the page header in the table export.
 */
public class HtmlExportOptionsTest {

	static final String HEAD = "Sales by region";

	static Connection connection;

	static Communicator comm;

	/**
	 * The page count of the single run, used as the number of page files, anchors and grids to
	 * expect.
	 */
	static int pages;

	/**
	 * Static, so it lasts for the whole class and holds the serialized files the bean reads; dir
	 * is new for each test.
	 */
	@TempDir
	static File runDir;

	@TempDir
	File dir;

	@BeforeAll
	static void run() throws Exception {
		connection = EngineTestSupport.database(30);
		JetRptReport report = EngineTestSupport.report("SELECT REGION, NAME, AMOUNT FROM SALES");
		JetRptTextField head = new JetRptTextField();
		head.text.set(HEAD);
		head.backColor.set(Color.yellow);
		((JetRptPageHeaderPanel) HtmlExportTest.find(report, JetRptPageHeaderPanel.class)).add(head);
		JetRptNewTable table = EngineTestSupport.table(new String[] {"NAME", "AMOUNT"});
		JetRptTableHeader titles = (JetRptTableHeader) HtmlExportTest.find(table, JetRptTableHeader.class);
		// Scope "column" on each header cell is what the Section 508 export writes as scope="col".
		for (int i = 0; i < titles.getChildren().size(); i++) {
			((JetRptTableCell) titles.getChildren().get(i)).scope.set("column");
		}
		((JetRptReportHeaderPanel) HtmlExportTest.find(report, JetRptReportHeaderPanel.class)).add(table);
		// The report's parent is its report set; the universe goes into the .cat file and the set
		// into the .rst file, the pair the bean's constructor takes.
		JetRptReportSet set = (JetRptReportSet) report.getParent();
		File rst = new File(runDir, "sales.rst");
		File cat = new File(runDir, "sales.cat");
		write(set.getUniverse(), cat);
		write(set, rst);
		JREngine bean = new JREngine(rst.getPath(), cat.getPath());
		bean.setConnection(connection);
		bean.runReport();
		comm = bean.getCommunicator("SalesReport", null);
		comm.waitFinished();
		// Read after waitFinished, the count must be 3, which strings such as " 2 of 3" below rely
		// on.
		pages = comm.getPageNum();
		assertEquals(3, pages);
	}

	static void write(Object o, File f) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		out.writeObject(o);
		out.close();
	}

	@AfterAll
	static void close() throws Exception {
		connection.close();
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	/**
	 * Returns the paths the exporter wrote, which some checks search for CSS or image files.
	 */
	List export(HtmlParameter params) throws Exception {
		return new HtmlExporter(comm, params).exportToFile(new File(dir, "sales.html").getPath());
	}

	/** The single file the exporter writes with these options. */
	String html(HtmlParameter params) throws Exception {
		// Each call rewrites sales.html in this test's directory, so a test can export several
		// times and read each result in turn.
		export(params);
		return read("sales.html");
	}

	static boolean has(String html, String regex) {
		return Pattern.compile(regex).matcher(html).find();
	}

	/** The pages whose anchors the export holds, as "[1, 2]". */
	static String anchoredPages(String html) {
		StringBuffer b = new StringBuffer();
		// Collects N from every page_N anchor in document order, keeping repeats: anchors for
		// pages 1, 3 and 3 give "[1, 3, 3]".
		Matcher m = Pattern.compile("<a name=\"page_(\\d+)\">").matcher(html);
		while (m.find()) {
			b.append(b.length() == 0 ? "" : ", ").append(m.group(1));
		}
		return "[" + b + "]";
	}

	@Test
	public void linksPageNumbersAndTheirTextsCanBeLeftOutOrReplaced() throws Exception {
		HtmlParameter params = new HtmlParameter();
		// Without hyperlinks the navigation links vanish but the page-of-pages line stays.
		params.setHyperlink(false);
		String html = html(params);
		assertFalse(html.indexOf("title=\"Next\"") >= 0);
		assertTrue(html.indexOf("> 2 of 3</div>") >= 0);

		params = new HtmlParameter();
		params.setPageNumber(false);
		// Without page numbers the links stay and the pagenum block goes away.
		html = html(params);
		assertTrue(html.indexOf("title=\"Next\"") >= 0);
		assertFalse(html.indexOf("class=\"pagenum\"") >= 0);

		// with neither, the bar above each page shrinks to 1 pixel
		params.setHyperlink(false);
		// The same params still carry setPageNumber(false), so both options are off here.
		assertTrue(html(params).indexOf("class=\"pageFrame\" style=\"position:absolute; overflow:hidden; left:0px;top:1px;") >= 0);

		// Bundle entries replace the default link and page-count texts, with @CurrentPageNumber;
		// and @TotalPageNumber; filled in per page; texts with no entry, such as Previous, keep
		// their defaults.
		Properties nls = new Properties();
		nls.put("4000101", "Anfang");
		nls.put("4000107", "Seite @CurrentPageNumber; von @TotalPageNumber;");
		params = new HtmlParameter();
		params.setNLSProperties(nls);
		html = html(params);
		assertTrue(html.indexOf("<a href=\"#page_1\" title=\"Anfang\" accesskey=\"n\" >Anfang</a>") >= 0);
		assertTrue(html.indexOf("> Seite 2 von 3</div>") >= 0);
		assertTrue(html.indexOf("title=\"Previous\"") >= 0);
	}

	/** The last page's anchor comes twice: on the bars above and below it. */
	@Test
	public void aPageListOrRangeExportsThosePagesOnly() throws Exception {
		HtmlParameter params = new HtmlParameter();
		// A list picks single pages and a range picks a span; either way the pages outside it are
		// left out entirely.
		params.setExportPageNumberList(new int[] {1, 3});
		assertEquals("[1, 3, 3]", anchoredPages(html(params)));

		params = new HtmlParameter();
		params.setExportPageNumberRange(new int[][] {{2, 3}});
		String html = html(params);
		assertEquals("[2, 3, 3]", anchoredPages(html));
		// Page 1's own page number text must be missing, not only its anchor.
		assertFalse(html.indexOf(">Page 1</span>") >= 0);
		assertTrue(html.indexOf(">Page 2</span>") >= 0);
	}

	@Test
	public void stylesGoIntoEachFileInlineAndInRelativeSizes() throws Exception {
		HtmlParameter params = new HtmlParameter();
		// With several files and embedded CSS, no shared sales.css is written or listed, and each
		// page file carries its own style block holding the yellow rule.
		params.setIsExportToMultiFiles(true);
		params.setEmbededCSS(true);
		List files = export(params);
		assertFalse(files.contains(new File(dir, "sales.css").getPath()));
		for (int n = 1; n <= pages; n++) {
			String html = read("sales_" + n + ".html");
			assertFalse(html.indexOf("stylesheet") >= 0);
			assertTrue(html.substring(0, html.indexOf("</style>")).indexOf("{background-color:#FFFF00;}") >= 0, "page " + n);
		}

		// Start of the style of the page-header text's box, 96 by 24 pixels at the page's top
		// left; the yellow background must appear in it only when styles are written inline, once
		// per page.
		String head = "\" style=\"position:absolute; overflow:visible; left:0px;top:0px;width:96px;height:24px;";
		assertFalse(html(new HtmlParameter()).indexOf(head + "background-color:#FFFF00;") >= 0);
		params = new HtmlParameter();
		params.setWriteCSSInline(true);
		assertEquals(pages, HtmlExportTest.count(html(params), head + "background-color:#FFFF00;"));

		// 10 pt (13 px) against the 12 pt of a browser's own size
		params = new HtmlParameter();
		params.setAbsoluteFontSize(false);
		// 10 / 12 = 0.833…, so the relative size is written as 0.83 followed by more digits.
		assertTrue(has(html(params), "rt\\{font-family:sans-serif;color:#000000;font-size:0\\.83\\d*em;\\}"));
		// With browser type 3 on the same params, the rule is written in points instead of em.
		params.setBrowserType(3);
		assertTrue(html(params).indexOf("rt{font-family:sans-serif;color:#000000;font-size:12pt;}") >= 0);
	}

	@Test
	public void marginsResolutionAndOverflowChangeThePageLayout() throws Exception {
		// The page class names height by width in pixels, 1056 by 816; by default the content box
		// is 720 by 960 inside 48-pixel margins, since 48 + 720 + 48 = 816 and 48 + 960 + 48 =
		// 1056.
		String page = "class=\"page1056x816\" style=\"position:absolute; overflow:hidden; ";
		assertTrue(html(new HtmlParameter()).indexOf(page + "left:48px;top:48px;width:720px;height:960px;") >= 0);
		HtmlParameter params = new HtmlParameter();
		params.setNoMargin(true);
		// Without margins the box covers the whole page from 0,0.
		assertTrue(html(params).indexOf(page + "left:0px;top:0px;width:816px;height:1056px;") >= 0);

		params = new HtmlParameter();
		// Doubling the resolution doubles every pixel measure: page 2112 by 1632, margins 96,
		// width 1440, and the 10-point text becomes 26.7 pixels, written as 27.
		params.setResolution(192);
		String html = html(params);
		assertTrue(html.indexOf("class=\"page2112x1632\" style=\"position:absolute; overflow:hidden; left:96px;top:96px;width:1440px;") >= 0);
		assertTrue(html.indexOf("font-size:27px;") >= 0);

		params = new HtmlParameter();
		// Overflow type 1 turns the header text's span from visible to hidden overflow.
		params.setOverflowType(1);
		html = html(params);
		assertTrue(html.indexOf("overflow:hidden;\">" + HEAD + "</span>") >= 0);
		assertFalse(html.indexOf("overflow:visible;\">" + HEAD + "</span>") >= 0);
	}

	@Test
	public void chartImagesTakeTheTypeAddressOrMailReference() throws Exception {
		HtmlParameter params = new HtmlParameter();
		// Type 0 writes JPEG files named sales_N.jpg; the src is followed to the file, which must
		// be in the returned list and read by ImageIO as JPEG.
		params.setExportImageType(0);
		List files = export(params);
		Matcher img = Pattern.compile("src=\"(sales_\\d+\\.jpg)\"").matcher(read("sales.html"));
		assertTrue(img.find());
		assertTrue(files.contains(new File(dir, img.group(1)).getPath()));
		assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(new File(dir, img.group(1))))
			.next().getFormatName());
		// Type 4 gives .gif names; the next two checks, with no type set, find the PNG default.
		params.setExportImageType(4);
		assertTrue(has(html(params), "src=\"sales_\\d+\\.gif\""));

		params = new HtmlParameter();
		// A URI becomes the prefix of each image src, and mail mode replaces the path with a cid:
		// content reference.
		params.setURI("http://reports.example/img/");
		assertTrue(has(html(params), "src=\"http://reports.example/img/sales_\\d+\\.png\""));
		params.setForHtmlMail(true);
		assertTrue(has(html(params), "src=\"cid:sales_\\d+\\.png\\.mail@exporter\\.example\""));
	}

	@Test
	public void titleAndBodyOnlyShapeTheDocument() throws Exception {
		HtmlParameter params = new HtmlParameter();
		params.setTitle("Quarterly sales");
		assertTrue(html(params).indexOf("<title>Quarterly sales</title>") >= 0);

		params = new HtmlParameter();
		params.setOnlyExportHtmlBody(true);
		String html = html(params);
		// Body-only output starts with the positioned wrapper div and has no html, head or closing
		// body tag, yet still holds the page content.
		assertTrue(html.startsWith("<div style=\"position:relative;top:0;left:0;"));
		assertFalse(html.indexOf("<html") >= 0 || html.indexOf("<head>") >= 0 || html.indexOf("</body>") >= 0);
		assertTrue(html.indexOf(">" + HEAD + "</span>") >= 0);
	}

	@Test
	public void section508WritesTableHeadersWithScopesAndASkipLink() throws Exception {
		// Without the option, tables carry no header cells.
		assertFalse(html(new HtmlParameter()).indexOf("<th ") >= 0);
		HtmlParameter params = new HtmlParameter();
		params.setSect508Html(true);
		String html = html(params);
		// One header cell per table column, each with scope col and the column name inside nested
		// divs.
		assertEquals(2, HtmlExportTest.count(html, "<th "));
		assertTrue(has(html, "<th [^>]* scope=\"col\">(\\s*<div[^>]*>)+\\s*NAME<br/>"));
		assertTrue(has(html, "<th [^>]* scope=\"col\">(\\s*<div[^>]*>)+\\s*AMOUNT<br/>"));
		// Each page gets its own skip link and target, numbered by page so the ids stay distinct
		// within one file.
		for (int n = 1; n <= pages; n++) {
			assertTrue(html.indexOf("<a href=\"#mainContent" + n + "\" accesskey=\"s\" title=\"Skip navigation\">") >= 0);
			assertTrue(html.indexOf("<a id=\"mainContent" + n + "\" name=\"mainContent\"") >= 0);
		}
	}

	@Test
	public void navigationBarShowsThePageOfThePagesAndTheBundlesTexts() throws Exception {
		String html = html(new HtmlParameter());
		for (int n = 1; n <= pages; n++) {
			// The pagenum block is right-aligned over the full 816-pixel page width and reads " n
			// of 3".
			assertTrue(html.indexOf("class=\"pagenum\" style=\"text-align:right;position:absolute;top:0;width:816px;\"> "
				+ n + " of 3</div>") >= 0, "page " + n);
		}
		// Cuts out page 2's bar, from its anchor to its page count, so the links found there
		// belong to page 2 only.
		String page2 = html.substring(html.indexOf("<a name=\"page_2\">"), html.indexOf("> 2 of 3<"));
		assertTrue(page2.indexOf("<a href=\"#page_1\" title=\"First\" accesskey=\"n\" >First</a>") >= 0);
		assertTrue(page2.indexOf("<a href=\"#page_1\" title=\"Previous\">Previous</a>") >= 0);
		assertTrue(page2.indexOf("<a href=\"#page_3\" title=\"Next\">Next</a>") >= 0);
		assertTrue(page2.indexOf("<a href=\"#page_3\" title=\"Last\">Last</a>") >= 0);

		HtmlParameter params = new HtmlParameter();
		// With DHTML the first file is a frameset whose index and content frames carry these
		// titles.
		params.setDhtml(true);
		export(params);
		String frames = read("sales_1.html");
		assertTrue(frames.indexOf("name=\"index\" title=\"Contents\"") >= 0);
		assertTrue(frames.indexOf("name=\"content\" title=\"Report sales\"") >= 0);
	}

	@Test
	public void tableExporterShowsThePageHeaderOnEveryPageAtItsPlace() throws Exception {
		new HtmlTableExporter(comm, new HtmlParameter()).exportToFile(new File(dir, "sales.html").getPath());
		String html = read("sales.html");
		// The text before the first grid lands in grids[0], so there is one more piece than pages
		// and grids[n] is page n.
		String[] grids = html.split("<table class=\"ctable\"");
		assertEquals(pages + 1, grids.length);
		for (int n = 1; n <= pages; n++) {
			// the page's grid: a first row and a first column as wide as the half-inch margin
			// (48 px), then the page header's section with its text
			assertTrue(has(grids[n], "^[^>]*>\\s*<tr height=\"48\"[^>]*>\\s*<td width=\"48\" height=\"48\">\\s*</td>"
				+ "\\s*<td width=\"720\" height=\"48\">\\s*</td>\\s*<td width=\"48\" height=\"48\">\\s*</td>\\s*</tr>"
				+ "\\s*<tr height=\"\\d+\"[^>]*>\\s*<td width=\"48\" height=\"\\d+\">\\s*</td>\\s*<td width=\"720\"[^>]*>"
				+ "\\s*<table[^>]*>\\s*<tr>\\s*<td width=\"96\">\\s*</td>\\s*<td width=\"624\">\\s*</td>\\s*</tr>"
				+ "\\s*<tr>\\s*<td width=\"96\"[^>]*>\\s*<div[^>]*>" + HEAD + "</div>"), "page " + n);
			assertTrue(grids[n].indexOf(">Page " + n + "</div>") >= 0);
			// Exactly one evaluation notice per page grid.
			assertEquals(1, HtmlExportTest.count(grids[n], "class=\"evaluation00\""));
		}
	}
}
