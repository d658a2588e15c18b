/*
 * Holds the format of a whole series or of one of its points; the five-argument constructor sets D
 * to -1 for the whole series. D, Z and C are public and take the constructor arguments point,
 * dataLabel and serFormat directly.
 */
package jet.report.xls;

/**
 * Format of a series (D -1) or of its point D: border, area, marker, the data label bits Z and
 * the series format bits C (1 smoothed line).
 */
public class SeriesPattern
{
	public short D;
	public short Z;
	public short C;
	private LineFormatInfo border;
	private AreaFormatInfo area;
	private MarkerFormatInfo marker;

	public SeriesPattern(short point, LineFormatInfo border, AreaFormatInfo area, MarkerFormatInfo marker,
			short dataLabel, short serFormat)
	{
		D = point;
		this.border = border;
		this.area = area;
		this.marker = marker;
		Z = dataLabel;
		C = serFormat;
	}

	public SeriesPattern(LineFormatInfo border, AreaFormatInfo area, MarkerFormatInfo marker, short dataLabel,
			short serFormat)
	{
		this((short) -1, border, area, marker, dataLabel, serFormat);
	}

	public LineFormatInfo getSeriesBorder()
	{
		return border;
	}

	public void setSeriesBorder(LineFormatInfo border)
	{
		this.border = border;
	}

	public AreaFormatInfo getSeriesArea()
	{
		return area;
	}

	public MarkerFormatInfo getMarkerInfo()
	{
		return marker;
	}

	public void setMarkerInfo(MarkerFormatInfo marker)
	{
		this.marker = marker;
	}

	public void setSerFormat(short serFormat)
	{
		C = serFormat;
	}
}
