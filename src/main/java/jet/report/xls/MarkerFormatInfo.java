/*
 * A plain holder set once by its constructor, which also reserves palette entries for the border
 * and fill colours.
 */
package jet.report.xls;

/**
 * A marker: markerBorderColor, markerFillColor, type markerKind, option bits markerOptions and
 * markerSize in points.
 */
public class MarkerFormatInfo
{
	public int markerBorderColor;
	public int markerFillColor;
	public short markerKind;
	public short markerOptions;
	public int markerSize;

	public MarkerFormatInfo(int border, int fill, short type, short options, int size, GlobalWorksheet global)
	{
		markerBorderColor = border;
		markerFillColor = fill;
		markerKind = type;
		markerOptions = options;
		markerSize = size;
		global.getColorIndex(border);
		global.getColorIndex(fill);
	}
}
