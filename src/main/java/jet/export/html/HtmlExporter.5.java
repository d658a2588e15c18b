package jet.export.html;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ImageInfo;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;

public class HtmlExporter extends AbstractExporter {

    /*For Output of the size*/
    int I = HtmlConstant.NavigatorBarHeight;
    /**
     * exported file name
     */
    protected String _filename;
    protected String _exportFileNameHeader;
    /**
     * temp directory of export File
     */
    protected String _exportPath;
    /*For cache all Style ID*/
    protected Map _idToStyleTable = new HashMap();
    /**
     * This object can get all parameter for exporting to html
     */
    protected HtmlParameter _params;
    /**
     * default encoding
     */
    protected String _encoding = "UTF-8";
    private int C = 0;
    /**
     * Communicator, can get all current information for exporting
     */
    protected CommEnumeration _ce;
    File B;
    Map HtmlBorderName = new HashMap();                      /*TOC anchor -> encoded page position*/
    ExportCache J;
    protected boolean needChartJar = false;
    private String convertInchToPixel = ".tmp";

    private long convertPixelToUnit = 0;

    private boolean convertUnitToInch = false;
    private int convertUnitToPixel = 0;
    private int copySrc2Dex = 0;
    private Hashtable createChartDataSetModel = new Hashtable();

    private long createImage = 0;
    private int createMapLink;

    private String createTempFile = "t0";

    Map createUserLink = new HashMap();
    HashMap currentThread = new HashMap();

    boolean E = false;

    /**
     * if it is html5 sect508 the headinglevel >0.
     */
    private int delete = 0;

    Map dispose = new HashMap();

    boolean drawExpandableDSContainerHeader = false;

    HashMap drawObjectShadow = new HashMap();

    Map drawPriorButton = new HashMap();
    private boolean exists= true;

