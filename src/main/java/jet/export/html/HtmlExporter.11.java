package jet.export.html;

import com.jinfonet.util.JRLog;

import guitools.PainterConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.RectCell;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.FillPatternAdapter;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;

public class HtmlExporter extends AbstractExporter {
    int I = HtmlConstant.NavigatorBarHeight;
    protected String _filename;
    protected String _exportPath;
    protected HtmlParameter _params;

    protected int _resolution = -1;

    private int C = 0;

    File B;
    ImageEngine F;
    ExportCache J;
    private String background = ".html";
    private int containsKey = 1;
    private int convertUnitToPixel = 0;
    private int createMapLink;

    private String createTempFile = "t0";

    boolean E = false;

    private int delete = 0;
    private int drawContainerFooter = 1;

    boolean drawExpandableDSContainerHeader = false;

    HashMap drawObjectShadow = new HashMap<>();

    HashMap drawPageNavigator = new HashMap<>();

    Map drawPageNumber = new HashMap<>();

    HashMap equalsIgnoreCase = new HashMap<>();

    /**
     * Writes the opening div of one RectCell with its display properties.
     * @param rectCell RectCell
     * @throws IOException
     */
    private void getColDesc(RectCell rectCell, int offsetX, int offsetY, Color backgroundColor) throws IOException {
        ExpRect rect = new ExpRect();
        JRVisiableResult dsTableCell = rectCell.getDSTableCell();

        int lboffset = 0;
        int btoffset = 0;
        if (dsTableCell.getParent() instanceof JRVisiableResult) {
            JRVisiableResult jrParent = (JRVisiableResult) dsTableCell.getParent();
            lboffset = getLeftBorderWidth(jrParent);
            btoffset = getTopBorderWidth(jrParent);
        }

        int cellX = rectCell.getX();
        int cellY = rectCell.getY();
        // Equals rectCell.getWidth(); the right edge minus the left edge gives the same value.
        int cellWidth = rectCell.getX() + rectCell.getWidth() - cellX;
        int cellHight = rectCell.getY() + rectCell.getHeight() - cellY;

        int setx = offsetX + rectCell.getX();
        int sety = offsetY + rectCell.getY();

        // A border width is subtracted only when its style is non-zero, so a cell with no border
        // keeps its full size. Example: width 100 with styled left and right borders of 2 each
        // leaves 96 units before conversion.
        if (rectCell.getLeftBorderStyle() != 0) {
            cellWidth -= rectCell.getLeftBorderWidth();
        }

        if (rectCell.getRightBorderStyle() != 0) {
            cellWidth -= rectCell.getRightBorderWidth();
        }

        if (rectCell.getTopBorderStyle() != 0) {
            cellHight -= rectCell.getTopBorderWidth();
        }

        if (rectCell.getBottomBorderStyle() != 0) {
            cellHight -= rectCell.getBottomBorderWidth();
        }

        // Parent border widths are subtracted after pixel conversion, so they are taken as pixel
        // values, while the cell's own border widths were taken off in report units.
        rect.setRect(convertUnitToPixel(
                setx) - lboffset, convertUnitToPixel(sety) - btoffset,
                convertUnitToPixel(
                        cellWidth), convertUnitToPixel(cellHight));
        // setRect may store the background on rect, so it runs before the CSS for this rect is
        // written.
        String sbRect = setRect(rectCell.getDSTableCell(), rect);
        String s = getStyleID(rectCell);
        // Runs before writeRectCSS so the CSS written under style id s reflects any change it
        // makes to rect.
        reSetBorderStyle(rectCell, rect);
        writeRectCSS(s, rect, null);

        // The opening tag is built across several writes; the closing quote and '>' after the
        // z-index end it, so whatever close and sbRect write must fit inside the open tag.
        C(
                "<div class=\"" + s + "\"");
        close(rect);
        if (null != sbRect) {
            C(sbRect);
        }
        C("position:absolute;z-index:" + getColSpan(rectCell) + ";\"");
        C(">\n");
    }

