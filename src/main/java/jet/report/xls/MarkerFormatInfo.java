package jet.report.xls;

/**
 * A marker: border colour I, fill colour Z, type B, option bits D and size C in points.
 */
public class MarkerFormatInfo
{
	public int I;
	public int Z;
	public short B;
	public short D;
	public int C;

	public MarkerFormatInfo(int border, int fill, short type, short options, int size, GlobalWorksheet global)
	{
		I = border;
		Z = fill;
		B = type;
		D = options;
		C = size;
		global.getColorIndex(border);
		global.getColorIndex(fill);
	}
}
