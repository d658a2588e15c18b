/*
 * Checks each way of creating a table through TableDesignSupport's readers: dump for rows and
 * cells, and the cell templates for formats and bindings. All creations share one report. The
 * tableInfo from TableActionTest is used twice, once with its detail moved under a Region group.
 */
package jet.reportLogic;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.report.JetRptDBField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.TableLogic;

/**
 * The ways to create a table: from titles and fields (with formats), from a TableInfo, from a
 * size, and through TableAction.
 */
class TableCreateTest {
	private static final TableLogic logic = ObjectLogicFactory.getTableLogic();

	@Test
	void createsTablesWhoseHeaderHoldsTheTitlesAndDetailTheFields() {
		TableDesignSupport report = new TableDesignSupport();
		JetRptNewTable t = report.place(logic.createTable(new String[] { "Area", "Total" }, new String[] { "Region", "Amount" },
				new String[] { null, "#,##0.00" }));
		assertEquals("Header:Area|Total\nDetail:[Region]|[Amount]\nFooter:|\n", TableDesignSupport.dump(t));
		JetRptDBField amount = (JetRptDBField) logic.getObjectTemplate(logic.getTableCell(t, 1, 1)).get(0);
		assertEquals("#,##0.00", amount.format.get());
		// The field holds a column name that resolves, through the report's data set, to the
		// catalog field Region.
		assertEquals("Region", report.dataSet.getResourceByName(
				((JetRptDBField) logic.getObjectTemplate(logic.getTableCell(t, 1, 0)).get(0)).columnName.get()).name.get());

		TableInfo info = TableActionTest.tableInfo(report);
		GroupInfo byRegion = new GroupInfo(null, "Region", 0, null);
		byRegion.getGroupFieldInfo().setWidth(4800);
		byRegion.getGroupFieldInfo().setHeight(1200);
		// The detail leaves the TableInfo's children and moves under the group, which becomes the
		// only child. The group column comes first, and its header row holds a system field.
		byRegion.addChild(info.getChildren().remove(0));
		info.addChild(byRegion);
		t = report.place(logic.createTable(info));
		assertEquals("Header:Region|Product|Amount\nGroupHeader:JetRptSystemField||\nDetail:|[Product]|[Amount]\n",
				TableDesignSupport.dump(t));
		assertEquals("Region", t.getTableGroup(0).groupBy.get());
		assertTrue(t.getTableColumn(0) instanceof JetRptTableGroupColumn && t.getTableColumn(1) instanceof JetRptTableDetailColumn);
		// Placing the table in the body gives it the report's data set itself.
		assertSame(report.dataSet, t.dataSet.get());

		// Not placed in a report. A width of 9000 over 3 columns gives 3000 each, and 3600 over
		// the three rows Header, Detail and Footer gives 1200 each.
		t = logic.createTable(3, 9000, 3600, false);
		assertEquals("Header:||\nDetail:||\nFooter:||\n", TableDesignSupport.dump(t));
		assertEquals(3000, logic.getColumnWidth(t, 2));
		assertEquals(1200, logic.getTableRowHeight(t, 1));

		TableAction action = new TableAction();
		DisplayFieldInfo title = new DisplayFieldInfo(null, null, "Sales", null);
		title.setFieldType(343);
		// 9000 wide with 2 rows and 3 columns gives only Detail and Footer rows, and the title
		// object takes the text Sales.
		action.prepareToCreate(9000, 2, 3, false, title);
		action.create();
		t = (JetRptNewTable) action.getCreation();
		assertEquals("Detail:||\nFooter:||\n", TableDesignSupport.dump(t));
		assertEquals("Sales", t.getTitleObject().text.get());

		action = new TableAction();
		action.prepareToCreate(TableActionTest.tableInfo(report));
		// doAction returns the created table, the same object that getCreation gives.
		t = (JetRptNewTable) action.doAction();
		assertEquals("Header:Product|Amount\nDetail:[Product]|[Amount]\n", TableDesignSupport.dump(t));
		assertSame(t, action.getCreation());
	}
}
