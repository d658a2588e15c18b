/*
 * Collects one summary formula that may target several cells, with its value and its awaited areas
 * updated as the report runs. Equality compares the function and the target cells, while hashCode
 * uses only the function, so adding targets does not change the hash bucket of an instance kept in
 * a hash table.
 */
package jet.report.xls;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * A summary to be written as a formula: its function, the value computed by the report, the
 * target cells as {row, column, format, sheet}, and the source areas still awaited. Two are
 * equal when function and target cells are.
 */
public class FormulaInfo
{
	private int[][] coor;
	private double value;
	private final String function;
	private Hashtable areas;

	public FormulaInfo(int[][] coor, double value, String function, Hashtable areas)
	{
		this.coor = coor;
		this.value = value;
		this.function = function;
		this.areas = areas;
	}

	public FormulaInfo(int sheet, int row, int col, int xf, double value, String function, Hashtable areas)
	{
		// Stored in the order row, column, format, sheet, which differs from the parameter order.
		this(new int[][] {{row, col, xf, sheet}}, value, function, areas);
	}

	public FormulaInfo(int sheet, int row, int col, int xf, double value, String function)
	{
		this(sheet, row, col, xf, value, function, null);
	}

	public int[][] getCoordinate()
	{
		return coor;
	}

	public int getCoorSize()
	{
		return coor.length;
	}

	/** Puts a target cell in place of the one at index. */
	public void replace(int sheet, int row, int col, int xf, int index)
	{
		// index must lie below getCoorSize(), otherwise the array store throws.
		coor[index] = new int[] {row, col, xf, sheet};
	}

	public void addCoor(int sheet, int row, int col, int xf)
	{
		// Copies into an array one longer on each call, so the new target always comes last.
		int[][] c = new int[coor.length + 1][];
		System.arraycopy(coor, 0, c, 0, coor.length);
		c[coor.length] = new int[] {row, col, xf, sheet};
		coor = c;
	}

	public double getVale()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public String getFunction()
	{
		return function;
	}

	public Hashtable getAreas()
	{
		return areas;
	}

	public void setAreas(Hashtable areas)
	{
		this.areas = areas;
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof FormulaInfo)) return false;
		FormulaInfo f = (FormulaInfo) o;
		// String.valueOf lets a null function be compared without throwing; deepEquals matches the
		// targets in order and by value.
		return String.valueOf(function).equals(String.valueOf(f.function)) && Arrays.deepEquals(coor, f.coor);
	}

	public int hashCode()
	{
		return String.valueOf(function).hashCode();
	}
}
