/*
 * Static helper that swaps the red and blue bytes of an RGB int for the colour fields of chart
 * records.
 */
package jet.report.xls.chart;

/**
 * Colours as chart records store them: red, green and blue bytes, then a zero byte.
 */
final class Color
{
	private Color()
	{
	}

	/** 0xRRGGBB (any alpha byte ignored) to the little-endian value of bytes r, g, b, 0. */
	static int bgr(int rgb)
	{
		// Example: 0x112233 becomes 0x332211, red moving to the low byte and blue to the third.
		return ((rgb & 0xff) << 16) | (rgb & 0xff00) | ((rgb >> 16) & 0xff);
	}
}
