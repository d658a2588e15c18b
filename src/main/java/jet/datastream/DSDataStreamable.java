/*
 * Lets results reach their report run and the report index whose templates they use.
 */
package jet.datastream;

/**
 * A stream of result pages of one report or sub-report.
 */
public interface DSDataStreamable {

	public Communicator getCommunicator();

	/** Index of the report (0 for the main report) whose templates the results use. */
	public int getSubIndex();
}
