/*
 * Assembles one MSODRAWING body for a chart, shape or picture: caller-supplied leading records as
 * shorts, then middle, built by layout from the PicPath properties, an optional hyperlink and the
 * client anchor, then a caller-supplied trailing header. layout runs from the full constructor and
 * again from setHLink. Each time it rewrites the container lengths inside leadingShorts and the
 * record length, so write always matches the current link. input reads the three parts back, sized
 * by the arrays already held.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * MSODRAWING: drawing records of one shape. leadingShorts holds the leading records as shorts:
 * for the first shape of a sheet (53 shorts) the drawing container, drawing, group container,
 * group shape and the shape's container and FSP; for later shapes (13 shorts) only the shape's
 * container and FSP. Both end with the first two bytes of the property table header. The rest of
 * the property table, the client anchor and the client data (header) follow.
 */
public class MsoDrawing extends Biff
{
	public short[] leadingShorts;
	private byte[] header;
	private byte[] middle;
	private ChartLocInfo loc;
	private PicPath path;
	private int type;
	private HLink hlink;

	/**
	 * type 1 is a chart, 2 a shape and 3 a picture; a picture moves with its cells but keeps
	 * its size.
	 */
	public MsoDrawing(short[] anchor, byte[] header, ChartLocInfo loc, PicPath path, int type)
	{
		super(0xec, 0);
		leadingShorts = anchor;
		this.header = header;
		this.loc = loc;
		this.path = path;
		this.type = type;
		layout();
	}

	public MsoDrawing(short[] anchor, byte[] header)
	{
		super(0xec, 0);
		leadingShorts = anchor;
		this.header = header;
	}

	/** Adds the link to the shape's properties; its body is the data of property 0xc382. */
	public void setHLink(HLink hlink)
	{
		this.hlink = hlink;
		layout();
	}

	/** Builds the bytes after leadingShorts and sets its container lengths to match them. */
	private void layout()
	{
		RandomAccessStream s = new RandomAccessStream();
		byte[] link = (hlink == null) ? new byte[0] : hlink.data;
		s.writeShort(0xf00b);
		// The table's data length includes the link bytes, which follow the properties directly.
		s.writeInt(path.size() + link.length);
		path.write(s);
		s.write(link);
		s.writeInt(0xf0100000);
		s.writeInt(18);
		// Flag short before the eight anchor shorts; the 18 above is these 2 bytes plus 16 anchor
		// bytes.
		s.writeShort((type == 3) ? 2 : 0);
		for(int i = 0; i < 8; i++)
			s.writeShort(loc.anchor[i]);
		middle = s.toByteArray(0);
		// Each container length counts the bytes after its own 8-byte header: for the shape
		// container, the last 18 bytes of leadingShorts plus middle and header. In the 53-short
		// form the group and drawing containers start 56 and 80 bytes earlier. Only the low short
		// of each 4-byte length is set.
		int spLength = 16 + 2 + middle.length + header.length;
		if(leadingShorts.length == 53)
		{
			leadingShorts[42] = (short) spLength;
			leadingShorts[14] = (short) (56 + spLength);
			leadingShorts[2] = (short) (80 + spLength);
		} else
			leadingShorts[2] = (short) spLength;
		length = leadingShorts.length * 2 + middle.length + header.length;
	}

	protected void write(RandomAccessStream out)
	{
		for(int i = 0; i < leadingShorts.length; i++)
			out.writeShort(leadingShorts[i]);
		out.write(middle);
		out.write(header);
	}

	public void input(RandomAccessStream in)
	{
		for(int i = 0; i < leadingShorts.length; i++)
			leadingShorts[i] = in.readShort();
		middle = in.readBytes(length - leadingShorts.length * 2 - header.length);
		header = in.readBytes(header.length);
	}
}
