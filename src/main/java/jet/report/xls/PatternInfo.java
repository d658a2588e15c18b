/*
 * Holds a cell fill's pattern type and its two colours, next to the preset table that the type
 * indexes. The constructor passes both colours to global.getColorIndex and discards the returned
 * indexes; patternFore and patternBack keep the colours exactly as given.
 */
package jet.report.xls;

/**
 * A pattern fill in colours patternFore (pattern) and patternBack (background); the type indexes
 * the patternPresets.
 */
public class PatternInfo
{
	/**
	 * The position in this array is the pattern type, so entries must keep their order: there are
	 * 48 presets, types 0 to 47, e.g. type 6 is "50%". Each entry pairs a name with two int
	 * values.
	 */
	public static final Info[] patternPresets = {
		new Info("5%", 0x80000000, 0x08000000),
		new Info("10%", 0x80000800, 0x80000800),
		new Info("20%", 0x88002200, 0x88002200),
		new Info("25%", 0x88228822, 0x88228822),
		new Info("30%", 0xaa11aa44, 0xaa11aa44),
		new Info("40%", 0xaa55aa11, 0xaa55aa11),
		new Info("50%", 0xaa55aa55, 0xaa55aa55),
		new Info("60%", 0xee55bb55, 0xee55bb55),
		new Info("70%", 0xeebbee55, 0xeebbee55),
		new Info("75%", 0xeebbeebb, 0xeebbeebb),
		new Info("80%", 0xf7dd7fdd, 0xf7dd7fdd),
		new Info("90%", 0xff7ffff7, 0xff7ffff7),
		new Info("Light downward diagonal", 0x88442211, 0x88442211),
		new Info("Light upward diagonal", 0x11224488, 0x11224488),
		new Info("Dark downward diagonal", 0xcc663399, 0xcc663399),
		new Info("Dark upward diagonal", 0x3366cc99, 0x3366cc99),
		new Info("Wide downward diagonal", 0xe1f0783c, 0x1e0f87c3),
		new Info("Wide upward diagonal", 0x870f1e3c, 0x78f0e1c3),
		new Info("Light vertical", 0x88888888, 0x88888888),
		new Info("Light horizontal", 0xff000000, 0xff000000),
		new Info("Narrow vertical", 0xaaaaaaaa, 0xaaaaaaaa),
		new Info("Narrow horizontal", 0xff00ff00, 0xff00ff00),
		new Info("Dark vertical", 0xcccccccc, 0xcccccccc),
		new Info("Dark horizontal", 0xffff0000, 0xffff0000),
		new Info("Dashed downward diagonal", 0x88442211, 0x00000000),
		new Info("Dashed upward diagonal", 0x11224488, 0x00000000),
		new Info("Dashed horizontal", 0xf0000000, 0x0f000000),
		new Info("Dashed vertical", 0x80808080, 0x08080808),
		new Info("Small confetti", 0x80042001, 0x10024008),
		new Info("Large confetti", 0xc10c6803, 0x3086c018),
		new Info("Zig zag", 0x81422418, 0x81422418),
		new Info("Wave", 0x0018a403, 0x0018a403),
		new Info("Diagonal brick", 0x01020408, 0x18244281),
		new Info("Horizontal brick", 0xff808080, 0xff080808),
		new Info("Weave", 0x88542245, 0x88142251),
		new Info("Plaid", 0xaa55aa55, 0xf0f0f0f0),
		new Info("Divot", 0x00100810, 0x00018001),
		new Info("Dotted grid", 0xaa008000, 0x80008000),
		new Info("Dotted diamond", 0x80002200, 0x08002200),
		new Info("Shingle", 0x03844830, 0x0c020101),
		new Info("Trellis", 0xff66ff99, 0xff66ff99),
		new Info("Sphere", 0x77898f8f, 0x7798f8f8),
		new Info("Small grid", 0xff888888, 0xff888888),
		new Info("Large grid", 0xff808080, 0x80808080),
		new Info("Small checker board", 0xcccc3333, 0xcccc3333),
		new Info("Large checker board", 0xf0f0f0f0, 0x0f0f0f0f),
		new Info("Outlined diamond", 0x80412214, 0x08142241),
		new Info("Solid diamond", 0x081c3e7f, 0x3e1c0800)
	};

	public int patternFore;
	public int patternBack;
	private final int type;

	public PatternInfo(int fore, int back, int type, GlobalWorksheet global)
	{
		patternFore = fore;
		patternBack = back;
		this.type = type;
		global.getColorIndex(fore);
		global.getColorIndex(back);
	}

	public int getType()
	{
		return type;
	}

	/**
	 * The first colour is the pattern colour, patternFore.
	 */
	public int getColor1()
	{
		return patternFore;
	}
}
