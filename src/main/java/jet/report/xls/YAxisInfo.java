package jet.report.xls;

/**
 * A value axis: minimum F, maximum D, major unit J, crossing value S and the bits A of the values
 * left automatic (1 minimum, 2 maximum, 4 major unit, 8 minor unit, 0x10 crossing).
 */
public class YAxisInfo extends AxisInfo
{
	public double F;
	public double D;
	public double J;
	public double S;
	public short A = 0x1f;

	public void setMinValue(double min)
	{
		F = min;
		A &= ~1;
	}

	public void setMaxValue(double max)
	{
		D = max;
		A &= ~2;
	}

	/** An increment of 0 leaves the major unit automatic. */
	public void setIncrement(double increment)
	{
		J = increment;
		if(increment > 0) A &= ~4;
	}

	public void setCrossValue(double cross)
	{
		S = cross;
		A &= ~0x10;
	}
}
