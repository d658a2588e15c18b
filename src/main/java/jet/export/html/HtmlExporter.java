package jet.export.html;

import chart.data.ChartDataSetModel;
import com.jinfonet.util.JRLog;
import com.jinfonet.util.loader.DynamicClassManager;
import guitools.PainterConstants;
import guitools.toolkit.Unit;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import jet.Env;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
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
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.export.util.ImageTool;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.naming.PropertyNameConstant;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.BitmapReader;
import jet.util.CharBinaryFormat;
import jet.util.FontSets;
import jet.util.ImageLoader;
import jet.util.MessageDigestMaker;
import jet.util.PictureFileFormatDetector;
import jet.util.RAFile;
import jet.util.TempFile;
import jet.util.TreeIterater;

/**
 * this class is used for export html file
 *
 * Defines methods of an HTML exporter.
 */
public class HtmlExporter extends AbstractExporter {

	HashMap styleIds = new HashMap();
	private int savedResolution;

	private ArrayList exportBodyToIR = new ArrayList();
	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;
	
	private final int BLACK = -1;

	protected final int ONE_PIXEL = 1;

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
	protected String _encoding = "UTF-8";

	protected List _drillDownPagesOfCurrentPage = new ArrayList();
	
	protected int _currentProcessPageCount = 0;
	protected int _pageNum = 0;

	protected MessageDigestMaker imgKeyMaker = new MessageDigestMaker();
	
	private String lastGroupPath = "";
 
	private int lastGroupLevel = 0;

	protected CommEnumeration _ce;
	protected Map pageNumToPipeIndexMap = new HashMap();
 
	
	HtmlDrillPageExporter drillPageExporter = null;
	
	HashMap imageKeys = new HashMap();
	
	private OutputStream bodyStream;
	
	public HtmlExporter(Communicator commu, HtmlParameter param){
		this._commu = commu;
		this._params = param;
	}

	@Override
	public void exportToStream(OutputStream stream){
	}

	File tempFile;

	Map tocAnchorNames = new HashMap();
	BufferedWriter htmlWriter;
	
	ImageEngine imageEngine;
	
	ExportCache exportCache;
	
	String firstText = JResource.getMessage("HTML_FIRST");
	String prevText = JResource.getMessage("HTML_PREV");
 
	String nextText = JResource.getMessage("HTML_NEXT");
 
	String lastText = JResource.getMessage("HTML_LAST");
 
	String backText = JResource.getMessage("HTML_BACK");
	String skipText = JResource.getMessage("HTML_SKIP");
	String refreshText = JResource.getMessage("HTML_REFRESH");
	String pageNumberMessage = JResource.getMessage("HTML_PAGENUMBERMSG");
	String reportFrameTitleHead = JResource.getMessage("HTML_ReportFrameTitleHead");
	String tocFrameTitle = JResource.getMessage("HTML_TocFrameTitle");
	
	private int exportedPageWidth = 0;
	private String htmlSuffix = ".html";
	
	protected boolean needChartJar = false;
	
