package jet.security;

import java.util.Hashtable;

/**
 * The page level security of a report run: which pages each user may see.
 */
public class PageACL {

	private Hashtable plsTable = new Hashtable();

	/** The pages each security value may see: its String to an int[] of page numbers. */
	public Hashtable getPLSTable() {
		return plsTable;
	}
}
