/*
 * Rebuilds a condition through ExpressionToolKit against the universe and the object's report,
 * then returns the rebuilt expression's string form as the formula text.
 */
package jet.report.conditionalFormatting;

import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUUniverse;

/**
 * Writes a condition as the text of a formula. The formula stand-in reads fields as the columns
 * of the records it runs on, so each field is named by its last part, without the data source,
 * query or business view it was qualified with.
 */
public class IExpressionToFormulaTool {

	/**
	 * formatable must not be null, since its report is always read.
	 */
	public static String Expression2String(IExpression exp, JetUUniverse universe, String dataSource,
			String query, ConditionalFormatable formatable) {
		return ExpressionToolKit.newExpWithQualifyNameExp(universe, formatable.getRptReport(), null, null, 0,
				null, exp, true).toString();
	}
}
