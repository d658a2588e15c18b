/*
 * Tests the designer's table edits through TableAction. The main test runs 34 edits by index:
 * EDITS gives the name, BASE the starting table, arrange any state the edit needs, prepare the
 * prepareToX call, and check the assertions, so all five must stay in the same order. For each
 * edit it compares TableDesignSupport.signature before the edit, after it, after undo and after
 * redo. The other tests cover a style file applied to an inserted column, inline panels following
 * their reference columns, and group insertion on a table without a data set or above a group
 * whose column is gone.
 */
package jet.reportLogic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.report.JetRptDBField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;
import jet.reportLogic.objectLogic.TableLogic;

/**
 * Every edit of TableAction, each on a fresh table: after prepareToX and edit the table is in the
 * state the edit names, undo gives back the table as it was and redo the edited one.
 */
class TableActionTest {
	/**
	 * Logic objects from the factory, reused by every test; each test builds its own tables.
	 */
	private static final TableLogic logic = ObjectLogicFactory.getTableLogic();
	private static final SimpleComponentLogic fields = ObjectLogicFactory.getSimpleComponentLogic();

	/**
	 * Entry i names edit i in every assertion message. Its position must match BASE and the case
	 * numbers in arrange, prepare and check.
	 */
	private static final String[] EDITS = { "insert column", "insert column with data", "remove column", "insert row",
			"remove row", "insert group", "add group", "remove group", "hide column", "hide columns", "show column",
			"show columns", "merge cells", "unmerge", "move column", "move columns", "pivot column", "pivot group",
			"move group", "border width", "column width", "row height", "horizontal", "format", "format group",
			"drill group", "group column to detail column", "detail column to group column", "aggregate on detail column",
			"insert inline panel", "remove inline panel", "inline panel status", "group header vertical",
			"group column horizontal" };

	@Test
	void eachEditChangesTheTableAndUndoRedoGiveBothStatesBack() {
		for (int i = 0; i < EDITS.length; i++) {
			// A new report and table for each edit, so no edit starts from another's result.
			TableDesignSupport report = new TableDesignSupport();
			JetRptNewTable t = base(report, i);
			arrange(i, t);
			// Taken after arrange, so undo must give back the arranged state, such as the hidden
			// columns a show edit starts from.
			String before = TableDesignSupport.signature(t);
			TableAction action = new TableAction();
			prepare(i, t, action);
			action.edit();
			String after = TableDesignSupport.signature(t);
			// An edit that leaves the signature as it was fails here, before its own check runs.
			assertNotEquals(before, after, EDITS[i]);
			check(i, t);
			action.undo();
			assertEquals(before, TableDesignSupport.signature(t), EDITS[i] + " undone");
			action.redo();
			assertEquals(after, TableDesignSupport.signature(t), EDITS[i] + " redone");
		}
	}

	/**
	 * The table stops inheriting its style and names the class Blue from its own file. Only the
	 * newly inserted column must then take the file's look: a blue cell background and a bold data
	 * field.
	 */
	@Test
	void insertedColumnTakesTheStyleOfTheTable(@TempDir File dir) throws IOException {
		File css = new File(dir, "Blue.css");
		FileWriter w = new FileWriter(css);
		// One rule for TableCell of class Blue and one for every DBField; the file also has a
		// comment and a key that nothing checks.
		w.write("/* cells of blue tables */ TableCell.Blue { Background: 0x0000ff }\nDBField { Bold: true; Nothing: 1 }\n");
		w.close();
		JetRptNewTable t = grouped(new TableDesignSupport(), false);
		t.styleInherit.set(false);
		t.styleFile.set(css.getPath());
		t.styleList.get().add("Blue");
		TableAction a = new TableAction();
		// The new data column lands at index 2, after Product, as case 1 of check also shows.
		a.prepareToInsertClmWithData(t, 1, 0, fields.createSimpleField("Region", 10), fields.createTextField("Area"));
		a.edit();
		JetRptTableCell cell = logic.getTableCell(t, detailRow(t), 2);
		assertEquals(Color.blue, cell.backColor.get());
		assertTrue(((JetRptDBField) logic.getObjectTemplate(cell).get(0)).bold.get());
		// Product's existing cell keeps no background, so the style went to the new cell only.
		assertNull(logic.getTableCell(t, detailRow(t), 1).backColor.get());
	}

