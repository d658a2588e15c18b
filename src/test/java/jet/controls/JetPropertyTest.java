/*
 * Tests property objects owned by a JetContainable: how they convert to and from strings, and what
 * deepDupWithName and copyProperties copy. Box declares one property of each kind, each registered
 * on the box itself. The tests drive those properties through set, setUnitValue, toUnitString and
 * the property table.
 */
package jet.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class JetPropertyTest {

	/**
	 * Each property is built with this as its owner and a name, and getPropertyByName finds it
	 * under that name.
	 */
	static class Box extends JetContainable {
		JetUnitNumber width = new JetUnitNumber(this, "Width", 4800);
		JetEnumeration align = new JetEnumeration(this, "Align", 0, new String[] {"Left", "Center", "Right"}, null);
		JetColor back = new JetColor(this, "Background", null, true);
		JetVector values = new JetVector(this, "Values");
		JetReference other = new JetReference(this, "Other");
	}

	@Test
	void unitStringsConvertBothWays() {
		Box b = new Box();
		// "0.5in" becomes 2400, so an inch counts 4800 units here. Pixel strings go through
		// Unit.convertPixelToUnit.
		b.width.setUnitValue("0.5in");
		assertEquals(2400, b.width.getUnit());
		assertEquals("2400", b.width.toUnitString());
		b.width.setUnitValue("96px");
		assertEquals(guitools.toolkit.Unit.convertPixelToUnit(96), b.width.getUnit());

		// Enumeration names match regardless of case, so "right" selects index 2, and a digit
		// string such as "1" is taken as an index.
		b.align.set("right");
		assertEquals(2, b.align.intValue());
		assertEquals("Right", b.align.toUnitString());
		b.align.setUnitValue("1");
		assertEquals("Center", b.align.getInspValue());

		// With no color set the string form is the word null, and a hex string parses to RGB and
		// prints back unchanged.
		assertEquals("null", b.back.toUnitString());
		b.back.setUnitValue("0x00ff80");
		assertEquals(new Color(0, 255, 128), b.back.get());
		assertEquals("0x00ff80", b.back.toUnitString());

		// Vector values are split on newlines and joined with them again.
		b.values.setUnitValue("a\nb");
		assertEquals(2, b.values.get().size());
		assertEquals("a\nb", b.values.toUnitString());
	}

	@Test
	void copiesAreDeepButKeepOutsideReferences() {
		Box outside = new Box();
		outside.setInstName("Outside");
		Box root = new Box();
		Box child = new Box();
		root.add(child);
		child.values.add("x");
		child.other.set(outside);
		child.width.setChangeByBL("Region");

		// The copied root has no parent, the copied child points to the copied root, and each
		// copied property points to its new owner.
		Box copy = (Box) root.deepDupWithName();
		Box childCopy = (Box) copy.getChildren().elementAt(0);
		assertNull(copy.getParent());
		assertSame(copy, childCopy.getParent());
		assertEquals(child.getInstName(), childCopy.getInstName());
		// A reference to an object outside the copied tree keeps the same instance instead of
		// being duplicated.
		assertSame(outside, childCopy.other.get());
		assertSame(childCopy, childCopy.width.getParent());
		assertEquals("Region", childCopy.width.getChangeByBL());

		// Changing the copy leaves the source's vector and width untouched, so the vector was
		// duplicated rather than shared.
		childCopy.values.add("y");
		childCopy.width.setUnitValue(100);
		assertEquals(1, child.values.get().size());
		assertEquals(4800, child.width.getUnit());

		// copyProperties moves childCopy's values into root, so width becomes 100 while root keeps
		// a separate vector instance.
		JetObject.copyProperties(root, childCopy);
		assertEquals(100, root.width.getUnit());
		assertNotSame(childCopy.values.get(), root.values.get());

		// getPropertyByName still finds Width after that entry is removed from the table
		// getProperties returned.
		Hashtable props = root.getProperties();
		props.remove("Width");
		assertSame(root.width, root.getPropertyByName("Width"));
	}
}
