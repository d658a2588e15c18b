/*
 * Value axis settings: each setter stores its value and clears the matching bit of autoValueBits,
 * so only the values never set stay automatic.
 */
package jet.report.xls;

/**
 * A value axis: minimumValue, maximumValue, major unit majorStep, crossingValue and the bits
 * autoValueBits of the values left automatic (1 minimum, 2 maximum, 4 major unit, 8 minor unit,
 * 0x10 crossing).
 */
public class YAxisInfo extends AxisInfo
{
	public double minimumValue;
	public double maximumValue;
	public double majorStep;
	public double crossingValue;
	/**
	 * 0x1f starts with all five values automatic; no setter here clears bit 8, so the minor unit
	 * keeps its automatic bit.
	 */
	public short autoValueBits = 0x1f;

	public void setMinValue(double min)
	{
		minimumValue = min;
		autoValueBits &= ~1;
	}

	public void setMaxValue(double max)
	{
		maximumValue = max;
		autoValueBits &= ~2;
	}

	/** An increment of 0 leaves the major unit automatic. */
	public void setIncrement(double increment)
	{
		majorStep = increment;
		// Example: setIncrement(5) turns 0x1f into 0x1b, while setIncrement(0) or a negative
		// increment stores the value but leaves bit 4 set.
		if(increment > 0) autoValueBits &= ~4;
	}

	public void setCrossValue(double cross)
	{
		crossingValue = cross;
		autoValueBits &= ~0x10;
	}
}
