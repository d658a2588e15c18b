package jet.export.html;

import com.jinfonet.util.JRLog;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.util.TempFile;

public class HtmlExporter extends AbstractExporter
{
  // Constant parameters
  int I = HtmlConstant.NavigatorBarHeight;
  protected final int ONE_PIXEL = 1;

  // Global variables
  protected StringBuffer _cssBuffer;
  protected List _rstFileList = new ArrayList();
  protected String _filename;             // Output file name

  protected String _exportFileNameHeader; //Export To Multiple Files filename header
  protected String _exportPath;

  protected Map _idToStyleTable = new HashMap();
  protected Map _styleTable = new HashMap();


  protected HtmlParameter _params;
  protected int _resolution = -1;
  protected String _encoding = "UTF-8";

  protected List _drillDownPagesOfCurrentPage = new ArrayList();

  protected int _currentProcessPageCount = 0; //_currentProcessPageCount is true page number

  protected int _pageNum = 0; // _pageNum is optional page number in dsb file

  private int C = 0;

  protected CommEnumeration _ce;

  HtmlDrillPageExporter CYAN = null;

  HashMap DEFAULT_SHADOW_WIDTH = new HashMap();

  private OutputStream HTMLEncode;

  File B;

  BufferedWriter D;
  ImageEngine F;
  ExportCache J;

  String LINKTAGET = JResource.getMessage("HTML_FIRST");
  String NavigatorBarHeight = JResource.getMessage("HTML_PREV");
  String RelativePosition = JResource.getMessage("HTML_NEXT");
  String WHITE = JResource.getMessage("HTML_LAST");
  String S = JResource.getMessage("HTML_BACK");
  String A = JResource.getMessage("HTML_SKIP");
  String abs = JResource.getMessage("HTML_REFRESH");
  String add = JResource.getMessage("HTML_PAGENUMBERMSG");

  private int arraycopy = 0;
  private String background = ".html";

  protected boolean needChartJar = false;
  private Hashtable checkFilePathExist = new Hashtable();
  private Hashtable checkResultFileList = new Hashtable();

  private int convertUnitToPixel = 0;
  private int createMapLink;

  protected int idIndex = 0;
  private int drawContainerFooter = 1;

  boolean drawExpandableDSContainerHeader = false;

  Map drawFirstButton = new HashMap();
  private boolean drawLastButton = false;

  int drawNavigatorButton = -1;
  private JRVisiableResult drawNextButton;

  HashMap drawPageNavigator = new HashMap();

  Map drawPageNumber = new HashMap();

  Map drawPriorButton = new HashMap();

  int error = 0;
  private int escapeFileName;

  class DrillDownPage
  {
    DSPage I;
    String Z;
    int C;
    String B;

    DrillDownPage(DSPage page, String name, int index, String link)
    {
      I = page;
      Z = name;
      C = index;
      B = link;
    }
  }

  private ArrayList exportDrillPage = new ArrayList();

