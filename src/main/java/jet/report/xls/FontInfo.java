package jet.report.xls;

/**
 * A chart font: height I in twips, option bits Z (2 italic, 8 strikeout, 0x10 outline, 0x20
 * shadow), weight C, super/subscript B, underline F, name A, rotation D and the horizontal (J)
 * and vertical (S) alignment of its text.
 */
public class FontInfo
{
	public short I = 200;
	public short Z;
	public short C = 400;
	public short B;
	public byte F;
	public String A = "Arial";
	public short D;
	public byte J = 2;
	public byte S = 2;
	private int color;

	public int getColor()
	{
		return color;
	}

	/** Sets the colour and takes a palette entry for it. */
	public void setColor(int color, GlobalWorksheet global)
	{
		this.color = color;
		global.getColorIndex(color);
	}

	public void setFontHeight(short height)
	{
		I = height;
	}

	public void setFontName(String name)
	{
		A = name;
	}

	public void setBoldStyle(boolean bold)
	{
		C = (short) (bold ? 700 : 400);
	}

	private void setOption(int bit, boolean on)
	{
		Z = (short) (on ? (Z | bit) : (Z & ~bit));
	}

	public void setItalic(boolean on)
	{
		setOption(0x2, on);
	}

	public void setStrickout(boolean on)
	{
		setOption(0x8, on);
	}

	public void setOutline(boolean on)
	{
		setOption(0x10, on);
	}

	public void setShadow(boolean on)
	{
		setOption(0x20, on);
	}

	/** 0 none, 1 superscript, 2 subscript. */
	public void setEffect(short effect)
	{
		B = effect;
	}

	/** 0 none, 1 single, 2 double. */
	public void setUnderline(byte underline)
	{
		F = underline;
	}

	public void setRotation(short rotation)
	{
		D = rotation;
	}

	public void setHAlignment(byte align)
	{
		J = align;
	}

	public void setVAlignment(byte align)
	{
		S = align;
	}
}
