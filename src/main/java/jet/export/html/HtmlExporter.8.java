package jet.export.html;

import com.jinfonet.util.JRLog;
import guitools.toolkit.Unit;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSArea;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.ImageTool;
import jet.ie.io.PJFDataOutput;
import jet.util.FontSets;
import jet.util.ImageLoader;
import jet.util.MessageDigestMaker;

/**
 * Defines methods of an HTML exporter.
 */
public class HtmlExporter extends AbstractExporter {

    int I = HtmlConstant.NavigatorBarHeight;
    protected List _rstFileList = new ArrayList();
    // store the id -> style mapping, so that we do not generate same content in style attribute twice
    protected Map _idToStyleTable = new HashMap();
    // store the key of image -> filename of image mapping, so that we can find the same png for the image with same content
    protected Map _imgPool = new HashMap();
    protected HtmlParameter _params;
    protected int _resolution = -1;
    protected List _drillDownPagesOfCurrentPage = new ArrayList();
    protected int _currentProcessPageCount = 0;
    // this field represents the number of page that is exporting
    protected int _pageNum = 0;
    protected MessageDigestMaker imgKeyMaker = new MessageDigestMaker();
    private int C = 0;
    protected CommEnumeration _ce;
    // image -> image key cache
    HashMap DEFAULT_SHADOW_WIDTH = new HashMap();

    File B;
    // the engine to help to export an image
    ImageEngine F;

    private PJFDataOutput canBeDrillDown;

    private int convertUnitToPixel = 0;

    Map createUserLink = new HashMap();

    private JRVisiableResult drawNextButton;

    // store the mapping: key = (fullGroupValue)
    Map elementAt = new HashMap();
    private Render equals;

    /**
     * Holds the drill down page, its url, the source page number and the anchor name.
     */
    class DrillDownPage {

        /**
         * From the constructor and its uses: Z is the detail url, C is the source page number and
         * B is the anchor name.
         */
        DSPage I;
        String Z;
        int C;
        String B;

        DrillDownPage(DSPage dspage, String s, int i, String s1) {
            I = dspage;
            Z = s;
            C = i;
            B = s1;
        }
    }

    public static final int SCALINGMODE_FITHEIGHT = 3;
    public static final int SCALINGMODE_CUSTOMSIZE = 4;
    public static final int SCALINGMODE_ORIGINALSIZE = 5;

    /**
     * A user link takes precedence over a drill-down link. At most one <a> tag is opened, and true
     * means the caller must close it.
     */
    protected boolean exportFieldLink(DSField field) throws JRStopEngineException, IOException {
        if (createUserLink(field)) {
            return true;
        }

        if (exportDrillPages(field)) {
            return true;
        }

        return false;
    }

