package jet.export.html;

import guitools.PainterConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.ImageInfo;
import jet.util.FontSets;

public class HtmlExporter extends AbstractExporter
{
	int I = HtmlConstant.NavigatorBarHeight;
	protected String _filename;
	protected String _exportPath;
	protected HtmlParameter _params;
	protected int _resolution = -1;

	private int C = 0;
	File B;
	String addSectionAnchor = JResource.getMessage("HTML_TocFrameTitle");
	private int convertUnitToPixel = 0;

	private String createTempFile = "t0";

    Map createUserLink = new HashMap();

	boolean E = false;
	private int drawContainerFooter = 1;
	private int drawDSContainerHeader = 2;

	int drawNavigatorButton = -1;

	HashMap equalsIgnoreCase = new HashMap();

	int error = 0;
	private int escapeFileName;
	private boolean exists = true;

	private ArrayList exportBodyToIR = new ArrayList();
	private ArrayList exportDrillPage = new ArrayList();

	private void drawPageNumber(JRVisiableResult jrrObject, Image image, ImageInfo imgInfo, Rectangle rectanInfo, int zIndex, int xOffset, int yOffset) throws IOException, JRStopEngineException
	{
		int x = (int) rectanInfo.getX();
		int y = (int) rectanInfo.getY();
		int width = (int) rectanInfo.getWidth();
		int height = (int) rectanInfo.getHeight();
		int imgType = 0;
		String src = null;
		String mapName = null;

		int mapIndex = 0;
		if (jrrObject instanceof DSMap)
		{
			mapName = ((DSMap) jrrObject).getName();
			imgType = imgInfo.getType();
			mapIndex = ((DSMap) jrrObject).hashCode();
		}
		else if (jrrObject instanceof DSChartPlatform)
		{
			mapName = getChartMapName(image);
			imgType = _params.getExportImageType();
		}

		String idTag = "class=\"" + getStyleID(jrrObject) + "\"";

		Rectangle bounds;
		int drawX, drawY, drawWidth, drawHeight;
		C("<div style=\"position:absolute;overflow:hidden;left:" + x + "px;top:" + y + "px;height:" + height + "px;width:" + width + "px;z-index:" + zIndex + ";" + "\">");
		boolean isUseDrillHandler = false;

		//图片可能带有用户链接，此时需要在图片后关闭<a>标签
		if (jrrObject instanceof DSPicture)
		{
			isUseDrillHandler = createUserLink(jrrObject);
		}

		if (jrrObject instanceof DSPicture)
		{
			image = imgInfo.getImage();
			drawX = convertUnitToPixel(imgInfo.getX());
			drawY = convertUnitToPixel(imgInfo.getY());
			imgType = imgInfo.getType();
			drawWidth = convertUnitToPixel(imgInfo.getWidth());
			drawHeight = convertUnitToPixel(imgInfo.getHeight());
			src = getDSPictureImgID(jrrObject, image);
		}
		else
		{
			bounds = ExportUtil.getImagePos(jrrObject);
			drawX = convertUnitToPixel((int) bounds.getX());
			drawY = convertUnitToPixel((int) bounds.getY());
			//非地图、图表元素：宽度和高度使用图像本身的尺寸
			if (!(jrrObject instanceof DSMap) && !(jrrObject instanceof DSChartPlatform) && !(jrrObject instanceof DSGMap))
			{
				Dimension dim = new Dimension(imgInfo.getWidth(),
						imgInfo.getHeight());
				drawWidth = (int) dim.getWidth();
				drawHeight = (int) dim.getHeight();
			}
			else
			{
				drawWidth = width;
				drawHeight = height;
			}
		}

		String imgAttributes = idTag;
		if (mapName != null) //是地图或图表类型
		{
			// Charts reference their map by the generated name. A DSMap is referenced as "Map"
			// plus its hashCode, so the map element written for it must use that same name.
			if (jrrObject instanceof DSChartPlatform)
			{
				imgAttributes += (" usemap=\"#" + mapName + "\"");
			}
			else
			{
				imgAttributes += (" usemap=\"#Map" + mapIndex + "\"");
			}
		}

		String extraTags = "";
		//加入Alt标签
		imgAttributes += I(jrrObject, "Alt");
		//加入通用属性
		imgAttributes += C(jrrObject);

		// 508模式下加入LongDesc属性
		if (_params.isSect508Html())
		{
			imgAttributes += I(jrrObject, "LongDesc");
		}

		//处理外部元素的CSS
		String externalStyle = CCUtil.getStringPropertyByName(jrrObject, "ExternalStyle");
		extraTags += I(externalStyle);

		indent();

		//write image
		exportMapAreaLabel(image, drawX + xOffset, drawY + yOffset,
				drawWidth, drawHeight, imgType, src, extraTags, null,
				imgAttributes);
		// Closes the <a> that createUserLink opened before the picture, after the image and before
		// the div is closed.
		if (isUseDrillHandler)
		{
			Z();
			B();
			C("</a>");

		}

		Z();
		B();

		//write div end
		C("</div>");
	}

