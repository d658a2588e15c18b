/*
 * Builds paragraphs and wraps objects in replace elements for them. insertReplaceElement and
 * deleteParagraphReplaceElement work as inverses: one puts an object into a new element inside the
 * paragraph, the other takes the element out and returns its object.
 */
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;

/**
 * Makes paragraphs and places objects in them. An object stands in a paragraph inside a replace
 * element, the element's only child.
 */
public class ParagraphLogic {

	public JetRptParagraph createParagraphObject() {
		JetRptParagraph para = new JetRptParagraph();
		para.setEditable();
		return para;
	}

	/** Puts component into a new replace element at index of the paragraph; returns the element. */
	public JetRptParaReplaceElement insertReplaceElement(JetRptParagraph para, int index, JRObjectTemplate component) {
		JetRptParaReplaceElement element = new JetRptParaReplaceElement();
		element.setEditable();
		element.insert(component, 0);
		para.insert(element, index);
		return element;
	}

	/** Takes the element out of the paragraph; returns the object it held. */
	public JetObject deleteParagraphReplaceElement(JetRptParagraph para, JetRptParaReplaceElement element) {
		para.remove(element);
		JetObject object = element.getObject();
		// The object is removed from the element too, so the returned object is no longer held by
		// the element.
		element.remove(object);
		return object;
	}
}