    private boolean exportDrillPages(DSField field) throws JRStopEngineException, IOException {
        String fullGroupValue;
        String anchorName;
        DSSection section = field.getSection();
        if (_params.isIncludeDrillDownFile()) {
            if (CCUtil.getBooleanPropertyByName(field, "GotoDetail")) {
                if (section != null) {
                    DSPage drillDownPage = null;
                    // Drill links are made only for sections of these two object types. Any other
                    // section gets no link.
                    if (section.getObjectType() == 515 || section.getObjectType() == 518) {
                        // when field has 'Goto Detail' hyperlink propery defined.
                        // add this hyperlink content
                        if (canBeDrillDown(field)) {
                            // A page number of -1 means no link is produced, and the caller falls
                            // through to render the field without one.
                            if (_pageNum == -1) {
                                return false;
                            }

                            // The cache key joins the data stream sub index, page number, record
                            // index and template index. For example, sub index 0 on page 3 with
                            // record 7 and template 2 gives "0_3_7_2". The group value is computed
                            // only once per section occurrence on a page.
                            String key = section.getDataStream().getSubIndex() + "_" + _pageNum + "_" + section.getRecordIndex() + "_" + section.getTemplateIndex();
                            if (elementAt.get(key) == null) {
                                fullGroupValue = getFullGroupValue(section, getBounds(0));
                                elementAt.put(key, fullGroupValue);
                            } else {
                                fullGroupValue = elementAt.get(key).toString();
                            }
                            anchorName = HtmlUtil.escapeFileName(fullGroupValue);

                            drillDownPage = _commu.getDrillDownPage(section.getDataStream().getSubIndex(), _currentProcessPageCount, section.getRecordIndex(), section.getTemplateIndex(), ((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue(), section);
                            DrillDownPage page = new DrillDownPage(drillDownPage, getBorderWidth(anchorName), _pageNum, anchorName);

                            // add the anchor to export the group values
                            C("<a name=\"" + page.B + "\">&nbsp</a>");

                            // set the target reference
                            C("<a href=\"" + getDrillDetailUrl(page) + "\" ");

                            // The accessibility attributes must be written while the tag is still
                            // open, after href and before target and the closing '>'. Output is
                            // written in sequence, so reordering these calls breaks the markup.
                            exportElement(field);

                            // if only the HTML body is exported, the hyperlink target is "_blank"
                            if (_params.isOnlyExportHtmlBody()) {
                                C(" target=\"_blank\"");
                            }
                            C(">");
                            this._drillDownPagesOfCurrentPage.add(page);

                            // The <a> tag is left open on purpose. The caller writes the link
                            // content and must close it with </a>, as exportMapArea does.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the url of the drill detail page, prefixed with the URI
     * parameter when one is set.
     */
    protected String getDrillDetailUrl(DrillDownPage page) {
        String uri = _params.getURI();
        if (uri == null || uri.length() == 0) {
            return page.Z;
        }

        return uri + page.Z;
    }

    /**
     * If the current field has a link and it is not a drill links but a
     *  user defined link or a link of sub-report/related-report/related-stastics/
     * related-chart, then return the value it linked
     */
    protected boolean createUserLink(JRVisiableResult result) throws JRStopEngineException, IOException {
        // Hyperlinks are enabled when the property is absent. They are turned off only when the
        // property is present and set to false.
        boolean enabled = true;
        if (result.getPropertyByName("EnableHyperlinkOnHTML") != null) {
            enabled = (Boolean) result.getPropertyByName("EnableHyperlinkOnHTML").getObject();
        }
        // create a labled link for sub-report/related-report/related-statstics report
        boolean linked = false;
        if (enabled) {
            int i = -1;
            // Get subreport number
            int borderProperties;
            if (_ce != null) {
                borderProperties = getBorderProperties(_ce.getCurrentCommunicator(), result);
            } else {
                borderProperties = -1;
            }
            // Inside a single file, the sub-report is reached through an in-page anchor. With
            // multiple files, the href points to another file instead.
            if (borderProperties != -1) {// The current field contains a sub-report
                if (!_params.IsExportToMultiFiles()) {
                    C("<a href=\"#" + getAnchorNameOfPage(borderProperties) + "\"");
                } else {
                    C("<a href=\"" + getAppletProperties(borderProperties) + "\"");
                }
                linked = true;
            } else if (result.getLinkComm() == -1) {
                //check linkcondition
                String s = _ce == null ? null : _ce.getCurrentCommunicator().getLinkedInfo(result.getLinkCondition());
                //make a link if there are sub-report, related-report, related-statstics and link info exists
                if (s != null) {
                    try {
                        s = HtmlUtil.I(s);
                    } catch (UnsupportedEncodingException e) {
                        if (listeners != null) {
                            for (int i1 = 0; i1 < listeners.length; i1++) {
                                listeners[i1].noteError(Thread.currentThread(), e, 1, "");
                            }
                        }
                    }
                    // Quotes are replaced so they cannot end the href attribute early.
                    // LinkURLTargetFrame must be a valid index into LINKTAGET.
                    C("<a href=\"" + s.replace("\"", "&quot;") + "\" target=\"" + HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(result, "LinkURLTargetFrame")] + "\"");
                    linked = true;
                }
            }
            // Attributes and the closing '>' are written only when a tag was opened. The return
            // value tells the caller whether a matching </a> is owed.
            if (linked) {
                exportElement(result);
                C(">");
            }
        }
        return linked;
    }

    private void exportElement(JRVisiableResult result) throws IOException {
        C(exportExpandableTableElements(result));
    }

    /**
     * Returns the accessibility attributes of the element.
     */
    private String exportExpandableTableElements(JRVisiableResult result) {
        StringBuffer buffer = new StringBuffer(100);
        buffer.append(I(result, "HrefLang"));
        // Fields, areas and pictures read the External* properties. Other results read the plain
        // Title, Accesskey and TabIndex properties. HrefLang is written for every result.
        if (result instanceof DSField || result instanceof DSArea || result instanceof DSPicture) {
            buffer.append(I(result, "ExternalTitle"));
            buffer.append(I(result, "ExternalAccessKey"));
            buffer.append(I(result, "ExternalTabIndex"));
        } else {
            buffer.append(I(result, "Title"));
            buffer.append(I(result, "Accesskey"));
            buffer.append(I(result, "TabIndex"));
        }
        return buffer.toString();
    }

    public Dimension getScalingSize(int maxWidth, int maxHeight, int originalWidth, int originalHeight, int scalingMode, float maxScalingRatio) {
        // A zero maximum returns the maxima unchanged, before any ratio is divided by it.
        if (maxWidth == 0 || maxHeight == 0) {
            return new Dimension(maxWidth, maxHeight);
        }
        if (scalingMode == SCALINGMODE_ORIGINALSIZE) {
            return new Dimension(originalWidth, originalHeight);
        }
        if (scalingMode == SCALINGMODE_CUSTOMSIZE) {
            return new Dimension(maxWidth, maxHeight);
        }

        int width = 1;
        int height = 1;
        float originalRatio = (float) originalWidth / originalHeight;
        // keep aspect ratio: fit the width or the height, whichever limits
        if (scalingMode == 1) {
            if (originalRatio >= (float) maxWidth / maxHeight) {
                scalingMode = 2;
            } else {
                scalingMode = SCALINGMODE_FITHEIGHT;
            }
        }
        switch (scalingMode) {
            case 0:
                width = originalWidth;
                height = originalHeight;
                break;
            case 2:
                // For example, a 200x100 original in a 100x100 box gives a factor of 0.5 and a
                // size of 100x50. With maxScalingRatio 0.25, the factor is capped and the result
                // is 50x25. A ratio of 0 or less means no cap.
                float i = (float) maxWidth / originalWidth;
                if (maxScalingRatio <= 0) {
                    i = i;
                } else if (i > maxScalingRatio) {
                    i = maxScalingRatio;
                    maxWidth = (int) (originalWidth * i);
                }
                height = (int) (originalWidth / originalRatio * i);
                width = maxWidth;
                break;
            case SCALINGMODE_FITHEIGHT:
                // Mirrors fit-width. The factor is limited by height and optionally capped by
                // maxScalingRatio, and the width follows the aspect ratio.
                float j = (float) maxHeight / originalHeight;
                if (maxScalingRatio <= 0) {
                    j = j;
                } else if (j > maxScalingRatio) {
                    j = maxScalingRatio;
                    maxHeight = (int) (originalHeight * j);
                }
                width = (int) (originalHeight * originalRatio * j);
                height = maxHeight;
                break;
            default:
                width = originalWidth;
                height = originalHeight;
                break;
        }

        return new Dimension(width, height);
    }

    public Dimension getScaledSize(Dimension size, int scalingMode, float maxScalingRatio,
            int maxWidth, int maxHeight, float resolutionRatio) {
        // we need to calculate the size of the image
        if (resolutionRatio != 1.0f && resolutionRatio > 0) {
            size.width *= resolutionRatio;
            size.height *= resolutionRatio;
        }

        // The pixel density is 96 scaled by the resolution ratio, so a ratio of 2 converts at 192.
        int i = (int) (resolutionRatio * 96);
        int originalWidth = Unit.convertPixelToUnit(size.width, i);
        int originalHeight = Unit.convertPixelToUnit(size.height, i);
        Dimension scaleSize = getScalingSize(maxWidth, maxHeight, originalWidth, originalHeight, scalingMode, maxScalingRatio);
        return scaleSize;
    }

    /**
     * Checks whether the image of the current result fits into its bounds
     * without rotation.
     */
    private boolean exportFieldLink() {
        double rotation = 0;
        Dimension imageSize = new Dimension();
        Dimension maxSize = new Dimension();
        if (drawNextButton instanceof DSPicture) {
            Image image = CCUtil.getImagePropertyByName((DSPicture) drawNextButton,
                    "PictureName");
            if (image == null) {
                return true;
            }

            rotation = CCUtil.getIntPropertyByName((DSPicture) drawNextButton, "Rotation");
            int scalingMode = CCUtil.getIntPropertyByName(drawNextButton, "ScalingMode");
            float maxScalingRatio = CCUtil.getFloatPropertyByName(drawNextButton, "MaxScalingRatio");
            int width = drawNextButton.getWidth();
            int height = drawNextButton.getHeight();
            float resolutionRatio = ImageTool.getResolutionRatio(_resolution);
            imageSize = getScaledSize(new Dimension(image.getWidth(null), image.getHeight(null)),
                    scalingMode, maxScalingRatio, width, height, resolutionRatio);
            int imageWidth;
            int imageHeight;
            // Without rotation, the bounds are clamped to the field size. A scaled image larger
            // than the field then exceeds maxSize and fails the check.
            if (rotation == 0) {
                imageWidth = imageSize.width > width ? width : imageSize.width;
                imageHeight = imageSize.height > height ? height : imageSize.height;
            } else {
                imageWidth = width;
                imageHeight = height;
            }
            maxSize = new Dimension(imageWidth, imageHeight);
        } else if (drawNextButton instanceof DSField) {
            Render rend = equals;
            Image image = rend.getImage();
            if (image == null) {
                return true;
            }

            maxSize = new Dimension(rend.getWidth(), rend.getHeight());
            // Render types other than these three keep a 0x0 image size and no rotation, so they
            // always count as fitting.
            if (rend instanceof RenderImage) {
                imageSize = ((RenderImage) rend).getdrawSize();
                rotation = ((RenderImage) rend).getRotation();
            } else if (rend instanceof RenderImageButton) {
                imageSize = ((RenderImageButton) rend).getdrawSize();
            } else if (rend instanceof RenderRank) {
                imageSize = new Dimension(Unit.convertPixelToUnit(image.getWidth(null)),
                        Unit.convertPixelToUnit(image.getHeight(null)));
                rotation = ((RenderRank) rend).getRotation();
            }

        }
        // A rotated image never counts as fitting, whatever its size.
        if (imageSize.width > maxSize.width || imageSize.height > maxSize.height
                || rotation != 0) {
            return false;
        }

        return true;
    }

    public int getImageType(JRVisiableResult result, boolean isExportFieldLink) {
        // This has a side effect: it sets drawNextButton and, for fields, equals. The no-argument
        // exportFieldLink depends on both.
        drawNextButton = result;
        drawNextButton.getTemplate();
        if (!(result instanceof DSPicture) && !(result instanceof DSMap) && !(result instanceof DSField)) {
            return -1;
        }
        Image image = null;
        if (drawNextButton instanceof DSPicture) {
            image = CCUtil.getImagePropertyByName((DSPicture) drawNextButton,
                    "PictureName");
        } else if (drawNextButton instanceof DSField) {
            equals = ((DSField) drawNextButton).getRender(null);
            image = equals.getImage();
        }

        int type = -1;
        if (isExportFieldLink && !exportFieldLink()) {
            // When the link check is requested and the image does not fit or is rotated, type 3
            // replaces the image's own type.
            type = 3;
        } else if (drawNextButton instanceof DSPicture) {
            type = ImageLoader.getImageType(image);
        } else if (result instanceof DSMap) {
            type = getOriginalImageType(drawNextButton);
        } else if (drawNextButton instanceof DSField) {
            type = getOriginalImageType(equals);
        }
        return type;
    }

    public int getOriginalImageType(Object rendObj) {
        int type = -1;
        if (rendObj instanceof RenderImage) {
            type = ((RenderImage) rendObj).getImageType();
        } else if (rendObj instanceof RenderImageButton) {
            type = ((RenderImageButton) rendObj).getImageType();
        } else if (rendObj instanceof RenderRank) {
            type = ((RenderRank) rendObj).getImageType();
        } else if (rendObj instanceof DSPicture) {
            type = ImageLoader.getImageType(
                    CCUtil.getImagePropertyByName((DSPicture) rendObj,
                    "PictureName"));
        } else if (rendObj instanceof DSMap) {
            type = ((DSMap) rendObj).getImageType();
        }
        return type;
    }

    private void exportMapArea(Render rend, JRVisiableResult result, int xOffset, int yOffset) throws IOException, JRStopEngineException {
        // get image
        ImageInfo info = F.getImage(true, true, rend);
        Image image = info.getImage();
        // Returning here, before exportFieldLink runs, means no link tag is opened for an empty
        // image and no </a> is owed.
        if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
            return;
        }
        boolean isExportFieldLink = false;
        if (result instanceof DSField) {
            isExportFieldLink = exportFieldLink((DSField) result);
        }

        if (image == null) {
            return;
        }

        String id = "";
        String imgTitle, mapAttrs, longdesc;
        mapAttrs = C(result);

        // Rank renders take alt and title from the render itself. Both are escaped, and empty
        // values are skipped.
        if (rend instanceof RenderRank) {
            imgTitle = rend.getAlt();
            if (imgTitle != null && !imgTitle.equalsIgnoreCase("")) {
                mapAttrs += (" alt=\"" + escapeAttributeText(imgTitle) + "\"");
            }
            imgTitle = ((RenderRank) rend).getImageRankTitle();
            if (imgTitle != null && !imgTitle.equalsIgnoreCase("")) {
                mapAttrs += (" title=\"" + escapeAttributeText(imgTitle) + "\"");
            }
        } else {
            mapAttrs += I(result, "Alt");
        }

        // The long description is added only for Section 508 output.
        if (_params.isSect508Html()) {
            longdesc = I(result, "LongDesc");
            mapAttrs += longdesc;
        }

        String externalStyle = id + I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

        // if it's an image object, no matter if it's a single image or an image rank
        if (rend instanceof RenderImage || rend instanceof RenderImageButton || rend instanceof RenderRank) {
            int left = xOffset + convertUnitToPixel(rend.getX()) - getLeftBorderWidth(rend.getParent());
            int top = yOffset + convertUnitToPixel(rend.getY()) - getTopBorderWidth(rend.getParent());
            int width = convertUnitToPixel(rend.getWidth());
            int height = convertUnitToPixel(rend.getHeight());

            C("\n");
            C("<div style=\"position:absolute;overflow:hidden;top:"
                    + top + "px;left:"
                    + left + "px;width:"
                    + width + "px;height:"
                    + height + "px;z-index:2;\">");
            C("\n");
            exportMapAreaLabel(image, convertUnitToPixel(info.getX()), convertUnitToPixel(info.getY()),
                        convertUnitToPixel(info.getWidth()), convertUnitToPixel(info.getHeight()), info.getType(), null,
                    externalStyle, null, mapAttrs);
            C("\n</div>");
        } else {
            Rectangle bounds = rend.getBounds();
            // offset is reduced by the left top border
            exportMapAreaLabel(image,
                    xOffset + (int) bounds.getX() - getLeftBorderWidth(rend.getParent()),
                    yOffset + (int) bounds.getY() - getTopBorderWidth(rend.getParent()),
                    info.getWidth(), info.getHeight(), info.getType(), null, externalStyle, null,
                    mapAttrs);
        }
        // Closes the tag opened by exportFieldLink. The two must stay paired.
        if (isExportFieldLink) {
            C("</a>");
        }
    }

    /**
     * Escapes the five characters that are special in a quoted attribute. For example, a"b<c
     * becomes a&quot;b&lt;c. The text must not be null.
     */
    private static String escapeAttributeText(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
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

    private void exportMapAreaLabel(Image image, int x, int y, int w, int h, int type, String imgkey, String externalStyle, String internalStyle, String mapAttrs) throws IOException {
        if (image == null) {
            return;
        }
        String imgFileName, imgKey;
        try {
            if (imgkey == null) {
                // The key is the absolute value of the content digest, so images with identical
                // content share one file. Math.abs leaves Integer.MIN_VALUE negative, so a key may
                // start with '-'.
                imgKey = "" + Math.abs(imgKeyMaker.generate(image).intValue());
            } else {
                imgKey = imgkey;
            }
        } catch (Exception e) {
            if (JRLog.isTrace(2)) {
                JRLog.error(2, 2400105, image);
            }
            if (listeners != null) {
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].noteError(Thread.currentThread(), e, 1, "");
                }
            }
            return;
        }
        // Each key is written to a file only once. Later uses of the same image reuse the pooled
        // file name.
        if (!_imgPool.containsKey(imgKey)) {
            imgFileName = HtmlUtil.I(getFilenameHead(_currentProcessPageCount) + "_" + imgKey, image, type);
            if (imgFileName != null) {
                _rstFileList.add(imgFileName);
                _imgPool.put(imgKey, HtmlUtil.getFilename(imgFileName));
            }
        }
        C("<img border=\"0\" "
                + "style=\"position:absolute;top:"
                + y + "px;left:"
                + x + "px;");
        if (externalStyle != null) {
            C(externalStyle);
        }
        if (internalStyle != null && _params.isWriteCSSInline()) {
            C(internalStyle);
        }
        C("\" ");
        C("width=\"" + w + "px\" height=\"" + h + "px\" ");
        String imgkey1 = (String) _imgPool.get(imgKey);
        C(" src=\"");
        // HTML mail refers to the image through a cid: reference instead of a file path.
        if (_params.isForHtmlMail()) {
            C("cid:" + imgkey1 + ".mail@exporter.example\"");
        } else {
            String uri = _params.getURI();
            if (uri != null && uri.length() != 0) {
                C(uri);
            }
            C(imgkey1 + "\" ");
        }
        if (mapAttrs != null) {
            C(mapAttrs);
        }

        C(" />");
    }

    private String exportNewTableCell(Image image) {
        // Images are cached by the map's key lookup. A null image is never stored, so it returns
        // null.
        Object key = DEFAULT_SHADOW_WIDTH.get(image);
        if (key != null) {
            return "" + key.toString();
        }

        if (image == null) {
            return null;
        }
        int i = Math.abs(imgKeyMaker.generate(image).intValue());
        DEFAULT_SHADOW_WIDTH.put(image, new Integer(i));
        return "" + i;
    }

    private void exportNewTableWith_2008horizontal(String lineArgs, String externalStyle, String internalStyle, String external, ExpLine line) throws IOException {
        int startX = line.getStartX();
        int startY = line.getStartY();
        int endX = line.getEndX();
        int endY = line.getEndY();
        // Only vertical or horizontal lines are drawn. Diagonal lines are skipped, as are lines
        // with no style, zero width or style "none".
        if (startX != endX && startY != endY) {
            return;
        }
        ExpLineStyle style = line.getLineStyle();
        if (style == null || style.getLineWidth() <= 0 || style.getLineStyle().equalsIgnoreCase("none")) {
            return;
        }
        StringBuffer styleInnerSB = new StringBuffer();

        // if the id has not yet been in the style table, define the style, add it to the CSS table
        if (_idToStyleTable.containsKey(lineArgs) == false) {
            Z("\t." + lineArgs + "{");

            // write the conflicting style
            if (internalStyle != null) {
                Z(internalStyle);
            }

            // write default style
            if (startX == endX) {
                styleInnerSB.append(" border-left:");
            } else if (startY == endY) {
                styleInnerSB.append(" border-top:");
            }
            styleInnerSB.append(fillRect(style));
            getAnchorNameOfPage(styleInnerSB);
            Z("}\n");
            _idToStyleTable.put(lineArgs, styleInnerSB.toString());
        } else {
            styleInnerSB.append((String) _idToStyleTable.get(lineArgs));
        }

        // write default css information
        C("<div" + external + " class=\"" + lineArgs
                + "\" style=\"position:absolute;overflow:hidden;left:" + line.getStartX()
                + "px; top:" + line.getStartY() + "px;");

        if (externalStyle != null) {
            C(externalStyle);
        }
        if (_params.isWriteCSSInline()) {
            I(styleInnerSB);
        }

        // A line whose start equals its end counts as vertical here, with a height of 0.
        if (startX == endX) {
            C(" width:" + (style.getLineWidth()) + "px; height:" + (line.getEndY() - line.getStartY()) + "px;\">");
        } else if (startY == endY) {
            C(" width:" + (line.getEndX() - line.getStartX()) + "px; height:" + (style.getLineWidth()) + "px;\">");
        }
        this.I();
    }

    private void exportPage() throws IOException {
        I();
    }

    /**
     * Maps a template to its cached {default style, conflicting style} pair.
     */
    HashMap equalsIgnoreCase = new HashMap();

    // returned as new string array(default style, conflicting style)
    protected String[] getTextStyle(JRVisiableResult result) {
        StringBuffer default_style = new StringBuffer();
        StringBuffer conflict_style = new StringBuffer();
        int fontSize = 0;
        String fontFamily = null;

        DSTemplatible template = result.getTemplate();
        Object cacheObj = equalsIgnoreCase.get(template);
        if (cacheObj != null) {
            return (String[]) cacheObj;
        }

        boolean cacheAble = true;
        // whether one of the font properties is changed by a formula
        boolean changedByFormular = false;
        // 1. set text style
        // Font Name

        String fontFaceId = "FontFace";
        fontFamily = getStringPropertyByName(result, fontFaceId);
        if (!changedByFormular && CCUtil.isChangeByFormularProperty(result, fontFaceId)) {
            changedByFormular = true;
        }

        // Font Style and Bold 
        int fontStyle = 0;
        String boldId = "Bold";
        if (Z(result, boldId)) {
            fontStyle |= Font.BOLD;
        }
        if (!changedByFormular && CCUtil.isChangeByFormularProperty(result, boldId)) {
            changedByFormular = true;
        }
        String italicId = "Italic";
        if (Z(result, italicId)) {
            fontStyle |= Font.ITALIC;
        }
        if (!changedByFormular && CCUtil.isChangeByFormularProperty(result, italicId)) {
            changedByFormular = true;
        }

        // Font Size
        fontSize = B(result, "FontSize");
        String fontName = HtmlUtil.getFontName(fontFamily, fontStyle, fontSize);
        String ff = "font-family:" + fontName + ";";
        // Once the face, bold or italic is set by formula, the whole font-family goes to the
        // conflicting style, and caching is turned off.
        if (changedByFormular) {
            conflict_style.append(ff);
            cacheAble = false;
        } else {
            default_style.append(ff);
        }

        // Foreground Color
        String foregroundId = "Foreground";
        Color color = C(result, foregroundId);
        String colorProperty = HtmlUtil.getColorString(color);
        if (colorProperty != null) {
            if (fillPattern(result, default_style, conflict_style, "color:#" + colorProperty + ";", foregroundId)) {
                cacheAble = false;
            }
        }
        // background color
        if (fill(result, default_style, conflict_style)) {
            cacheAble = false;
        }
        exportRender(conflict_style, default_style, FontSets.getTrueFontStyleForUser(fontFamily, fontStyle), changedByFormular);
        // font size
        default_style.append("font-size:" + I(fontSize));
        String[] ret = new String[]{default_style.toString(), conflict_style.toString()};
        if (cacheAble) {
            equalsIgnoreCase.put(template, ret);
        }
        return ret;
    }

}