    protected void exportMapArea(DSArea area, StringBuffer htmlHotSpots) throws  JRStopEngineException, IOException {
        // The index into this array is the area's shape type code: 1 is rect, 2 is circle and 3 is
        // poly. Type 4, a poly line, is also written with shape "poly".
        String[] shapeType = {"default", "rect", "circle", "poly"};
        int areaType = area.getShapeType();
        String alt = encodeAttributeText(area.getAlt());
        String context = "";
        Rectangle r = getPixelBounds(area);

        switch (areaType) {
            case 1:          //Draw as Rectangle
                //create map Link
                htmlHotSpots.append("<area ");
                boolean hasLink = createMapLink(area, htmlHotSpots);
                //get alt to show help content
                if (alt != null && !alt.equalsIgnoreCase("")) {
                    htmlHotSpots.append(" title=\"").append(alt).append("\"");
                    //for sect 508,
                    htmlHotSpots.append(" alt=\"").append(alt).append("\"");
                }
                htmlHotSpots.append(exportExpandableTableElements(area));
                //get shape type
                if (areaType == 4) {
                    htmlHotSpots.append(" shape=\"").append(shapeType[3]);
                } else {
                    htmlHotSpots.append(" shape=\"").append(shapeType[area.getShapeType()]);
                }

                // The rect coords are left, top, right and bottom in pixels. For example, r = (10,
                // 20, 30, 40) gives "10,20,40,60".
                String url = r.x + "," + r.y + "," +
                                    (r.x + r.width) + "," + (r.y + r.height);
                htmlHotSpots.append("\" coords=\"").append(url).append("\"/>");
                break;
            case 2:          //Draw as Circle
                //create map Link
                htmlHotSpots.append("<area ");
                hasLink = createMapLink(area, htmlHotSpots);
                //get alt to show help content
                if (alt != null && !alt.equalsIgnoreCase("")) {
                    htmlHotSpots.append(" title=\"").append(alt).append("\"");
                    //for sect 508,
                    htmlHotSpots.append(" alt=\"").append(alt).append("\"");
                }
                htmlHotSpots.append(exportExpandableTableElements(area));
                //get shape type
                if (areaType == 4) {
                    htmlHotSpots.append(" shape=\"").append(shapeType[3]);
                } else {
                    htmlHotSpots.append(" shape=\"").append(shapeType[area.getShapeType()]);
                }
                // The circle coords are centre x, centre y and radius, with the radius taken as
                // half the width. Integer division truncates, so r = (10, 20, 31, 31) gives
                // "25,35,15".
                url = (r.x + r.width / 2) + "," + (r.y + r.height / 2) + "," + r.width / 2;
                htmlHotSpots.append("\" coords=\"").append(url).append("\"/>");
                break;
            case 3:
                //create map Link
                htmlHotSpots.append("<area ");
                hasLink = createMapLink(area, htmlHotSpots);
                //get alt to show help content
                if (alt != null && !alt.equalsIgnoreCase("")) {
                    htmlHotSpots.append(" title=\"").append(alt).append("\"");
                    //for sect 508,
                    htmlHotSpots.append(" alt=\"").append(alt).append("\"");
                }
                htmlHotSpots.append(exportExpandableTableElements(area));
                //get shape type
                if (areaType == 4) {
                    htmlHotSpots.append(" shape=\"").append(shapeType[3]);
                } else {
                    htmlHotSpots.append(" shape=\"").append(shapeType[area.getShapeType()]);
                }

                int[][] poly = area.getPolygon();
                for (int i = 0; i < poly.length; i++) {
                    // Each polygon point is converted from report units to pixels and offset by
                    // the area's pixel origin.
                    context += (r.x + convertUnitToPixel(poly[i][0])) + "," + (r.y + convertUnitToPixel(poly[i][1])) + ",";
                }
                // The first point is repeated to close the polygon. This needs at least one point,
                // because poly[0] is read unconditionally.
                context += (r.x + convertUnitToPixel(poly[0][0])) + "," + (r.y + convertUnitToPixel(poly[0][1]));
                htmlHotSpots.append("\" coords=\"").append(context).append("\"/>");
                break;

            //poly line string: one area per coordinate part
            case 4:
                // All points are converted once up front. Each coordinate part below then copies
                // its own slice of this array.
                int[][] polyXy = area.getPolygon();
                int ptCount = polyXy.length;
                int[] xs = new int[ptCount];
                int[] ys = new int[ptCount];
                for (int i = 0; i < ptCount; i++) {
                    xs[i] = convertUnitToPixel(polyXy[i][0]);
                    ys[i] = convertUnitToPixel(polyXy[i][1]);

                }
                String part = null;
                String partsString = null;
                int count = 0;
                int[] groups = area.getGroupPoints();
                int[] pos = area.getCoordParts();
                int cOffSet = 0;
                // pos[h] is the start index of part h and groups[h] is its point count. groups
                // needs at least as many entries as pos, and start + len must fit inside xs, or
                // arraycopy throws.
                for (int h = 0; h < pos.length; h++) {
                    int start = pos[h];
                    int len = groups[h];
                    int[] ox = new int[len];
                    int[] oy = new int[len];
                    System.arraycopy(xs, start, ox, 0, len);
                    System.arraycopy(ys, start, oy, 0, len);
                    htmlHotSpots.append("<area ");
                    // Every part repeats the same link, title and alt, so each separate line piece
                    // is clickable on its own.
                    hasLink = createMapLink(area, htmlHotSpots);
                    //get alt to show help content
                    if (alt != null && !alt.equalsIgnoreCase("")) {
                        htmlHotSpots.append(" title=\"").append(alt).append("\"");
                        //for sect 508,
                        htmlHotSpots.append(" alt=\"").append(alt).append("\"");
                    }
                    htmlHotSpots.append(exportExpandableTableElements(area));
                    //get shape type
                    if (areaType == 4) {
                        htmlHotSpots.append(" shape=\"").append(shapeType[3]);
                    } else {
                        htmlHotSpots.append(" shape=\"").append(shapeType[area.getShapeType()]);
                    }

                    // coords of this part only
                    context = "";
                    for (int j = 0; j < len; j++) {
                        context += (r.x + ox[j]) + "," + (r.y + oy[j]) + ",";
                    }
                    htmlHotSpots.append("\" coords=\"").append(context).append("\"/>");
                }
                break;
            default: break;
        }
    }

