package jet.export.html;

import com.jinfonet.util.JRLog;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.util.MessageDigestMaker;
import jet.util.RAFile;

public class HtmlExporter extends AbstractExporter {

	HashMap currentThread = new HashMap();
	private int escapeFileName;

	private ArrayList exportBodyToIR = new ArrayList();
	int I = HtmlConstant.NavigatorBarHeight;	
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
	
	private String BORDERJOINT_ROUND = ""; 
	private int C = 0;

	protected CommEnumeration _ce;
	protected Map pageNumToPipeIndexMap = new HashMap(); 
	
	HtmlDrillPageExporter CYAN = null;
	
	HashMap DEFAULT_SHADOW_WIDTH = new HashMap();
	
	private OutputStream HTMLEncode;
	
	public HtmlExporter(Communicator commu, HtmlParameter param){
		this._commu = commu;
		this._params = param;
	}

	@Override
	public void exportToStream(OutputStream stream){
	}
	

	File B;

	Map HtmlBorderName = new HashMap();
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
	String addAll = JResource.getMessage("HTML_ReportFrameTitleHead");
	String addSectionAnchor = JResource.getMessage("HTML_TocFrameTitle");
	
	private int arraycopy = 0;
	private String background = ".html";
	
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

		this.HTMLEncode = stream;
		
		this._exportPath = path;
		
		_cssBuffer = getBottomBorder();
		
		_params.setDhtml(false);
		_params.setIsExportToMultiFiles(false);
		_params.setIsIncludeDrillDownFile(false);
		_params.setUseExtenalCSSValue(true);

		init(true);
		
		D = new BufferedWriter(new OutputStreamWriter(stream));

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
				// The counter advances before the getAnchor check, so skipped and null pages still
				// consume a page index.
				_currentProcessPageCount++;
				
				if (!getAnchor(_currentProcessPageCount))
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
	
		D.flush();
		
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
	private long bgRect = 2147483648l;
	private RAFile booleanValue;
	private File borderStyle;
	private PJFDataOutput canBeDrillDown;
	private Hashtable checkFilePathExist = new Hashtable();
	private Hashtable checkResultFileList = new Hashtable();
	private Hashtable checkStop = new Hashtable();
	private static boolean clear = false;
	private Hashtable clearCacheRender = new Hashtable();
	private long contains = 0;
	private int containsKey = 1;
	private String convertInchToPixel = ".tmp";

