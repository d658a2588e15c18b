/*
 * Recursive-descent compiler that turns formula text into BIFF8 tokens in postfix order. compile
 * resets the state, then comparison calls down through concatenation, additive, multiplicative,
 * power and unary to primary, and each level writes its operands before its operator token into
 * out. A parse failure throws IllegalArgumentException from fail, which compile catches and
 * records, so one compile reports at most one such error. text, pos, out and cell are per-call
 * state, so one instance compiles one formula at a time.
 */
package jet.report.xls;

import java.util.Hashtable;

import util.RandomAccessStream;

/**
 * Compiles formula text into BIFF8 formula tokens (reverse Polish). It knows numbers, strings,
 * TRUE and FALSE, cell and range references with $ marks, references to other sheets, the
 * operators + - * / ^ &amp; % and comparisons, parentheses and the summary functions.
 * <p>
 * A sheet is named Sheet1, Sheet2... counting from 1, which is how Worksheet rewrites the names
 * of the workbook's sheets, or sheet0, sheet1... counting from 0, as the summary formulas name
 * them. Its index is the position in the workbook's EXTERNSHEET, which lists the sheets in order.
 */
public class Script
{
	/** Function name to {index, least and most arguments, 1 when arguments are references}. */
	private static final Hashtable FUNCTIONS = new Hashtable();
	static
	{
		// names[i] pairs with specs[i]; e.g. SQRT is function 20, takes exactly one argument and
		// wants values, while COUNT takes 0 to 30 reference arguments.
		String[] names = {"COUNT", "SUM", "AVERAGE", "MIN", "MAX", "STDEV", "SQRT", "VAR", "COUNTA", "PRODUCT",
				"STDEVP", "VARP", "MEDIAN", "DEVSQ"};
		int[][] specs = {{0, 0, 30, 1}, {4, 1, 30, 1}, {5, 1, 30, 1}, {6, 1, 30, 1}, {7, 1, 30, 1},
				{12, 1, 30, 1}, {20, 1, 1, 0}, {46, 1, 30, 1}, {169, 0, 30, 1}, {183, 1, 30, 1},
				{193, 1, 30, 1}, {194, 1, 30, 1}, {227, 1, 30, 1}, {318, 1, 30, 1}};
		for(int i = 0; i < names.length; i++)
			FUNCTIONS.put(names[i], specs[i]);
	}
	/**
	 * Two-character operators come first so that "<=" is not read as "<" followed by "=";
	 * COMPARISON_TOKENS[i] is the token of COMPARISONS[i].
	 */
	private static final String[] COMPARISONS = {"<=", ">=", "<>", "<", ">", "="};
	private static final int[] COMPARISON_TOKENS = {0x0a, 0x0c, 0x0e, 0x09, 0x0d, 0x0b};

	/** Number of errors of the last compile. */
	public int errors;
	private StringBuffer errorText = new StringBuffer();
	private StringBuffer warnings = new StringBuffer();
	private String text;
	private int pos;
	private RandomAccessStream out;
	private Formula cell;

	/**
	 * Compiles the text (a leading = is allowed) and returns the tokens, or null when it has
	 * errors. With a formula cell, references used as values take the value class, and a
	 * reference to that cell itself is warned about; without one (chart ranges) they keep the
	 * reference class.
	 */
	public byte[] compile(String formula, Formula cell)
	{
		errors = 0;
		errorText.setLength(0);
		warnings.setLength(0);
		this.cell = cell;
		text = formula.trim();
		pos = text.startsWith("=") ? 1 : 0;
		out = new RandomAccessStream();
		try
		{
			comparison(cell == null);
			skipSpaces();
			// Text left over after a complete expression, as in "1 2", counts as an error.
			if(pos < text.length()) error("unexpected '" + text.charAt(pos) + "' at " + pos);
		}
		catch(IllegalArgumentException e)
		{
			error(e.getMessage());
		}
		return (errors == 0) ? out.toByteArray(0) : null;
	}

	public StringBuffer getErrors()
	{
		return errorText;
	}

	public StringBuffer getWarnnings()
	{
		return warnings;
	}

	private void error(String message)
	{
		errors++;
		errorText.append(message).append(';');
	}

	private void fail(String message)
	{
		throw new IllegalArgumentException(message);
	}

	private void skipSpaces()
	{
		while(pos < text.length() && text.charAt(pos) == ' ')
			pos++;
	}

	private boolean accept(String s)
	{
		skipSpaces();
		if(!text.startsWith(s, pos)) return false;
		pos += s.length();
		return true;
	}

	/**
	 * Only the first operand at each level inherits ref; operands after an operator always get
	 * false. So in a chart range, "A1+B1" gives A1 token 0x24 and B1 token 0x44.
	 */
	private void comparison(boolean ref)
	{
		concatenation(ref);
		for(int i = 0; i < COMPARISONS.length; i++)
		{
			if(accept(COMPARISONS[i]))
			{
				concatenation(false);
				out.writeByte(COMPARISON_TOKENS[i]);
				// Resetting i to -1 rescans all operators from the start, which makes comparisons
				// left-associative: 1<2=3 gives 1 2 < 3 =.
				i = -1;
			}
		}
	}

