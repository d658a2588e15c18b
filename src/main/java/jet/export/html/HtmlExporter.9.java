package jet.export.html;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.DSColumn;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.naming.PropertyNameConstant;

public class HtmlExporter extends AbstractExporter {
	/*
	 * Height of the navigator bar.
	 */
	int I = HtmlConstant.NavigatorBarHeight;
	/**
	 * This buffer contains all styles of the document.
	 */
	protected StringBuffer _cssBuffer;
	protected String _exportFileNameHeader;
	protected String _exportPath;// final path exported to.

	/**
	 * Record the styles which have been output to avoid output duplicate class.
	 */
	protected Map _styleTable = new HashMap();
	/**
	 * The object contain all export parameters
	 */
	protected HtmlParameter _params;
	/**
	 * Pixels per inch used for unit conversion.
	 */
	protected int _resolution = -1;
	
	protected String _encoding = "UTF-8";

	private int C = 0;
	File B;
	BufferedWriter D;

	/*
	 * Labels of the navigation links and frame titles.
	 */
	String LINKTAGET = JResource.getMessage("HTML_FIRST");
	String NavigatorBarHeight = JResource.getMessage("HTML_PREV");
	String RelativePosition = JResource.getMessage("HTML_NEXT");
	String WHITE = JResource.getMessage("HTML_LAST");
	String addAll = JResource.getMessage("HTML_ReportFrameTitleHead");
	String addSectionAnchor = JResource.getMessage("HTML_TocFrameTitle");

	// extension of the exported files
	private String background = ".html";
	private int convertUnitToPixel = 0;
	private int createMapLink;

	private String createTempFile = "t0";

	Map drawFirstButton = new HashMap();
	private boolean drawLastButton = false;
	int drawNavigationHrefTag = 0;
	private JRVisiableResult drawNextButton;

	Map drawPriorButton = new HashMap();
	
	/**
	 * Append bold and italic declarations for the style bits.
	 */
	private void exportRender(StringBuffer text, StringBuffer text1,
			int textRenderMode, boolean property) {
		// Bit 1 of the mode selects bold and bit 2 selects italic. A mode of 3 emits both
		// declarations.
		if ((textRenderMode & 1) == 1) {
			// When property is true the declaration goes to text, otherwise to text1. The same
			// flag applies to both bits.
			if (property) {
				text.append("font-weight:bold;");
			}else{
				text1.append("font-weight:bold;");
			}
		}
		if ((textRenderMode & 2) == 2) {
			if (property) {
				text.append("font-style:italic;");
			}else{
				text1.append("font-style:italic;");
			}
		}

	}

	/**
	 * Strikeout and underline share one text-decoration declaration. It goes to text1 if either of
	 * them is driven by a formula property, and to text otherwise. The return value reports that
	 * choice.
	 */
	private boolean fill(JRVisiableResult result, StringBuffer text, StringBuffer text1) {
		String strOut = "StrikeOut";
		String underLine = "Underline";
		boolean strikeoutByProperty = false;
		if(CCUtil.isChangeByFormularProperty(result, strOut) || CCUtil.isChangeByFormularProperty(result, underLine)){
			strikeoutByProperty = true;
		}
		boolean strikeout = Z(result, strOut);
		boolean underline = Z(result, underLine);
		String declare = "";
		if (strikeout) {	
			declare += "line-through";
		}
		
		if (underline) {
			// The leading space separates this from line-through. With underline alone the result
			// is "text-decoration: underline;".
			declare += " underline";
		}
		if (!declare.equals("")){
			declare = "text-decoration:" + declare + ";";
			if(strikeoutByProperty){
				text1.append(declare);
			}else{
				text.append(declare);
			}
		}
		return strikeoutByProperty;
	}

	private int fillColor(int twips) {
		return Unit.convertUnitToPixel(twips, _resolution);
	}

	/**
	 * Absolute mode gives pixels. Otherwise the size becomes em against a 12pt base: a value of
	 * 0.25 inch is 18pt, which gives 1.5em. Browser types 0, 1 and 2 all give em; any other type
	 * falls back to a fixed 12pt.
	 */
	String I(int twips) {
		if(_params.isAbsoluteFontSize())
			return fillColor(twips)+"px;";
		
		double pt = Unit.convertUnitToInch(twips) * 72.0;
		switch (_params.getBrowserType()) {
		case 0:
		case 2:
			return (pt/12.0) + "em;";
		case 1:
			return (pt/12.0) + "em;";
		}
		return "12pt;";
	}

