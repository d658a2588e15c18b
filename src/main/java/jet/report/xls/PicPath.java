/*
 * Serializes a shape's property table and, for a picture, the file name that property 0xc105
 * describes. size gives the exact byte count that write produces, which MsoDrawing puts into the
 * table's length.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * The property table of a drawn shape (6 bytes a property: id and value as shorts), followed
 * for a picture by its file name, the data of the picture name property 0xc105.
 */
public class PicPath
{
	private final short[] props;
	private final String path;

	public PicPath(short[] props)
	{
		this(props, null);
	}

	public PicPath(short[] props, String path)
	{
		this.props = props;
		this.path = path;
		// Properties come in threes of shorts; for id 0xc105 the short after the id becomes the
		// name's byte length in 2-byte characters plus the closing zero, e.g. 7 characters give
		// 16. The caller's array is changed in place.
		for(int i = 0; path != null && i < props.length; i += 3)
			if(props[i] == (short) 0xc105)
				props[i + 1] = (short) ((path.length() + 1) * 2);
	}

	int size()
	{
		return props.length * 2 + ((path == null) ? 0 : (path.length() + 1) * 2);
	}

	void write(RandomAccessStream out)
	{
		for(int i = 0; i < props.length; i++)
			out.writeShort(props[i]);
		if(path != null)
		{
			out.writeChars(path);
			out.writeShort(0);
		}
	}
}
