/*
 * Gathers what the workbook globals need while sheets are built (fonts, cell and number formats,
 * palette colours, shared strings and pictures) and hands each one out as an index. write asks
 * every sheet for its byte size, writes the globals into memory and patches each BOUNDSHEET with
 * its sheet's offset. It then streams the globals and the sheet records into one compound file
 * document. Everything must be registered before write, because the globals are written first.
 */
package jet.report.xls;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.poifs.filesystem.POIFSWriterEvent;
import org.apache.poi.poifs.filesystem.POIFSWriterListener;

import util.RandomAccessStream;

/**
 * The workbook: its sheets, shared strings (I, made on demand; with O set every label goes
 * there), fonts, number formats, cell formats, palette and pictures. write puts the workbook
 * globals and then every sheet into the "Workbook" stream of a compound file. A sheet can be
 * swapped out to a file of its own until the workbook is written.
 */
public class GlobalWorksheet
{
	/** The default palette, colour indexes 8 to 63. */
	private static final int[] PALETTE = {
		0x000000, 0xffffff, 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0xff00ff, 0x00ffff,
		0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xc0c0c0, 0x808080,
		0x9999ff, 0x993366, 0xffffcc, 0xccffff, 0x660066, 0xff8080, 0x0066cc, 0xccccff,
		0x000080, 0xff00ff, 0xffff00, 0x00ffff, 0x800080, 0x800000, 0x008080, 0x0000ff,
		0x00ccff, 0xccffff, 0xccffcc, 0xffff99, 0x99ccff, 0xff99cc, 0xcc99ff, 0xffcc99,
		0x3366ff, 0x33cccc, 0x99cc00, 0xffcc00, 0xff9900, 0xff6600, 0x666699, 0x969696,
		0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333
	};

	/**
	 * Null until addString or insertSST creates it; written only when not null.
	 */
	Sst I;
	public boolean O;
	/**
	 * sheets, names and swapFiles run parallel by sheet index; a null in sheets marks a
	 * swapped-out sheet.
	 */
	private final Vector sheets = new Vector();
	private final Vector names = new Vector();
	private final Vector swapFiles = new Vector();
	private final Vector fonts = new Vector();
	private final Vector xfs = new Vector();
	private final Vector formats = new Vector();
	private final Vector pictures = new Vector();
	/**
	 * A copy, so getColorIndex can overwrite entries; colorUsed marks the entries handed out.
	 */
	private final int[] palette = (int[]) PALETTE.clone();
	private final boolean[] colorUsed = new boolean[PALETTE.length];
	private boolean paletteChanged;
	private boolean drawings;
	/**
	 * One scratch stream shared by every sheet save, load and record write.
	 */
	private final RandomAccessStream buffer = new RandomAccessStream();

	public GlobalWorksheet()
	{
		// The four default fonts come first; getFontIndex numbers later fonts past the skipped
		// index 4.
		for(int i = 0; i < 4; i++)
			fonts.add(new BFont());
		xfs.add(new Xf(0xfff5, 0));
		// Sixteen cell formats are set up in all, so getXfIndex hands out new formats from 16.
		for(int i = 1; i < 15; i++)
			xfs.add(new Xf(0xfff5, 0xf4));
		xfs.add(new Xf());
	}

	/** Appends a sheet and returns its index. */
	public int addSheet(Worksheet sheet)
	{
		// The index is taken before adding, so it equals the sheet's position.
		sheet.sheetIndex = sheets.size();
		sheets.add(sheet);
		names.add(null);
		swapFiles.add(null);
		return sheet.sheetIndex;
	}

	/** Saves the sheet to a swap file of its own and drops it from memory until write. */
	public void swapOut(int index) throws IOException
	{
		// The sheet must still be in memory; after swapping, its slot holds null.
		Worksheet sheet = (Worksheet) sheets.get(index);
		File file = File.createTempFile("sheet", ".swp");
		file.deleteOnExit();
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		try
		{
			sheet.save(out, buffer);
		}
		finally
		{
			out.close();
		}
		// The name is kept because D needs it once the sheet object is gone.
		names.set(index, sheet.getSheetName());
		swapFiles.set(index, file);
		sheets.set(index, null);
	}

