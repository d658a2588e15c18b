/*
 * WINDOW2 record whose option short at offset 0 is read and changed one bit at a time by the
 * setters and getters.
 */
package jet.report.xls;

/**
 * WINDOW2: option bits, top row, left column, gridline colour and the zoom of the page break
 * preview and of the normal view.
 */
public class Window2 extends Biff
{
	public Window2(short options, short topRow, short leftCol, int gridColor, short pageBreakZoom, short normalZoom)
	{
		// Widths 2,2,2,4,2,2,4 give an 18-byte body, and the trailing 0 fills the last 4-byte
		// field.
		super(0x23e, pack("2224224", new double[] {options, topRow, leftCol, gridColor, pageBreakZoom, normalZoom, 0}));
	}

	/** Panes are frozen, and not split. */
	public void setFrozen(boolean frozen)
	{
		setBits(0, 0x108, frozen);
	}

	/** Page break preview. */
	public void setSLV(boolean on)
	{
		setBits(0, 0x800, on);
	}

	public boolean getSLV()
	{
		return (getShort(0) & 0x800) != 0;
	}

	public void setDspGrid(boolean on)
	{
		setBits(0, 0x2, on);
	}

	public boolean getDspGrid()
	{
		return (getShort(0) & 0x2) != 0;
	}
}