	protected boolean isInvisibleSubReport(DSSubReport subReport) {
		boolean is = CCUtil.getSubReportInvisible(subReport, "Invisible");
		return is;
	}

	/**
	 * Formula-driven values go to objText and static values to baseText. The result is true when
	 * the formula buffer was used.
	 */
	private boolean fillPattern(JRVisiableResult baseObject, StringBuffer baseText,
			StringBuffer objText, String str, String key) {
		boolean changed = CCUtil.isChangeByFormularProperty(baseObject, key);
		if (changed) {
			objText.append(str);

			return true;
		} else {
			baseText.append(str);
			return false;
		}
	}

	StringBuffer fillRect(ExpLineStyle line) {
		StringBuffer rect = new StringBuffer();
		// The first border style produces no CSS, and callers must handle the null result.
		if (line.getLineStyle().equalsIgnoreCase(
				ExpLineStyle.borderStyle[0])) {
			return null;
		}
		// The output has the form "<width>px <style> #<color>;". When no color string is available
		// the color is omitted.
		rect.append(line.getLineWidth() + "px " + line.getLineStyle());
		String color = HtmlUtil.getColorString(line.getColor());
		if (color != null) {
			rect.append(" #" + color + ";");
		} else {
			rect.append(";");
		}
		return rect;
	}

	String I(JRObjectResult book, String key) {
		String attributeValue = "";
		String allPropertyName = key;
		// handle the exception for attribute valued by int property.
		if (key.equals("ExternalTabIndex") || key.equals("TabIndex")) {
			int valuei = CCUtil.getIntPropertyByName(book, key);
			if (valuei > 0)
				attributeValue += valuei;
		} else {
			attributeValue = CCUtil.getStringPropertyByName(book, key);
		}
		// A scope of "none" suppresses the attribute, and "column" is mapped to the HTML value
		// "col".
		if (allPropertyName.equalsIgnoreCase("scope")) {
			if (attributeValue != null) {
				if (attributeValue.equalsIgnoreCase("none")) {
					attributeValue = "";
				} else if (attributeValue.equalsIgnoreCase("column")) {
					attributeValue = "col";
				}
			}
		}
		// An empty or null value returns "", so callers can concatenate the result
		// unconditionally.
		if (attributeValue == null || attributeValue.equals(""))
			return "";
		if (key.equalsIgnoreCase("ExternalID")) {
			allPropertyName = "id";
		} else if (key.equalsIgnoreCase("rtitle")) {
			allPropertyName = "title";
		} else if (key.equalsIgnoreCase("ExternalTabIndex")) {
			allPropertyName = "tabindex";
		} else if (key.equalsIgnoreCase("ExternalDir")) {
			allPropertyName = "dir";
		} else if (key.equalsIgnoreCase("ExternalAccessKey")) {
			allPropertyName = "accesskey";
		} else if (key.equalsIgnoreCase("ExternalTitle")) {
			allPropertyName = "title";
		}
		// Keys without a mapping, such as TabIndex or scope, keep their own name in lower case.
		allPropertyName = allPropertyName.toLowerCase();
		return " " + allPropertyName + "=\"" + attributeValue + "\"";
	}

	String I(String s) {
		return s != null ? s : "";
	}

