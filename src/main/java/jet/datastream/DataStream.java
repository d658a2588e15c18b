/*
 * Page stream bound to a communicator and a sub-index. Its page areas and ie value are all read
 * from the communicator's header info at index 0, so each call reflects that header. The sub-index
 * also picks the template table that JRObjectResult.readProperties searches.
 */
package jet.datastream;

import java.awt.Rectangle;

/**
 * The page stream of a report run. Its report header tells the page areas and the evaluation
 * mark.
 */
public class DataStream implements DSDataStreamable {

	private Communicator communicator;

	private int subIndex;

	protected DataStream(Communicator communicator, int subIndex) {
		this.communicator = communicator;
		this.subIndex = subIndex;
	}

	public Communicator getCommunicator() {
		return communicator;
	}

	public int getSubIndex() {
		return subIndex;
	}

	/** 1 when the run is an evaluation run, else 0. */
	public int ie() {
		return communicator.getHeaderInfo(0).getie();
	}

	/** The paper in report units. */
	public Rectangle getPageArea() {
		return communicator.getHeaderInfo(0).getPaperArea();
	}

	/** The printable part of the paper in report units. */
	public Rectangle getPrintableArea() {
		return communicator.getHeaderInfo(0).getPrintableArea();
	}
}
