/*
 * Carries a layout area between the table-building code of this package; it has no methods of its
 * own.
 */
package jet.export.util;

/**
 * The area objects are laid into a table in: its origin in the objects' coordinates (taken off
 * their positions), the size of the area and the y the visible part of their container starts
 * at, all in report units.
 */
public class ParentInfo {

	/**
	 * These are package-private with no getters, so only this package reads them.
	 */
	int x, y, width, height, offsetY;

	public ParentInfo(int x, int y, int width, int height, int offsetY) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.offsetY = offsetY;
	}
}
