// Stands in for the maker's font class that carries its own metrics.
package com.jinfonet.awt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/**
 * A font that measures its own text, without a screen.
 */
public class JFont extends Font {

	private static final long serialVersionUID = 1L;

	private transient FontMetrics metrics;

	public JFont(String name, int style, int size) {
		super(name, style, size);
	}

	public FontMetrics getFontMetrics() {
		if (metrics == null) {
			metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
				.getFontMetrics(this);
		}
		return metrics;
	}
}
