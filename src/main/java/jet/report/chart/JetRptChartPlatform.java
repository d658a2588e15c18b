package jet.report.chart;

import jet.controls.JetString;
import jet.report.JetRptDataContainer;

/**
 * A chart: the columns giving its categories, series and values, drawn by the chart renderer.
 * HyperLink, XHyperLink and ZHyperLink are the link patterns of its values, categories and
 * series.
 */
public class JetRptChartPlatform extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetString category = new JetString(this, "Category");
	public JetString series = new JetString(this, "Series");
	public JetString valueColumn = new JetString(this, "Value");
	public JetString hyperLink = new JetString(this, "HyperLink");
	public JetString xHyperLink = new JetString(this, "XHyperLink");
	public JetString zHyperLink = new JetString(this, "ZHyperLink");
}
