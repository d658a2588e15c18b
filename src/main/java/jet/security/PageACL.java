/*
 * Holds the page level security of a run as one table from security value to allowed page numbers.
 * Callers fill the table through getPLSTable and read it back per user through get.
 */
package jet.security;

import java.util.Hashtable;

import jet.cs.jacl.SecurityData;

/**
 * The page level security of a report run: which pages each user may see.
 */
public class PageACL {

	private Hashtable plsTable = new Hashtable();

	/** The pages each security value may see: its String to an int[] of page numbers. */
	public Hashtable getPLSTable() {
		return plsTable;
	}

	/**
	 * The pages the user may see; null when the list names none for it. Without security data
	 * the user is checked by its own name.
	 */
	public int[] get(String user, SecurityData data) {
		// The user name is the lookup key, and the array stored in the table is returned itself.
		return (int[]) plsTable.get(user);
	}
}
