/*
 * Pairs a page number with the result found on that page; the constructor sets both.
 */
package jet.datastream;

/**
 * Where a text was found: the page and the result showing it.
 */
public class FindResult {

	private int pageNum;

	private JRObjectResult result;

	public FindResult(int pageNum, JRObjectResult result) {
		this.pageNum = pageNum;
		this.result = result;
	}

	public int getPageNum() {
		return pageNum;
	}

	public JRObjectResult getResult() {
		return result;
	}
}
