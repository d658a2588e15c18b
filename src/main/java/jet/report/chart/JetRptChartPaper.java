/*
 * Keeps every setting of a chart's coordinate paper as named properties and reports result kind
 * 72; it has no logic, so whatever draws the chart reads these values directly.
 */
package jet.report.chart;

import guitools.toolkit.Unit;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.report.JRObjectTemplate;

/**
 * The coordinate paper of a chart: its background, wall, grid lines, the category axis (X,
 * shown with its labels) and the value axes (Y, Y2, left to the chart's own scaling when not
 * shown), the bar style and the value labels (ValueLabelPositionList: one entry a data set,
 * BEL-separated, "None" for none). A 3D or pie chart's paper is also seen from its angles and
 * scaled in percent, with the depth axis Z.
 */
public class JetRptChartPaper extends JRObjectTemplate {
	private static final long serialVersionUID = 1L;

	/**
	 * Background fill and border styles are codes kept as plain numbers; no range is checked here.
	 */
	public JetNumber paperBackgroundFillPatternType = new JetNumber(this, "PaperBackgroundFillPatternType");
	public JetNumber paperBackgroundBorderStyle = new JetNumber(this, "PaperBackgroundBorderStyle");
	public JetBoolean showWall = new JetBoolean(this, "ShowWall");
	public JetBoolean contour = new JetBoolean(this, "Contour");
	public JetNumber barStyle = new JetNumber(this, "BarStyle");
	public JetString valueLabelPositionList = new JetString(this, "ValueLabelPositionList", "");
	public JetNumber valueLabelType = new JetNumber(this, "ValueLabelType");
	public JetBoolean axisXShowGrid = new JetBoolean(this, "AxisXShowGrid");
	public JetBoolean axisYShowGrid = new JetBoolean(this, "AxisYShowGrid");
	public JetBoolean axisY2ShowGrid = new JetBoolean(this, "AxisY2ShowGrid");
	/**
	 * The X axis is the only show switch given true explicitly; the Y, Y2 and Z switches take the
	 * JetBoolean default.
	 */
	public JetBoolean showAxisX = new JetBoolean(this, "ShowAxisX", true);
	public JetBoolean showAxisY = new JetBoolean(this, "ShowAxisY");
	public JetBoolean showAxisY2 = new JetBoolean(this, "ShowAxisY2");
	public JetNumber axisXTickMarkType = new JetNumber(this, "AxisXTickMarkType");
	/**
	 * X tick labels are also on by default, and the label interval below starts at 1.
	 */
	public JetBoolean axisXShowTickMarkLabels = new JetBoolean(this, "AxisXShowTickMarkLabels", true);
	public JetNumber axisXLabelEveryNTickMarks = new JetNumber(this, "AxisXLabelEveryNTickMarks", 1);
	public JetNumber axisXPenStyle = new JetNumber(this, "AxisXPenStyle");
	public JetColor axisXPenColor = new JetColor(this, "AxisXPenColor");
	/**
	 * Unit.convertInchToUnit turns 1/72 inch, one point, into report units for the default X axis
	 * line.
	 */
	public JetUnitNumber axisXPenThickness = new JetUnitNumber(this, "AxisXPenThickness", Unit.convertInchToUnit(1 / 72.0));
	public JetFont axisXLabelTextFontName = new JetFont(this, "AxisXLabelTextFontName");
	public JetNumber axisXLabelTextFontStyle = new JetNumber(this, "AxisXLabelTextFontStyle");
	/**
	 * Likewise 10/72 inch, a 10-point default size for the X axis labels, kept in report units.
	 */
	public JetUnitNumber axisXLabelTextFontSize = new JetUnitNumber(this, "AxisXLabelTextFontSize", Unit.convertInchToUnit(10 / 72.0));
	public JetColor axisXLabelTextPatternColor = new JetColor(this, "AxisXLabelTextPatternColor");
	public JetNumber axisXLabelTextUnderline = new JetNumber(this, "AxisXLabelTextUnderline");
	public JetNumber axisXLabelTextStrikethrough = new JetNumber(this, "AxisXLabelTextStrikethrough");
	public JetNumber axisXLabelTextSpecialEffect1 = new JetNumber(this, "AxisXLabelTextSpecialEffect1");
	public JetNumber axisXLabelTextSpecialEffect2 = new JetNumber(this, "AxisXLabelTextSpecialEffect2");
	public JetNumber axisXLabelTextRotation = new JetNumber(this, "AxisXLabelTextRotation");
	public JetNumber angleX = new JetNumber(this, "AngleX");
	public JetNumber angleY = new JetNumber(this, "AngleY");
	/**
	 * All three scales start at 100 percent, so a paper that is never edited keeps its size.
	 */
	public JetNumber scaleX = new JetNumber(this, "ScaleX", 100);
	public JetNumber scaleY = new JetNumber(this, "ScaleY", 100);
	public JetNumber scaleZ = new JetNumber(this, "ScaleZ", 100);
	public JetBoolean axisZShowGrid = new JetBoolean(this, "AxisZShowGrid");
	public JetBoolean showAxisZ = new JetBoolean(this, "ShowAxisZ");

	public int getObjectType() {
		return 72;
	}
}
