package jet.export.html;

import chart.data.ChartDataSetModel;

import com.jinfonet.util.JRLog;
import com.jinfonet.util.loader.DynamicClassManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CTGridInfo;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpRect;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.ie.io.PJFDataOutput;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;

/**
 *
 *  this class is used for export html file
 **/
public class HtmlExporter extends AbstractExporter {

	int I = HtmlConstant.NavigatorBarHeight;
	
	protected String _filename;		//name of exported files
	protected String _exportPath;		//full path of exported files

	//the params of export html file
	protected HtmlParameter _params;
	
	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	protected int _pageNum = 0;	//the page number of current page
	
	private int C = 0;

	File B;

    ImageEngine F;
    
    private PJFDataOutput canBeDrillDown;
	
	private long contains = 0L;
    private int convertUnitToPixel = 0;

    private long createImage = 0L;

	private int delete = 0;
	

	Map dispose = new HashMap();

	private int drawBorder = -1;
	private int drawContainerFooter = 1;
	private int drawDSContainerHeader = 2;

	boolean drawExpandableDSContainerHeader = false;
	
	Map drawFirstButton = new HashMap();	
	private boolean drawLastButton = false;
	
	int drawNavigationHrefTag = 0;
	
	HashMap drawObjectShadow = new HashMap();	

	
	HashMap drawPageNavigator = new HashMap();
	
	Map drawPriorButton = new HashMap();

	/**
	 * The inner bean to store the information of DrillDown page (the DSPage
	 * object), the name of DrillDown page, the page number and the file name.
	 */
	class DrillDownPage {
		DSPage I;

		String Z;

		int C;
		
		String B;
		
		DrillDownPage(DSPage page, String name, int index, String fileName) {
			this.I = page;
			this.Z = name;
			this.C = index;
			this.B = fileName;
		}
	}
	
	/**
	 * Returns null when _pageNum is -1, which turns off drill-down for the current page. The
	 * template's "BranchIdx" property must hold an Integer.
	 */
	DSPage dispose(String zValue, String categoryValue, DSSection section)
			throws JRStopEngineException {
		if (_pageNum == -1)
			return null;
		return _commu.getDrillDownPage(section.getDataStream()
				.getSubIndex(), _pageNum, section.getRecordIndex(), section
				.getTemplateIndex(), ((Integer) section.getTemplate()
				.getPropertyByName("BranchIdx").getObject()).intValue(),
				section.getObjectType(), zValue, categoryValue, section);
	}

	/**
	 * Builds the drill-down entry for one category/series value, or returns null when there is no
	 * page. The file name is group_series_category, or group_category when series is null, and is
	 * then escaped.
	 */
	DrillDownPage drawBorder(String categoryValue, String zValue,
			DSChartPlatform target) throws JRStopEngineException {
		DSPage page = dispose(zValue, categoryValue, target
				.getSection());
		if (page == null) {
			return null;
		}
		String tempValue = null;
		if (zValue == null) {
			tempValue = categoryValue;
		} else {
			tempValue = zValue + "_" + categoryValue;
		}
		
		String groupValue = I(target);
		String fileName = HtmlUtil.escapeFileName(groupValue + "_" + tempValue);
		DrillDownPage ddp = new DrillDownPage(page, getBorderWidth(fileName),
				_pageNum, fileName);
		return ddp;
	}

