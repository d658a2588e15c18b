/*
 * Keeps a placed result's bounds, continuation offset and link as plain ints in report units.
 * Setting a template fills the bounds from the template's X, Y, Width and Height properties, and
 * getBounds converts them to pixels on request. The eight ints go into the stream after the
 * superclass's properties, so writeProperties, readProperties and propLength must agree on their
 * count and order. dup copies all eight into another result.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

/**
 * A result that takes room on the page: its bounds in report units, where its content starts
 * when it is continued from an earlier page, and the link it carries.
 */
public class JRVisiableResult extends JRObjectResult {

	/**
	 * Stored in report units; they become pixels only in getBounds.
	 */
	private int x, y, width, height;

	private int startYPos;

	/** Linked report's communicator (-1 for a URL link, -2 for none), page and condition. */
	private int linkComm = -2, linkPage = -1, linkCondition = -1;

	/** Takes the template and its bounds: a result is made where its template is placed. */
	public void setTemplate(DSTemplatible template) {
		super.setTemplate(template);
		// A template with no X property leaves the bounds as they were; the four properties must
		// hold Integer values, or the cast in unit fails.
		if (template != null && template.getPropertyByName("X") != null) {
			setBounds(new Rectangle(unit(template, "X"), unit(template, "Y"),
				unit(template, "Width"), unit(template, "Height")));
		}
	}

	private static int unit(DSTemplatible template, String name) {
		return ((Integer) template.getPropertyByName(name).getObject()).intValue();
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** The bounds in pixels at the resolution of the result's communicator (see getResolution). */
	public Rectangle getBounds() {
		// Each of the four values is converted on its own, so each is rounded separately.
		int res = getResolution();
		return new Rectangle(Unit.convertUnitToPixel(x, res), Unit.convertUnitToPixel(y, res),
			Unit.convertUnitToPixel(width, res), Unit.convertUnitToPixel(height, res));
	}

	public void setBounds(Rectangle r) {
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	}

	/** Units of this result's content that lie on earlier pages. */
	public int getStartYPos() {
		return startYPos;
	}

	public int getLinkComm() {
		return linkComm;
	}

	public int getLinkCondition() {
		return linkCondition;
	}

	public void setLink(int linkComm, int linkPage, int linkCondition) {
		this.linkComm = linkComm;
		this.linkPage = linkPage;
		this.linkCondition = linkCondition;
	}

	/**
	 * This order is the stream format: x, y, width, height, startYPos, then the three link values;
	 * readProperties reads them back in the same order.
	 */
	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeInt(x);
		output.writeInt(y);
		output.writeInt(width);
		output.writeInt(height);
		output.writeInt(startYPos);
		output.writeInt(linkComm);
		output.writeInt(linkPage);
		output.writeInt(linkCondition);
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		x = input.readInt();
		y = input.readInt();
		width = input.readInt();
		height = input.readInt();
		startYPos = input.readInt();
		linkComm = input.readInt();
		linkPage = input.readInt();
		linkCondition = input.readInt();
	}

	protected int propLength() {
		// Eight ints of four bytes each, 32 bytes, matching what writeProperties adds after the
		// superclass's part.
		return super.propLength() + 8 * 4;
	}

	public JRObjectResult dup(JRObjectResult dest) {
		super.dup(dest);
		// A destination of another result type gets only what the superclass copies.
		if (dest instanceof JRVisiableResult) {
			JRVisiableResult d = (JRVisiableResult) dest;
			d.setBounds(new Rectangle(x, y, width, height));
			// startYPos has no setter here, so only readProperties and dup give it a value.
			d.startYPos = startYPos;
			d.setLink(linkComm, linkPage, linkCondition);
		}
		return dest;
	}
}