	private void concatenation(boolean ref)
	{
		additive(ref);
		while(accept("&"))
		{
			additive(false);
			out.writeByte(0x08);
		}
	}

	private void additive(boolean ref)
	{
		multiplicative(ref);
		while(true)
		{
			if(accept("+")) { multiplicative(false); out.writeByte(0x03); }
			else if(accept("-")) { multiplicative(false); out.writeByte(0x04); }
			else return;
		}
	}

	private void multiplicative(boolean ref)
	{
		power(ref);
		while(true)
		{
			if(accept("*")) { power(false); out.writeByte(0x05); }
			else if(accept("/")) { power(false); out.writeByte(0x06); }
			else return;
		}
	}

	private void power(boolean ref)
	{
		unary(ref);
		while(accept("^"))
		{
			unary(false);
			out.writeByte(0x07);
		}
	}

	/**
	 * Signs bind tighter than ^ here: -2^2 compiles as 2, negate, 2, power, i.e. (-2)^2 = 4. Each
	 * trailing % adds one 0x14 token, so 50%% gets two.
	 */
	private void unary(boolean ref)
	{
		if(accept("-")) { unary(false); out.writeByte(0x13); }
		else if(accept("+")) { unary(false); out.writeByte(0x12); }
		else
		{
			primary(ref);
			while(accept("%"))
				out.writeByte(0x14);
		}
	}

	private void primary(boolean ref)
	{
		skipSpaces();
		if(pos >= text.length()) fail("missing operand at " + pos);
		char c = text.charAt(pos);
		if(accept("("))
		{
			comparison(ref);
			if(!accept(")")) fail("missing ) at " + pos);
			out.writeByte(0x15);
		} else if(c == '"')
			string();
		else if(Character.isDigit(c) || c == '.')
			number();
		else
			name(ref);
	}

	private void string()
	{
		StringBuffer s = new StringBuffer();
		// Starts just after the opening quote; a doubled quote adds one quote character, so "a""b"
		// yields a"b.
		for(pos++; ; pos++)
		{
			if(pos >= text.length()) fail("unterminated string");
			char c = text.charAt(pos);
			if(c == '"')
			{
				if(pos + 1 < text.length() && text.charAt(pos + 1) == '"') pos++;
				else break;
			}
			s.append(c);
		}
		pos++;
		if(s.length() > 255) fail("string longer than 255 characters");
		out.writeByte(0x17);
		Biff.writeString(out, s.toString(), false);
	}

