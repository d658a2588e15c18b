/*
 * Builds a BRAI record: a reference formula, when given, is first compiled to tokens, and their
 * length is written just ahead of them.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;
import jet.report.xls.Script;

import util.RandomAccessStream;

/**
 * BRAI: where the series name (0), values (1), categories (2) or bubble sizes (3) come from:
 * type 1 literal data, 2 a reference, which is compiled from its formula text; then option bits
 * (1 own number format) and the number format.
 */
public class Ai extends Biff
{
	public Ai(byte which, byte type, short options, short format, String ref)
	{
		super(0x1051, body(which, type, options, format, ref));
	}

	public Ai()
	{
		super(0x1051, 0);
	}

	private static byte[] body(byte which, byte type, short options, short format, String ref)
	{
		// A null ref gives no tokens, so the length written is 0 and nothing follows the fixed
		// fields.
		byte[] tokens = (ref == null) ? null : new Script().compile(ref, null);
		RandomAccessStream s = new RandomAccessStream();
		// Widths 1,1,2,2,2 put the token length at offset 6, so the body is 8 bytes plus the
		// tokens.
		s.write(pack("11222", new double[] {which, type, options, format, (tokens == null) ? 0 : tokens.length}));
		if(tokens != null) s.write(tokens);
		return s.toByteArray(0);
	}
}
