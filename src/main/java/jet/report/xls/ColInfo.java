/*
 * Writes and reads the record that sets the width, format and options for a run of columns.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * COLINFO: columns firstColumn to lastColumn get the width widthUnits (in 1/256 of a
 * character), the format columnXfIndex and the option bits columnOptions.
 */
public class ColInfo extends Biff
{
	public short lastColumn;
	public short firstColumn;
	/**
	 * 256 units make one character, so 2560 gives a column 10 characters wide.
	 */
	public short widthUnits;
	public short columnXfIndex;
	public short columnOptions;

	public ColInfo(short first, short last, short width, short xf, short options)
	{
		// 12 bytes: five 2-byte fields and a reserved 2-byte zero.
		super(0x7d, 12);
		firstColumn = first;
		lastColumn = last;
		widthUnits = width;
		columnXfIndex = xf;
		columnOptions = options;
	}

	public ColInfo()
	{
		this((short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
	}

	protected void write(RandomAccessStream out)
	{
		out.writeShort(firstColumn);
		out.writeShort(lastColumn);
		out.writeShort(widthUnits);
		out.writeShort(columnXfIndex);
		out.writeShort(columnOptions);
		out.writeShort(0);
	}

	public void input(RandomAccessStream in)
	{
		firstColumn = in.readShort();
		lastColumn = in.readShort();
		widthUnits = in.readShort();
		columnXfIndex = in.readShort();
		columnOptions = in.readShort();
		// Skips the reserved field so the stream ends up past this record.
		in.readShort();
	}
}
