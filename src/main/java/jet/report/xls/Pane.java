/*
 * Packs the PANE body: x and y serve as both the split and the first visible column and row, and
 * ACTIVE turns the freeze type into the pane number, e.g. type 1 gives 2.
 */
package jet.report.xls;

/**
 * PANE: the frozen columns x and rows y, the first visible row and column below and right of
 * them, and the active pane. Type 0 freezes both, 1 rows only and 2 columns only; the active pane
 * is then the lower right, lower left or upper right one.
 */
public class Pane extends Biff
{
	private static final int[] ACTIVE = {0, 2, 1};

	public Pane(short x, short y, byte type)
	{
		super(0x41, pack("222211", new double[] {x, y, y, x, ACTIVE[type], 0}));
	}

	public Pane()
	{
		super(0x41, 0);
	}
}
