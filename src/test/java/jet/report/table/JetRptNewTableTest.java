/*
 * Builds one table tree by hand and checks how JetRptNewTable maps it. Its sections become rows in
 * order, and the grid's nested column groups become columns. Cells, given as x, y, width and
 * height in grid units, are found by column, row and id, and afterInit turns the layout into sizes
 * in units.
 */
package jet.report.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JetRptNewTableTest {

	/** header; group [group header, detail, group footer]; footer; grid of 3 columns; an inline header at column 1. */
	@Test
	void rowsColumnsAndCellsFollowTheTree() {
		JetRptNewTable t = new JetRptNewTable(false);
		JetRptTableHeader header = new JetRptTableHeader();
		t.add(header);
		JetRptTableGroup group = new JetRptTableGroup();
		group.groupBy.set("Customer");
		t.add(group);
		JetRptTableGroupHeader gh = new JetRptTableGroupHeader();
		group.add(gh);
		JetRptTableDetail detail = new JetRptTableDetail();
		group.add(detail);
		group.add(new JetRptTableGroupFooter());
		JetRptTableGroupHeader inline = new JetRptTableGroupHeader();
		inline.setInline(true);
		inline.setRefXIndex(1);
		group.add(inline);
		t.add(new JetRptTableFooter());
		JetRptTableGrid grid = new JetRptTableGrid();
		JetRptTableColGroup cols = new JetRptTableColGroup();
		grid.add(new JetRptTableRowGroup());
		grid.add(cols);
		t.add(grid);
		cols.add(new JetRptTableDetailColumn("Amount"));
		JetRptTableColGroup nested = new JetRptTableColGroup();
		cols.add(nested);
		JetRptTableGroupColumn gc = new JetRptTableGroupColumn(group);
		nested.add(gc);
		nested.add(new JetRptTableSummaryColumn("Total"));
		((JetRptTableColumn) t.getTableColumns().get(2)).setInvisible(true);

		JetRptTableCell wide = new JetRptTableCell(0, 0, 2, 1);
		header.add(wide);
		header.add(new JetRptTableCell(2, 0, 1, 1));
		JetRptTableCell tall = new JetRptTableCell(0, 1, 1, 2);
		gh.add(tall);
		gh.add(new JetRptTableCell(1, 1, 1, 1));
		detail.add(new JetRptTableCell(1, 2, 1, 1));

		// Header, group header, detail, group footer and footer make 5 rows; the inline header is
		// not one of them.
		assertEquals(5, t.getRowNum());
		assertEquals(2, t.getRowIndex(detail));
		assertSame(inline, t.getInlinePanels().get(0));
		// The inline header, placed at column 1, answers for that column ahead of the group column
		// there.
		assertSame(inline, t.getColumn(1));
		assertSame(t.getTableSummaryColumns().get(0), t.getColumn(2));
		assertEquals(1, t.getColumnIndex(gc));
		assertSame(gc, t.getTableGroupColumns(group).get(0));
		assertSame(group, t.getTableGroup(0));
		// Column 1 holds the group header and detail cells at x 1, plus the wide header cell
		// reaching over it.
		assertEquals(3, t.getTableCells(t.getTableColumn(1)).size());
		assertTrue(t.getRelatedTableCells(detail).contains(tall));
		assertEquals(5, t.getTableCells().size());
		assertTrue(t.isMergable(new int[] {tall.getId(), t.getTableCell(tall.getId() + 1).getId(), t.getTableCell(tall.getId() + 2).getId()}));
		// wide and tall together would make an L, row 0 across columns 0 to 1 plus column 0 down
		// rows 1 to 2, which cannot be merged.
		assertFalse(t.isMergable(new int[] {wide.getId(), tall.getId()}));

		t.createTabular(t.getRowNum(), t.getColumNum());
		assertEquals(2, t.getGridCells(wide).size());

		t.getRowHeight(0).setUnitValue(600);
		t.afterInit();
		// Two visible columns of 4800 each; the rows are 600 for the one set here and 1200 for the
		// other four, so gh starts at 600, below the header row.
		assertEquals(2 * 4800, t.width.getUnit());
		assertEquals(600 + 4 * 1200, t.height.getUnit());
		assertEquals(9600, wide.width.getUnit());
		assertEquals(2400, tall.height.getUnit());
		assertEquals(600, gh.y.getUnit());
	}
}
