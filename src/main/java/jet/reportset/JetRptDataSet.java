/*
 * Stores the data set's source names in properties and answers the DataSet lookups through a
 * chain: the nearest report set gives the catalog, the catalog the data source, and the data
 * source the business logic view. Each link returns null when the one before it is missing, so
 * every lookup yields null rather than failing when the data set is not in a report set.
 */
package jet.reportset;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.universe.JetUDatabase;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * A data set of a report set: which data source and query (or business logic view) of the
 * catalog its objects run on. The catalog is the one set on the report set.
 */
public class JetRptDataSet extends JetRptObject implements DataSet {
	private static final long serialVersionUID = 1L;

	public JetString dataSourceName = new JetString(this, "DataSourceName");
	public JetString queryName = new JetString(this, "QueryName");
	public JetString blName = new JetString(this, "BusinessLogicName");
	public JetNumber resourceType = new JetNumber(this, "DataResourceType");
	public JetBoolean hds = new JetBoolean(this, "HDS");
	/** Whether the records are filtered by record level security. */
	public JetBoolean recSec = new JetBoolean(this, "RecordSecurity");

	public JetUUniverse getCurrentUniverse() {
		// Starts at the data set itself and climbs getParent to the nearest JetRptReportSet; null
		// when none encloses it.
		for (JetObject p = this; p != null; p = p.getParent())
			if (p instanceof JetRptReportSet)
				return ((JetRptReportSet) p).getUniverse();
		return null;
	}

	public String getDataSourceName() {
		return dataSourceName.get();
	}

	public String getQueryName() {
		return queryName.get();
	}

	public String getBlName() {
		return blName.get();
	}

	public int getDataResourceType() {
		return resourceType.get();
	}

	public boolean isHDS() {
		return hds.get();
	}

	public boolean hasRecSec() {
		return recSec.get();
	}

	private JetUDatabase database() {
		JetUUniverse u = getCurrentUniverse();
		// The data source is looked up by the DataSourceName property.
		return u == null ? null : u.getDatabase(getDataSourceName());
	}

	public JetUResourceEntity getResourceByName(String name) {
		JetUDatabase db = database();
		return db == null ? null : db.getResourceByName(name);
	}

	private JBusinessLogic businessLogic() {
		JetUDatabase db = database();
		// Null without a catalog, without a data source, or with no business logic name set.
		return db == null || getBlName() == null ? null : db.getBusinessLogic(getBlName());
	}

	public DataElementInfo getRefDataElement(String qualifiedName) {
		JBusinessLogic bl = businessLogic();
		return bl == null ? null : bl.getDataElement(qualifiedName);
	}

	public String getRefMappingName(String qualifiedName) {
		DataElementInfo e = getRefDataElement(qualifiedName);
		return e == null ? null : e.getRefMappingName();
	}
}
