/*
 * Looks up catalog resources and business logic elements through the universe's database for the
 * named data source. It also derives a field's default format and alignment from the SQL type of
 * its resource. sqlType is the common step: it reads the column's type, VARCHAR when unknown, and
 * maps it through getFuncSqlType when an aggregate is given. getDefaultFormat,
 * getDefaultHAlignment and setFieldStyle all start from it.
 */
package jet.reportLogic.objectLogic;

import java.sql.Types;

import jet.connect.DbColDesc;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * Reads what a data set offers (the resources of its data source, the elements of its business
 * logic view) and the default look of fields showing them: the format and alignment that suit
 * the SQL type of the values, or of the aggregate taken of them.
 */
public class DataSetLogic {

	public JetUResourceEntity getResourceByName(JetRptDataSet dataSet, String name) {
		return dataSet.getResourceByName(name);
	}

	/**
	 * A null universe gives null rather than an exception, so every lookup below ends in null when
	 * there is no universe.
	 */
	private static JetUDatabase database(JetUUniverse universe, String dataSourceName) {
		return universe == null ? null : universe.getDatabase(dataSourceName);
	}

	public JBusinessLogic getBusinessLogic(DataSet dataSet) {
		JetUDatabase db = database(dataSet.getCurrentUniverse(), dataSet.getDataSourceName());
		// Null when the data source has no database in the universe or the data set names no
		// business logic view.
		return db == null || dataSet.getBlName() == null ? null : db.getBusinessLogic(dataSet.getBlName());
	}

	/** The element of the business logic view with that qualified name; null for a data set that uses none. */
	public BLNode getRefDataElementByBLQualifyName(JetUUniverse universe, IReport report, String dataSourceName,
			String queryName, String blName, int resourceType, String qualifiedName) {
		JetUDatabase db = database(universe, dataSourceName);
		// Resource type 0 (a query) looks up no business logic view, even when blName is set.
		JBusinessLogic bl = db == null || blName == null || resourceType == 0 ? null : db.getBusinessLogic(blName);
		return bl == null ? null : bl.getDataElement(qualifiedName);
	}

	/** The resource of the data source the element stands for. */
	public JetUResourceEntity getResourceEntity(JetUUniverse universe, IReport report, String dataSourceName,
			String queryName, String blName, int resourceType, DataElementInfo element) {
		JetUDatabase db = database(universe, dataSourceName);
		return db == null || element == null ? null : db.getResourceByName(element.getRefMappingName());
	}

	/** The resource named name, or with isBL the one the business logic element of that name stands for. */
	public JetUResourceEntity getResourceEntity(JetUUniverse universe, IReport report, String dataSourceName,
			String queryName, String blName, int resourceType, String name, boolean isBL) {
		if (!isBL) {
			JetUDatabase db = database(universe, dataSourceName);
			return db == null ? null : db.getResourceByName(name);
		}
		BLNode node = getRefDataElementByBLQualifyName(universe, report, dataSourceName, queryName, blName, resourceType, name);
		// Any kind of node other than a DataElementInfo gives null.
		return node instanceof DataElementInfo
				? getResourceEntity(universe, report, dataSourceName, queryName, blName, resourceType, (DataElementInfo) node) : null;
	}

	/** A formula of the report is no resource of the catalog: null. */
	public JetUResourceEntity getResourceEntity(JetUUniverse universe, IReport report, String dataSourceName,
			String queryName, String blName, int resourceType, JetRptFlyFormula formula) {
		return null;
	}

	/** Whether the object's data comes through a business logic view. */
	public boolean isFromBl(JetRptObject obj) {
		DataSet ds = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(obj);
		// Any resource type other than 0 (a query) counts as coming through a business logic view.
		return ds != null && ds.getDataResourceType() != 0;
	}

