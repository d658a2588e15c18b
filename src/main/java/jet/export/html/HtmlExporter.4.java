package jet.export.html;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageInfo;
import jet.ie.io.PJFDataOutput;
import jet.thinviewer.JReportBarcode;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.util.RAFile;

/**
 * HTML Exporter
 *
 */

public class HtmlExporter extends AbstractExporter {

    int I = HtmlConstant.NavigatorBarHeight;

    protected List _rstFileList = new ArrayList<>();
    protected String _filename;
    protected Map _idToStyleTable = new HashMap<>();
    protected Map _styleTable = new HashMap<>();
    protected HtmlParameter _params;
    protected int _resolution = -1;
    protected int _pageNum = 0;
    
    private int C = 0;
    
    File B;
    String abs = JResource.getMessage("HTML_REFRESH");
    
    String add = JResource.getMessage("HTML_PAGENUMBERMSG");
    String addAll = JResource.getMessage("HTML_ReportFrameTitleHead");
    String addSectionAnchor = JResource.getMessage("HTML_TocFrameTitle");
    private int arraycopy = 0;
    private String background = ".html";

    private long bgRect = 2147483648L;
    private RAFile booleanValue;
    private File borderStyle;
    private PJFDataOutput canBeDrillDown;
    private Hashtable checkFilePathExist = new Hashtable<>();
    private Hashtable checkResultFileList = new Hashtable<>();
    private Hashtable checkStop = new Hashtable<>();
    private static boolean clear = false;
    private Hashtable clearCacheRender = new Hashtable<>();
    private long contains = 0L;
    private int containsKey = 1;
    private String convertInchToPixel = ".tmp";

    private long convertPixelToUnit = 0L;
    private int copySrc2Dex = 0;
    private Hashtable createChartDataSetModel = new Hashtable<>();
    private long createImage = 0L;
    private int createMapLink;

    Map createUserLink = new HashMap<>();
    HashMap currentThread = new HashMap<>();
    private int delete = 0;
    private boolean drawLastButton = false;
    int drawNavigationHrefTag = 0;

    int drawNavigatorButton = -1;
    private JRVisiableResult drawNextButton;

    HashMap drawObjectShadow = new HashMap<>();

    HashMap drawPageNavigator = new HashMap<>();

    Map drawPriorButton = new HashMap<>();

    /**
     * Accepts object types 22 and 23 only, and only type 23 writes anything. It emits the border
     * element with class suffix "sbd". A null shape region writes nothing.
     */
    private void _params(DSShape layoutObject) throws IOException {
        int objectType = layoutObject.getObjectType();
        if (objectType != 22 && objectType != 23)
            return;

        String style = "";
        DSShapeRegion drawableShapeFactory = new DSShapeRegion(layoutObject, DSShapeRegion.RelativePosition);
        Rectangle shapeRegion = drawableShapeFactory.getShapeRegion();
        if (shapeRegion == null)
            return;
        
        String styleID = getStyleID(layoutObject);
        
        int x = convertUnitToPixel((int) shapeRegion.getX());
        int y = convertUnitToPixel((int) shapeRegion.getY());
        int width = convertUnitToPixel((int) shapeRegion.getWidth());
        int height = convertUnitToPixel((int) shapeRegion.getHeight());
        // A negative size means the region was measured from the opposite corner. Moving the
        // origin gives a positive box; x 100 with width -40 becomes x 60, width 40.
        if (width < 0) {
            x += width;
            width = Math.abs(width);
        }
        if (height < 0) {
            y += height;
            height = Math.abs(height);
        }
        ExpRect rect = new ExpRect(x, y, width, height);

        // A style ID seen for the first time gets its full border set on the rect. Otherwise only
        // properties changed by formula are written as inline style.
        boolean isNewStyle = !_idToStyleTable.containsKey(styleID);

        // only rectangles get a border element
        if (objectType == 23) {
            if (isInvisibleRectSize(rect))
                return;
            
            if (isNewStyle) {
                Color color = C(layoutObject, "BorderColor");
                int borderStyleIndex = B(layoutObject, "BorderStyle");
                int borderWidth = B(layoutObject, "BorderWidth");
    
                borderWidth = convertUnitToPixel(borderWidth);
                rect.setBorderStyle(borderWidth, color, borderStyleIndex);
            }
            else {
                if( CCUtil.isChangeByFormularProperty(layoutObject, "BorderWidth"))
                    style += "border-width:" + convertUnitToPixel(B( layoutObject, "BorderWidth")) + "px;";
                
                if( CCUtil.isChangeByFormularProperty(layoutObject, "BorderColor")) 
                    style += "border-color:#" + C(layoutObject, "BorderColor") + ";";
        
                if( CCUtil.isChangeByFormularProperty(layoutObject, "BorderStyle"))
                    style += "border-style:" + ExpLineStyle.borderStyle[B( layoutObject, "BorderStyle")] + ";";
            }
    
            indent();
            writeDebugInfo(layoutObject);
    
            _filename(styleID + "sbd", rect, style, null, null, false);
            exportPage();
            Z();
        }
    }
    
