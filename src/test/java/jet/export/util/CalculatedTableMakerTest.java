/*
 * Checks how CalculatedTableMaker lays fields over a grid: field edges inside the parent area
 * become column and row boundaries, each field goes in the cell at its top-left grid position and
 * covers later positions by its spans, and cells are keyed by ExcelToolkit.createKey of row and
 * column.
 */
package jet.export.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Rectangle;
import java.util.Map;
import java.util.Vector;

import jet.datastream.DSField;
import jet.export.excel.ExcelToolkit;

import org.junit.jupiter.api.Test;

public class CalculatedTableMakerTest {

	private static DSField field(int x, int y, int w, int h) {
		DSField f = new DSField();
		f.setBounds(new Rectangle(x, y, w, h));
		return f;
	}

	/**
	 * A position with no map entry gives null, which the tests use to tell covered positions from
	 * empty cells.
	 */
	private static TableCell cell(Map cells, int row, int col) {
		return (TableCell) cells.get(new Long(ExcelToolkit.createKey(row, col)));
	}

	@Test
	public void edgesMakeTheGridAndObjectsSpanTheirCells() {
		Vector children = new Vector();
		DSField wide = field(0, 0, 300, 100);
		DSField right = field(200, 100, 100, 50);
		children.add(wide);
		children.add(right);
		CalculatedTableMaker maker = new CalculatedTableMaker(0);
		maker.calculateTable(children, new ParentInfo(0, 0, 400, 200, 0));

		// The x edges 0, 200 and 300, with the area's right side at 400, give widths 200, 100 and
		// 100.
		assertArrayEquals(new int[] {200, 100, 100}, maker.getColumnWidths());
		assertArrayEquals(new int[] {100, 50, 50}, maker.getRowHeights());
		Map cells = maker.getTableCells();
		assertEquals(wide, cell(cells, 0, 0).getObject());
		// The wide field covers columns 0 and 1 (x 0 to 300), and the table reports a span of 1
		// for it.
		assertEquals(1, cell(cells, 0, 0).getColumnSpan());
		assertNull(cell(cells, 0, 1), "a spanned position has no cell of its own");
		assertEquals(right, cell(cells, 1, 1).getObject());
		assertNull(cell(cells, 1, 0).getObject(), "an uncovered position is an empty cell");
		assertEquals(3 * 3 - 1, cells.size());
	}

	@Test
	public void shiftsByParentAndContainerStartAndDropsOverlapsAndOutsiders() {
		Vector children = new Vector();
		DSField first = field(100, 150, 100, 100);
		children.add(first);
		children.add(field(150, 200, 100, 100));
		children.add(field(500, 0, 50, 50));
		CalculatedTableMaker maker = new CalculatedTableMaker(0);
		maker.calculateTable(children, new ParentInfo(-100, 0, 300, 200, 50));

		// the area starts 100 left of the objects' origin: they move 100 right
		assertArrayEquals(new int[] {200, 50, 50}, maker.getColumnWidths());
		// The last ParentInfo argument, 50, comes off every y, putting the first field at y 100 to
		// 200; the dropped overlapping field still leaves edges at y 150 and x 250.
		assertArrayEquals(new int[] {100, 50, 50}, maker.getRowHeights());
		Map cells = maker.getTableCells();
		assertEquals(first, cell(cells, 1, 1).getObject());
		assertEquals(1, cell(cells, 1, 1).getRowSpan());
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				TableCell c = cell(cells, i, j);
				assertFalse(c != null && c.getObject() != null && c.getObject() != first);
			}
		}
	}
}
