/*
 * Holds one page's results in order and prints them through java.awt.print. print scales a private
 * Graphics copy from pixels to printer points, then paintChildren walks the result tree and gives
 * each visible result its own translated copy. Page size and printable area come from the owning
 * DataStream, and isDirty also asks that stream's communicator about charts on this page number.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import jet.util.Containable;

/**
 * A page of results. Printing it draws its charts and field texts where the layout put them.
 */
public class DSPage implements Containable, Printable {

	private DataStream dataStream;

	private int pageNum;

	/**
	 * Top-level results of the page, painted in index order.
	 */
	private Vector children = new Vector();

	private boolean ignore;

	private boolean dirty;

	private boolean lastPage;

	public DSPage(DataStream dataStream, int pageNum) {
		this.dataStream = dataStream;
		this.pageNum = pageNum;
	}

	public DataStream getDataStream() {
		return dataStream;
	}

	public int getPageNum() {
		return pageNum;
	}

	public Vector getChildren() {
		return children;
	}

	public int size() {
		return children.size();
	}

	public JRObjectResult getObject(int index) {
		return (JRObjectResult) children.elementAt(index);
	}

	public void removeAll() {
		children.removeAllElements();
	}

	public Rectangle getPageArea() {
		return dataStream.getPageArea();
	}

	public Rectangle getPrintableArea() {
		return dataStream.getPrintableArea();
	}

	/** Whether the page holds results whose values are not final yet. */
	public boolean isDirty() {
		return dirty || dataStream.getCommunicator().chartInDirtyPages(pageNum);
	}

	public void setBeDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Marks a dirty page to be redone rather than read. */
	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// Once the page is marked last, every page index answers NO_SUCH_PAGE; pageIndex itself is
		// never checked.
		if (lastPage) {
			return NO_SUCH_PAGE;
		}
		// Working on a copy keeps the translate and scale from leaking into the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		int res = Unit.getResolution();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		// Imageable coordinates are in 1/72 inch, so drawing in pixels at res dpi needs a scale of
		// 72/res; at 96 dpi that is 0.75.
		g2.scale(72.0 / res, 72.0 / res);
		paintChildren(g2, children, res);
		g2.dispose();
		return PAGE_EXISTS;
	}

	private void paintChildren(Graphics2D g, Vector list, int res) {
		for (int i = 0; i < list.size(); i++) {
			if (!(list.elementAt(i) instanceof JRVisiableResult)) {
				continue;
			}
			JRVisiableResult r = (JRVisiableResult) list.elementAt(i);
			Graphics2D cg = (Graphics2D) g.create();
			// Translations nest, so a container's children are placed relative to the container; y
			// is shifted up by getStartYPos().
			cg.translate(Unit.convertUnitToPixel(r.getX(), res),
				Unit.convertUnitToPixel(r.getY() - r.getStartYPos(), res));
			if (r instanceof DSChartPlatform) {
				((DSChartPlatform) r).paint(cg);
			}
			else if (r instanceof DSField && ((DSField) r).getStringValue() != null) {
				// The text is drawn at the ascent so that its top, not its baseline, sits at the
				// result's y.
				cg.drawString(((DSField) r).getStringValue(), 0, cg.getFontMetrics().getAscent());
			}
			else if (r instanceof DSContainer) {
				paintChildren(cg, ((DSContainer) r).getChildren(), res);
			}
			cg.dispose();
		}
	}
}
