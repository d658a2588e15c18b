/*
 * Describes a stock chart group: the constructor fixes the other base settings, and getChartType
 * returns 14 with up and down bars, otherwise 13.
 */
package jet.report.xls;

/**
 * Stock chart: a line group with high-low lines (13), and with up and down bars as well (14).
 */
public class StockInfo extends ChartTypeInfo
{
	private final boolean upDownBars;

	public StockInfo(short dataLabel, short style, boolean upDownBars)
	{
		super(dataLabel, false, null, style);
		this.upDownBars = upDownBars;
	}

	public int getChartType()
	{
		return upDownBars ? 14 : 13;
	}
}