  protected void init(boolean isWaitForCommunicator)throws ExpException {
    JRLog.indent("Init parameters");
    if (JRLog.isTrace(4))
      JRLog.trace(4, 4400101);

    if (isWaitForCommunicator) {
      waitCommunicator();
    }
    if (_params == null) {
      if (JRLog.isError(2)) {
        JRLog.error(2, 2400023);
      }
      // Export cannot go on without parameters, so a missing parameter bean ends init with an
      // exception.
      throw new ExpException(131083);
    }
    // Total physical page count; it decides the last page for the navigator buttons and is the
    // total shown in the page number.
    createMapLink = _commu.getPhysicalTotalPageNum(); // total of physical page numbers
    if (JRLog.isTrace(5))
      JRLog.trace(5, "get totalpagenumber " + createMapLink);
    if (HTMLEncode == null) {
      //Get Html file name from parameter.
      checkFilePathExist(_filename);//Determine the validity of the file path
      File file = new File(_filename);
      _exportPath = file.getParent();

      int len = _filename.length();
      // Without a dot the index is 0 and the whole name is compared. "report.htm" switches the
      // extension used to ".htm"; "report.html" keeps ".html".
      int fileSuffixIndex = _filename.lastIndexOf('.') == -1 ? 0 : _filename.lastIndexOf('.');

      if (_filename.substring(fileSuffixIndex, len).equalsIgnoreCase(".htm")) {
        background = ".htm";
      }

      _exportFileNameHeader = HtmlUtil.getHtmlFileNameHeader(file);
    }
    escapeFileName = _commu.getResolution(); // resolution get from dsb file
    _resolution = _params.getResolution();
    // A resolution of zero or less in the parameters falls back to the one stored in the data
    // stream; the chosen value is then pushed back to it.
    if(_resolution <= 0)
      _resolution = _commu.getResolution();
    _commu.setResolution(_resolution);
    _encoding = _commu.getEncoding();

    // The encoding name "utf8", in any case, becomes "UTF-8", the form used for the writers and
    // getBytes calls.
    if (_encoding.equalsIgnoreCase("utf8")) {
      _encoding = "UTF-8";
    }

    _cssBuffer = getBottomBorder();

    Properties nlsProperties = _params.getNLSProperties();
    if( nlsProperties != null ) {
      ONE_PIXEL(nlsProperties);
    }

    if(!_params.hasHyperlink() && !_params.hasPageNumber())
      I = 1;

    JRLog.indent("Parameters list");
    if (JRLog.isTrace(5)) {
      JRLog.trace(5, 5400001, _commu);
      JRLog.trace(5, 5400002, new Integer(_params.getResolution()));
      JRLog.trace(5, 5400026, new Integer(_resolution));
      JRLog.trace(5, 5400005,
                  new Boolean(_params.IsExportToMultiFiles()));
      JRLog.trace(5, 5400006, new Boolean(_params.hasHyperlink()));
      JRLog.trace(5, 5400007, new Boolean(_params.hasPageNumber()));
      JRLog.trace(5, 5400008, new Boolean(_params.isEmbededCSS()));
      JRLog.trace(5, 5400009, new Boolean(_params.isDhtml()));
      JRLog.trace(5, 5400010, new Boolean(_params.isNoMargin()));
      JRLog.trace(5, 5400011, new Boolean(_params.isExportAppletChart()));
      JRLog.trace(5, 5400012,
                  new Boolean(_params.isIncludeDrillDownFile()));
      JRLog.trace(5, 5400013, new Boolean(_params.isForHtmlMail()));
      JRLog.trace(5, 5400018,
                  new Integer(_params.getExportImageType()));
      JRLog.trace(5, 5400019, _encoding);
      JRLog.trace(5, 5400014, _filename);
      JRLog.trace(5, 5400015, _exportPath);
      JRLog.trace(5, 5400016, _exportFileNameHeader);
      JRLog.trace(5, 5400017,
                  new Boolean(_params.isUseExtenalCSSValue()));
      JRLog.trace(5, 5400020, new Integer(_params.getOverflowType()));
      JRLog.trace(5, 5400021, _params.getURI());
      JRLog.trace(5, 5400022, _params.getUrl());
      JRLog.trace(5, 5400023, _params.getLastPageURL());
      JRLog.trace(5, 5400024, new Boolean(_params.isUseHtmlTable()));
      JRLog.trace(5, 5400025, new Boolean(_params.isUseScope()));
      JRLog.trace(5, 5400027, _params.getTitle());
      JRLog.trace(5, 5400028, new Integer(_params.getBrowserType()));
      JRLog.trace(5, 5400029, new Boolean(_params.isAbsoluteFontSize()));
      JRLog.trace(5, 5400030, "nls properties=" + nlsProperties);
      JRLog.trace(5, 5400030, "isSect508Html=" +
                  _params.isSect508Html());
    }
    JRLog.deIndent("Parameters list");

    if(JRLog.isTrace(4))
      JRLog.trace(4,4400102);

    JRLog.deIndent("Init parameters");

    // The cache and the image engine are created last, once the final resolution is known.
    J = new ExportCache(null ,"html");
    F = new ImageEngine();
    F.setResolusion(_resolution);
  }