	/**
	 * Opens interimResult_<index>.tmp under _exportPath for read-write (e.g. index 2 gives
	 * interimResult_2.tmp). It becomes the current output and is added to the result list.
	 */
	private void BLACK(int fileIndex) {
		String interimFileName = _exportPath + File.separatorChar + "interimResult_" + fileIndex + convertInchToPixel;
		borderStyle = new File(interimFileName);
		try {
			booleanValue = new RAFile(borderStyle, "rw");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		canBeDrillDown = new PJFDataOutput(new FileBlockOutputStream(booleanValue));
		_rstFileList.add(interimFileName);
		
	}

	/**
	 * Writes the interim header to file 1: a type marker, a flag, then an int file count and a
	 * long index position. The last two are placeholders that C() rewrites once all pages are out.
	 */
	private void BORDERJOINT_ROUND() throws IOException {
		checkFilePathExist.put("encoding", _encoding);
		checkFilePathExist.put("isMultifile", new Boolean(_params.IsExportToMultiFiles()).toString());
		checkFilePathExist.put("isSection508", new Boolean(_params.isSect508Html()).toString());
		
		BLACK(containsKey);

		D = new BufferedWriter(new OutputStreamWriter(canBeDrillDown, _encoding));
		
		canBeDrillDown.seek(0);
		
		//mark interim type
		canBeDrillDown.writeLong(131857L);
		
		canBeDrillDown.writeBoolean(clear);
		
		// Records where the file count starts so C() can seek back to it.
		contains = canBeDrillDown.getPosition();
		//total file count
		canBeDrillDown.writeInt(containsKey);
		//placeholder, rewritten with the index table position when the file is finished
		canBeDrillDown.writeLong(1000);
		
		JRLog.indent("begin pls prepare : ");
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400111, new Long(131857L));
			JRLog.trace(6, 4400112, new Boolean(clear));
			JRLog.trace(6, 4400113, new Long(contains));
		}
	}
	
	private long convertPixelToUnit = 0;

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
		BORDERJOINT_ROUND();
		convertPixelToUnit = canBeDrillDown.getPosition();

		if (_params.isIncludeDrillDownFile()) {
			LINKTAGET();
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
			booleanValue.close();
			canBeDrillDown.close();
		}
		checkResultFileList();
		return _rstFileList;
	}

	private boolean convertUnitToInch = false;
	private int convertUnitToPixel = 0;
	private int copySrc2Dex = 0;
	private Hashtable createChartDataSetModel = new Hashtable();
	private long createImage = 0;
	private int createMapLink;
	
	/**
	 * Pages always go into one file per interim output, without DHTML, in page-level-security
	 * mode. The enumeration is built after that mode is set so it honours it.
	 */
	public List exportBodyToIR() throws IOException, ExpException, JRStopEngineException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400115);
		}
		_cssBuffer = getBottomBorder();
		_params.setIsExportToMultiFiles(false);
		_params.setDhtml(false);
		_params.setisPlsExporter(true);
		try {
			createChartDataSetModel.put("idx_0", new Integer(containsKey));
			_ce = new CommEnumeration(_commu, _params.getisPlsExporter());
			checkResultFileList = _commu.getPageACL().getPLSTable();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 4400116, new Integer(checkResultFileList.size()));
			}
			while (_ce.hasMoreElements()) {
				ExportUtil.checkStop(_commu);
				DSPage page = (DSPage) _ce.nextElement();
				_currentProcessPageCount++;
				// This position is taken before the page is written, so the page's byte size can
				// be measured afterwards.
				long position = canBeDrillDown.getPosition();
				
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 4400117, new Integer(_currentProcessPageCount));	
					JRLog.trace(6, 4400118, new Long(position));
				}
				
				// start a new interim file when the largest page so far may not fit into the current one
				if (position + createImage <= bgRect) {
					// Each page's offset is recorded before the null check, so skipped pages still
					// get a "pg_" entry and the numbering stays aligned with
					// _currentProcessPageCount.
					clearCacheRender.put("pg_" + _currentProcessPageCount, new Long(position));
				} else {
					booleanValue.close();
					canBeDrillDown.close();

					containsKey++;
					BLACK(containsKey);

					D = new BufferedWriter(new OutputStreamWriter(canBeDrillDown, _encoding));
					
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, 4400119, new Integer(containsKey));
					}
					
					// "idx_0" holds the file count and "idx_k" the last page count stored in file
					// k. Example: pages 1–40, 41–90 and 91–120 in three files give idx_0=3,
					// idx_1=40, idx_2=90, idx_3=120.
					createChartDataSetModel.put("idx_0", new Integer(containsKey));
					createChartDataSetModel.put("idx_" + (containsKey - 1), new Integer(_currentProcessPageCount - 1));
					// The offset is 0 because the page starts a new file. The page header is
					// written only to the first file.
					clearCacheRender.put("pg_" + _currentProcessPageCount, new Long(0));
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
				arraycopy = iWidth;
				int iHeight = (int) pageSize.getHeight();
				// The page frame starts at y = I, leaving room for the navigator bar height.
				ExpRect pageRect = new ExpRect(0, I, iWidth, iHeight);		
				pageRect.setBgColor(_commu.getHeaderInfo(0).background);
				
				B();
				_exportPath("pageFrame", pageRect, "position:absolute;",null, null);
				String anchorId = "mainContent" + _currentProcessPageCount;
				
			    if(_params.isSect508Html() && _params.hasHyperlink()){
			    	indent();
			    	C("<a id=\"" + anchorId + "\" name=\"mainContent\" style=\"width:25px;\"></a>");
			    	Z();
			    }
			
				if(convertUnitToPixel == iHeight && copySrc2Dex == iWidth) {
					convertUnitToInch = true;
				} else {
					convertUnitToPixel = iHeight;
					copySrc2Dex = iWidth;
				}
				
				if(!convertUnitToInch) {
					Integer pageIndex1 = new Integer(_pageNum);
					checkStop.put(pageIndex1, pageSize);
					convertUnitToInch = false;
				} 
				
				_exportFileNameHeader(page);
				
				long endPosition = canBeDrillDown.getPosition();
				// Keeps the largest page size seen, which the split check above uses for the next
				// page.
				long currentPageSize = endPosition - position;
				
				if (createImage < currentPageSize) {
					createImage = currentPageSize; 
				}
				
				exportDrillPages();

				D.flush();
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
		clearCacheRender.put("pg_" + (_currentProcessPageCount + 1), new Long(canBeDrillDown.getPosition()));
		clearCacheRender.put("total", new Long((long) _currentProcessPageCount));
		createChartDataSetModel.put("idx_" + containsKey, new Integer(_currentProcessPageCount));
		
		getBottomBorderWidth();
		
		D.flush();
		D.close();
		
		C();
		
		if (JRLog.isTrace(6)) {
			JRLog.indent("return result :");
			JRLog.trace(4, 4400130, new Integer(_rstFileList.size()));
			JRLog.trace(4, 4400131);
		}
		JRLog.deIndent("HTML Exporter");
		return	_rstFileList;
	}

	// writes the index tables and patches the file count and index position into the header
	private void C() throws IOException {
		long position1 = canBeDrillDown.getPosition();
		DEFAULT_SHADOW_WIDTH(canBeDrillDown, checkResultFileList);
		long position2 = canBeDrillDown.getPosition();
		HTMLEncode(canBeDrillDown, checkFilePathExist);
		long position3 = canBeDrillDown.getPosition();
		HtmlBorderName(canBeDrillDown, checkStop);
		long position4 = canBeDrillDown.getPosition();
		CYAN(canBeDrillDown, createChartDataSetModel);
		long position5 = canBeDrillDown.getPosition();
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400121, new Long(position1));
			JRLog.trace(6, 4400122, new Long(position2));
			JRLog.trace(6, 4400123, new Long(position3));
			JRLog.trace(6, 4400124, new Long(position4));
			JRLog.trace(6, 4400125, new Long(position5));
		}
		
		clearCacheRender.put("idx_at", new Long(position1));
		clearCacheRender.put("idx_hp", new Long(position2));
		clearCacheRender.put("idx_pi", new Long(position3));
		clearCacheRender.put("idx_idx", new Long(position4));
		IsExportToMultiFiles(canBeDrillDown, clearCacheRender);
		
		// Reopens the first interim file, because only that file has the header whose count and
		// index position must be patched.
		if (containsKey > 1) {
			BLACK(1);
		}

		// Overwrites the int and long placeholders written at this position in BORDERJOINT_ROUND.
		// The types must match so no neighbouring bytes are overwritten.
		canBeDrillDown.seek(contains);
		canBeDrillDown.writeInt(containsKey);
		canBeDrillDown.writeLong(position5);
		canBeDrillDown.flush();
	}

	/**
	 * Writes an int count, then each key with its int value. Hashtable enumeration order is
	 * undefined, so a reader must match entries by key.
	 */
	private void CYAN(PJFDataOutput output, Hashtable linkTable) throws IOException {
		Enumeration offsetKeys = linkTable.keys();

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400126, new Integer(linkTable.size()));
		}

		canBeDrillDown.writeInt(linkTable.size());

		while (offsetKeys.hasMoreElements()) {
			String offsetKey = (String) offsetKeys.nextElement();
			int offsetValue = ((Integer) linkTable.get(offsetKey)).intValue();
			canBeDrillDown.writeUTF(offsetKey);
			canBeDrillDown.writeInt(offsetValue);
		}
	}

	/**
	 * Each value must be an int[]; a key and its array length are written before the elements, so
	 * an empty array writes only a zero length.
	 */
	private void DEFAULT_SHADOW_WIDTH(PJFDataOutput output, Hashtable plsTable) throws IOException {
		output.writeInt(plsTable.size());

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 4400127, new Integer(checkFilePathExist.size()));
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

	private void HTMLEncode(PJFDataOutput output, Hashtable headerAttributes) throws IOException {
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
	private void HtmlBorderName(PJFDataOutput output, Hashtable rectangleTable) throws IOException {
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
	private void IsExportToMultiFiles(PJFDataOutput output, Hashtable offsets) throws IOException {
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
			LINKTAGET();
		}

		JRLog.indent("build html file.");
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, 4400011);
		}
		
		JRLog.indent("building status:");
		
		try {
			QOIV();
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
	private void LINKTAGET() throws ExpException {
		CYAN = new HtmlDrillPageExporter(_commu, _params, _filename);
		CYAN._rstFileList = _rstFileList;
		CYAN._imgPool = _imgPool;
		CYAN._cssBuffer = _cssBuffer;
		CYAN._styleTable = _styleTable;
		CYAN.currentThread = currentThread;
		CYAN._idToStyleTable = _idToStyleTable;
	}

	/**
	 * Restores the communicator's resolution from escapeFileName and releases the cache. Every
	 * export path calls this from a finally block.
	 */
	protected void clear() {
		_commu.setResolution(escapeFileName);
		F = null;
		J.clear();
	}
}