    /**
     * Same checks as _params, but emits the background element with class suffix "bg" for type 23
     * only.
     */
    private void _resolution(DSShape layoutObject) throws IOException {
        int objectType = layoutObject.getObjectType();
        if (objectType != 22 && objectType != 23)
            return;

        String style = "";
        DSShapeRegion shapeFactory = new DSShapeRegion(layoutObject, DSShapeRegion.RelativePosition);
        Rectangle shapeRegion = shapeFactory.getShapeRegion();
        if (shapeRegion == null)
            return;
        
        String styleID = getStyleID(layoutObject);
        
        int x = convertUnitToPixel((int) shapeRegion.getX());
        int y = convertUnitToPixel((int) shapeRegion.getY());
        int width = convertUnitToPixel((int) shapeRegion.getWidth());
        int height = convertUnitToPixel((int) shapeRegion.getHeight());
        if (width < 0) {
            x += width;
            width = Math.abs(width);
        }
        if (height < 0) {
            y += height;
            height = Math.abs(height);
        }
        ExpRect rect = new ExpRect(x, y, width, height);

        boolean isNewStyle = !_idToStyleTable.containsKey(styleID);

        // only rectangles get a background element
        if (objectType == 23) {
            if (isInvisibleRectSize(rect))
                return;
            
            // A first-time style carries the colour on the rect. Otherwise an inline background is
            // written only when a formula changed it.
            if (isNewStyle) {
                rect.setBgColor(C(layoutObject, "Background")); 
            }
            else if( CCUtil.isChangeByFormularProperty(layoutObject, "Background"))
                style = HtmlUtil.getHtmlBgColorTags(C(layoutObject, "Background"));

            indent();
            _idToStyleTable(layoutObject,"bd");
            _filename(styleID + "bg", rect, style, null, null, false);
            exportPage();
            Z();
        }
    }
    
    private void _rstFileList(DSTable layoutObject) throws IOException, JRStopEngineException {
        ExpRect rect = new ExpRect();

        _filename("table", rect, setRect(layoutObject, rect, false, false), null, null, false);
        I(layoutObject.getChildren());
        
        I();
    }

    private void _styleTable(JRObjectResult layoutObject) throws IOException {
        if( Z(layoutObject))
            return;

        ExpRect rect = new ExpRect();
        String style = setRect((JRVisiableResult)layoutObject, rect, false, true);
        
        // Skipped when the box has no visible size, or when no side draws a line and there is no
        // inline style.
        if( isInvisibleRectSize(rect) || (abs(rect) && 
            (style == null || style.equals("")))) {
            return;
        }
        
        indent();
        _idToStyleTable(layoutObject,"bd");
        
        String styleID = getStyleID( layoutObject);
        _filename( styleID + "bd", rect, style, null, null, false);
        
        I();
        Z();
    }