  protected void checkResultFileList() {
    if (CYAN != null && CYAN.NavigatorBarHeight()) {
      needChartJar = true;
    }
    if (needChartJar) {
      // chart.jar is listed as a result file when this exporter or the drill-page exporter reports
      // that it needs it.
      _rstFileList.add(_exportPath + File.separatorChar + "chart.jar");
    }
  }

  boolean NavigatorBarHeight()
  {
    return needChartJar;
  }

  /**
   * Replaces navigator labels with NLS values. Only keys that are present replace a label; absent
   * keys keep the resource text.
   */
  void ONE_PIXEL(Properties nlsProperties)
  {
    String tmp = (String) nlsProperties.get("4000101");
    if(tmp != null)
    {
      LINKTAGET = tmp;
    }

    tmp = (String)nlsProperties.get("4000102");
    if(tmp != null) {
      NavigatorBarHeight = tmp;
    }

    tmp = (String)nlsProperties.get("4000103");
    if(tmp != null)
    {
      RelativePosition = tmp;

    }

    tmp = (String)nlsProperties.get("4000104");
    if(tmp != null)
    {
      WHITE = tmp;

    }

    tmp = (String)nlsProperties.get("4000105");
    if(tmp != null)
    {
      S = tmp;
    }

    tmp = (String)nlsProperties.get("4000106");
    if(tmp != null)
    {
      abs = tmp;
    }

    tmp = (String)nlsProperties.get("4000107");
    if(tmp != null)
    {
      add = tmp;

    }
  }


  private void QOIV() throws ExpException, JRStopEngineException
  {
      int offsetY = 0;

      B = new TempFile(ReportEnv.temporaryPath,_exportFileNameHeader + "_html").createTempFile();

      try {


        D = new BufferedWriter(new OutputStreamWriter(
            new FileOutputStream(B),_encoding));

        // Only DHTML output runs this step before the pages are enumerated.
        if(_params.isDhtml() )
          _commu();

        _ce = new CommEnumeration(_commu);
        while (_ce.hasMoreElements()) {

          DSPage page = (DSPage) _ce.nextElement();
          // The counter advances before the page filter and the null check, so it stays the
          // physical page number even when pages are skipped.
          _currentProcessPageCount++;

          if (!getAnchor(_currentProcessPageCount)) {
            continue;
          }
          if (page == null) {
            if(JRLog.isTrace(4))
              JRLog.trace(4,4400103,new Integer(_currentProcessPageCount));
            continue;
          }

          ExportUtil.checkStop(_commu);

          offsetY = exportPage(page, offsetY);

          // In multi-file mode each page is flushed to its own file at once; in single-file mode
          // the temp file keeps growing until the loop ends.
          if (_params.IsExportToMultiFiles()) {
            writeHtmlFile(true, _currentProcessPageCount, offsetY);
          }

          // Drill-down pages found on this page are exported right after it, and their list is
          // cleared, so it only ever holds the current page's drill pages.
          exportDrillPages();

        }

        if (!_params.IsExportToMultiFiles()) {
          writeHtmlFile(false, _currentProcessPageCount, offsetY);
        }

        if (_params.IsExportToMultiFiles() && !_params.isEmbededCSS())
        {
          getBottomBorderWidth();
        }

        D.close();

      }catch (IOException ioE) {
        treatIOException(ioE, _filename, true);
      }finally {
        // The temp file is deleted even when writing fails.
        B.delete();
      }
  }


  protected String writeHtmlFile(boolean isNeedInitCssBuffer, int curPageNumber,
                                        int offsetY) throws IOException {
    String fileName = getBottomBorderStyle(curPageNumber);
    String cssFileName = _exportFileNameHeader + ".css";

    String title = getAppletChartHtmlCodes(curPageNumber);

    // Only multi-file pages without embedded CSS link the shared .css file; every other case
    // writes the collected styles into the page head.
    if (isNeedInitCssBuffer && !_params.isEmbededCSS()) {
      writeHtmlFile(fileName, cssFileName, null, title, offsetY);

    }
    else {
      writeHtmlFile(fileName, null, _cssBuffer, title, offsetY);

    }

    if (_params.isEmbededCSS()) {

      // With embedded CSS each file carries only its own styles, so the buffer and both style
      // tables start again after every file.
      _cssBuffer = getBottomBorder();

      _styleTable = new HashMap();
      _idToStyleTable = new HashMap();

    }

    return Z(curPageNumber);
  }

