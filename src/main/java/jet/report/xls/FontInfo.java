/*
 * A mutable chart font whose defaults are 200 twips, normal weight 400 and Arial. Each setter
 * changes one field, and the option setters flip single bits of styleBits while leaving the other
 * bits alone.
 */
package jet.report.xls;

/**
 * A chart font: height sizeTwips, option bits styleBits (2 italic, 8 strikeout, 0x10 outline,
 * 0x20 shadow), fontWeight, super/subscript scriptKind, underlineKind, faceName, rotationAngle
 * and the horizontal (alignHorizontal) and vertical (alignVertical) alignment of its text.
 */
public class FontInfo
{
	public short sizeTwips = 200;
	public short styleBits;
	public short fontWeight = 400;
	public short scriptKind;
	public byte underlineKind;
	public String faceName = "Arial";
	public short rotationAngle;
	public byte alignHorizontal = 2;
	public byte alignVertical = 2;
	/**
	 * Kept as the RGB value given; the palette index chosen for it is not stored here.
	 */
	private int color;

	public int getColor()
	{
		return color;
	}

	/** Sets the colour and takes a palette entry for it. */
	public void setColor(int color, GlobalWorksheet global)
	{
		this.color = color;
		// Called only for its side effect, so that the colour takes a palette entry before the
		// workbook writes its palette.
		global.getColorIndex(color);
	}

	public void setFontHeight(short height)
	{
		sizeTwips = height;
	}

	public void setFontName(String name)
	{
		faceName = name;
	}

	public void setBoldStyle(boolean bold)
	{
		// Only 700 (bold) and 400 (normal) are produced.
		fontWeight = (short) (bold ? 700 : 400);
	}

	private void setOption(int bit, boolean on)
	{
		// Sets or clears just the given bit: with 0x02 set, setShadow(true) gives 0x22, and
		// setItalic(false) then gives 0x20.
		styleBits = (short) (on ? (styleBits | bit) : (styleBits & ~bit));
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
		scriptKind = effect;
	}

	/** 0 none, 1 single, 2 double. */
	public void setUnderline(byte underline)
	{
		underlineKind = underline;
	}

	public void setRotation(short rotation)
	{
		rotationAngle = rotation;
	}

	public void setHAlignment(byte align)
	{
		alignHorizontal = align;
	}

	public void setVAlignment(byte align)
	{
		alignVertical = align;
	}
}
