/*
 * Wraps one DSTableCell of a Row, building a ContentCell for each result object in it, and reads
 * the cell's background and per-side borders from its properties on every call rather than storing
 * them. Position and size come straight from the cell, and ContentCell uses getWidth and getHeight
 * here to decide whether an object spills out.
 */
package jet.export.relayout.table;

import java.awt.Color;
import java.util.Vector;

import jet.datastream.DSTableCell;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;

/**
 * A cell of a DrawingTable row, in units relative to the row, with its borders (style numbers
 * as ExpLineStyle.borderStyle, widths in units) and the objects in it. A cell spanning several
 * rows is merged: it is drawn after all rows.
 */
public class RectCell {

	/**
	 * Indexed by side number 0 top, 1 left, 2 bottom, 3 right; SIDES and LINES must keep the same
	 * order, since style, width and color all take the same index.
	 */
	private static final String[] SIDES = {"top", "left", "bottom", "right"};

	private static final String[] LINES = {"TopLine", "LeftLine", "BottomLine", "RightLine"};

	private DSTableCell cell;

	private Row parent;

	private Vector contents = new Vector();

	private int next = 0;

	RectCell(DSTableCell cell, Row parent) {
		this.cell = cell;
		this.parent = parent;
		Vector children = cell.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof JRObjectResult) {
				// Only JRObjectResult children become contents; anything else in the cell is
				// dropped.
				contents.addElement(new ContentCell((JRObjectResult) children.elementAt(i), this));
			}
		}
	}

	public DSTableCell getDSTableCell() {
		return cell;
	}

	public Row getParent() {
		return parent;
	}

	public int getX() {
		return cell.getX();
	}

	public int getY() {
		return cell.getY();
	}

	public int getWidth() {
		return cell.getWidth();
	}

	public int getHeight() {
		return cell.getHeight();
	}

	public boolean isMerged() {
		// A row span of 1, or of 0 or less, counts as not merged.
		return cell.getRowSpan() > 1;
	}

	public Color getBackground() {
		// Null when the cell has no Background property or its value is neither a Color nor an
		// Integer.
		return CCUtil.getColorPropertyByName(cell, "Background");
	}

	public boolean hasMoreChild() {
		return next < contents.size();
	}

	public ContentCell nextChild() {
		return (ContentCell) contents.elementAt(next++);
	}

	private int style(int side) {
		// A missing or non-numeric style reads as 0, which has treats as no line.
		return CCUtil.getIntPropertyByName(cell, LINES[side]);
	}

	private int width(int side) {
		// Builds the property name from the side, so side 1 reads border-left-width.
		return CCUtil.getIntPropertyByName(cell, "border-" + SIDES[side] + "-width");
	}

	private Color color(int side) {
		return CCUtil.getColorPropertyByName(cell, "border-" + SIDES[side] + "-color");
	}

	private boolean has(int side) {
		// A side needs both a nonzero style and a positive width; a color is not required, so
		// hasTopBorder can be true while getTopBorderColor is null. Style 1 with width 0 gives no
		// border.
		return style(side) != 0 && width(side) > 0;
	}

	public boolean hasTopBorder() {
		return has(0);
	}

	public boolean hasLeftBorder() {
		return has(1);
	}

	public boolean hasBottomBorder() {
		return has(2);
	}

	public boolean hasRightBorder() {
		return has(3);
	}

	public int getTopBorderStyle() {
		return style(0);
	}

	public int getLeftBorderStyle() {
		return style(1);
	}

	public int getBottomBorderStyle() {
		return style(2);
	}

	public int getRightBorderStyle() {
		return style(3);
	}

	public int getTopBorderWidth() {
		return width(0);
	}

	public int getLeftBorderWidth() {
		return width(1);
	}

	public int getBottomBorderWidth() {
		return width(2);
	}

	public int getRightBorderWidth() {
		return width(3);
	}

	public Color getTopBorderColor() {
		return color(0);
	}

	public Color getLeftBorderColor() {
		return color(1);
	}

	public Color getBottomBorderColor() {
		return color(2);
	}

	public Color getRightBorderColor() {
		return color(3);
	}
}