	/** The sheet, loaded from its swap file when it was swapped out. */
	private Worksheet sheet(int index) throws IOException
	{
		Worksheet sheet = (Worksheet) sheets.get(index);
		if(sheet != null) return sheet;
		// The loaded sheet is not cached, so write reads a swapped sheet twice: once for its size
		// and once for its records.
		sheet = new Worksheet(null);
		RandomAccessFile in = new RandomAccessFile((File) swapFiles.get(index), "r");
		try
		{
			sheet.load(in, buffer, index);
		}
		finally
		{
			in.close();
		}
		return sheet;
	}

	/**
	 * Adds a PNG or JPEG picture to the workbook and returns the number an ImgInfo refers to
	 * it by.
	 */
	public int addPicture(byte[] data)
	{
		pictures.add(data);
		return pictures.size() - 1;
	}

	/** A sheet holds a drawing, so the workbook needs a drawing group. */
	public void I()
	{
		drawings = true;
	}

	/**
	 * The one-based place of picture number n in the drawing group, which a picture shape refers
	 * to it by; 0 when there is no such picture.
	 */
	public int I(int n)
	{
		// Example: picture 0 is referred to as 1, while -1 or a number past the last picture gives
		// 0.
		return (n >= 0 && n < pictures.size()) ? n + 1 : 0;
	}

	/** Names of the sheets, in order. */
	public String[] D()
	{
		String[] result = new String[sheets.size()];
		for(int i = 0; i < result.length; i++)
		{
			Worksheet sheet = (Worksheet) sheets.get(i);
			String name = (sheet != null) ? sheet.getSheetName() : (String) names.get(i);
			result[i] = (name == null) ? "Sheet" + (i + 1) : name;
		}
		return result;
	}

	/** For each sheet, whether formulas must rename it to SheetN, its number from 1. */
	public boolean[] J()
	{
		String[] names = D();
		boolean[] result = new boolean[names.length];
		for(int i = 0; i < names.length; i++)
			result[i] = !names[i].equals("Sheet" + (i + 1));
		return result;
	}

	/** Whether any sheet must be renamed in formulas. */
	public boolean F()
	{
		boolean[] external = J();
		for(int i = 0; i < external.length; i++)
			if(external[i]) return true;
		return false;
	}

	public void insertSST()
	{
		I = new Sst();
	}

	/** Adds one use of the text to the shared strings and returns its index plus one. */
	public int addString(String text, boolean unique)
	{
		if(I == null) insertSST();
		return I.add(text, unique);
	}

	/** Index of an equal font, added when new; index 4 does not exist in the file. */
	public int getFontIndex(BFont font)
	{
		int i = fonts.indexOf(font);
		if(i < 0)
		{
			i = fonts.size();
			fonts.add(font);
		}
		// Example: the first added font sits at position 4 and is returned as 5.
		return (i < 4) ? i : i + 1;
	}

	/** Index of an equal cell format, added when new. */
	public int getXfIndex(Xf xf)
	{
		int i = xfs.indexOf(xf);
		if(i < 0)
		{
			i = xfs.size();
			xfs.add(xf);
		}
		return i;
	}

	/** Index of the number format, added when new; BIFF8 text needs no encoding. */
	public short getFormatIndex(String format, String encoding)
	{
		int i = formats.indexOf(format);
		if(i < 0)
		{
			i = formats.size();
			formats.add(format);
		}
		// Formats are numbered from 164 in order of first use, matching the records globals
		// writes; the second distinct string gets 165.
		return (short) (164 + i);
	}

	/**
	 * Palette index of the colour (0xRRGGBB). An unused entry is replaced by a colour not in
	 * the palette; once all are used, the nearest colour is taken.
	 */
	public int getColorIndex(int rgb)
	{
		// Only the low 24 bits count.
		rgb &= 0xffffff;
		int best = 0;
		int bestDistance = Integer.MAX_VALUE;
		// Finds the nearest entry by squared RGB distance; on a tie the lower index wins, because
		// the test is strict.
		for(int i = 0; i < palette.length; i++)
		{
			int d = distance(palette[i], rgb);
			if(d < bestDistance)
			{
				best = i;
				bestDistance = d;
			}
		}
		// Marking even an exact match as used keeps later new colours from overwriting that entry.
		if(bestDistance != 0)
		{
			for(int i = palette.length - 1; i >= 0; i--)
			{
				if(!colorUsed[i])
				{
					palette[i] = rgb;
					paletteChanged = true;
					best = i;
					break;
				}
			}
		}
		colorUsed[best] = true;
		// Entries start at colour index 8: black at entry 0 returns 8, and a new colour placed in
		// the unused entry 55 returns 63.
		return best + 8;
	}