    /**
     * A merged cell is stacked one level above its table cell's own z-index, for example 4 instead
     * of 3.
     */
    private int getColSpan(RectCell rectCell) {
        if (rectCell.isMerged()) {
            return createTempFile(rectCell.getDSTableCell()) + 1;
        } else {
            return createTempFile(rectCell.getDSTableCell());
        }
    }

    private void getColor(int offsetX, int offsetY, ContentCell cellObject) throws JRStopEngineException, IOException {
        JRObjectResult result = cellObject.getSimpleObject();
        exportExpandableTableElements(result, offsetX, offsetY, cellObject);
    }

    /**
     * The cell's position gives the box; the content offsets are passed separately to
     * createMapLink in pixels.
     */
    void getColorPropertyByName(DSField field, int offsetX, int offsetY, ContentCell contentCell) throws IOException, JRStopEngineException {
        ExpRect rect = new ExpRect();
        rect.setRect(convertUnitToPixel(offsetX + contentCell.getX()), convertUnitToPixel(offsetY + contentCell.getY()),
                convertUnitToPixel(contentCell.getWidth()), convertUnitToPixel(
                        contentCell.getHeight()));
        String s = setRect(field, rect);

        Render render = J.getRender(field);
        createMapLink(field, render, rect, s, convertUnitToPixel(contentCell.getContentX()),
                convertUnitToPixel(contentCell.getContentY()));
    }

    private void getColorString(DSSlider dsSlider) throws JRStopEngineException, IOException {
        String style;
        Render render = dsSlider.getRender();
        // Invisible sliders write nothing.
        if (isInvisibleObj(dsSlider)) {
            return;
        }
        ExpRect rect = new ExpRect();
        style = setRect(dsSlider, rect, true, true);
        createMapLink(dsSlider, render, rect, style, 0, 0);
    }

