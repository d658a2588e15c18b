package jet.reportLogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.report.JetRptReportHeaderPanel;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;

/** A table grouped with the design API, run on H2 by the engine. */
class TableRunTest {
	/** The page shows the visible columns, a header and a sum for each region and a row for each order. */
	@Test
	void runShowsTheColumnsGroupsAndSumsTheDesignGave() throws Exception {
		Connection c = DriverManager.getConnection("jdbc:h2:mem:tableRun", "sa", "");
		c.createStatement().execute("CREATE TABLE ORDERS(REGION VARCHAR(10), PRODUCT VARCHAR(10), AMOUNT INT)");
		PreparedStatement ps = c.prepareStatement("INSERT INTO ORDERS VALUES(?, ?, ?)");
		String[] rows = { "West", "Pen", "5", "East", "Ink", "2", "West", "Cap", "4", "East", "Box", "1" };
		for (int i = 0; i < rows.length; i += 3) {
			ps.setString(1, rows[i]);
			ps.setString(2, rows[i + 1]);
			ps.setInt(3, Integer.parseInt(rows[i + 2]));
			ps.executeUpdate();
		}
		TableDesignSupport report = new TableDesignSupport();
		JetRptReportHeaderPanel header = new JetRptReportHeaderPanel();
		report.body.add(header);
		JetRptNewTable t = ObjectLogicFactory.getTableLogic().createTable(new String[] { "Product", "Amount" },
				new String[] { "Product", "Amount" });
		ObjectLogicFactory.getBasicComponentLogic().add(header, t);
		TableAction group = new TableAction();
		group.prepareToInsertGroup(t, new TableGroupParamsInfo(null, 0, "Region", null, true, -1, 0, "Region", 0, 0, false));
		group.edit();
		TableAction sum = new TableAction();
		sum.prepareToAggragateOnDC(t, 2, ObjectLogicFactory.getSimpleComponentLogic().createSimpleField("SumAmount", 10));
		sum.edit();

		JReportEngine engine = new JReportEngine((JetRptReport) report.body.getParent().getParent(), c);
		engine.start();
		engine.waitFinished();
		DSPage page = engine.getCommunicator().getPage(1);
		DSTableObject table = (DSTableObject) ((DSSection) page.getChildren().get(0)).getChildren().get(0);
		StringBuffer shown = new StringBuffer();
		for (int r = 0; r < table.getChildren().size(); r++) {
			Vector cells = ((DSTableRow) table.getChildren().get(r)).getChildren();
			for (int i = 0; i < cells.size(); i++) {
				Vector fields = ((DSTableCell) cells.get(i)).getChildren();
				for (int f = 0; f < fields.size(); f++)
					shown.append(i + f == 0 ? "" : "|").append(((DSField) fields.get(f)).getStringValue());
			}
			shown.append('\n');
		}
		assertEquals("Product|Amount\nEast\nInk|2\nBox|1\n3.00\nWest\nPen|5\nCap|4\n9.00\n\n", shown.toString());
		c.close();
	}
}