    /**
     * Escapes the five characters that are special inside a double-quoted HTML attribute. null
     * passes through as null. The escaping works per character, so text that is already escaped is
     * escaped again: "&amp;" becomes "&amp;amp;".
     */
    private static String encodeAttributeText(String text) {
        if (text == null) return null;
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    protected boolean createMapLink(JRVisiableResult field, StringBuffer htmlBuf) throws JRStopEngineException, IOException {
        boolean isLink = false;
        boolean enableHyperlink= true;
        // An explicit EnableHyperlinkOnHTML of false suppresses every link for this field, and no
        // href is written.
        if (field.getPropertyByName("EnableHyperlinkOnHTML") != null){
            enableHyperlink = ((Boolean) field.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
        }
        if(!enableHyperlink) return false;

        int borderIndex = -1;
        if (_ce != null)
            borderIndex = getBorderProperties(_ce.getCurrentCommunicator(), field);

        // A TOC or bookmark target takes precedence over a URL link. In single-file output it is
        // an in-page anchor; with multiple files it becomes the address returned for that index.
        if (borderIndex != -1) {
            //single page
            if(!_params.IsExportToMultiFiles())
                htmlBuf.append(" href=\"" + "#" + getAnchorNameOfPage(borderIndex) + "\"");
            else    //multiple page
                htmlBuf.append(" href=\"" + getAppletProperties(borderIndex) + "\"");
            isLink = true;
        } else if (field.getLinkComm() == -1) {
            String url = null;
            if (_ce != null)
                url = _ce.getCurrentCommunicator().getLinkedInfo(
                        field.getLinkCondition());
            if (url != null) {
                try {
                    // If encoding fails, the error goes to the listeners and the URL is still
                    // written unencoded.
                    url = HtmlUtil.I(url);
                } catch (UnsupportedEncodingException e) {
                    if (listeners != null) {
                        for (int i = 0; i < listeners.length; i++) {
                            listeners[i].noteError(Thread.currentThread(), e, 1, "");
                        }
                    }
                }
                // The target frame property is used directly as an index into LINKTAGET, so it
                // must stay within that array's bounds.
                int idx = CCUtil.getIntPropertyByName(field, "LinkURLTargetFrame");    //target
                htmlBuf.append(" href=\"" + url + "\" target=\"" + HtmlConstant.LINKTAGET[idx] + "\"");
                isLink = true;
            }

        }
        return isLink;
    }

    void convertInchToPixel(DSGMap gmap) throws IOException, JRStopEngineException {
        JReportGoogleMap jgm = new JReportGoogleMap();
        Image image = jgm.getMapImage(gmap);
        if (image != null) {
            // The TOC anchor table is built at most once per exporter, and only for non-DHTML
            // output. The same flag guards this step in both map exporters.
            if(!_params.isDhtml() && !drawExpandableDSContainerHeader){
                convertUnitToInch();
                drawExpandableDSContainerHeader = true;
            }
            ImageInfo img = new ImageInfo();
            img.setImage(image);
            drawPriorButton(gmap, image, img);
            StringBuffer mapBuffer = new StringBuffer();
            mapBuffer.append("<map");
            // The map name and id both come from hashCode(). Any usemap reference to this map has
            // to be built the same way.
            mapBuffer.append(" name=\"").append("map" + gmap.hashCode());//$NON-NLS-1$
            mapBuffer.append("\"");
            mapBuffer.append(" id=\"").append("map" + gmap.hashCode()).append("\">");//$NON-NLS-1$

            mapBuffer.append("</map>");
            I(mapBuffer);

        }
    }

    void convertPixelToUnit(DSMap map) throws IOException, JRStopEngineException {
        Image image = new JReportMap().getMapImage(map);
        Vector child = map.getChildren();
        if (image != null) {
        	if(!_params.isDhtml() && !drawExpandableDSContainerHeader){
                convertUnitToInch();
                drawExpandableDSContainerHeader = true;
            }
            ImageInfo img = new ImageInfo();
            img.setImage(image);
            drawPriorButton(map, image, img);
            StringBuffer mapBuffer = new StringBuffer();
            mapBuffer.append("<map");
            mapBuffer.append(" name=\"").append("map" + map.hashCode());//$NON-NLS-1$
            mapBuffer.append("\"");
            mapBuffer.append(" id=\"").append("map" + map.hashCode());//$NON-NLS-1$
            mapBuffer.append("\">");

            // Only children of object type 41 are treated as areas. An invisible area is skipped,
            // but its labels are still checked and exported one by one.
            for (int i = 0; i < child.size(); i++) {
                JRObjectResult obj = (JRObjectResult) child.elementAt(i);
                if (obj.getObjectType() == 41) {
                    DSArea area = (DSArea) obj;
                    if (!Z(area, "Invisible")) {
                        exportMapArea(area, mapBuffer);
                    }

                    List children = area.getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        JRVisiableResult label = (JRVisiableResult) children.get(j);
                            if (!Z(label, "Invisible")) {
                            exportMapAreaLabel(label, mapBuffer, area);
                        }
                    }
                }
            }
            mapBuffer.append("</map>");
            I(mapBuffer);
        }
    }

    private void convertUnitToInch() {
            convertUnitToPixel(_commu.getDSTOC().getTOCNode());
    }

    /**
     * Walks the TOC tree depth first and records each anchor's encoded page and pixel position. If
     * two nodes share an anchor, the later node overwrites the earlier one.
     */
    private void convertUnitToPixel(TOCNode node) {
        if (node == null) return;
        int page = node.getPage();
        int x = convertUnitToPixel(node.getX());
        int y = convertUnitToPixel(node.getY());
        int childCount = node.getNodeCount();
        Object tag = node.getAnchor();
        HtmlBorderName.put(tag, _encoding(page,x,y));
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                convertUnitToPixel((TOCNode)node.getNode(i));
            }
        }
    }


    void copySrc2Dex(DSNavigateButton navButton) throws IOException, JRStopEngineException {
        Render render = navButton.getRender();
        if (isInvisibleObj(navButton)) return;
        ExpRect exprect = new ExpRect();
        String records = setRect(navButton, exprect, true, true);
        createMapLink(navButton, render, exprect, records, 0, 0);
    }

    void createChartDataSetModel(DSFilterControl filterControl) throws IOException, JRStopEngineException {
        Render render = filterControl.getRender();
        if (isInvisibleObj(filterControl)) return;
        ExpRect exprect = new ExpRect();
        String records = setRect(filterControl, exprect, true, true);
        createMapLink(filterControl, render, exprect, records, 0, 0);
    }

    void createImage(DSField field) throws IOException, JRStopEngineException {
        Render render = J.getRender(field);
        if (isInvisibleObj(field)) return;
        ExpRect exprect = new ExpRect();
        String records = setRect(field, exprect, true, true);
        createMapLink(field, render, exprect, records, 0, 0);
    }

    /**
     * Writes one positioned element for a result. Nothing is emitted when the render is null or
     * hidden.
     */
    void createMapLink(JRVisiableResult obj, Render render, ExpRect exprect, String records,
                      int xOffset, int yOffset) throws IOException, JRStopEngineException {
        boolean wrapContext = false;
        if (render == null) {
            return;
        }else if(render instanceof RenderHidden){
            return;
        }
        this.drawObjectShadow(obj);
        // A null style prefix is treated as empty, so the z-index can always be appended.
        if (records == null) records = "";
        String textLineAttribsSonStyle = "";
        int zIndex = createTempFile(obj);
        String textAttribsSonStyle = records + "z-index:" + zIndex + ";";
        // A rectangle that is invisible by size stops here, before any element is opened.
        if (isInvisibleRectSize(exprect))
            return;

        int isAutoWrap = _params.getOverflowType();
        // An overflow type of 0 means the content wraps.
        if (isAutoWrap == 0)
            wrapContext = true;

        boolean transWhileToHtml = CCUtil.getBooleanPropertyByName(obj, "TransWhileToHtml");
        String styleId = getStyleID(obj);

        // For Section 508 output, or when white space is kept, extra text styles are added. The
        // "withts" suffix keeps this style id apart from the plain one.
        if (_params.isSect508Html() || !transWhileToHtml)		//don't remove white blank
        {
            String [] informatioin = getTextStyle(obj);
            textLineAttribsSonStyle += informatioin[0];
            textAttribsSonStyle += informatioin[1];
            if (transWhileToHtml) {
                textAttribsSonStyle += "white-space:nowrap;";
            }
            styleId += "withts";
        }

        new String();
        String classAttrib = exists(obj, render);
        _filename(styleId, exprect, textAttribsSonStyle + I(CCUtil.getStringPropertyByName(obj, "ExternalStyle")),
                textLineAttribsSonStyle, classAttrib, wrapContext);
        indent();
        // The render's cache is cleared straight after its content is written, and the reference
        // is dropped.
        exportRender(render, obj, xOffset, yOffset);
        render.clearCacheRender();
        render = null;
        Z();
        B();
        exportPage();

    }

    Map drawFirstButton = new HashMap();                      /*to keep _zindex*/
    private boolean drawLastButton = false;
    int drawNavigationHrefTag = 0;

    /**
     * To Get objects' position  _zindex
     * <p>The z-index is cached per template.</p>
     *
     * @param result DSVisiableObject
     * @return _zindex(int)
     */
    private int createTempFile(JRVisiableResult result) {
        DSTemplatible template = result.getTemplate();
        Object object = drawFirstButton.get(template);
        // The first lookup for a template computes and caches its value. Later results with the
        // same template reuse it, whatever their own position.
        if (object == null) {
            int zIndex = 0;
            // find the result location
            List subList = result.getParent().getChildren();
            int objSize = subList.size();
            for (int i = 0; i < objSize; i++) {
                Object object1 = subList.get(i);
                if (object1
                        .equals(result)) {
                    zIndex = objSize - i; // Z-Index
                    drawFirstButton.put(template, new Integer(zIndex));
                    break;
                }
            }
            // This tracks the largest z-index seen. When drawLastButton is set, that maximum is
            // added as an offset to every returned z-index.
            if (drawNavigationHrefTag < zIndex) {
                drawNavigationHrefTag = zIndex;
            }

            if (drawLastButton) {
                return drawNavigationHrefTag + zIndex;
            }
            // If the result is not found among its parent's children, 0 is returned and nothing is
            // cached.
            return zIndex;
        } else {
            if (drawLastButton) {
                return drawNavigationHrefTag + ((Integer) object).intValue();
            } else {
                return ((Integer) object).intValue();
            }
        }

    }

    /**
     * Get the Y coordinate of DSVisiableObject
     * <p> Need some work to do for different DSVisiableObject type</p>
     *
     * @param result DSVisiableObject
     * @return y coordinate (int)
     */
    protected int getY(JRVisiableResult result) {
        int y = (int) getPixelBounds(result).getY();
        // When a start position is set, y comes from the section's offset inside its subreport
        // (type 45, or embedded type 33). Negative results are clamped to 0.
        if (result.getStartYPos() != 0) {
            int startPos = 0;
            if (result instanceof DSSection) {
                JRObjectResult jor = (JRObjectResult) ((DSSection) result).getParent();
                if (jor.getObjectType() == 45 ||
                        (jor.getObjectType() == 33 &&
                                CCUtil.getBooleanPropertyByName(result, "Embedded"))) {
                    startPos = Math.max(0, ((DSSection) result).getY()
                            - ((DSSubReport) jor).getStartYPos());
                }
            }
            int yLocation = convertUnitToPixel(startPos);
            if(yLocation > 0){
                y = yLocation;
            }else{
                y = 0;
            }
        } else if (result instanceof DSTable) {
            // Tables never get a negative y.
            y = y > 0 ? y : 0;
        } else if(result instanceof DSChartPlatform){
            String tableID= append(result);
            // For charts, a non-empty value stored under the chart's id is subtracted as a unit
            // offset. Otherwise the parent's start position is subtracted.
            String disposedValue = (String)dispose.get(tableID);
            if(disposedValue!=null && !disposedValue.equals("")){
                int disposedVal = convertUnitToPixel( Integer.valueOf(disposedValue).intValue());
                    y -= disposedVal;
            } else if(result.getParent() instanceof JRVisiableResult){
                JRVisiableResult temp = (JRVisiableResult)result.getParent();
                y -= convertUnitToPixel(temp.getStartYPos());
           }
        }else if(result.getParent() instanceof JRVisiableResult){
                JRVisiableResult temp = (JRVisiableResult)result.getParent();
                y -= convertUnitToPixel(temp.getStartYPos());
        }
        return y;
    }

    /**
	 * Export one DSSection object
	 *
	 * <p> For Section 508 HTML the section is wrapped in a paragraph or heading tag.
	 *
	 * @param sec template DSSection object
	 */
	void createUserLink(DSSection sec) throws IOException, JRStopEngineException {
        //add for html5 508
        if(_params.isSect508Html()){
             //paragraph
             if(sec.getObjectType() == 519){
                 C("\t<p>");
             }else if(delete>0 && sec.getObjectType() == 515){
                 //heading
                 C("\t<h"+delete+">");
             }
        }

        I(sec);
        if(_params.isSect508Html()){
             //paragraph
             if(sec.getObjectType() == 519){
                 C("\t</p>");
             }else if(delete>0 && sec.getObjectType() == 515){
                 //heading
                 C("\t</h"+delete+">");
             }
        }

        // Group values are written after the section itself, and only while E is false.
        if(!E)
            getFullGroupValue(sec, _exportFileNameHeader+"_group");
	}

	void currentThread(DSShape shape) throws IOException {
		int type = shape.getObjectType();
        // Only shape types 22 (line) and 23 (box) produce output.
        if (type != 22 && type != 23)
            return;
		String sType = "";
        Rectangle shapeRect = new DSShapeRegion(shape, DSShapeRegion.RelativePosition).getShapeRegion();
        if(shapeRect == null) return;
		String name = getStyleID(shape);

		int x = convertUnitToPixel((int)shapeRect.getX());
		int y = convertUnitToPixel((int)shapeRect.getY());
        int width = convertUnitToPixel((int)shapeRect.getWidth());
        int height = convertUnitToPixel((int)shapeRect.getHeight());
        // A negative extent is turned into a positive one by moving the origin. For example, x =
        // 50 with width = -20 becomes x = 30 with width = 20.
        if (width < 0) {
            x += width;
            width = Math.abs(width);
        }
        if (height < 0) {
            y +=height;
            height = Math.abs(height);
        }
		String zIndex = C(shape);
		String content = sType
				+ I(CCUtil.getStringPropertyByName(shape,
						"ExternalStyle"));
		ExpRect exprect = new ExpRect(x, y, width, height);
		boolean isNew = false;
		// A style id not yet in the style table gets its full border and background. Otherwise
		// only the properties changed by formula are written as inline style.
		if (!_idToStyleTable.containsKey(name)) isNew = true;
		if (type == 22) {
			Object info = null;
			int lineWidth = convertUnitToPixel(B(shape, "LineWidth"));
            Color lineColor = C(shape, "LineColor");
            int lineStyle = B(shape, "LineStyle");
			ExpLineStyle ls = new ExpLineStyle(lineWidth, lineColor, lineStyle);
			if (CCUtil.isChangeByFormularProperty(shape, "LineWidth"))
                content = "border-width:" + convertUnitToPixel(
						B(shape, "LineWidth")) + "px;";
			if (CCUtil.isChangeByFormularProperty(shape, "LineColor"))
                content = "border-color:#" + C(shape, "LineColor")
						+ ";";
			if (CCUtil.isChangeByFormularProperty(shape, "LineStyle"))
                content = "border-style:" + ExpLineStyle.borderStyle[B(shape, "LineStyle")] + ";";
            // The line runs from the rectangle's top-left corner to its bottom-right corner.
            ExpLine currentLine = new ExpLine(exprect.getX(), exprect.getY(),
                    exprect.getX()
                        + exprect.getWidth(), exprect.getY() + exprect.getHeight());
                currentLine.setLineStyle(ls);
			exportNewTableWith_2008horizontal(name, content, null, zIndex, currentLine);
		} else if (type == 23) {
            if(isInvisibleRectSize(exprect))
                return;
            if (isNew) {
                Color borderColor = C(shape, "BorderColor");
                Color backgroundColor = C(shape, "Background");
                int borderStyle = B(shape, "BorderStyle");
                exprect.setBorderStyle(convertUnitToPixel(B(shape, "BorderWidth")), borderColor, borderStyle);
                exprect.setBgColor(backgroundColor);
			} else {
				if (CCUtil.isChangeByFormularProperty(shape, "BorderWidth"))
                    content = "border-width:"
							+ convertUnitToPixel(B(shape,
									"BorderWidth")) + "px;";
				if (CCUtil.isChangeByFormularProperty(shape, "BorderColor"))
                    content = "border-color:#"
							+ C(shape, "BorderColor") + ";";
				if (CCUtil.isChangeByFormularProperty(shape, "BorderStyle"))
                    content = "border-style:"
							+ ExpLineStyle.borderStyle[B(shape, "BorderStyle")] + ";";
				if (CCUtil.isChangeByFormularProperty(shape, "Background"))
                    content = HtmlUtil.getHtmlBgColorTags(C(shape,
							"Background"));
			}

			_filename(name, exprect, content, null, zIndex, false);
			exportPage();
		}

	}

    /**
     * Marks the chart jar as needed and copies it into the export directory once. An existing copy
     * is never overwritten, and the flag is set even when the source is absent.
     */
    void delete() throws IOException {
        needChartJar = true;
        String sourcePath = Env.libPath + "chart.jar";
        File sourFile = new File(sourcePath);
        File chartFile = new File(_exportPath, "chart.jar");
        if (sourFile.exists() && !chartFile.exists()) {
            FileInputStream in = new FileInputStream(sourFile);
            FileOutputStream out = new FileOutputStream(chartFile);
            try {
                // The buffer is 100 << 10 = 102400 bytes.
                byte[] buf = new byte[100 << 10];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                in.close();
                out.close();
            }
        }
    }

}
