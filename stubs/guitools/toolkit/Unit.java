// Stands in for the maker's GUI toolkit unit conversions: report units, inches and pixels.
package guitools.toolkit;

import java.awt.Toolkit;

/**
 * Converts between report units (UNITS_PER_INCH to the inch), inches and pixels at a
 * resolution in dots per inch.
 */
public class Unit {

	public static final int UNITS_PER_INCH = 4800;

	private static int resolution = -1;

	/** Screen resolution, or 96 dpi where no screen is at hand. */
	public static synchronized int getResolution() {
		if (resolution <= 0) {
			try {
				resolution = java.awt.GraphicsEnvironment.isHeadless() ? 96
					: Toolkit.getDefaultToolkit().getScreenResolution();
			}
			catch (Throwable t) {
				resolution = 96;
			}
		}
		return resolution;
	}

	public static int convertUnitToPixel(int unit) {
		return convertUnitToPixel(unit, getResolution());
	}

	public static int convertUnitToPixel(int unit, int res) {
		return (int) Math.round((double) unit * res / UNITS_PER_INCH);
	}

	public static int convertPixelToUnit(int pixel) {
		return convertPixelToUnit(pixel, getResolution());
	}

	public static int convertPixelToUnit(int pixel, int res) {
		return (int) Math.round((double) pixel * UNITS_PER_INCH / res);
	}

	public static double convertUnitToInch(int unit) {
		return (double) unit / UNITS_PER_INCH;
	}

	public static int convertInchToUnit(double inch) {
		return (int) Math.round(inch * UNITS_PER_INCH);
	}

	public static double convertPixelToInch(int pixel) {
		return (double) pixel / getResolution();
	}

	public static int convertInchToPixel(double inch) {
		return (int) Math.round(inch * getResolution());
	}
}