	/**
	 * be used for drawing image
	 */
	void drawContainerFooter(DSChartPlatform result) throws IOException,
			JRStopEngineException {
		result.init();
		// Values whose drill-down page came back null go here, so their map areas get no href.
		List disabledDrillDownPage = new ArrayList();//for disabled drill down values in chart result
		ChartDataSetModel model = result.createChartDataSetModel();
		List yValue = model.getCategoryNames();
		List zValue = model.getSeriesNames();
		
		Rectangle rect = getPixelBounds(result);
		if (_params.isIncludeDrillDownFile()
				&& canBeDrillDown(result)
				&& CCUtil.getBooleanPropertyByName(result,
						"GotoDetail")) {
			if (model.isOneGroup()) {
				int yIdx = 0;
				int ySize = yValue.size();
				for (; yIdx < ySize; yIdx++) {
					String yStr = yValue.get(yIdx).toString();
					DrillDownPage ddp = drawBorder(yStr, null, result);
					if (ddp != null)
						_drillDownPagesOfCurrentPage.add(ddp);
					else
						disabledDrillDownPage.add(yStr + "_null");
				}
			} else {
				int yIdx = 0;
				int ySize = yValue.size();
				for (; yIdx < ySize; yIdx++) {
					int zIdx = 0;
					int zSize = zValue.size();
					for (; zIdx < zSize; zIdx++) {
						String zStr = zValue.get(zIdx) == null ? null : zValue
								.get(zIdx).toString();
						String yStr = yValue.get(yIdx) == null ? null : yValue
								.get(yIdx).toString();
						DrillDownPage ddp = drawBorder(yStr, zStr, result);

						if (ddp != null)
							_drillDownPagesOfCurrentPage.add(ddp);
						else
							disabledDrillDownPage.add(yStr + "_" + zStr);
					}
				}
			}
		}
		if (_params.isExportAppletChart()) {
			String htmlFileName = null;
			if (_params.isIncludeDrillDownFile()
					&& canBeDrillDown(result)
					&& CCUtil.getBooleanPropertyByName(result,
							"GotoDetail")) {
				htmlFileName = I(result);
			}
			StringBuffer buffer = new StringBuffer();
			String id = C(result);
			String styleAttr = "";
			
			styleAttr += I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));	
			String appletClass = getStyleID(result);
			buffer.append("<div" + id + " class=\"" 
					+ appletClass + "\" style=\"" + styleAttr + "position:absolute;" 
					+ "left:" + ((int) rect.getX()) + "px;"
					+ "top:" + getY(result) + "px;" 
					+ "width:" + ((int) rect.getWidth()) + "px;" 
					+ "height:" + ((int) rect.getHeight()) + "px\">");
			String title = getStringPropertyByName(result, "alt");
			String code = HtmlUtil.getAppletChartHtmlCodes(result
					.getAppletProperties(), 0, 0, (int) rect.getWidth(),
					(int) rect.getHeight(), htmlFileName, title);
			buffer.append(code);
			buffer.append("</div>");
			I(buffer);
			delete();
		} else {
			if (rect.width < 1 || rect.height < 1) {
				return;
			}
			// BufferedImage rejects non-positive sizes, hence the earlier check. A TYPE_INT_RGB
			// image starts out black, so it is filled white before the chart paints.
			Image image = new java.awt.image.BufferedImage(rect.width,
					rect.height, java.awt.image.BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, rect.width, rect.height);
			ImageInfo imgInfo = new ImageInfo();
			result.paint(g);
			imgInfo.setImage(image);
			drawPriorButton(result, image, imgInfo);

			indent();
			C("<map name=\"" + getChartMapName(image) + "\">");

			List list = result.getHtmlDrilldownMap();
			for (int areaIdx = 0; areaIdx < list.size(); areaIdx++) {
				String href = "";
				Map areaInfo = (HashMap) list.get(areaIdx);
				String title = (String) areaInfo.get("title");
				String link = (String) areaInfo.get("hyperLink");
				if (title == null)
					title = "";
				if (link == null || link == "") {
					if (_params.isIncludeDrillDownFile()
							&& canBeDrillDown(result)
							&& CCUtil.getBooleanPropertyByName(result,
									"GotoDetail")) {
						String z = (String) areaInfo.get("zValue");
						String x = (String) areaInfo.get("xValue");
						if (z != null && z != "")
							href += ("_" + z);
						if (x != null && x != "")
							href += ("_" + x);
						
						// Keys in disabledDrillDownPage are category then series. In the
						// single-group case the area's zValue is absent, so x + "_" + z yields
						// "East_null", which matches the "_null" keys stored above. Both key forms
						// must stay in step.
						if (disabledDrillDownPage.contains(x + "_" + z)) {
							// if there is no data for the drill down page,
							// set the href to null
							href = null;
						}
						String groupValue = I(result);
						if (href != null) {
							// This must produce the drill-down file name that drawBorder builds,
							// plus ".html". With group "G", series "S1" and category "East",
							// drawBorder names the file "G_S1_East" and this href becomes
							// "G_S1_East.html".
							href = HtmlUtil.escapeFileName(groupValue + href+".html");
						}
					}
				} else {
					href = link;
				}

				indent();
				C("<area ");
				if (href != null && href != "")
					C(" href=\"" + escapeAttribute(href) + "\"");
				C(" title=\"" + escapeAttribute(title) + "\"");
				C(" alt=\"" + escapeAttribute(title) + "\"");
				C(" shape=\"" + (String) areaInfo.get("shape") + "\"");
				C(" coords=\"" + (String) areaInfo.get("coords") + "\"");
				C("/>");
				Z();
			}
			Z();
			indent();
			C("</map>");
			Z();
		}
	}

	/**
	 * For these four section object types the group value is getBounds(0) alone. For all others it
	 * is joined to the section's full group value.
	 */
	String I(DSChartPlatform chartPlatform) {
		int type= chartPlatform.getSection().getObjectType();
		if( type==2561 || type== 2562 ||
			type== 513 || type== 516	){
			return getBounds(0);
		}else{
			return getFullGroupValue(chartPlatform.getSection(), getBounds(0));
			
		}
	}
	
	/**
	 * be used for drawing header
	 * 
	 * @param container
	 */
	void drawDSContainerHeader(DSCrossTab container) throws IOException,
			JRStopEngineException {
		if (_params.isUseHtmlTable() || _params.isSect508Html()) {
			drawExpandableDSContainerHeader(container);
		} else {
			drawFirstButton(container);
		}
	}

	void drawExpandableDSContainerHeader(DSCrossTab container) throws IOException,
			JRStopEngineException {
		if (Z(container))
			return;
		
		ExpRect rect = new ExpRect();
		String styleAttr = setRect(container, rect, true, true);
		String className = getStyleID(container);
				
		writeRectCSS(className, rect, null);
		C("<table"
				+ " cellpadding=\"0\" cellspacing=\"0\" class=\"" + className
				+ "\"");
		close(rect);
		if (styleAttr != null)
			C(styleAttr);
		C("position:absolute;\" ");
		C(I(container, "Summary"));
		C(C(container));
		C(">");

		List gridInfoList = container.getGridInfos();
		
		for (int j = 0; j < gridInfoList.size(); j++) {
			indent();
			C("<tr>");
			List rowList = (List) gridInfoList.get(j);
			for (int k = 0; k < rowList.size(); k++) {
				CTGridInfo info = (CTGridInfo) rowList.get(k);

				// The top-left corner cell is written as an empty header spanning its rows and
				// columns. Its children are not drawn.
				if(j == 0 && k == 0){
					indent();
					C("<th colspan=\""+ info.getColSpan() +"\" rowspan=\""+ info.getRowSpan() + "\"></th>");
					Z();
					continue;
				}
					
				
				ExpRect expRect = new ExpRect(convertUnitToPixel(info.bgRect.x), convertUnitToPixel(info.bgRect.y)
						, convertUnitToPixel(info.bgRect.width), convertUnitToPixel(info.bgRect.height));

				if (isInvisibleRectSize(expRect))
					continue;

				boolean hasBorder = Z(
						container, "Hasborder");
				Color c = C(container, "BorderColor");
				if (hasBorder)
					expRect.setBorderStyle(1, c, 1);

				if (info.fillColor != null) {
					expRect.setBgColor(info.fillColor);
				}

				// The class name depends only on width, height and background color, so cells
				// alike in these share one name, for example "c80X20" followed by the color
				// string.
				String style = "c" + expRect.getWidth() + "X" + expRect.getHeight() + HtmlUtil.getColorString(expRect.getBgColor());
				
				writeRectCSS(style, expRect, null);

				indent();
				
				// grid types 1 and 2 are header cells
				boolean isHeader = false;
				if(info.type == 1 || info.type == 2){
					C("<th ");
					isHeader = true;
				}else{
					C("<td ");
				}
				// Cell attributes are taken from the first child only.
				if( info.getChildren().size()>0){
					JRObjectResult field =(JRObjectResult)info.getChildren().get(0);
					writeTableCellAttributes(field);
					
				}
				int colspan = info.getColSpan();
				int rowspan = info.getRowSpan();
					
				if (colspan > 1) {
					C(" colspan=\""+ colspan +"\" ");
				}
				if (rowspan > 1) {
					C(" rowspan=\""+ rowspan +"\" ");
				}
				C(" class=\""+ style +"\">");

				indent();
				C("<div ");
				contains(expRect);

				C("position:relative;left:0px;top:0px;\" >");

				Vector subChildren = info.getChildren();
				
				for(int idx = 0; idx < subChildren.size(); idx ++){
					createImage((DSField)subChildren.elementAt(idx));
				}
			
				B();
				Z();
				C("</div>");
				B();
					if( isHeader)
						C("</th>");
					else
						C("</td>");
				Z();
			}
				B();
				C("</tr>");
				Z();
		}
		B();
		C("</table>");
		Z();
	}
	
	protected void writeTableCellAttributes(JRObjectResult object) throws IOException{
		C(C(object));
		C(I(object,"Scope"));
		C(I(object,"Abbr"));
		C(I(object,"Axis"));
		C(I(object,"Headers"));				
	}
	
	
	void drawFirstButton(DSCrossTab container) throws IOException,
			JRStopEngineException {
		drawDSContainerHeader((DSContainer) container);

		boolean hasBorder = Z(container,
				"Hasborder");
		Color c = C(container, "BorderColor");
		List gridInfoList = container.getGridInfos();
		for (int j = 0; j < gridInfoList.size(); j++) {
			indent();
			List rowList = (List) gridInfoList.get(j);
			int l = rowList.size();
			for (int k = 0; k < l; k++) {
				CTGridInfo info = (CTGridInfo) rowList.get(k);

				// The corner cell is skipped only when it has no children.
				if (j == 0 && k == 0 && info.getChildren().size() == 0)
					continue;
				// A background box is written only for cells that have a border or a fill. A
				// border is set only when a border color exists.
				if (hasBorder || info.fillColor != null) {

					ExpRect expRect = new ExpRect(convertUnitToPixel(info.bgRect.x), convertUnitToPixel(info.bgRect.y)
							, convertUnitToPixel(info.bgRect.width), convertUnitToPixel(info.bgRect.height));

					if (isInvisibleRectSize(expRect))
						continue;

					if (hasBorder) {						
						if (c != null) {
							expRect.setBorderStyle(1, c, 1);
						}
					}
					if (info.fillColor != null) {
						expRect.setBgColor(info.fillColor);
					}

					String style = "c" + expRect.getWidth() + "X"
							+ expRect.getHeight()
							+ HtmlUtil.getColorString(expRect.getBgColor());
					
					_exportPath(style, expRect, null, null, null);
					drawContainerFooter();
				}
			}
			Z();
		}

		Vector children = container.getChildren();

		for(int idx = 0; idx < children.size(); idx ++){
			createImage((DSField)children.elementAt(idx));
		}

		drawContainerFooter();
	}

	int drawNavigatorButton = -1;

	private JRVisiableResult drawNextButton; 

	public static final int IMAGETYPE_ERROR = -1;
	public static final int IMAGETYPE_GIF = 4;
	public static final int IMAGETYPE_JPG = 0;
	public static final int IMAGETYPE_PNG = 3;
	
	void drawLastButton(DSTable result) throws IOException, JRStopEngineException {
		
		I(result);
	}

	
	void drawNavigationHrefTag(DSTextObj result) throws IOException, JRStopEngineException {
		I(result);
	}
	

	void drawNavigatorButton(DSSubReport result) throws IOException, JRStopEngineException {
		if (isInvisibleSubReport(result))
			return;	

		I(result);
	}


	void drawNextButton(DSPicture result) throws IOException, JRStopEngineException {
		ImageInfo img = F.getImage(true, true, result);
		Image image = img.getImage();
		// When no image is produced, nothing is output. An error is logged only at trace level 2.
		if (image != null) drawPriorButton(result, image, img);
		else if (JRLog.isTrace(2)) JRLog.error(2, 2400103, result);
		
	}

	private void drawObjectShadow(DSColumn result) throws IOException {
		ExpRect rect = new ExpRect();
		String styleAttr = setRect((JRVisiableResult) result, rect, true, true);
		if (isInvisibleRectSize(rect))
			return;

		String style = getStyleID(result);

		_filename(style, rect, styleAttr, null, null, false);

		exportPage();
	}

	void drawPageNavigator(JRVisiableResult result) throws IOException {
		boolean isHtmlGeneratable = (result instanceof HtmlGeneratable);
		String htmlString = null;
		if(isHtmlGeneratable){
			htmlString = (String)((HtmlGeneratable)result).toHTML();
		}
		
		Rectangle rect = getPixelBounds(result);
		ExpRect expRect = new ExpRect((int)rect.getX(), getY(result), 
				(int)rect.getWidth(), (int)rect.getHeight());

		if (isInvisibleRectSize(expRect)){ 	
			return;
		}			

		String tip;
		String toolTip = getStringPropertyByName(result, "toolTipText");
		tip = "";	
		
		if(toolTip != null && !toolTip.equals(""))
			tip= " title=\"" + escapeAttribute(toolTip) + "\" ";			
		
		if(isHtmlGeneratable){
			
			// Generated HTML replaces the rendered image and its map entirely.
			if(htmlString != null){
				String styleAttr = "font-size:" + I(B(result, "fontSize"));
				_exportPath(getStyleID(result), expRect, styleAttr+((HtmlGeneratable)result).getStyle(), null, tip);
				indent();
				C(htmlString);			
			}else{
				_exportPath(getStyleID(result), expRect, null, null, tip);
				indent();	
			}
		}else{				
			String id = C(result);
			String styleAttr = "";
			styleAttr += I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));					
			_exportPath(getStyleID(result), expRect, styleAttr, null, id);
			indent();	
		}
		
			if(htmlString==null){		
				String[] hyperLinks = null;
				String[] hreflangs = null;
				String[] accesskeys = null;
				Rectangle[] rectList = null;			
				String longdesc = I(result, "Alt");
				JRObjectRender render;
				try{
					// The renderer class is loaded by the name in the "UDORenderName" property and
					// must be both a JRObjectRender and an AWT Component.
					render = (JRObjectRender)DynamicClassManager.getInstance().getClass((String)result.getPropertyByName("UDORenderName").getObject()).newInstance();
					if(render != null){
						
						render.setProperty(result);
						((Component)render).setBounds(rect);
						if (rect.width < 1 || rect.height < 1) {
							return;
						}
						
						// ARGB keeps the unpainted parts transparent, unlike the white-filled
						// chart image.
						Image img = new BufferedImage(rect.width,rect.height,BufferedImage.TYPE_INT_ARGB);
						Graphics graphics = img.getGraphics();
						
						((Component)render).paint(graphics);
						graphics.dispose();
						
						String id = C(result);
						// This usemap target must equal the name of the map written below (style
						// ID, "_", hashCode), or the browser will not link the image to its areas.
						id += (" usemap=\"#"+(getStyleID(result))+"_"+result.hashCode() + "\"");
						id += longdesc;
						
						if( _params.isSect508Html())
							id += I(result, "Longdesc");
						
						String styleAttr = "";	
						styleAttr += I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));		
						exportMapAreaLabel(img,0,0,rect.width,rect.height,3,null,styleAttr,null,id);
						
						if(isHtmlGeneratable){
							
							rectList = ((HtmlGeneratable)result).getHyperLinkAreas();
							
							boolean enableLink = true;
							// If the property is absent, hyperlinks stay enabled.
							if(result.getPropertyByName("EnableHyperlinkOnHTML") != null){
								enableLink = ((Boolean)result.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
							}				
							if(enableLink){
								hyperLinks = ((HtmlGeneratable)result).getHyperLinks();
								if(result instanceof JHyperLinkRslt){
									hreflangs = ((JHyperLinkRslt)result).getHreflangs();
									accesskeys =((JHyperLinkRslt)result).getAccesskeys();
								}
							}
						}
						
					}
				}catch(Exception e){
					if(JRLog.isError(2)){
						JRLog.error(2, 2400104, result, e);
					}
					if(listeners != null){
						for(int i = 0; i < listeners.length; i++){
							listeners[i].noteError(Thread.currentThread(), e, 1, "");
						}
					}
				}		
				
				StringBuffer buffer = new StringBuffer();
				if(rectList != null && hyperLinks != null){
					B();
					buffer.append("<map name=\"").append(getStyleID(result) + "_" + result.hashCode()).append("\">");
					I(buffer);
					
					// Areas are written only up to the shorter of the two arrays.
					for(int i = 0; i < rectList.length && i < hyperLinks.length; i++){
						buffer = new StringBuffer();						
						indent();
						buffer.append("<area ");
						if(hyperLinks[i] != "" && hyperLinks[i].length() > 0){
							buffer.append("href=\"").append(escapeAttribute(hyperLinks[i])).append("\"");
						}
						String hreflang = hreflangs[i];
						if(hreflang != null && !hreflang.equals("")){
							buffer.append(" hreflang=\"").append(escapeAttribute(hreflang)).append("\" ");
						}
						String accesskey = accesskeys[i];
						if(accesskey != null && !accesskey.equals("")){
							buffer.append(" accesskey=\"").append(escapeAttribute(accesskey)).append("\" ");
						}
						buffer.append(" title=\"").append(escapeAttribute(hyperLinks[i]));
						// alt takes the tooltip when one is set. Otherwise the Alt text is
						// appended in its place.
						if(tip !=""&& tip != null && tip.length() !=0)
							buffer.append("\" alt=\"").append(escapeAttribute(toolTip)+"\" ");
						else
							buffer.append("\"" + longdesc + " ");
						
						// Area coordinates are inclusive corners. A hyperlink rectangle at (10,5)
						// with width 20 and height 8 gives coords "10,5,29,12".
						buffer.append(" shape=\"rect\" coords=\"").append(rectList[i].x)
							.append(',').append(rectList[i].y).append(',').append(rectList[i].x+rectList[i].width-1)
							.append(',').append(rectList[i].y+rectList[i].height-1).append("\" target=\"_")
							.append(result.getPropertyByName("target").getObject()).append("\">");
						I(buffer);
						
						Z();			
						B();
					}
					C("</map>");			
				
				}
			}
		
		Z();

		B();

		drawContainerFooter();

		
	}
	
	/**
	 * True for any non-zero rotation. Types other than these three always count as not rotated.
	 */
	public boolean isRotation(Object o){
		double rotation = 0;
		if(o instanceof DSPicture){
			rotation = CCUtil.getIntPropertyByName((DSPicture)o, "Rotation");
		}else if(o instanceof RenderImage){
			rotation = ((RenderImage)o).getRotation();
		}else if(o instanceof RenderRank){
			rotation = ((RenderRank)o).getRotation();
		}
		if(rotation != 0)
			return true;
		else
			return false;
	}

	/**
	 * Escapes the five characters that are special in a quoted HTML attribute; null stays null.
	 * Each character is replaced once, so a"b becomes a&quot;b, and & in the input becomes &amp;
	 * without double escaping.
	 */
	private static String escapeAttribute(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
