/*
 * Actions making report objects implement create, then read the result through getCreation.
 */
package jet.reportLogic.action;

/**
 * An action that makes a new object of the report.
 */
public interface Creatable {

	public void create();

	/** The object the last create made. */
	public Object getCreation();
}