	private void flush(DSParagraphText source, ExpRect pos, String className) throws IOException {
		if (className == null) {
			className = "";
		}
		String lineStyle = "";
		String objectKey = C(source);
		// Nothing at all is written for an invisible rectangle.
		if (isInvisibleRectSize(pos))
			return;
		String userClass = I(CCUtil.getStringPropertyByName(source,
				"ExternalStyle"));
		userClass = className + userClass;
		_exportPath(getStyleID(source), pos, userClass, lineStyle, objectKey);
		String[] textStyle = getTextStyle(source);
		String styleID = getStyleID(source) + "pt";
		writeRectCSS(styleID, null, textStyle[0]);
		String textContent = source.getText();
		int x = convertUnitToPixel(source.getTextX());
		int y = convertUnitToPixel(source.getTextY());
		int supesubscript = CCUtil.getIntPropertyByName(source,
				"SupersubScript");
		String style = textStyle[1];
		if (supesubscript == 1
				|| supesubscript == 2) {
			// Super and subscript text is drawn at two thirds of the font size, using integer
			// division: 300 becomes 200 and 301 also becomes 200.
			style += "font-size:" + I(B(source,"FontSize") * 2 / 3);
		}
		int wordSpacing = CCUtil.getIntPropertyByName(
				(DSParagraph) source.getParent(), PropertyNameConstant
						.getNameByID(979));
		int wordsNum = source.getWords().size();
		// In this word spacing mode each word gets its own absolutely positioned div. The div sits
		// at its word offset plus the text origin. Without any words the whole text is written as
		// one div.
		if (wordSpacing == 3 && wordsNum > 0) {
			// place each word on its own position
			for (int i = 0; i < wordsNum; i++) {
				String text2 = (String) source.getWords().elementAt(i);
				float textX = convertUnitToPixel(source.getWordsPosition()[i]
						+ source.getTextX());
				float textY = convertUnitToPixel(source.getTextY());
				C("<div class=\""
						+ styleID
						+ "\" style=\"white-space:nowrap;position:absolute;overflow:hidden;left:"
						+ textX + "px;top:" + textY + "px;" + style
						+ "\"xy>");
				C(HtmlUtil.HTMLEncode(text2));
				C("</div>");
			}
		} else {
			C("<div class=\""
					+ styleID
					+ "\" style=\"position:absolute;white-space:nowrap;z-index:"
					+ createTempFile(source) + ";overflow:hidden;left:" + x
					+ "px;top:" + y + "px;" + style + "\">");
			C(HtmlUtil.HTMLEncode(textContent));
			C("</div>");
		}
		// Each text div above is closed right after it is written. This extra close balances the
		// enclosing element opened before them.
		C("</div>");
	}

	protected void drawPriorButton(int index) throws IOException {
		drawNavigationHrefTag(NavigatorBarHeight, getAppletProperties(index - 1), false);
	}

	protected void drawLastButton() throws IOException {
		drawNavigationHrefTag(WHITE, getAppletProperties(createMapLink), false);
	}

	protected void drawNextButton(int index) throws IOException {
		boolean key = false;
		// Only the link to page 2, written while on page 1, carries the "n" access key.
		if(index == 1)
			key = true;
		drawNavigationHrefTag(RelativePosition, getAppletProperties(index + 1),key);
	}

	protected void drawFirstButton() throws IOException {
		// The first-page link always carries the "n" access key.
		drawNavigationHrefTag(LINKTAGET, getAppletProperties(1), true);
	}

	/**
	 * Write one link of the navigator bar
	 */
	protected void drawNavigationHrefTag(String buttonName, String href,
			boolean navigate) throws IOException {
		C("<a href=\"" + href + "\" title=\"" + buttonName + "\"");
		// An access key attribute is added only when navigate is true.
		if (navigate)
			C(" accesskey=\"n\" ");
		C(">" + buttonName + "</a>");
	}

	private String format() {
		StringBuffer str = new StringBuffer();
		str.append("\n\t<meta name=\"GENERATOR\" content=\"JReport\" />");
		// Both meta declarations take their charset from _encoding, so changing it affects both.
		str.append("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css; charset="+_encoding+"\" />");
		str.append("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset="+_encoding+"\" />");
		return str.toString();
	}

