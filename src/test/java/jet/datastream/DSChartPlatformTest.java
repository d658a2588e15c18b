/*
 * Checks DSChartPlatform end to end. Properties are written and read back, with propLength and
 * getDataLength matching the bytes, and a hand-built older stream is read through the older
 * loaders. It also checks painted column heights proportional to the values, drilldown map areas
 * lying on the painted columns, a scrolled category range taken from LayoutRunTimeInfo, and clones
 * that share no state. Each chart comes from chart(), which puts it on a page of a DataStream
 * whose Communicator is a dynamic proxy answering a few calls; painted output is measured by
 * counting pixels of each series' default color in a 400 x 300 image.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.rptengine.LayoutRunTimeInfo;
import jet.util.VersionControlable;

import org.junit.jupiter.api.Test;

public class DSChartPlatformTest {

	/**
	 * Resolution the proxy reports; chart() also uses it to turn the 400 x 300 pixel size into
	 * units.
	 */
	private static final int RES = 96;

	/** Input of a page stream in the given format version. */
	static class VersionedInput extends DataInputStream implements VersionControlable {

		/**
		 * Reported to readProperties through VersionControlable. The round trip passes 0, and the
		 * old-format test passes a value under which the chart is expected to pick its older
		 * loaders.
		 */
		private int version;

		VersionedInput(byte[] bytes, int version) {
			super(new ByteArrayInputStream(bytes));
			this.version = version;
		}

		public int getVersion() {
			return version;
		}
	}

	/** A run's communicator with one report header and the given layout facts. */
	static Communicator communicator(final LayoutRunTimeInfo layout) {
		// One header object is built per communicator and returned by every getHeaderInfo call.
		final ReportHeaderInfo header = new ReportHeaderInfo();
		header.background = Color.white;
		// Only the five methods tested by name get answers. Every other call returns null, which
		// Proxy turns into a NullPointerException for a method with a primitive result.
		return (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
			new Class[] {Communicator.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					String n = m.getName();
					if (n.equals("getResolution")) return new Integer(RES);
					if (n.equals("getHeaderInfo")) return header;
					if (n.equals("getTemplates")) return new Hashtable();
					if (n.equals("chartInDirtyPages")) return Boolean.FALSE;
					// May be null, as for the shared stream.
					if (n.equals("getLayoutRunTimeInfo")) return layout;
					return null;
				}
			});
	}

	/**
	 * Shared by every chart made in chart() and passed as the source when reading; its
	 * communicator has no layout facts.
	 */
	static DataStream stream = new DataStream(communicator(null), 0);

	/** A 400 x 300 pixel chart of the given type on a page, with its data. */
	static DSChartPlatform chart(int type, List cats, List series, List cube) {
		DSChartPlatform c = new DSChartPlatform();
		// Converting at RES makes the chart fill exactly the image that paint() draws into.
		c.setBounds(new Rectangle(0, 0, Unit.convertPixelToUnit(400, RES),
			Unit.convertPixelToUnit(300, RES)));
		c.setCategories(cats);
		c.setSerieses(series);
		c.setDataCube(cube);
		c.setDataReady(true);
		c.setChartID("chart1");
		c.getProperties().put("ChartType", new PropertyValue(0, new Integer(type)));
		// The drilldown test expects links built from this base, with XHyperLink and ZHyperLink
		// giving the names of the category and series parameters.
		c.getProperties().put("HyperLink", new PropertyValue(0, "http://host/drill"));
		c.getProperties().put("XHyperLink", new PropertyValue(0, "cat"));
		c.getProperties().put("ZHyperLink", new PropertyValue(0, "ser"));
		// Parent and child are linked both ways; the scroll test shows that painting takes its
		// layout facts through the parent page.
		DSPage page = new DSPage(stream, 1);
		page.getChildren().add(c);
		c.setParent(page);
		return c;
	}

	static List list(Object[] a) {
		// Arrays.asList alone is fixed-size; the copy can grow and shrink.
		return new ArrayList(Arrays.asList(a));
	}

	/** Sales of three regions in two years. */
	static DSChartPlatform sales() {
		// One value group holding one list per series, each with one value per category. 2023 is
		// 10, 20, 30, and 2024 is 15.5, 5 and nothing for North, mixing Integer, Double and Long.
		List cube = list(new Object[] {list(new Object[] {
			list(new Object[] {new Integer(10), new Integer(20), new Integer(30)}),
			list(new Object[] {new Double(15.5), new Long(5), null})})});
		return chart(0x200, list(new Object[] {"East", "West", "North"}),
			list(new Object[] {"2023", "2024"}), cube);
	}

	static BufferedImage paint(DSChartPlatform c) {
		// Filling white first leaves only the chart's own pixels in series colors.
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 400, 300);
		c.paint(g);
		g.dispose();
		return img;
	}

	static int rgb(int series) {
		// Color(int) gives alpha 255, and getRGB on a TYPE_INT_RGB image also reports alpha 255,
		// so the values compare equal pixel by pixel.
		return new Color(chart.ChartPropertyValues.DEFAULTCOLORS[series]).getRGB();
	}

	/**
	 * Writes properties and data and checks both byte counts against propLength and getDataLength.
	 * It then reads the properties into a new chart and compares every field set here, including a
	 * child label.
	 */
	@Test
	public void writtenChartReadsBackWithItsLength() throws Exception {
		DSChartPlatform c = sales();
		c.setDisplayValueNames(new String[] {"Amount"});
		c.setAlias(true);
		c.setAliasCategoryName(new Vector(Arrays.asList(new String[] {"Region"})));
		c.setAliasSeriesName(new Vector(Arrays.asList(new String[] {"Year"})));
		c.setCatSpecF("@cat");
		c.setCategoryAndSeriesDisplayName(new String[] {"Region", null});
		JRVisiableResult label = new JRVisiableResult();
		label.setObjectType(69);
		label.getProperties().put("Text", new PropertyValue(0, "Sales"));
		c.getChildren().add(label);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		c.writeProperties(new DataOutputStream(bytes));
		// Containers add each child's propLength when sizing their children, so it must equal the
		// bytes written.
		assertEquals(bytes.size(), c.propLength());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		c.writeData(new DataOutputStream(data));
		assertEquals(data.size(), c.getDataLength());

		DSChartPlatform r = new DSChartPlatform();
		// The source is the shared stream; VersionedInput reports version 0.
		r.readProperties(new VersionedInput(bytes.toByteArray(), 0), stream);
		assertEquals(c.getCategories(), r.getCategories());
		assertEquals(c.getSerieses(), r.getSerieses());
		assertEquals(c.getDataCube(), r.getDataCube());
		assertTrue(r.isDataReady());
		assertEquals(c.getBounds(), r.getBounds());
		assertEquals("chart1", r.getChartID());
		assertEquals("@cat", r.getCatSecF());
		assertEquals(c.getAliasSeries(), r.getAliasSeries());
		assertEquals(Arrays.asList(c.getDisplayValueNames()), Arrays.asList(r.getDisplayValueNames()));
		assertEquals(Arrays.asList(c.getCategoryAndSeriesDisplayName()),
			Arrays.asList(r.getCategoryAndSeriesDisplayName()));
		assertEquals(new Integer(0x200), r.getPropertyByName("ChartType").getObject());
		JRVisiableResult l = (JRVisiableResult) r.getChildren().elementAt(0);
		assertEquals(69, l.getObjectType());
		assertEquals("Sales", l.getPropertyByName("Text").getObject());
		// readChildren sets the parent to the chart that read it.
		assertTrue(l.getParent() == r);
		// The read chart must size itself to the same bytes, so the length depends on the read
		// state alone.
		assertEquals(bytes.size(), r.propLength());
	}

	/**
	 * Builds a stream by hand: plain DSContainer properties followed by fields the older loaders
	 * read. It then reads them under an old version and checks the loaders chosen and the values
	 * got back.
	 */
	@Test
	public void oldFormatIsReadByTheOldLoaders() throws Exception {
		DSContainer common = new DSContainer();
		common.setBounds(new Rectangle(0, 0, 4800, 4800));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		common.writeProperties(out);
		out.writeBoolean(true); // data follows
		out.writeInt(2);
		out.writeInt(-1);
		out.writeInt(1);
		for (int i = 0; i < 2; i++) { // categories, strings as length and bytes
			out.writeInt(8);
			out.writeInt(1);
			out.writeByte(i == 0 ? 'A' : 'B');
		}
		out.writeInt(5);
		out.writeInt(7);
		out.writeInt(5);
		out.writeInt(9);
		out.writeBoolean(false); // no alias
		out.writeUTF("old");

		DSChartPlatform r = new DSChartPlatform();
		// The version passed here is expected to make the chart pick DSChartDataLoader723 and
		// DSChartPropertiesLoader723.
		r.readProperties(new VersionedInput(bytes.toByteArray(), 262145), stream);
		assertTrue(r.getDataLoader() instanceof DSChartDataLoader723);
		assertTrue(r.getPropertiesLoader() instanceof DSChartPropertiesLoader723);
		// The two one-byte strings written above come back as the categories, and 7 and 9 as the
		// first series.
		assertEquals(Arrays.asList(new Object[] {"A", "B"}), r.getCategories());
		assertEquals(Arrays.asList(new Object[] {new Integer(7), new Integer(9)}),
			((List) r.getDataCube().get(0)).get(0));
		assertEquals("old", r.getChartID());
	}

	/** Heights of the runs of columns holding the color, left of x1, by their first column. */
	static List columnHeights(BufferedImage img, int color, int x1) {
		// Each column left of x1 is scored by its count of pixels in the color. Adjacent scored
		// columns form a run whose highest count is recorded when the run ends, so counts 0, 5, 6,
		// 0, 3 with x1 = 5 give [6, 3].
		List heights = new ArrayList();
		int best = 0;
		boolean inRun = false;
		for (int x = 0; x <= x1; x++) {
			int h = 0;
			// Column x1 itself keeps a count of 0, which closes a run still open at the edge, as
			// in the example above.
			for (int y = 0; x < x1 && y < img.getHeight(); y++) {
				if (img.getRGB(x, y) == color) h++;
			}
			if (h > 0) {
				best = Math.max(best, h);
				inRun = true;
			} else if (inRun) {
				heights.add(new Integer(best));
				best = 0;
				inRun = false;
			}
		}
		return heights;
	}

	/**
	 * Values 10, 20 and 30 must give columns one, two and three times as high, within 3 pixels for
	 * rounding.
	 */
	@Test
	public void paintDrawsColumnsSizedByTheValues() {
		DSChartPlatform c = sales();
		// init runs before the data set model and the platform are made.
		c.init();
		assertEquals(3, c.createChartDataSetModel().getCategoryNames().size());
		assertTrue(c.createChartPlatform() != null);
		BufferedImage img = paint(c);
		// Only the first 300 columns of the image are scanned.
		List h = columnHeights(img, rgb(0), 300);
		assertEquals(3, h.size());
		int h10 = ((Integer) h.get(0)).intValue();
		assertEquals(2 * h10, ((Integer) h.get(1)).intValue(), 3);
		assertEquals(3 * h10, ((Integer) h.get(2)).intValue(), 3);
		List h2 = columnHeights(img, rgb(1), 300);
		assertEquals(2, h2.size()); // North has no 2024 value
		// 15.5 against 10 scales the first height, so a 40-pixel column for 10 expects 62 pixels.
		assertEquals(h10 * 15.5 / 10, ((Integer) h2.get(0)).intValue(), 3);
	}

	/**
	 * Expects one rectangle area per drawn value. Each area's centre must have its series' color,
	 * and its top edge must lie within two pixels of the column top.
	 */
	@Test
	public void drilldownMapAreasCoverTheDrawnColumns() {
		DSChartPlatform c = sales();
		BufferedImage img = paint(c);
		List map = c.getHtmlDrilldownMap();
		assertEquals(5, map.size()); // North has no 2024 value
		int[] seen = new int[2];
		for (int i = 0; i < map.size(); i++) {
			Map area = (Map) map.get(i);
			String[] xy = ((String) area.get("coords")).split(",");
			int x1 = Integer.parseInt(xy[0]), y1 = Integer.parseInt(xy[1]);
			int x2 = Integer.parseInt(xy[2]), y2 = Integer.parseInt(xy[3]);
			String href = (String) area.get("hyperLink");
			// The series is told by the end of the link, 2023 being series 0.
			int s = href.endsWith("ser=2023") ? 0 : 1;
			assertEquals("rect", area.get("shape"));
			assertEquals(rgb(s), img.getRGB((x1 + x2) / 2, (y1 + y2) / 2), href);
			// If the area started further below the column top, the pixel two above it would still
			// have the series color.
			assertTrue(img.getRGB((x1 + x2) / 2, y1 - 2) != rgb(s), href);
			seen[s]++;
		}
		assertEquals(3, seen[0]);
		assertEquals(2, seen[1]);
		// The first area is East in 2023, and its link carries both parameters.
		assertEquals("http://host/drill?cat=East&ser=2023", ((Map) map.get(0)).get("hyperLink"));
	}

	/**
	 * Only the chart's parent changes, to a page whose communicator holds a {0, 0.6} range for
	 * chart1; of the three categories, two columns are expected to be painted.
	 */
	@Test
	public void scrolledChartShowsItsPartOfTheCategories() {
		DSChartPlatform c = sales();
		LayoutRunTimeInfo info = new LayoutRunTimeInfo();
		info.setChartScrollInfo("chart1", new float[] {0f, 0.6f});
		DSPage page = new DSPage(new DataStream(communicator(info), 0), 1);
		c.setParent(page);
		assertEquals(2, columnHeights(paint(c), rgb(0), 300).size());
	}

	/**
	 * A clone must equal the chart in data, bounds, id, properties and children, and its child
	 * must be a separate object reparented to it. Changing the clone's position, properties and
	 * children must leave the original as it was and still painting three columns.
	 */
	@Test
	public void cloneIsEqualAndIndependent() {
		DSChartPlatform c = sales();
		JRVisiableResult legend = new JRVisiableResult();
		legend.setObjectType(70);
		c.getChildren().add(legend);
		DSChartPlatform d = (DSChartPlatform) c.clone();
		assertEquals(c.getCategories(), d.getCategories());
		assertEquals(c.getDataCube(), d.getDataCube());
		assertEquals(c.getBounds(), d.getBounds());
		assertEquals("chart1", d.getChartID());
		assertEquals(new Integer(0x200), d.getPropertyByName("ChartType").getObject());
		assertEquals(1, d.getChildren().size());
		assertNotSame(legend, d.getChildren().elementAt(0));
		assertTrue(((JRObjectResult) d.getChildren().elementAt(0)).getParent() == d);

		d.setX(99);
		// put replaces the value only in the clone's map, which the original's unchanged chart
		// type shows is its own.
		d.getProperties().put("ChartType", new PropertyValue(0, new Integer(4)));
		d.getChildren().clear();
		assertEquals(0, c.getX());
		assertEquals(new Integer(0x200), c.getPropertyByName("ChartType").getObject());
		assertEquals(1, c.getChildren().size());
		assertEquals(3, columnHeights(paint(c), rgb(0), 300).size());
	}
}