  /**
   * Wraps the body collected in the temp file B in a head, a relative div of height offsetY and
   * the closing tags, writes it to fileName, then restarts B empty.
   */
  protected void writeHtmlFile(String fileName,
                               String inputCssFileName, StringBuffer inputCssBuf,String title,int offsetY) throws IOException {

    // The temp writer must be closed before the temp file is read back; otherwise buffered page
    // markup would be missing from the output file.
    D.close();
    BufferedOutputStream bufferedWriter = getOutputStream(fileName);
    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(B));

    if(!_params.isOnlyExportHtmlBody())
    {
      bufferedWriter.write(I(title,_encoding ,inputCssFileName, inputCssBuf).toString().getBytes(_encoding));
      bufferedWriter.flush();
    }

    String divHeader = "<div style=\"position:relative;top:0;left:0;height:"+offsetY+"px;";
    // Body-only output has no page around it, so the div takes the width of the last exported
    // page.
    if(_params.isOnlyExportHtmlBody())
      divHeader += "width:"+arraycopy+"px;";
    bufferedWriter.write((divHeader+"\">\n").getBytes(_encoding));
    HtmlUtil.copySrc2Dex(bis, bufferedWriter);
    bufferedWriter.write("</div>".getBytes(_encoding));

    if(!_params.isOnlyExportHtmlBody())
      bufferedWriter.write("\n</body>\n</html>".getBytes(_encoding));