	private static int distance(int a, int b)
	{
		int r = ((a >> 16) & 0xff) - ((b >> 16) & 0xff);
		int g = ((a >> 8) & 0xff) - ((b >> 8) & 0xff);
		int bl = (a & 0xff) - (b & 0xff);
		// Example: 0xff0000 against 0x800000 differs by 127 in red only, giving 16129.
		return r * r + g * g + bl * bl;
	}

	/**
	 * Writes the workbook as a compound file. The BOUNDSHEET records get the offsets of the
	 * sheets from the sizes the sheets report.
	 */
	public void write(OutputStream out) throws IOException
	{
		int count = sheets.size();
		// Sizes are gathered first because the globals need every sheet's offset before any sheet
		// is written.
		int[] sizes = new int[count];
		for(int i = 0; i < count; i++)
			sizes[i] = sheet(i).byteSize();
		RandomAccessStream g = new RandomAccessStream();
		int[] offsets = globals(g);
		int position = g.getPointer();
		for(int i = 0; i < count; i++)
		{
			// The 32-bit offset goes in as the low half, then the high half: position 0x12345 puts
			// 0x2345 and then 1.
			g.putShort(offsets[i], position);
			g.putShort(offsets[i] + 2, position >>> 16);
			position += sizes[i];
		}
		final byte[] head = g.toByteArray(0);
		POIFSFileSystem fs = new POIFSFileSystem();
		try
		{
			// The document is declared with its exact total size, so the bytes the sheets write
			// must add up to what byteSize reported.
			fs.createDocument("Workbook", position, new POIFSWriterListener()
			{
				public void processPOIFSWriterEvent(POIFSWriterEvent event)
				{
					// Called by POI during writeFilesystem; the listener cannot throw IOException,
					// so the exception is wrapped here and unwrapped below.
					try
					{
						event.getStream().write(head);
						for(int i = 0; i < sheets.size(); i++)
							sheet(i).writeRecords(event.getStream(), buffer);
					}
					catch(IOException e)
					{
						throw new UncheckedIOException(e);
					}
				}
			});
			fs.writeFilesystem(out);
		}
		catch(UncheckedIOException e)
		{
			throw e.getCause();
		}
		finally
		{
			fs.close();
		}
	}

	/** Writes the globals and returns where each BOUNDSHEET's offset goes. */
	private int[] globals(RandomAccessStream g) throws IOException
	{
		new Bof((short) 0x05, (short) 0xdbb, 0xc1).output(g);
		record(g, 0x42, Biff.pack("2", new double[] {1200}));
		record(g, 0x3d, Biff.pack("222222222", new double[] {0x168, 0x10e, 0x3ad4, 0x23be, 0x38, 0, 0, 1, 0x258}));
		record(g, 0x22, new byte[2]);
		record(g, 0x0e, Biff.pack("2", new double[] {1}));
		record(g, 0xda, new byte[2]);
		// Fonts are written in list order, which makes the list positions the font numbers.
		for(int i = 0; i < fonts.size(); i++)
			((BFont) fonts.get(i)).output(g);
		for(int i = 0; i < formats.size(); i++)
		{
			RandomAccessStream f = new RandomAccessStream();
			f.writeShort(164 + i);
			Biff.writeString(f, (String) formats.get(i), true);
			record(g, 0x41e, f.toByteArray(0));
		}
		for(int i = 0; i < xfs.size(); i++)
			((Xf) xfs.get(i)).output(g);
		record(g, 0x293, Biff.pack("211", new double[] {0x8000, 0, 0xff}));
		if(paletteChanged)
		{
			RandomAccessStream p = new RandomAccessStream();
			p.writeShort(palette.length);
			for(int i = 0; i < palette.length; i++)
				p.writeInt(((palette[i] & 0xff) << 16) | (palette[i] & 0xff00) | (palette[i] >> 16));
			record(g, 0x92, p.toByteArray(0));
		}
		String[] sheetNames = D();
		int[] offsets = new int[sheetNames.length];
		for(int i = 0; i < sheetNames.length; i++)
		{
			RandomAccessStream b = new RandomAccessStream();
			// Placeholder for the sheet's offset, which write patches later.
			b.writeInt(0);
			b.writeShort(0);
			Biff.writeString(b, sheetNames[i], false);
			// Adding 4 skips the id and length shorts to reach that placeholder.
			offsets[i] = g.getPointer() + 4;
			record(g, 0x85, b.toByteArray(0));
		}
		record(g, 0x1ae, Biff.pack("22", new double[] {sheetNames.length, 0x401}));
		RandomAccessStream x = new RandomAccessStream();
		x.writeShort(sheetNames.length);
		for(int i = 0; i < sheetNames.length; i++)
			x.write(Biff.pack("222", new double[] {0, i, i}));
		record(g, 0x17, x.toByteArray(0));
		// Also written when I() was called without any picture.
		if(drawings || pictures.size() > 0)
			record(g, 0xeb, drawingGroup());
		if(I != null)
			I.write(g);
		new Eof().output(g);
		return offsets;
	}