    /**
     * export the Background
     * 
     * @param o
     * @throws IOException
     */
    void I(JRObjectResult o) throws IOException {
        if( Z(o)) {
            return;
        }
        
        ExpRect rect = new ExpRect();
        String style = setRect((JRVisiableResult) o, rect, true, false);

        // Skipped when the box has no visible size, or when there is neither a background colour
        // nor an inline style.
        if( isInvisibleRectSize(rect) || (rect.getBgColor() == null && 
           (style == null || style.equals("")))) {

            return;
        }
        
        indent();
        _idToStyleTable(o,"bg");
        
        String styleID = getStyleID(o);
        _filename(styleID + "bg", rect, style, null, null, false);

        I();
        Z();
    }
    
    /**
     * True only when all four sides count as drawing no line.
     */
    private boolean abs(ExpRect rect) {
        if( add(rect.getTopBorder()) && add( rect.getRightBorder()) &&
            add(rect.getLeftBorder()) && add( rect.getBottomBorder())) {
        
            return true;
        }
        
        return false;
    }

    /**
     * A side draws no line if its style is borderStyle[0], its colour is null or its width is 0.
     */
    private boolean add(ExpLineStyle lineStyle) {
        if( lineStyle.getLineStyle() == ExpLineStyle.borderStyle[0])
            return true;
        
        if( lineStyle.getColor() == null)
            return true;
        
        if( lineStyle.getLineWidth() == 0)
            return true;
            
        return false;
    }

    /*
     * dispatch the element to the export method of its type
     */
    protected void exportElement(JRObjectResult o) throws IOException, JRStopEngineException {
        // Group markers write nothing. A flag of -1 raises the delete counter and 1 lowers it; any
        // other flag leaves it unchanged. The return comes before indent(), so no output is
        // produced.
        if(o instanceof DSGroup) {
            int i = ((DSGroup)o).getFlag();
            if(i == -1)
                delete ++;
            else if(i == 1)
                delete --;

            return;
        }
       
        if( Z(o)) {
            return;
        }
        
        indent();
        writeDebugInfo(o);
        
        // This is a first-match chain, so keep a more specific type above any type it extends.
        // Objects that match no branch still get the indent and debug output and the closing Z().
        if( o instanceof DSNavigateButton) {
            copySrc2Dex((DSNavigateButton)o);
        }
        else if( o instanceof DSFilterControl) {
            createChartDataSetModel((DSFilterControl)o);
        }
        else if( o instanceof DSField)
        {
            createImage((DSField)o);
        }
        else if( o instanceof DSParameterForm || o instanceof DSNavigateControl)
            I((DSContainer)o);
        else if( o instanceof DSSection) 
            createUserLink((DSSection)o);
        else if( o instanceof DSPicture) {
            int objectType = o.getObjectType();
            // Only picture types 128 and 129 are exported; other picture types write nothing.
            if( objectType == 128) {  
                drawNextButton((DSPicture)o);
            }
            else if( objectType == 129)
                bgRect((DSPicture)o);
        }
        else if( o instanceof DSColumn) {
            drawObjectShadow((DSColumn)o);
        }
        else if( o.getObjectType() == 4096)
            drawPageNavigator((JRVisiableResult)o);
        else if( o instanceof DSBarcode)
            arraycopy((DSBarcode)o);
        else if (o instanceof DSTableCell)
            clearCacheRender((DSTableCell) o);
        else if (o instanceof DSTableRow)
            addAll((DSTableRow) o);
        else if (o instanceof DSTextBox)
            booleanValue((DSTextBox) o);
        else if (o instanceof DSMultiValueContainer)
            borderStyle((DSMultiValueContainer) o);
        else if (o instanceof DSChartPlatform)
            drawContainerFooter((DSChartPlatform) o);
        else if( o instanceof DSTabularCell)
            checkFilePathExist((DSTabularCell)o);
        else if( o instanceof DSParagraphText)
            checkStop((DSParagraphText) o);
        else if( o instanceof DSTextObj)
            drawNavigationHrefTag((DSTextObj)o);
        else if( o instanceof DSCrossTab)
            drawDSContainerHeader((DSCrossTab)o);
        else if (o instanceof DSTable)
            drawLastButton((DSTable) o);
        else if (o instanceof DSBody)
            canBeDrillDown((DSBody) o);
        else if (o instanceof DSTabular)
            checkResultFileList((DSTabular) o);
        else if (o instanceof DSParagraph)
            clear((DSParagraph) o);
        else if (o instanceof DSTableObject)
            getBrowserType((DSTableObject) o);
        else if( o instanceof DSSubReport)
            drawNavigatorButton((DSSubReport)o);
        else if( o instanceof DSShape)
            currentThread((DSShape)o);
        else if( o instanceof DSMap)
            convertPixelToUnit((DSMap)o);

        // This chain is separate from the one above. An object that also matched a branch there
        // gets a second handler here.
        if( o instanceof DSSlider)
            getColorString((DSSlider)o);
        else if( o instanceof DSGMap)
            convertInchToPixel((DSGMap)o);

        // Runs for every element that got past the early returns, whether or not a handler
        // matched.
        Z();
    }

