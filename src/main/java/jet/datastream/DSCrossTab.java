/*
 * Puts a crosstab's grid on the stream after the container's own fields: the block gap, the row
 * count, then per row its cell count and, per cell, type, row span, column span, background
 * rectangle, fill colour and fields. readProperties reads in exactly that order and propLength
 * counts the same bytes, so all three must change together. The level values kept here are what
 * DSCTField.add appends to each cell's filters.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;

/**
 * A crosstab's result: its grid (rows of CTGridInfo), the group values it was made for and the
 * gap between its blocks when it is split.
 */
public class DSCrossTab extends DSContainer {

	private Vector gridInfos = new Vector();

	private Hashtable allCompLevelValues = new Hashtable();

	private ArrayList groupList;

	private int blockGap;

	/** Rows of the grid, each a Vector of CTGridInfo. */
	public Vector getGridInfos() {
		return gridInfos;
	}

	public int getBlockGap() {
		return blockGap;
	}

	public void setBlockGap(int blockGap) {
		this.blockGap = blockGap;
	}

	public Hashtable getAllCompLevelValues() {
		return allCompLevelValues;
	}

	public void setAllCompLevelValues(Hashtable allCompLevelValues) {
		this.allCompLevelValues = allCompLevelValues;
	}

	public void addCompLevelValue(String name, DbValue value) {
		allCompLevelValues.put(name, value);
	}

	public void setGroupList(ArrayList groupList) {
		this.groupList = groupList;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(blockGap);
		output.writeInt(gridInfos.size());
		for (int i = 0; i < gridInfos.size(); i++) {
			Vector row = (Vector) gridInfos.elementAt(i);
			output.writeInt(row.size());
			for (int j = 0; j < row.size(); j++) {
				CTGridInfo g = (CTGridInfo) row.elementAt(j);
				output.writeInt(g.type);
				output.writeInt(g.getRowSpan());
				output.writeInt(g.getColSpan());
				output.writeInt(g.bgRect.x);
				output.writeInt(g.bgRect.y);
				output.writeInt(g.bgRect.width);
				output.writeInt(g.bgRect.height);
				PropertyValue.writeValue(output, g.fillColor);
				// The cell's fields go through the container helper, so each carries its class
				// name.
				writeChildren(output, g.getChildren());
			}
		}
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		blockGap = input.readInt();
		int rows = input.readInt();
		gridInfos = new Vector(rows);
		for (int i = 0; i < rows; i++) {
			int n = input.readInt();
			Vector row = new Vector(n);
			for (int j = 0; j < n; j++) {
				// Java evaluates arguments left to right, so the ints come back in written order:
				// type, row span, column span, then x, y, width, height.
				CTGridInfo g = new CTGridInfo(input.readInt(), input.readInt(), input.readInt(),
					new Rectangle(input.readInt(), input.readInt(), input.readInt(), input.readInt()),
					(Color) PropertyValue.readValue(input));
				// readChildren parents the fields to the crosstab before they go to the cell; each
				// must be a DSCTField or the cast fails.
				Vector fields = readChildren(input, source, this);
				for (int k = 0; k < fields.size(); k++) {
					g.add((DSCTField) fields.elementAt(k));
				}
				row.addElement(g);
			}
			gridInfos.addElement(row);
		}
	}

	protected int propLength() {
		// 8 for the block gap and the row count.
		int len = super.propLength() + 8;
		for (int i = 0; i < gridInfos.size(); i++) {
			Vector row = (Vector) gridInfos.elementAt(i);
			len += 4;
			for (int j = 0; j < row.size(); j++) {
				CTGridInfo g = (CTGridInfo) row.elementAt(j);
				// 7 ints per cell (type, two spans, four rectangle sides): a 2 by 2 grid adds 8 +
				// 2*4 + 4*28 = 128 bytes besides colours and fields.
				len += 7 * 4 + PropertyValue.valueLength(g.fillColor) + childrenLength(g.getChildren());
			}
		}
		return len;
	}
}
