package jet.report.xls;

/**
 * A preset fill pattern: the byte size I of its name Z as stored (UTF-16 with a terminating
 * zero), and its 8 by 8 bitmap, rows 0 to 3 in C and rows 4 to 7 in B, the top row in the high
 * byte and the leftmost pixel in the high bit.
 */
public class Info
{
	public int I;
	public String Z;
	public int C;
	public int B;

	Info(String name, int high, int low)
	{
		I = (name.length() + 1) * 2;
		Z = name;
		C = high;
		B = low;
	}
}
