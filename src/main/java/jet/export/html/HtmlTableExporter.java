/*
 * Turns a report's result pages into HTML in which every page, container, crosstab and table
 * object becomes a nested HTML table. CalculatedTableMaker lays out each level into row heights,
 * column widths and cells keyed by ExcelToolkit.createKey. emitPage, emitContainer and
 * exportNewTableWith_2008horizontal walk those grids and pass each cell's object to emitObject,
 * which picks a writer by type. All markup goes through writeText into a temporary file, which
 * writeHtmlFile copies into the result file after the head. CSS rules are cached per name in
 * _idToStyleTable, and image files are written once per key through _imgPool.
 */
package jet.export.html;

import com.jinfonet.util.JRLog;
import com.jinfonet.util.loader.DynamicClassManager;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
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
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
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
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderHidden;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderUtil;
import jet.export.ExpException;
import jet.export.excel.ExcelToolkit;
import jet.export.relayout.table.TableCellWrap;
import jet.export.util.CCUtil;
import jet.export.util.CalculatedTableMaker;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.ImageInfo;
import jet.export.util.ParentInfo;
import jet.export.util.TableCell;
import jet.naming.PropertyNameConstant;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;
import jet.util.TempFile;

/**
 * Builds on HtmlExporter and uses its writer, parameters, image engine, style table and image
 * pool. Instead of absolute positions, it places each report object in a table cell whose pixel
 * size comes from the computed grid.
 */
public class HtmlTableExporter extends HtmlExporter {
   // set while a table object is exported; transparent cells then take their container's background
   private boolean inTableObject = false;

   /**
    * Takes the communicator that supplies pages and the HTML options that control navigation, CSS
    * placement, Section 508 output and multi-file output.
    */
   public HtmlTableExporter(Communicator commu, HtmlParameter params) {
      super(commu, params);
   }

   @Override
   public List exportToFile(String baseName) throws ExpException {
      JRLog.indent("HTML table exporter");
      long start = System.currentTimeMillis();
      if (JRLog.isTrace(5))
         JRLog.trace(5, 5400201, new Long(start));
      _filename = baseName;

      init(true);
      try {
         emitPages();
      } catch (IOException e) {
         treatIOException(e, _filename, true);
      } catch (Exception e) {
         if (JRLog.isError(1))
            JRLog.error(1, 131087, e);
      } finally {
         super.clear();
      }
      // Runs after clear(), so the returned list holds every file written during the pages,
      // including image files added by emitImageTag.
      checkResultFileList();
      long end = System.currentTimeMillis();
      if (JRLog.isTrace(5))
         JRLog.trace(5, 5400202,
            new Object[]{new Long(end), Long.toString(end - start)});
      return _rstFileList;
   }

	/**
	 * Starts the shared CSS text with the class that emitPageNavigator puts on its bar table and
	 * the ctable class of page tables. The 5 KB capacity only reduces regrowth. Section 508 output
	 * adds hover highlighting and heading rules that keep headings at body size.
	 */
	protected StringBuffer getNewCSSBuffer() {
		StringBuffer _textStyleInternalCSS = new StringBuffer(5 * 1024);
		_textStyleInternalCSS.append("\t ."
				+ HtmlConstant.hyperlinkID
				+ "{font-family: Arial, Helvetica, sans-serif;font-size: 12px;"
				+ "border-top-width: thin;border-right-width: thin;"
				+ "border-bottom-width: thin;border-left-width: thin;"
				+ "border-top-style: solid;border-right-style: solid;"
				+ "border-bottom-style: solid;border-left-style: solid;"
				+ "border-top-color: #000000;border-right-color: #FFFFFF;"
				+ "border-bottom-color: #000000;border-left-color: #FFFFFF;}\n");

		// A zero font size on page tables keeps whitespace text between nested tags from adding
		// line height to cells that are given exact pixel sizes.
		_textStyleInternalCSS.append("\t .ctable{font-family:Arial;font-size:0px;}\n");

		if (_params.isSect508Html()){
			// highlight focused hyperlinks and keep headings at normal size
			_textStyleInternalCSS.append("\t a:hover{background:highlight;color:highlighttext;}\n");
			_textStyleInternalCSS.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
		}
		return _textStyleInternalCSS;
	}