	/** Writes a record, going on in CONTINUE records past 8224 body bytes. */
	private static void record(RandomAccessStream g, int id, byte[] body)
	{
		// Example: a 10000-byte body goes out as 8224 bytes under id and 1776 bytes under 0x3c. An
		// empty body still gets one header of length 0.
		int at = 0;
		do
		{
			int n = Math.min(8224, body.length - at);
			byte[] part = new byte[n];
			System.arraycopy(body, at, part, 0, n);
			g.writeShort((at == 0) ? id : 0x3c);
			g.writeShort(n);
			g.write(part);
			at += n;
		} while(at < body.length);
	}

	/**
	 * The drawing group: the drawing ids and shape ids used (each sheet's drawing is drawing 1,
	 * with shape ids from 1024), the pictures, default shape properties and menu colours.
	 */
	private byte[] drawingGroup() throws IOException
	{
		RandomAccessStream store = new RandomAccessStream();
		for(int i = 0; i < pictures.size(); i++)
		{
			byte[] data = (byte[]) pictures.get(i);
			// Bytes 1 to 3 spelling PNG mark a PNG; anything else is written as JPEG.
			boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
			byte[] uid;
			try
			{
				// The 16-byte MD5 digest serves as the uid in both headers below.
				uid = MessageDigest.getInstance("MD5").digest(data);
			}
			catch(NoSuchAlgorithmException e)
			{
				throw new IOException(e);
			}
			// 17 is the uid plus the 0xff byte before the data, and 8 is the inner header written
			// after the store fields.
			int blipSize = 8 + 17 + data.length;
			store.writeShort(((png ? 6 : 5) << 4) | 2);
			store.writeShort(0xf007);
			// 36 covers the two type bytes, the uid and the 18 packed bytes that follow.
			store.writeInt(36 + blipSize);
			store.writeByte(png ? 6 : 5);
			store.writeByte(png ? 4 : 5);
			store.write(uid);
			store.write(Biff.pack("244" + "41111", new double[] {0xff, blipSize, 1, 0, 0, 0, 0, 0}));
			store.writeShort(png ? 0x6e00 : 0x46a0);
			store.writeShort(png ? 0xf01e : 0xf01d);
			store.writeInt(17 + data.length);
			store.write(uid);
			store.writeByte(0xff);
			store.write(data);
		}
		byte[] blips = store.toByteArray(0);
		RandomAccessStream s = new RandomAccessStream();
		s.write(Biff.pack("22" + "4", new double[] {0x0f, 0xf000, 0}));
		s.write(Biff.pack("224" + "4444" + "44", new double[] {0, 0xf006, 24, 2048, 2, 4, 1, 1, 4}));
		if(blips.length > 0)
			s.write(Biff.pack("224", new double[] {(pictures.size() << 4) | 0x0f, 0xf001, blips.length}));
		s.write(blips);
		s.write(Biff.pack("224" + "242424", new double[] {0x33, 0xf00b, 18, 0xbf, 0x80008, 0x181, 0x8000041,
				0x1c0, 0x8000040}));
		s.write(Biff.pack("224" + "4444", new double[] {0x40, 0xf11e, 16, 0x800000d, 0x800000c, 0x8000017,
				0x100000f7}));
		// The outer length excludes its 8-byte header: a 200-byte group records 192, written low
		// half then high half.
		s.putShort(4, s.getPointer() - 8);
		s.putShort(6, (s.getPointer() - 8) >>> 16);
		return s.toByteArray(0);
	}
}