	@Test
	void inlinePanelsKeepTheirColumnsWhenColumnsMoveOrGo() {
		// The group header's panel takes a new column 0 and a second panel one after the last column;
		// un-inlining or removing the first takes column 0 away, and the second must stay at the last.
		for (int i = 0; i < 2; i++) {
			JetRptNewTable t = grouped(new TableDesignSupport(), false);
			JetRptTableRowObject first = logic.changeInlinePanelStatus(t, groupHeader(t));
			JetRptTableRowObject last = logic.insertInlinePanelRefCol(t, group(t, 0), t.getColumNum() - 1, 3, false, t.getDefaultRowHeight());
			// The columns now are the first panel's, Region, Product, Amount and the second
			// panel's at index 4.
			assertEquals(4, last.getRefXIndex());
			if (i == 0)
				logic.changeInlinePanelStatus(t, first);
			else
				logic.removeInlinePanel(first);
			// Either way column 0 is gone, and the second panel's column is last and empty.
			assertEquals("Region|Product|Amount|", header(t));
			assertEquals(3, last.getRefXIndex(), i == 0 ? "un-inlined" : "removed");
		}
		// Region|Product|panel|Amount: Product moved right past the panel's column, or Amount moved
		// left past it, takes that column one step the other way, and the panel with it.
		String[] after = { "Region||Amount|Product", "Region|Amount|Product|" };
		int[] at = { 1, 3 };
		for (int i = 0; i < 2; i++) {
			JetRptNewTable t = grouped(new TableDesignSupport(), false);
			// Referring to column 1 puts the panel's empty column at index 2, right of Product.
			JetRptTableRowObject panel = logic.insertInlinePanelRefCol(t, group(t, 0), 1, 3, false, t.getDefaultRowHeight());
			assertEquals("Region|Product||Amount", header(t));
			assertEquals(2, panel.getRefXIndex());
			// Both moves target index 2, the panel's column; the last argument is false for the
			// move of Product and true for the move of Amount.
			logic.moveColumn(t, i == 0 ? 1 : 3, 2, i == 1);
			assertEquals(after[i], header(t));
			assertEquals(at[i], panel.getRefXIndex(), after[i]);
		}
	}

	/**
	 * A table made by createTable and never placed in a report has no data set. A group must still
	 * be inserted, with its column bound to the group field.
	 */
	@Test
	void groupIsInsertedWithoutADataSetAndAboveAGroupWithoutColumns() {
		JetRptNewTable t = logic.createTable(new String[] { "Product", "Amount" }, new String[] { "Product", "Amount" });
		insertGroup(t, null, "Region");
		assertEquals("Region", groupsBy(t));
		assertEquals("Region", t.getTableColumn(0).getBindDataName());
		// Region's group column removed, a group by Product goes above it and takes its own column.
		t = grouped(new TableDesignSupport(), false);
		// Column 0 is Region's group column, which leaves Product|Amount with Region still
		// grouping.
		logic.removeColumn(t, 0);
		insertGroup(t, null, "Product");
		assertEquals("Product,Region", groupsBy(t));
		assertEquals("Product", t.getTableColumn(0).getBindDataName());
		// Product's new group column plus the detail Product and Amount columns.
		assertEquals(3, t.getColumNum());
	}

	/** The table each edit starts from: 0 plain, 1 grouped by Region, 2 by Region then Product, 3 made from a TableInfo. */
	private static final int[] BASE = { 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 2, 2, 1, 1, 1, 1, 3, 1, 1, 1, 3, 1,
			1, 1, 1, 1, 1 };

	/** Region, Product, Amount (Product and Amount for a TableInfo), grouped as BASE says. */
	private static JetRptNewTable base(TableDesignSupport report, int edit) {
		// Index 3: the table TableLogic builds from tableInfo, with Product and Amount only.
		if (BASE[edit] == 3)
			return report.place(logic.createTable(tableInfo(report)));
		// 1 or 2: Product and Amount grouped by Region, and for 2 also by Product inside it.
		if (BASE[edit] > 0)
			return grouped(report, BASE[edit] == 2);
		// 0: three detail columns and no group.
		return report.place(logic.createTable(new String[] { "Region", "Product", "Amount" },
				new String[] { "Region", "Product", "Amount" }));
	}

	static JetRptNewTable grouped(TableDesignSupport report, boolean twoLevels) {
		// The insert below adds the Region group column at index 0, giving Region|Product|Amount.
		JetRptNewTable t = report.place(logic.createTable(new String[] { "Product", "Amount" }, new String[] { "Product", "Amount" }));
		insertGroup(t, null, "Region");
		// Passing the top group nests Product inside Region, making it level 1.
		if (twoLevels)
			insertGroup(t, group(t, 0), "Product");
		return t;
	}

