/*
 * Works out scale factors for drawing export images at a given resolution.
 */
package jet.export.util;

/**
 * Helpers for images of exports.
 */
public class ImageTool {

	/** How much bigger than at 96 dots per inch an image is drawn at the resolution. */
	public static float getResolutionRatio(int resolution) {
		// 192 gives 2.0 and 72 gives 0.75; zero or a negative resolution gives 1.0.
		return resolution <= 0 ? 1.0f : resolution / 96.0f;
	}
}
