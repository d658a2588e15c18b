/*
 * Reaches a field's renderer through its JetRptMode; objects that are not fields, and fields
 * without a mode, give null.
 */
package jet.reportLogic.objectLogic;

import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;

/**
 * Reads how fields show their values (their render modes).
 */
public class ModeRendererLogic {

	/** The renderer the field uses, or null for a plain one. */
	public RptRenderer getComponentCurrentRenderer(JetRptObject obj) {
		JetRptMode mode = obj instanceof JetRptField ? ((JetRptField) obj).getJetRptMode() : null;
		return mode == null ? null : mode.getCurrentRender();
	}
}