	/**
	 * Forces single-file, non-DHTML output without drill-down files, with CSS gathered externally.
	 * The CSS is written to cssStream only after the body is flushed, and not at all when
	 * cssStream is null.
	 */
	public List exportHtmlBodyToStream(OutputStream stream, OutputStream cssStream, String path) 
															throws ExpException, IOException, JRStopEngineException {
		JRLog.indent("HTML Exporter");	
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 4400001, "Export html body and CSS to streams");
		}

		this.bodyStream = stream;
		
		this._exportPath = path;
		
		_cssBuffer = getNewCSSBuffer();
		
		_params.setDhtml(false);
		_params.setIsExportToMultiFiles(false);
		_params.setIsIncludeDrillDownFile(false);
		_params.setUseExtenalCSSValue(true);

		init(true);
		
		htmlWriter = new BufferedWriter(new OutputStreamWriter(stream));

		JRLog.indent("build html file.");
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 4400011);
		}
		
		JRLog.indent("building status:");
		int pageOffset = 0;
		
		try {
			_ce = new CommEnumeration(_commu);
			while (_ce.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				DSPage page = (DSPage) _ce.nextElement();
				// The counter advances before the isPageExported check, so skipped and null pages still
				// consume a page index.
				_currentProcessPageCount++;
				
				if (!isPageExported(_currentProcessPageCount))
					continue;

				if (page == null) {
					if (JRLog.isTrace(4)) {
						JRLog.trace(4, 4400103, new Integer(_currentProcessPageCount));
					}
					continue;
				}
								
				pageOffset = exportPage(page, pageOffset);
			}
		} catch (IOException e) {
			treatIOException(e, _filename, true);
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, 131087, e);
			}
		} finally {
			clear();
		}	
	
		htmlWriter.flush();
		
		if(cssStream != null)
			cssStream.write(_cssBuffer.toString().getBytes());
		
		JRLog.deIndent("building status:");
		if (JRLog.isTrace(4)) {
			JRLog.indent("Result info:");
			JRLog.trace(4, 4400003, new Integer(_rstFileList.size()));
			JRLog.trace(4, 4400002, _rstFileList);
			JRLog.deIndent("Result info:");
			JRLog.trace(4, 4400004);
		}
		JRLog.deIndent("HTML Exporter");
		checkResultFileList();
		
		return _rstFileList;
	}
	
	// size limit of one interim result file
	private long maxInterimFileSize = 2147483648l;
	private RAFile interimRandomAccess;
	private File interimFile;
	private PJFDataOutput interimOutput;
	private Hashtable interimAttributes = new Hashtable();
	private Hashtable pageAccessTable = new Hashtable();
	private Hashtable pageSizes = new Hashtable();
	private static boolean clear = false;
	private Hashtable pageOffsets = new Hashtable();
	private long fileCountPosition = 0;
	private int interimFileCount = 1;
	private String interimSuffix = ".tmp";

	/**
	 * Opens interimResult_<index>.tmp under _exportPath for read-write (e.g. index 2 gives
	 * interimResult_2.tmp). It becomes the current output and is added to the result list.
	 */
	private void openInterimFile(int fileIndex) {
		String interimFileName = _exportPath + File.separatorChar + "interimResult_" + fileIndex + interimSuffix;
		interimFile = new File(interimFileName);
		try {
			interimRandomAccess = new RAFile(interimFile, "rw");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		interimOutput = new PJFDataOutput(new FileBlockOutputStream(interimRandomAccess));
		_rstFileList.add(interimFileName);
		
	}

	/**
	 * Writes the interim header to file 1: a type marker, a flag, then an int file count and a
	 * long index position. The last two are placeholders that writeIndexTables() rewrites once all
	 * pages are out.
	 */
	private void writeInterimHeader() throws IOException {
		interimAttributes.put("encoding", _encoding);
		interimAttributes.put("isMultifile", new Boolean(_params.IsExportToMultiFiles()).toString());
		interimAttributes.put("isSection508", new Boolean(_params.isSect508Html()).toString());
		
		openInterimFile(interimFileCount);

		htmlWriter = new BufferedWriter(new OutputStreamWriter(interimOutput, _encoding));
		
		interimOutput.seek(0);
		
		//mark interim type
		interimOutput.writeLong(131857L);
		
		interimOutput.writeBoolean(clear);
		
		// Records where the file count starts so writeIndexTables() can seek back to it.
		fileCountPosition = interimOutput.getPosition();
		//total file count
		interimOutput.writeInt(interimFileCount);
		//placeholder, rewritten with the index table position when the file is finished
		interimOutput.writeLong(1000);
		
		JRLog.indent("begin pls prepare : ");
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400111, new Long(131857L));
			JRLog.trace(6, 4400112, new Boolean(clear));
			JRLog.trace(6, 4400113, new Long(fileCountPosition));
		}
	}
	
	private long firstPagePosition = 0;

	/**
	 * The header must be written before any page, and the position after it is kept. Files are
	 * closed in the finally block even when the export fails.
	 */
	public List exportToPlsReslut(String fileName) throws ExpException, IOException {
		JRLog.indent("HTML Exporter for Page level security");
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 4400110, "Export to interim result");
		}
		_filename = fileName;

		init(true);
		writeInterimHeader();
		firstPagePosition = interimOutput.getPosition();

		if (_params.isIncludeDrillDownFile()) {
			createDrillPageExporter();
		}

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400114, new Boolean(_params.getisPlsExporter()));
		}
		try {
			exportBodyToIR();
		} catch (IOException e) {
			treatIOException(e, _filename, true);
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, 131088, e);
			}
		} finally {
			clear();
			interimRandomAccess.close();
			interimOutput.close();
		}
		checkResultFileList();
		return _rstFileList;
	}

	private boolean samePageSize = false;
	private int lastPageHeight = 0;
	private int lastPageWidth = 0;
	private Hashtable filePageIndexes = new Hashtable();
	private long largestPageSize = 0;
	private int totalPageNumber;
	
	/**
	 * Pages always go into one file per interim output, without DHTML, in page-level-security
	 * mode. The enumeration is built after that mode is set so it honours it.
	 */
	public List exportBodyToIR() throws IOException, ExpException, JRStopEngineException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400115);
		}
		_cssBuffer = getNewCSSBuffer();
		_params.setIsExportToMultiFiles(false);
		_params.setDhtml(false);
		_params.setisPlsExporter(true);
		try {
			filePageIndexes.put("idx_0", new Integer(interimFileCount));
			_ce = new CommEnumeration(_commu, _params.getisPlsExporter());
			pageAccessTable = _commu.getPageACL().getPLSTable();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 4400116, new Integer(pageAccessTable.size()));
			}
			while (_ce.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				DSPage page = (DSPage) _ce.nextElement();
				_currentProcessPageCount++;
				// This position is taken before the page is written, so the page's byte size can
				// be measured afterwards.
				long position = interimOutput.getPosition();
				
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 4400117, new Integer(_currentProcessPageCount));	
					JRLog.trace(6, 4400118, new Long(position));
				}
				
				// start a new interim file when the largest page so far may not fit into the current one
				if (position + largestPageSize <= maxInterimFileSize) {
					// Each page's offset is recorded before the null check, so skipped pages still
					// get a "pg_" entry and the numbering stays aligned with
					// _currentProcessPageCount.
					pageOffsets.put("pg_" + _currentProcessPageCount, new Long(position));
				} else {
					interimRandomAccess.close();
					interimOutput.close();

					interimFileCount++;
					openInterimFile(interimFileCount);

					htmlWriter = new BufferedWriter(new OutputStreamWriter(interimOutput, _encoding));
					
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, 4400119, new Integer(interimFileCount));
					}
					
					// "idx_0" holds the file count and "idx_k" the last page count stored in file
					// k. Example: pages 1–40, 41–90 and 91–120 in three files give idx_0=3,
					// idx_1=40, idx_2=90, idx_3=120.
					filePageIndexes.put("idx_0", new Integer(interimFileCount));
					filePageIndexes.put("idx_" + (interimFileCount - 1), new Integer(_currentProcessPageCount - 1));
					// The offset is 0 because the page starts a new file. The page header is
					// written only to the first file.
					pageOffsets.put("pg_" + _currentProcessPageCount, new Long(0));
				}
				
				if (page == null) {
					if (JRLog.isTrace(4)) {
						JRLog.trace(4, 4400120, new Integer(_currentProcessPageCount));
					}
					
					continue;
				}
				
				ExportUtil.checkStop(_commu);

				_pageNum = page.getPageNum();
			
				Rectangle r = page.getPageArea();
				Rectangle pageSize = new Rectangle(convertUnitToPixel((int)r.getX()),
						 convertUnitToPixel((int)r.getY()),
					     convertUnitToPixel((int)r.getWidth()),
					     convertUnitToPixel((int)r.getHeight()));
				
				int iWidth = (int) pageSize.getWidth();
				exportedPageWidth = iWidth;
				int iHeight = (int) pageSize.getHeight();
				// The page frame starts at y = navigatorBarHeight, below the navigator bar.
				ExpRect pageRect = new ExpRect(0, navigatorBarHeight, iWidth, iHeight);		
				pageRect.setBgColor(_commu.getHeaderInfo(0).background);
				
				writeIndent();
				_exportPath("pageFrame", pageRect, "position:absolute;",null, null);
				String anchorId = "mainContent" + _currentProcessPageCount;
				
			    if(_params.isSect508Html() && _params.hasHyperlink()){
			    	indent();
			    	writeText("<a id=\"" + anchorId + "\" name=\"mainContent\" style=\"width:25px;\"></a>");
			    	outdent();
			    }
			
				if(lastPageHeight == iHeight && lastPageWidth == iWidth) {
					samePageSize = true;
				} else {
					lastPageHeight = iHeight;
					lastPageWidth = iWidth;
					samePageSize = false;
				}
				
				if(!samePageSize) {
					Integer pageIndex1 = new Integer(_pageNum);
					pageSizes.put(pageIndex1, pageSize);
					samePageSize = false;
				} 
				
				exportPageBody(page);
				if (((DataStream) _commu.getDataStream(0)).ie() == 1) {
					getBackground(0, 0);
				}
				
				long endPosition = interimOutput.getPosition();
				// Keeps the largest page size seen, which the split check above uses for the next
				// page.
				long currentPageSize = endPosition - position;
				
				if (largestPageSize < currentPageSize) {
					largestPageSize = currentPageSize; 
				}
				
				exportDrillPages();

				htmlWriter.flush();
			}
		}catch (IOException e) {
			treatIOException(e, _filename, true);
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, 131089, e);
			}
		} finally {
			clear();
		}
		// Holds the end offset of the last page in the last file.
		pageOffsets.put("pg_" + (_currentProcessPageCount + 1), new Long(interimOutput.getPosition()));
		pageOffsets.put("total", new Long((long) _currentProcessPageCount));
		filePageIndexes.put("idx_" + interimFileCount, new Integer(_currentProcessPageCount));
		
		writeCssFile();
		
		htmlWriter.flush();
		htmlWriter.close();
		
		writeIndexTables();
		
		if (JRLog.isTrace(6)) {
			JRLog.indent("return result :");
			JRLog.trace(4, 4400130, new Integer(_rstFileList.size()));
			JRLog.trace(4, 4400131);
		}
		JRLog.deIndent("HTML Exporter");
		return	_rstFileList;
	}

	// writes the index tables and patches the file count and index position into the header
	private void writeIndexTables() throws IOException {
		long position1 = interimOutput.getPosition();
		writeIntArrayTable(interimOutput, pageAccessTable);
		long position2 = interimOutput.getPosition();
		writeStringTable(interimOutput, interimAttributes);
		long position3 = interimOutput.getPosition();
		writePageSizes(interimOutput, pageSizes);
		long position4 = interimOutput.getPosition();
		writeIntTable(interimOutput, filePageIndexes);
		long position5 = interimOutput.getPosition();
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400121, new Long(position1));
			JRLog.trace(6, 4400122, new Long(position2));
			JRLog.trace(6, 4400123, new Long(position3));
			JRLog.trace(6, 4400124, new Long(position4));
			JRLog.trace(6, 4400125, new Long(position5));
		}
		
		pageOffsets.put("idx_at", new Long(position1));
		pageOffsets.put("idx_hp", new Long(position2));
		pageOffsets.put("idx_pi", new Long(position3));
		pageOffsets.put("idx_idx", new Long(position4));
		writeLongTable(interimOutput, pageOffsets);
		
		// Reopens the first interim file, because only that file has the header whose count and
		// index position must be patched.
		if (interimFileCount > 1) {
			openInterimFile(1);
		}

		// Overwrites the int and long placeholders written at this position in writeInterimHeader.
		// The types must match so no neighbouring bytes are overwritten.
		interimOutput.seek(fileCountPosition);
		interimOutput.writeInt(interimFileCount);
		interimOutput.writeLong(position5);
		interimOutput.flush();
	}

	/**
	 * Writes an int count, then each key with its int value. Hashtable enumeration order is
	 * undefined, so a reader must match entries by key.
	 */
	private void writeIntTable(PJFDataOutput output, Hashtable linkTable) throws IOException {
		Enumeration offsetKeys = linkTable.keys();

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400126, new Integer(linkTable.size()));
		}

		interimOutput.writeInt(linkTable.size());

		while (offsetKeys.hasMoreElements()) {
			String offsetKey = (String) offsetKeys.nextElement();
			int offsetValue = ((Integer) linkTable.get(offsetKey)).intValue();
			interimOutput.writeUTF(offsetKey);
			interimOutput.writeInt(offsetValue);
		}
	}

	/**
	 * Each value must be an int[]; a key and its array length are written before the elements, so
	 * an empty array writes only a zero length.
	 */
	private void writeIntArrayTable(PJFDataOutput output, Hashtable plsTable) throws IOException {
		output.writeInt(plsTable.size());

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400127, new Integer(interimAttributes.size()));
		}
		
		Enumeration keys = plsTable.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			output.writeUTF(key);

			int[] value = (int[])plsTable.get(key);
			output.writeInt(value.length);
			
			for (int i = 0; i < value.length; i++) {
				output.writeInt(value[i]);
			}
		}
	}

	private void writeStringTable(PJFDataOutput output, Hashtable headerAttributes) throws IOException {
		Enumeration offsetKeys = headerAttributes.keys();
		output.writeInt(headerAttributes.size());
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400128, new Integer(headerAttributes.size()));
		}
		
		while (offsetKeys.hasMoreElements()) {
			String offsetKey = (String) offsetKeys.nextElement();
			String offsetValue = (String) headerAttributes.get(offsetKey);
			output.writeUTF(offsetKey);
			output.writeUTF(offsetValue);
		}
	}
	
	/**
	 * Only width and height are written per page number; the rectangle's x and y are dropped.
	 */
	private void writePageSizes(PJFDataOutput output, Hashtable rectangleTable) throws IOException {
		output.writeInt(rectangleTable.size());

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400129, new Integer(rectangleTable.size()));
		}

		Enumeration keys = rectangleTable.keys();

		while (keys.hasMoreElements()) {
			Integer pageNum = (Integer) keys.nextElement();
			output.writeInt(pageNum.intValue());
	
			Rectangle r = (Rectangle) rectangleTable.get(pageNum);
			output.writeInt(r.width);
			output.writeInt(r.height);
		}
	}

	/**
	 * Keys are "pg_n" page offsets, "total", and the "idx_*" table positions. Each is written as a
	 * UTF key followed by a long.
	 */
	private void writeLongTable(PJFDataOutput output, Hashtable offsets) throws IOException {
		Enumeration offsetKeys = offsets.keys();
		output.writeInt(offsets.size());

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400132, new Integer(offsets.size()));
		}

		while (offsetKeys.hasMoreElements()) {
			String offsetKey = (String) offsetKeys.nextElement();
			long offsetValue = ((Long) offsets.get(offsetKey)).longValue();
			output.writeUTF(offsetKey);
			output.writeLong(offsetValue);
			if (JRLog.isTrace(6)) {
				JRLog.indent("\n blockName : " + offsetKey );
				JRLog.indent(" : "  + offsetValue);
			}
		}
		
	}

	@Override
	public List exportToFile(String fileName) throws ExpException {
		
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 4400001, "Export to files");
		}
		_filename = fileName;
		
		init(true);			
		
		if (_params.isIncludeDrillDownFile()) {
			createDrillPageExporter();
		}

		JRLog.indent("build html file.");
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 4400011);
		}
		
		JRLog.indent("building status:");
		
		try {
			exportPages();
		} catch (Exception e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, 131087, e);
			}
		} finally {
			clear();
		}

		JRLog.deIndent("building status:");
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 4400012);
		}
		
		JRLog.deIndent("build html file.");
		if (JRLog.isTrace(4)) {
			JRLog.indent("Result info:");
			JRLog.trace(4, 4400003, new Integer(_rstFileList.size()));
			JRLog.trace(4, 4400002, _rstFileList);
			JRLog.deIndent("Result info:");
			JRLog.trace(4, 4400004);
		}

		JRLog.deIndent("HTML Exporter");
		
		checkResultFileList();
		
		return _rstFileList;
	}
	
	/**
	 * Shares the result list, image pool, CSS buffer and style tables with the drill-down
	 * exporter, so its output and styles land in the same result.
	 */
	private void createDrillPageExporter() throws ExpException {
		drillPageExporter = new HtmlDrillPageExporter(_commu, _params, _filename);
		drillPageExporter._rstFileList = _rstFileList;
		drillPageExporter._imgPool = _imgPool;
		drillPageExporter._cssBuffer = _cssBuffer;
		drillPageExporter._styleTable = _styleTable;
		drillPageExporter.styleIds = styleIds;
		drillPageExporter._idToStyleTable = _idToStyleTable;
	}

	/**
	 * Restores the communicator's resolution from savedResolution and releases the cache. Every
	 * export path calls this from a finally block.
	 */
	protected void clear() {
		_commu.setResolution(savedResolution);
		imageEngine = null;
		exportCache.clear();
	}

  protected int idIndex = 0;
  private int drawContainerFooter = 1;

  boolean tocAnchorsCollected = false;

  Map zIndexes = new HashMap();
  private boolean insideTableObject = false;

  int lastTableWidth = -1;
  private JRVisiableResult imageResult;

  HashMap externalAttributes = new HashMap();

  Map topBorderWidths = new HashMap();

  Map leftBorderWidths = new HashMap();

  int indentLevel = 0;

  /**
   * Holds the drill down page, its url, the source page number and the anchor name.
   */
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
    totalPageNumber = _commu.getPhysicalTotalPageNum(); // total of physical page numbers
    if (JRLog.isTrace(5))
      JRLog.trace(5, "get totalpagenumber " + totalPageNumber);
    if (bodyStream == null) {
      //Get Html file name from parameter.
      checkFilePathExist(_filename);//Determine the validity of the file path
      File file = new File(_filename);
      _exportPath = file.getParent();

      int len = _filename.length();
      // Without a dot the index is 0 and the whole name is compared. "report.htm" switches the
      // extension used to ".htm"; "report.html" keeps ".html".
      int fileSuffixIndex = _filename.lastIndexOf('.') == -1 ? 0 : _filename.lastIndexOf('.');

      if (_filename.substring(fileSuffixIndex, len).equalsIgnoreCase(".htm")) {
        htmlSuffix = ".htm";
      }

      _exportFileNameHeader = HtmlUtil.getHtmlFileNameHeader(file);
    }
    savedResolution = _commu.getResolution(); // resolution get from dsb file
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

    _cssBuffer = getNewCSSBuffer();

    Properties nlsProperties = _params.getNLSProperties();
    if( nlsProperties != null ) {
      applyNlsTexts(nlsProperties);
    }

    if(!_params.hasHyperlink() && !_params.hasPageNumber())
      navigatorBarHeight = 1;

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
    exportCache = new ExportCache(null ,"html");
    imageEngine = new ImageEngine();
    imageEngine.setResolusion(_resolution);
  }

  protected void checkResultFileList() {
    if (drillPageExporter != null && drillPageExporter.isChartJarNeeded()) {
      needChartJar = true;
    }
    if (needChartJar) {
      // chart.jar is listed as a result file when this exporter or the drill-page exporter reports
      // that it needs it.
      _rstFileList.add(_exportPath + File.separatorChar + "chart.jar");
    }
  }

  boolean isChartJarNeeded()
  {
    return needChartJar;
  }

  /**
   * Replaces navigator labels with NLS values. Only keys that are present replace a label; absent
   * keys keep the resource text.
   */
  void applyNlsTexts(Properties nlsProperties)
  {
    String tmp = (String) nlsProperties.get("4000101");
    if(tmp != null)
    {
      firstText = tmp;
    }

    tmp = (String)nlsProperties.get("4000102");
    if(tmp != null) {
      prevText = tmp;
    }

    tmp = (String)nlsProperties.get("4000103");
    if(tmp != null)
    {
      nextText = tmp;

    }

    tmp = (String)nlsProperties.get("4000104");
    if(tmp != null)
    {
      lastText = tmp;

    }

    tmp = (String)nlsProperties.get("4000105");
    if(tmp != null)
    {
      backText = tmp;
    }

    tmp = (String)nlsProperties.get("4000106");
    if(tmp != null)
    {
      refreshText = tmp;
    }

    tmp = (String)nlsProperties.get("4000107");
    if(tmp != null)
    {
      pageNumberMessage = tmp;

    }
  }

  private void exportPages() throws ExpException, JRStopEngineException
  {
      int offsetY = 0;

      tempFile = new TempFile(ReportEnv.temporaryPath,_exportFileNameHeader + "_html").createTempFile();

      try {

        htmlWriter = new BufferedWriter(new OutputStreamWriter(
            new FileOutputStream(tempFile),_encoding));

        // Only DHTML output runs this step before the pages are enumerated.
        if(_params.isDhtml() )
          writeTocFile();

        _ce = new CommEnumeration(_commu);
        while (_ce.hasMoreElements()) {

          DSPage page = (DSPage) _ce.nextElement();
          // The counter advances before the page filter and the null check, so it stays the
          // physical page number even when pages are skipped.
          _currentProcessPageCount++;

          if (!isPageExported(_currentProcessPageCount)) {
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
          writeCssFile();
        }

        htmlWriter.close();

      }catch (IOException ioE) {
        treatIOException(ioE, _filename, true);
      }finally {
        // The temp file is deleted even when writing fails.
        tempFile.delete();
      }
  }

  protected String writeHtmlFile(boolean isNeedInitCssBuffer, int curPageNumber,
                                        int offsetY) throws IOException {
    String fileName = getPageFilePath(curPageNumber);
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
      _cssBuffer = getNewCSSBuffer();

      _styleTable = new HashMap();
      _idToStyleTable = new HashMap();

    }

    return getPageFileName(curPageNumber);
  }

  /**
   * Wraps the body collected in the temp file B in a head, a relative div of height offsetY and
   * the closing tags, writes it to fileName, then restarts B empty.
   */
  protected void writeHtmlFile(String fileName,
                               String inputCssFileName, StringBuffer inputCssBuf,String title,int offsetY) throws IOException {

    // The temp writer must be closed before the temp file is read back; otherwise buffered page
    // markup would be missing from the output file.
    htmlWriter.close();
    BufferedOutputStream bufferedWriter = getOutputStream(fileName);
    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(tempFile));

    if(!_params.isOnlyExportHtmlBody())
    {
      bufferedWriter.write(I(title,_encoding ,inputCssFileName, inputCssBuf).toString().getBytes(_encoding));
      bufferedWriter.flush();
    }

    String divHeader = "<div style=\"position:relative;top:0;left:0;height:"+offsetY+"px;";
    // Body-only output has no page around it, so the div takes the width of the last exported
    // page.
    if(_params.isOnlyExportHtmlBody())
      divHeader += "width:"+exportedPageWidth+"px;";
    bufferedWriter.write((divHeader+"\">\n").getBytes(_encoding));
    HtmlUtil.copySrc2Dex(bis, bufferedWriter);
    bufferedWriter.write("</div>".getBytes(_encoding));

    if(!_params.isOnlyExportHtmlBody())
      bufferedWriter.write("\n</body>\n</html>".getBytes(_encoding));

    bis.close();
    bufferedWriter.close();
    // Reopening the temp file without append truncates it, so the next page's body starts from an
    // empty buffer instead of repeating the pages already written.
    htmlWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile),_encoding));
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
    output.append(getMetaTags());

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
    exportedPageWidth = pageWidth;
    int pageHeight = (int) curDefaultPageSize.getHeight();

    indentLevel = 0;

    drawPageHeader(offsetY, pageWidth, pageHeight);

    exportPageBody(dsPage);

    // The page content starts below the top navigator bar, whose height is navigatorBarHeight.
    int pageHeaderHeight = offsetY + navigatorBarHeight;
    // here draw page footer

    drawPageFooter((int) getPagePrintArea(dsPage).getX(), curPageIdx, (int)curDefaultPageSize.getX(), pageWidth, pageHeight);

    int pageFooterHeight = pageHeight + navigatorBarHeight;

    // TOC anchors are drawn only for DHTML output or when expandable container headers need them.
    if (_params.isDhtml() || tocAnchorsCollected) {
      drawTocAnchors(_currentProcessPageCount, pageHeaderHeight);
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

    logProgress(_currentProcessPageCount);
    // Shadow widths are collected per page.
    imageKeys.clear();

    return offsetY;
  }

  protected void exportDrillPages() throws ExpException, IOException,
      JRStopEngineException {

    int pagesNum = _drillDownPagesOfCurrentPage.size();

    for (int i = 0; i < pagesNum; i++) {
      ExportUtil.checkStop(_commu);
      // The id counter is passed to the drill-page exporter and taken back, so element ids stay
      // unique across main and drill-down pages.
      drillPageExporter.idIndex = idIndex;
      exportDrillPage(i);
      idIndex = drillPageExporter.idIndex;
    }
    _drillDownPagesOfCurrentPage.clear();
  }

  protected void exportDrillPage(int pageIndex) throws ExpException, IOException,
      JRStopEngineException {
    drillPageExporter.exportDrillPage( ( (DrillDownPage) _drillDownPagesOfCurrentPage.get(pageIndex)), _pageNum);
  }

  // draws the page header: the page frame and the navigator on top of the page
  private void drawPageHeader(int offsetY, int pageWidth, int pageHeight) throws IOException {
    indent();

    writeText("<div style=\"position:absolute;overflow:visible;width:100%; top:" + offsetY + "px; \">");

    drawPageNavigator(pageWidth, _currentProcessPageCount, 0);

    ExpRect rec = new ExpRect(0, navigatorBarHeight, pageWidth, pageHeight);
    rec.setBgColor(_commu.getHeaderInfo(0).background);
    writeIndent();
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
      writeText("<a id=\"" + mainContentName +  "\" name=\"mainContent\" style=\"width:25px;\"></a>");
      outdent();
    }
  }

  // draws the page footer and closes the page div
  private void drawPageFooter(int leftContentDisplacement, int curPageIdx, int offsetX, int pageWidth, int pageHeight) throws
      JRStopEngineException, IOException {
    writeIndent();
    outdent();
    writeIndent();
    drawContainerFooter();

    writeIndent();
    writeText("<br />");
    writeIndent();

    // The bottom navigator is drawn under every page when each page has its own file, but only
    // under the last page when all pages share one file.
    if (_params.IsExportToMultiFiles() || curPageIdx == totalPageNumber) {
      writeIndent();
      drawPageNavigator(pageWidth, curPageIdx, pageHeight + navigatorBarHeight);
    }

    if (((DataStream) _commu.getDataStream(0)).ie() == 1) {
      getBackground(offsetX, leftContentDisplacement);
    }

    outdent();
    writeIndent();
    writeText("</div>");
  }

  protected void drawPageNavigator(int pageWidth, int pageNumber, int pageHeight) throws IOException
  {
    int wsize = pageWidth;
    int hsize = navigatorBarHeight;

    indent();

    writeText("<div style=\"position:absolute;width:" + wsize + "px;top:" + pageHeight + "px;height:" + hsize +
            "px;\">");

    //page anchor
    indent();

    // This anchor on each navigator bar is the target that the page links jump to.
    writeText("<a name=\"" + getAnchorNameOfPage(pageNumber) + "\">&nbsp</a>");

    //draw hyper links.
    if (_params.hasHyperlink()) {
      writeIndent();

      writeText("<div class=\"" + HtmlConstant.hyperlinkID +
              " \" style=\"z-index:1;text-align:center;position:absolute;top:0;width:" + wsize + "px;\"> ");
      indent();

      if(_params.isSect508Html()){
        writeText("<a href=\"#mainContent" + pageNumber + "\" accesskey=\"s\" title=\""+skipText+"\">"+skipText+"</a>&nbsp;&nbsp;&nbsp;&nbsp;" +
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      }

      drawNavigatorButton(pageNumber, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
      outdent();
      writeIndent();
      closeDiv();
    }

    //draw pagenumbers
    if (_params.hasPageNumber()) {
      writeIndent();
      drawPageNumber(pageNumber, wsize);
    }

    outdent();
    writeIndent();
    closeDiv();
  }

  protected void drawPageNumber(int pageNumber, int viewportWidth) throws IOException
  {
    writeText("<div class=\"pagenum\" style=\"text-align:right;position:absolute;top:0;width:" +
        viewportWidth + "px;\"> ");

    String pnMsg = getPageNumberMessage(pageNumber,totalPageNumber);
    writeText(pnMsg);
    closeDiv();
  }

  public String getPageNumberMessage(int currentPage,int totalPages)
  {
    String msg = pageNumberMessage;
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
    if (totalPageNumber == 1) {
        return;
      }
    if (currentPageNumber == 1)
    {
      drawNextButton(currentPageNumber);
      writeText(space);
      drawLastButton();
    }
    else if (currentPageNumber == totalPageNumber)
    {
      drawFirstButton();
      writeText(space);
      drawPriorButton(currentPageNumber);
    }
    else {
      drawFirstButton();
      writeText(space);
      drawPriorButton(currentPageNumber);
      writeText(space);
      drawNextButton(currentPageNumber);
      writeText(space);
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
  private void drawTocAnchors(int pageIndex, int relY) throws IOException {

    DSTOC toc = _commu.getDSTOC();

    if (toc == null) {
      return;
    }

    List accumulatedList = collectTocNodesOfPage(toc.getTOCNode(), pageIndex);

    int anchorCount = accumulatedList.size();
    for (int i = 0; i < anchorCount; ++i)
    {
      TOCNode node = (TOCNode) accumulatedList.get(i);
      int left = convertUnitToPixel(node.getX());
      int top = convertUnitToPixel(node.getY());

      // The anchor name uses page-relative coordinates, taken before relY is added, so the name
      // does not depend on where the page sits in a single file.
      String anchor = getTocAnchorName(pageIndex, left, top);
      top += relY;

      writeIndent();
      String drawDivAnchor = "<div class=\"anchor\" style=\"position:absolute;left:" +
          left + "px; top:" + top +
          "px;width:1px;height:1px;";

        drawDivAnchor += "\"><a name=\"" + anchor + "\">&nbsp</a></div>";

      writeText(drawDivAnchor);
    }
  }

    /**
     * Output the TOC tree file.
     *
     * @throws IOException
     */
    private void writeTocFile() throws IOException {
        writeFrameFile();
        Writer writer = openResultFileWriter(getTocFilePath());
        indentLevel = 0;
        DSTOC toc = _commu.getDSTOC();
        String[] tocStyle = getTextStyle(toc);
        writer.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        writer.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        writer.write(getMetaTags());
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
            bgColorString = HtmlUtil.getColorString(getColorProperty(toc, "Background"));
        }

        if (bgColorString != null) {
            writer.write("bgcolor=\"#" + bgColorString + "\"");
        }
        writer.write(">");

        String[] usedFonts = {"a", "b"};
        writer.write("\n\t<div style=\"" + usedFonts[0] + "\">");
        if (toc != null) {
            writeTocNode(toc.getTOCNode(), writer, tocRootId, toc);
        }
        writer.write("\n\t</div>");

        writer.write("\n</body>\n</html>");
        writer.close();
    }

    private String tocRootId = "t0";

    /**
     * Writes one TOC node and its subtree as nested divs. Child ids extend the parent's id with
     * "_" and the child index, so the root's second child's first child is "t0_1_0". Ids therefore
     * stay unique in the tree.
     */
    private void writeTocNode(TOCNode node, Writer writer, String id, DSTOC toc)
            throws IOException {
        if (node != null) {
            String displayName = HtmlUtil.HTMLEncode(node.getNodeDisplayValue());
            int pageLink = node.getPage();
            int x = convertUnitToPixel(node.getX());
            int y = convertUnitToPixel(node.getY());
            int nodeCount = node.getNodeCount();
            String href = getTocNodeHref(pageLink, x, y);
            // The anchor name has the same format as the fragment in href. Page 3 at x 10, y 20
            // gives "a3_10x20", so both sides of a link must be built by getTocAnchorName.
            tocAnchorNames.put(node.getAnchor(), getTocAnchorName(pageLink, x, y));

            writer.write("\n\t<div class=\"tocNode\" ");
            // Only the root carries the id "t0", since every descendant id has a suffix. The root
            // gets the TOC font size, and descendants use 1em so they inherit it.
            if (id.equalsIgnoreCase(tocRootId)) {
                String toc_fontSize = I(getIntProperty(toc, "FontSize"));
                writer.write("style=\"font-size:" + toc_fontSize + "\"");
            } else {
                writer.write("style=\"font-size:1em;\"");
            }
            writer.write(">");

            String tocIconName = getTocIconName(node.getObjType());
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
                    writeTocNode((TOCNode) node.getNode(nodeIndex), writer, id + "_" + nodeIndex, toc);
                }
                writer.write("</div>");
            }
            writer.write("</div>");
        }
    }

    Map tocIconNames = new HashMap();

    /**
     * Returns the TOC icon file for an object type, caching it per type. On the first lookup of a
     * type, the icon is copied into the export path and listed in _rstFileList. Later lookups
     * neither copy nor list it again.
     */
    private String getTocIconName(int type) throws IOException {
        String icoName = (String) tocIconNames.get(new Integer(type));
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
            tocIconNames.put(new Integer(type), icoName);
            String iconFromPath = "resource/images/" + icoName;
            String toPath = _exportPath + File.separatorChar + icoName;
            // copy the icon to the export path and add it into _rstFileList
            HtmlUtil.I(iconFromPath, toPath);
            _rstFileList.add(toPath);
        }
        return icoName;
    }

    /**
     * Builds "<page file>#<anchor>", with the page file name from getPageFileName(pageNum) and the
     * anchor from getTocAnchorName.
     */
    private String getTocNodeHref(int pageNum, int x, int y) {
        String pgFileName = getPageFileName(pageNum);
        String pgAnchor = getTocAnchorName(pageNum, x, y);
        return pgFileName + "#" + pgAnchor;
    }

    private String getTocAnchorName(int pageNum, int x, int y) {
        return "a" + pageNum + "_" + x + "x" + y;
    }

    private int headingLevel = 0;

    /**
     * Exports one page. Pages with a negative width or height are skipped, but a zero size is
     * still written.
     */
    void exportPageBody(DSPage page) throws IOException,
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
        writeIndent();
        drawContainerFooter();
        outdent();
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
                    id = (String) styleIds.get(template);
                    if (id == null) {
                        id = "c" + idIndex++;
                        styleIds.put(template, id);
                    }
                } else {
                    return reportID;
                }
            } else {
                DSTemplatible template = ((JRObjectResult) obj).getTemplate();
                id = (String) styleIds.get(template);
                if (id == null) {
                    id = "c" + idIndex++;
                    styleIds.put(template, id);
                }
            }
        } else if (obj instanceof RectCell) {
            JRObjectResult jro = ((RectCell) obj).getDSTableCell();
            String reportID = getStringPropertyByName(jro, "ExternalCSSClassValue");
            if (reportID != null) {
                if (reportID.equals("")) {
                    DSTemplatible template = jro.getTemplate();
                    id = (String) styleIds.get(template);
                    if (id == null) {
                        id = "c" + idIndex++;
                        styleIds.put(template, id);
                    }

                } else {
                    return reportID;
                }
            } else {
                DSTemplatible template = jro.getTemplate();
                id = (String) styleIds.get(template);
                if (id == null) {
                    id = "c" + idIndex++;
                    styleIds.put(template, id);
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

        writeText("<div ");
        String styleText = "";
        if (id != null) {
            // This is called even when CSS is not inline, so that the class rule is registered
            // once.
            styleText = writeRectCSS(id, rect, cssPrefix);
            writeText(" class=\"" + id + "\"");
        }
        if (extendStyle != null) {
            writeText(extendStyle);
        }
        writeText(" style=\"position:absolute;");

        if (containsFonts || (id == null)) {
            writeText(" overflow:visible;");
        } else {
            writeText(" overflow:hidden;");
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
        writeText("width:" + width + "px;" + "height:" + height + "px;");
        if (_params.isWriteCSSInline()) {
            writeText(styleText);
        } else {
            if (overRideCSS != null) {
                writeText(overRideCSS);
            }
        }
        writeText("\" >");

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
                appendCss("\t." + templId + "{" + styleBuf.toString() + "}\n");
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

    boolean writeDebugComments = false;

    protected void writeDebugInfo(JRObjectResult result) throws IOException {
        _idToStyleTable(result, "");
    }

    /**
     * Writes nothing unless writeDebugComments is set. A non-empty extra string gets "=="
     * appended as a separator. An IOException while writing the comment is printed and not
     * rethrown.
     */
    private void _idToStyleTable(JRObjectResult result, String extraString) throws IOException {
        if (writeDebugComments) {
            if (extraString != null && !extraString.equals("")) {
                extraString = extraString + "==";
            }

            try {
                writeText("<!--" + extraString + result.getClass() + " templ name:" + result.getTemplate().getInstName()
                        + "  template id:" + result.getTemplateIndex() + "-->");
            } catch (IOException e) {
                e.printStackTrace();
            }
            writeIndent();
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
            exportSection((DSSection) sectionList.get(i));
        }
        E = false;
        size = shapeList.size();

        for (int i = 0; i < size; i++) {
            if (Z((DSShape) shapeList.get(i))) {
                continue;
            }
            writeDebugInfo((DSShape) shapeList.get(i));
            exportShape((DSShape) shapeList.get(i));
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
        return getBooleanProperty(reportItem, "Invisible");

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

        // The table is written first, between indent() and outdent(), before any section.
        if (table != null) {
            indent();
            I(addSectionAnchor(table));
            outdent();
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
    int maxZIndex = 0;

    HashMap imageIds = new HashMap<>();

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
                Color color = getColorProperty(layoutObject, "BorderColor");
                int borderStyleIndex = getIntProperty(layoutObject, "BorderStyle");
                int borderWidth = getIntProperty(layoutObject, "BorderWidth");
    
                borderWidth = convertUnitToPixel(borderWidth);
                rect.setBorderStyle(borderWidth, color, borderStyleIndex);
            }
            else {
                if( CCUtil.isChangeByFormularProperty(layoutObject, "BorderWidth"))
                    style += "border-width:" + convertUnitToPixel(getIntProperty( layoutObject, "BorderWidth")) + "px;";
                
                if( CCUtil.isChangeByFormularProperty(layoutObject, "BorderColor")) 
                    style += "border-color:#" + HtmlUtil.getColorString(getColorProperty(layoutObject, "BorderColor")) + ";";
        
                if( CCUtil.isChangeByFormularProperty(layoutObject, "BorderStyle"))
                    style += "border-style:" + ExpLineStyle.borderStyle[getIntProperty( layoutObject, "BorderStyle")] + ";";
            }
    
            indent();
            writeDebugInfo(layoutObject);
    
            _filename(styleID + "sbd", rect, style, null, null, false);
            exportPage();
            outdent();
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
                rect.setBgColor(getColorProperty(layoutObject, "Background")); 
            }
            else if( CCUtil.isChangeByFormularProperty(layoutObject, "Background"))
                style = HtmlUtil.getHtmlBgColorTags(getColorProperty(layoutObject, "Background"));

            indent();
            _idToStyleTable(layoutObject,"bd");
            _filename(styleID + "bg", rect, style, null, null, false);
            exportPage();
            outdent();
        }
    }
    
    private void _rstFileList(DSTable layoutObject) throws IOException, JRStopEngineException {
        ExpRect rect = new ExpRect();

        _filename("table", rect, setRect(layoutObject, rect, false, false), null, null, false);
        I(layoutObject.getChildren());
        
        closeDiv();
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
        
        closeDiv();
        outdent();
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

        closeDiv();
        outdent();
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
        // Group markers write nothing. A flag of -1 raises headingLevel and 1 lowers it; any
        // other flag leaves it unchanged. The return comes before indent(), so no output is
        // produced.
        if(o instanceof DSGroup) {
            int i = ((DSGroup)o).getFlag();
            if(i == -1)
                headingLevel ++;
            else if(i == 1)
                headingLevel --;

            return;
        }
       
        if( Z(o)) {
            return;
        }
        
        indent();
        writeDebugInfo(o);
        
        // This is a first-match chain, so keep a more specific type above any type it extends.
        // Objects that match no branch still get the indent and debug output and the closing
        // outdent().
        if( o instanceof DSNavigateButton) {
            exportNavigateButton((DSNavigateButton)o);
        }
        else if( o instanceof DSFilterControl) {
            exportFilterControl((DSFilterControl)o);
        }
        else if( o instanceof DSField)
        {
            exportFieldResult((DSField)o);
        }
        else if( o instanceof DSParameterForm || o instanceof DSNavigateControl)
            exportContainer((DSContainer)o);
        else if( o instanceof DSSection) 
            exportSection((DSSection)o);
        else if( o instanceof DSPicture) {
            int objectType = o.getObjectType();
            // Only picture types 128 and 129 are exported; other picture types write nothing.
            if( objectType == 128) {  
                exportPicture((DSPicture)o);
            }
            else if( objectType == 129)
                exportDbPicture((DSPicture)o);
        }
        else if( o instanceof DSColumn) {
            exportColumn((DSColumn)o);
        }
        else if( o.getObjectType() == 4096)
            exportUdo((JRVisiableResult)o);
        else if( o instanceof DSBarcode)
            exportBarcode((DSBarcode)o);
        else if (o instanceof DSTableCell)
            exportTableCell((DSTableCell) o);
        else if (o instanceof DSTableRow)
            exportTableRow((DSTableRow) o);
        else if (o instanceof DSTextBox)
            exportTextBox((DSTextBox) o);
        else if (o instanceof DSMultiValueContainer)
            exportMultiValueContainer((DSMultiValueContainer) o);
        else if (o instanceof DSChartPlatform)
            exportChartResult((DSChartPlatform) o);
        else if( o instanceof DSTabularCell)
            checkFilePathExist((DSTabularCell)o);
        else if( o instanceof DSParagraphText)
            exportParagraphText((DSParagraphText) o);
        else if( o instanceof DSTextObj)
            exportTextObject((DSTextObj)o);
        else if( o instanceof DSCrossTab)
            exportCrossTab((DSCrossTab)o);
        else if (o instanceof DSTable)
            exportTable((DSTable) o);
        else if (o instanceof DSBody)
            exportBody((DSBody) o);
        else if (o instanceof DSTabular)
            exportTabular((DSTabular) o);
        else if (o instanceof DSParagraph)
            exportParagraph((DSParagraph) o);
        else if (o instanceof DSTableObject)
            exportTableObject((DSTableObject) o);
        else if( o instanceof DSSubReport)
            drawNavigatorButton((DSSubReport)o);
        else if( o instanceof DSShape)
            exportShape((DSShape)o);
        else if( o instanceof DSMap)
            exportMap((DSMap)o);

        // This chain is separate from the one above. An object that also matched a branch there
        // gets a second handler here.
        if( o instanceof DSSlider)
            exportSlider((DSSlider)o);
        else if( o instanceof DSGMap)
            exportGMap((DSGMap)o);

        // Runs for every element that got past the early returns, whether or not a handler
        // matched.
        outdent();
    }

    private void exportTableRow(DSTableRow layoutObject) throws IOException, JRStopEngineException {
        exportContainer(layoutObject);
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
            String key = getPageTemplateKey(o);
            String index = String.valueOf(startY);
            chartStartYs.put(key, index);
        }

        return o;
    }

    /**
     * Key is page number and template index joined by a dash; page 3 with template index 7 gives
     * "3-7".
     */
    private String getPageTemplateKey(JRObjectResult o) {
        return _pageNum + "-" + o.getTemplateIndex();
    }

    Map chartStartYs = new HashMap<>();
    
    protected void drawContainerFooter() throws IOException {
        closeDiv();
    }

    void exportBarcode(DSBarcode o) throws IOException, JRStopEngineException {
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
		writePositionedImage(o, image, info);
    }
    
    private void writeDbPicture(DSPicture o, ExpRect rect, String style) throws IOException {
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
        
        // With a null cell no image is written, but the element is still closed by closeDiv()
        // below.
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
        closeDiv();
    }

    private void exportDbPicture(DSPicture o) throws IOException {
        ExpRect rect = new ExpRect();
        String style = setRect(o, rect, true, true);
        writeDbPicture(o, rect, style);
    }

    void exportTextBox(DSTextBox o) throws IOException, JRStopEngineException {
        exportContainer(o);
    }

    private void exportMultiValueContainer(DSMultiValueContainer o)
            throws IOException, JRStopEngineException {
        exportContainer(o);
    }

    private void exportBody(DSBody o) throws IOException, JRStopEngineException {
            exportContainer(o);

    }

    private void checkFilePathExist(DSTabularCell o) throws IOException, JRStopEngineException {
        exportContainer(o);
    }
    
    private void exportTabular(DSTabular o) throws IOException, JRStopEngineException {
        exportContainer(o);
    }

    private void exportParagraphText(DSParagraphText o) throws IOException {
        ExpRect rect = new ExpRect();
        String style = setRect(o, rect, true, true);
        flush(o, rect, style);
    }
    
    private void exportParagraph(DSParagraph o) throws IOException, JRStopEngineException {
        exportContainer(o);
    }
    
    private void exportTableCell(DSTableCell tableCell) throws IOException, JRStopEngineException {
        exportContainer(tableCell);
    }

    private int drawBorder = -1;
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
            writeText("<th ");
        else
            writeText("<td ");
        String expName = "colspan";
        if (exportRowSpan)
            expName = "rowspan";
        writeText(expName + "=\"" + (exportRowSpan ? tableCell.getRowSpan() : tableCell.getColSpan()) + "\" ");
        writeText(" class=\"" + cellStyleId + "\"");

        contains(rect);
        if (style != null)
            writeText(style);
        // Closes the style attribute that contains() opened. Any inline style written just above
        // must therefore contain no double quote.
        writeText("\" ");
        writeTableCellAttributes(tableCell);
        
        writeText(">");
        
        indent();
        writeText("<div ");

        contains(rect);

        // Finishes and closes the div's style attribute that contains() opened. The relative
        // position makes the cell's children lay out against this div rather than the page.
        writeText("position:relative;left:0px" + ";" + "top:0px; \" >");

        I(tableCell.getChildren());
        
        writeIndent();
        outdent();
        writeText("</div>");
        
        writeIndent();
        if (isHeader)
            writeText("</th>");
        else
            writeText("</td>");

        outdent();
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
        writeText(" style=\"" + "overflow:hidden;");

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

        writeText("width:" + width + "px;" + "height:" + height + "px;");
    }

    /**
     * Appends left/top inside a style attribute that is already open and does not close it.
     */
    private void containsKey(ExpRect rect) throws IOException {
        int x = rect.getX();
        int y = rect.getY();

        writeText(" left:" + x + "px;" + "top:" + y + "px;");
    }
    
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
    private boolean formatOutput= true;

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
            borderIndex = getLinkTargetPage(_ce.getCurrentCommunicator(), field);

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

    void exportGMap(DSGMap gmap) throws IOException, JRStopEngineException {
        JReportGoogleMap jgm = new JReportGoogleMap();
        Image image = jgm.getMapImage(gmap);
        if (image != null) {
            // The TOC anchor table is built at most once per exporter, and only for non-DHTML
            // output. The same flag guards this step in both map exporters.
            if(!_params.isDhtml() && !tocAnchorsCollected){
                convertTocToPixel();
                tocAnchorsCollected = true;
            }
            ImageInfo img = new ImageInfo();
            img.setImage(image);
            writePositionedImage(gmap, image, img);
            StringBuffer mapBuffer = new StringBuffer();
            mapBuffer.append("<map");
            // The map name and id both come from hashCode(). Any usemap reference to this map has
            // to be built the same way.
            mapBuffer.append(" name=\"").append("map" + gmap.hashCode());//$NON-NLS-1$
            mapBuffer.append("\"");
            mapBuffer.append(" id=\"").append("map" + gmap.hashCode()).append("\">");//$NON-NLS-1$

            mapBuffer.append("</map>");
            writeBuffer(mapBuffer);

        }
    }

    void exportMap(DSMap map) throws IOException, JRStopEngineException {
        Image image = new JReportMap().getMapImage(map);
        Vector child = map.getChildren();
        if (image != null) {
        	if(!_params.isDhtml() && !tocAnchorsCollected){
                convertTocToPixel();
                tocAnchorsCollected = true;
            }
            ImageInfo img = new ImageInfo();
            img.setImage(image);
            writePositionedImage(map, image, img);
            StringBuffer mapBuffer = new StringBuffer();
            mapBuffer.append("<map");
            mapBuffer.append(" name=\"").append("Map" + map.hashCode());//$NON-NLS-1$
            mapBuffer.append("\"");
            mapBuffer.append(" id=\"").append("Map" + map.hashCode());//$NON-NLS-1$
            mapBuffer.append("\">");

            // Only children of object type 41 are treated as areas. An invisible area is skipped,
            // but its labels are still checked and exported one by one.
            for (int i = 0; i < child.size(); i++) {
                JRObjectResult obj = (JRObjectResult) child.elementAt(i);
                if (obj.getObjectType() == 41) {
                    DSArea area = (DSArea) obj;
                    if (!getBooleanProperty(area, "Invisible")) {
                        exportMapArea(area, mapBuffer);
                    }

                    List children = area.getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        JRVisiableResult label = (JRVisiableResult) children.get(j);
                            if (!getBooleanProperty(label, "Invisible")) {
                            exportMapAreaLabel(label, mapBuffer, area);
                        }
                    }
                }
            }
            mapBuffer.append("</map>");
            writeBuffer(mapBuffer);
        }
    }

    private void convertTocToPixel() {
            DSTOC toc = _commu.getDSTOC();
            if (toc != null)
                convertUnitToPixel(toc.getTOCNode());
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
        tocAnchorNames.put(tag, getTocAnchorName(page,x,y));
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                convertUnitToPixel((TOCNode)node.getNode(i));
            }
        }
    }

    void exportNavigateButton(DSNavigateButton navButton)
            throws IOException, JRStopEngineException {
        Render render = navButton.getRender();
        if (isInvisibleObj(navButton)) return;
        ExpRect exprect = new ExpRect();
        String records = setRect(navButton, exprect, true, true);
        createMapLink(navButton, render, exprect, records, 0, 0);
    }

    void exportFilterControl(DSFilterControl filterControl) throws IOException, JRStopEngineException {
        Render render = filterControl.getRender();
        if (isInvisibleObj(filterControl)) return;
        ExpRect exprect = new ExpRect();
        String records = setRect(filterControl, exprect, true, true);
        createMapLink(filterControl, render, exprect, records, 0, 0);
    }

    void exportFieldResult(DSField field) throws IOException, JRStopEngineException {
        Render render = exportCache.getRender(field);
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
        int zIndex = getZIndex(obj);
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
        outdent();
        writeIndent();
        exportPage();

    }

    /**
     * To Get objects' position  _zindex
     * <p>The z-index is cached per template.</p>
     *
     * @param result DSVisiableObject
     * @return _zindex(int)
     */
    private int getZIndex(JRVisiableResult result) {
        DSTemplatible template = result.getTemplate();
        Object object = zIndexes.get(template);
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
                    zIndexes.put(template, new Integer(zIndex));
                    break;
                }
            }
            // This tracks the largest z-index seen. When insideTableObject is set, that maximum is
            // added as an offset to every returned z-index.
            if (maxZIndex < zIndex) {
                maxZIndex = zIndex;
            }

            if (insideTableObject) {
                return maxZIndex + zIndex;
            }
            // If the result is not found among its parent's children, 0 is returned and nothing is
            // cached.
            return zIndex;
        } else {
            if (insideTableObject) {
                return maxZIndex + ((Integer) object).intValue();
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
            String tableID= getPageTemplateKey(result);
            // For charts, a non-empty value stored under the chart's id is subtracted as a unit
            // offset. Otherwise the parent's start position is subtracted.
            String disposedValue = (String)chartStartYs.get(tableID);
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
	void exportSection(DSSection sec) throws IOException, JRStopEngineException {
        //add for html5 508
        if(_params.isSect508Html()){
             //paragraph
             if(sec.getObjectType() == 519){
                 writeText("\t<p>");
             }else if(headingLevel>0 && sec.getObjectType() == 515){
                 //heading
                 writeText("\t<h"+headingLevel+">");
             }
        }

        exportContainer(sec);
        if(_params.isSect508Html()){
             //paragraph
             if(sec.getObjectType() == 519){
                 writeText("\t</p>");
             }else if(headingLevel>0 && sec.getObjectType() == 515){
                 //heading
                 writeText("\t</h"+headingLevel+">");
             }
        }

        // Group values are written after the section itself, and only while E is false.
        if(!E)
            getFullGroupValue(sec, _exportFileNameHeader+"_group");
	}

	void exportShape(DSShape shape) throws IOException {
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
			int lineWidth = convertUnitToPixel(getIntProperty(shape, "LineWidth"));
            Color lineColor = getColorProperty(shape, "LineColor");
            int lineStyle = getIntProperty(shape, "LineStyle");
			ExpLineStyle ls = new ExpLineStyle(lineWidth, lineColor, lineStyle);
			if (CCUtil.isChangeByFormularProperty(shape, "LineWidth"))
                content = "border-width:" + convertUnitToPixel(
						getIntProperty(shape, "LineWidth")) + "px;";
			if (CCUtil.isChangeByFormularProperty(shape, "LineColor"))
                content = "border-color:#" + HtmlUtil.getColorString(getColorProperty(shape, "LineColor"))
						+ ";";
			if (CCUtil.isChangeByFormularProperty(shape, "LineStyle"))
                content = "border-style:" + ExpLineStyle.borderStyle[getIntProperty(shape, "LineStyle")] + ";";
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
                Color borderColor = getColorProperty(shape, "BorderColor");
                Color backgroundColor = getColorProperty(shape, "Background");
                int borderStyle = getIntProperty(shape, "BorderStyle");
                exprect.setBorderStyle(convertUnitToPixel(getIntProperty(shape, "BorderWidth")), borderColor, borderStyle);
                exprect.setBgColor(backgroundColor);
			} else {
				if (CCUtil.isChangeByFormularProperty(shape, "BorderWidth"))
                    content = "border-width:"
							+ convertUnitToPixel(getIntProperty(shape,
									"BorderWidth")) + "px;";
				if (CCUtil.isChangeByFormularProperty(shape, "BorderColor"))
                    content = "border-color:#"
							+ HtmlUtil.getColorString(getColorProperty(shape, "BorderColor")) + ";";
				if (CCUtil.isChangeByFormularProperty(shape, "BorderStyle"))
                    content = "border-style:"
							+ ExpLineStyle.borderStyle[getIntProperty(shape, "BorderStyle")] + ";";
				if (CCUtil.isChangeByFormularProperty(shape, "Background"))
                    content = HtmlUtil.getHtmlBgColorTags(getColorProperty(shape,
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
    void copyChartJar() throws IOException {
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
	
	/**
	 * Returns null when _pageNum is -1, which turns off drill-down for the current page. The
	 * template's "BranchIdx" property must hold an Integer.
	 */
	DSPage getDrillDownResultPage(String zValue, String categoryValue, DSSection section)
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
	DrillDownPage createDrillDownPage(String categoryValue, String zValue,
			DSChartPlatform target) throws JRStopEngineException {
		DSPage page = getDrillDownResultPage(zValue, categoryValue, target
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
		
		String groupValue = getChartGroupValue(target);
		String fileName = HtmlUtil.escapeFileName(groupValue + "_" + tempValue);
		DrillDownPage ddp = new DrillDownPage(page, withHtmlSuffix(fileName),
				_pageNum, fileName);
		return ddp;
	}

	/**
	 * be used for drawing image
	 */
	void exportChartResult(DSChartPlatform result) throws IOException,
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
					DrillDownPage ddp = createDrillDownPage(yStr, null, result);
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
						DrillDownPage ddp = createDrillDownPage(yStr, zStr, result);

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
				htmlFileName = getChartGroupValue(result);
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
			writeBuffer(buffer);
			copyChartJar();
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
			writePositionedImage(result, image, imgInfo);

			indent();
			writeText("<map name=\"" + getChartMapName(image) + "\">");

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
						String groupValue = getChartGroupValue(result);
						if (href != null) {
							// This must produce the drill-down file name that createDrillDownPage
							// builds, plus the pages' extension. With group "G", series "S1" and
							// category "East", createDrillDownPage names the file "G_S1_East" and
							// this href becomes "G_S1_East.html" (".htm" for a .htm export).
							href = HtmlUtil.escapeFileName(groupValue + href+htmlSuffix);
						}
					}
				} else {
					href = link;
				}

				indent();
				writeText("<area ");
				if (href != null && href != "")
					writeText(" href=\"" + escapeAttribute(href) + "\"");
				writeText(" title=\"" + escapeAttribute(title) + "\"");
				writeText(" alt=\"" + escapeAttribute(title) + "\"");
				writeText(" shape=\"" + (String) areaInfo.get("shape") + "\"");
				writeText(" coords=\"" + (String) areaInfo.get("coords") + "\"");
				writeText("/>");
				outdent();
			}
			outdent();
			indent();
			writeText("</map>");
			outdent();
		}
	}

	/**
	 * For these four section object types the group value is getBounds(0) alone. For all others it
	 * is joined to the section's full group value.
	 */
	String getChartGroupValue(DSChartPlatform chartPlatform) {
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
	void exportCrossTab(DSCrossTab container) throws IOException,
			JRStopEngineException {
		if (_params.isUseHtmlTable() || _params.isSect508Html()) {
			exportCrossTabAsTable(container);
		} else {
			exportCrossTabAsDivs(container);
		}
	}

	void exportCrossTabAsTable(DSCrossTab container) throws IOException,
			JRStopEngineException {
		if (Z(container))
			return;
		
		ExpRect rect = new ExpRect();
		String styleAttr = setRect(container, rect, true, true);
		String className = getStyleID(container);
				
		writeRectCSS(className, rect, null);
		writeText("<table"
				+ " cellpadding=\"0\" cellspacing=\"0\" class=\"" + className
				+ "\"");
		close(rect);
		if (styleAttr != null)
			writeText(styleAttr);
		writeText("position:absolute;\" ");
		writeText(I(container, "Summary"));
		writeText(C(container));
		writeText(">");

		List gridInfoList = container.getGridInfos();
		
		for (int j = 0; j < gridInfoList.size(); j++) {
			indent();
			writeText("<tr>");
			List rowList = (List) gridInfoList.get(j);
			for (int k = 0; k < rowList.size(); k++) {
				CTGridInfo info = (CTGridInfo) rowList.get(k);

				// The top-left corner cell is written as an empty header spanning its rows and
				// columns. Its children are not drawn.
				if(j == 0 && k == 0){
					indent();
					writeText("<th colspan=\""+ info.getColSpan() +"\" rowspan=\""+ info.getRowSpan() + "\"></th>");
					outdent();
					continue;
				}
					
				
				ExpRect expRect = new ExpRect(convertUnitToPixel(info.bgRect.x), convertUnitToPixel(info.bgRect.y)
						, convertUnitToPixel(info.bgRect.width), convertUnitToPixel(info.bgRect.height));

				if (isInvisibleRectSize(expRect))
					continue;

				boolean hasBorder = getBooleanProperty(
						container, "Hasborder");
				Color c = getColorProperty(container, "BorderColor");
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
					writeText("<th ");
					isHeader = true;
				}else{
					writeText("<td ");
				}
				// Cell attributes are taken from the first child only.
				if( info.getChildren().size()>0){
					JRObjectResult field =(JRObjectResult)info.getChildren().get(0);
					writeTableCellAttributes(field);
					
				}
				int colspan = info.getColSpan();
				int rowspan = info.getRowSpan();
					
				if (colspan > 1) {
					writeText(" colspan=\""+ colspan +"\" ");
				}
				if (rowspan > 1) {
					writeText(" rowspan=\""+ rowspan +"\" ");
				}
				writeText(" class=\""+ style +"\">");

				indent();
				writeText("<div ");
				contains(expRect);

				writeText("position:relative;left:0px;top:0px;\" >");

				Vector subChildren = info.getChildren();
				
				for(int idx = 0; idx < subChildren.size(); idx ++){
					exportFieldResult((DSField)subChildren.elementAt(idx));
				}
			
				writeIndent();
				outdent();
				writeText("</div>");
				writeIndent();
					if( isHeader)
						writeText("</th>");
					else
						writeText("</td>");
				outdent();
			}
				writeIndent();
				writeText("</tr>");
				outdent();
		}
		writeIndent();
		writeText("</table>");
		outdent();
	}
	
	protected void writeTableCellAttributes(JRObjectResult object) throws IOException{
		writeText(C(object));
		writeText(I(object,"Scope"));
		writeText(I(object,"Abbr"));
		writeText(I(object,"Axis"));
		writeText(I(object,"Headers"));				
	}

	void exportCrossTabAsDivs(DSCrossTab container) throws IOException,
			JRStopEngineException {
		drawDSContainerHeader((DSContainer) container);

		boolean hasBorder = getBooleanProperty(container,
				"Hasborder");
		Color c = getColorProperty(container, "BorderColor");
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
			outdent();
		}

		Vector children = container.getChildren();

		for(int idx = 0; idx < children.size(); idx ++){
			exportFieldResult((DSField)children.elementAt(idx));
		}

		drawContainerFooter();
	}
 

	public static final int IMAGETYPE_ERROR = -1;
	public static final int IMAGETYPE_GIF = 4;
	public static final int IMAGETYPE_JPG = 0;
	public static final int IMAGETYPE_PNG = 3;
	
	void exportTable(DSTable result) throws IOException, JRStopEngineException {
		
		exportContainer(result);
	}

	void exportTextObject(DSTextObj result) throws IOException, JRStopEngineException {
		exportContainer(result);
	}

	void drawNavigatorButton(DSSubReport result) throws IOException, JRStopEngineException {
		if (isInvisibleSubReport(result))
			return;	

		exportContainer(result);
	}

	void exportPicture(DSPicture result) throws IOException, JRStopEngineException {
		ImageInfo img = imageEngine.getImage(true, true, result);
		Image image = img.getImage();
		// When no image is produced, nothing is output. An error is logged only at trace level 2.
		if (image != null) writePositionedImage(result, image, img);
		else if (JRLog.isTrace(2)) JRLog.error(2, 2400103, result);
		
	}

	private void exportColumn(DSColumn result) throws IOException {
		ExpRect rect = new ExpRect();
		String styleAttr = setRect((JRVisiableResult) result, rect, true, true);
		if (isInvisibleRectSize(rect))
			return;

		String style = getStyleID(result);

		_filename(style, rect, styleAttr, null, null, false);

		exportPage();
	}

	void exportUdo(JRVisiableResult result) throws IOException {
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
				String styleAttr = "font-size:" + I(getIntProperty(result, "fontSize"));
				_exportPath(getStyleID(result), expRect, styleAttr+((HtmlGeneratable)result).getStyle(), null, tip);
				indent();
				writeText(htmlString);			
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
					writeIndent();
					buffer.append("<map name=\"").append(getStyleID(result) + "_" + result.hashCode()).append("\">");
					writeBuffer(buffer);
					
					// Areas are written only up to the shorter of the two arrays.
					for(int i = 0; i < rectList.length && i < hyperLinks.length; i++){
						buffer = new StringBuffer();						
						indent();
						buffer.append("<area ");
						if(hyperLinks[i] != "" && hyperLinks[i].length() > 0){
							buffer.append("href=\"").append(escapeAttribute(hyperLinks[i])).append("\"");
						}
						String hreflang = hreflangs == null ? null : hreflangs[i];
						if(hreflang != null && !hreflang.equals("")){
							buffer.append(" hreflang=\"").append(escapeAttribute(hreflang)).append("\" ");
						}
						String accesskey = accesskeys == null ? null : accesskeys[i];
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
						writeBuffer(buffer);
						
						outdent();			
						writeIndent();
					}
					writeText("</map>");			
				
				}
			}
		
		outdent();

		writeIndent();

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

	HashMap textStyleCache = new HashMap();

	private void writeImageDiv(JRVisiableResult jrrObject, Image image, ImageInfo imgInfo, Rectangle rectanInfo, int zIndex, int xOffset, int yOffset) throws IOException, JRStopEngineException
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
		writeText("<div style=\"position:absolute;overflow:hidden;left:" + x + "px;top:" + y + "px;height:" + height + "px;width:" + width + "px;z-index:" + zIndex + ";" + "\">");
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
			outdent();
			writeIndent();
			writeText("</a>");

		}

		outdent();
		writeIndent();

		//write div end
		writeText("</div>");
	}

	//以父元素边框修正后的位置输出图像
	private void writePositionedImage(JRVisiableResult result, Image image, ImageInfo imgInfo) throws IOException, JRStopEngineException
	{
		Rectangle pixelBounds = getPixelBounds(result);
		// The position is shifted left by the parent's left border and up by its top border. The
		// parent's shadow and border handling is the same one setRect uses, so images line up with
		// other children.
		pixelBounds.setBounds((int) pixelBounds.getX() - equals(result), getY(result) - getParentTopBorderWidth(result), (int) pixelBounds.getWidth(), (int) pixelBounds.getHeight());
		int zIndex = getZIndex(result);
		writeImageDiv(result, image, imgInfo, pixelBounds, zIndex, 0, 0);
	}

	//父元素的上边框宽度
	private int getParentTopBorderWidth(JRVisiableResult result) {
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

	protected String getDSPictureImgID(JRVisiableResult jrrObject, Image image)
	{

		DSTemplatible drawObject = jrrObject.getTemplate();

		// Image IDs are cached per template. Pictures whose PictureName comes from a formula are
		// not cached, since each instance may show a different image.
		Object tempObject = imageIds.get(drawObject);
		if (tempObject != null)
		{
			return tempObject.toString();
		}

		String isValid = exportNewTableCell(image);
		if (!CCUtil.isChangeByFormularProperty(jrrObject, "PictureName"))
		{
			imageIds.put(drawObject, isValid);
		}
		return isValid;
	}

	protected String getChartMapName(Image image)
	{
		return exportNewTableCell(image);
	}

	void exportContainer(DSContainer container) throws IOException, JRStopEngineException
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
			hasToc = openRoundBorderContainer(container, border);
		}
		else
		{
			//export header
			drawDSContainerHeader(container);
		}
		//export grid
		if (container instanceof DSSection || container.getObjectType() == 262177)
		{
			writeFillPattern(container);
		}

		exportContainerChildren(container);

		writeIndent();

		if (hasToc)
		{
			//圆角矩形：关闭内部的div并输出边框
			drawContainerFooter();
			writeRoundBorderImage(container, border, false);
		}
		//export footer
		drawContainerFooter();

	}

	/**
	 * Chooses how a container's children are exported. Multi-value containers go through their
	 * Render starting at row 0, col 0. Subreports are sorted first. Sections write an anchor
	 * before their children.
	 */
	void exportContainerChildren(DSContainer container) throws IOException, JRStopEngineException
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

	private boolean openRoundBorderContainer(DSContainer rectangle, DrawBorderAdapter border) throws IOException, JRStopEngineException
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

		writeRoundBorderImage(rectangle, border, true);

		// The inner div is inset by the border width on every side. For example, a 100x40 rect
		// with a 2px border gives a 96x36 div at left 2, top 2.
		int _xpad = border.getBorderProperties().getBorderWidth();
		int _xwid = rect.getWidth() - 2 * _xpad;
		int _xhit = rect.getHeight() - 2 * _xpad;
		writeIndent();
		writeText("<div  style=\"position:absolute; overflow:hidden;"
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
			writeText("\n<a name=\"" + anchorName + "\" id=\""
					+ anchorName + "_" + (int) (100 * Math.random()) + "\">&nbsp</a>");
		}
		writeIndent();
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
			Color shadowColor = getColorProperty(result, itemName);
			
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
			writeIndent();
		}
	}

	protected boolean hasShadow(JRVisiableResult result)
	{
		return CCUtil.getBooleanPropertyByName(result, "Shadow");
	}

	String exists(JRVisiableResult result, Render render)
	{
		Object obj = null;
		DSTemplatible drawObject = result.getTemplate();
		obj = externalAttributes.get(drawObject);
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
			externalAttributes.put(drawObject, sb.toString());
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
			boolean isShowTitle = getBooleanProperty(container, "IsShowTitle");

			_exportPath(getStyleID(container), rect, styleExtern, null, externalAttrs);
            
			if (isShowTitle)
			{
				exportParameterFormTitle((DSParameterForm)container);
			}
		}
		else
		{
			_exportPath(getStyleID(container), rect, styleExtern, null, externalAttrs);
		}
	}

	private void exportParameterFormTitle(DSParameterForm dsPramFrom)
			throws IOException, JRStopEngineException {
        int zIndex = getZIndex(dsPramFrom);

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
        writeParameterFormTitleText(dsPramFrom);
        exportPage();
    }

    private void writeParameterFormTitleText(DSParameterForm dsPramFrom) throws IOException, JRStopEngineException {
        String[] cssText = getTextStyle(dsPramFrom);

        String styleID = getStyleID(dsPramFrom) + "titletext";

        writeRectCSS(styleID, null, cssText[0]);
        int textX = convertUnitToPixel(dsPramFrom.getTitleXY()[0]);
        int textY = convertUnitToPixel(dsPramFrom.getTitleXY()[1]);

        // cssText[0] goes into the shared title class; cssText[1] holds formula-driven values and
        // is written inline.
        writeText("<span class=\"" + styleID + "\" style=\"");
        writeText("position:absolute;");
        writeText(cssText[1]);

        // Overflow type 0 lets the title text spill out of its box; any other value clips it.
        if (_params.getOverflowType() == 0)
            writeText("overflow:visible;left:" + textX + "px;top:" + textY + "px;\">");
        else
            writeText("overflow:hidden;left:" + textX + "px;top:" + textY + "px;\">");
        writeText(getStringPropertyByName(dsPramFrom, "TitleText"));
        writeText("</span>");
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
        if (getBooleanProperty(dsPramFrom, itemName))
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
        if (getBooleanProperty(dsPramFrom, itemName))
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
        int titleFontSize = getIntProperty(dsPramFrom, size);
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
        String strColor = HtmlUtil.getColorString(getColorProperty(dsPramFrom, itemName));
        if (strColor != null)
        {
            itemValue = "color:#" + strColor + ";";
            fillPattern(dsPramFrom, style, selfStyle, itemValue, itemName);
        }

        //是否显示下划线
        itemName = "TitleUnderline";
        if (getBooleanProperty(dsPramFrom, itemName))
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

        Color titleBackground = getColorProperty(param, "TitleBackground");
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

		// The last DSTable's width is kept in lastTableWidth and used as the width of any
		// DSSection laid out after it. The value -1 means no table has been seen yet, so the
		// section falls back to its own bounds. This makes the result depend on the order elements
		// are exported.
		if (result instanceof DSSection && this.lastTableWidth != -1)
		{
			w = this.lastTableWidth;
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
			this.lastTableWidth = (int) pixelBounds.getWidth() - shadow;
		}

		if (needWW)
		{
			Color background = getColorProperty(result, "Background");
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
			if (topBorderWidths.get(drawObject) == null)
			{
				ExpRect rect = new ExpRect();
				I(result, rect);

				if (!rect.getTopBorder().getLineStyle().equals(
						ExpLineStyle.borderStyle[0]))
				{
					w = rect.getTopBorder().getLineWidth();
				}
				topBorderWidths.put(drawObject, new Integer(w));
			}
			else
			{
				w = ((Integer) topBorderWidths.get(drawObject)).intValue();
			}
		}
		return w;
	}

	/**
	 * Same rule and caching as getTopBorderWidth, but for the left border.
	 */
	protected int getLeftBorderWidth(JRVisiableResult result)
	{
		int w = 0;
		if (result != null)
		{
			DSTemplatible drawObject = result.getTemplate();
			if (leftBorderWidths.get(drawObject) == null)
			{
				ExpRect rect = new ExpRect();
				I(result, rect);
				if (!rect.getLeftBorder().getLineStyle().equals(
						ExpLineStyle.borderStyle[0]))
				{
					w = rect.getLeftBorder().getLineWidth();
				}
				leftBorderWidths.put(drawObject, new Integer(w));
			}
			else
			{
				w = ((Integer) leftBorderWidths.get(drawObject)).intValue();
			}
		}
		return w;
	}

	Map groupValueCache = new HashMap();
	
	private Render imageFieldRender;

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
                            if (groupValueCache.get(key) == null) {
                                fullGroupValue = getFullGroupValue(section, getBounds(0));
                                groupValueCache.put(key, fullGroupValue);
                            } else {
                                fullGroupValue = groupValueCache.get(key).toString();
                            }
                            anchorName = HtmlUtil.escapeFileName(fullGroupValue);

                            drillDownPage = _commu.getDrillDownPage(section.getDataStream().getSubIndex(), _currentProcessPageCount, section.getRecordIndex(), section.getTemplateIndex(), ((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue(), section);
                            DrillDownPage page = new DrillDownPage(drillDownPage, withHtmlSuffix(anchorName), _pageNum, anchorName);

                            // add the anchor to export the group values
                            writeText("<a name=\"" + page.B + "\">&nbsp</a>");

                            // set the target reference
                            writeText("<a href=\"" + getDrillDetailUrl(page) + "\" ");

                            // The accessibility attributes must be written while the tag is still
                            // open, after href and before target and the closing '>'. Output is
                            // written in sequence, so reordering these calls breaks the markup.
                            exportElement(field);

                            // if only the HTML body is exported, the hyperlink target is "_blank"
                            if (_params.isOnlyExportHtmlBody()) {
                                writeText(" target=\"_blank\"");
                            }
                            writeText(">");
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
                borderProperties = getLinkTargetPage(_ce.getCurrentCommunicator(), result);
            } else {
                borderProperties = -1;
            }
            // Inside a single file, the sub-report is reached through an in-page anchor. With
            // multiple files, the href points to another file instead.
            if (borderProperties != -1) {// The current field contains a sub-report
                if (!_params.IsExportToMultiFiles()) {
                    writeText("<a href=\"#" + getAnchorNameOfPage(borderProperties) + "\"");
                } else {
                    writeText("<a href=\"" + getAppletProperties(borderProperties) + "\"");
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
                    writeText("<a href=\"" + s.replace("\"", "&quot;") + "\" target=\"" + HtmlConstant.LINKTAGET[CCUtil.getIntPropertyByName(result, "LinkURLTargetFrame")] + "\"");
                    linked = true;
                }
            }
            // Attributes and the closing '>' are written only when a tag was opened. The return
            // value tells the caller whether a matching </a> is owed.
            if (linked) {
                exportElement(result);
                writeText(">");
            }
        }
        return linked;
    }

    private void exportElement(JRVisiableResult result) throws IOException {
        writeText(exportExpandableTableElements(result));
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
        if (imageResult instanceof DSPicture) {
            Image image = CCUtil.getImagePropertyByName((DSPicture) imageResult,
                    "PictureName");
            if (image == null) {
                return true;
            }

            rotation = CCUtil.getIntPropertyByName((DSPicture) imageResult, "Rotation");
            int scalingMode = CCUtil.getIntPropertyByName(imageResult, "ScalingMode");
            float maxScalingRatio = CCUtil.getFloatPropertyByName(imageResult, "MaxScalingRatio");
            int width = imageResult.getWidth();
            int height = imageResult.getHeight();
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
        } else if (imageResult instanceof DSField) {
            Render rend = imageFieldRender;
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
        // This has a side effect: it sets imageResult and, for fields, imageFieldRender. The
        // no-argument exportFieldLink depends on both.
        imageResult = result;
        imageResult.getTemplate();
        if (!(result instanceof DSPicture) && !(result instanceof DSMap) && !(result instanceof DSField)) {
            return -1;
        }
        Image image = null;
        if (imageResult instanceof DSPicture) {
            image = CCUtil.getImagePropertyByName((DSPicture) imageResult,
                    "PictureName");
        } else if (imageResult instanceof DSField) {
            imageFieldRender = ((DSField) imageResult).getRender(null);
            image = imageFieldRender.getImage();
        }

        int type = -1;
        if (isExportFieldLink && !exportFieldLink()) {
            // When the link check is requested and the image does not fit or is rotated, type 3
            // replaces the image's own type.
            type = 3;
        } else if (imageResult instanceof DSPicture) {
            type = ImageLoader.getImageType(image);
        } else if (result instanceof DSMap) {
            type = getOriginalImageType(imageResult);
        } else if (imageResult instanceof DSField) {
            type = getOriginalImageType(imageFieldRender);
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
        ImageInfo info = imageEngine.getImage(true, true, rend);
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

            writeText("\n");
            writeText("<div style=\"position:absolute;overflow:hidden;top:"
                    + top + "px;left:"
                    + left + "px;width:"
                    + width + "px;height:"
                    + height + "px;z-index:2;\">");
            writeText("\n");
            exportMapAreaLabel(image, convertUnitToPixel(info.getX()), convertUnitToPixel(info.getY()),
                        convertUnitToPixel(info.getWidth()), convertUnitToPixel(info.getHeight()), info.getType(), null,
                    externalStyle, null, mapAttrs);
            writeText("\n</div>");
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
            writeText("</a>");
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
        writeText("<img border=\"0\" "
                + "style=\"position:absolute;top:"
                + y + "px;left:"
                + x + "px;");
        if (externalStyle != null) {
            writeText(externalStyle);
        }
        if (internalStyle != null && _params.isWriteCSSInline()) {
            writeText(internalStyle);
        }
        writeText("\" ");
        writeText("width=\"" + w + "px\" height=\"" + h + "px\" ");
        String imgkey1 = (String) _imgPool.get(imgKey);
        writeText(" src=\"");
        // HTML mail refers to the image through a cid: reference instead of a file path.
        if (_params.isForHtmlMail()) {
            writeText("cid:" + imgkey1 + ".mail@exporter.example\"");
        } else {
            String uri = _params.getURI();
            if (uri != null && uri.length() != 0) {
                writeText(uri);
            }
            writeText(imgkey1 + "\" ");
        }
        if (mapAttrs != null) {
            writeText(mapAttrs);
        }

        writeText(" />");
    }

    private String exportNewTableCell(Image image) {
        // Images are cached by the map's key lookup. A null image is never stored, so it returns
        // null.
        Object key = imageKeys.get(image);
        if (key != null) {
            return "" + key.toString();
        }

        if (image == null) {
            return null;
        }
        int i = Math.abs(imgKeyMaker.generate(image).intValue());
        imageKeys.put(image, new Integer(i));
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
            appendCss("\t." + lineArgs + "{");

            // write the conflicting style
            if (internalStyle != null) {
                appendCss(internalStyle);
            }

            // write default style
            if (startX == endX) {
                styleInnerSB.append(" border-left:");
            } else if (startY == endY) {
                styleInnerSB.append(" border-top:");
            }
            styleInnerSB.append(fillRect(style));
            appendCssBuffer(styleInnerSB);
            appendCss("}\n");
            _idToStyleTable.put(lineArgs, styleInnerSB.toString());
        } else {
            styleInnerSB.append((String) _idToStyleTable.get(lineArgs));
        }

        // write default css information
        writeText("<div" + external + " class=\"" + lineArgs
                + "\" style=\"position:absolute;overflow:hidden;left:" + line.getStartX()
                + "px; top:" + line.getStartY() + "px;");

        if (externalStyle != null) {
            writeText(externalStyle);
        }
        if (_params.isWriteCSSInline()) {
            writeBuffer(styleInnerSB);
        }

        // A line whose start equals its end counts as vertical here, with a height of 0.
        if (startX == endX) {
            writeText(" width:" + (style.getLineWidth()) + "px; height:" + (line.getEndY() - line.getStartY()) + "px;\">");
        } else if (startY == endY) {
            writeText(" width:" + (line.getEndX() - line.getStartX()) + "px; height:" + (style.getLineWidth()) + "px;\">");
        }
        this.closeDiv();
    }

    private void exportPage() throws IOException {
        closeDiv();
    }

    // returned as new string array(default style, conflicting style)
    protected String[] getTextStyle(JRVisiableResult result) {
        StringBuffer default_style = new StringBuffer();
        StringBuffer conflict_style = new StringBuffer();
        int fontSize = 0;
        String fontFamily = null;

        DSTemplatible template = result.getTemplate();
        Object cacheObj = textStyleCache.get(template);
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
        if (getBooleanProperty(result, boldId)) {
            fontStyle |= Font.BOLD;
        }
        if (!changedByFormular && CCUtil.isChangeByFormularProperty(result, boldId)) {
            changedByFormular = true;
        }
        String italicId = "Italic";
        if (getBooleanProperty(result, italicId)) {
            fontStyle |= Font.ITALIC;
        }
        if (!changedByFormular && CCUtil.isChangeByFormularProperty(result, italicId)) {
            changedByFormular = true;
        }

        // Font Size
        fontSize = getIntProperty(result, "FontSize");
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
        Color color = getColorProperty(result, foregroundId);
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
            textStyleCache.put(template, ret);
        }
        return ret;
    }
	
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
		boolean strikeout = getBooleanProperty(result, strOut);
		boolean underline = getBooleanProperty(result, underLine);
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
			style += "font-size:" + I(getIntProperty(source,"FontSize") * 2 / 3);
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
				writeText("<div class=\""
						+ styleID
						+ "\" style=\"white-space:nowrap;position:absolute;overflow:hidden;left:"
						+ textX + "px;top:" + textY + "px;" + style
						+ "\"xy>");
				writeText(HtmlUtil.HTMLEncode(text2));
				writeText("</div>");
			}
		} else {
			writeText("<div class=\""
					+ styleID
					+ "\" style=\"position:absolute;white-space:nowrap;z-index:"
					+ getZIndex(source) + ";overflow:hidden;left:" + x
					+ "px;top:" + y + "px;" + style + "\">");
			writeText(HtmlUtil.HTMLEncode(textContent));
			writeText("</div>");
		}
		// Each text div above is closed right after it is written. This extra close balances the
		// enclosing element opened before them.
		writeText("</div>");
	}

	protected void drawPriorButton(int index) throws IOException {
		drawNavigationHrefTag(prevText, getAppletProperties(index - 1), false);
	}

	protected void drawLastButton() throws IOException {
		drawNavigationHrefTag(lastText, getAppletProperties(totalPageNumber), false);
	}

	protected void drawNextButton(int index) throws IOException {
		boolean key = false;
		// Only the link to page 2, written while on page 1, carries the "n" access key.
		if(index == 1)
			key = true;
		drawNavigationHrefTag(nextText, getAppletProperties(index + 1),key);
	}

	protected void drawFirstButton() throws IOException {
		// The first-page link always carries the "n" access key.
		drawNavigationHrefTag(firstText, getAppletProperties(1), true);
	}

	/**
	 * Write one link of the navigator bar
	 */
	protected void drawNavigationHrefTag(String buttonName, String href,
			boolean navigate) throws IOException {
		writeText("<a href=\"" + href + "\" title=\"" + buttonName + "\"");
		// An access key attribute is added only when navigate is true.
		if (navigate)
			writeText(" accesskey=\"n\" ");
		writeText(">" + buttonName + "</a>");
	}

	private String getMetaTags() {
		StringBuffer str = new StringBuffer();
		str.append("\n\t<meta name=\"GENERATOR\" content=\"JReport\" />");
		// Both meta declarations take their charset from _encoding, so changing it affects both.
		str.append("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css; charset="+_encoding+"\" />");
		str.append("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset="+_encoding+"\" />");
		return str.toString();
	}

	// generate frame files pageName_1.html
	private void writeFrameFile() throws IOException {
		String filePathString = _exportPath + "/" + _exportFileNameHeader  + "_1" +htmlSuffix;
		Writer tochtml = openResultFileWriter(filePathString);

		tochtml.write("<!DOCTYPE html ");
		tochtml.write("PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" ");
		tochtml
				.write("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">\n");
		tochtml
				.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		tochtml.write(getMetaTags());
		tochtml.write("\n<title>DHTML --- " + _exportFileNameHeader + "</title>\n</head>");
		tochtml.write("\n<frameset cols=\"20%,80%\">");
		tochtml.write("\n<noframes>");
		tochtml.write("\n<body>");
		tochtml.write("\n<h2>Frame Alert</h2>");
		tochtml.write("\n<p>");
		tochtml
				.write("This document is designed to be viewed using the frames feature. If you see this message, you are using a non-frame-capable web client.");
		tochtml
				.write("<br />Link to <a href=\"" + getFirstPageFileName() + "\">Non-frame version.</a></p>");
		tochtml.write("\n</body>");
		tochtml.write("\n</noframes>");
		tochtml.write("\n<frame src=\"" + getTocFrameFileName() + "\" name=\"index\" title=\""
				+ tocFrameTitle + "\" /> ");
		tochtml.write("\n<frame src=\"" + getFirstPageFileName() + "\" name=\"content\" title=\""
				+ reportFrameTitleHead + _exportFileNameHeader + "\" /> \n");
		tochtml.write("</frameset>");
		tochtml.write("\n</html>");
		// The writer is closed here, after the last write.
		tochtml.close();
	}

	// index frame pageName_11.html
	private String getTocFrameFileName() {
		return _exportFileNameHeader + "_11" + htmlSuffix;
	}

	private String getFirstPageFileName() {
		return getBounds(1) + htmlSuffix;
	}

	private String getTocFilePath() {
		return _exportPath + File.separator + _exportFileNameHeader + "_11" + htmlSuffix;
	}

	/**
	 * With neither a page list nor a page range, every page is exported. Otherwise a page is kept
	 * if it appears in the list or lies inside any inclusive range: [3,5] keeps pages 3, 4 and 5.
	 */
	private boolean isPageExported(int pageCount) {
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
			if (getBooleanProperty(vr, "ShowBorder")) {
				pos.setBorderStyle(1, Color.BLACK, 1);
			}
		} else if (vr instanceof DSField) {
			// Fields share one width and one color on all four sides. CSS is generated only for
			// sides that are driven by a formula property. Static sides are recorded on pos with
			// the flag set to false.
			int borderWidth = convertUnitToPixel(getIntProperty(vr,"BorderWidth"));
			// treat as one.
			Color color = getColorProperty(vr, "BorderColor");
			boolean expression = false;
			if (CCUtil.isChangeByFormularProperty(vr, "BorderWidth")
					|| CCUtil.isChangeByFormularProperty(vr, "BorderColor")) {
				expression = true;
			}

			int pattern;
			StringBuffer rect;
			pattern = getIntProperty(vr,"TopLine");
			if (expression || CCUtil.isChangeByFormularProperty(vr, "TopLine")) {
				rect = fillRect(new ExpLineStyle(borderWidth, color, pattern));
				if (rect != null) {
					text.append("border-top").append(":").append(rect);
				}
				pos.setTopBorder(borderWidth, color, pattern, true);
			} else {
				pos.setTopBorder(borderWidth, color, pattern, false);
			}

			pattern = getIntProperty(vr,"LeftLine");
			if (expression || CCUtil.isChangeByFormularProperty(vr, "LeftLine")) {
				rect = fillRect(new ExpLineStyle(borderWidth, color, pattern));
				if (rect != null) {
					text.append("border-left").append(":").append(rect);
				}
				pos.setLeftBorder(borderWidth, color, pattern, true);
			} else {
				pos.setLeftBorder(borderWidth, color, pattern, false);
			}

			pattern = getIntProperty(vr,"BottomLine");
			if (expression || CCUtil.isChangeByFormularProperty(vr, "BottomLine")) {
				rect = fillRect(new ExpLineStyle(borderWidth, color, pattern));
				if (rect != null) {
					text.append("border-bottom").append(":").append(rect);
				}
				pos.setBottomBorder(borderWidth, color, pattern, true);
			} else {
				pos.setBottomBorder(borderWidth, color, pattern, false);
			}

			pattern = getIntProperty(vr,"RightLine");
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
				pattern[i] = getIntProperty(vr,propName[i]);
				borderWidth[i] = convertUnitToPixel(getIntProperty(vr,widthName[i]));
				color[i] = getColorProperty(vr, colorName[i]);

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
					&& getBooleanProperty(vr,"ShowBottomLine"))
				pos.setBottomBorder(1, Color.BLACK, 1);
		}

		return text;
	}

	void appendCss(String str) {
		_cssBuffer.append(str);
	}

	/**
	 * Append the content of the buffer to the styles.
	 */
	void appendCssBuffer(StringBuffer text) {
		appendCss(text.toString());
	}

	void closeDiv() throws IOException {
		writeText("</div>");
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
	
	void indent() throws IOException {
		// The level is raised before the newline and tabs are written. The new tag is therefore
		// indented one step deeper.
		indentLevel++;
		writeIndent();
	}

	/**
	 * Decrease indentation format of next tag
	 */
	void outdent() {
		// Only the level changes here; nothing is written until the next call to writeIndent().
		indentLevel--;
	}

	/**
	 * Write indentation format of next tag
	 */
	void writeIndent() throws IOException {
		// When formatOutput is false, no newlines or tabs are written at all.
		if (formatOutput) {
			writeText("\n");
			for (int i = 0; i < indentLevel; i++) {
				writeText("\t");
			}
		}
	}

	void writeText(String text) throws IOException {
		htmlWriter.write(text);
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
			return getPageFileName(pageNumber);
		}
	}
	
	String getPageFileName(int pageNumber) {
		String path = getBounds(pageNumber) + htmlSuffix;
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
			appendCss(classBuffer.toString());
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
		outdent();
		writeIndent();
		writeText(text.toString());
		}
	}

    private List collectTocNodesOfPage(TOCNode root, int pageNo){
        List list = new ArrayList();
        if(root!=null){
            if(root.getPage()==pageNo)
                list.add(root);
            int nodecount =  root.getNodeCount();
            for(int i=0;i<nodecount;i++){
                TOCNode _current_node = (TOCNode)root.getNode(i);
                list.addAll(collectTocNodesOfPage(_current_node, pageNo));
            }
        }

        return list;
    }

    protected void writeMonitorLog(String data) {
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5400101, data);
    }

    void logProgress(int level){
        if (JRLog.isTrace(5))
            JRLog.trace(5,"Enter into method: exportProcessMonitor");

        writeMonitorLog(new Integer(level) + "/" + totalPageNumber);

        if (JRLog.isTrace(5))
            JRLog.trace(5,"quit method: exportProcessMonitor");
    }

    /**
     * Returns the starter followed by the path of group values down to this section,
     * with the delimiters replaced by '_'; null for other section types.
     */
    public String getFullGroupValue(DSSection section, String str) {
        if(section.getObjectType()!=
                515 && section.getObjectType()!=518)
            return null;

        if(section.groupLevel<lastGroupLevel) {
            int from = -1;
            for(int i=0;i<section.groupLevel;i++){
                from = lastGroupPath.indexOf('\u0007', from+1);
            }
            lastGroupPath = from>0 ? lastGroupPath.substring(0,from):"";
        } else if(section.groupLevel==lastGroupLevel){
            lastGroupPath = lastGroupPath.substring(0,lastGroupPath.lastIndexOf('\u0007'));
        }

        String currentGroupPath = "";
        if(section.groupValue == null){
            currentGroupPath = lastGroupPath+'\u0007'+"NULL";
        } else {
            currentGroupPath = lastGroupPath+ '\u0007' + section.groupValue.toString().trim();
        }

        lastGroupPath = currentGroupPath;
        lastGroupLevel = section.groupLevel;
        CharBinaryFormat charBinaryFormat = new CharBinaryFormat("XXXXXXXXX...");
        String formattedPath = charBinaryFormat.format(currentGroupPath);

        return replaceDelimiter(str+formattedPath, '\u0007', "_");
    }

    // replaces every occurrence of delim in str by rep
    String replaceDelimiter(String str, char delim, String rep){
        if(str == null)
            return "";
        int first = str.indexOf(delim);
        if(first == -1)
            return str;

        StringBuffer strbuf = new StringBuffer(str.length()+rep.length());
        int start = 0;
        do {
            strbuf.append(str.substring(start, first++));
            strbuf.append(rep);
            start = first;
        } while((first = str.indexOf(delim, first))!=-1);
        strbuf.append(str.substring(start));
        return strbuf.toString();
    }

    /**
     * Returns true if the given result object can be a start of drill down.
     * For a DB field it depends on whether its colDesc can group or not;
     * a chart platform can when it belongs to a section.
     */
    protected boolean canBeDrillDown(JRObjectResult dsObject) {
        boolean canbe = false;
        if (dsObject instanceof DSField) {
            DSField dsField = (DSField) dsObject;
            if (dsField.getObjectType() ==
                    258) {
                canbe = ((DSDBField) dsField).getValue().getColDesc().isGroupable();
            }
        } else if (dsObject instanceof DSChartPlatform) {
            if (((DSChartPlatform) dsObject).getSection() != null)
                canbe = true;
        }
        return canbe;
    }

    /**
     * Returns the page the link of the object leads to, or -1 when it has no linked page.
     *
     * @param pageComm Communicator
     * @param object   JRVisiableResult
     */
    private int getLinkTargetPage(Communicator pageComm, JRVisiableResult object) throws JRStopEngineException {
        int target = object.getLinkComm();
        if (target != -1) {
            Communicator rpComm = pageComm.getLinkedComm(target);
            if (rpComm != null) {
                int para = object.getLinkCondition();
                int start = rpComm.getLinkedPage(para);
                if (start >= 0)
                    return getStartPageOfLinkedReport(pageComm, target, start);
            }
        }
        return -1;
    }

    /**
     * according to the comm position, return the begin page No.
     */
    private int getStartPageOfLinkedReport(Communicator pageComm, int target, int start) {
        // find comm through target, and count the pages of the comms before it
        if (target != -1 || start != -1) {
            TreeIterater commIt = new TreeIterater(new CommNode(_commu), false);
            CommNode currentNode;
            Communicator currentComm;
            Communicator rpComm = pageComm.getLinkedComm(target);
            while ((currentNode = (CommNode) commIt.next()) != null) {
                currentComm = currentNode.getComm();
                if (currentComm == rpComm) {
                    return start;
                } else {
                    start += currentComm.getPageNum();
                }
            }
            // the case when the target page cannot be found
            return start;
        } else {
            return start;
        }
    }

    /**
     * Appends the html file extension to the given name.
     */
    private String withHtmlSuffix(String name) {
        return name + htmlSuffix;
    }

    /**
     * Returns the common css for the page number bar and the hyperlink bar,
     * plus the section 508 rules when needed.
     */
    protected StringBuffer getNewCSSBuffer() {
        StringBuffer cssBuffer = new StringBuffer(5 * 1024);
        cssBuffer.append("\t .pagenum{text-align:right;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        cssBuffer.append("\t ." + HtmlConstant.hyperlinkID + "{text-align:center;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        if (_params.isSect508Html()) {
            cssBuffer.append("\t a:hover{background:highlight;color:highlighttext;}\n");
            cssBuffer.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
        }
        return cssBuffer;
    }

    private Writer openResultFileWriter(String path) throws IOException {
        Writer temp = null;
        _rstFileList.add(path);
        temp = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(path), _encoding));
        return temp;
    }

    String getPageFilePath(int seq) {
        return getFilenameHead(seq) + htmlSuffix;
    }

    /**
     * Writes the collected css to a file named after the export file, or report.css
     * for the pls exporter.
     */
    void writeCssFile() throws IOException {
        Writer cssWriter = null;
        if (!_params.getisPlsExporter()) {
            cssWriter = openResultFileWriter(
                    _exportPath + File.separatorChar + _exportFileNameHeader + ".css");
        } else {
            cssWriter = openResultFileWriter(
                    _exportPath + File.separatorChar + "report" + ".css");
        }
        cssWriter.write(_cssBuffer.toString());
        cssWriter.close();
    }

    /**
     * get the file path without the extension
     */
    protected String getFilenameHead(int sequenceNum) {
        String filename = getBounds(sequenceNum);
        return _exportPath + File.separatorChar + filename;
    }

    // the base name of the html file, without extension
    private String getBounds(int sequenceNum) {
        String baseFileName = _exportFileNameHeader;
        if (_params.isDhtml())
            baseFileName += "_12";
        if (!_params.IsExportToMultiFiles() || sequenceNum == 0)
            return baseFileName;
        return HtmlUtil.escapeFileName(baseFileName + '_' + sequenceNum);
    }

    protected String getStringPropertyByName(JRObjectResult dsObject, String propertyName) {
        return CCUtil.getStringPropertyByName(dsObject, propertyName);
    }

    boolean getBooleanProperty(JRObjectResult dsObject, String propertyName) {
        return CCUtil.getBooleanPropertyByName(dsObject, propertyName);
    }

    Color getColorProperty(JRObjectResult dsObject, String propertyName) {
        return CCUtil.getColorPropertyByName(dsObject, propertyName);
    }

    int getIntProperty(JRObjectResult dsObject, String propertyName) {
        return CCUtil.getIntPropertyByName(dsObject, propertyName);
    }

    protected int convertUnitToPixel(int in) {
        return Unit.convertUnitToPixel(in, _resolution);
    }

    void writeBuffer(StringBuffer buffer) throws IOException {
        writeText(buffer.toString());
    }

    public Image getImageFromBytes(DbBinary bytes) {
        if (!bytes.isNull()) {
            byte[] value = bytes.get();
            return Toolkit.getDefaultToolkit().createImage(value);
        }
        return null;
    }

    private void exportTableObject(DSTableObject dsTable) throws IOException, JRStopEngineException {
    	insideTableObject=true;
		if (_params.isUseHtmlTable() || _params.isSect508Html()){
			if(dsTable.hasInlinePanel()){
				try {
					exportInlinePanelTable(dsTable);
				} catch (IOException e) { 
					throw e;
				}
			}
			else if(dsTable.isHorizontal()){
				try {
					exportHorizontalTable(dsTable);
				} catch (JRStopEngineException e) {
					throw e;
				} catch (IOException e) {
					throw e;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			else{
			
				try {
					exportTableObjectAsTable(dsTable);
				} catch (JRStopEngineException e) {
					throw e;
				} catch (IOException e) {
					throw e;
				}
			}
		}
		else{
			try {
				exportTableObjectAsDivs(dsTable);
			} catch (JRStopEngineException e){
				throw e;
			} catch (IOException e) {
				throw e;
			}
		}
		insideTableObject=false;
	}

	private void exportHorizontalTable(DSTableObject dsTable) throws JRStopEngineException, IOException, InstantiationException, IllegalAccessException, ClassNotFoundException{
		HtmlTableExporter tableExporter = new HtmlTableExporter(_commu, this._params);
		passStateTo(tableExporter);
			tableExporter.exportNewTableWith_2008horizontal(dsTable);
			takeStateFrom(tableExporter);
			if(tableExporter.isChartJarNeeded()){
				needChartJar=true; 
			}
	}

	// takes back the export state from the table exporter
	void takeStateFrom(HtmlTableExporter tableExporter) {
		htmlWriter = tableExporter.htmlWriter;
		_cssBuffer = tableExporter._cssBuffer;
		_rstFileList = tableExporter._rstFileList;
		_imgPool = tableExporter._imgPool;
		_cssBuffer = tableExporter._cssBuffer;
		_styleTable = tableExporter._styleTable;
		styleIds = tableExporter.styleIds;
		_idToStyleTable = tableExporter._idToStyleTable;
		exportCache = tableExporter.exportCache;
		_resolution = tableExporter._resolution;
		imageEngine = tableExporter.imageEngine;
		_exportPath = tableExporter._exportPath;
		_currentProcessPageCount = tableExporter._currentProcessPageCount;
		_exportFileNameHeader = tableExporter._exportFileNameHeader;
		this.idIndex = tableExporter.idIndex;
	}

	// hands the export state over to the table exporter
	void passStateTo(HtmlTableExporter tableExporter) {
		tableExporter.htmlWriter = htmlWriter;
			tableExporter._cssBuffer = _cssBuffer;
			tableExporter._rstFileList = _rstFileList;
			tableExporter._imgPool = _imgPool;
			tableExporter._cssBuffer = _cssBuffer;
			tableExporter._styleTable = _styleTable;
			tableExporter.styleIds = styleIds;
			tableExporter._idToStyleTable = _idToStyleTable;
			tableExporter.exportCache = exportCache;
			tableExporter._resolution = _resolution;
			tableExporter.imageEngine = imageEngine;
			tableExporter._exportPath = _exportPath;
			tableExporter._currentProcessPageCount = _currentProcessPageCount;
			tableExporter._exportFileNameHeader = _exportFileNameHeader;
			tableExporter.idIndex = idIndex;
	}

	void exportInlinePanelTable(DSTableObject dsTable) throws IOException, JRStopEngineException {
		if(Z(dsTable)) return;
		ExpRect rect = new ExpRect();
			String zIndex = setRect(dsTable,rect,true, true);
			String id = getStyleID(dsTable);
	      	writeRectCSS(id, rect,null);
			writeText("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + id + "\"");
			close(rect);
			if(zIndex!=null){
	   			writeText(zIndex);
	   		}
			writeText("position:absolute;\" ");
			writeText(C(dsTable));
			if(_params.isSect508Html())
	   			writeText(I(dsTable, "Summary"));
			writeText(">");
    	HtmlTableExporter tableExporter = new HtmlTableExporter(_commu, this._params);
        int width = convertUnitToPixel(dsTable.getWidth())  ;
	    int height = convertUnitToPixel(dsTable.getHeight())  ;
				passStateTo(tableExporter);
					try {
						writeIndent();
						tableExporter.writeVGHTable(dsTable, width, height);
						outdent();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (JRStopEngineException e) {
						throw e;
					} catch (IOException e) {
						throw e;
					}
				takeStateFrom(tableExporter);
				if(tableExporter.isChartJarNeeded()){
					needChartJar = true;
				}
				writeIndent();
				writeText("</table>");
				outdent();
				
	}
	private void exportTableObjectAsTable(DSTableObject dsTable)
			throws IOException, JRStopEngineException{
	if(Z(dsTable)) return;
		ExpRect rect = new ExpRect();
		String zIndex = setRect(dsTable,rect,true, true);
		String id = getStyleID(dsTable);
      	writeRectCSS(id, rect,null);
		writeText("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + id + "\"");
		close(rect);
		if(zIndex!=null){
   			writeText(zIndex);
   		}
		writeText("position:absolute;\" ");
   		writeText(C(dsTable));
   		if(_params.isSect508Html())
   			writeText(I(dsTable, "Summary"));
		writeText(">");
		writeFillPattern(dsTable);
    	VisibleRowTable visiableTable = VisibleRowTable.getInstance(dsTable, null, (byte)5);
		ExpRect rect2 = null;
		LogicRow row = null;
		DSTableRow dsRow = null;
		dsTable.getX();
		dsTable.getY();
    	while(visiableTable.hasMoreChild()){
    		LogicObj obj = visiableTable.nextChild();
    		if(obj.getType() == 0){
    			row = (LogicRow)obj;
    			dsRow = row.getRow();
    			rect2 = new ExpRect();
	    		zIndex = setRect(dsRow,rect2,true,true);
    			id = getStyleID(dsRow);
		    	writeRectCSS(id, rect2,null);
				indent();
	    		writeText("<tr class=\"" + id + "\"");
	    		if(zIndex!=null){
		   			writeText(" style=\"");
		   			writeText(zIndex);
		   			writeText("\"");
		   		}
	    		writeText(C(dsRow));
	    		writeText(" >");
	    		writeFillPatternInRect(rect2,dsRow);
	    		dsRow.isTableHeader();

    		while(row.hasMoreChild()){
    			TableCellWrap cellWrap=row.nextChild();
    			exportNewTableCell(cellWrap.getDSCell(), dsRow.isTableHeader(), cellWrap);
    		}
    	}
	    	else if(obj.getType() == 1){
	    		continue;
	    	}
	    	writeIndent();
			writeText("</tr>");
			outdent();
    	}
	    writeIndent();
	    writeText("</table>");
	    outdent();
	}
	public void exportNewTableCell(DSTableCell dsCell, boolean isHeader, TableCellWrap cellWrap)throws IOException, JRStopEngineException {
		    ExpRect rect = new ExpRect();
			String zIndex = setRect(dsCell,rect,true, true);
			String id = getStyleID(dsCell);
			if(!Z(dsCell))
			      writeRectCSS(id, rect,null);
			indent();
			if(isHeader) writeText("<th ");
				else writeText("<td ");
			// write the row span and column span at same time
			writeText("colspan=\"" + dsCell.getColSpan() + "\" ");
	    	writeText("rowspan=\"" + dsCell.getRowSpan() + "\" ");
			writeText(" class=\"" + id + "\"");
			contains(rect);	
			if(zIndex != null) writeText(zIndex);
			writeText("\" ");
			writeTableCellAttributes(dsCell);
			writeText(">");
				indent();
	   			writeText("<div ");
        	contains(rect);	
		    writeText("position:relative;left:0px;top:0px; \" >");
		    java.util.List l = cellWrap.getChildren();
		    for (int i = 0; i < l.size(); i++)
		    	exportElement((JRObjectResult)l.get(i));
		   writeIndent();
		   outdent();
		   writeText("</div>");
		   writeIndent();
		if(isHeader){
			writeText("</th>");
		}
		else{
			writeText("</td>");
		}
		outdent();
	}
	protected void reSetBorderStyle(RectCell dsTableCell, ExpRect rect) {
		if (!dsTableCell.hasBottomBorder())
			rect.setBottomBorder(0, null, 0);
			else
			rect.setBottomBorder(convertUnitToPixel(dsTableCell.getBottomBorderWidth()), 
				 dsTableCell.getBottomBorderColor(), dsTableCell.getBottomBorderStyle());
		if (!dsTableCell.hasTopBorder())
			rect.setTopBorder(0, null, 0);
			else
			rect.setTopBorder(convertUnitToPixel(dsTableCell.getTopBorderWidth()), 
				 dsTableCell.getTopBorderColor(), dsTableCell.getTopBorderStyle());
		if (!dsTableCell.hasLeftBorder())
			rect.setLeftBorder(0, null, 0);
			else
			rect.setLeftBorder(convertUnitToPixel(dsTableCell.getLeftBorderWidth()), 
				 dsTableCell.getLeftBorderColor(), dsTableCell.getLeftBorderStyle());
		if (!dsTableCell.hasRightBorder())
			rect.setRightBorder(0, null, 0);
			else
			rect.setRightBorder(convertUnitToPixel(dsTableCell.getRightBorderWidth()), 
				 dsTableCell.getRightBorderColor(), dsTableCell.getRightBorderStyle());
	}
private void exportTableObjectAsDivs(DSTableObject dsTable)
		throws IOException, JRStopEngineException{
	if(Z(dsTable)) return;
	ExpRect rect = new ExpRect();
	DrawingTable drawingTable = null;
	String zIndex = setRect(dsTable,rect,true, true);
	String id = getStyleID(dsTable);
	writeRectCSS(id, rect,null);
	writeText("<div class=\"" + id + "\"");
	close(rect);
	if(zIndex!=null){
		writeText(zIndex);
	}
	writeText("position:absolute;z-index:1;\" ");
	writeText(C(dsTable));
	if(_params.isSect508Html())
		writeText(I(dsTable, "Summary"));
	writeText(">");
	drawingTable = DrawingTable.getInstance(dsTable, null, (byte)2);

	// expanded content cells and merged cells are written after all rows
	List cellList = new ArrayList();
	List mergedCell = new ArrayList();
	ExpRect rect2 = null;
	
	
	RectCell cell;
	DSTableRow row_ = null;
	ContentCell cellContent;
	int tableX = 0;
	int tableY = 0;
	while(drawingTable.hasMoreChild()){
		Row row = drawingTable.nextChild();
		row_ = row.getDSRow();
		int row_x = row.getX() + tableX, row_y = row.getY() + tableY;
		rect2 = new ExpRect();
		zIndex = setRect(row_,rect2,true,true);
		rect2.setRect(convertUnitToPixel(row_x),
				convertUnitToPixel(row_y),
				convertUnitToPixel(row.getWidth()),
				convertUnitToPixel(row.getHeight()));
		id = getStyleID(row_);
		writeRectCSS(id, rect2,null);
		// write the row
		writeText("<div class=\"" + id + "\"");
		close(rect2);
		if(zIndex!=null){
			writeText(zIndex);
		}
		writeText("position:absolute;z-index:2;\"");
		writeText(">\n");
		writeFillPatternInRect(rect2,row_);
		while (row.hasMoreChild()){
			cell=row.nextChild();
			if(cell.isMerged()){
				mergedCell.add(cell);
				continue;
			}
			openCellDiv(cell, 0 , 0, cell.getBackground());
			while (cell.hasMoreChild()){
				cellContent=cell.nextChild();
				if(cellContent.isExpand()){
					cellList.add(cellContent);
					continue;
				}
				exportCellContent(0, 0, cellContent);
			}
			writeText("</div>\n");
		}	
		writeText("</div>\n");
	}
	for (int i=0;i<mergedCell.size();i++){
		cell = (RectCell)mergedCell.get(i);
		Row dsRow = cell.getParent();
		openCellDiv(cell, dsRow.getX(), dsRow.getY(), cell.getBackground());
		while (cell.hasMoreChild())
			exportCellContent(0, 0, cell.nextChild());
		writeText("</div>\n");
	}
	for (int i=0;i<cellList.size();i++){
		cellContent = (ContentCell)cellList.get(i);
		exportCellContent(cellContent.getParent().getParent().getX() + cellContent.getParent().getX()
			, cellContent.getParent().getParent().getY() + cellContent.getParent().getY(), cellContent);
	}
	writeText("</div>\n");
}

    /**
     * Writes the opening div of one RectCell with its display properties.
     * @param rectCell RectCell
     * @throws IOException
     */
    private void openCellDiv(RectCell rectCell, int offsetX, int offsetY, Color backgroundColor) throws IOException {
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
        writeText(
                "<div class=\"" + s + "\"");
        close(rect);
        if (null != sbRect) {
            writeText(sbRect);
        }
        writeText("position:absolute;z-index:" + getCellZIndex(rectCell) + ";\"");
        writeText(">\n");
    }

    /**
     * A merged cell is stacked one level above its table cell's own z-index, for example 4 instead
     * of 3.
     */
    private int getCellZIndex(RectCell rectCell) {
        if (rectCell.isMerged()) {
            return getZIndex(rectCell.getDSTableCell()) + 1;
        } else {
            return getZIndex(rectCell.getDSTableCell());
        }
    }

    private void exportCellContent(int offsetX, int offsetY, ContentCell cellObject) throws JRStopEngineException, IOException {
        JRObjectResult result = cellObject.getSimpleObject();
        exportExpandableTableElements(result, offsetX, offsetY, cellObject);
    }

    /**
     * The cell's position gives the box; the content offsets are passed separately to
     * createMapLink in pixels.
     */
    void exportFieldInCell(DSField field, int offsetX, int offsetY, ContentCell contentCell) throws IOException, JRStopEngineException {
        ExpRect rect = new ExpRect();
        rect.setRect(convertUnitToPixel(offsetX + contentCell.getX()), convertUnitToPixel(offsetY + contentCell.getY()),
                convertUnitToPixel(contentCell.getWidth()), convertUnitToPixel(
                        contentCell.getHeight()));
        String s = setRect(field, rect);

        Render render = exportCache.getRender(field);
        createMapLink(field, render, rect, s, convertUnitToPixel(contentCell.getContentX()),
                convertUnitToPixel(contentCell.getContentY()));
    }

    private void exportSlider(DSSlider dsSlider) throws JRStopEngineException, IOException {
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
            Color color = getColorProperty(jrVisiableResult, "ShadowColor");
            rect.setRightBorder(nShadowDepth, color, 1);
            rect.setBottomBorder(nShadowDepth, color, 1);
            // The "s" prefix keeps the shadow's style id apart from the object's own id.
            _filename("s" + getStyleID(jrVisiableResult), rect, style, null, null, false);
            exportPage();
            writeIndent();
        }

    }

    /**
     * A background driven by a formula goes into the returned inline style; otherwise it is stored
     * on rect. If the color tags come back null, only the rect style is returned.
     */
    protected String setRect(JRVisiableResult jrVisiableResult, ExpRect rect) {
        String style;
        String bgTags = new String();
        Color bg = getColorProperty(jrVisiableResult, "Background");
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
            writeText(jrObjectResult.toString());
            if (urlExported) {
                writeText(" </a>");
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
                writeText("<span style=\"" + HANDLE);
            } else {
                writeText("<span style=\"");
            }
            writeText("width:100%;height:100%;\"></span>");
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
                    writeBuffer(sb);
                } else {
                    writeText(text);
                    writeText("<br/>");
                }
            }
        }
        if (urlExported) {
            writeText(" </a>");
        }
    }

    protected void exportExpandableTableElements(JRObjectResult jrObjectResult, int offsetX, int offsetY,
                                                 ContentCell parent) throws IOException, JRStopEngineException {

        // Group markers write nothing. They only move the headingLevel counter: flag -1 raises it,
        // flag 1 lowers it, and any other flag leaves it unchanged.
        if (jrObjectResult instanceof DSGroup) {
            int flag = ((DSGroup) jrObjectResult).getFlag();
            if (flag == -1) {
                headingLevel++;
            } else if (flag == 1) {
                headingLevel--;
            }
            return;
        }

        if (Z(jrObjectResult)) {
            return;
        }

        // Every object that passes the check above gets an indent() and outdent() pair, even when
        // its type writes nothing.
        indent();

        writeDebugInfo(jrObjectResult);

        if (jrObjectResult instanceof DSField) {
            exportFieldInCell((DSField) jrObjectResult, offsetX, offsetY, parent);

        } else if (jrObjectResult instanceof DSSection) {

        } else if (jrObjectResult instanceof DSPicture) {
            int objectType = jrObjectResult.getObjectType();
            // Only object types 128 and 129 are exported as pictures; other picture types write
            // nothing.
            if (objectType == 128) {
                exportPictureInCell((DSPicture) jrObjectResult, offsetX, offsetY, parent);
            } else if (objectType == 129) {
                exportDbPictureInCell((DSPicture) jrObjectResult, offsetX, offsetY, parent);
            }

        } else if (jrObjectResult instanceof DSColumn) {

        } else if (jrObjectResult instanceof DSChartPlatform) {
            exportChartResult((DSChartPlatform) jrObjectResult);
        } else if (jrObjectResult.getObjectType() == 4096) {
            exportUdo((JRVisiableResult) jrObjectResult);
        } else if (jrObjectResult instanceof DSBarcode) {
            exportBarcodeInCell((DSBarcode) jrObjectResult, offsetX, offsetY, parent);
        } else if (jrObjectResult instanceof DSParagraphText) {
            exportParagraphTextInCell((DSParagraphText) jrObjectResult, offsetX, offsetY, parent);
        } else if (jrObjectResult instanceof DSParagraph) {
            exportParagraphInCell((DSParagraph) jrObjectResult, offsetX, offsetY, parent);
        } else if (jrObjectResult instanceof DSTableObject) {

        } else if (jrObjectResult instanceof DSSubReport) {

        } else if (jrObjectResult instanceof DSShape) {

        }
        outdent();

    }

    private void exportBarcodeInCell(DSBarcode barcode, int offsetX, int offsetY,
            ContentCell parent) {

    }

    private void exportParagraphTextInCell(DSParagraphText dsText, int offsetX, int offsetY, ContentCell parent) throws IOException {

        ExpRect rect = new ExpRect();
        // Text position is the sum of offset, cell origin, content origin and the text's own
        // position, all in report units and converted once.
        rect.setRect(convertUnitToPixel(offsetX + parent.getContentX() + parent.getX() + dsText.getX()),
                convertUnitToPixel(offsetY + parent.getContentY() + parent.getY() + dsText.getY()),
                convertUnitToPixel(dsText.getWidth()), convertUnitToPixel(
                        dsText.getHeight()));
        String s = setRect(dsText, rect);

        flush(dsText, rect, s + "z-index:" + getZIndex(dsText) + ";");
    }

    private void exportParagraphInCell(DSParagraph paragraph, int offsetX, int offsetY, ContentCell parent) throws IOException, JRStopEngineException {

        exportContainerInCell(paragraph, offsetX, offsetY, parent);
    }

    void exportContainerInCell(DSContainer container, int offsetX, int offsetY, ContentCell parent) throws IOException, JRStopEngineException {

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

            exportContainerChildren(container);
            writeIndent();

            drawContainerFooter();

            // Matches the extra wrapper that drawExpandableDSContainerHeader opens only for an
            // expanded cell.
            if (parent.isExpand()) {
                closeDiv();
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

            writeText("<div style=\"position:absolute; overflow:hidden;");
            writeText("width:" + width + "px;height:" + height + "px;");

            containsKey(rect);
            writeText("\">\n");
        }

        // The container's box starts at the content offset only, without the cell origin.
        rect.setRect(convertUnitToPixel(parent.getContentX()), convertUnitToPixel(parent.getContentY()),
                convertUnitToPixel(container.getWidth()), convertUnitToPixel(container.getHeight()));

        String s = setRect(container, rect);

        s = s + "z-index:" + getZIndex(container) + ";";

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

    void exportPictureInCell(DSPicture picture, int offsetX, int offsetY, ContentCell parent) throws IOException, JRStopEngineException {
        // A missing image writes nothing. The error is logged only when trace level 2 is on.
        ImageInfo imageInfo = imageEngine.getImage(true, true, picture);
        Image image = imageInfo.getImage();
        if (image != null) {
            writeImageInCell(picture, image, imageInfo, offsetX, offsetY, parent);
        } else {
            if (JRLog.isTrace(2)) {
                JRLog.error(2, 2400103, picture);
            }
        }
    }

    private void writeImageInCell(JRVisiableResult result, Image image, ImageInfo imageInfo, int offsetX, int offsetY, ContentCell parent) throws IOException, JRStopEngineException {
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

        writeImageDiv(result, image, imageInfo, rect, 3, contentX, contentY);
    }

    private void exportDbPictureInCell(DSPicture picture, int offsetX, int offsetY, ContentCell parent) throws IOException {

        ExpRect rect = new ExpRect();

        rect.setRect(convertUnitToPixel(offsetX + parent.getX() + parent.getContentX()), convertUnitToPixel(offsetY + parent.getY() + parent.getContentY()),
                convertUnitToPixel(parent.getWidth()), convertUnitToPixel(parent.getHeight()));
        // The style comes from the cell's simple object, which must be a JRVisiableResult.
        writeDbPicture(picture, rect, setRect((JRVisiableResult) parent.getSimpleObject(), rect));
    }

    /**
     * Draws the container's border into a transparent ARGB image sized to its pixel bounds, with
     * the origin reset to 0,0. Below 1 pixel in either direction nothing is drawn.
     */
    private void writeRoundBorderImage(DSContainer container, DrawBorderAdapter paintAdapter, boolean fill) throws IOException {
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
        borderGraph.setColor((null == null) ? new Color(0, 0, 0, 0) : getColorProperty(container, "Background"));
        // The rounded shape is filled with the background only when fill is true; otherwise the
        // fill stays fully transparent.
        if (fill) {
            borderGraph.setColor(getColorProperty(container, "Background"));
        }
        ((Graphics2D) borderGraph).fill(fRect);

        paintAdapter.drawBorder(borderGraph, fRect);
        borderGraph.dispose();

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setImage(unscaledImage);

        String style = "";
        writeBackgroundImage(container, imageInfo, style);
    }

    private void writeFillPattern(JRVisiableResult result)
            throws JRStopEngineException, IOException {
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
        writeBackgroundImage(result, imageInfo, style);
    }

    private void writeFillPatternInRect(ExpRect rect, JRVisiableResult result) throws JRStopEngineException, IOException {
        int backgroundType = CCUtil.getIntPropertyByName(result, "BackgroundType");
        if (backgroundType == 0)
            return;
        // Same as writeFillPattern, but sized from the given rect instead of the object's pixel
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
        writeBackgroundImage(result, imageInfo, style);
    }

    /**
     * Wraps the image in a clipping div at 0,0, sized to the object's pixel bounds. The style
     * string is appended to that div, and the image uses the object's style id as its class.
     */
    private void writeBackgroundImage(JRVisiableResult result, ImageInfo imageInfo, String style) throws IOException {
        Rectangle rect = getPixelBounds(result);

        int width = (int) rect.getWidth();
        int height = (int) rect.getHeight();

        int alignment = 3;
        String title = null;

        String styleId = getStyleID(result);
        getZIndex(result);
        writeText("<div style=\"position:absolute;overflow:hidden;left:0px;top:0px;height:" + height + "px;width:" + width
                + "px;" + style + "\">");

        String classAttr = "class=\"" + styleId + "\"";
        String extStyle = "";
        String imgAttrs = classAttr + I(result, "Alt");
        imgAttrs = imgAttrs + C(result);
        extStyle = extStyle + I(CCUtil.getStringPropertyByName(result, "ExternalStyle"));

        // indent() and outdent() bracket the image output; the div is closed last, after
        // writeIndent().
        indent();
        exportMapAreaLabel(imageInfo.getImage(), 0, 0, width, height, alignment, title, extStyle, null, imgAttrs);
        outdent();
        writeIndent();
        writeText("</div>");
    }
}