	/** The SQL type of the values of the named resource of the data source; VARCHAR when unknown. */
	public int getDataSqlType(JetUUniverse universe, String dataSourceName, String queryName, boolean isBL, String name) {
		// queryName and isBL take no part: the name is always looked up as a resource of the data
		// source.
		JetUDatabase db = database(universe, dataSourceName);
		JetUResourceEntity e = db == null ? null : db.getResourceByName(name);
		DbColDesc desc = e == null ? null : e.getColDesc();
		return desc == null ? Types.VARCHAR : desc.getSqlType();
	}

	/** The SQL type of the aggregate function taken of values of sqlType. */
	public int getFuncSqlType(String function, int sqlType) {
		// Matches by prefix on the trimmed lower-case name, so "Count", "countDistinct" and " sum
		// " all match; a null function counts as none and keeps sqlType.
		String f = function == null ? "" : function.trim().toLowerCase();
		if (f.startsWith("count") || f.startsWith("distinct"))
			return Types.INTEGER;
		// Example: sum of INTEGER gives DOUBLE, so the field later gets "#,##0.00"; sum of VARCHAR
		// keeps VARCHAR. "average" needs its own test because it does not start with "avg", and
		// every name starting with "var" matches.
		if (f.startsWith("sum") || f.startsWith("avg") || f.startsWith("average") || f.startsWith("stddev") || f.startsWith("var"))
			return isNumber(sqlType) ? Types.DOUBLE : sqlType;
		return sqlType;
	}

	private int sqlType(JetUResourceEntity entity, String aggFunction) {
		DbColDesc desc = entity == null ? null : entity.getColDesc();
		int type = desc == null ? Types.VARCHAR : desc.getSqlType();
		// A blank aggregate counts as none, so the column's own type is used.
		return aggFunction == null || aggFunction.trim().length() == 0 ? type : getFuncSqlType(aggFunction, type);
	}

	private static boolean isNumber(int t) {
		return t == Types.TINYINT || t == Types.SMALLINT || t == Types.INTEGER || t == Types.BIGINT || t == Types.FLOAT
				|| t == Types.REAL || t == Types.DOUBLE || t == Types.NUMERIC || t == Types.DECIMAL;
	}

	/** The format pattern suiting the values (or their aggregate); "" for text. */
	public String getDefaultFormat(JetUResourceEntity entity, String aggFunction) {
		// Example: a DECIMAL column with no aggregate gives "#,##0.00"; counted, it becomes
		// INTEGER and gets "#,##0"; a CHAR or BOOLEAN column falls to the default and gets "".
		switch (sqlType(entity, aggFunction)) {
		case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
			return "#,##0";
		case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
			return "#,##0.00";
		case Types.DATE:
			return "yyyy-MM-dd";
		case Types.TIME:
			return "HH:mm:ss";
		case Types.TIMESTAMP:
			return "yyyy-MM-dd HH:mm:ss";
		default:
			return "";
		}
	}

	/** The format of the data set's resource of that name. */
	public String getDefaultFormat(DataSet dataSet, String name, String aggFunction) {
		return getDefaultFormat(dataSet == null ? null : dataSet.getResourceByName(name), aggFunction);
	}

	/** Numbers are right aligned, the rest left aligned. */
	public String getDefaultHAlignment(JetUResourceEntity entity, String aggFunction) {
		// Uses the same derived type as getDefaultFormat, so a count of a text column is INTEGER
		// and is right aligned.
		return isNumber(sqlType(entity, aggFunction)) ? "Right" : "Left";
	}

	public String getDefaultVAlignment(JetUResourceEntity entity, String aggFunction) {
		return "Top";
	}

	/** Gives the field the default format and alignments of its values. */
	public void setFieldStyle(JetUResourceEntity entity, String aggFunction, JetRptField field) {
		field.format.set(getDefaultFormat(entity, aggFunction));
		field.HAlignment.setUnitValue(getDefaultHAlignment(entity, aggFunction));
		field.VAlignment.setUnitValue(getDefaultVAlignment(entity, aggFunction));
	}
}