    bis.close();
    bufferedWriter.close();
    // Reopening the temp file without append truncates it, so the next page's body starts from an
    // empty buffer instead of repeating the pages already written.
    D = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(B),_encoding));
  }



  protected BufferedOutputStream getOutputStream(String filename) throws IOException
  {
    // Each output file is recorded in the result list before it is opened.
    _rstFileList.add(filename);
    return new BufferedOutputStream(new FileOutputStream(filename));
  }


  StringBuffer I(String title ,String encoding, String inputCssFileName, StringBuffer inputCssBuf)
  {
    StringBuffer output = new StringBuffer(256);
    output.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
    output.append("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
    output.append(format());

    output.append("\n\t<title>").append(title).append("</title>");

    // Both a stylesheet link and an inline style block are written when both are given.
    if(inputCssFileName != null)
      output.append("\n\t<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(inputCssFileName).
          append("\" />");

    if (inputCssBuf != null) {
      output.append("\n<style type=\"text/css\">\n<!--\n");
      output.append(inputCssBuf);
      output.append("-->\n</style>");
    }

    output.append("\n</head>\n<body>\n");

    return output;
  }


  protected int exportPage(DSPage dsPage, int offsetY)
      throws IOException, JRStopEngineException {

    _pageNum = dsPage.getPageNum();

    int curPageIdx = _currentProcessPageCount;

    Rectangle pageAreaRec = dsPage.getPageArea();
    Rectangle curDefaultPageSize = new Rectangle(convertUnitToPixel((int) pageAreaRec.getX()),
                                                 convertUnitToPixel((int) pageAreaRec.getY()),
                                                 convertUnitToPixel((int) pageAreaRec.getWidth()),
                                                 convertUnitToPixel((int) pageAreaRec.getHeight()));

    int pageWidth = (int) curDefaultPageSize.getWidth();
    arraycopy = pageWidth;
    int pageHeight = (int) curDefaultPageSize.getHeight();

    error = 0;

    RelativePosition(offsetY, pageWidth, pageHeight);

    _exportFileNameHeader(dsPage);

    // The page content starts below the top navigator bar, whose height is I.
    int pageHeaderHeight = offsetY + I;
    // here draw page footer

    WHITE((int) getPagePrintArea(dsPage).getX(), curPageIdx, (int)curDefaultPageSize.getX(), pageWidth, pageHeight);

    int pageFooterHeight = pageHeight + I;

    // TOC anchors are drawn only for DHTML output or when expandable container headers need them.
    if (_params.isDhtml() || drawExpandableDSContainerHeader) {
      _ce(_currentProcessPageCount, pageHeaderHeight);
    }

    if (!_params.IsExportToMultiFiles()) {
      // In one file the pages stack: the next page starts below this one's top bar, page and
      // bottom bar. With a bar height of 20 and a page height of 1000, a page at 0 is followed by
      // one at 1040.
      offsetY = pageHeaderHeight + pageFooterHeight;
    }
      else {
      // Each file holds a single page, so every page starts again at the top.
      offsetY = 0;
    }

    getBooleanPropertyByName(_currentProcessPageCount);
    // Shadow widths are collected per page.
    DEFAULT_SHADOW_WIDTH.clear();

    return offsetY;
  }


  protected void exportDrillPages() throws ExpException, IOException,
      JRStopEngineException {

    int pagesNum = _drillDownPagesOfCurrentPage.size();

    for (int i = 0; i < pagesNum; i++) {
      ExportUtil.checkStop(_commu);
      // The id counter is passed to the drill-page exporter and taken back, so element ids stay
      // unique across main and drill-down pages.
      CYAN.idIndex = idIndex;
      exportDrillPage(i);
      idIndex = CYAN.idIndex;
    }
    _drillDownPagesOfCurrentPage.clear();
  }


  protected void exportDrillPage(int pageIndex) throws ExpException, IOException,
      JRStopEngineException {
    CYAN.exportDrillPage( ( (DrillDownPage) _drillDownPagesOfCurrentPage.get(pageIndex)), _pageNum);
  }

  // draws the page header: the page frame and the navigator on top of the page
  private void RelativePosition(int offsetY, int pageWidth, int pageHeight) throws IOException {
    indent();

    C("<div style=\"position:absolute;overflow:visible;width:100%; top:" + offsetY + "px; \">");

    drawPageNavigator(pageWidth, _currentProcessPageCount, 0);

    ExpRect rec = new ExpRect(0, I, pageWidth, pageHeight);
    rec.setBgColor(_commu.getHeaderInfo(0).background);
    B();
    _exportPath("pageFrame",
                rec,
                "position:absolute;",
                null, null);

    String mainContentName = "mainContent"+_currentProcessPageCount;
    // Target of the accessible "skip" link drawn in the navigator, which points to "#mainContent"
    // plus the page number.
    if (_params.isSect508Html() && _params.hasHyperlink())
    {
      indent();
      C("<a id=\"" + mainContentName +  "\" name=\"mainContent\" style=\"width:25px;\"></a>");
      Z();
    }
  }

  // draws the page footer and closes the page div
  private void WHITE(int leftContentDisplacement, int curPageIdx, int offsetX, int pageWidth, int pageHeight) throws
      JRStopEngineException, IOException {
    B();
    Z();
    B();
    drawContainerFooter();

    B();
    C("<br />");
    B();

    // The bottom navigator is drawn under every page when each page has its own file, but only
    // under the last page when all pages share one file.
    if (_params.IsExportToMultiFiles() || curPageIdx == createMapLink) {
      B();
      drawPageNavigator(pageWidth, curPageIdx, pageHeight + I);
    }

    if (((DataStream) _commu.getDataStream(0)).ie() == 1) {
      getBackground(offsetX, leftContentDisplacement);
    }

    Z();
    B();
    C("</div>");
  }

  protected void drawPageNavigator(int pageWidth, int pageNumber, int pageHeight) throws IOException
  {
    int wsize = pageWidth;
    int hsize = I;

    indent();

    C("<div style=\"position:absolute;width:" + wsize + "px;top:" + pageHeight + "px;height:" + hsize +
            "px;\">");

    //page anchor
    indent();

    // This anchor on each navigator bar is the target that the page links jump to.
    C("<a name=\"" + getAnchorNameOfPage(pageNumber) + "\">&nbsp</a>");

    //draw hyper links.
    if (_params.hasHyperlink()) {
      B();

      C("<div class=\"" + HtmlConstant.hyperlinkID +
              " \" style=\"z-index:1;text-align:center;position:absolute;top:0;width:" + wsize + "px;\"> ");
      indent();

      if(_params.isSect508Html()){
        C("<a href=\"#mainContent" + pageNumber + "\" accesskey=\"s\" title=\""+A+"\">"+A+"</a>&nbsp;&nbsp;&nbsp;&nbsp;" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      }

      drawNavigatorButton(pageNumber, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      Z();
      B();
      I();
    }

    //draw pagenumbers
    if (_params.hasPageNumber()) {
      B();
      drawPageNumber(pageNumber, wsize);
    }

    Z();
    B();
    I();
  }


  protected void drawPageNumber(int pageNumber, int viewportWidth) throws IOException
  {
    C("<div class=\"pagenum\" style=\"text-align:right;position:absolute;top:0;width:" +
        viewportWidth + "px;\"> ");

    String pnMsg = getPageNumberMessage(pageNumber,createMapLink);
    C(pnMsg);
    I();
  }

  public String getPageNumberMessage(int currentPage,int totalPages)
  {
    String msg = add;
    String currentPaeNumberMarker = "@CurrentPageNumber;";
    String totalPageNumberMarker = "@TotalPageNumber;";
    if(msg != null && !msg.equals(""))
    {
      int startIndex = msg.indexOf(currentPaeNumberMarker);
      if(startIndex != -1)
        msg =msg.substring(0,startIndex) + currentPage + msg.substring(startIndex+currentPaeNumberMarker.length());
      startIndex = msg.indexOf(totalPageNumberMarker);
      if(startIndex != -1)
        msg =msg.substring(0,startIndex) + totalPages + msg.substring(startIndex+totalPageNumberMarker.length());
    }
    else
    {//default page number Message format: "currentPage of totalpage"
      msg = "&nbsp;" + currentPage +"&nbsp;"+ "of"+"&nbsp;" + totalPages;
    }
    return msg;

  }

  /**
   * A one-page report gets no buttons. The first page gets only next and last, the last page only
   * first and prior, and the other pages get all four, separated by space.
   */
  protected void drawNavigatorButton(int currentPageNumber, String space) throws IOException {
    if (createMapLink == 1) {
        return;
      }
    if (currentPageNumber == 1)
    {
      drawNextButton(currentPageNumber);
      C(space);
      drawLastButton();
    }
    else if (currentPageNumber == createMapLink)
    {
      drawFirstButton();
      C(space);
      drawPriorButton(currentPageNumber);
    }
    else {
      drawFirstButton();
      C(space);
      drawPriorButton(currentPageNumber);
      C(space);
      drawNextButton(currentPageNumber);
      C(space);
      drawLastButton();
    }

  }

 /**
   * draws anchors - <a></a> tags for each TOCNode, to
   * move to a page the TOCNode belongs to.
   * @param pageIndex         The page index of the page to draw anchors
   * @param relY              The relative Y coordinate.
   * @throws IOException
   */
  private void _ce(int pageIndex, int relY) throws IOException {

    DSTOC toc = _commu.getDSTOC();

    if (toc == null) {
      return;
    }

    List accumulatedList = getBgColor(toc.getTOCNode(), pageIndex);

    int anchorCount = accumulatedList.size();
    for (int i = 0; i < anchorCount; ++i)
    {
      TOCNode node = (TOCNode) accumulatedList.get(i);
      int left = convertUnitToPixel(node.getX());
      int top = convertUnitToPixel(node.getY());

      // The anchor name uses page-relative coordinates, taken before relY is added, so the name
      // does not depend on where the page sits in a single file.
      String anchor = _encoding(pageIndex, left, top);
      top += relY;

      B();
      String drawDivAnchor = "<div class=\"anchor\" style=\"position:absolute;left:" +
          left + "px; top:" + top +
          "px;width:1px;height:1px;";


        drawDivAnchor += "\"><a name=\"" + anchor + "\">&nbsp</a></div>";

      C(drawDivAnchor);
    }
  }

}