	//以父元素边框修正后的位置输出图像
	private void drawPriorButton(JRVisiableResult result, Image image, ImageInfo imgInfo) throws IOException, JRStopEngineException
	{
		Rectangle pixelBounds = getPixelBounds(result);
		// The position is shifted left by the parent's left border and up by its top border. The
		// parent's shadow and border handling is the same one setRect uses, so images line up with
		// other children.
		pixelBounds.setBounds((int) pixelBounds.getX() - equals(result), getY(result) - elementAt(result), (int) pixelBounds.getWidth(), (int) pixelBounds.getHeight());
		int zIndex = createTempFile(result);
		drawPageNumber(result, image, imgInfo, pixelBounds, zIndex, 0, 0);
	}

	//父元素的上边框宽度
	private int elementAt(JRVisiableResult result) {
		int borderWidth = 0;

		if(result.getParent() instanceof JRVisiableResult) {
			borderWidth = getTopBorderWidth((JRVisiableResult)result.getParent());
		}
		return borderWidth ;
	}

	//父元素的左边框宽度
	private int equals(JRVisiableResult result) {
		int borderWidth = 0;

		if(result.getParent() instanceof JRVisiableResult) {
			borderWidth = getLeftBorderWidth((JRVisiableResult)result.getParent());
		}
		return borderWidth;
	}

	HashMap drawObjectShadow = new HashMap();

	protected String getDSPictureImgID(JRVisiableResult jrrObject, Image image)
	{

		DSTemplatible drawObject = jrrObject.getTemplate();

		// Image IDs are cached per template. Pictures whose PictureName comes from a formula are
		// not cached, since each instance may show a different image.
		Object tempObject = drawObjectShadow.get(drawObject);
		if (tempObject != null)
		{
			return tempObject.toString();
		}

		String isValid = exportNewTableCell(image);
		if (!CCUtil.isChangeByFormularProperty(jrrObject, "PictureName"))
		{
			drawObjectShadow.put(drawObject, isValid);
		}
		return isValid;
	}

	protected String getChartMapName(Image image)
	{
		return exportNewTableCell(image);
	}