	private static void insertGroup(JetRptNewTable t, JetRptTableGroup in, String by) {
		TableAction a = new TableAction();
		// A null parent puts the group at the outermost level. Inserted into a Region-grouped
		// table, the new group becomes level 0 and Region moves to level 1, as the last test
		// checks.
		a.prepareToInsertGroup(t, new TableGroupParamsInfo(in, 0, by, null, true, -1, 0, by, 0, 0, false));
		a.edit();
	}

	static TableInfo tableInfo(TableDesignSupport report) {
		// Built on the report's data set, with one header section and one detail section.
		TableInfo info = new TableInfo(report.dataSet, null, new Vector(), false);
		info.addHeaderInfo(new jet.reportLogic.objectInfo.HeaderInfo(new Vector(), 0, 1200));
		Vector shown = new Vector();
		String[] names = { "Product", "Amount" };
		for (int i = 0; i < names.length; i++) {
			DisplayFieldInfo f = new DisplayFieldInfo(null, names[i], names[i], null, 4800, 1200, 0, 0);
			f.setTitleAttachingPlace(info.getHeaderInfo());
			shown.add(f);
		}
		info.addChild(new DetailInfo(shown, 0, 1200, false, false, false));
		return info;
	}

	private static JetRptTableGroup group(JetRptNewTable t, int level) {
		return t.getTableGroup(level);
	}

	private static JetRptTableRowObject groupHeader(JetRptNewTable t) {
		// The first header row of the outermost group; arrange inlines it or turns it vertical.
		return (JetRptTableRowObject) group(t, 0).getHeaders().get(0);
	}

	/** Brings the table into the state the edit undoes: hidden columns, merged cells, an inline panel, a vertical group header. */
	private static void arrange(int edit, JetRptNewTable t) {
		// 10 and 11 show columns 1 and 2 again, and 13 unmerges the first two cells of row 0. 30
		// removes the inline panel made from the group header, and 33 turns a group column
		// horizontal after the header went vertical.
		if (edit == 10 || edit == 11)
			logic.hideColumns(t, new int[] { 1, 2 });
		else if (edit == 13)
			logic.merge(cells(t, 0, 0, 1));
		else if (edit == 30)
			logic.changeInlinePanelStatus(t, groupHeader(t));
		else if (edit == 33)
			logic.changeGHToVertical(t, (JetRptTableGroupHeader) groupHeader(t));
	}

