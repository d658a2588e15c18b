// Stands in for the maker's chart library: chart type codes.
package chart.data;

/**
 * A chart type code packs its kind of data (0 one value per point, 0x10000 x and y, 0x20000 x, y
 * and z), its effect (0x1000 for 3D), its sub type (0 stacked, 0x100 stacked to 100%, 0x200
 * clustered) and its primary type in its low byte: 0 column, 1 bar, 2 line, 3 area, 4 pie,
 * 5 radar, 6 and 7 other one-value kinds, 8 scatter, 9 bubble, 10 and up kinds without axes.
 */
public class ChartTypeInfo {

	/** Built-in types: row 0 flat, row 1 3D; one column per primary type 0 to 9. */
	public static final int[][] BUILTINTYPES = new int[2][10];

	static {
		for (int e = 0; e < 2; e++) {
			for (int p = 0; p < 10; p++) {
				BUILTINTYPES[e][p] = p | (p < 4 ? 0x200 : 0) | (e == 1 ? 0x1000 : 0)
					| (p == 8 ? 0x10000 : p == 9 ? 0x20000 : 0);
			}
		}
	}

	public static int getPrimType(int type) {
		return type & 0xff;
	}

	public static int getSubType(int type) {
		return type & 0xf00;
	}

	public static int getEffect(int type) {
		return type & 0xf000;
	}

	public static int getSeriesType(int type) {
		return type & 0xf0000;
	}
}
