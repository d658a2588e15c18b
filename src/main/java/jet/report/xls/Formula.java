/*
 * A formula cell whose value part holds the cached result, the option bits, a zero int and the
 * token bytes. readValue fills compiledTokens from the file and drops sourceText, since the file
 * stores only tokens.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * FORMULA: a cell with the formula sourceText, its compiledTokens of tokenLength, the
 * cachedValue and option bits (1 recalculates on every load).
 */
public class Formula extends Blank
{
	public double cachedValue;
	public String sourceText;
	public byte[] compiledTokens;
	public short tokenLength;
	private short options;

	public Formula(int row, int col, int xf, double value, short options, String text)
	{
		super(0x06, 0, row, col, xf);
		cachedValue = value;
		this.options = options;
		sourceText = text;
	}

	public Formula()
	{
		this(0, 0, 0, 0, (short) 0, null);
	}

	public int getLength()
	{
		// A fixed 26 bytes plus the token bytes; with no tokens the length is 26.
		return 26 + ((compiledTokens == null) ? 0 : compiledTokens.length);
	}

	void writeValue(RandomAccessStream out)
	{
		out.writeDouble(cachedValue);
		out.writeShort(options);
		// Written as zero and skipped on reading.
		out.writeInt(0);
		out.writeShort(compiledTokens.length);
		out.write(compiledTokens);
	}

	void readValue(RandomAccessStream in)
	{
		cachedValue = in.readDouble();
		options = in.readShort();
		in.readInt();
		tokenLength = in.readShort();
		compiledTokens = in.readBytes(tokenLength);
		sourceText = null;
	}
}
