package jet.export.html;

import com.jinfonet.util.JRLog;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.relayout.table.RectCell;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;

public class HtmlExporter extends AbstractExporter {

    int I = HtmlConstant.NavigatorBarHeight;

    protected StringBuffer _cssBuffer;
    protected List _rstFileList = new ArrayList();

    protected String _filename;
    protected String _exportFileNameHeader;
    protected String _exportPath;

    protected Map _idToStyleTable = new HashMap();
    protected Map _styleTable = new HashMap();
    protected Map _imgPool = new HashMap();


    protected HtmlParameter _params;
    protected int _resolution = -1;
    protected String _encoding = "UTF-8"; //javaEncodingName
    protected List _drillDownPagesOfCurrentPage = new ArrayList();
    protected int _currentProcessPageCount = 0;
    protected int _pageNum = 0;
    private int C = 0;
    File B;
    Map HtmlBorderName = new HashMap();
    String addSectionAnchor = JResource.getMessage("HTML_TocFrameTitle");
    private int containsKey = 1;
    private int convertUnitToPixel = 0;
    private int drawContainerFooter = 1;

    int error = 0;

    /**
     * Output the TOC tree file.
     *
     * @throws IOException
     */
    private void _commu() throws IOException {
        generate();
        Writer writer = getBottomBorderColor(getAlt());
        error = 0;
        DSTOC toc = _commu.getDSTOC();
        String[] tocStyle = getTextStyle(toc);
        writer.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        writer.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        writer.write(format());
        writer.write("\n<style type=\"text/css\">");

        writer.write("\n\tdiv{position:relative;left:5px;width:100%;}\n");

        writer.write("\n\t.tocNode{" + tocStyle[0] + "}\n");

        writer.write("</style>");
        if (!_params.isSect508Html()) {
            writer.write("\n<script type=\"text/javascript\">");
            writer.write("\n\tfunction fold(obj){");
            writer.write("\n\t\t if(obj.style.display==\"none\"){");
            writer.write("\n\t\t obj.style.display=\"block\";");
            writer.write("\n\t\t }else {");
            writer.write("\n\t\t obj.style.display=\"none\"");
            writer.write("\n\t\t }");
            writer.write("\n\t }");
            writer.write("\n</script>");
        }
        writer.write("\n<title>JReport " + _exportFileNameHeader + " TOC tree</title>");
        writer.write("\n</head>");
        writer.write("\n<body style=\"margin:0;\" ");
        String bgColorString = null;
        if (toc != null) {
            bgColorString = HtmlUtil.getColorString(C(toc, "Background"));
        }

        if (bgColorString != null) {
            writer.write("bgcolor=\"#" + bgColorString + "\"");
        }
        writer.write(">");

        String[] usedFonts = {"a", "b"};
        writer.write("\n\t<div style=\"" + usedFonts[0] + "\">");
        if (toc != null) {
            _cssBuffer(toc.getTOCNode(), writer, createTempFile, toc);
        }
        writer.write("\n\t</div>");

        writer.write("\n</body>\n</html>");
        writer.close();
    }

    private String createTempFile = "t0";

