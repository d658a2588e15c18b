/*
 * Holds only the alignment code, which RenderText turns back into a row and a column.
 */
package jet.datastream.render;

/**
 * Helpers of the renders.
 */
public class RenderUtil {

	/**
	 * Joins a horizontal alignment (0 left, 1 center, 2 right, 3 justify) and a vertical one
	 * (0 top, 1 center, 2 bottom) into one code: 1 to 9 run left to right, then top to bottom
	 * (1 top left, 5 centered, 9 bottom right); 10, 11, 12 are justified at top, center, bottom.
	 * Values out of range count as 0.
	 */
	public static int parseAlignment(int horizontal, int vertical) {
		if (vertical < 0 || vertical > 2) {
			vertical = 0;
		}
		// Vertical is already limited at this point, so (3, 5) gives 10.
		if (horizontal == 3) {
			return 10 + vertical;
		}
		if (horizontal < 0 || horizontal > 2) {
			horizontal = 0;
		}
		// Horizontal 2 and vertical 1 give 1 * 3 + 2 + 1 = 6, center right.
		return vertical * 3 + horizontal + 1;
	}
}
