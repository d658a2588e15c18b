/*
 * Searches a Communicator's pages by number from 1 to getPageNum, walking each page's children
 * depth first. Text search returns the first matching field or paragraph, with its page number.
 * Drill-down search returns an existing page holding a section with the given template, record and
 * stream index, skipping the source's own page. For a group header or footer it instead returns a
 * new page built from copied sections by groupPage.
 */
package jet.datastream;

import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;

/**
 * Searches the pages of a report run: for a text shown in its fields and paragraphs, and for
 * the page that shows the detail of a record (the target of a drill down).
 */
public class CommFinder {

	/** The first result at or after page nStart showing the text, or null. */
	public FindResult findNext(Communicator comm, String text, int nStart, boolean bMatchCase,
		boolean bMatchWholeWord) throws JRStopEngineException {
		// A start below 1 begins at page 1, and a start past the last page gives null at once.
		for (int n = Math.max(nStart, 1); n <= comm.getPageNum(); n++) {
			JRObjectResult r = find(comm.getPage(n).getChildren(), text, bMatchCase, bMatchWholeWord);
			if (r != null) {
				return new FindResult(n, r);
			}
		}
		return null;
	}

	/** The first result at or before page nStart showing the text, or null. */
	public FindResult findPrev(Communicator comm, String text, int nStart, boolean bMatchCase,
		boolean bMatchWholeWord) {
		try {
			// Clamps the start to the last page. A stopped run gives null here rather than
			// throwing, and within a page the first hit in tree order is still the one returned.
			for (int n = Math.min(nStart, comm.getPageNum()); n >= 1; n--) {
				JRObjectResult r = find(comm.getPage(n).getChildren(), text, bMatchCase,
					bMatchWholeWord);
				if (r != null) {
					return new FindResult(n, r);
				}
			}
		}
		catch (JRStopEngineException e) {
			return null;
		}
		return null;
	}

	public DSPage getDrillDownPage(Communicator comm, int subIdx, int lowBranchIdx,
		int rowRecordIdx, short resultID, int toplevelIdx) throws JRStopEngineException {
		return getDrillDownPage(comm, subIdx, lowBranchIdx, rowRecordIdx, resultID, toplevelIdx,
			null);
	}

	/**
	 * The first page showing the section made from template resultID for record rowRecordIdx of
	 * stream subIdx, other than the page of res; null when there is none. For a group header or
	 * footer res, the page of the group's detail (see groupPage).
	 */
	public DSPage getDrillDownPage(Communicator comm, int subIdx, int lowBranchIdx,
		int rowRecordIdx, short resultID, int toplevelIdx, JRObjectResult res)
		throws JRStopEngineException {
		// 515 counts as a group header and 518 as a group footer, as isHeader and the stop in
		// groupPage show.
		if (res != null && (res.getObjectType() == 515 || res.getObjectType() == 518)) {
			return groupPage(comm, (DSSection) res);
		}
		for (int n = 1; n <= comm.getPageNum(); n++) {
			DSPage page = comm.getPage(n);
			// With res null, contains is false on every page, so holds alone decides, and the
			// lowest matching page wins.
			if (!contains(page.getChildren(), res)
				&& holds(page.getChildren(), subIdx, rowRecordIdx, resultID)) {
				return page;
			}
		}
		return null;
	}

	public DSPage getDrillDownPage(Communicator comm, int subIdx, int lowBranchIdx,
		int rowRecordIdx, short resultID, int colBranchIdx, int rtlevelIdx, String row, String col)
		throws JRStopEngineException {
		return getDrillDownPage(comm, subIdx, lowBranchIdx, rowRecordIdx, resultID, rtlevelIdx,
			null);
	}

	public DSPage getDrillDownPage(Communicator comm, int subIdx, int lowBranchIdx,
		int rowRecordIdx, short resultID, int colBranchIdx, int rtlevelIdx, String row, String col,
		JRObjectResult res) throws JRStopEngineException {
		return getDrillDownPage(comm, subIdx, lowBranchIdx, rowRecordIdx, resultID, rtlevelIdx, res);
	}