    /**
     * Writes one TOC node and its subtree as nested divs. Child ids extend the parent's id with
     * "_" and the child index, so the root's second child's first child is "t0_1_0". Ids therefore
     * stay unique in the tree.
     */
    private void _cssBuffer(TOCNode node, Writer writer, String id, DSTOC toc) throws IOException {
        if (node != null) {
            String displayName = HtmlUtil.HTMLEncode(node.getNodeDisplayValue());
            int pageLink = node.getPage();
            int x = convertUnitToPixel(node.getX());
            int y = convertUnitToPixel(node.getY());
            int nodeCount = node.getNodeCount();
            String href = _drillDownPagesOfCurrentPage(pageLink, x, y);
            // The anchor name has the same format as the fragment in href. Page 3 at x 10, y 20
            // gives "a3_10x20", so both sides of a link must be built by _encoding.
            HtmlBorderName.put(node.getAnchor(), _encoding(pageLink, x, y));

            writer.write("\n\t<div class=\"tocNode\" ");
            // Only the root carries the id "t0", since every descendant id has a suffix. The root
            // gets the TOC font size, and descendants use 1em so they inherit it.
            if (id.equalsIgnoreCase(createTempFile)) {
                String toc_fontSize = I(B(toc, "FontSize"));
                writer.write("style=\"font-size:" + toc_fontSize + "\"");
            } else {
                writer.write("style=\"font-size:1em;\"");
            }
            writer.write(">");

            String tocIconName = _currentProcessPageCount(node.getObjType());
            writer.write("<img src=\"" + tocIconName + "\"");
            // The fold handler is only added to nodes that have children, because fold toggles the
            // child wrapper div that shares this id.
            if (nodeCount > 0) {
                // Section 508 output also omits the fold script, so the handler must be left out
                // too.
                if (!_params.isSect508Html()) {
                    writer.write(" onclick=\"fold(" + id + ");return false;\"");
                }
            }
            writer.write(" alt=\"" + displayName + "\" />");
            writer.write("<a href=\"" + href + "\" target=\"content\" " + "title=\"" + displayName + "\">" + displayName
                    + "</a>");

            if (nodeCount > 0) {
                writer.write("<div id=\"" + id + "\">");
                for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
                    _cssBuffer((TOCNode) node.getNode(nodeIndex), writer, id + "_" + nodeIndex, toc);
                }
                writer.write("</div>");
            }
            writer.write("</div>");
        }
    }

    Map createUserLink = new HashMap();

    /**
     * Returns the TOC icon file for an object type, caching it per type. On the first lookup of a
     * type, the icon is copied into the export path and listed in _rstFileList. Later lookups
     * neither copy nor list it again.
     */
    private String _currentProcessPageCount(int type) throws IOException {
        String icoName = (String) createUserLink.get(new Integer(type));
        if (icoName == null) {
            switch (type) {
                case 16385:
                case 262179:
                    icoName = "table13.gif";
                    break;
                case 33:
                    icoName = "subreport13.gif";
                    break;
                case 46:
                    icoName = "tabular13.gif";
                    break;
                case 47:
                    icoName = "tabularcell13.gif";
                    break;
                case 128:
                    icoName = "image13.gif";
                    break;
                case 257:
                    icoName = "textfiled13.gif";
                    break;
                case 262178:
                    icoName = "detailinfo13.gif";
                    break;
                case 262181:
                    icoName = "textbox13.gif";
                    break;
                case 44:
                    icoName = "group13.gif";
                    break;
                case 260:
                    icoName = "specialfields13.gif";
                    break;
                case 45:
                    icoName = "sectionobject13.gif";
                    break;
                case 34:
                    icoName = "crosstab13.gif";
                    break;
                case 512:
                    icoName = "section13.gif";
                    break;
                case 40:
                    icoName = "map_13.gif";
                    break;
                case 265:
                case 266:
                case 16777216:
                    icoName = "label.gif";
                    break;
                case 262177:
                    icoName = "reportbody13.gif";
                    break;
                case 258:
                    icoName = "label.gif";
                    break;
                // Unknown types fall back to label.gif and are logged only when trace level 2 is
                // on.
                default:
                    icoName = "label.gif";
                    if (JRLog.isTrace(2)) {
                        JRLog.error(2, 2400101, new Integer(type));
                    }
                    break;
            }
            // The cache key is the type, not the file name. Several types that map to label.gif
            // each copy and list it once.
            createUserLink.put(new Integer(type), icoName);
            String iconFromPath = "resource/images/" + icoName;
            String toPath = _exportPath + File.separatorChar + icoName;
            // copy the icon to the export path and add it into _rstFileList
            HtmlUtil.I(iconFromPath, toPath);
            _rstFileList.add(toPath);
        }
        return icoName;
    }

    /**
     * Builds "<page file>#<anchor>", with the page file name from Z(pageNum) and the anchor from
     * _encoding.
     */
    private String _drillDownPagesOfCurrentPage(int pageNum, int x, int y) {
        String pgFileName = Z(pageNum);
        String pgAnchor = _encoding(pageNum, x, y);
        return pgFileName + "#" + pgAnchor;
    }

    private String _encoding(int pageNum, int x, int y) {
        return "a" + pageNum + "_" + x + "x" + y;
    }

    private int delete = 0;

    /**
     * Exports one page. Pages with a negative width or height are skipped, but a zero size is
     * still written.
     */
    void _exportFileNameHeader(DSPage page) throws IOException,
            JRStopEngineException {
        ExpRect sizeRect = new ExpRect(getPagePrintArea(page));
        if (isInvisibleRectSize(sizeRect)) {
            return;
        }
        sizeRect.setBgColor(_commu.getHeaderInfo(0).background);
        indent();
        _exportPath(getStyleID(page), sizeRect, null, null, null);
        // Children are written in sortElements order, after the page div has been opened.
        List elements = sortElements(page.getChildren());
        I(elements);
        B();
        drawContainerFooter();
        Z();
    }

    protected boolean isInvisibleRectSize(ExpRect rect) {
        return rect.getHeight() < 0 || rect.getWidth() < 0;
    }

    public Rectangle getPagePrintArea(DSPage page) {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        // Without margins the whole page area is used, otherwise only the printable area. Each
        // value is cut to int before the pixel conversion, so fractional units are dropped first.
        if (_params.isNoMargin()) {
            x = (int) page.getPageArea().getX();
            y = (int) page.getPageArea().getY();
            width = (int) page.getPageArea().getWidth();
            height = (int) page.getPageArea().getHeight();
        } else {
            x = (int) page.getPrintableArea().getX();
            y = (int) page.getPrintableArea().getY();
            width = (int) page.getPrintableArea().getWidth();
            height = (int) page.getPrintableArea().getHeight();
        }
        return new Rectangle(convertUnitToPixel(x), convertUnitToPixel(y), convertUnitToPixel(width),
                convertUnitToPixel(height));
    }

    /**
     * Pages share a class by pixel size with height first: height 1100 and width 850 give
     * "page1100x850". A non-empty ExternalCSSClassValue is returned unchanged. An empty or absent
     * value falls back to one generated id per template ("c0", "c1", ...), so all results of a
     * template share a class.
     */
    protected String getStyleID(Object obj) {
        String id = null;

        if (obj instanceof DSPage) {
            id = "page" + convertUnitToPixel((int) ((DSPage) obj).getPageArea().getHeight()) + "x"
                    + convertUnitToPixel((int) ((DSPage) obj).getPageArea().getWidth());
        } else if (obj instanceof JRObjectResult) {
            String reportID = getStringPropertyByName((JRObjectResult) obj, "ExternalCSSClassValue");
            if (reportID != null) {
                if (reportID.equals("")) {
                    DSTemplatible template = ((JRObjectResult) obj).getTemplate();
                    id = (String) currentThread.get(template);
                    if (id == null) {
                        id = "c" + idIndex++;
                        currentThread.put(template, id);
                    }
                } else {
                    return reportID;
                }
            } else {
                DSTemplatible template = ((JRObjectResult) obj).getTemplate();
                id = (String) currentThread.get(template);
                if (id == null) {
                    id = "c" + idIndex++;
                    currentThread.put(template, id);
                }
            }
        } else if (obj instanceof RectCell) {
            JRObjectResult jro = ((RectCell) obj).getDSTableCell();
            String reportID = getStringPropertyByName(jro, "ExternalCSSClassValue");
            if (reportID != null) {
                if (reportID.equals("")) {
                    DSTemplatible template = jro.getTemplate();
                    id = (String) currentThread.get(template);
                    if (id == null) {
                        id = "c" + idIndex++;
                        currentThread.put(template, id);
                    }

                } else {
                    return reportID;
                }
            } else {
                DSTemplatible template = jro.getTemplate();
                id = (String) currentThread.get(template);
                if (id == null) {
                    id = "c" + idIndex++;
                    currentThread.put(template, id);
                }
            }
        } else {
            id = "DefaultStyleID";
            if (JRLog.isTrace(2)) {
                JRLog.error(2, 2400102, obj);
            }
        }
        return id;
    }

    protected int idIndex = 0;

    /**
     * Maps each template to its generated class id; idIndex only advances when a template is first
     * seen.
     */
    HashMap currentThread = new HashMap();

    void _exportPath(String id, ExpRect rect, String overRideCSS, String cssPrefix, String extendStyle)
            throws IOException {

        _filename(id, rect, overRideCSS, cssPrefix, extendStyle, false);
    }

    /**
     * Opens an absolutely positioned div and leaves it open, so the caller must write the closing
     * tag. Overflow is visible when fonts are contained or there is no class, and hidden
     * otherwise.
     */
    void _filename(String id, ExpRect rect, String overRideCSS, String cssPrefix, String extendStyle,
                   boolean containsFonts) throws IOException {

        C("<div ");
        String styleText = "";
        if (id != null) {
            // This is called even when CSS is not inline, so that the class rule is registered
            // once.
            styleText = writeRectCSS(id, rect, cssPrefix);
            C(" class=\"" + id + "\"");
        }
        if (extendStyle != null) {
            C(extendStyle);
        }
        C(" style=\"position:absolute;");

        if (containsFonts || (id == null)) {
            C(" overflow:visible;");
        } else {
            C(" overflow:hidden;");
        }
        int width = rect.getWidth();
        int lineWidth = rect.getLeftBorder().getLineWidth();

        // Each side whose style differs from borderStyle[0] takes its line width off the box. A
        // width of 100 with left 2 and right 3 gives 95.
        if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
            //need to remove border width.
            width = width - lineWidth;
        }

        lineWidth = rect.getRightBorder().getLineWidth();
        if (!rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
            //need to remove border width.
            width = width - lineWidth;
        }

        int height = rect.getHeight();
        lineWidth = rect.getTopBorder().getLineWidth();
        if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
            //need to remove border width.
            height = height - lineWidth;

        }

        lineWidth = rect.getBottomBorder().getLineWidth();
        if (!rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
            //need to remove border width.
            height = height - lineWidth;
        }
        containsKey(rect);
        // Borders wider than the box would make the size negative, so it is clamped to 0.
        width = width > 0 ? width : 0;
        height = height > 0 ? height : 0;
        C("width:" + width + "px;" + "height:" + height + "px;");
        if (_params.isWriteCSSInline()) {
            C(styleText);
        } else {
            if (overRideCSS != null) {
                C(overRideCSS);
            }
        }
        C("\" >");

    }

    /**
     * Builds and emits the CSS rule only the first time an id is seen. The result is cached even
     * when empty, so later calls with the same id reuse the first rect's style and ignore their
     * own rect and cssPrefix.
     */
    protected String writeRectCSS(String templId, ExpRect rect, String cssPrefix) {

        String cssContent = "";
        if (!_idToStyleTable.containsKey(templId)) {
            StringBuffer styleBuf = new StringBuffer();
            if (cssPrefix != null) {
                styleBuf.append(cssPrefix);
            }
            if (rect != null) {
                styleBuf.append(HtmlUtil.getHtmlBgColorTags(rect.getBgColor()));
                styleBuf.append(getBorderStyle(rect));
            }

            // An empty style produces no class rule.
            if (styleBuf.length() > 0) {
                Z("\t." + templId + "{" + styleBuf.toString() + "}\n");
            }

            cssContent = styleBuf.toString();
            _idToStyleTable.put(templId, cssContent);
        } else {
            cssContent = (String) _idToStyleTable.get(templId);

        }
        return cssContent;

    }

    /**
     * Returns an empty buffer unless the line has positive width, a color, and a style other than
     * borderStyle[0].
     */
    StringBuffer I(String property, ExpLineStyle borderLine) {

        StringBuffer styleStr = new StringBuffer();

        if (borderLine != null && borderLine.getLineWidth() > 0 && borderLine.getColor() != null
                && borderLine.getColor() != null) {
            if (!borderLine.getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                styleStr.append(property).append(":");
                styleStr.append(fillRect(borderLine));
            }
        }

        return styleStr;
    }

    protected StringBuffer getBorderStyle(ExpRect rect) {

        StringBuffer borderStyle = new StringBuffer();
        // Border CSS is produced only when the right, bottom and left changed-by flags are all
        // false; otherwise the result is empty.
        if (!rect.isChangeby_rightBorder() && !rect.isChangeby_bottomBorder() && !rect.isChangeby_leftBorder()
                && !rect.isChangeby_rightBorder()) {

            borderStyle.append(I("border-top", rect.getTopBorder())).append(
                    I("border-bottom", rect.getBottomBorder())).append(
                    I("border-left", rect.getLeftBorder())).append(
                    I("border-right", rect.getRightBorder()));

        }
        return borderStyle;
    }

    /**
     * Output order is: shapes of type 0x16, other shapes, sections in reverse, then tables. Apart
     * from the sections, each group keeps its original order.
     */
    protected List sortElements(Vector children) {
        List section = new ArrayList();
        List shape = new ArrayList();
        List shape2 = new ArrayList();
        List table = new ArrayList();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Object obj = children.get(i);
            if (obj instanceof DSShape) {
                if (((JRObjectResult) obj).getObjectType() == 0x16) {
                    shape.add(obj);
                } else {
                    shape2.add(obj);
                }

            } else if (obj instanceof DSTable) {
                table.add(obj);
            } else {
                section.add(obj);
            }
        }

        List elements = new ArrayList();
        elements.addAll(shape);
        elements.addAll(shape2);
        for (int i = section.size() - 1; i >= 0; i--) {
            elements.add(section.get(i));
        }
        elements.addAll(table);

        return elements;
    }

    boolean E = false;

    void I(List elements) throws IOException, JRStopEngineException {
        if (_params.isUseExtenalCSSValue()) {
            _imgPool(elements);
        } else {
            _pageNum(elements);
        }
    }

    boolean deIndent = false;

    protected void writeDebugInfo(JRObjectResult result) throws IOException {
        _idToStyleTable(result, "");
    }

    /**
     * Writes nothing unless deIndent is set. A non-empty extra string gets "==" appended as a
     * separator. An IOException while writing the comment is printed and not rethrown.
     */
    private void _idToStyleTable(JRObjectResult result, String extraString) throws IOException {
        if (deIndent) {
            if (extraString != null && !extraString.equals("")) {
                extraString = extraString + "==";
            }

            try {
                C("<!--" + extraString + result.getClass() + " templ name:" + result.getTemplate().getInstName()
                        + "  template id:" + result.getTemplateIndex() + "-->");
            } catch (IOException e) {
                e.printStackTrace();
            }
            B();
        }
    }

    /**
     * The list is walked backwards, so remove(stopIndex) never shifts an element not yet visited.
     * Sections end up in reverse order. Shapes are removed from children, while sections and the
     * table stay in it.
     */
    private void _imgPool(List children) throws IOException, JRStopEngineException {
        List sectionList = new ArrayList();
        List shapeList = new ArrayList();
        DSTable table = null;
        for (int stopIndex = children.size() - 1; stopIndex >= 0; stopIndex--) {
            Object obj = children.get(stopIndex);

            if (obj instanceof DSSection) {
                sectionList.add(obj);
            } else if (obj instanceof DSShape) {
                shapeList.add(obj);
                children.remove(stopIndex);
            } else if (obj instanceof DSTable) {
                // When several tables are present, the one earliest in the list is kept, because
                // it is reached last.
                table = (DSTable) obj;
            }

        }
        E = true;
        int size = sectionList.size();
        for (int i = 0; i < size; i++) {

            if (Z((DSSection) sectionList.get(i))) {
                continue;
            }

            writeDebugInfo((DSSection) sectionList.get(i));
            createUserLink((DSSection) sectionList.get(i));
        }
        E = false;
        size = shapeList.size();

        for (int i = 0; i < size; i++) {
            if (Z((DSShape) shapeList.get(i))) {
                continue;
            }
            writeDebugInfo((DSShape) shapeList.get(i));
            currentThread((DSShape) shapeList.get(i));
        }

        // Only sections and tables remain here, and they are exported from last to first.
        for (int i = children.size() - 1; i >= 0; i--) {
            exportElement(addSectionAnchor((JRObjectResult) children.get(i)));
        }
        // The second section pass runs only when a table was found, and it skips invisible
        // sections.
        if (table != null) {
            E = true;
            size = sectionList.size();
            for (int i = 0; i < size; i++) {
                if (Z((JRObjectResult) sectionList.get(i))) {
                    continue;
                }
                _styleTable(addSectionAnchor((JRObjectResult) sectionList.get(i)));
            }
            E = false;
        }
    }

    /**
     * Callers use this to skip items whose "Invisible" property is set.
     */
    boolean Z(JRObjectResult reportItem) {
        return Z(reportItem, "Invisible");

    }

    /**
     * Here both shapes and tables are removed from children, so the later reverse export covers
     * sections only.
     */
    private void _pageNum(List children) throws IOException, JRStopEngineException {
        List sectionList = new ArrayList();
        List shapeList = new ArrayList();
        DSTable table = null;
        for (int stopIndex = children.size() - 1; stopIndex >= 0; stopIndex--) {
            Object obj = children.get(stopIndex);
            if (obj instanceof DSSection) {
                sectionList.add(obj);
            } else if (obj instanceof DSShape) {
                shapeList.add(obj);
                children.remove(stopIndex);
            } else if (obj instanceof DSTable) {
                table = (DSTable) obj;
                children.remove(stopIndex);
            }

        }

        // The table is written first, between indent() and Z(), before any section.
        if (table != null) {
            indent();
            I(addSectionAnchor(table));
            Z();
        }

        E = true;
        int size = sectionList.size();
        for (int i = 0; i < size; i++) {
            I(addSectionAnchor((JRObjectResult) sectionList.get(i)));
        }
        if (table != null) {
            _rstFileList(table);

        }
        size = shapeList.size();

        for (int i = 0; i < size; i++) {
            DSShape netShape = (DSShape) shapeList.get(i);
            // Only visible shapes of type 0x17 are handled in this pass and in the matching pass
            // below.
            if (netShape.getObjectType() == 0x17 && !Z(netShape)) {
                _resolution((DSShape) addSectionAnchor((JRObjectResult) shapeList.get(i)));
            }
        }

        E = false;
        for (int i = children.size() - 1; i >= 0; i--) {
            exportElement(addSectionAnchor((JRObjectResult) children.get(i)));
        }

        // The passes repeat in the same order as above: sections, then the table, then 0x17
        // shapes.
        size = sectionList.size();
        for (int i = 0; i < size; i++) {
            _styleTable(addSectionAnchor((JRObjectResult) sectionList.get(i)));
        }
        if (table != null) {
            _styleTable(addSectionAnchor(table));

        }
        size = shapeList.size();
        for (int i = 0; i < size; i++) {
            DSShape netShape = (DSShape) shapeList.get(i);
            if (netShape.getObjectType() == 0x17 && !Z(netShape)) {
                _params((DSShape) addSectionAnchor((JRObjectResult) shapeList.get(i)));
            }
        }

        size = shapeList.size();
        for (int i = 0; i < size; i++) {
            // shapes of type 0x16 are exported last, after all other elements
            if (((DSShape) shapeList.get(i)).getObjectType() == 0x16) {
                exportElement(addSectionAnchor((JRObjectResult) shapeList.get(i)));
            }
        }
    }


}
