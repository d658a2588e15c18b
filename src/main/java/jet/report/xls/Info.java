/*
 * A plain holder set once by its package-private constructor.
 */
package jet.report.xls;

/**
 * A preset fill pattern: the byte size nameByteSize of its presetName as stored (UTF-16 with a
 * terminating zero), and its 8 by 8 bitmap, rows 0 to 3 in upperRows and rows 4 to 7 in
 * lowerRows, the top row in the high byte and the leftmost pixel in the high bit.
 */
public class Info
{
	public int nameByteSize;
	public String presetName;
	public int upperRows;
	public int lowerRows;

	Info(String name, int high, int low)
	{
		// "Solid" has 5 characters and takes 12 bytes.
		nameByteSize = (name.length() + 1) * 2;
		presetName = name;
		upperRows = high;
		lowerRows = low;
	}
}
