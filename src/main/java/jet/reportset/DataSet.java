/*
 * Tells a report object where its data comes from: the catalog, data source and query or business
 * logic view, and lookups of data source resources and business logic elements by name.
 * getDataResourceType chooses between the query (0) and the business logic view (2).
 */
package jet.reportset;

import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;

/**
 * The data a report object runs on: a query of a data source of the catalog (resource type 0), or
 * a business logic view of it (resource type 2).
 */
public interface DataSet {

	public JetUUniverse getCurrentUniverse();

	public String getDataSourceName();

	public String getQueryName();

	/** The business logic view, for resource type 2. */
	public String getBlName();

	/**
	 * 0 for a query, 2 for a business logic view, as described above.
	 */
	public int getDataResourceType();

	/** Whether the data comes from a hierarchical data source (an input stream the caller supplies). */
	public boolean isHDS();

	/** The column, formula, summary or parameter of the data source with that name, or null. */
	public JetUResourceEntity getResourceByName(String name);

	/** The business logic element with that qualified name, or null. */
	public DataElementInfo getRefDataElement(String qualifiedName);

	/** The name in the data source of the business logic element with that qualified name. */
	public String getRefMappingName(String qualifiedName);
}
