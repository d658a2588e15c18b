package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import util.RandomAccessStream;

/**
 * LABEL: a cell holding its own text I. While Z (a stream) or C (a swap file) is set, output
 * writes the record straight to it and leaves nothing in the buffer.
 */
public class BLabel extends Blank
{
	public BString I;
	public OutputStream Z;
	public RandomAccessFile C;

	/**
	 * BIFF8 text is Unicode, so the encoding of the caller's text needs no conversion here.
	 */
	public BLabel(int row, int col, int xf, String text, String encoding)
	{
		super(0x204, 0, row, col, xf);
		I = new BString(text);
		length = 6 + I.getLength();
	}

	public BLabel()
	{
		this(0, 0, 0, "", null);
	}

	public byte[] output(RandomAccessStream out) throws IOException
	{
		int start = out.getPointer();
		byte[] rec = super.output(out);
		if(Z == null && C == null) return rec;
		out.seek(start);
		if(Z != null) Z.write(rec);
		else C.write(rec);
		return null;
	}

	void writeValue(RandomAccessStream out)
	{
		writeString(out, I.I(), true);
	}

	void readValue(RandomAccessStream in)
	{
		I = new BString(readString(in, true));
	}
}
