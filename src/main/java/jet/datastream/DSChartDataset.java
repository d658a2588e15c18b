/*
 * Collects, for one chart, where its category (x) and series (z) entries lie among its group's
 * records. The add methods only append, so x entries must be added in x order and their records,
 * values and group values kept in step. Z records and values are kept per x index in Vectors that
 * list() creates on first use. sLevel and footer are fixed at construction.
 */
package jet.datastream;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Where a chart's data lies among the records of its group: filled by the communicator from the
 * group tree, read when the chart's values are computed. X entries are categories; for a 3D
 * chart each has z (series) entries.
 */
public class DSChartDataset {

	/** Name of the category (x) field; empty when the chart uses no group levels. */
	public String x;

	public boolean xGroup, zGroup, b3D;

	/** The leaf group list (a LeafGroupList) the chart's records come from. */
	public Object groupList;

	public int leafIndex, recordIndex, groupLevel;

	/**
	 * Both stay -1 until a group index is assigned.
	 */
	public int xGroupIndex = -1, zGroupIndex = -1;

	/** First record, then the record count of each x entry but the last (or, in DHTML, all record indexes). */
	public final Vector xRecords = new Vector();

	public final Vector xValues = new Vector();

	public final Vector xGroupValues = new Vector();

	/** For each x index, a Vector of its z records: first position, then counts. */
	public final Hashtable zRecords = new Hashtable();

	/** For each x index, a Vector of {name, value} pairs of its z entries. */
	public final Hashtable zValues = new Hashtable();

	private boolean sLevel;

	private boolean footer;

	private boolean dhtml;

	public DSChartDataset(boolean sLevel, boolean footer) {
		this.sLevel = sLevel;
		this.footer = footer;
	}

	/** Whether the chart takes its data from one level only, ignoring group levels. */
	public boolean getSLevel() {
		return sLevel;
	}

	/** Whether the chart lies in a group footer, after its group's records. */
	public boolean isFooter() {
		return footer;
	}

	public void setDhtml(boolean dhtml) {
		this.dhtml = dhtml;
	}

	public void addXRecord(int record) {
		xRecords.addElement(new Integer(record));
	}

	public void addXValue(String name) {
		xValues.addElement(name);
	}

	public void addXGroupValue(Object value) {
		xGroupValues.addElement(value);
	}

	public void addZRecord(int xIndex, int record) {
		list(zRecords, xIndex).addElement(new Integer(record));
	}

	public void addZValue(int xIndex, String name, Object value) {
		list(zValues, xIndex).addElement(new Object[] {name, value});
	}

	private static Vector list(Hashtable table, int xIndex) {
		// Keys are Integer boxes of the x index, so look-ups must use the same type; the Vector
		// for x index 2 is made by the first addZRecord or addZValue for 2 and reused after.
		Integer key = new Integer(xIndex);
		Vector v = (Vector) table.get(key);
		if (v == null) {
			v = new Vector();
			table.put(key, v);
		}
		return v;
	}
}