    private void addAll(DSTableRow layoutObject) throws IOException, JRStopEngineException {
        I(layoutObject);
    }

    JRObjectResult addSectionAnchor(JRObjectResult o) {
        // resolve reference
        int objectType = o.getObjectType();

        int startY = 0;
        boolean atRef = false;
	        
        // Type 8192 objects are DSReference. The start Y is read from the reference's own parent
        // before the chain is followed, because afterwards o is the target.
        if( objectType == 8192) {
            // remember where the reference starts in its parent
            startY = ((JRVisiableResult)o.getParent()).getStartYPos();
            atRef = true;
        }
        
        // Follows chained references until a non-reference object is reached.
        for (; objectType == 8192; objectType = o.getObjectType()) {
            o = ((DSReference) o).getRefData();
        }
        
        // Only charts reached through a reference are recorded. A later chart with the same page
        // and template index overwrites the earlier start Y.
        if (o instanceof DSChartPlatform && atRef) {
            String key = append(o);
            String index = String.valueOf(startY);
            dispose.put(key, index);
        }

        return o;
    }

    /**
     * Key is page number and template index joined by a dash; page 3 with template index 7 gives
     * "3-7".
     */
    private String append(JRObjectResult o) {
        return _pageNum + "-" + o.getTemplateIndex();
    }

    Map dispose = new HashMap<>();
    
    protected void drawContainerFooter() throws IOException {
        I();
    }

    void arraycopy(DSBarcode o) throws IOException, JRStopEngineException {
        // 1. change width, height to pixel
		final int width = convertUnitToPixel(o.getWidth());
		final int height = convertUnitToPixel(o.getHeight());

        // 2. reset the location of object according to the coordinates
        Rectangle rect = getPixelBounds(o);
        
		// use the class JReportBarcode to draw barcode, draw the barcode into
		// a BufferedImage variable, then export the image.
		JReportBarcode barcode = new JReportBarcode();
        barcode.setBounds(rect);
		barcode.setProperty(o);

        // 3. drawBarcode
		if (width < 1 || height < 1)
			return; // can't create an image with size less than 1

		BufferedImage image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
        // Fill before painting so the barcode sits on white; a new RGB image starts black. The
        // fill and ImageInfo use the pixel bounds, while the image itself uses the converted width
        // and height.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, rect.width, rect.height);
		barcode.paint(g);

		ImageInfo info = new ImageInfo();
        info.setWidth(rect.width);
        info.setHeight(rect.height);
		info.setType(0);
		drawPriorButton(o, image, info);
    }
    
