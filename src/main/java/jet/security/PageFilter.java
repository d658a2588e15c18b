/*
 * Wraps a run's Communicator so that a user sees only the pages an access list allows, numbered
 * 1..n in the order of the given array. Page calls turn a filtered number into the run's page
 * through pages, and link targets go back through filtered. Counts include only allowed pages the
 * run has already made. Every other call passes to the wrapped Communicator unchanged, so both
 * share the run's state, stopping flag and resolution.
 */
package jet.security;

import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.rptengine.LayoutRunTimeInfo;

/**
 * The pages of a run a user may see: page k of the filter is the k-th allowed page of the run.
 * Everything else is the run's.
 */
public class PageFilter implements Communicator {

	private Communicator comm;

	/**
	 * Indexed from 0, while filtered page numbers start at 1: filtered page k is pages[k-1]. Must
	 * not be null; no order is required.
	 */
	private int[] pages;

	/**
	 * @param pages the run's page numbers allowed, in the order shown
	 */
	public PageFilter(Communicator comm, int[] pages) {
		this.comm = comm;
		this.pages = pages;
	}

	/** The allowed page; null past the last allowed page. */
	public DSPage getPage(int pageKey) throws JRStopEngineException {
		// Keys of 0, negative or past the array answer null without asking the run. With pages
		// {2,5,9}, key 2 gives the run's page 5.
		return pageKey < 1 || pageKey > pages.length ? null : comm.getPage(pages[pageKey - 1]);
	}

	/** The allowed pages the run has made. */
	public int getPageNum() {
		return count(comm.getPageNum());
	}

	public int getPhysicalTotalPageNum() {
		return count(comm.getPhysicalTotalPageNum());
	}

	/**
	 * Counts the allowed pages whose run number is at most made, whatever their order. With pages
	 * {2,5,9} and 6 pages made, the answer is 2.
	 */
	private int count(int made) {
		int n = 0;
		for (int i = 0; i < pages.length; i++)
			if (pages[i] <= made)
				n++;
		return n;
	}

	/** The filter's number of a page of the run; -1 when it is not allowed. */
	private int filtered(int page) {
		// Linear search; if a page is listed twice, its first place wins.
		for (int i = 0; i < pages.length; i++)
			if (pages[i] == page)
				return i + 1;
		return -1;
	}

	public int getLinkedPage(int linkIdx) throws JRStopEngineException {
		// A link to a page the user may not see answers -1. With pages {2,5,9}, a link to run page
		// 9 gives 3.
		return filtered(comm.getLinkedPage(linkIdx));
	}

	public boolean chartInDirtyPages(int pageIndex) {
		// Filtered numbers outside 1..pages.length answer false before the run is asked.
		return pageIndex >= 1 && pageIndex <= pages.length && comm.chartInDirtyPages(pages[pageIndex - 1]);
	}

	public DSDataStreamable getDataStream(int posNum) throws JRStopEngineException {
		return comm.getDataStream(posNum);
	}

	public ReportHeaderInfo getHeaderInfo(int templateKey) {
		return comm.getHeaderInfo(templateKey);
	}

	public Hashtable getTemplates(int templateKey) {
		return comm.getTemplates(templateKey);
	}

	public int getResolution() {
		return comm.getResolution();
	}

	public void setResolution(int r) {
		comm.setResolution(r);
	}

	public String getEncoding() {
		return comm.getEncoding();
	}

	public PageACL getPageACL() {
		return comm.getPageACL();
	}

	public DSTOC getDSTOC() {
		return comm.getDSTOC();
	}

	public LayoutRunTimeInfo getLayoutRunTimeInfo() {
		return comm.getLayoutRunTimeInfo();
	}

	public Communicator getLinkedComm(int commId) {
		return comm.getLinkedComm(commId);
	}

	public Vector getLinkComms() {
		return comm.getLinkComms();
	}

	public String getLinkedInfo(int appMapId) {
		return comm.getLinkedInfo(appMapId);
	}

	public DSPage getDrillDownPage(int subIdx, int lowBranchIdx, int rowRecordIdx, short resultID,
			int toplevelIdx, JRObjectResult res) throws JRStopEngineException {
		return comm.getDrillDownPage(subIdx, lowBranchIdx, rowRecordIdx, resultID, toplevelIdx, res);
	}

	public DSPage getDrillDownPage(int subIdx, int lowBranchIdx, int rowRecordIdx, short resultID,
			int colBranchIdx, int rtlevelIdx, String row, String col, JRObjectResult res)
			throws JRStopEngineException {
		return comm.getDrillDownPage(subIdx, lowBranchIdx, rowRecordIdx, resultID, colBranchIdx,
				rtlevelIdx, row, col, res);
	}

	public Hashtable getparamsSting() {
		return comm.getparamsSting();
	}

	public Hashtable getFldSummaryInfo(int subIdx, int secId) {
		return comm.getFldSummaryInfo(subIdx, secId);
	}

	public void setBeStopping(boolean stopFlag) {
		comm.setBeStopping(stopFlag);
	}

	public boolean isBeStopping() {
		return comm.isBeStopping();
	}

	public void waitFinished() {
		comm.waitFinished();
	}

	public void clearMem() {
		comm.clearMem();
	}
}
