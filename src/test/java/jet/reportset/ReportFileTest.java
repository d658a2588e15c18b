/*
 * Saves a report set and its catalog as separate serialized files, loads both back with
 * LoaderNoCache, and checks that the loaded tree still resolves its data set, fields, units and
 * link. It also checks that the catalog still describes the query and produces usable SQL. The
 * loaded set arrives without a universe, so the loaded catalog must be attached with setUniverse
 * before anything that looks up resources. The H2 table is created only after loading, through the
 * catalog's own URL and user.
 */
package jet.reportset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.jetc.LoaderNoCache;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUDBField;
import jet.universe.JetUDatabase;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

class ReportFileTest {

	/**
	 * The catalog has one database with one query on table ORDERS. The query has two fields:
	 * Customer, with no column or type set, and Amount, read from AMT as DOUBLE. A summary Total
	 * over Amount, grouped by Customer, sits on the database.
	 */
	private static JetUUniverse catalog(String url) {
		JetUUniverse u = new JetUUniverse();
		JetUDatabase db = new JetUDatabase();
		db.name.set("Data Source 1");
		db.url.set(url);
		db.user.set("sa");
		u.add(db);
		JetUQuery q = new JetUQuery();
		q.name.set("Orders");
		q.tableName.set("ORDERS");
		db.add(q);
		JetUDBField customer = new JetUDBField();
		customer.name.set("Customer");
		q.add(customer);
		JetUDBField amount = new JetUDBField();
		amount.name.set("Amount");
		amount.column.set("AMT");
		amount.sqlType.set(Types.DOUBLE);
		q.add(amount);
		JetUSummary total = new JetUSummary();
		total.name.set("Total");
		total.fieldName.set("Amount");
		total.groupBy.set("Customer");
		db.add(total);
		return u;
	}

	private static void write(File f, Object o) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		out.writeObject(o);
		out.close();
	}

	@Test
	void reportSetAndCatalogSurviveSavingAndLoading(@TempDir Path dir) throws Exception {
		String url = "jdbc:h2:mem:reportFileTest;DB_CLOSE_DELAY=-1";
		JetRptReportSet set = new JetRptReportSet();
		JetRptDataSet ds = new JetRptDataSet();
		ds.dataSourceName.set("Data Source 1");
		ds.queryName.set("Orders");
		set.add(ds);
		JetRptReport report = new JetRptReport();
		report.setInstName("Sales");
		set.add(report);
		JetRptPagePanel page = new JetRptPagePanel();
		report.add(page);
		JetRptReportBody body = new JetRptReportBody();
		body.dataSet.set(ds);
		page.add(body);
		JetRptGroupPanel group = new JetRptGroupPanel();
		group.groupBy.set("Customer");
		body.add(group);
		JetRptDetailPanel detail = new JetRptDetailPanel();
		group.add(detail);
		JetRptDBField field = new JetRptDBField();
		field.columnName.set("Amount");
		field.width.setUnitValue("1in");
		// The link value is stored as one encoded string; the asserts after loading read back its
		// report name and filtered flag.
		field.link.setUnitValue("Detail;;\n\n0\n\n\n\ntrue");
		detail.add(field);
		set.setUniverse(catalog(url));

		write(new File(dir.toFile(), "sales.cls"), set);
		write(new File(dir.toFile(), "sales.cat"), catalog(url));

		JetRptReportSet loaded = (JetRptReportSet) new LoaderNoCache(dir.toString(), "sales.cls").loadNoInit();
		JetUUniverse cat = (JetUUniverse) new LoaderNoCache(dir.toString(), "sales.cat").loadNoInit();
		// The saved set carried a universe, yet the loaded one has none, so the separately loaded
		// catalog is attached by hand.
		assertNull(loaded.getUniverse());
		loaded.setUniverse(cat);

		// The report was named "Sales", but lookup by "sales" still finds it.
		JetRptReport rpt = loaded.getReport("sales");
		JetRptReport.afterNewTree(rpt);
		JetRptPagePanel lPage = (JetRptPagePanel) ObjectLogicFactory.getPageLogic().getPagePanels(rpt).get(0);
		JetRptReportBody lBody = (JetRptReportBody) lPage.getChildren().get(0);
		JetRptDataSet lDs = (JetRptDataSet) lBody.dataSet.get();
		assertSame(loaded.getAllDataSet()[0], lDs);
		assertSame(lDs, ObjectLogicFactory.getReportLogic().getUsedDataSet(rpt).get(0));
		JetRptDBField lField = (JetRptDBField) ((JetRptDetailPanel) ((JetRptGroupPanel) lBody.getChildren().get(0))
				.getChildren().get(0)).getChildren().get(0);
		assertSame(rpt, ObjectLogicFactory.getBasicComponentLogic().getIReportOf(lField));
		// The width was set as "1in" and reads back as 4800 units.
		assertEquals(4800, lField.width.getUnit());
		assertEquals("Amount", lField.runtimeColumnName.get());
		assertEquals("Detail", JetRptDBField.parseRptName(lField.link.getReportName())[0]);
		assertTrue(lField.link.isFiltered());
		assertTrue(lField.getInstName().length() > 0);

		// Resource lookup accepts a lower-case field name and a query-qualified name. Customer had
		// no type set but reads as VARCHAR, and the summary takes Amount's DOUBLE.
		assertEquals(Types.DOUBLE, lDs.getResourceByName("amount").getColDesc().getSqlType());
		assertEquals(Types.VARCHAR, lDs.getResourceByName("Orders.Customer").getColDesc().getSqlType());
		assertEquals(Types.DOUBLE, lDs.getResourceByName("Total").getColDesc().getSqlType());
		assertEquals(3, cat.getAvailableResourceEntitys("Data Source 1", "Orders").size());

		JetUDatabase db = cat.getDatabase("Data Source 1");
		JetUQuery q = (JetUQuery) db.getQueriableByResourceName("Orders");
		// Connects with the URL, user and password stored in the loaded catalog, so this also
		// shows they survived loading.
		Connection c = DriverManager.getConnection(db.url.get(), db.user.get(), db.password.get());
		try {
			Statement st = c.createStatement();
			st.execute("CREATE TABLE ORDERS (CUSTOMER VARCHAR(20), AMT DOUBLE)");
			st.execute("INSERT INTO ORDERS VALUES ('A', 2.5)");
			// The query had only a table name, yet getSQL gives a statement whose second column is
			// AMT, since it reads back 2.5.
			ResultSet rs = st.executeQuery(q.getSQL());
			assertTrue(rs.next());
			assertEquals(2.5, rs.getDouble(2));
			// Once explicit SQL is set, getSQL returns it unchanged.
			q.sql.set("SELECT AMT FROM ORDERS WHERE CUSTOMER = 'A'");
			assertEquals("SELECT AMT FROM ORDERS WHERE CUSTOMER = 'A'", q.getSQL());
		}
		finally {
			c.close();
		}
	}
}
