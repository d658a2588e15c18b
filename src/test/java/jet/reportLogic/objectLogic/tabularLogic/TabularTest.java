/*
 * Exercises Tabular, a grid of cell ids, through one sequence of edits: a row insert, a merge, a
 * split, column and row group moves, and then deletions. After each edit the whole grid is printed
 * as a string of ids. A cell that covers several places shows its id in each of them, so a string
 * that matches proves the cell is still a rectangle.
 */
package jet.reportLogic.objectLogic.tabularLogic;

import static org.junit.jupiter.api.Assertions.*;

import jet.util.IntVector;

import org.junit.jupiter.api.Test;

/**
 * The grid keeps every cell a rectangle through inserts, removals, merges, splits and moves.
 */
class TabularTest {

	/** The grid as rows of cell ids, "." between places and "/" between rows. */
	private static String ids(Tabular t) {
		// Every place asks getGridCell for the cell that owns it, so a spanning cell's id repeats
		// in each place it covers.
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < t.getRowNum(); r++)
			for (int c = 0; c < t.getColumnNum(); c++)
				sb.append(c == 0 ? (r == 0 ? "" : "/") : ".").append(t.getGridCell(r, c).owner.getId());
		return sb.toString();
	}

	private static IntVector of(int[] ids) {
		IntVector v = new IntVector();
		for (int i = 0; i < ids.length; i++)
			v.addElement(ids[i]);
		return v;
	}

	@Test
	void keepsCellsRectangular() {
		// The asserted start: cell 7 covers column 0 of both rows, and the four remaining places
		// get ids 8 to 11 in row order.
		Tabular t = new Tabular(2, 3, new int[][] { { 7, 0, 0, 1, 2 } });
		assertEquals("7.8.9/7.10.11", ids(t));
		// Inserting after row 0 puts the new row at index 1. Cell 7 stretches to three rows, and
		// only the two new places get fresh ids, 12 and 13, which are returned.
		int[] made = t.insertGridRow(0, false);
		assertEquals("7.8.9/7.12.13/7.10.11", ids(t));
		assertArrayEquals(new int[] { 12, 13 }, made);
		assertEquals(3, t.getGridHeight(7));

		// Merging 12 into 8 keeps id 8, which now covers column 1 of rows 0 and 1. Splitting it
		// back hands the freed lower place a new id, 14.
		assertEquals(8, t.merge(of(new int[] { 12, 8 }), false));
		assertEquals("7.8.9/7.8.13/7.10.11", ids(t));
		assertArrayEquals(new int[] { 14 }, t.split(8, 2, 1));
		assertEquals("7.8.9/7.14.13/7.10.11", ids(t));

		// Column 7 moves behind the column holding 9, 13 and 11, which is the last, so 7 becomes
		// the right edge. The row holding 10 then moves in front of the row holding 8.
		t.moveColumnGroup(of(new int[] { 7 }), of(new int[] { 9, 13, 11 }));
		assertEquals("8.9.7/14.13.7/10.11.7", ids(t));
		t.moveRowGroup(of(new int[] { 10 }), of(new int[] { 8 }));
		assertEquals("10.11.7/8.9.7/14.13.7", ids(t));

		// Deleting column 2 drops cell 7 entirely, so getTabularCell(7) returns null. The row
		// group at index 1 lists the ids of the remaining second row.
		t.deleteGridColumn(2);
		t.deleteGridRow(0);
		assertEquals("8.9/14.13", ids(t));
		assertNull(t.getTabularCell(7));
		assertArrayEquals(new int[] { 14, 13 }, ((IntVector) t.getRowGroup().get(1)).getAllElements());
	}
}
