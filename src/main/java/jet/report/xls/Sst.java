/*
 * Collects workbook texts through add and writes them once, as SST plus CONTINUE records followed
 * by EXTSST. texts keeps insertion order, which fixes each text's index; indexes maps a text to
 * its latest index, and total counts every add call, unique or not.
 */
package jet.report.xls;

import java.util.Hashtable;
import java.util.Vector;

import util.RandomAccessStream;

/**
 * The shared string table of a workbook. It is written as SST with CONTINUE records of at most
 * 8224 body bytes, splitting a text between characters (the continued part starts with its flag
 * byte), then EXTSST, which gives the place of the first text of each bucket: eight texts a
 * bucket, or more so that there are at most 128 buckets.
 */
class Sst
{
	private static final int MAX = 8224;
	private final Vector texts = new Vector();
	private final Hashtable indexes = new Hashtable();
	private int total;

	/** Adds one use of the text and returns its index plus one; unique reuses an equal text. */
	int add(String text, boolean unique)
	{
		total++;
		// With unique false, an equal text still gets a new entry, and indexes then points to the
		// newest one.
		Integer index = unique ? (Integer) indexes.get(text) : null;
		if(index == null)
		{
			index = new Integer(texts.size());
			texts.add(text);
			indexes.put(text, index);
		}
		// The result is the position in texts plus one, so the first text added returns 1.
		return index.intValue() + 1;
	}

	void write(RandomAccessStream out)
	{
		int record = begin(out, 0xfc);
		out.writeInt(total);
		out.writeInt(texts.size());
		RandomAccessStream ext = new RandomAccessStream();
		// The bucket size is at least 8 and rises so that at most 128 buckets exist: 2000 texts
		// give (2000+127)/128 = 16 per bucket, 125 buckets.
		int bucket = Math.max(8, (texts.size() + 127) / 128);
		ext.writeShort(bucket);
		for(int k = 0; k < texts.size(); k++)
		{
			String s = (String) texts.get(k);
			boolean wide = Biff.isWide(s);
			int size = wide ? 2 : 1;
			// The body bytes so far, plus the 2-byte length, the flag byte and one character, must
			// fit, so a text's header never sits in a record apart from its first character.
			if(out.getPointer() - record - 4 + 3 + size > MAX)
				record = next(out, record);
			if(k % bucket == 0)
			{
				// Each bucket entry holds the absolute stream position of its text and its offset
				// from the start of the current record, header included, then a zero short.
				ext.writeInt(out.getPointer());
				ext.writeShort(out.getPointer() - record);
				ext.writeShort(0);
			}
			out.writeShort(s.length());
			out.writeByte(wide ? 1 : 0);
			for(int i = 0; i < s.length(); )
			{
				// room counts whole characters left in this record; a wide text with 1 byte left
				// gets 0 and moves to a new record.
				int room = (MAX - (out.getPointer() - record - 4)) / size;
				if(room == 0)
				{
					record = next(out, record);
					out.writeByte(wide ? 1 : 0);
					continue;
				}
				int n = Math.min(room, s.length() - i);
				Biff.writeChars(out, s.substring(i, i + n), wide);
				i += n;
			}
		}
		end(out, record);
		record = begin(out, 0xff);
		out.write(ext.toByteArray(0));
		end(out, record);
	}

	private static int begin(RandomAccessStream out, int id)
	{
		int at = out.getPointer();
		out.writeShort(id);
		out.writeShort(0);
		return at;
	}

	private static void end(RandomAccessStream out, int record)
	{
		// Patches the placeholder length written by begin with the body size, everything after the
		// 4-byte header.
		out.putShort(record + 2, out.getPointer() - record - 4);
	}

	private static int next(RandomAccessStream out, int record)
	{
		end(out, record);
		return begin(out, 0x3c);
	}
}
