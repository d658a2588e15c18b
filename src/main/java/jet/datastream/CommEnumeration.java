/*
 * Enumerates pages lazily with one page of lookahead: hasMoreElements fetches and caches next, and
 * nextElement hands it out and records its communicator. fetch asks for the next own page by
 * number, then drains a nested walk for each linked communicator in turn, so links are visited
 * depth first.
 */
package jet.datastream;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import jet.JRStopEngineException;

/**
 * Walks the pages of a report run as they are made: the report's own pages, then those of each
 * report linked from it (each with its own links). An exporter with page level security walks
 * the report's own pages only. A stopped run ends the walk.
 */
public class CommEnumeration implements Enumeration {

	private Communicator comm;

	private boolean ownPagesOnly;

	/**
	 * Counts the own pages handed out; page numbers start at 1.
	 */
	private int pageKey;

	private int linkIndex;

	private CommEnumeration sub;

	private DSPage next;

	private Communicator nextComm, currentComm;

	public CommEnumeration(Communicator comm) {
		this(comm, false);
	}

	public CommEnumeration(Communicator comm, boolean ownPagesOnly) {
		this.comm = comm;
		this.ownPagesOnly = ownPagesOnly;
		this.currentComm = comm;
	}

	public boolean hasMoreElements() {
		if (next == null) {
			try {
				next = fetch();
			}
			catch (JRStopEngineException e) {
				// A stop leaves next null, so the walk reports its end and tries again on the next
				// call.
				next = null;
			}
		}
		return next != null;
	}

	public Object nextElement() {
		if (!hasMoreElements()) {
			throw new NoSuchElementException();
		}
		DSPage page = next;
		next = null;
		// nextComm was set by the fetch that found this page.
		currentComm = nextComm;
		return page;
	}

	/** The communicator of the page last handed out. */
	public Communicator getCurrentCommunicator() {
		return currentComm;
	}

	private DSPage fetch() throws JRStopEngineException {
		// Once a linked walk has started, own pages are never asked for again.
		if (sub == null) {
			DSPage page = comm.getPage(pageKey + 1);
			if (page != null) {
				pageKey++;
				nextComm = comm;
				return page;
			}
		}
		while (!ownPagesOnly) {
			if (sub != null && sub.hasMoreElements()) {
				DSPage page = (DSPage) sub.nextElement();
				nextComm = sub.getCurrentCommunicator();
				return page;
			}
			Vector links = comm.getLinkComms();
			if (links == null || linkIndex >= links.size()) {
				break;
			}
			// Nested walks are built with ownPagesOnly false, so links of links are followed too.
			sub = new CommEnumeration((Communicator) links.elementAt(linkIndex++));
		}
		return null;
	}
}