	// generate frame files pageName_1.html
	private void generate() throws IOException {
		String filePathString = _exportPath + "/" + _exportFileNameHeader  + "_1" +background;
		Writer tochtml = getBottomBorderColor(filePathString);

		tochtml.write("<!DOCTYPE html ");
		tochtml.write("PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" ");
		tochtml
				.write("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">\n");
		tochtml
				.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		tochtml.write(format());
		tochtml.write("\n<title>DHTML --- " + _exportFileNameHeader + "</title>\n</head>");
		tochtml.write("\n<frameset cols=\"20%,80%\">");
		tochtml.write("\n<noframes>");
		tochtml.write("\n<body>");
		tochtml.write("\n<h2>Frame Alert</h2>");
		tochtml.write("\n<p>");
		tochtml
				.write("This document is designed to be viewed using the frames feature. If you see this message, you are using a non-frame-capable web client.");
		tochtml
				.write("<br />Link to <a href=\"3DArrayBarChart_12.html\">Non-frame version.</a></p>");
		tochtml.write("\n</body>");
		tochtml.write("\n</noframes>");
		tochtml.write("\n<frame src=\"" + get() + "\" name=\"index\" title=\""
				+ addSectionAnchor + "\" /> ");
		tochtml.write("\n<frame src=\"" + getAccesskeys() + "\" name=\"content\" title=\""
				+ addAll + _exportFileNameHeader + "\" /> \n");
		tochtml.write("</frameset>");
		tochtml.write("\n</html>");
		// The writer is closed here, after the last write.
		tochtml.close();
	}

	// index frame pageName_11.html
	private String get() {
		return _exportFileNameHeader + "_11" + background;
	}

	private String getAccesskeys() {
		return getBounds(1) + background;
	}

	private String getAlt() {
		return _exportPath + File.separator + _exportFileNameHeader + "_11" + background;
	}

	/**
	 * With neither a page list nor a page range, every page is exported. Otherwise a page is kept
	 * if it appears in the list or lies inside any inclusive range: [3,5] keeps pages 3, 4 and 5.
	 */
	private boolean getAnchor(int pageCount) {
		int length = 0;
		if (_params.getExportPageNumberList() == null
				& _params.getExportPageNumberRange() == null)
			// export all
			return true;
		if (_params.getExportPageNumberList() != null) {
			length = _params.getExportPageNumberList().length;
		}
		for (int i = 0; i < length; i++) {
			if (pageCount == _params.getExportPageNumberList()[i]) {
				return true;
			}
		}
		length = 0;
		if (_params.getExportPageNumberRange() != null) {
			length = _params.getExportPageNumberRange().length;
		}
		int beginpage = 0, endpage = 0;
		for (int i = 0; i < length; i++) {
			int[] j = _params.getExportPageNumberRange()[i];
			beginpage = j[0];
			endpage = j[1];
			if (pageCount >= beginpage && pageCount <= endpage) {
				return true;
			}
		}
		return false;
	}

	StringBuffer I(JRVisiableResult vr, ExpRect pos) {
		StringBuffer text = new StringBuffer();
		// Paragraph text never gets border CSS, and pos is left untouched for it.
		if (vr instanceof DSParagraphText) {
			return text;
		}
		// For tables and columns only ShowBorder matters. It sets a 1 pixel black border of style
		// 1.
		if ((vr instanceof DSTable) || (vr instanceof DSColumn)) {
			if (Z(vr, "ShowBorder")) {
				pos.setBorderStyle(1, Color.BLACK, 1);
			}
		} else if (vr instanceof DSField) {
			// Fields share one width and one color on all four sides. CSS is generated only for
			// sides that are driven by a formula property. Static sides are recorded on pos with
			// the flag set to false.
			int borderWidth = convertUnitToPixel(B(vr,"BorderWidth"));
			// treat as one.
			Color color = C(vr, "BorderColor");
			boolean expression = false;
			if (CCUtil.isChangeByFormularProperty(vr, "BorderWidth")
					|| CCUtil.isChangeByFormularProperty(vr, "BorderColor")) {
				expression = true;
			}

			int pattern;
			StringBuffer rect;
			pattern = B(vr,"TopLine");
			if (expression || CCUtil.isChangeByFormularProperty(vr, "TopLine")) {
				rect = fillRect(new ExpLineStyle(borderWidth, color, pattern));
				if (rect != null) {
					text.append("border-top").append(":").append(rect);
				}
				pos.setTopBorder(borderWidth, color, pattern, true);
			} else {
				pos.setTopBorder(borderWidth, color, pattern, false);
			}

			pattern = B(vr,"LeftLine");
			if (expression || CCUtil.isChangeByFormularProperty(vr, "LeftLine")) {
				rect = fillRect(new ExpLineStyle(borderWidth, color, pattern));
				if (rect != null) {
					text.append("border-left").append(":").append(rect);
				}
				pos.setLeftBorder(borderWidth, color, pattern, true);
			} else {
				pos.setLeftBorder(borderWidth, color, pattern, false);
			}

			pattern = B(vr,"BottomLine");
			if (expression || CCUtil.isChangeByFormularProperty(vr, "BottomLine")) {
				rect = fillRect(new ExpLineStyle(borderWidth, color, pattern));
				if (rect != null) {
					text.append("border-bottom").append(":").append(rect);
				}
				pos.setBottomBorder(borderWidth, color, pattern, true);
			} else {
				pos.setBottomBorder(borderWidth, color, pattern, false);
			}

			pattern = B(vr,"RightLine");
			if (expression || CCUtil.isChangeByFormularProperty(vr, "RightLine")) {
				rect = fillRect(new ExpLineStyle(borderWidth, color, pattern));
				if (rect != null) {
					text.append("border-right").append(":").append(rect);
				}
				pos.setRightBorder(borderWidth, color, pattern, true);
			} else {
				pos.setRightBorder(borderWidth, color, pattern, false);
			}

		} else {
			String[] propName = { "TopLine", "LeftLine", "BottomLine",
					"RightLine" };
			String[] widthName = { "border-top-width", "border-left-width",
					"border-bottom-width", "border-right-width" };
			String[] colorName = { "border-top-color", "border-left-color",
					"border-bottom-color", "border-right-color" };
			int len = propName.length;
			int[] pattern = new int[len];
			int[] borderWidth = new int[len];
			Color[] color = new Color[len];
			int i = len;
			boolean expression = false;
			// Sides are visited from index 3 down to 0. HtmlBorderName must follow the same top,
			// left, bottom, right order as propName.
			while (--i >= 0) {
				pattern[i] = B(vr,propName[i]);
				borderWidth[i] = convertUnitToPixel(B(vr,widthName[i]));
				color[i] = C(vr, colorName[i]);

				if (CCUtil.isChangeByFormularProperty(vr, propName[i])
						|| CCUtil.isChangeByFormularProperty(vr, widthName[i])
						|| CCUtil.isChangeByFormularProperty(vr, colorName[i])) {
					expression = true;
				}
				if (expression) {
					StringBuffer rect = fillRect(new ExpLineStyle(borderWidth[i],
							color[i], pattern[i]));
					if (rect != null) {
						text.append(HtmlConstant.HtmlBorderName[i]).append(":").append(
								rect);
					}
				}
				// The flag is reset so that a formula on one side does not force CSS for the next
				// side.
				expression = false;
			}
			pos.setTopBorder(borderWidth[0], color[0], pattern[0]);
			pos.setLeftBorder(borderWidth[1], color[1], pattern[1]);
			// Index 3 is right and index 2 is bottom, matching the order of propName.
			pos.setRightBorder(borderWidth[3], color[3], pattern[3]);
			pos.setBottomBorder(borderWidth[2], color[2], pattern[2]);
		}
		if (vr instanceof DSSection) {
			// A section without a visible bottom border falls back to a 1 pixel black line when
			// ShowBottomLine is set.
			if ((pos.getBottomBorder().getLineWidth() <= 0 || pos
					.getBottomBorder().getLineStyle().equals(
							ExpLineStyle.borderStyle[0]))
					&& Z(vr,"ShowBottomLine"))
				pos.setBottomBorder(1, Color.BLACK, 1);
		}

		return text;
	}

	void Z(String str) {
		_cssBuffer.append(str);
	}

	/**
	 * Append the content of the buffer to the styles.
	 */
	void getAnchorNameOfPage(StringBuffer text) {
		Z(text.toString());
	}

	void I() throws IOException {
		C("</div>");
	}

	private String getAppletChartHtmlCodes(int curPageNumber) {
		
		String pageName = "";
		String rptName = _params.getTitle();
		if (rptName == null) {
			pageName = _exportFileNameHeader;
		} else {
			// The title is cut at its last underscore, so "sales_3" becomes "sales". In multi-file
			// mode the page is then appended, giving "sales_4" for page 4.
			if (rptName.lastIndexOf('_') != -1) {
				pageName = rptName.substring(0, rptName.lastIndexOf('_'));
			} else {
				pageName = rptName;
			}
		}
		if (_params.IsExportToMultiFiles()) {
			pageName += "_" + curPageNumber;
		}
		return pageName;
	}

	// current indentation level
	int error = 0;
	
	private int escapeFileName;

	// whether indentation is written
	private boolean exists = true;
	
	void indent() throws IOException {
		// The level is raised before the newline and tabs are written. The new tag is therefore
		// indented one step deeper.
		error++;
		B();
	}

	/**
	 * Decrease indentation format of next tag
	 */
	void Z() {
		// Only the level changes here; nothing is written until the next call to B().
		error--;
	}

	/**
	 * Write indentation format of next tag
	 */
	void B() throws IOException {
		// When exists is false, no newlines or tabs are written at all.
		if (exists) {
			C("\n");
			for (int i = 0; i < error; i++) {
				C("\t");
			}
		}
	}

	void C(String text) throws IOException {
		D.write(text);
	}
	
	/**
	 * Href of the given page
	 */
	private String getAppletProperties(int pageNumber) {
		// Single-file output links to the in-page anchor "#page_N". Multi-file output links to the
		// page's own file.
		if (!_params.IsExportToMultiFiles()) {
			return "#" + getAnchorNameOfPage(pageNumber);
		} else {
			return Z(pageNumber);
		}
	}
	
	String Z(int pageNumber) {
		String path = getBounds(pageNumber) + background;
		return path;
	}

	/*
	 * name of anchor of a page in the report. It will be used when linked by
	 * other objects as <tt>href='#anchor'</tt>
	 */
	protected String getAnchorNameOfPage(int pageNumber) {
		return "page_" + pageNumber;
	}

	/**
	 * Write the evaluation notice
	 */
	void getBackground(int x,int y) throws IOException {
		for (int i = 0; i < 3; i++) {
		// The three notices are spaced 3 inches apart horizontally, at 0.5, 3.5 and 6.5 inches
		// from x. They are also spaced 2 inches apart vertically from y.
		int tmpx = x+ Unit.convertInchToPixel(0.5 + i * 3);
		String className = "evaluation"+i;
		// Each notice style is appended to the CSS only once. _styleTable keeps a repeated call
		// from duplicating the classes.
		if(_styleTable.get(className) == null){
			StringBuffer classBuffer = new StringBuffer(256);
			classBuffer.append("\n.").append(className).append("0{\n\tleft:").append(tmpx).append("px;\n\twidth:256px;\n\theight:"+Unit.convertInchToPixel(0.33)+"px;");
			classBuffer.append("\n\tfont-family:").append("Arial Narrow").append(";\n\ttext-align:center;\n\tfont-size:20pt;color:#"+HtmlUtil.getColorString(Color.CYAN)+"\n}");
			classBuffer.append("\n.").append(className).append("1{\n\tleft:").append(tmpx).append("px;\n\twidth:256px;\n\theight:"+Unit.convertInchToPixel(0.6)+"px;");
			classBuffer.append("\n\tfont-family:").append("Arial Narrow").append(";\n\ttext-align:center;\n\tfont-size:12pt;color:#"+HtmlUtil.getColorString(Color.CYAN)+"\n}");
			Z(classBuffer.toString());
			_styleTable.put(className, classBuffer.toString());
		}
		int tmpy = y+ Unit.convertInchToPixel(i*2);
		StringBuffer text = new StringBuffer(512);
		text.append("<div class=\"").append(className).append("0\" style=\"position:absolute;overflow:hidden;top:").append(tmpy).append("px;\">");
		text.append("\tJReport&nbsp;Evaluation&nbsp;Copy");
		text.append("</div>");
		int tmpy1 = tmpy +Unit.convertInchToPixel(0.4);
		text.append("<div class=\"").append(className).append("1\" style=\"position:absolute;overflow:hidden;top:").append(tmpy1).append("px;\">");
		text.append("\tto&nbsp;purchase&nbsp;contact&nbsp;").append(JResource.getMessage("Sale")).append("<br />");
		text.append("\t"+JResource.getMessage("SalePhone"));
		
		text.append("&nbsp;<a href = \"http://").append(JResource.getMessage("homeURL")).append("\" title=\"").append(JResource.getMessage("homeURL")).append("\">").append(JResource.getMessage("homeURL")).append("</a>");
		text.append("</div>");
		Z();
		B();
		C(text.toString());
		}
	}

}