	void I(DSContainer container) throws IOException, JRStopEngineException
	{
		//无效对象不输出
		if (container.getWidth() <= 0 || container.getHeight() <= 0)
		{
			return;
		}

		boolean isParagraph = container instanceof DSParagraph;
		//不可视对象不输出（段落对象除外）
		if (!isParagraph && isInvisibleObj(container))
		{
			return;
		}

		//Section对象仅在平铺时导出阴影
		if (!(container instanceof DSSection) || (container instanceof DSSection && E))
		{
			drawObjectShadow(container);
		}

		boolean hasToc = false;
		DrawBorderAdapter border = new DrawBorderAdapter(container, _resolution);

		//如果是圆角矩形，则按圆角矩形的方式输出
		if (container.getObjectType() == 45
				&& border.getBorderProperties().getBorderJoint() == BorderProperties.BORDERJOINT_ROUND)
		{
			hasToc = error(container, border);
		}
		else
		{
			//export header
			drawDSContainerHeader(container);
		}
		//export grid
		if (container instanceof DSSection || container.getObjectType() == 262177)
		{
			getDSTableCell(container);
		}

		equalsIgnoreCase(container);

		B();

		if (hasToc)
		{
			//圆角矩形：关闭内部的div并输出边框
			drawContainerFooter();
			getDSTOC(container, border, false);
		}
		//export footer
		drawContainerFooter();

	}

	
	/**
	 * Chooses how a container's children are exported. Multi-value containers go through their
	 * Render starting at row 0, col 0. Subreports are sorted first. Sections write an anchor
	 * before their children.
	 */
	void equalsIgnoreCase(DSContainer container) throws IOException, JRStopEngineException
	{
		if (container instanceof DSMultiValueContainer)
		{
			//加入Render的支持
			int baseRow = 0, baseCol = 0;
			Render containerRender = ((DSMultiValueContainer) container).getRender();
			exportRender(containerRender, container, baseRow, baseCol);
		}
		else if (container instanceof DSSubReport)
		{
			I(sortElements(container.getChildren()));
		}
		else if (container instanceof DSSection)
		{
			addSectionAnchor((DSSection) container);

			// When E is set, no children of a section are written here. Otherwise they are written
			// in reverse order, so [a, b, c] is exported as [c, b, a]; zero or one child is passed
			// through unchanged.
			if (!E)
			{
				//倒序输出子元素
				List children = container.getChildren();
				int size = children.size();
				if (size > 1)
				{
					List children2 = new ArrayList(size);
					for (int i = 0; i < size; i++)
					{
						children2.add(children.get(size - i - 1));
					}
					I(children2);
				}
				else
				{
					I(children);
				}

			}
		}
		else
		{
			I(container.getChildren());
		}

	}

	private boolean error(DSContainer rectangle, DrawBorderAdapter border) throws IOException, JRStopEngineException
	{

		boolean errway13 = true;
		String styleExtern = "";
		ExpRect rect = new ExpRect();
		styleExtern = setRect(rectangle, rect, false, false);
		String externalAttrs = C(rectangle);
		String extraStyle = I(CCUtil.getStringPropertyByName(
				rectangle, "ExternalStyle"));
		String fullExtraStyle = styleExtern + extraStyle;
		_filename(null, rect, fullExtraStyle, null, externalAttrs, true);

		getDSTOC(rectangle, border, true);

		// The inner div is inset by the border width on every side. For example, a 100x40 rect
		// with a 2px border gives a 96x36 div at left 2, top 2.
		int _xpad = border.getBorderProperties().getBorderWidth();
		int _xwid = rect.getWidth() - 2 * _xpad;
		int _xhit = rect.getHeight() - 2 * _xpad;
		B();
		C("<div  style=\"position:absolute; overflow:hidden;"
				+ "width:" + _xwid + "px;" + "height:" + _xhit + "px;"
				+ "left:" + _xpad + "px;" + "top:"
				+ _xpad + "px;" + "\" >");
		return errway13;
	}

	protected void addSectionAnchor(DSSection section) throws IOException
	{
		//Section锚不为空时，才进行标记
		String anchorName = escapeFileName(section);
		// An anchor is written only when the encoded group value is non-empty. The random 0-99
		// suffix varies the id while the name stays stable.
		if (anchorName.length() != 0)
		{
			// id后附加随机数
			C("\n<a name=\"" + anchorName + "\" id=\""
					+ anchorName + "_" + (int) (100 * Math.random()) + "\">&nbsp</a>");
		}
		B();
	}
	
	private String escapeFileName(DSSection section) {
		return HtmlUtil.HTMLEncode(getFullGroupValue(section, ""));
	}

