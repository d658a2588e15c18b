/*
 * Describes one crosstab grid cell. Its spans are fixed at construction, while type, bgRect and
 * fillColor are public and can change. add links each field both ways, so a field's parent cell
 * always has that field among its children.
 */
package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A cell of a crosstab's grid: its kind (1 and 2 are header cells), its spans, its background
 * rectangle in report units and color, and the fields in it.
 */
public class CTGridInfo {

	public int type;

	public Rectangle bgRect;

	public Color fillColor;

	private int rowSpan, colSpan;

	private Vector children = new Vector();

	public CTGridInfo(int type, int rowSpan, int colSpan, Rectangle bgRect, Color fillColor) {
		this.type = type;
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
		this.bgRect = bgRect;
		this.fillColor = fillColor;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public Vector getChildren() {
		return children;
	}

	/** Puts the field into this cell. */
	public void add(DSCTField field) {
		// A field added twice is listed twice, and it is not taken out of any earlier cell's list.
		children.addElement(field);
		field.setParentGridInfo(this);
	}
}
