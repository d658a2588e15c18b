/*
 * Builds a FRTWRAPPER record, id 0x851, whose body is that id followed by the wrapped record's own
 * output, the same whole-body shape the other future records take.
 */
package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * FRTWRAPPER: wraps an older chart record inside a block of future records.
 */
public class Unknown6 extends Biff
{
	public Unknown6(Biff wrapped) throws IOException
	{
		super(0x851, body(wrapped));
	}

	public Unknown6()
	{
		super(0x851, 0);
	}

	private static byte[] body(Biff wrapped) throws IOException
	{
		RandomAccessStream s = new RandomAccessStream();
		s.writeInt(0x851);
		wrapped.output(s);
		return s.toByteArray(0);
	}
}