	/**
	 * The detail of the group whose header or footer res is: a page holding copies of the group's
	 * sections from its header to its footer, stacked from the top, leaving out the sections of
	 * outer levels between them (page headers and footers).
	 */
	private DSPage groupPage(Communicator comm, DSSection res) throws JRStopEngineException {
		// Collects only top-level sections, in page order, so a group split over several pages
		// reads as one run; a res not among them gives null.
		Vector all = new Vector();
		for (int n = 1; n <= comm.getPageNum(); n++) {
			Vector list = comm.getPage(n).getChildren();
			for (int i = 0; i < list.size(); i++) {
				if (list.elementAt(i) instanceof DSSection) {
					all.addElement(list.elementAt(i));
				}
			}
		}
		int at = all.indexOf(res);
		if (at < 0) {
			return null;
		}
		// For a footer, this steps back to the nearest earlier header at its level; with none, it
		// stops at index 0.
		while (at > 0 && res.getObjectType() == 518 && !isHeader(all.elementAt(at), res.groupLevel)) {
			at--;
		}
		DSPage page = new DSPage(comm.getPage(1).getDataStream(), 0);
		int y = 0;
		for (int i = at; i < all.size(); i++) {
			DSSection s = (DSSection) all.elementAt(i);
			// The next header at the same level begins another group and ends the copy, even when
			// no footer was met.
			if (i > at && isHeader(s, res.groupLevel)) {
				break;
			}
			// With res at level 2, sections at levels 2 and 3 are copied and those at 0 or 1 are
			// skipped.
			if (s.groupLevel >= res.groupLevel) {
				// Clones leave the run's own sections in place; y stacks them, so copies 20 and 30
				// high land at y 0 and 20.
				DSSection copy = (DSSection) s.clone();
				copy.setParent(page);
				copy.setY(y);
				y += copy.getHeight();
				page.getChildren().addElement(copy);
			}
			if (s.groupLevel == res.groupLevel && s.getObjectType() == 518) {
				break;
			}
		}
		return page;
	}

	private static boolean contains(Vector list, Object res) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.elementAt(i);
			// Compares by reference and descends into containers, so res nested at any depth marks
			// the page.
			if (o == res || (o instanceof DSContainer
				&& contains(((DSContainer) o).getChildren(), res))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isHeader(Object s, int level) {
		return ((DSSection) s).getObjectType() == 515 && ((DSSection) s).groupLevel == level;
	}

	private boolean holds(Vector list, int subIdx, int recordIdx, short templateIdx) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.elementAt(i);
			if (o instanceof DSSection) {
				DSSection s = (DSSection) o;
				// Sections with no data stream never match.
				if (s.getTemplateIndex() == templateIdx && s.getRecordIndex() == recordIdx
					&& s.getDataStream() != null && s.getDataStream().getSubIndex() == subIdx) {
					return true;
				}
			}
			if (o instanceof DSContainer
				&& holds(((DSContainer) o).getChildren(), subIdx, recordIdx, templateIdx)) {
				return true;
			}
		}
		return false;
	}

	private JRObjectResult find(Vector list, String text, boolean matchCase, boolean wholeWord) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.elementAt(i);
			// Only fields and paragraph texts are tested, and an object's own text is tried before
			// its children.
			String s = o instanceof DSField ? ((DSField) o).getStringValue()
				: o instanceof DSParagraphText ? ((DSParagraphText) o).getText() : null;
			if (s != null && matches(s, text, matchCase, wholeWord)) {
				return (JRObjectResult) o;
			}
			if (o instanceof DSContainer) {
				JRObjectResult r = find(((DSContainer) o).getChildren(), text, matchCase, wholeWord);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private static boolean matches(String s, String text, boolean matchCase, boolean wholeWord) {
		if (!matchCase) {
			// Locale.ROOT keeps the case folding independent of the default locale.
			s = s.toLowerCase(Locale.ROOT);
			text = text.toLowerCase(Locale.ROOT);
		}
		// Tries every occurrence, one character on each time: whole-word "ab" in "abc ab" fails at
		// 0, since 'c' follows, and succeeds at 4.
		for (int at = s.indexOf(text); at >= 0; at = s.indexOf(text, at + 1)) {
			int end = at + text.length();
			if (!wholeWord || ((at == 0 || !Character.isLetterOrDigit(s.charAt(at - 1)))
				&& (end == s.length() || !Character.isLetterOrDigit(s.charAt(end))))) {
				return true;
			}
		}
		return false;
	}
}
