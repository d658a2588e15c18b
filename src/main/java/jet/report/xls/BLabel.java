/*
 * Writes a text cell. When a stream or a file is set, output sends the finished record there
 * instead of keeping it in the shared buffer.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

/**
 * LABEL: a cell holding its own cellText. While directOutput (a stream) or swapFile is set,
 * output writes the record straight to it and leaves nothing in the buffer.
 */
public class BLabel extends Blank
{
	public BString cellText;
	public OutputStream directOutput;
	public RandomAccessFile swapFile;

	/**
	 * BIFF8 text is Unicode, so the encoding of the caller's text needs no conversion here.
	 */
	public BLabel(int row, int col, int xf, String text, String encoding)
	{
		super(0x204, 0, row, col, xf);
		cellText = new BString(text);
		// Six bytes of row, column and format come first, then the string with its count and flag
		// byte; "abc" gives 6 + 6 = 12.
		length = 6 + cellText.getLength();
	}

	public BLabel()
	{
		this(0, 0, 0, "", null);
	}

	public byte[] output(RandomAccessStream out) throws IOException
	{
		int start = out.getPointer();
		byte[] rec = super.output(out);
		if(directOutput == null && swapFile == null) return rec;
		// Seeking back to the start lets the next record write over these bytes; directOutput is
		// used when both targets are set.
		out.seek(start);
		if(directOutput != null) directOutput.write(rec);
		else swapFile.write(rec);
		return null;
	}

	void writeValue(RandomAccessStream out)
	{
		writeString(out, cellText.textValue(), true);
	}

	void readValue(RandomAccessStream in)
	{
		cellText = new BString(readString(in, true));
	}
}
