/*
 * Answers data questions for any report object by climbing its parents to the nearest data
 * containers. getBindDataContainer and getDataContainer find those containers, getUsedDataSet
 * walks the chain outward, and getDataContainerType reads its type from that result. Table filters
 * move between the IExpression form callers use and the JetFilterExpression child the table holds,
 * through CvJetExpression and CvIExpression.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.filter.convert.CvJetExpression;
import jet.report.table.JetRptNewTable;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;

/**
 * What every data container (an object whose fields show records, such as a table) shares in
 * design: the data set its records come from, and its filter, kept as a JetFilterExpression
 * child.
 */
public class DataContainerLogicImpl {
	protected BasicComponentLogic basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
	protected SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();

	/** The data container obj is, or the nearest one it is in; null when none. */
	public JetRptDataContainer getBindDataContainer(JetRptObject obj) {
		JetObject o = obj;
		// obj is checked before its parents, which makes a data container its own bound container.
		while (o != null && !(o instanceof JetRptDataContainer))
			o = o.getParent();
		return (JetRptDataContainer) o;
	}

	/** The data container holding obj: obj itself when self and it is one, else the nearest around it. */
	public JetRptDataContainer getDataContainer(JetRptObject obj, boolean self) {
		// With self false the search starts at obj's parent, so a container asking for its data
		// container gets the one around it, not itself.
		return getBindDataContainer(self || obj == null ? obj : (JetRptObject) obj.getParent());
	}

	/**
	 * The data set the records of obj come from: that of the nearest data container with a data
	 * set of its own, or else the nearest one naming any; null when none does.
	 */
	public DataSet getUsedDataSet(JetRptObject obj) {
		DataSet named = null;
		// Walks outward one container at a time. Example: a field in table T inside outer
		// container O; if T names a data set but inherits (dataInherit on) and O has a data set of
		// its own, O's is returned. If neither has one of its own, T's is returned, as the nearest
		// named.
		for (JetRptDataContainer c = getBindDataContainer(obj); c != null; c = getDataContainer(c, false)) {
			Object ds = c.dataSet.get();
			if (ds instanceof DataSet && !c.dataInherit.get())
				return (DataSet) ds;
			if (ds instanceof DataSet && named == null)
				named = (DataSet) ds;
		}
		return named;
	}

	/** The resource type of the data set obj uses (0 a query, 2 a business logic view); -1 for none. */
	public int getDataContainerType(JetRptObject obj) {
		DataSet ds = getUsedDataSet(obj);
		return ds == null ? -1 : ds.getDataResourceType();
	}

	/** The table's filter, or null when it has none. */
	public IExpression getIExpression(JetRptNewTable table) throws ConditionException {
		JetFilterExpression filter = filterOf(table);
		return filter == null ? null : new CvJetExpression().cvExpression(filter);
	}

	/** Replaces the table's filter; null leaves it without one. */
	public void setIExpression(JetRptNewTable table, IExpression expression) {
		JetFilterExpression old = filterOf(table);
		// The old filter goes first, so the table never holds two filter children; filterOf reads
		// only the first it finds.
		if (old != null)
			basicComponentLogic.remove(old);
		if (expression != null)
			basicComponentLogic.add(table, new CvIExpression().cvIExpresstion(expression));
	}

	private static JetFilterExpression filterOf(JetRptNewTable table) {
		Vector children = table.getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetFilterExpression)
				return (JetFilterExpression) children.elementAt(i);
		return null;
	}

	/** Whether the summary is taken per group level (its group-by a level number) rather than per field. */
	public boolean isDynamicSummary(JetUSummary summary) {
		return ReportTools.isUseDynamicSummary(summary);
	}
}