	private static void prepare(int edit, JetRptNewTable t, TableAction a) {
		// Cases follow EDITS; the default is edit 33.
		switch (edit) {
		// Inserting at 1 gives a blank column there, which check finds at width 3000.
		case 0: a.prepareToInsertClm(t, 1, 99, 3000, 3); break;
		case 1: a.prepareToInsertClmWithData(t, 1, 0, fields.createSimpleField("Region", 10), fields.createTextField("Area")); break;
		case 2: a.prepareToRemoveColumn(t, 2); break;
		case 3: a.prepareToInsertRow(t, 0, 1500, 0); break;
		case 4: a.prepareToRemoveRow(t, 0); break;
		// Cases 5 and 6 start from the plain table, so the new Region group is the only one.
		case 5: a.prepareToInsertGroup(t, new TableGroupParamsInfo(null, 0, "Region", null, true, -1, 0, "Region", 0, 0, false)); break;
		case 6: a.prepareToAddGroup(t, t, null, "Region", false, 0); break;
		// group(t, 0) is the Region group; removing it also removes its column.
		case 7: a.prepareToRemoveGroup(t, group(t, 0), 0); break;
		case 8: a.prepareToHideColumn(t, 1); break;
		case 9: a.prepareToHideColumn(t, new int[] { 1, 2 }); break;
		// Columns 1 and 2 start hidden, and only 1 is shown again.
		case 10: a.prepareToShowColumn(t, 1); break;
		case 11: a.prepareToShowColumn(t, new int[] { 1, 2 }); break;
		case 12: a.prepareToMergeCells(t, cells(t, 0, 0, 1)); break;
		// The cell at 0, 0 is the merged one that arrange made.
		case 13: a.prepareToUnMerge(t, logic.getTableCell(t, 0, 0)); break;
		// Moves Region from 0 to the end, giving Product|Amount|Region.
		case 14: a.prepareToMoveColumn(t, 0, 2, 0); break;
		case 15: a.prepareToMoveColumns(t, new int[] { 0, 1 }, 1, 0); break;
		// Swaps Region and Amount, giving Amount|Product|Region.
		case 16: a.prepareToPivotColumn(t, 0, 2); break;
		// The two-level base groups by Region, then Product; both 17 and 18 end with Product
		// outermost.
		case 17: a.prepareToPivotGroup(t, group(t, 0), group(t, 1)); break;
		case 18: a.prepareToMoveGroup(t, group(t, 0), group(t, 1), 0); break;
		case 19: a.prepareToSetBorderWidth(t, 100); break;
		case 20: a.prepareToSetColumnWidth(t, 1, 7000); break;
		case 21: a.prepareToSetRowHeight(t, 1, 2000); break;
		case 22: a.prepareToSetHorizontal(t, true); break;
		// The format edit works on a TableInfo read from the table. Region is added in front of
		// the detail fields, which moves Amount to index 2 before it is marked and made bold.
		case 23: {
			TableInfo info = logic.getTableInfo(t);
			DetailInfo detail = (DetailInfo) info.getChildren().get(0);
			DisplayFieldInfo region = new DisplayFieldInfo(null, "Region", "Region", null, 4800, 1200, 0, 0);
			region.setTitleAttachingPlace(info.getHeaderInfo());
			detail.addDisplayInfo(0, region);
			DisplayFieldInfo amount = detail.getDisplayInfo(2);
			amount.setActionStatus(2);
			amount.setProperty("Bold", "true");
			a.prepareToFormat(t, info);
			break;
		}
		// Turning off data match on the first group info is expected to leave no groups, as check
		// asserts.
		case 24: {
			TableInfo info = logic.getTableInfo(t);
			((GroupInfo) info.getGroupInfos().get(0)).setDataMatch(false);
			a.prepareToFormatGroup(t, info);
			break;
		}
		case 25: a.prepareToDrillGroup(t, group(t, 0), "Product", null); break;
		// Group column 0 is Region's; it becomes a detail column showing [Region].
		case 26: a.prepareToConvertGCToDC(t, (JetRptTableGroupColumn) t.getTableGroupColumns().get(0), true); break;
		// On the TableInfo base, column 0 is Product, which becomes the only group.
		case 27: a.prepareToConvertDCToGC(t, (JetRptTableDetailColumn) t.getTableColumn(0), 0, true); break;
		// Column 2 is Amount; check expects [SumAmount] in the first group footer.
		case 28: a.prepareToAggragateOnDC(t, 2, fields.createSimpleField("SumAmount", 10)); break;
		case 29: a.prepareToInsertInlineRow(t, group(t, 0), 2, 3, 0); break;
		case 30: a.prepareToRemoveInlinePanel(t, 0); break;
		case 31: a.prepareToChangeInlinePanelStatus(t, new Object[] { groupHeader(t) }); break;
		case 32: a.prepareToChangeTableGHToVertical(t, new Object[] { groupHeader(t) }); break;
		// Group column 1 comes from the vertical header that arrange made.
		default: a.prepareToChangeTableGCToHorizontal(t, new Object[] { t.getTableGroupColumns().get(1) });
		}
	}

	/**
	 * Cells from through to, inclusive, in column order.
	 */
	private static Vector cells(JetRptNewTable t, int row, int from, int to) {
		Vector v = new Vector();
		for (int c = from; c <= to; c++)
			v.add(logic.getTableCell(t, row, c));
		return v;
	}

	/** The row of the table's detail rows. */
	private static int detailRow(JetRptNewTable t) {
		// Returns the first row of type 2, or -1 when there is none.
		for (int r = 0; r < t.getRowNum(); r++)
			if (t.getTableRowObj(r).getRowType() == 2)
				return r;
		return -1;
	}

	/**
	 * Row 0 texts joined by '|'; an empty cell gives an empty segment, as in
	 * Region||Product|Amount.
	 */
	private static String header(JetRptNewTable t) {
		StringBuffer sb = new StringBuffer();
		for (int c = 0; c < t.getColumNum(); c++)
			sb.append(c == 0 ? "" : "|").append(TableDesignSupport.show(t, 0, c));
		return sb.toString();
	}

