/*
 * Visible picture result that exposes its JRecord; nothing in this class assigns it.
 */
package jet.datastream;

import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A picture's result, with the record whose column holds the picture when it comes from the
 * database.
 */
public class DSPicture extends JRVisiableResult {

	private JRecord record;

	public JRecord getRecord() {
		return record;
	}
}
