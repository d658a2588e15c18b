/*
 * Actions changing existing report objects implement edit, which takes and answers nothing.
 */
package jet.reportLogic.action;

/**
 * An action that changes objects of the report.
 */
public interface Editable {

	public void edit();
}
