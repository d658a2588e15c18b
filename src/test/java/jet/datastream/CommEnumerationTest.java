/*
 * Checks that CommEnumeration yields every page of a run and then the pages of its linked runs,
 * reporting for each page the run it came from. run builds a Communicator as a dynamic proxy that
 * answers only getPage, getPageNum and getLinkComms. The self array holds the proxy so that the
 * pages it creates can point back to it.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.jupiter.api.Test;

public class CommEnumerationTest {

	/** A finished run with the given number of pages and linked runs. */
	static Communicator run(final int pages, final Vector links) {
		// The handler needs the proxy itself, which exists only after newProxyInstance returns, so
		// it reads it through this array.
		final Communicator[] self = new Communicator[1];
		self[0] = (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(),
			new Class[] {Communicator.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					String n = m.getName();
					if (n.equals("getPage")) {
						int k = ((Integer) args[0]).intValue();
						// Pages past the count come back as null. Each page carries one field
						// holding its number.
						if (k > pages) return null;
						DSPage page = new DSPage(new DataStream(self[0], 0), k);
						DSField f = new DSField();
						f.setStringValue("Total " + k);
						page.getChildren().add(f);
						return page;
					}
					if (n.equals("getPageNum")) return new Integer(pages);
					if (n.equals("getLinkComms")) return links;
					// Every other method returns null, which would throw for a primitive return
					// type. CommEnumeration may therefore call only the three methods above.
					return null;
				}
			});
		return self[0];
	}

	@Test
	public void walksOwnPagesThenLinkedRuns() {
		Communicator linked = run(1, null);
		Vector links = new Vector();
		links.add(linked);
		Communicator main = run(2, links);
		CommEnumeration e = new CommEnumeration(main);
		int[] nums = new int[3];
		Communicator[] comms = new Communicator[3];
		for (int i = 0; i < 3; i++) {
			assertTrue(e.hasMoreElements());
			nums[i] = ((DSPage) e.nextElement()).getPageNum();
			comms[i] = e.getCurrentCommunicator();
		}
		assertFalse(e.hasMoreElements());
		// Main's two pages, then linked's single page, give the page numbers 1, 2, 1.
		assertEquals("1 2 1", nums[0] + " " + nums[1] + " " + nums[2]);
		assertTrue(comms[1] == main && comms[2] == linked);

		// The true flag limits the walk to main's own two pages, so the linked run is never
		// reached.
		CommEnumeration own = new CommEnumeration(main, true);
		own.nextElement();
		own.nextElement();
		assertFalse(own.hasMoreElements());
	}
}