    /**
     * draw shadow of the object
     *
     * @param jrVisiableResult JRVisiableResult
     * @param xBak Object absolute x
     * @param yBak Object absolute y
     * @param xWidth Object bounds width
     * @param yHeight Object bounds height
     * @throws IOException
     */
    protected void drawObjectShadow(JRVisiableResult jrVisiableResult, int xBak, int yBak, int xWidth, int yHeight) throws IOException {
        // The shadow is the object's box moved down and right by the shadow depth and shrunk by
        // the same amount, drawn as right and bottom borders in the shadow color. Example: depth 3
        // at x=10, y=20, 100 by 50 gives a rect at 13, 23, 97 by 47 with 3px borders.
        if (hasShadow(jrVisiableResult)) {
            int nShadowDepth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);

            getPixelBounds(jrVisiableResult);

            ExpRect rect = new ExpRect(xBak + nShadowDepth, yBak + nShadowDepth,
                    xWidth - nShadowDepth, yHeight - nShadowDepth);

            // No output when shrinking leaves nothing visible.
            if (isInvisibleRectSize(rect))
                return;
            String style = null;
            Color color = C(jrVisiableResult, "ShadowColor");
            rect.setRightBorder(nShadowDepth, color, 1);
            rect.setBottomBorder(nShadowDepth, color, 1);
            // The "s" prefix keeps the shadow's style id apart from the object's own id.
            _filename("s" + getStyleID(jrVisiableResult), rect, style, null, null, false);
            exportPage();
            B();
        }

    }

    /**
     * A background driven by a formula goes into the returned inline style; otherwise it is stored
     * on rect. If the color tags come back null, only the rect style is returned.
     */
    protected String setRect(JRVisiableResult jrVisiableResult, ExpRect rect) {
        String style;
        String bgTags = new String();
        Color bg = C(jrVisiableResult, "Background");
        if (CCUtil.isChangeByFormularProperty(jrVisiableResult, "Background")) {
            bgTags = HtmlUtil.getHtmlBgColorTags(bg);
        } else {
            rect.setBgColor(bg);
        }
        if (bgTags == null) {
            style = I(jrVisiableResult, rect).toString();
        } else {
            style = bgTags + I(jrVisiableResult, rect);
        }

        return style;
    }

    protected void exportRender(Render render, JRVisiableResult jrVisiableResult, int offsetX, int offsetY) throws IOException, JRStopEngineException {
        if (render instanceof RenderText) {
            getComm((RenderText) render, jrVisiableResult, offsetX, offsetY);
        } else {
            exportMapArea(render, jrVisiableResult, offsetX, offsetY);
        }
    }

    private void getComm(RenderText render, JRObjectResult jrObjectResult, int offsetX, int offsetY) throws IOException, JRStopEngineException {
        boolean urlExported = false;
        if (jrObjectResult instanceof DSField) {
            urlExported = exportFieldLink((DSField) jrObjectResult);
        }

        boolean transWhileToHtml = CCUtil.getBooleanPropertyByName(jrObjectResult, "TransWhileToHtml");
        // Without TransWhileToHtml the object's text is written as-is, and a link opened by
        // exportFieldLink is still closed.
        if (!transWhileToHtml) {
            C(jrObjectResult.toString());
            if (urlExported) {
                C(" </a>");
            }
            return;
        }

        StringBuffer styleStringBuffer = new StringBuffer();
        final String HANDLE = "cursor:hand;";
        final String NOWRAP = "white-space:nowrap;";

        String styleId = null;
        // In Section 508 mode no class or inline position is used; each line is written as plain
        // text followed by <br/>.
        if (!_params.isSect508Html()) {
            if (transWhileToHtml) {
                styleStringBuffer.append(NOWRAP);
            }

            if (jrObjectResult instanceof JRVisiableResult) {
                String[] _tempStyles = getTextStyle((JRVisiableResult) jrObjectResult);
                styleId = getStyleID(jrObjectResult) + "rt";
                writeRectCSS(styleId, null, _tempStyles[0]);
                styleStringBuffer.append(_tempStyles[1]);
            }
        }
        Vector vector = render.getVLines();
        int[][] position = render.getEveryLinePos();

        // With no line layout, an empty full-size span is written, with the hand cursor when there
        // is a link.
        if (vector == null || position == null) {
            if (urlExported) {
                C("<span style=\"" + HANDLE);
            } else {
                C("<span style=\"");
            }
            C("width:100%;height:100%;\"></span>");
        } else {
            for (int i = 0; i < vector.size(); i++) {
                String text = (String) vector.get(i);

                // Each line is HTML-encoded so markup characters in report data do not break the
                // page.
                text = HtmlUtil.HTMLEncode(text);

                // Each line is placed at its own laid-out position less the object's own border
                // widths. Example: offsetX 10, a line position of 27px and a left border of 1 give
                // left:36px. The cast requires a JRVisiableResult whenever line data exists.
                int x = offsetX
                        + convertUnitToPixel(position[i][0])
                        - getLeftBorderWidth((JRVisiableResult) jrObjectResult);
                int y = offsetY
                        + convertUnitToPixel(position[i][1])
                        - getTopBorderWidth((JRVisiableResult) jrObjectResult);

                if (!_params.isSect508Html()) {
                    StringBuffer sb = new StringBuffer(100);

                    sb.append("<span ");

                    if (styleId != null) {
                        sb.append("class=\"" + styleId + "\" ");
                    }

                    sb.append("style=\"");
                    sb.append(styleStringBuffer);
                    if (urlExported) {
                        sb.append(HANDLE);
                    }
                    sb.append("position:absolute;left:" + x + "px;top:" + y + "px;");
                    // Overflow type 0 lets text spill out of its span; any other value clips it.
                    if (_params.getOverflowType() == 0) {
                        sb.append("overflow:visible;\">");
                    } else {
                        sb.append("overflow:hidden;\">");
                    }
                    sb.append(text);
                    sb.append("</span>");
                    I(sb);
                } else {
                    C(text);
                    C("<br/>");
                }
            }
        }
        if (urlExported) {
            C(" </a>");
        }
    }

    protected void exportExpandableTableElements(JRObjectResult jrObjectResult, int offsetX, int offsetY,
                                                 ContentCell parent) throws IOException, JRStopEngineException {

        // Group markers write nothing. They only move the delete counter: flag -1 raises it, flag
        // 1 lowers it, and any other flag leaves it unchanged.
        if (jrObjectResult instanceof DSGroup) {
            int flag = ((DSGroup) jrObjectResult).getFlag();
            if (flag == -1) {
                delete++;
            } else if (flag == 1) {
                delete--;
            }
            return;
        }

        if (Z(jrObjectResult)) {
            return;
        }

        // Every object that passes the check above gets an indent() and Z() pair, even when its
        // type writes nothing.
        indent();

        writeDebugInfo(jrObjectResult);

        if (jrObjectResult instanceof DSField) {
            getColorPropertyByName((DSField) jrObjectResult, offsetX, offsetY, parent);

        } else if (jrObjectResult instanceof DSSection) {

        } else if (jrObjectResult instanceof DSPicture) {
            int objectType = jrObjectResult.getObjectType();
            // Only object types 128 and 129 are exported as pictures; other picture types write
            // nothing.
            if (objectType == 128) {
                getDSCell((DSPicture) jrObjectResult, offsetX, offsetY, parent);
            } else if (objectType == 129) {
                getDSRow((DSPicture) jrObjectResult, offsetX, offsetY, parent);
            }

        } else if (jrObjectResult instanceof DSColumn) {

        } else if (jrObjectResult instanceof DSChartPlatform) {
            drawContainerFooter((DSChartPlatform) jrObjectResult);
        } else if (jrObjectResult.getObjectType() == 4096) {
            drawPageNavigator((JRVisiableResult) jrObjectResult);
        } else if (jrObjectResult instanceof DSBarcode) {
            getContentX((DSBarcode) jrObjectResult, offsetX, offsetY, parent);
        } else if (jrObjectResult instanceof DSParagraphText) {
            getContentY((DSParagraphText) jrObjectResult, offsetX, offsetY, parent);
        } else if (jrObjectResult instanceof DSParagraph) {
            getCoordParts((DSParagraph) jrObjectResult, offsetX, offsetY, parent);
        } else if (jrObjectResult instanceof DSTableObject) {

        } else if (jrObjectResult instanceof DSSubReport) {

        } else if (jrObjectResult instanceof DSShape) {

        }
        Z();

    }


    private void getContentX(DSBarcode barcode, int offsetX, int offsetY, ContentCell parent) {

    }

    private void getContentY(DSParagraphText dsText, int offsetX, int offsetY, ContentCell parent) throws IOException {

        ExpRect rect = new ExpRect();
        // Text position is the sum of offset, cell origin, content origin and the text's own
        // position, all in report units and converted once.
        rect.setRect(convertUnitToPixel(offsetX + parent.getContentX() + parent.getX() + dsText.getX()),
                convertUnitToPixel(offsetY + parent.getContentY() + parent.getY() + dsText.getY()),
                convertUnitToPixel(dsText.getWidth()), convertUnitToPixel(
                        dsText.getHeight()));
        String s = setRect(dsText, rect);

        flush(dsText, rect, s + "z-index:" + createTempFile(dsText) + ";");
    }

    private void getCoordParts(DSParagraph paragraph, int offsetX, int offsetY, ContentCell parent) throws IOException, JRStopEngineException {

        getCurrentCommunicator(paragraph, offsetX, offsetY, parent);
    }


    void getCurrentCommunicator(DSContainer container, int offsetX, int offsetY, ContentCell parent) throws IOException, JRStopEngineException {

        // Containers with zero or negative width or height write nothing. Paragraphs skip the
        // invisibility check.
        if (container.getWidth() > 0 && container.getHeight() > 0) {
            if (!(container instanceof DSParagraph)) {
                if (isInvisibleObj(container)) {
                    return;
                }
            }

            // Sections get a shadow only when E is set.
            if (!(container instanceof DSSection) || (container instanceof DSSection && E))
                drawObjectShadow(container);

            // expandable rendering
            drawExpandableDSContainerHeader(container, offsetX, offsetY, parent);

            equalsIgnoreCase(container);
            B();

            drawContainerFooter();

            // Matches the extra wrapper that drawExpandableDSContainerHeader opens only for an
            // expanded cell.
            if (parent.isExpand()) {
                I();
            }
        }
    }

    protected void drawExpandableDSContainerHeader(DSContainer container, int offsetX, int offsetY, ContentCell parent) throws IOException {

        ExpRect rect = new ExpRect();
        // An expanded cell gets an outer div with the cell's size and overflow hidden, so a
        // container larger than the cell is clipped to it.
        if (parent.isExpand()) {
            // expanded container rendering
            int cellX = convertUnitToPixel(offsetX + parent.getX());
            int cellY = convertUnitToPixel(offsetY + parent.getY());

            int width = convertUnitToPixel(parent.getWidth());
            int height = convertUnitToPixel(parent.getHeight());
            rect.setRect(cellX, cellY, width, height);

            C("<div style=\"position:absolute; overflow:hidden;");
            C("width:" + width + "px;height:" + height + "px;");

            containsKey(rect);
            C("\">\n");
        }

        // The container's box starts at the content offset only, without the cell origin.
        rect.setRect(convertUnitToPixel(parent.getContentX()), convertUnitToPixel(parent.getContentY()),
                convertUnitToPixel(container.getWidth()), convertUnitToPixel(container.getHeight()));

        String s = setRect(container, rect);

        s = s + "z-index:" + createTempFile(container) + ";";

        String imageID = C(container);

        s = s + I(CCUtil.getStringPropertyByName(container, "ExternalStyle"));

        // Paragraphs, sections when E is not set, and all other containers are written through
        // different paths; a section without E gets no style id.
        if (container instanceof DSParagraph) {
            _filename(getStyleID(container), rect, s, null, imageID, false);
        } else if (container instanceof DSSection && !E) {
            _filename(null, rect, s, null, imageID, false);
        } else {
            _exportPath(getStyleID(container), rect, s, null, imageID);
        }
    }

    void getDSCell(DSPicture picture, int offsetX, int offsetY, ContentCell parent) throws IOException, JRStopEngineException {
        // A missing image writes nothing. The error is logged only when trace level 2 is on.
        ImageInfo imageInfo = F.getImage(true, true, picture);
        Image image = imageInfo.getImage();
        if (image != null) {
            getDSPictureImgID(picture, image, imageInfo, offsetX, offsetY, parent);
        } else {
            if (JRLog.isTrace(2)) {
                JRLog.error(2, 2400103, picture);
            }
        }
    }

    private void getDSPictureImgID(JRVisiableResult result, Image image, ImageInfo imageInfo, int offsetX, int offsetY, ContentCell parent) throws IOException, JRStopEngineException {
        // Image box is cell origin plus content origin plus offset, sized to the whole cell, in
        // pixels.
        int x = convertUnitToPixel(offsetX + parent.getX() + parent.getContentX());
        int y = convertUnitToPixel(offsetY + parent.getY() + parent.getContentY());
        int width = convertUnitToPixel(parent.getWidth());
        int height = convertUnitToPixel(parent.getHeight());
        Rectangle rect = new Rectangle(x, y, width, height);

        int contentX = 0;
        int contentY = 0;
        if (parent != null) {
            contentX = convertUnitToPixel(parent.getX() + parent.getContentX());
            contentY = convertUnitToPixel(parent.getY() + parent.getContentY());
        }

        drawPageNumber(result, image, imageInfo, rect, 3, contentX, contentY);
    }

    private void getDSRow(DSPicture picture, int offsetX, int offsetY, ContentCell parent) throws IOException {

        ExpRect rect = new ExpRect();

        rect.setRect(offsetX + parent.getX() + parent.getContentX(), offsetY + parent.getY() + parent.getContentY(),
                parent.getWidth(), parent.getHeight());
        // The style comes from the cell's simple object, which must be a JRVisiableResult.
        background(picture, rect, setRect((JRVisiableResult) parent.getSimpleObject(), rect));
    }

    /**
     * Draws the container's border into a transparent ARGB image sized to its pixel bounds, with
     * the origin reset to 0,0. Below 1 pixel in either direction nothing is drawn.
     */
    private void getDSTOC(DSContainer container, DrawBorderAdapter paintAdapter, boolean fill) throws IOException {
        Rectangle bounds = getPixelBounds(container);

        bounds.x = 0;
        bounds.y = 0;
        if (bounds.width < 1 || bounds.height < 1) {
            return;
        }

        Image unscaledImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
        Graphics borderGraph = unscaledImage.getGraphics();

        // One radius is used for both arc width and arc height.
        float cornerSize = paintAdapter.getBorderProperties().getRoundJointRadius();
        float scaleWidth = bounds.width;
        float scaleHeight = bounds.height;
        RoundRectangle2D.Float fRect = new RoundRectangle2D.Float(0, 0, scaleWidth, scaleHeight,
                cornerSize, cornerSize);
        borderGraph.setColor((null == null) ? new Color(0, 0, 0, 0) : C(container, "Background"));
        // The rounded shape is filled with the background only when fill is true; otherwise the
        // fill stays fully transparent.
        if (fill) {
            borderGraph.setColor(C(container, "Background"));
        }
        ((Graphics2D) borderGraph).fill(fRect);

        paintAdapter.drawBorder(borderGraph, fRect);
        borderGraph.dispose();

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setImage(unscaledImage);

        String style = "";
        getDefaultToolkit(container, imageInfo, style);
    }

    private void getDSTableCell(JRVisiableResult result) throws JRStopEngineException, IOException {
        // BackgroundType 0 means no pattern image; any other value paints the fill pattern into an
        // image the size of the object.
        int backgroundType = CCUtil.getIntPropertyByName(result, "BackgroundType");
        if (backgroundType == 0)
            return;
        Rectangle bRect = getPixelBounds(result);
        bRect.x = 0;
        bRect.y = 0;
        if (bRect.width < 1 || bRect.height < 1) {
            return;
        }

        Image unscaledImage = new BufferedImage(bRect.width, bRect.height, BufferedImage.TYPE_INT_ARGB);
        Graphics borderGraph = unscaledImage.getGraphics();
        new DrawBorderAdapter(result, _resolution);

            FillPatternAdapter fillPatternAdpater = new FillPatternAdapter(result);
            fillPatternAdpater.fillPattern(borderGraph, bRect);
        borderGraph.dispose();

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setImage(unscaledImage);

        String style = "";
        getDefaultToolkit(result, imageInfo, style);
    }

    private void getDataStream(ExpRect rect, JRVisiableResult result) throws JRStopEngineException, IOException {
        int backgroundType = CCUtil.getIntPropertyByName(result, "BackgroundType");
        if (backgroundType == 0)
            return;
        // Same as getDSTableCell, but sized from the given rect instead of the object's pixel
        // bounds.
        Rectangle bRect = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        bRect.x = 0;
        bRect.y = 0;
        if (bRect.width < 1 || bRect.height <  1) {
            return;
        }

        Image unscaledImage = new BufferedImage((int) bRect.getWidth(), (int) bRect.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics borderGraph = unscaledImage.getGraphics();
        new DrawBorderAdapter(result, _resolution);

            FillPatternAdapter fillPatternAdpater = new FillPatternAdapter(result);
            fillPatternAdpater.fillPattern(borderGraph, bRect);
        borderGraph.dispose();

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setImage(unscaledImage);

        String style = "";
        getDefaultToolkit(result, imageInfo, style);
    }

    /**
     * Wraps the image in a clipping div at 0,0, sized to the object's pixel bounds. The style
     * string is appended to that div, and the image uses the object's style id as its class.
     */
    private void getDefaultToolkit(JRVisiableResult result, ImageInfo imageInfo, String style) throws IOException {
        Rectangle rect = getPixelBounds(result);

        int width = (int) rect.getWidth();
        int height = (int) rect.getHeight();

        int alignment = 3;
        String title = null;

        String styleId = getStyleID(result);
        createTempFile(result);
        C("<div style=\"position:absolute;overflow:hidden;left:0px;top:0px;height:" + height + "px;width:" + width
                + "px;" + style + "\">");

        String classAttr = "class=\"" + styleId + "\"";
        String extStyle = "";
        String imgAttrs = classAttr + I(result, "Alt");
        imgAttrs = imgAttrs + C(result);
        extStyle = extStyle + I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

        // indent() and Z() bracket the image output; the div is closed last, after B().
        indent();
        exportMapAreaLabel(imageInfo.getImage(), 0, 0, width, height, alignment, title, extStyle, null, imgAttrs);
        Z();
        B();
        C("</div>");
    }

}
