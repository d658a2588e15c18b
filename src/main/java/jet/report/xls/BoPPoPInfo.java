package jet.report.xls;

/**
 * Bar of pie or pie of pie: I automatic split, the split type, Z split position, C split
 * percentage, B size of the second plot, D gap, J split value and F option bits.
 */
public class BoPPoPInfo extends ChartTypeInfo
{
	public byte I = 1;
	public short Z;
	public short C;
	public short B = 75;
	public short D = 100;
	public double J;
	public short F;
	public short split;

	public BoPPoPInfo(short dataLabel, short style)
	{
		super(dataLabel, false, null, style);
	}

	public int getChartType()
	{
		return 9;
	}

	/** 0 split by position, 1 by value, 2 by percentage, 3 custom. */
	public short getSpit()
	{
		return split;
	}
}