	protected boolean isInvisibleObj(JRVisiableResult result)
	{
		// Returns true when either width or height is zero or negative.
		if (result.getWidth() > 0 && result.getHeight() > 0)
		{
			return false;
		}
		return true;
	}
	protected void drawObjectShadow(JRVisiableResult result) throws IOException
	{

		if (hasShadow(result))
		{
			int shadowWidthPixel = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);

			//阴影矩形
			Rectangle pixelBounds = getPixelBounds(result);
			// The shadow box is offset by the shadow width and shrunk by the same amount. For
			// example, bounds (10, 20, 100, 50) with a 3px shadow give (13, 23, 97, 47). Its right
			// and bottom borders then paint the visible shadow. y comes from getY rather than the
			// bounds.
			ExpRect rect = new ExpRect((int) pixelBounds.getX() + shadowWidthPixel,
					getY(result) + shadowWidthPixel, (int) pixelBounds.getWidth()
							- shadowWidthPixel, (int) pixelBounds.getHeight()
							- shadowWidthPixel);

			//阴影矩形尺寸无效时不输出
			if (isInvisibleRectSize(rect))
			{
				return;
			}
			String extraStyle = null;
			String itemName = "ShadowColor";
			Color shadowColor = C(result, itemName);
			
			// A formula-driven shadow colour is written inline, because the shadow style ID is
			// shared by every instance of the template.
			if (CCUtil.isChangeByFormularProperty(result, itemName))
			{
				extraStyle = "border-right-color:#"
						+ HtmlUtil.getColorString(shadowColor) + ";"
						+ "border-bottom-color:#"
						+ HtmlUtil.getColorString(shadowColor) + ";";
			}
			rect.setRightBorder(shadowWidthPixel, shadowColor, 1);
			rect.setBottomBorder(shadowWidthPixel, shadowColor, 1);
			String shadowStyleID = "s" + getStyleID(result);
			_filename(shadowStyleID, rect, extraStyle, null, null, false);
			exportPage();
			B();
		}
	}

	protected boolean hasShadow(JRVisiableResult result)
	{
		return CCUtil.getBooleanPropertyByName(result, "Shadow");
	}

	HashMap drawPageNavigator = new HashMap();

	String exists(JRVisiableResult result, Render render)
	{
		Object obj = null;
		DSTemplatible drawObject = result.getTemplate();
		obj = drawPageNavigator.get(drawObject);
		if (obj != null)
		{
			return (String) obj;
		}
		StringBuffer sb = new StringBuffer();
		//加入导出的目录属性
		sb.append(I(result, "ExternalDir"));
		//加入代表元素的标题属性
		if (!(render instanceof RenderRank))
		{
			sb.append(I(result, "ExternalTitle"));
		}
		sb.append(I(result, "ExternalID"));
		sb.append(I(result, "Lang"));
		// The attribute string is cached per template only when no attribute in it comes from a
		// formula and the render is not a RenderRank. Otherwise it is rebuilt on every call.
		if (!CCUtil.isChangeByFormularProperty(result, "ExternalDir")
				&& !CCUtil.isChangeByFormularProperty(result, "ExternalID")
				&& !CCUtil.isChangeByFormularProperty(result, "Lang")
				&& !(render instanceof RenderRank)
				&& !CCUtil.isChangeByFormularProperty(result, "ExternalTitle"))
		{
			drawPageNavigator.put(drawObject, sb.toString());
		}
		return sb.toString();
	}

	String C(JRObjectResult result)
	{
		StringBuffer sb = new StringBuffer();
		// Containers get neither ExternalDir nor ExternalTitle, except multi-value containers,
		// which get the title. Pictures get only Title. Shapes skip ExternalDir. Fields rendered
		// by RenderRank skip ExternalTitle.
		if (!(result instanceof DSContainer))
		{
			if (result instanceof DSPicture)
			{
				sb.append(I(result, "Title"));
			}
			else
			{
				//加入导出的目录属性
				if (!(result instanceof DSShape))
				{
					sb.append(I(result, "ExternalDir"));
				}
				//加入代表元素的标题属性
				if (!(result instanceof DSField)
						|| !(((DSField) result).getRender() instanceof RenderRank))
				{
					sb.append(I(result, "ExternalTitle"));
				}
			}
		}
		if (result instanceof DSMultiValueContainer)
		{
			sb.append(I(result, "ExternalTitle"));
		}
		//加入ID标记
		sb.append(I(result, "ExternalID"));
		sb.append(I(result, "Lang"));
		return sb.toString();
	}

	//输出DSContainer的头部
	protected void drawDSContainerHeader(DSContainer container) throws IOException, JRStopEngineException
	{
		//装饰导出样式值
		String styleExtern = "";
		ExpRect rect = new ExpRect();

		//获得位置、边框和背景色样式值
		styleExtern = setRect(container, rect, true, true);
		String externalAttrs = C(container);

		//处理外部元素的CSS
		String extraStyle = CCUtil.getStringPropertyByName(container,"ExternalStyle");

		styleExtern += I(extraStyle);

		// Paragraphs drop their background colour and let their content overflow the box.
		if (container instanceof DSParagraph) //段落：不输出背景色，内容可溢出
		{
		    String fullExtraStyle = styleExtern + "overflow:visible;";
		    rect.setBgColor(null);
			_filename(getStyleID(container), rect, fullExtraStyle, null, externalAttrs, false);
		}
		else if (container instanceof DSSection && !E)
		{
			//Create Section style.
			_filename(null, rect, styleExtern, null, externalAttrs, false);
            
		}
		else if (container.getObjectType() == 262184)
		{
			//参数容器：按需输出标题
			boolean isShowTitle = Z(container, "IsShowTitle");

			_exportPath(getStyleID(container), rect, styleExtern, null, externalAttrs);
            
			if (isShowTitle)
			{
				exportBodyToIR((DSParameterForm)container);
			}
		}
		else
		{
			_exportPath(getStyleID(container), rect, styleExtern, null, externalAttrs);
		}
	}

	private void exportBodyToIR(DSParameterForm dsPramFrom) throws IOException, JRStopEngineException {
        int zIndex = createTempFile(dsPramFrom);

        String fullExtraStyle = "z-index:" + zIndex + ";";
        ExpRect rect = new ExpRect();
        String styleExtern = setRect(dsPramFrom, rect, true, true);

        fullExtraStyle += styleExtern;

        // 如果对象的宽或高小于0像素，则略过这个对象的导出。
        if (isInvisibleRectSize(rect))
        {
            return;
        }

        boolean frameSetTocContinue = (_params.getOverflowType() == 0 ? true
                : false);
        _filename(getStyleID(dsPramFrom) + "title", rect, fullExtraStyle, null,null, false);
        exportDrillPage(dsPramFrom);
        exportPage();
    }

    private void exportDrillPage(DSParameterForm dsPramFrom) throws IOException, JRStopEngineException {
        String[] cssText = getTextStyle(dsPramFrom);

        String styleID = getStyleID(dsPramFrom) + "titletext";

        writeRectCSS(styleID, null, cssText[0]);
        int textX = convertUnitToPixel(dsPramFrom.getTitleXY()[0]);
        int textY = convertUnitToPixel(dsPramFrom.getTitleXY()[1]);

        // cssText[0] goes into the shared title class; cssText[1] holds formula-driven values and
        // is written inline.
        C("<span class=\"" + styleID + "\" style=\"");
        C("position:absolute;");
        C(cssText[1]);

        // Overflow type 0 lets the title text spill out of its box; any other value clips it.
        if (_params.getOverflowType() == 0)
            C("overflow:visible;left:" + textX + "px;top:" + textY + "px;\">");
        else
            C("overflow:hidden;left:" + textX + "px;top:" + textY + "px;\">");
        C(getStringPropertyByName(dsPramFrom, "TitleText"));
        C("</span>");
    }

    /**
     * Values set by formula go into selfStyle (inline); fixed ones go into style (class). Once the
     * face, bold or italic comes from a formula, isChange stays true, and the font-family and font
     * style move inline together.
     */
    protected String[] getTextStyle(DSParameterForm dsPramFrom) {
        StringBuffer style = new StringBuffer();
        StringBuffer selfStyle = new StringBuffer();
        int boolStyle = 0;
        String itemName = "TitleFontFace";
        String facename = getStringPropertyByName(dsPramFrom, itemName);
        boolean isChange = false;
        if (boolStyle != 0 || CCUtil.isChangeByFormularProperty(dsPramFrom, itemName))
        {
            isChange = true;
        }

        itemName = "TitleBold";
        if (Z(dsPramFrom, itemName))
        {
            boolStyle |= Font.BOLD;
        }
        boolean isChangeByFormularProperty = isChange;
        if (isChangeByFormularProperty != false ||
                CCUtil.isChangeByFormularProperty(dsPramFrom, itemName))
        {
            isChangeByFormularProperty = true;
        }

        itemName = "TitleItalic";
        if (Z(dsPramFrom, itemName))
        {
            boolStyle |= Font.ITALIC;
        }
        isChange = isChangeByFormularProperty;
        if (isChange != false ||
                CCUtil.isChangeByFormularProperty(dsPramFrom, itemName))
        {
            isChange = true;
        }

        String size = "TitleFontSize";
        int titleFontSize = B(dsPramFrom, size);
        String itemValue = "font-family:" + HtmlUtil.getFontName(facename, boolStyle, titleFontSize) + ";";
        StringBuffer fontFace;
        if (isChange)
        {
            fontFace = selfStyle;
        }
        else
        {
            fontFace = style;
        }
        fontFace.append(itemValue);

        //字体颜色
        itemName = "TitleForeground";
        String strColor = HtmlUtil.getColorString(C(dsPramFrom, itemName));
        if (strColor != null)
        {
            itemValue = "color:#" + strColor + ";";
            fillPattern(dsPramFrom, style, selfStyle, itemValue, itemName);
        }

        //是否显示下划线
        itemName = "TitleUnderline";
        if (Z(dsPramFrom, itemName))
        {
            itemValue = "text-decoration:underline;";
            StringBuffer sb;
            if (CCUtil.isChangeByFormularProperty(dsPramFrom, itemName))
            {
                sb = selfStyle;
            }
            else
            {
                sb = style;
            }
            sb.append(itemValue);
        }

        //字体风格
        exportRender(selfStyle, style, FontSets.getTrueFontStyleForUser(facename, boolStyle), isChange);

        // The font size is always put in the shared class style.
        itemValue = "font-size:" + I(titleFontSize);
        style.append(itemValue);

        return new String[]{style.toString(), selfStyle.toString()};
    }


	/**
	 * Only the title rectangle is converted to pixels and given the TitleBackground colour. The
	 * returned style is always empty.
	 */
	protected String setRect(DSParameterForm param, ExpRect rect, boolean needWW, boolean needLH) {
        Rectangle titleRec = new Rectangle(convertUnitToPixel(param.getTitleRec().x), convertUnitToPixel(param.getTitleRec().y), 
        		convertUnitToPixel(param.getTitleRec().width), convertUnitToPixel(param.getTitleRec().height));

        rect.setRect(titleRec.x, titleRec.y, titleRec.width, titleRec.height);

        Color titleBackground = C(param, "TitleBackground");
        rect.setBgColor(titleBackground);
        
        String styleExtern = "";
        return styleExtern;
    }

    //获得元素的像素边界
	protected Rectangle getPixelBounds(JRVisiableResult result)
	{
		return result.getBounds();
	}


	protected String setRect(JRVisiableResult result, ExpRect rect, boolean needWW,
			boolean needLH)
	{

		String styleExtern = "";
		int lTop = 0, lLeft = 0;
		//得到父元素边界宽度值

		if (result.getParent() instanceof JRVisiableResult)
		{
			JRVisiableResult parent = (JRVisiableResult) result.getParent();
			lLeft = getLeftBorderWidth(parent);
			lTop = getTopBorderWidth(parent);
		}
		int shadow = 0;

		if (hasShadow(result))
		{
			shadow = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
		}

		Rectangle pixelBounds = getPixelBounds(result);
		int width = 0;
		int height = 0;
		int x = (int) pixelBounds.getX() - lLeft;
		int y = getY(result) - lTop;
		// In HTML-table or 508 mode, a DSCTField is placed relative to its grid's background
		// rectangle instead of its parent.
		if (result instanceof DSCTField
				&& (_params.isUseHtmlTable() || _params.isSect508Html()))
		{
			Rectangle rec = ((DSCTField) result).getParentGridInfo().bgRect.getBounds();
			x -= convertUnitToPixel((int) rec.getX());
			y -= convertUnitToPixel((int) rec.getY());
		}

		// The shadow width is taken off the width and height so the shadow stays inside the
		// element's bounds.
		height = (int) pixelBounds.getHeight() - shadow;
		int w = 0;

		// The last DSTable's width is kept in drawNavigatorButton and used as the width of any
		// DSSection laid out after it. The value -1 means no table has been seen yet, so the
		// section falls back to its own bounds. This makes the result depend on the order elements
		// are exported.
		if (result instanceof DSSection && this.drawNavigatorButton != -1)
		{
			w = this.drawNavigatorButton;
		}
		else
		{
			w = (int) pixelBounds.getWidth() - shadow;
		}

		//表格行使用自身的高度
		if (result instanceof DSTableRow)
		{
			height = convertUnitToPixel(result.getHeight());
		}

		rect.setRect(x, y, w, height);

		//记录表格宽度，供随后的Section使用
		if (result instanceof DSTable)
		{
			this.drawNavigatorButton = (int) pixelBounds.getWidth() - shadow;
		}

		if (needWW)
		{
			Color background = C(result, "Background");
			// A formula-driven background goes into the inline style; a fixed one goes onto the
			// rect for the shared class.
			if (CCUtil.isChangeByFormularProperty(result, "Background"))
			{
				styleExtern = HtmlUtil.getHtmlBgColorTags(background);
			}
			else
			{
				rect.setBgColor(background);
			}
		}

		if (needLH)
		{
			if (styleExtern == null)
			{
				styleExtern = I(result, rect).toString();
			}
			else
				styleExtern += I(result, rect);
		}

		return styleExtern;
	}

	Map drawPageNumber = new HashMap();

	/**
	 * The result is cached per template, so the first computed width is reused for every result
	 * that shares the template. The width stays 0 when the top border's style equals the first
	 * entry of ExpLineStyle.borderStyle.
	 */
	protected int getTopBorderWidth(JRVisiableResult result)
	{
		int w = 0;
		if (result != null)
		{
			DSTemplatible drawObject = result.getTemplate();
			if (drawPageNumber.get(drawObject) == null)
			{
				ExpRect rect = new ExpRect();
				I(result, rect);

				if (!rect.getTopBorder().getLineStyle().equals(
						ExpLineStyle.borderStyle[0]))
				{
					w = rect.getTopBorder().getLineWidth();
				}
				drawPageNumber.put(drawObject, new Integer(w));
			}
			else
			{
				w = ((Integer) drawPageNumber.get(drawObject)).intValue();
			}
		}
		return w;
	}

	Map drawPriorButton = new HashMap();

	/**
	 * Same rule and caching as getTopBorderWidth, but for the left border.
	 */
	protected int getLeftBorderWidth(JRVisiableResult result)
	{
		int w = 0;
		if (result != null)
		{
			DSTemplatible drawObject = result.getTemplate();
			if (drawPriorButton.get(drawObject) == null)
			{
				ExpRect rect = new ExpRect();
				I(result, rect);
				if (!rect.getLeftBorder().getLineStyle().equals(
						ExpLineStyle.borderStyle[0]))
				{
					w = rect.getLeftBorder().getLineWidth();
				}
				drawPriorButton.put(drawObject, new Integer(w));
			}
			else
			{
				w = ((Integer) drawPriorButton.get(drawObject)).intValue();
			}
		}
		return w;
	}

	Map elementAt = new HashMap();
	
	private Render equals;

	/**
	 * Constant: scaling mode, actual size.
	 */
	public static final int SCALINGMODE_ACTUALSIZE = 0;

	/**
	 * Constant: scaling mode, fit image.
	 */
	public static final int SCALINGMODE_FITIMAGE = 1;

	/**
	 * Constant: scaling mode, fit width.
	 */
	public static final int SCALINGMODE_FITWIDTH = 2;

}