	/**
	 * The groupBy of each level, outermost first and comma separated; a table without groups gives
	 * an empty string.
	 */
	private static String groupsBy(JetRptNewTable t) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < t.getGroupPanels().size(); i++)
			sb.append(i == 0 ? "" : ",").append(group(t, i).groupBy.get());
		return sb.toString();
	}

	/**
	 * Assertions for edit i once it has run; each message carries the edit's name, so a failure in
	 * the loop says which edit broke.
	 */
	private static void check(int edit, JetRptNewTable t) {
		String name = EDITS[edit];
		switch (edit) {
		case 0: assertEquals(3000, t.getTableColumn(1).getWidth().getUnit(), name); assertEquals("Region||Product|Amount", header(t), name); break;
		// The Area text becomes the header and the Region field the detail cell of the new column
		// 2.
		case 1: assertEquals("Region|Product|Area|Amount", header(t), name); assertEquals("[Region]", TableDesignSupport.show(t, detailRow(t), 2), name); break;
		case 2: assertEquals("Region|Product", header(t), name); break;
		case 3: assertEquals(1500, t.getRowHeight(1).getUnit(), name); assertEquals(0, t.getTableRowObj(1).getRowType(), name); break;
		// After row 0 is removed, the row that took its place has type 3.
		case 4: assertEquals(3, t.getTableRowObj(0).getRowType(), name); break;
		case 5: case 6: assertEquals("Region", groupsBy(t), name); break;
		case 7: assertEquals("", groupsBy(t), name); assertEquals("Product|Amount", header(t), name); break;
		case 8: assertTrue(logic.isHiddenColumn(t, 1), name); break;
		case 9: assertTrue(logic.isHiddenColumn(t, 1) && logic.isHiddenColumn(t, 2), name); break;
		// Column 2 stays hidden from arrange.
		case 10: assertFalse(logic.isHiddenColumn(t, 1), name); assertTrue(logic.isHiddenColumn(t, 2), name); break;
		case 11: assertFalse(logic.isHiddenColumn(t, 1) || logic.isHiddenColumn(t, 2), name); break;
		// The merged cell spans two columns and shows both former texts.
		case 12: assertEquals(2, logic.getTableCell(t, 0, 0).getColNum(), name); assertEquals("Region,Product", TableDesignSupport.show(t, 0, 0), name); break;
		case 13: assertEquals(1, logic.getTableCell(t, 0, 0).getColNum(), name); break;
		case 14: assertEquals("Product|Amount|Region", header(t), name); break;
		case 15: assertEquals("Amount|Region|Product", header(t), name); break;
		case 16: assertEquals("Amount|Product|Region", header(t), name); break;
		case 17: case 18: assertEquals("Product,Region", groupsBy(t), name); break;
		case 19: assertEquals(100, t.borderWidth.getUnit(), name); break;
		case 20: assertEquals(7000, logic.getColumnWidth(t, 1), name); break;
		case 21: assertEquals(2000, logic.getTableRowHeight(t, 1), name); break;
		case 22: assertTrue(t.horizontal.get(), name); break;
		case 23:
			assertEquals("Region|Product|Amount", header(t), name);
			// Row 1 holds the detail fields here.
			assertEquals("[Region]", TableDesignSupport.show(t, 1, 0), name);
			assertTrue(((JetRptDBField) logic.getObjectTemplate(logic.getTableCell(t, 1, 2)).get(0)).bold.get(), name);
			break;
		case 24: assertEquals("", groupsBy(t), name); break;
		case 25: assertEquals("Product", groupsBy(t), name); assertEquals("Product", TableDesignSupport.show(t, 0, 0), name); break;
		// The former group column now shows the Region field in the detail row.
		case 26: assertEquals("", groupsBy(t), name); assertEquals("[Region]", TableDesignSupport.show(t, detailRow(t), 0), name); break;
		case 27: assertEquals("Product", groupsBy(t), name); assertTrue(t.getTableColumn(0) instanceof JetRptTableGroupColumn, name); break;
		// The footer row index is looked up from the group's first footer.
		case 28: assertEquals("[SumAmount]", TableDesignSupport.show(t, t.getRowIndex((JetRptTableRowObject) group(t, 0).getFooters().get(0)), 2), name); break;
		case 29: case 31: assertEquals(1, t.getInlinePanels().size(), name); break;
		case 30: assertEquals(0, t.getInlinePanels().size(), name); break;
		// Turning the header vertical makes it invisible and brings a second group column.
		case 32: assertTrue(groupHeader(t).invisible.get(), name); assertEquals(2, t.getTableGroupColumns().size(), name); break;
		// Back to one group column, with the group now holding two headers.
		default: assertEquals(1, t.getTableGroupColumns().size(), name); assertEquals(2, group(t, 0).getHeaders().size(), name);
		}
	}
}