	private void number()
	{
		int start = pos;
		while(pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
			pos++;
		if(pos < text.length() && (text.charAt(pos) == 'E' || text.charAt(pos) == 'e'))
		{
			pos++;
			if(pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) pos++;
			while(pos < text.length() && Character.isDigit(text.charAt(pos)))
				pos++;
		}
		double v;
		try
		{
			v = Double.parseDouble(text.substring(start, pos));
		}
		catch(NumberFormatException e)
		{
			fail("bad number " + text.substring(start, pos));
			return;
		}
		// Whole numbers from 0 to 65535 use the 2-byte integer token and everything else an 8-byte
		// double; e.g. 1e3 becomes integer 1000 and 2.5 a double.
		if(v == Math.floor(v) && v >= 0 && v <= 0xffff)
		{
			out.writeByte(0x1e);
			out.writeShort((int) v);
		} else
		{
			out.writeByte(0x1f);
			out.writeDouble(v);
		}
	}

	/** A sheet prefix, a function, TRUE or FALSE, or a reference. */
	private void name(boolean ref)
	{
		int start = pos;
		// sheet stays -1 for references on the formula's own sheet, and functions and TRUE/FALSE
		// are recognised only then.
		int sheet = -1;
		String word;
		if(text.charAt(pos) == '\'')
		{
			int end = text.indexOf('\'', pos + 1);
			if(end < 0) fail("unterminated sheet name");
			word = text.substring(pos + 1, end);
			pos = end + 1;
		} else
			word = word();
		if(accept("!"))
		{
			sheet = sheetIndex(word);
			word = word();
		} else if(text.charAt(start) == '\'')
			fail("sheet name without !");
		if(sheet < 0 && accept("("))
		{
			function(word.toUpperCase());
			return;
		}
		if(sheet < 0 && (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE")))
		{
			out.writeByte(0x1d);
			out.writeByte(word.equalsIgnoreCase("TRUE") ? 1 : 0);
			return;
		}
		int[] first = cellRef(word);
		int[] last = null;
		if(accept(":"))
			last = cellRef(word());
		// Warns without failing when a same-sheet reference or range covers the formula's own
		// cell, e.g. SUM(A1:A10) placed in A5.
		if(sheet < 0 && cell != null && first[0] <= cell.cellRow
				&& cell.cellRow <= (last == null ? first : last)[0] && first[1] <= cell.cellColumn
				&& cell.cellColumn <= (last == null ? first : last)[1])
			warnings.append("circular reference to its own cell;");
		// 0x20 adds the reference class and 0x40 the value class to the base token: 0x04 for a
		// cell or 0x05 for an area, or 0x1a/0x1b followed by a sheet index for another sheet.
		int cls = ref ? 0x20 : 0x40;
		if(last == null)
		{
			out.writeByte(((sheet < 0) ? 0x04 : 0x1a) + cls);
			if(sheet >= 0) out.writeShort(sheet);
			out.writeShort(first[0]);
			// Column and relative bits share one short, e.g. B2 writes row 1, then 1|0xC000.
			out.writeShort(first[1] | first[2]);
		} else
		{
			out.writeByte(((sheet < 0) ? 0x05 : 0x1b) + cls);
			if(sheet >= 0) out.writeShort(sheet);
			out.writeShort(first[0]);
			out.writeShort(last[0]);
			out.writeShort(first[1] | first[2]);
			out.writeShort(last[1] | last[2]);
		}
	}

	private String word()
	{
		skipSpaces();
		int start = pos;
		// A word may hold letters, digits, $, _ and ., so "$A$1" and "Sheet2" are read whole; it
		// stops at !, :, (, quotes and operators.
		while(pos < text.length()
				&& (Character.isLetterOrDigit(text.charAt(pos)) || "$_.".indexOf(text.charAt(pos)) >= 0))
			pos++;
		if(pos == start) fail("unexpected '" + (pos < text.length() ? "" + text.charAt(pos) : "end") + "' at " + pos);
		return text.substring(start, pos);
	}

	private int sheetIndex(String name)
	{
		int n = -1;
		// Sheet counts from 1 and sheet from 0, so Sheet3 and sheet2 both give index 2; Sheet0
		// gives -1 and fails.
		if(name.startsWith("Sheet") && name.length() > 5) n = number(name.substring(5)) - 1;
		else if(name.startsWith("sheet") && name.length() > 5) n = number(name.substring(5));
		if(n < 0) fail("unknown sheet " + name);
		return n;
	}

	/** The value of 1 to 9 digits, -1 for anything else. */
	private static int number(String digits)
	{
		// At most 9 digits, so Integer.parseInt cannot overflow.
		if(digits.length() == 0 || digits.length() > 9) return -1;
		for(int i = 0; i < digits.length(); i++)
			if(!Character.isDigit(digits.charAt(i))) return -1;
		return Integer.parseInt(digits);
	}

	/** {row, column, relative bits}: 0x4000 column relative, 0x8000 row relative. */
	private int[] cellRef(String ref)
	{
		int i = 0;
		// Both parts start relative; a $ before the letters clears the column bit and a $ before
		// the digits the row bit, so $B2 gives {1, 1, 0x8000}.
		int rel = 0x4000 | 0x8000;
		if(i < ref.length() && ref.charAt(i) == '$') { rel &= ~0x4000; i++; }
		int col = 0;
		int start = i;
		while(i < ref.length() && Character.isLetter(ref.charAt(i)))
			col = col * 26 + (Character.toUpperCase(ref.charAt(i++)) - 'A' + 1);
		if(i == start) fail("bad reference " + ref);
		if(i < ref.length() && ref.charAt(i) == '$') { rel &= ~0x8000; i++; }
		int row = number(ref.substring(i));
		if(row < 1) fail("bad reference " + ref);
		// The limits are three letters, column 256 and row 65536; e.g. IW1 is column 257 and
		// fails.
		if(i - start > 3 || col > 256 || row > 65536) fail("reference out of range " + ref);
		return new int[] {row - 1, col - 1, rel};
	}

	private void function(String name)
	{
		int[] spec = (int[]) FUNCTIONS.get(name);
		if(spec == null) fail("unknown function " + name);
		int args = 0;
		if(!accept(")"))
		{
			do
			{
				// For functions that take references, each argument is compiled with ref true, so
				// a plain range keeps the reference class.
				comparison(spec[3] == 1);
				args++;
			} while(accept(","));
			if(!accept(")")) fail("missing ) after arguments of " + name);
		}
		if(args < spec[1] || args > spec[2]) fail("wrong number of arguments for " + name);
		// A fixed argument count uses token 0x41 followed by the index alone; a variable count
		// uses 0x42 with the count byte first, e.g. SUM(A1,B1) writes 0x42, 2, then index 4.
		if(spec[1] == spec[2])
			out.writeByte(0x41);
		else
		{
			out.writeByte(0x42);
			out.writeByte(args);
		}
		out.writeShort(spec[0]);
	}
}
