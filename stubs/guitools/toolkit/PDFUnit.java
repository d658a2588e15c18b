// Stands in for the maker's GUI toolkit conversions at the resolution of PDF output (72 dpi).
package guitools.toolkit;

/**
 * Converts between report units, inches and PDF pixels (points, 72 to the inch).
 */
public class PDFUnit {

	public static final int RESOLUTION = 72;

	public static int convertUnitToPixel(int unit) {
		return Unit.convertUnitToPixel(unit, RESOLUTION);
	}

	public static int convertPixelToUnit(int pixel) {
		return Unit.convertPixelToUnit(pixel, RESOLUTION);
	}

	public static double convertPixelToInch(int pixel) {
		return (double) pixel / RESOLUTION;
	}

	public static int convertInchToPixel(double inch) {
		return (int) Math.round(inch * RESOLUTION);
	}
}
