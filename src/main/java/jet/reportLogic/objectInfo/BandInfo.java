/*
 * Base of header, detail and footer bands: holds the band's DisplayFieldInfos and points each
 * one's parent at the band whenever fields arrive through the constructor, setDisplayInfos or
 * addDisplayInfo.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A row band of a table (header, footer or detail): its size and the fields shown in it, each
 * of which names the band as its parent.
 */
public class BandInfo extends ObjectInfo {
	private Vector displayInfos = new Vector();
	private int width;
	private int height;

	BandInfo(Vector displayInfos, int width, int height) {
		// Copies the caller's list so later changes to it do not reach the band; a null list gives
		// an empty band.
		setDisplayInfos(displayInfos == null ? new Vector() : new Vector(displayInfos));
		this.width = width;
		this.height = height;
	}

	public Vector getDisplayInfos() {
		return displayInfos;
	}

	public DisplayFieldInfo getDisplayInfo(int index) {
		return (DisplayFieldInfo) displayInfos.elementAt(index);
	}

	public void setDisplayInfos(Vector displayInfos) {
		// Stores the given list itself, not a copy, then reparents every field in it.
		this.displayInfos = displayInfos;
		for (int i = 0; i < displayInfos.size(); i++)
			((DisplayFieldInfo) displayInfos.elementAt(i)).setParent(this);
	}

	public void addDisplayInfo(DisplayFieldInfo info) {
		addDisplayInfo(displayInfos.size(), info);
	}

	public void addDisplayInfo(int index, DisplayFieldInfo info) {
		displayInfos.insertElementAt(info, index);
		info.setParent(this);
	}

	public void removeDisplayInfo(DisplayFieldInfo info) {
		// The removed field keeps this band as its parent.
		displayInfos.removeElement(info);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