    private void background(DSPicture o, ExpRect rect, String style) throws IOException {
        if (style == null)
            style = "";
        
        String suffix = "";
        
        if( isInvisibleRectSize(rect))
            return;

        drawObjectShadow(o);

        boolean visible = false;
        // Overflow type 0 marks the picture container as visible.
        if (_params.getOverflowType() == 0)
            visible = true;
        
        String attr = C(o);
        style += I(CCUtil.getStringPropertyByName(o, "Html_style"));
        _filename(getStyleID(o), rect, style, suffix, attr, visible);
        
        indent();

        DbBinary columnNameValue = (DbBinary) o.getRecord().getCell(CCUtil.getStringPropertyByName(o, "ColumnName"));

        Image image = null;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        
        // With a null cell no image is written, but the element is still closed by I() below.
        if (columnNameValue.isNull() == false) {
            byte[] bytes = columnNameValue.get();
            int mediaType = (Integer) o.getPropertyByName("MediaType").getObject();

            if (bytes != null && bytes.length > 0) {
                // Media type 2 is resolved from the bytes themselves before the branches below.
                // Values other than 0, 1 and 4 after that produce no image.
                if (mediaType == 2) {
                    mediaType = PictureFileFormatDetector.getPictureFileType(bytes);
                }

                if (mediaType == 4 || mediaType == 0) {
                    image = toolkit.createImage(bytes);
                } else if (mediaType == 1) {
                    DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes));
                    BitmapReader reader = BitmapReader.loadFromBMP(stream);
                    // A bitmap the reader cannot load leaves image null, so nothing is drawn.
                    if (reader != null)
                        image = toolkit.createImage(reader.getMemImgSrc());
                }
            }
            // The long description is added to the image attributes only for Section 508 output.
            if (_params.isSect508Html()) {
                String longDesc = I(o, "Longdesc");
                attr += longDesc;
            }
            style += I(CCUtil.getStringPropertyByName(o, "Html_style"));
            if (image != null) {
                exportMapAreaLabel(image, 0, 0, rect.getWidth(), rect.getHeight(), mediaType, null, attr, null, style);
            }
        }
        I();
    }

    private void bgRect(DSPicture o) throws IOException {
        ExpRect rect = new ExpRect();
        String style = setRect(o, rect, true, true);
        background(o, rect, style);
    }

    void booleanValue(DSTextBox o) throws IOException, JRStopEngineException {
        I(o);
    }

    private void borderStyle(DSMultiValueContainer o) throws IOException, JRStopEngineException {
        I(o);
    }

    private void canBeDrillDown(DSBody o) throws IOException, JRStopEngineException {
            I(o);

    }

    private void checkFilePathExist(DSTabularCell o) throws IOException, JRStopEngineException {
        I(o);
    }
    
    private void checkResultFileList(DSTabular o) throws IOException, JRStopEngineException {
        I(o);
    }

    private void checkStop(DSParagraphText o) throws IOException {
        ExpRect rect = new ExpRect();
        String style = setRect(o, rect, true, true);
        flush(o, rect, style);
    }
    
    private void clear(DSParagraph o) throws IOException, JRStopEngineException {
        I(o);
    }
    
    private void clearCacheRender(DSTableCell tableCell) throws IOException, JRStopEngineException {
        I(tableCell);
    }

    private int drawBorder = -1;
    private int drawContainerFooter = 1;
    private int drawDSContainerHeader = 2;

    /**
     * Writes one th or td with a span attribute, class and inline size, then a relative div
     * holding the cell's children.
     */
    public void exportDSTableCellWithHtmlTable(DSTableCell tableCell, boolean isHeader, String extraStyle, boolean exportRowSpan) throws IOException, JRStopEngineException {
        ExpRect rect = new ExpRect();
        String style = setRect(tableCell, rect, true, true);

        String cellStyleId = getStyleID(tableCell);

        // The CSS rule for the cell is written only when Z is false for the cell.
        if (!Z(tableCell))
            writeRectCSS(cellStyleId, rect, extraStyle);
        indent();
        if (isHeader)
            C("<th ");
        else
            C("<td ");
        String expName = "colspan";
        if (exportRowSpan)
            expName = "rowspan";
        C(expName + "=\"" + tableCell.getColSpan() + "\" ");
        C(" class=\"" + cellStyleId + "\"");

        contains(rect);
        if (style != null)
            C(style);
        // Closes the style attribute that contains() opened. Any inline style written just above
        // must therefore contain no double quote.
        C("\" ");
        writeTableCellAttributes(tableCell);
        
        C(">");
        
        indent();
        C("<div ");

        contains(rect);

        // Finishes and closes the div's style attribute that contains() opened. The relative
        // position makes the cell's children lay out against this div rather than the page.
        C("position:relative;left:0px" + ";" + "top:0px; \" >");

        I(tableCell.getChildren());
        
        B();
        Z();
        C("</div>");
        
        B();
        if (isHeader)
            C("</th>");
        else
            C("</td>");

        Z();
    }

    /**
     * Size and then position go into the same open style attribute. The caller writes the closing
     * quote.
     */
    private void close(ExpRect rect) throws IOException {
        contains(rect);
        containsKey(rect);
    }

    /**
     * Writes the opening ` style="` and leaves the quote open, so the caller must close it. Width
     * and height are the content box: a side's line width is taken off unless that side uses
     * borderStyle[0]. For example, width 100 with a left line of 2 and a right line of 3 gives 95.
     * Results below zero are clamped to 0.
     */
    private void contains(ExpRect rect) throws IOException {
        C(" style=\"" + "overflow:hidden;");

        int lineW = 0;
        int width = rect.getWidth();

        lineW = rect.getLeftBorder().getLineWidth();
        if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
            width -= lineW;
        }
        lineW = rect.getRightBorder().getLineWidth();
        if (!rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
            width -= lineW;
        }

        int height = rect.getHeight();

        lineW = rect.getTopBorder().getLineWidth();
        if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
            height -= lineW;
        }
        lineW = rect.getBottomBorder().getLineWidth();
        if (!rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
            height -= lineW;
        }

        width = width > 0 ? width : 0;
        height = height > 0 ? height : 0;

        C("width:" + width + "px;" + "height:" + height + "px;");
    }

    /**
     * Appends left/top inside a style attribute that is already open and does not close it.
     */
    private void containsKey(ExpRect rect) throws IOException {
        int x = rect.getX();
        int y = rect.getY();

        C(" left:" + x + "px;" + "top:" + y + "px;");
    }

    boolean drawExpandableDSContainerHeader = false;
    
    protected void exportMapAreaLabel(JRVisiableResult object, StringBuffer map, DSArea area) throws JRStopEngineException, IOException {
        map.append("<area ");
        createMapLink(area, map);

        String labelText = area.getAlt();
        // An empty or null label adds no title or alt attribute.
        if (labelText != null && !labelText.equalsIgnoreCase("")) {
            // keep quotes in the label from closing the attribute
            String safeLabelText = labelText.replace("\"", "&quot;");
            map.append(" title=\"").append(safeLabelText).append("\"");
            map.append(" alt=\"").append(safeLabelText).append("\"");
        }

        map.append(exportExpandableTableElements(object));

        map.append(" shape=\"").append("rect");

        Rectangle rect = getPixelBounds(object);
        // Coordinates are left, top, right, bottom; x 10, y 20, width 30, height 40 gives
        // "10,20,40,60".
        String coords = rect.x + "," + rect.y + "," + (rect.x + rect.width) + "," + (rect.y + rect.height);
        map.append("\" coords=\"").append(coords).append("\"/>");
    }

}
