/*
 * Declares the calls that viewers and exporters make on one report run: pages and data streams by
 * number, the run's header, templates, resolution, encoding, access list and table of contents,
 * linked runs and pages, drill-down pages, field summaries, and stop and wait control. Page,
 * data-stream, linked-page and drill-down lookups are declared to throw JRStopEngineException, so
 * every caller of them must handle it. CommNode builds its tree from getLinkComms and allows for
 * its null.
 */
package jet.datastream;

import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.rptengine.LayoutRunTimeInfo;
import jet.security.PageACL;

/**
 * What the readers of a report run (viewers, exporters) ask of it: its pages as they are made,
 * its report header, its linked reports and its drill-down pages.
 */
public interface Communicator {

	public DSPage getPage(int pageKey) throws JRStopEngineException;

	public int getPageNum();

	public int getPhysicalTotalPageNum();

	public DSDataStreamable getDataStream(int posNum) throws JRStopEngineException;

	public ReportHeaderInfo getHeaderInfo(int templateKey);

	public Hashtable getTemplates(int templateKey);

	public int getResolution();

	public void setResolution(int r);

	public String getEncoding();

	public PageACL getPageACL();

	public DSTOC getDSTOC();

	public LayoutRunTimeInfo getLayoutRunTimeInfo();

	public boolean chartInDirtyPages(int pageIndex);

	public Communicator getLinkedComm(int commId);

	/** The runs of reports linked from this one, or null. */
	public Vector getLinkComms();

	public int getLinkedPage(int linkIdx) throws JRStopEngineException;

	public String getLinkedInfo(int appMapId);

	/**
	 * One of two drill-down forms: this one places the page by a top-level index, while the other
	 * uses a column branch, a level index and row and column strings.
	 */
	public DSPage getDrillDownPage(int subIdx, int lowBranchIdx, int rowRecordIdx,
		short resultID, int toplevelIdx, JRObjectResult res) throws JRStopEngineException;

	public DSPage getDrillDownPage(int subIdx, int lowBranchIdx, int rowRecordIdx,
		short resultID, int colBranchIdx, int rtlevelIdx, String row, String col,
		JRObjectResult res) throws JRStopEngineException;

	public Hashtable getparamsSting();

	/** Summary facts of the fields of a section, by field. */
	public Hashtable getFldSummaryInfo(int subIdx, int secId);

	public void setBeStopping(boolean stopFlag);

	public boolean isBeStopping();

	/** Waits until the run has made all its pages. */
	public void waitFinished();

	public void clearMem();
}