   /**
    * Writes all pages into a temporary file and from there into the HTML result.
    */
   private void emitPages() throws JRStopEngineException, IOException, InstantiationException, IllegalAccessException, ClassNotFoundException {
  		// Page markup goes to a temporary file first, so that writeHtmlFile can write the document
  		// head before the body that was produced earlier.
  		tempFile = new TempFile(ReportEnv.temporaryPath, _exportFileNameHeader + "_html").createTempFile();
  		htmlWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));
  		_ce = new CommEnumeration(_commu);

		// _currentProcessPageCount counts every element, null ones included, so anchors, navigator
		// links and file names follow the enumeration position. checkStop runs before each
		// non-null page, and a stop request ends the export with JRStopEngineException.
		while (_ce.hasMoreElements()) {
   			DSPage dspage = (DSPage)_ce.nextElement();
			_currentProcessPageCount++;

			if (dspage == null) {
				continue;
			}
			ExportUtil.checkStop(_commu);

			emitPage(dspage, 0);
			// In multi-file mode each page is written out to its own file as soon as it is
			// finished, numbered by the current count.
			if (_params.IsExportToMultiFiles()) {
				writeHtmlFile(true, _currentProcessPageCount, 0);
			}
		}

		// In single-file mode one file is written after the loop, using the final count.
		if (!_params.IsExportToMultiFiles()) {
			writeHtmlFile(false, _currentProcessPageCount, 0);
		}
		else if (!_params.isEmbededCSS()) {
			writeCssFile();
		}

		htmlWriter.close();
		tempFile.delete();
	}

   /**
    * Writes a container as a nested table. Table objects are handed to
    * exportNewTableWith_2008horizontal. Any other container is laid out relative to its own
    * origin, with its start Y as the vertical offset. fatherWidth and fatherHeight are the pixel
    * size of the enclosing cell and become the table's size. The method recurses for child
    * containers, so HTML nesting follows the report tree.
    */
   private void emitContainer(DSContainer container, int fatherWidth,int fatherHeight) throws IOException, JRStopEngineException, InstantiationException, IllegalAccessException, ClassNotFoundException {

      if (container instanceof DSTableObject) {
		exportNewTableWith_2008horizontal((DSTableObject) container);
		return;
      }

      Vector children = container.getChildren();
      int offSetY = container.getStartYPos();

      int dsContainerWidth = container.getWidth();
      int dsContainerHeight = container.getHeight();

        int[] columnWidth;
        int[] rowHeight;
	  ParentInfo parentInfo = new ParentInfo(0, 0, dsContainerWidth, dsContainerHeight, offSetY);

      CalculatedTableMaker cTable = newTableMaker(children, parentInfo);
		rowHeight = cTable.getRowHeights();
		columnWidth = cTable.getColumnWidths();

      int rows = rowHeight.length;
      int cols = columnWidth.length;

		// Opens the table and writes a first row of empty cells that fixes every column's pixel
		// width before the real rows are written.
		emitTableStart(container, columnWidth, rowHeight, fatherWidth, fatherHeight);

      int row1 = 0;
      // parameter form: its title takes the first rows
      if (container.getObjectType() == 262184) {
			int titleRows = 0;
			if (getBooleanProperty(container, "IsShowTitle")) {
				DSParameterForm param = (DSParameterForm) container;
				int tmpw = convertUnitToPixel(param.getWidth());
				int tmph = convertUnitToPixel(param.getTitleHeight());
				int rowRel = 0;

				// titleRows ends at the index of the first row whose cumulative pixel height
				// passes the title height. For example, a 30px title over rows of 20px and 20px
				// stops at index 1, so the title cell spans 2 rows and regular rows start at row
				// 2.
				for (; titleRows < rowHeight.length; titleRows++) {
					rowRel += convertUnitToPixel(rowHeight[titleRows]);
					if (tmph < rowRel) {
						break;
					}
				}

				writeText("<tr>\n");
				writeText("<td width=\"" + tmpw + "\" height=\"" + tmph + "\"");
				emitSpan(cols, titleRows + 1);
				writeText(">\n");
				emitParameterFormTitle(param, tmpw, tmph);
				writeText("</td>\n");
				writeText("</tr>\n");

			}
			row1 = titleRows + 1;
		}
		// Positions that have no cell entry produce no td at all, so the spans of the cells around
		// them fill the gaps.
		for (int r = row1; r < rows; r++) {
			writeText("<tr>\n");
			for (int c = 0; c < cols; c++) {
				long cellNo = ExcelToolkit.createKey(r, c);
                TableCell cell = (TableCell)cTable.getTableCells().get(new Long(cellNo));

				if (cell != null) {
					// The span getters count extra rows and columns, hence the +1. The spanned
					// sizes are summed in report units and converted to pixels once. For example,
					// colSpan 3 over widths 10, 20 and 30 gives 60 units, which avoids adding up a
					// rounding error for each column.
					int rowSpan = cell.getRowSpan() + 1;
					int colSpan = cell.getColumnSpan() + 1;
					int widthForRowSpanAndColSpan = columnWidth[c];
					int heightForRowSpanAndColSpan = rowHeight[r];
					if (rowSpan > 1) {
						for (int i = 1; i < rowSpan; i++) {
							heightForRowSpanAndColSpan += rowHeight[r + i];
						}
					}

					if (colSpan > 1) {
						for (int i = 1; i < colSpan; i++) {
							widthForRowSpanAndColSpan += columnWidth[c + i];
						}
					}

					Object object = cell.getObject();

					int tempWidth = convertUnitToPixel(widthForRowSpanAndColSpan);
					int tempHeight = convertUnitToPixel(heightForRowSpanAndColSpan);

					// Containers with children are recursed into as nested tables, except charts,
					// maps and crosstabs, which emitObject draws whole. A DSTableCell is always
					// recursed into, even when it is empty, which is where this differs from
					// writeVGHTable.
					if (object != null) {
						if (((object instanceof DSContainer) && ((DSContainer) object).getChildren().size() > 0
								&& !(object instanceof DSChartPlatform)
								&& !(object instanceof DSMap) && !(object instanceof DSCrossTab))
								|| (object instanceof DSTableCell)) {

							DSContainer temp = (DSContainer) object;
							writeText("<td width=\"" + tempWidth + "\" height=\"" + tempHeight + "\"");
							emitSpan(colSpan, rowSpan);
							writeText(">\n");
							emitContainer(temp, tempWidth,tempHeight);
							writeText("</td>\n");

						} else {
							emitObject(
									(JRObjectResult) object,
									colSpan, rowSpan, tempWidth, tempHeight);

						}
					} else {
						// An empty position gets only its own grid size, not the spanned size, but
						// it still carries the span attributes.
						writeText("<td width=\"" + convertUnitToPixel(columnWidth[c]) + "\" height=\""
								+ convertUnitToPixel(rowHeight[r]) + "\"");
						emitSpan(colSpan, rowSpan);
						writeText(">\n");
						writeText("</td>\n");
					}
				}
			}
			writeText("</tr>\n");
		}
		if (rowHeight.length != 0 || columnWidth.length != 0) {
			writeText("</table>\n");
		}
	}

   /**
    * Wraps the title in a one-cell table of the given pixel size. The cell class is the form's
    * style ID plus "title", and its rule combines the text style with the rect that setRect fills.
    */
   private void emitParameterFormTitle(DSParameterForm arg1, int tempWidth, int tempHeight) throws IOException, JRStopEngineException  {

		writeText("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\""
				+ tempWidth + "\" height=\"" + tempHeight + "\">");
		writeText("<tr>\n");

		String[] styles = getTextStyle(arg1);
		String style = styles[0];
		String cssName = styles[1];
		ExpRect rect = new ExpRect();
		cssName += setRect(arg1, rect, true, true);
		String title = getStyleID(arg1) + "title";
		if (title != null) {
			writeRectCSS(title, rect, style);
			writeText("<td class=\"" + title + "\" >\n");
		} else {
			writeText("<td>\n");
		}
		emitParameterFormTitleText(arg1);
		writeText("</td>\n");
		writeText("</tr>\n");
		writeText("</table>\n");
	}

   /**
    * Places the title text in a div shifted by the title's X and Y position in pixels through
    * margins. Bold and italic become inline CSS, and underline becomes a U element around the
    * text.
    */
   private void emitParameterFormTitleText(DSParameterForm param) throws IOException, JRStopEngineException {
		boolean underline = false;
		boolean bold = false;
		boolean italic = false;

		underline = getBooleanProperty(param, "TitleUnderline");
		bold = getBooleanProperty(param, "TitleBold");
		italic = getBooleanProperty(param, "TitleItalic");

		int fillX = 0;
		int fillY = 0;
		int leftMargin = 0;

		fillX = convertUnitToPixel(param.getTitleXY()[0]);
		fillY = convertUnitToPixel(param.getTitleXY()[1]);
		String text = getStringPropertyByName(param, "TitleText");

		writeText("<div style=\"");
		if (bold) {
			writeText("font-weight:bold;");
		}
		if (italic) {
			writeText("font-style:italic;");
		}
		writeText("margin-left:" + (leftMargin + fillX) + "px;" + "margin-top:"
				+ fillY + "px;\">");
		if (underline) {
			writeText("<U>");
		}
		writeText(text);
		if (underline) {
			writeText("</U>");
		}
		writeText("</div>");
	}

   /**
    * Writes only the tr rows of a container's grid, without opening or closing table tags, so the
    * caller must supply the surrounding table element. A DSTableCell without children goes to
    * emitObject here, not into recursion.
    */
   public void writeVGHTable(DSContainer container, int fatherWidth,int fatherHeight ) throws IOException,  JRStopEngineException, InstantiationException, IllegalAccessException, ClassNotFoundException {
      Vector children = container.getChildren();
      int offSetY = container.getStartYPos();

      int dsContainerWidth = container.getWidth();
      int dsContainerHeight = container.getHeight();

        int[] columnWidth;
        int[] rowHeight;
	  ParentInfo parentInfo = new ParentInfo(0, 0, dsContainerWidth, dsContainerHeight, offSetY);
      CalculatedTableMaker cTable = newTableMaker(children, parentInfo);
		rowHeight = cTable.getRowHeights();
		columnWidth = cTable.getColumnWidths();

      int rows = rowHeight.length;
      int cols = columnWidth.length;

		for (int r = 0; r < rows; r++) {

			writeText("<tr>\n");
			for (int c = 0; c < cols; c++) {
				long cellNo = ExcelToolkit.createKey(r, c);
                TableCell cell = (TableCell)cTable.getTableCells().get(new Long(cellNo));
				if (cell != null) {
					int rowSpan = cell.getRowSpan() + 1;
					int colSpan = cell.getColumnSpan() + 1;
					int widthForRowSpanAndColSpan = columnWidth[c];
					int heightForRowSpanAndColSpan = rowHeight[r];
					if (rowSpan > 1) {
						for (int i = 1; i < rowSpan; i++) {
							heightForRowSpanAndColSpan += rowHeight[r + i];
						}
					}

					if (colSpan > 1) {
						for (int i = 1; i < colSpan; i++) {
							widthForRowSpanAndColSpan += columnWidth[c + i];
						}
					}

					Object object = cell.getObject();

					int tempWidth = convertUnitToPixel(widthForRowSpanAndColSpan);
					int tempHeight = convertUnitToPixel(heightForRowSpanAndColSpan);

					if (object != null) {
						if ((object instanceof DSContainer)
								&& ((DSContainer) object).getChildren().size() > 0
								&& !(object instanceof DSChartPlatform)
								&& !(object instanceof DSMap) && !(object instanceof DSCrossTab)) {
							DSContainer temp = (DSContainer) object;
							writeText("<td width=\"" + tempWidth + "\" height=\"" + tempHeight + "\"");
							emitSpan(colSpan, rowSpan);
							writeText(">\n");
							emitContainer(temp, tempWidth,tempHeight);
							writeText("</td>\n");
						} else {
							emitObject((JRObjectResult) object, colSpan,
									rowSpan, tempWidth, tempHeight);

						}
					} else {
						writeText("<td width=\"" + convertUnitToPixel(columnWidth[c]) + "\" height=\"" + convertUnitToPixel(rowHeight[r]) + "\"");
						emitSpan(colSpan, rowSpan);
						writeText(">\n");
						writeText("</td>\n");
					}
				}
			}
			writeText("</tr>\n");
		}
	}

   /**
    * Writes a table object. newTableObjectMaker lays it out with exportCache, and each
    * TableCellWrap cell is unwrapped to its DSTableCell and written through emitContainer.
    * inTableObject stays true for the walk so that writeRectCSS fills transparent backgrounds from
    * ancestors. The flag is a single boolean that is set false at the end.
    */
   public void exportNewTableWith_2008horizontal(DSTableObject container) throws IOException, JRStopEngineException, InstantiationException, IllegalAccessException, ClassNotFoundException {
      inTableObject = true;

      int offSetY = container.getStartYPos();

      CalculatedTableMaker cTable = newTableObjectMaker(container, offSetY);

      int[] columnWidth = cTable.getColumnWidths();
      int[] rowHeight = cTable.getRowHeights();

      int rows = rowHeight.length;
      int cols = columnWidth.length;

      // The table size comes from the object's own size converted at _resolution, not from the
      // enclosing cell.
      emitTableStart(container, columnWidth, rowHeight, Unit.convertUnitToPixel(container.getWidth(), _resolution), Unit.convertUnitToPixel(container.getHeight(), _resolution));

      // Unlike emitContainer, no title rows are skipped, and the closing table tag is always
      // written.
      for (int r = 0; r < rows; r++) {
			writeText("<tr>\n");

			for (int c = 0; c < cols; c++) {
             long cellNo = ExcelToolkit.createKey(r, c);
                TableCell cell = (TableCell)cTable.getTableCells().get(new Long(cellNo));

				if (cell != null) {
					int rowSpan = cell.getRowSpan() + 1;
					int colSpan = cell.getColumnSpan() + 1;
					int widthForRowSpanAndColSpan = columnWidth[c];
					int heightForRowSpanAndColSpan = rowHeight[r];
					if (rowSpan > 1) {
						for (int i = 1; i < rowSpan; i++) {
							heightForRowSpanAndColSpan += rowHeight[r + i];
						}
					}

					if (colSpan > 1) {
						for (int i = 1; i < colSpan; i++) {
							widthForRowSpanAndColSpan += columnWidth[c + i];
						}
					}

					Object object = cell.getObject();

					int tempWidth = convertUnitToPixel(widthForRowSpanAndColSpan);
					int tempHeight = convertUnitToPixel(heightForRowSpanAndColSpan);

					if (object != null) {
                  if (object instanceof TableCellWrap) {
                        TableCellWrap tcw = (TableCellWrap)object;
                        DSTableCell cellds = tcw.getDSCell();

                        writeText("<td width=\"" + tempWidth + "\" height=\"" + tempHeight + "\"");
							emitSpan(colSpan, rowSpan);
							writeText(">\n");
                        emitContainer(cellds, tempWidth,tempHeight);
                        writeText("</td>\n");
                  } else {

							emitObject((JRObjectResult) object, colSpan, rowSpan, tempWidth, tempHeight);

						}
					} else {
						writeText("<td width=\"" + convertUnitToPixel(columnWidth[c]) + "\" height=\""
								+ convertUnitToPixel(rowHeight[r]) + "\"");
						emitSpan(colSpan, rowSpan);
						writeText(">\n");
						writeText("</td>\n");
					}
				}
			}
			writeText("</tr>\n");
		}
		writeText("</table>\n");

      inTableObject = false;
	}

   /**
	 * export the navigation bar of a page
	 */
	private void emitPageNavigator(DSPage dspage) throws IOException {

		// Stores the page number in _pageNum and writes the navigator as its own table. Without
		// the no-margin option the bar is 80 pixels wider than the page; for example, a 600px page
		// gives a 680px bar.
		_pageNum = dspage.getPageNum();
		Rectangle pageBounds = dspage.getPageArea();
		Rectangle newBounds = new Rectangle(convertUnitToPixel((int) pageBounds.getX()),
				convertUnitToPixel((int) pageBounds.getY()), convertUnitToPixel((int) pageBounds
						.getWidth()), convertUnitToPixel((int) pageBounds.getHeight()));

		int actualWidth = (int) newBounds.getWidth() ;
		int additionalHeight = navigatorBarHeight;
		int additional = convertUnitToPixel((int)dspage.getPageArea().getWidth()) ;
		if (!_params.isNoMargin() ) {
			//add additional width to parent table and make the content of the page placed in the center
			additional += 80;
		}
		writeText("\n<table class=\""+ HtmlConstant.hyperlinkID+"\" "  + "height=\"" + additionalHeight
				+ "\" width=\"" + additional + "\">\n");

		writeText("<tr height=\"" + additionalHeight + "\" width=\""+ convertUnitToPixel((int)dspage.getPageArea().getWidth()) +"\">\n");

		// The outer frame height is 0 because this exporter has no frame around the navigator.
		drawPageNavigator(actualWidth, _currentProcessPageCount, 0);

		writeText("</tr>\n");
		writeText("</table>");

	}

   @Override
   protected void drawPageNavigator(int actualWidth, int processPageCount,
			int outerFrameDisplayHeight) throws IOException {

      // In Section 508 mode a skip link comes first. It points at the mainContent anchor of this
      // page and uses access key s. emitPage writes the matching anchor only when hyperlinks are
      // also enabled.
      if (_params.isSect508Html()){
         writeText("<td height=\"" + navigatorBarHeight + "\" width=\"" + 90 + "\" >\n");
         writeText("<a href=\"#mainContent"+ processPageCount+"\" accesskey=\"s\" title=\""+ skipText+"\">"+ skipText +"</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
         writeText("</td>\n");
      }

		if (_params.hasHyperlink())
			drawNavigatorButton(processPageCount);
		if (_params.hasPageNumber())
			drawPageNumber(processPageCount);

	}

   protected void drawNavigatorButton(int pageNo) throws IOException {
      // With a single physical page no buttons are drawn. Page 1 gets next and last, the last page
      // gets first and prior, and every page in between gets all four.
      if (_commu.getPhysicalTotalPageNum()==1) return;

		if (pageNo == 1) {
			drawNextButton(pageNo);
			drawLastButton();
		} else if (pageNo == _commu.getPhysicalTotalPageNum()) {
			drawFirstButton();
			drawPriorButton(pageNo);
		} else {
			drawFirstButton();
			drawPriorButton(pageNo);
			drawNextButton(pageNo);
			drawLastButton();
		}
	}

   /**
    * A right-aligned cell with the message built from this page number and the communicator's
    * physical page total.
    */
   protected void drawPageNumber(int pageNo) throws IOException {
      writeText("<td align=\"right\" height=\"" + navigatorBarHeight + "\">\n");
      writeText(getPageNumberMessage(pageNo, _commu.getPhysicalTotalPageNum()));
      writeText("</td>\n");
   }

	@Override
	protected void drawNavigationHrefTag(String imgName,
			String tagValue,
			boolean first
			) throws IOException {
		// Each navigation link is a 90-pixel cell that shows imgName as link text. The first flag
		// adds access key n.
		writeText("<td height=\"" + navigatorBarHeight + "\" width=\"" + 90 + "\" >\n");
		writeText("<a href=\"" + tagValue + "\" title=\""+imgName+"\"");
		if (first)
			writeText(" accesskey=\"n\" ");
		writeText(">" + imgName + "</a>");
		writeText("</td>\n");
	}

   /**
    * write html and clear data within temporary file
    */
	@Override
	protected void writeHtmlFile(String htmlFilePath, String htmlFileName,
			StringBuffer contents, String htmlHeader, int pageNum) throws IOException {
		// Closes the temp writer so all buffered text reaches disk. It then writes the head unless
		// only the body is wanted, copies the temp file and appends the closing body and html
		// tags. Reopening the FileOutputStream without append empties the temp file, so the next
		// page starts fresh; this is what gives multi-file mode one page per file.
		htmlWriter.close();// cut off connect with temp file
		BufferedOutputStream out = getOutputStream(htmlFilePath);
      BufferedInputStream in = new BufferedInputStream(new FileInputStream(tempFile));

		if (!_params.isOnlyExportHtmlBody()) // for normal html
		{
			String head = I(htmlHeader, _encoding, htmlFileName, contents).toString();
			out.write(head.getBytes(_encoding));
			out.flush();
		}
		HtmlUtil.copySrc2Dex(in, out);
		out.write(("\n</body>\n</html>").getBytes(_encoding));
		in.close();
		out.close();

		htmlWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));
   }

   /**
    * export one page as a table
    * @param ds page
    * @param pageIndex
    */
   private void emitPage(DSPage ds, int pageIndex) throws IOException, JRStopEngineException, InstantiationException, IllegalAccessException, ClassNotFoundException {

      // The anchor name is derived from the page count, so navigator links from other pages can
      // jump to this page.
      if(_params.hasHyperlink() || _params.hasPageNumber()) {
         writeText("<div>\n");
         writeText("<a name=\"" + getAnchorNameOfPage(_currentProcessPageCount) + "\""
               + " id= \"" + getAnchorNameOfPage(_currentProcessPageCount) + "\">"
               + "</a>\n");
         writeText("</div>\n");

         emitPageNavigator(ds);
      }

		Vector vct = ds.getChildren();
		Rectangle pageArea = ds.getPageArea();
		Rectangle forbitRec = ds.getPrintableArea();
		int tableWidth = (int) pageArea.getWidth();
		int tableHeight = (int) pageArea.getHeight();
		int pgff = (int) pageArea.getX();
		int pgft = (int) pageArea.getY();
		int prtf = (int) forbitRec.getX();
		int prtt = (int) forbitRec.getY();
		// right and bottom are the page area's offset from the printable area. For example, a page
		// X of 20 and a printable X of 50 give -30, which ParentInfo uses to shift the children
		// into the page grid.
		int right = 0 + (pgff - prtf);
		int bottom = 0 + (pgft - prtt);
		// translate bottom and right start position of children
		ParentInfo parentInfo = new ParentInfo(right, bottom, tableWidth, tableHeight, 0	);
		CalculatedTableMaker cTable = newTableMaker(vct, parentInfo);

		int[] rowHeight = cTable.getRowHeights();

		int[] columnWidth = cTable.getColumnWidths();

		int rows = rowHeight.length;
		int cols = columnWidth.length;

		// tableWidth and tableHeight are reassigned from report units to pixels here; the unit
		// values were only needed for ParentInfo.
		tableWidth = convertUnitToPixel((int)ds.getPageArea().getWidth());
		tableHeight  = convertUnitToPixel((int)ds.getPageArea().getHeight());

   	// The id carries the page count to match the skip link of drawPageNavigator. The name stays
   	// plain mainContent.
   	String RE = "mainContent" + _currentProcessPageCount;

        if (_params.isSect508Html() && _params.hasHyperlink()) {
      	indent();
      	writeText("<a id=\"" + RE + "\"" + " name=\"" + "mainContent" +"\" ></a>");
      	outdent();
        }
		writeText("\n<table class=\"ctable\" " + "border=0 cellpadding=0 cellspacing=0 "
				+ "width=\"" + tableWidth + "\"" + " " + "height=\"" + tableHeight + "\"");

		String tmpCssStr = "\t.ctable{font-family:Arial;" + "font-size:" + 0 + "px;}\n";
		appendCss(tmpCssStr);
		// The background always comes from header info 0, so every page gets the same table
		// colour.
		Color bgcolor = _commu.getHeaderInfo(0).background;
		if( null != bgcolor ){
			writeText(" bgcolor=\"#" +HtmlUtil.getColorString(bgcolor) +"\"" );
		}
		writeText(">\n");

		for (int r = 0; r < rows; r++) {
			// Rows carry an explicit pixel height, and each tr repeats the page width.
			writeText("<tr height=\"" + convertUnitToPixel(rowHeight[r]) + "\" width=\"" +
				convertUnitToPixel((int)ds.getPageArea().getWidth()) +"\">\n");

			for (int c = 0; c < cols; c++) {
				long cellNo =  ExcelToolkit.createKey(r, c);
                TableCell cell = (TableCell)cTable.getTableCells().get(new Long(cellNo));

				if (cell != null) {
					int pc =  cell.getColumnSpan() + 1;
					int pr =  cell.getRowSpan() + 1;
					int cellWidth = columnWidth[c];
					int cellHeight = rowHeight[r];
					//check if it is row span only cell
					if (pr != 1) {
						for (int i = 1; i < pr; i++)
							cellHeight += rowHeight[r + i];
					}

					//check if it is column span only
					if (pc != 1) {
						for (int i = 1; i < pc; i++)
							cellWidth += columnWidth[c + i];
					}
					int tempCellWidth =  convertUnitToPixel(cellWidth);
					int tempCellHeight =  convertUnitToPixel(cellHeight);

					//get displayable cellObject
					Object cellObject =  cell.getObject();

					if (cellObject != null) {
						// Crosstabs are not excluded here. A crosstab with children is recursed
						// into, and emitContainer then opens it with emitCrossTabStart through
						// emitTableStart.
						if (cellObject instanceof DSContainer
								&& ((DSContainer)cellObject).getChildren().size() > 0
								&& !(cellObject instanceof DSChartPlatform)
								&& !(cellObject instanceof DSMap)) {

							DSContainer tempContainer = (DSContainer) cellObject;
							writeText("<td ");
							emitSize(tempCellWidth, tempCellHeight);
							emitSpan(pc, pr);
							writeText(">\n");
							emitContainer(tempContainer, tempCellWidth, tempCellHeight);
							writeText("</td>\n");
						} else {
							emitObject((JRObjectResult) cellObject, pc, pr, tempCellWidth, tempCellHeight );
						}
					} else {
						writeText("<td ");
						emitSize(tempCellWidth, tempCellHeight);
						emitSpan(pc, pr);
						writeText(">\n");
						writeText("</td>\n");
					}

				} // if (cell != null)
			} // for
			writeText("</tr>\n");
		} // for

		writeText("</table>\n");
		// the evaluation notice over the page's table, as HtmlExporter draws it on each page
		if (((DataStream) _commu.getDataStream(0)).ie() == 1) {
			// A negative top equal to the page table's pixel height moves the div back up to the
			// table's top edge.
			writeText("<div style=\"position:relative;top:-" + tableHeight + "px;\">");
			getBackground(0, 0);
			writeText("</div>\n");
		}

		// the last page gets the navigator below its table as well
		if (_currentProcessPageCount == _commu.getPhysicalTotalPageNum()) {
			if (_params.hasHyperlink() || _params.hasPageNumber()) {
				emitPageNavigator(ds);
			}
		}
	}

   // nesting level of the groups passed so far
   private int groupLevel=0;

   /**
    * Opens the table element for a container. Crosstabs get their own start tag with border and
    * background attributes. Any other container gets its style ID as class, a summary in Section
    * 508 mode and inline style from emitObjectCSS. A row of empty cells then fixes each column's
    * pixel width.
    */
   private void emitTableStart(DSContainer container, int[] columnWidths, int[]rowHeights, int tableWidth, int tableHeight) throws IOException {
      if (container instanceof DSCrossTab) {
			emitCrossTabStart((DSCrossTab)container, tableWidth, tableHeight);
      } else {
			String containerID = getStyleID(container);

			if (columnWidths.length == 0 && rowHeights.length == 0) {
				writeText("\n<tr border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"" + tableWidth
						+ "\" height=\"" + tableHeight + "\" class=\""
						+ containerID + "\"");

				writeText("<td width=\"" + convertUnitToPixel(columnWidths[0]) + "\">\n");
				writeText("</td>\n");
				writeText("</tr>\n");
			} else {
				writeText("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"" + tableWidth
						+ "\" height=\"" + tableHeight + "\" class=\"" + containerID + "\"");

               if (_params.isSect508Html()){
					writeText(I(container ,"Summary"));
               }

				// emitObjectCSS also registers the container's CSS rule under its style ID. Null
				// or empty results add no style attribute.
				String str = emitObjectCSS(container, containerID);
				if ((str != null) && (str.length() > 0)) {
					writeText(" style=\"" + str + "\"");
				}

				writeText(">\n");
				writeText("<tr>\n");
				for (int c = 0; c < columnWidths.length; c++) {

					writeText("<td width=\"" + convertUnitToPixel(columnWidths[c]) + "\">\n");
					writeText("</td>\n");
				}
				writeText("</tr>\n");
			}

		}
   }

   /**
    * Hands one grid object to its writer, and each writer outputs one td carrying the span and
    * pixel size. The first matching branch wins, so reordering checks can change the writer for an
    * object that matches several types. Shapes and unmatched types write nothing, so their grid
    * position gets no td.
    */
   private void emitObject(
			JRObjectResult ds,
			int columnSpan,
			int rowSpan,
			int tempWidth,
			int tempHeight
			) throws IOException, JRStopEngineException, InstantiationException, IllegalAccessException, ClassNotFoundException {

		// Groups write no markup. A flag of -1 raises groupLevel and a flag of 1 lowers it, so the
		// counter follows group nesting while cells are walked.
		if (ds instanceof DSGroup){
			int flag = ((DSGroup) ds).getFlag();
			if (flag == -1)
			groupLevel++;
			else if (flag == 1)
			groupLevel--;

		return;
		} else if (Z(ds)) return;

		if (ds instanceof DSField || ds instanceof DSNavigateButton
				|| ds instanceof DSFilterControl || ds instanceof DSSlider) {
			emitField((JRVisiableResult) ds, columnSpan, rowSpan,
							tempWidth, tempHeight, null);
		} else if (ds instanceof DSParameterForm || ds instanceof DSNavigateControl) {
			exportContainer((DSContainer)ds );
		} else if (ds instanceof DSSection) {
			emitSection((DSSection) ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSPicture) {
			// Pictures are split by object type: 128 goes to emitPicture, 129 to emitDBPicture,
			// and any other type writes nothing.
			int objectType = ds.getObjectType();
			if (objectType == 128)
				emitPicture((DSPicture)ds, columnSpan, rowSpan, tempWidth, tempHeight);
			else if (objectType == 129)
				emitDBPicture((DSPicture)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSColumn) {
			emitColumn((DSColumn) ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds.getObjectType() == 4096) {
			emitUDO((JRVisiableResult) ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSBarcode) {
			emitBarcode((DSBarcode) ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSTableCell) {
			emitTableCell( (DSTableCell)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSTableRow) {
			emitTableRow((DSTableRow)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSTextBox) {
			emitTextBox( (DSTextBox)ds, columnSpan, rowSpan, tempWidth, tempHeight );
		} else if (ds instanceof DSMultiValueContainer) {
			emitMultiValueContainer( (DSMultiValueContainer)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSChartPlatform) {
			emitChart((DSChartPlatform)ds,columnSpan, rowSpan,tempWidth, tempHeight);
		} else if (ds instanceof DSTabularCell) {
			emitTabularCell((DSTabularCell) ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSParagraphText) {
			emitParagraphText((DSParagraphText)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSTextObj) {
			emitTextObject((DSTextObj)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSMap) {
			emitMap((DSMap)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSCrossTab) {
			emitCrossTab((DSCrossTab)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSTable) {
			emitTable((DSTable)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSBody) {
			emitBody((DSBody)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSTabular) {
			emitTabular((DSTabular)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSParagraph) {
			emitParagraph((DSParagraph)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSTableObject) {
			emitTableObject((DSTableObject)ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSSubReport) {
			emitSubReport((DSSubReport) ds, columnSpan, rowSpan, tempWidth, tempHeight);
		} else if (ds instanceof DSGMap) {
			emitGoogleMap( (DSGMap)ds, columnSpan, rowSpan, tempWidth, tempHeight );
		} else if (ds instanceof DSShape) {
			return;
		}
	}

   /**
	 * export google map as image
	 *
	 * @param gmap
	 * @param columnSpan
	 * @param rowSpan
	 * @param tempWidth
	 * @param tempHeight
	 */
	private void emitGoogleMap(DSGMap gmap, int columnSpan, int rowSpan, int tempWidth,
			int tempHeight) throws JRStopEngineException, IOException {
		// start of td
		writeText("<td ");
		emitSize(tempWidth, tempHeight);
		emitSpan(columnSpan, rowSpan);

		Image image = new JReportGoogleMap().getMapImage(gmap);
		if (image != null) {
			ImageInfo imgInfo = new ImageInfo();
			imgInfo.setImage(image);

			String containerID = getStyleID(gmap);
			writeText(" class=\"" + containerID + "\"");
			emitObjectCSS(gmap, containerID);
			writeText(">\n");

			emitImage(gmap, image, imgInfo);

		} else {
			if (JRLog.isTrace(2)) {
				JRLog.error(2, 2400103 , gmap);
			}
		}
		// end of td
		writeText("</td>\n");
	}

   /**
    * Writes both colspan and rowspan, and only when either one differs from 1. For example, (2,1)
    * writes colspan 2 and rowspan 1.
    */
   private void emitSpan(int columnSpan, int rowSpan) throws IOException {
      if (columnSpan != 1 || rowSpan != 1)
         writeText(" colspan =\"" + columnSpan + "\" rowspan=\"" + rowSpan + "\"");
   }

   /**
    * Writes no leading space, so callers write "<td " before calling it.
    */
   private void emitSize(int tempWidth, int tempHeight)
         throws IOException {
      writeText("width=\""+tempWidth + "\" height=\""
            + tempHeight + "\"");
   }

   /**
    * Invisible subreports still fill their position with an empty td so the grid keeps its shape.
    * Visible ones go through _idToStyleTable.
    */
   private void emitSubReport(DSSubReport ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
         throws IOException, JRStopEngineException {
		// add subreport as invisible
      if (isInvisibleSubReport(ds)) {
         writeText("<td ");
			emitSize(tempWidth, tempHeight);
		  emitSpan(columnSpan, rowSpan);
         writeText(">\n");
         writeText("</td>\n");
      } else
         _idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   /**
    * The shared writer for container-like objects. Objects with a width or height that is not
    * positive get an empty td, and so do invisible ones; paragraphs skip the visibility check.
    * Others get a td with the style-ID class and the rule from emitObjectCSS. Multi-value
    * containers then write their Render and sections their anchor. This method shares its name
    * with the style map used by writeTextInternalCSS.
    */
   void _idToStyleTable(
         DSContainer ds,
         int columnSpan,
         int rowSpan,
         int tempWidth,
         int tempHeight
         ) throws IOException, JRStopEngineException {
      writeText("<td ");
      emitSize(tempWidth, tempHeight);
      emitSpan(columnSpan, rowSpan);

      if (ds.getWidth() <= 0 || ds.getHeight() <= 0) {
         writeText(">\n");
         writeText("</td>\n");
         return;
      } else {
         if (!(ds instanceof DSParagraph) && isInvisibleObj(ds)) {
            writeText(">\n");
            writeText("</td>\n");
            return;
         }
         String containerID = getStyleID(ds);
         writeText(" class= \"" + containerID + "\"");
         emitObjectCSS(ds, containerID);
         writeText(">\n");
		 if (ds instanceof DSMultiValueContainer) {
            DSMultiValueContainer m = (DSMultiValueContainer) ds;
            Render r = m.getRender();
            exportRender(containerID, r, ds);
         }else if (ds instanceof DSSection){
            addSectionAnchor((DSSection)ds);
         }
         writeText("</td>\n");

      }

   }

   private void emitTableObject(DSTableObject ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
      _idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   private void emitParagraph(DSParagraph ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
      _idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   private void emitTabular(DSTabular ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
         throws JRStopEngineException, IOException {
      _idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   private void emitBody(DSBody ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
         throws JRStopEngineException, IOException {
      _idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   /**
    * Export normal table to HTML document
    */
   private void emitTable(DSTable ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
			throws JRStopEngineException, IOException {
		_idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
	}

   /**
    * export crosstab to HTML
    * @param ds table
    */
   private void emitCrossTab(DSCrossTab ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
         throws JRStopEngineException, IOException, InstantiationException, IllegalAccessException, ClassNotFoundException {
      // The span is applied twice: to this td here, and again to the inner table by
      // emitCrossTabTable.
      writeText("<td ");
      emitSize(tempWidth, tempHeight);
      emitSpan(columnSpan, rowSpan);
      writeText(">\n");
      emitCrossTabTable(ds, columnSpan, rowSpan);
      writeText("</td>\n");
   }

   /**
    * export text object like a field
    * @param ds textobject
    */
   private void emitTextObject(DSTextObj ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
		_idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);

   }

   private void emitTabularCell(
      DSTabularCell ds,
      int columnSpan,
      int rowSpan,
      int tempWidth,
      int tempHeight
      ) throws JRStopEngineException, IOException {
         _idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
    }

   /**
    * export multi value container
    * @param ds multi value container
    */
   private void emitMultiValueContainer(DSMultiValueContainer ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
   	_idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   /**
    * export text box
    * @param ds text box
    */
   private void emitTextBox(DSTextBox ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
   	_idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   /**
    * export table row
    * @param ds table row
    */
   private void emitTableRow(DSTableRow ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
   	_idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   /**
    * export table cell
    */
   private void emitTableCell(DSTableCell ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
   	_idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   /**
    * export section
    */
   private void emitSection(DSSection ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
   	_idToStyleTable(ds, columnSpan, rowSpan, tempWidth, tempHeight);
   }

   /**
    * Maps the code from RenderUtil.parseAlignment to valign and align values. Codes 1, 3, 4, 6, 7
    * and 9 combine top, middle or bottom with left or right. Codes 10 and 12 pair top or bottom
    * with justify. Codes 2, 5, 8 and 11, and any unknown code, give middle and justify. For
    * example, code 7 returns valign="bottom" align="left" with a leading space.
    */
   private String getCellAlignment(int ha, int va) {
      // default
      String top = new String("middle");
      String right = new String("justify");

      switch (RenderUtil.parseAlignment(ha, va)) {
         case 1:
            top = "top";
            right = "left";
            break;
         case 2:
         case 5:
         case 8:
         case 11:
            top = "middle";
            right = "justify";
            break;
         case 3:
            top = "top";
            right = "right";
            break;
         case 4:
            top = "middle";
            right = "left";
            break;
         case 6:
            top = "middle";
            right = "right";
            break;
         case 7:
            top = "bottom";
            right = "left";
            break;
         case 9:
            top = "bottom";
            right = "right";
            break;
         case 10:
            top = "top";
            right = "justify";
            break;
         case 12:
            top = "bottom";
            right = "justify";
            break;
         default:
            break;
      }
      StringBuffer sb = new StringBuffer(256);
      sb.append(" valign=\"").append(top);
      sb.append("\" align=\"").append(right).append("\"");
      return sb.toString();
   }

   /**
    * Writes a user-defined object. An HtmlGeneratable object that returns HTML has that markup
    * written directly, with a font-size rule. Otherwise the render class named by UDORenderName is
    * loaded through DynamicClassManager and painted into an ARGB image of the pixel bounds. That
    * image is written with a usemap, plus an area map for HtmlGeneratable objects.
    */
   private void emitUDO(JRVisiableResult ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
   	throws IOException, InstantiationException, IllegalAccessException, ClassNotFoundException {
      // start of td
      writeText("<td ");
      emitSize(tempWidth, tempHeight);
      emitSpan(columnSpan, rowSpan);

      writeText(" class=\"" + getStyleID(ds));

		// Both alignment properties are looked up by property ID and must hold Integer values, or
		// the cast throws.
		int ah = ((((Integer)ds .getPropertyByName(
			PropertyNameConstant.getNameByID(979)).getObject())).intValue());

		int av =  ((Integer) ds.getPropertyByName(
				PropertyNameConstant.getNameByID(1760)).getObject()).intValue();

		writeText(getCellAlignment(ah, av));

      writeText("\">\n");
      boolean generatable = ds instanceof HtmlGeneratable;
      String html = null;

      if(generatable)
        html = ((HtmlGeneratable)ds).toHTML();

		Rectangle rc = getPixelBounds(ds);

		// The rect takes X and size from the pixel bounds but Y from getY.
		ExpRect pg = new ExpRect((int) rc.getX(), getY(ds), (int) rc.getWidth(), (int) rc.getHeight());
      if (isInvisibleRectSize(pg)) return;

    String tooltiptext = getStringPropertyByName(ds, "toolTipText");
    String tooltip = "";
    // The tooltip is escaped because it ends up inside a double-quoted title attribute.
    if(tooltiptext != null && !tooltiptext.equals("") )
		tooltip = " title=\""+ escapeAttribute(tooltiptext) +"\" ";

    if(generatable){
      if(html != null){
        String fontsize = I(getIntProperty(ds, "fontSize") );
        String css = "font-size:" + fontsize;

        writeRectCSS(getStyleID(ds), pg, ((HtmlGeneratable)ds).getStyle() + css );
        writeText(html);
      } else {
		writeRectCSS(getStyleID(ds), pg, tooltip);
      }
    } else{
		String tmpTooltip = C(ds);
		String style = CCUtil.getStringPropertyByName(ds,"ExternalStyle");
		style =	"" + I(style) + tmpTooltip;
        writeRectCSS(getStyleID(ds), pg, style );
    }

    if(html == null) {
      String[] href = null;
      String[] hreflang = null;
      String[] accesskey = null;
      Rectangle [] rect = null;

      String alt = I(ds, "Alt");

		try {
			JRObjectRender render =
				(JRObjectRender)DynamicClassManager.getInstance().getClass(
					(String)ds.getPropertyByName("UDORenderName").getObject()).newInstance();
         if (render != null) {
            render.setProperty(ds);
						((Component) render).setBounds(rc);

						// A zero-size bounds rectangle cannot back a BufferedImage, so the method
						// returns before creating one.
						if ((rc.width < 1) || (rc.height < 1))
							return;

						Image image = new BufferedImage(rc.width, rc.height, BufferedImage.TYPE_INT_ARGB);
						Graphics g = image.getGraphics();
						((Component) render).paint(g);
            g.dispose();

            String sizes = C(ds);
            // The map name combines the style ID with hashCode, so objects sharing a style still
            // get distinct maps. The name at the map element below must match it.
            sizes += " usemap=\"#" + getStyleID(ds) + "_" + ds.hashCode() + "\"";
            String css = "";
            String otherTag = sizes + alt;
            if (_params.isSect508Html()){
				otherTag += I(ds, "Longdesc");
            }
            css = "" + I(CCUtil.getStringPropertyByName(ds,"ExternalStyle"));

            emitImageTag(image, rc.width, rc.height, 3, null, otherTag + css);

            if(generatable) {
			rect = ((HtmlGeneratable)ds).getHyperLinkAreas();

				// EnableHyperlinkOnHTML defaults to true when the property is missing. When it is
				// false, href stays null and no map is written.
				boolean enableHyperlinkOnHTML = true;
				if (ds.getPropertyByName("EnableHyperlinkOnHTML") != null)
					enableHyperlinkOnHTML = (Boolean)ds.getPropertyByName("EnableHyperlinkOnHTML").getObject();
				if (enableHyperlinkOnHTML) {
					href = ((HtmlGeneratable)ds).getHyperLinks();
            			if (ds instanceof JHyperLinkRslt) {
               			hreflang = ((JHyperLinkRslt)ds).getHreflangs();
               			accesskey = ((JHyperLinkRslt)ds).getAccesskeys();
            		}
				}

            }
         }
      } catch (Exception e) {
	 // A load or paint failure is logged and reported to listeners. rect or href then usually
	 // stays null, so the map below is skipped.
	 if (JRLog.isError(2))
	    JRLog.error(2, 2400104 , ds, e);
			if (listeners != null)
				for (int i = 0; i < listeners.length; i++)
					listeners[i].noteError(Thread.currentThread(), e,
						1, "");
		}

		StringBuffer br = new StringBuffer();

      if (rect != null && href != null) {
         writeIndent();
			writeBuffer(br.append("<map name=\"").append( getStyleID(ds) + "_" + ds.hashCode() ).append("\">"));
         // Areas are paired by index and stop at the shorter of rect and href. hreflang and
         // accesskey are read at the same index.
         for (int i = 0; i < rect.length && i < href.length; i++) {
            StringBuffer sb = new StringBuffer();
            indent();
            sb.append("<area ");

            if (href[i] != "" && href[i].length() > 0)
               sb.append("href=\"").append(escapeAttribute(href[i])).append("\"");

            if (hreflang != null) {
               String thisLang = hreflang[i];
               if (thisLang != null && !thisLang.equals(""))
                  sb.append(" hreflang=\"").append(escapeAttribute(thisLang)).append("\" ");
            }

            if (accesskey != null) {
               String thisKey = accesskey[i];
               if (thisKey != null && !thisKey.equals(""))
                  sb.append(" accesskey=\"").append(escapeAttribute(thisKey)).append("\" ");
            }

            sb.append(" title=\"").append(escapeAttribute(href[i]));

            // An alt with the escaped tooltip is added when there is one; otherwise the Alt
            // property text is appended after closing the title.
            if (tooltiptext != "" && tooltiptext != null && tooltiptext.length() != 0)
               sb.append("\" alt=\"").append(escapeAttribute(tooltiptext) + "\" ");
            else
               sb.append("\"" + alt + " ");

            // Coordinates are inclusive corners. For example, a rect at (10,5) of size 20x8 gives
            // 10,5,29,12. The target value is prefixed with an underscore.
            sb.append(" shape=\"rect\" coords=\"").append(rect[i].x).append(',').append(rect[i].y).append(',')
               .append(rect[i].x + rect[i].width - 1).append(',').append(rect[i].y + rect[i].height - 1).append("\" target=\"_")
               .append(ds.getPropertyByName("target").getObject())
               .append("\">");

				writeBuffer(sb);

            outdent();
            writeIndent();
         }
         writeText("</map>\n");
      }

    }
      writeText("</td>\n");

   }

   /**
    * export a column as an empty styled cell
    */
   private void emitColumn(DSColumn ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
			throws IOException {
		// start of td
		writeText("<td ");
		emitSize(tempWidth, tempHeight);
		emitSpan(columnSpan, rowSpan);
		String containerID = getStyleID(ds);
		ExpRect rect = new ExpRect();
		setRect(ds, rect, true, true);
		if (isInvisibleRectSize(rect)) {
			writeText(">\n");
			writeText("</td>\n");
			return;
		}
		emitObjectCSS(ds, "rect" + containerID);
		writeText(">\n");
		writeText("</td>\n");
	}

   /**
    * export paragraph text
    * @param ds paragraphtext
    */
   private void emitParagraphText(DSParagraphText ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
         throws IOException {
      // start of td
      writeText("<td ");
      emitSize(tempWidth, tempHeight);
      emitSpan(columnSpan, rowSpan);
      String containerID = getStyleID(ds);
      emitObjectCSS(ds, "rect" + containerID);
      writeText(">\n");
      writeText("<div class =\"" + containerID + "\"");
      writeText(">\n");

      emitWords(ds);

      writeText("</div>\n");
      writeText("</td>\n");
   }

   /**
    * write word (including text and field within paragraphtext)
    * @param ds word
    */
   private void emitWords(JRVisiableResult ds) throws IOException {
      String containerID = getStyleID(ds);
      String style = "" + getTextStyle(ds)[0];
      if (ds instanceof DSParagraphText) {
         String text = ((DSParagraphText) ds).getText();
			int x = convertUnitToPixel(((DSParagraphText)ds).getTextX());
			int y = convertUnitToPixel(((DSParagraphText)ds).getTextY());
			int sub = CCUtil.getIntPropertyByName(ds, "SupersubScript");
            if ((sub == 1) || (sub == 2)) {
               String fontsize = "font-size:" + I(
					(((getIntProperty(ds, "FontSize") * 2) / 3)));
            }

            int dataconent = CCUtil.getIntPropertyByName((DSParagraph)ds.getParent(), PropertyNameConstant.getNameByID(979));
            Vector vWords = ((DSParagraphText) ds).getWords();

			int len = vWords.size();
			if(dataconent==3  && len > 0 )
            {
				   String word;
				   float ftext_x,ftext_y;

				   for (int index = 0;index < len;index++){
				     word = ((String) vWords.elementAt(index));
		             ftext_x = convertUnitToPixel(((DSParagraphText)ds).getWordsPosition()[index] + ((DSParagraphText)ds).getTextX());
		             ftext_y = convertUnitToPixel(((DSParagraphText)ds).getTextY());
		             ExpRect rect = new ExpRect();
                     rect.setRect(0, 0, (int)ftext_x, (int)ftext_y);
                  	writeText(HtmlUtil.HTMLEncode(word));
            	}
			}
			else
			{
				ExpRect rect = new ExpRect();
				rect.setRect(0, 0, y, x);
				writeText(HtmlUtil.HTMLEncode(text));
			}
			 writeTextInternalCSS(containerID, style);
        } else if (ds instanceof DSField) {
        	writeText(HtmlUtil.HTMLEncode(((DSField)ds).toString()));
         }
   }

   /**
    * get whether real paint render || has shadow || has background color
    *
    * @param ds
    * @return
    */
   private boolean hasCellStyle(JRVisiableResult ds) {
      if (hasShadow(ds))
         return true;

      ExpRect r = new ExpRect();
      String style = "";
      String cssName = "";
      String[] values = getTextStyle(ds);
      style = "" + values[0];
      cssName = "" + values[1];
      Color bgColor = getColorProperty(ds, "Background");
      r.setBgColor(bgColor);

      if (I(ds, r).length() <= 0 && bgColor == null)
         return false;
      return true;
   }

   /**
    * Writes the style once per name and returns it.
    *
    * @param name
    * @param styleValue
    * @return
    */
   protected String writeTextInternalCSS(String name, String styleValue) {
      String value;

      if (_idToStyleTable.containsKey(name))
         value = (String) _idToStyleTable.get(name);
      else
      {
         StringBuffer sb = new StringBuffer();
         if (styleValue != null)
         	sb.append(styleValue);

         if (sb.length() > 0)
            appendCss ("\t." + name + "{" + sb.toString() + "}\n");

         value = sb.toString();
         _idToStyleTable.put(name, value);
      }
      return value;
   }

   /**
    * export render object: text as lines, anything else as image
    * @param ds render object
    */
   protected void exportRender(String containerID, Render r, JRVisiableResult ds)
         throws IOException, JRStopEngineException {
      if (r instanceof RenderText)
         emitRenderText(containerID, (RenderText) r, ds);
      else
         emitRenderImage(r,ds);
   }

   /**
    * Writes each line as a div whose left margin is the line X in pixels minus the left border
    * width, clamped at 0. For example, 12px with a 2px border gives 10px. Only the first line gets
    * a top margin; later lines stack in normal flow. When exportFieldLink reports a link, a
    * closing </a> follows.
    */
   private void emitRenderText(String containerID, RenderText r, JRObjectResult ds) throws IOException, JRStopEngineException {
      boolean hyperlinked = false;
      r.clipString();
      if (ds instanceof DSField) {
			hyperlinked = exportFieldLink((DSField) ds);
		}

      String cssName = getTextStyle((JRVisiableResult) ds)[1];
      Vector vLines = r.getVLines();
      int[][] everyLinePos = r.getEveryLinePos();

      if (vLines != null && everyLinePos != null) {
         for (int i = 0; i < vLines.size(); i++) {
        	 String encodedString = HtmlUtil.HTMLEncode((String)vLines.get(i));

            StringBuffer csssb = new StringBuffer(100);

            csssb.append("<div class=\"" + containerID + "\" style=\"");

			if (hyperlinked) {
				csssb.append("cursor:hand;");
			}

            int offsetX = convertUnitToPixel(everyLinePos[i][0]) -
							getLeftBorderWidth((JRVisiableResult) ds);
			int offsetY = convertUnitToPixel(everyLinePos[i][1]) -
							getTopBorderWidth((JRVisiableResult) ds);
			if (offsetX < 0)
				offsetX = 0;
			if (offsetY < 0)
				offsetY = 0;

			if (i == 0) {
				csssb.append(" margin-left:" + offsetX + "px;"
						+ "margin-top:" + offsetY + "px;");
			} else {
				csssb.append(" margin-left:" + offsetX + "px;");
			}

            if (cssName != null)
            {
            	csssb.append(cssName);
            }
            csssb.append("\">");
			// When TransWhileToHtml is false, every line div gets ds.toString() instead of its own
			// encoded line text.
			if (!CCUtil.getBooleanPropertyByName(ds, "TransWhileToHtml")){
				csssb.append(ds.toString());
			}else{
				csssb.append(encodedString);
			}
            csssb.append("</div>\n");

            writeBuffer(csssb);
         }
      } else {
			// Without line data, a single non-breaking space keeps the div from collapsing.
			if (hyperlinked) {
				writeText("<div style=\"cursor:hand;");
			} else {
				writeText("<div style=\"" + containerID);
			}
			writeText("\">&nbsp</div>");
		}
		if (hyperlinked) {
			writeText("</a>");
		}
   }

   /**
    * Takes the image from imageEngine. A missing or zero-size image writes nothing, and returns
    * before any link is opened.
    */
   private void emitRenderImage(Render render, JRVisiableResult ds) throws IOException, JRStopEngineException {

      ImageInfo imgInfo = imageEngine.getImage(true, true, render);
      Image image = imgInfo.getImage();
      if (image == null || (image.getWidth(null) <= 0) || (image.getHeight(null) <= 0)) return;

      boolean hyperlinked = false;
      if (ds instanceof DSField)
         hyperlinked = exportFieldLink((DSField)ds);

      //_name or alt
      String sizes  = C(ds);
      String alt = "";
      // Rank renders take alt and title from the render. All other renders use the object's Alt
      // property.
      if(render instanceof RenderRank){
         alt = render.getAlt();
	  if(alt != null && !alt.equalsIgnoreCase(""))
              sizes += " alt=\"" + escapeAttribute(alt) + "\"";
         String title = ((RenderRank)render).getImageRankTitle();
         if(title != null && !title.equalsIgnoreCase(""))
            sizes += " title=\"" + escapeAttribute(title) + "\"";
      }else
         sizes += I(ds, "Alt");
      String otherTag = sizes;
      String css = "" + I(CCUtil.getStringPropertyByName(ds,"ExternalStyle"));

      int width = 0;
      int height = 0;
      // Image, barcode and rank sizes are converted from report units to pixels. Other renders'
      // sizes are used as they are.
      if( (render instanceof RenderImage) || ((render instanceof RenderBarCode)|(render instanceof RenderRank)) ){
           width = convertUnitToPixel(imgInfo.getWidth());
           height = convertUnitToPixel(imgInfo.getHeight());
      }else{
         width = imgInfo.getWidth();
           height = imgInfo.getHeight();
      }
      emitImageTag(image, width, height, imgInfo.getType(), null, otherTag);

      if(hyperlinked){
         writeText("</a>");
      }

   }

   /**
    * Paints a JReportBarcode onto an RGB image of the cell's pixel size. The white fill covers the
    * barcode's own bounds, and the image info carries those bounds with type 0 to emitImage.
    */
   private void emitBarcode(DSBarcode ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
		writeText("<td ");
		emitSize(tempWidth, tempHeight);
		emitSpan(columnSpan, rowSpan);
		String containerID = getStyleID(ds);
      writeText("<class=\"" + containerID + "\"");
      writeText(">\n");
      Rectangle rect = getPixelBounds(ds);

      JReportBarcode br = new JReportBarcode();
      br.setBounds(rect);
      br.setProperty(ds);

      if ((tempWidth < 1) || (tempHeight < 1))
         return;

      BufferedImage image = new BufferedImage(tempWidth,  tempHeight, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0,0,rect.width,rect.height);

      br.paint(g);
      ImageInfo imgInfo = new ImageInfo();
      imgInfo.setWidth(rect.width);
      imgInfo.setHeight(rect.height);
      imgInfo.setType(0);

      emitImage(ds, image, imgInfo);

      writeText("</td>\n");
   }

   /**
    * export a picture read from a database column
    * @param ds DS picture
    */
   private void emitDBPicture(DSPicture ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
			throws IOException {
		writeText("<td ");
		emitSize(tempWidth, tempHeight);
		emitSpan(columnSpan, rowSpan);
		ExpRect rect = new ExpRect();
		if (isInvisibleRectSize(rect)) {
			writeText(">\n");
			return;
		}
		String containerID = getStyleID(ds);
		writeText("<class=\"" + containerID + "\"");
		emitObjectCSS(ds, containerID);
		writeText(">\n");
		indent();

		DbBinary bi = null;
		String columnName = CCUtil.getStringPropertyByName(ds, "ColumnName");
		bi = (DbBinary) ds.getRecord().getCell(columnName);
		Image image = null;
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		if (!bi.isNull()) {
			byte[] byteArray = bi.get();
			int type = ((Integer) ds.getPropertyByName("MediaType").getObject()).intValue();

			if (byteArray != null && byteArray.length > 0) {
				if (type == 2) {
					type = PictureFileFormatDetector.getPictureFileType(byteArray);
				}
				if ((type != 4) && (type != 0)) {
					if (type == 1) {
						BitmapReader reader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(
                        	byteArray)));
						if (reader != null) {
							image = toolkit.createImage(reader.getMemImgSrc());
						}
					}
				} else {
                  image = toolkit.createImage(byteArray);
				}
			}
         String otherTag = C(ds);
			if (image != null)
				emitImageTag(image, rect.getWidth(), rect.getHeight(), type, null, otherTag);
      }

      writeText("</td>\n");
   }

   /**
    * export chart as image with its drill down map
    * @param ds
    * @param columnSpan
    * @param rowSpan
    * @param tempWidth
    * @param tempHeight
    */
   private void emitChart(DSChartPlatform ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight) throws JRStopEngineException, IOException {
   	ds.init();
   	List mapObject = new ArrayList();
		writeText("<td ");
		emitSize(tempWidth, tempHeight);
		emitSpan(columnSpan, rowSpan);
		writeText(">\n");
		Rectangle rect = getPixelBounds(ds);
		if (!_params.isExportAppletChart()){
			if ((rect.width < 1) || (rect.height < 1))
				return;

			Image image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, rect.width, rect.height);
			ds.paint(g);
			ImageInfo imgInfo = new ImageInfo();
			imgInfo.setImage(image);
			emitImage(ds, image, imgInfo);

			indent();
			writeText("<map name=\"" + getChartMapName(image) + "\">\n");

			List tempmapinfos = ds.getHtmlDrilldownMap();

			for (int i = 0; i < tempmapinfos.size(); i++) {
				String hyperLink = "";
				Map mapinfo = (HashMap) tempmapinfos.get(i);

				String tmpTitle = (String) mapinfo.get("title");
				String tmpHyperLink = (String) mapinfo.get("hyperLink");

				String title = "";
				if (tmpTitle != null) {
					title = tmpTitle;
				}

				// An explicit hyperLink from the entry wins. Otherwise, when drill-down files are
				// included and the chart allows GotoDetail, the link is built from the group value
				// plus z and x. For example, group Sales, z B and x A give Sales_B_A.html, escaped
				// as a file name.
				if ((tmpHyperLink != null) && (tmpHyperLink != "")) {
					hyperLink = tmpHyperLink;
				} else {
					if (_params.isIncludeDrillDownFile() && canBeDrillDown(ds)
							&& CCUtil.getBooleanPropertyByName(ds, "GotoDetail")) {
						String zValue = (String) mapinfo.get("zValue");
						if ((zValue != null) && (zValue != "")) {
							hyperLink = "_" + zValue;
						}
						String xValue = (String) mapinfo.get("xValue");
						if ((xValue != null) && (xValue != "")) {
							hyperLink = hyperLink + "_" + xValue;
						}

						if (mapObject.contains(xValue + "_" + zValue)) {
							hyperLink = null;
						}
                        String mainName = getChartGroupValue(ds);
						if (hyperLink != null) {
							hyperLink = HtmlUtil.escapeFileName(mainName + hyperLink + ".html");
						}
					}
				}
				indent();
				writeText("<area ");
				// Areas without a link still get title, alt, shape and coords, so tooltips work on
				// every chart region.
				if ((hyperLink != null) && (hyperLink != "")) {
					writeText((" href=\"" + escapeAttribute(hyperLink) + "\""));
				}
				writeText((" title=\"" + escapeAttribute(title) + "\""));
				writeText((" alt=\"" + escapeAttribute(title) + "\""));
				writeText((" shape=\"" + (String) mapinfo.get("shape") + "\""));
				writeText((" coords=\"" + (String) mapinfo.get("coords") + "\""));
				writeText(("/>"));
				outdent();
			}
			outdent();
			indent();
			writeText(("</map>\n"));
			outdent();
			writeText("</td>\n");
		}
	}

   /**
    * export map as image with its area map
    */
   private void emitMap(
      DSMap ds,
      int columnSpan,
      int rowSpan,
      int tempWidth,
      int tempHeight) throws JRStopEngineException, IOException {
      // start
      writeText("<td ");
      emitSize(tempWidth, tempHeight);
      emitSpan(columnSpan, rowSpan);

      writeText(">\n");
         Image image = new JReportMap().getMapImage(ds);
         Vector children = ds.getChildren();

         if (image != null) {
            ImageInfo imgInfo = new ImageInfo();
            imgInfo.setImage(image);

            emitImage(ds, image, imgInfo);

            StringBuffer mapinfo = new StringBuffer();
            mapinfo.append("<map name=\"").append("Map"+ds.hashCode()); // "Map"+hashCode keeps several maps in a page apart
            mapinfo.append("\" id=\"").append("Map"+ds.hashCode()).append("\">");

            for (int i = 0; i < children.size(); i++) {
               JRObjectResult dsmap = (JRObjectResult) children.elementAt(i);

               if (dsmap.getObjectType() == 41) {
                  DSArea area = (DSArea) dsmap;

                  if (!getBooleanProperty(area, "Invisible"))
                  {
                     exportMapArea(area, mapinfo);
                  }
                  List areaChildren = area.getChildren();

                  for (int j = 0; j < areaChildren.size(); j++) {
						JRVisiableResult render = (JRVisiableResult) areaChildren
								.get(j);
						if (!getBooleanProperty(render, "Invisible")) {
							exportMapAreaLabel(render, mapinfo, area);
						}
					}
               }

            }
            mapinfo.append("</map>");

            writeBuffer(mapinfo);

      writeText("</td>\n");
         }
   }

   /**
    * export Render Object: picture
    */
   private void emitPicture(DSPicture ds, int columnSpan, int rowSpan, int tempWidth, int tempHeight)
			throws JRStopEngineException, IOException {
		// start of td
		writeText("<td ");
		emitSize(tempWidth, tempHeight);
		emitSpan(columnSpan, rowSpan);

		// Picture images come from imageEngine. When the image is null, only an error is logged
		// and the cell stays empty.
		ImageInfo imgInfo =  imageEngine.getImage(true, true, ds);
		Image image = imgInfo.getImage();

		if (image != null) {
			String containerID = getStyleID(ds);
			writeText(" class=\"" + containerID + "\"");
			emitObjectCSS(ds, containerID);
			writeText(">\n");
			emitImage(ds, image, imgInfo);
		} else {
			if (JRLog.isTrace(2))
				JRLog.error(2, 2400103 , ds);
	}
	//end td
	writeText("</td>\n");
   }

	/**
	 * Builds border CSS side by side, and leaves out any side that the rect flags as changed for
	 * that border.
	 */
	@Override
	protected StringBuffer getBorderStyle(ExpRect pg) {

		StringBuffer style = new StringBuffer();
		if (!pg.isChangeby_topBorder())
			style.append(I("border-top", pg
					.getTopBorder()));

		if (!pg.isChangeby_bottomBorder())
			style.append(I("border-bottom", pg
					.getBottomBorder()));

		if (!pg.isChangeby_leftBorder())
			style.append(I("border-left", pg
					.getLeftBorder()));

		if (!pg.isChangeby_rightBorder())
			style.append(I("border-right", pg
					.getRightBorder()));

		return style;
	}

	/**
	 * Uses the same per-name caching as writeTextInternalCSS, adding background and border CSS
	 * unless formulas drive those properties. Inside a table object a transparent background is
	 * replaced by the nearest ancestor's colour through fillParentBackground, so cells show their
	 * container's colour.
	 */
	protected String writeRectCSS(JRVisiableResult ds, String name, ExpRect rect,
			String styleValue) {
		String value;

		if (_idToStyleTable.containsKey(name))
			value = (String) _idToStyleTable.get(name);
		else {
			StringBuffer sb = new StringBuffer();
			if (styleValue != null)
				sb.append(styleValue);

			Color bgColor = rect.getBgColor();

			convertUnitToPixel(getIntProperty(ds, "BorderWidth"));
			getColorProperty(ds, "BorderColor");

			if (!CCUtil.isChangeByFormularProperty(ds, "Background")) {
            String s = HtmlUtil.getHtmlBgColorTags(bgColor);
            sb.append(s);
			}

			if (!CCUtil.isChangeByFormularProperty(ds, "BorderStyle")) {
				StringBuffer borderSb = getBorderStyle(rect);
				sb.append(borderSb);
			}

         // if field's bgcolor is transparent, then it will use it's container's bgcolor
			if (bgColor == null && inTableObject) {
				fillParentBackground(rect, ds);

				String s = HtmlUtil.getHtmlBgColorTags(rect.getBgColor());
				sb.append(s);
			}
         if (sb.length() > 0)
				appendCss ("\t." + name + "{" + sb.toString() + "}\n");

			value = sb.toString();
			_idToStyleTable.put(name, value);
		}

		return value;
	}

   /**
    * Writes the CSS rule of an object; a shadow is drawn as right and bottom border.
    * Returns the inline style of the object, or null when its shadowed rect is invisible.
    */
   private String emitObjectCSS(JRVisiableResult res, String key) throws IOException {
      ExpRect rect = new ExpRect();
      String style = "";
      String cssName = "";
      String[] values = getTextStyle(res);
      style = "" + values[0];
      cssName = "" + values[1];
      cssName += setRect(res, rect, true, true);
      if (!(res instanceof DSSection) && !(res instanceof DSBody) && !(res instanceof DSSubReport)) {
         if (hasShadow(res)) {
            int width = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);

            if (isInvisibleRectSize(rect))
               return null;

            String tag = "ShadowColor";
            Color rightEdge = getColorProperty(res, tag);
            // When the shadow colour comes from a formula, the returned inline style is replaced
            // by right and bottom border colours, so the per-record value reaches the element
            // instead of the shared rule.
            if (CCUtil.isChangeByFormularProperty(res, tag))
			{
				cssName = "border-right-color:#" +	HtmlUtil.getColorString(rightEdge) +
					";border-bottom-color:#" + HtmlUtil.getColorString(rightEdge) + ";";
			}
            // The shadow is drawn as right and bottom borders of DEFAULT_SHADOW_WIDTH converted to
            // pixels.
            rect.setRightBorder(width, rightEdge, 1);
            rect.setBottomBorder(width, rightEdge, 1);
         }
         writeRectCSS(res, key, rect, style);
      }else
		 writeRectCSS(res, key, rect, style);

      return cssName;
   }

	/**
	 * Writes width and height reduced by each border whose style is not borderStyle[0], floored at
	 * 0. For example, 100x50 with 2px left and right borders and the other two at borderStyle[0]
	 * gives width 96 and height 50.
	 */
	private void emitInnerSize(ExpRect rect) throws IOException{
		int leftBorderWidth = rect.getLeftBorder()
		.getLineWidth();
		int width = rect.getWidth();
		if (!rect.getLeftBorder().getLineStyle().equals(
				ExpLineStyle.borderStyle[0]))
			width -= leftBorderWidth;

		int rightBorderWidth = rect.getRightBorder()
		.getLineWidth();
		if (!rect.getRightBorder().getLineStyle().equals(
				ExpLineStyle.borderStyle[0]))
			width -= rightBorderWidth;

		int height = rect.getHeight();
		int topBorderWidth = rect.getTopBorder()
		.getLineWidth();
		if (!rect.getTopBorder().getLineStyle().equals(
				ExpLineStyle.borderStyle[0]))
			height -= topBorderWidth;

		int bottomBorderWidth = rect.getBottomBorder()
		.getLineWidth();
		if (!rect.getBottomBorder().getLineStyle().equals(
				ExpLineStyle.borderStyle[0]))
			height -= bottomBorderWidth;

		width = width > 0 ? width : 0;
		height = height > 0 ? height : 0;
		writeText(" width = \"" + width + "\" height=\"" + height + "\"");

	}

	/**
	 * Lays out a crosstab cell's children as a table of their own, relative to bgRect, using the
	 * cell's fill colour as bgcolor. Positions without an object write no td, unlike
	 * emitContainer.
	 */
	private void emitGridTable(CTGridInfo ds) throws  IOException,  JRStopEngineException,InstantiationException, IllegalAccessException, ClassNotFoundException {
		Vector children = ds.getChildren();
		int ty = (int)ds.bgRect.getY() ;
		int dsContainerWidth = (int)ds.bgRect.getWidth();
		int dsContainerHeight = (int)ds.bgRect.getHeight();

	  ParentInfo parentInfo = new ParentInfo(0, 0, dsContainerWidth, dsContainerHeight, ty);
	   CalculatedTableMaker cTable = newTableMaker(children, parentInfo);
		int[] rowHeight = cTable.getRowHeights();

		int[] columnWidth = cTable.getColumnWidths();

		int rows = rowHeight.length;
		int cols = columnWidth.length;
		int tableWidth = convertUnitToPixel((int)ds.bgRect.getWidth());
	    int tableHeight  = convertUnitToPixel((int)ds.bgRect.getHeight());

		writeText("\n<table border=0 cellpadding=0 cellspacing=0 " + "width=\"" + tableWidth + "\"" + " " + "height=\"" + tableHeight + "\"");
		Color bgcolor = ds.fillColor;
		if( null != bgcolor ){
			writeText(" bgcolor=\"#" +HtmlUtil.getColorString(bgcolor) +"\"" );
		}
		writeText(">\n");

		for (int r = 0; r < rows; r++) {

			writeText("<tr>\n");
			for (int c = 0; c < cols; c++) {
				long cellNo = ExcelToolkit.createKey(r, c);
                TableCell cell = (TableCell)cTable.getTableCells().get(new Long(cellNo));
				if (cell != null) {
					int pr = cell.getRowSpan() + 1;
					int pc = cell.getColumnSpan() + 1;

					int widthForRowSpanAndColSpan = columnWidth[c];
					int heightForRowSpanAndColSpan = rowHeight[r];
					if (pr != 1) {
						for (int i = 1; i < pr; i++)
							heightForRowSpanAndColSpan += rowHeight[r + i];
					}
					if (pc != 1) {
						for (int i = 1; i < pc; i++)
							widthForRowSpanAndColSpan += columnWidth[c + i];
					}
					int tempCellWidth =  convertUnitToPixel(widthForRowSpanAndColSpan);
					int tempCellHeight =  convertUnitToPixel(heightForRowSpanAndColSpan);

					Object temp =  cell.getObject();

					if (temp != null) {
						emitObject((JRObjectResult)temp, pc, pr, tempCellWidth, tempCellHeight);
					}
				}
			}
			writeText("</tr>\n");
		}

		writeText("</table>\n");
	}

	/**
	 * Writes a crosstab from its precomputed grid, one tr per row of getGridInfos. Cells whose
	 * pixel rect is invisible are skipped.
	 */
	void emitCrossTabTable(
		DSCrossTab ds,
		int
		columnSpan, int rowSpan
		) throws IOException, JRStopEngineException, InstantiationException, IllegalAccessException, ClassNotFoundException {

		if (Z(ds)) return; // skip hidden crosstab

		ExpRect pg = new ExpRect();
		String cssName = setRect(ds, pg, true, true);
		String containerID = getStyleID(ds);

		writeRectCSS(containerID, pg, "font-family:Arial;font-size:0px;");

		writeText("\n<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + containerID + "\"");
		emitSpan(columnSpan, rowSpan);

		emitInnerSize(pg);

		if (cssName != null)
			writeText(cssName);

		if (_params.isSect508Html() ){
			writeText(I(ds ,"Summary"));
		}
		String otherTag = C(ds);
		writeText(otherTag);
		writeText(">\n");

		List gridInfos = ds.getGridInfos();

		for (int r = 0; r < gridInfos.size(); r++) {
			 indent();
	         writeText("<tr>\n");

			List row = (List) gridInfos.get(r);

			for (int c = 0; c < row.size(); c++) {
				CTGridInfo gridInfo = (CTGridInfo) row.get(c);

            ExpRect p = new ExpRect(convertUnitToPixel(gridInfo.bgRect.x),
									convertUnitToPixel(gridInfo.bgRect.y),
									convertUnitToPixel(gridInfo.bgRect.width),
									convertUnitToPixel(gridInfo.bgRect.height));

				if (isInvisibleRectSize(p))
					continue;

				// When Hasborder is set, every cell rect gets a border in the crosstab's border
				// colour before its rule is written.
				boolean bShowBorder = getBooleanProperty(ds, "Hasborder");

				Color borderColor =  getColorProperty(ds, "BorderColor");
				if (bShowBorder) {
					p.setBorderStyle(1, borderColor, 1);
				}

				if (gridInfo.fillColor != null) {
					p.setBgColor(gridInfo.fillColor);
				}

				// The class name is built from pixel size and colour, for example c120X20 followed
				// by getColorString's text, so cells of equal size and colour share one cached
				// rule.
				String str = "c" + p.getWidth() + "X" + p.getHeight()
						+ HtmlUtil.getColorString(p.getBgColor());

				writeRectCSS(str, p, null);

				// Cells with more than one child become a td holding a nested grid table. The
				// attributes of the td come from the first child.
				if (gridInfo != null && gridInfo.getChildren().size() > 1) {
					writeText("<td ");
               if(gridInfo.getChildren().size()>0){
                  Object object = gridInfo.getChildren().get(0);
						writeTableCellAttributes((JRObjectResult) object);
					}

					int width = convertUnitToPixel((int)gridInfo.bgRect.getWidth());
					int height = convertUnitToPixel((int)gridInfo.bgRect.getHeight());

					int colSpan = gridInfo.getColSpan();
					int rowSpan2 = gridInfo.getRowSpan();

					if (colSpan > 1) {
						writeText(" colspan=\"" + colSpan + "\" ");
					}

					if (rowSpan2 > 1) {
						writeText(" rowspan=\"" + rowSpan2 + "\" ");
					}
					writeText(" width=\"" + width + "\"");
					writeText(" height=\"" + height + "\"");
               writeText(" class=\"" + str + "\">");
               indent();
               emitGridTable(gridInfo);
               writeIndent();
               outdent();
               writeIndent();
               writeText("</td>");
				} else {

               // A single child is written as a field, with the size-colour class as the fallback
               // style.
               Vector children = gridInfo.getChildren();
               if(children.size()!=0){
                  DSField df = (DSField) children.elementAt(0);

                  int tempWidth =convertUnitToPixel(df.getWidth());
                  int tempHeight = convertUnitToPixel(df.getHeight());
						emitField(df,
								gridInfo.getColSpan(), gridInfo.getRowSpan(),
								tempWidth, tempHeight, str);

               }else{
						// Empty cells write a td only at the top-left corner, with the cell's
						// spans.
						if (r == 0 && c == 0) {
							indent();
							writeText ("<td colspan=\"" + gridInfo.getColSpan() + "\"" + " rowspan=\"" + gridInfo.getRowSpan() + "\"" + ">" + "</td>");
							outdent();
						}
               }
            }
			}
			writeIndent();
			writeText("</tr>");
			outdent();
		}
		writeIndent();
		writeText("</table>");
		outdent();
	}

   /**
    * Writes a field-like cell. Invisible objects and RenderHidden renders give an empty td.
    * Navigate buttons, filter controls and sliders supply their own render, while fields take
    * theirs from exportCache. clearCacheRender runs after the render has been written.
    */
   private void emitField(
      JRVisiableResult ds,
      int columnSpan,
      int rowSpan,
      int tempWidth,
      int tempHeight,
      String css) throws IOException, JRStopEngineException {
      writeText("<td ");
      emitSize(tempWidth, tempHeight);
      emitSpan(columnSpan, rowSpan);
      if (isInvisibleObj(ds)) {
         writeText(">\n");
         writeText("</td>\n");
         return;
      }
      Render render = null;
      if (ds instanceof DSNavigateButton) {
         render = ((DSNavigateButton) ds).getRender();
      } else if (ds instanceof DSFilterControl) {
         render = ((DSFilterControl) ds).getRender();
      } else if (ds instanceof DSSlider) {
         render = ((DSSlider) ds).getRender();
      } else if (ds instanceof DSField) {
         render = exportCache.getRender((DSField) ds);
      }

      if (render instanceof RenderHidden) {
         writeText(">\n");
         writeText("</td>\n");
         return;
      }

      String containerID = getStyleID(ds);

      // a cell without own styling uses the class passed in
      if (!hasCellStyle(ds) && css != null) {
			writeText(" class=\"" + css + "\"");
			writeText(">\n");
		} else {
			writeText(" class=\"rect" + containerID + "\"");
			emitObjectCSS(ds, "rect" + containerID);
			writeText(">\n");
		}
		String[] style = getTextStyle(ds);
		String value = style[0];

      ExpRect pg = new ExpRect();
      if (isInvisibleRectSize(pg)) {
         writeText(">\n");
         writeText("</td>\n");
         return;
      }

      setRect(ds, pg, false, false);

      writeTextInternalCSS(containerID, value);

      exportRender(containerID, render, ds);
      render.clearCacheRender();

      outdent();
      writeIndent();

      writeText("</td>\n");
   }

	/**
	 * takes the background of the nearest ancestor that has one
	 */
	private void fillParentBackground(ExpRect rect, JRVisiableResult field) {
		Color color = null;
		JRVisiableResult graph = field;
       while (graph.getParent() != null && graph.getParent() instanceof JRVisiableResult) {
    	    color = getColorProperty(graph, "Background");
			graph = (JRVisiableResult)graph.getParent();
			if (color != null || ((field instanceof DSTableObject) ))
				break;
		}
		rect.setBgColor(color);
	}

	/**
	 * export an object as image picture
	 * @param dsObject object
	 */
	private void emitImage(JRVisiableResult dsObject, Image image, ImageInfo imgInfov) throws IOException, JRStopEngineException
	{

		Rectangle rect = getPixelBounds(dsObject);
		int width = (int)rect.getWidth();
		int height = (int)rect.getHeight();

		// the map name ties a chart or map image to its area map
		int type = 0;
		String mapname = null;
		int hashcode = 0;

		if (dsObject instanceof DSMap)
		{
			mapname = ((DSMap) dsObject).getName();
			type = imgInfov.getType();
			hashcode = ((DSMap)dsObject).hashCode();
		}
		else if (dsObject instanceof DSChartPlatform)
		{
			mapname = getChartMapName(image);
			type = _params.getExportImageType();
		}

		boolean hyperlinked = false;
		if (dsObject instanceof DSPicture)
			hyperlinked = createUserLink(dsObject);

		String key = null;
		if (dsObject instanceof DSPicture)
		{
         image = imgInfov.getImage();
			type = imgInfov.getType();
			width = convertUnitToPixel(imgInfov.getWidth());
			height = convertUnitToPixel(imgInfov.getHeight());
			key = getDSPictureImgID(dsObject, image);
		}
		else if (!(dsObject instanceof DSMap) && !(dsObject instanceof DSChartPlatform))
		{
			Dimension dim = new Dimension(imgInfov.getWidth(), imgInfov.getHeight());
			width = (int) dim.getWidth();
			height = (int) dim.getHeight();
		}

      String otherInfo = "";
      if (null != mapname)
		{
			if (dsObject instanceof DSChartPlatform)
				otherInfo += (" usemap=\"#" + mapname + "\"");
			else
         otherInfo += (" usemap=\"#Map" + hashcode + "\"");
		}

      otherInfo += I(dsObject, "Alt");

      otherInfo += C(dsObject);

		indent();
		emitImageTag(image, width, height, type, key, otherInfo);

		if (hyperlinked){
           outdent();
			writeIndent();
         writeText("</a>");

      }
      outdent();
		writeIndent();
	}

   /**
   * @param ds CrossTab structure
   * @param tempWidth table width
   * @param tempHeight table height
    */
   private void emitCrossTabStart(DSCrossTab ds, int tempWidth, int tempHeight) throws IOException {

      writeText("\n<table class=\"c0\" cellpadding=\"0\" cellspacing=\"0\" "
         + "width=\"" + tempWidth + "\"" + " " + "height=\"" + tempHeight
         + "\"");
      boolean visible = getBooleanProperty(ds, "Hasborder");
      Color borderColor = getColorProperty(ds, "BorderColor");
      if (visible) {
         writeText(" border=\"1\"");
         writeText(" bordercolor=\"#" + HtmlUtil.getColorString(borderColor) + "\"");
      }
		Color bgColor = getColorProperty(ds, "Background");
      if (bgColor != null) {
         writeText(" bgcolor=\"#" + HtmlUtil.getColorString(bgColor) + "\"");
      }

      if (_params.isSect508Html()) {
         // Add Summary to outerTable.
         writeText(I(ds ,"Summary"));
      }

      writeText(">\n");
   }

   /**
    * Writes an img and stores each distinct image file once. The key is hashStr when given,
    * otherwise the absolute imgKeyMaker value. A new key writes the file named by the page's file
    * head and key, adds it to the result list and records its name in _imgPool.
    */
   private void emitImageTag(Image image, int width, int height, int type, String hashStr,
			String otherInfo) throws IOException {
		String key;
		if (image == null)
			return;

		try {
			// hashStr, when given, is the key of the image
			if (null == hashStr)
				key = "" + Math.abs(imgKeyMaker.generate(image).intValue());
			else
				key = hashStr;

		} catch (Exception e) {
			// A key failure is logged and reported to listeners, and no img is written.
			if (JRLog.isTrace(2))
				JRLog.error(2,2400105 , image);
			if (listeners != null)
				for (int i = 0; i < listeners.length; i++)
					listeners[i].noteError(Thread.currentThread(), e,
							1, "");
			return;
		}

		if (!_imgPool.containsKey(key)) {
			String title = getFilenameHead(_currentProcessPageCount) + "_" + key;

			String baseFile = HtmlUtil.I(title, image, type);
			if (baseFile != null) {
				_rstFileList.add(baseFile);
				_imgPool.put(key, HtmlUtil.getFilename(baseFile));
			}
		}
		writeText("<img border=\"0\" ");
		writeText("width=\"" + width + "\" height=\"" + height + "\" ");

		String relPath = (String) _imgPool.get(key);

		writeText(" src=\"");

		// HTML mail refers to the image by content ID. Otherwise the configured URI, when set, is
		// put before the pooled file name.
		if (_params.isForHtmlMail())
			writeText("cid:"+ relPath + ".mail@reports.example\"" );
		else {
			String temp = _params.getURI();
			if (temp != null && temp.length() != 0)
				writeText(temp);
			writeText(relPath + "\" ");
		}
			if (null != otherInfo)
				writeText(otherInfo);
		writeText(" />");
	}

   /**
    * lays the given objects out as a table
    *
    * @param ds collection of DS objects
    * @return
    */
   private static String escapeAttribute(String value) {
      if (value == null)
         return null;
      StringBuffer sb = new StringBuffer(value.length() + 16);
      for (int i = 0; i < value.length(); i++) {
         char ch = value.charAt(i);
         switch (ch) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(ch);
         }
      }
      return sb.toString();
   }

   /**
    * Each call builds a fresh CalculatedTableMaker, so layouts of different containers never share
    * state.
    */
   private CalculatedTableMaker newTableMaker(Vector ds, ParentInfo parentInfo) {
      CalculatedTableMaker cTable = new CalculatedTableMaker(0);
      cTable.calculateTable(ds, parentInfo);
      return cTable;
   }

   /**
    * Table objects use the overload that also takes the start Y and exportCache.
    */
   private CalculatedTableMaker newTableObjectMaker(DSTableObject ds, int yPos) {
      CalculatedTableMaker cTable = new CalculatedTableMaker(0);
      cTable.calculateTable(ds, yPos, exportCache);
      return cTable;
   }

}
