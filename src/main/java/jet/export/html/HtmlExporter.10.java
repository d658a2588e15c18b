package jet.export.html;

import com.jinfonet.util.JRLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ImageEngine;
import jet.ie.io.PJFDataOutput;
import jet.util.CharBinaryFormat;
import jet.util.TreeIterater;

public class HtmlExporter extends AbstractExporter {
    int I = HtmlConstant.NavigatorBarHeight;
    protected StringBuffer _cssBuffer;
	protected  List            _rstFileList         = new ArrayList();
    protected String _exportFileNameHeader;
    protected String _exportPath;
    protected Map _idToStyleTable = new HashMap();
    protected Map _styleTable = new HashMap();
    protected Map _imgPool = new HashMap();
    protected HtmlParameter _params;
    protected int _resolution = -1;
    protected String _encoding = "UTF-8";
    protected int _currentProcessPageCount = 0;

    // path of group values of the current section, each value preceded by '\u0007'
    private String BORDERJOINT_ROUND = "";
    // group level of the last section handled by getFullGroupValue
    private int C = 0;

    File B;
    BufferedWriter D;
    ImageEngine F;
    ExportCache J;

    // extension of the exported html files
    private String background = ".html";
    protected boolean needChartJar = false;
    private int convertUnitToPixel = 0;
    private int createMapLink;

    protected int idIndex = 0;
    HashMap currentThread = new HashMap();
    private boolean drawLastButton = false;

    private List getBgColor(TOCNode root, int pageNo){
        List list = new ArrayList();
        if(root!=null){
            if(root.getPage()==pageNo)
                list.add(root);
            int nodecount =  root.getNodeCount();
            for(int i=0;i<nodecount;i++){
                TOCNode _current_node = (TOCNode)root.getNode(i);
                list.addAll(getBgColor(_current_node, pageNo));
            }
        }

        return list;
    }

    protected void writeMonitorLog(String data) {
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5400101, data);
    }

    void getBooleanPropertyByName(int level){
        if (JRLog.isTrace(5))
            JRLog.trace(5,"Enter into method: exportProcessMonitor");

        writeMonitorLog(new Integer(level) + "/" + createMapLink);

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

        if(section.groupLevel<C) {
            int from = -1;
            for(int i=0;i<section.groupLevel;i++){
                from = BORDERJOINT_ROUND.indexOf('\u0007', from+1);
            }
            BORDERJOINT_ROUND = from>0 ? BORDERJOINT_ROUND.substring(0,from):"";
        } else if(section.groupLevel==C){
            BORDERJOINT_ROUND = BORDERJOINT_ROUND.substring(0,BORDERJOINT_ROUND.lastIndexOf('\u0007'));
        }

        String currentGroupPath = "";
        if(section.groupValue == null){
            currentGroupPath = BORDERJOINT_ROUND+'\u0007'+"NULL";
        } else {
            currentGroupPath = BORDERJOINT_ROUND+ '\u0007' + section.groupValue.toString().trim();
        }

        BORDERJOINT_ROUND = currentGroupPath;
        C = section.groupLevel;
        CharBinaryFormat charBinaryFormat = new CharBinaryFormat("XXXXXXXXX...");
        String formattedPath = charBinaryFormat.format(currentGroupPath);

        return getBorderJoint(str+formattedPath, '\u0007', "_");
    }

    // replaces every occurrence of delim in str by rep
    String getBorderJoint(String str, char delim, String rep){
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

    private PJFDataOutput canBeDrillDown;

    private long contains = 0;

    /**
     * Returns the page the link of the object leads to, or -1 when it has no linked page.
     *
     * @param pageComm Communicator
     * @param object   JRVisiableResult
     */
    private int getBorderProperties(Communicator pageComm, JRVisiableResult object) throws JRStopEngineException {
        int target = object.getLinkComm();
        if (target != -1) {
            Communicator rpComm = pageComm.getLinkedComm(target);
            if (rpComm != null) {
                String para = object.getLinkCondition();
                int start = rpComm.getLinkedPage(para);
                if (start >= 0)
                    return getBorderStyle(pageComm, target, start);
            }
        }
        return -1;
    }

    /**
     * according to the comm position, return the begin page No.
     */
    private int getBorderStyle(Communicator pageComm, int target, int start) {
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
    private String getBorderWidth(String name) {
        return name + background;
    }

    /**
     * Returns the common css for the page number bar and the hyperlink bar,
     * plus the section 508 rules when needed.
     */
    private StringBuffer getBottomBorder() {
        StringBuffer cssBuffer = new StringBuffer(5 * 1024);
        cssBuffer.append("\t .pagenum{text-align:right;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        cssBuffer.append("\t ." + HtmlConstant.hyperlinkID + "{text-align:center;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        if (_params.isSect508Html()) {
            cssBuffer.append("\t a:hover{background:highlight;color:highlighttext;}\n");
            cssBuffer.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
        }
        return cssBuffer;
    }

    private Writer getBottomBorderColor(String path) throws IOException {
        Writer temp = null;
        _rstFileList.add(path);
        temp = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(path), _encoding));
        return temp;
    }

    String getBottomBorderStyle(int seq) {
        return getFilenameHead(seq) + background;
    }

    /**
     * Writes the collected css to a file named after the export file, or report.css
     * for the pls exporter.
     */
    private void getBottomBorderWidth() throws IOException {
        Writer cssWriter = null;
        if (!_params.getisPlsExporter()) {
            cssWriter = getBottomBorderColor(
                    _exportPath + File.separatorChar + _exportFileNameHeader + ".css");
        } else {
            cssWriter = getBottomBorderColor(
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

    boolean Z(JRObjectResult dsObject, String propertyName) {
        return CCUtil.getBooleanPropertyByName(dsObject, propertyName);
    }

    Color C(JRObjectResult dsObject, String propertyName) {
        return CCUtil.getColorPropertyByName(dsObject, propertyName);
    }

    int B(JRObjectResult dsObject, String propertyName) {
        return CCUtil.getIntPropertyByName(dsObject, propertyName);
    }

    protected int convertUnitToPixel(int in) {
        return Unit.convertUnitToPixel(in, _resolution);
    }

    void I(StringBuffer buffer) throws IOException {
        C(buffer.toString());
    }

    class DrillDownPage {
        DrillDownPage(DSPage page, String target, int pageNo, String pageTitleID) {
            this.page = page;
            this.title = target;
            this.pageNumber = pageNo;
            this.anchor = pageTitleID;
        }

        DSPage page;
        String title;
        int pageNumber;
        String anchor;
    }

    public Image getImageFromBytes(DbBinary bytes) {
        if (!bytes.isNull()) {
            byte[] value = bytes.get();
            return Toolkit.getDefaultToolkit().createImage(value);
        }
        return null;
    }

    private void getBrowserType(DSTableObject dsTable){
    	drawLastButton=true;
		if (_params.isUseHtmlTable() || _params.isSect508Html()){
			if(dsTable.hasInlinePanel()){
				try {
					getChartMapName(dsTable);
				} catch (IOException e) { 
					e.printStackTrace();
				}
			}
			else if(dsTable.isHorizontal()){
				try {
					getBytes(dsTable);
				} catch (JRStopEngineException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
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
					getChildren(dsTable);
				} catch (JRStopEngineException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else{
			try {
				getClass(dsTable);
			} catch (JRStopEngineException e){
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		drawLastButton=false;
	}

	private void getBytes(DSTableObject dsTable) throws JRStopEngineException, IOException, InstantiationException, IllegalAccessException, ClassNotFoundException{
		HtmlTableExporter tableExporter = new HtmlTableExporter(_commu, this._params);
		getCell(tableExporter);
			tableExporter.exportNewTableWith_2008horizontal(dsTable);
			getCategoryNames(tableExporter);
			if(tableExporter.NavigatorBarHeight()){
				needChartJar=true; 
			}
	}

	// takes back the export state from the table exporter
	void getCategoryNames(HtmlTableExporter tableExporter) {
		D = tableExporter.D;
		_cssBuffer = tableExporter._cssBuffer;
		_rstFileList = tableExporter._rstFileList;
		_imgPool = tableExporter._imgPool;
		_cssBuffer = tableExporter._cssBuffer;
		_styleTable = tableExporter._styleTable;
		currentThread = tableExporter.currentThread;
		_idToStyleTable = tableExporter._idToStyleTable;
		J = tableExporter.J;
		_resolution = tableExporter._resolution;
		F = tableExporter.F;
		_exportPath = tableExporter._exportPath;
		_currentProcessPageCount = tableExporter._currentProcessPageCount;
		_exportFileNameHeader = tableExporter._exportFileNameHeader;
		this.idIndex = tableExporter.idIndex;
	}

	// hands the export state over to the table exporter
	void getCell(HtmlTableExporter tableExporter) {
		tableExporter.D = D;
			tableExporter._cssBuffer = _cssBuffer;
			tableExporter._rstFileList = _rstFileList;
			tableExporter._imgPool = _imgPool;
			tableExporter._cssBuffer = _cssBuffer;
			tableExporter._styleTable = _styleTable;
			tableExporter.currentThread = currentThread;
			tableExporter._idToStyleTable = _idToStyleTable;
			tableExporter.J = J;
			tableExporter._resolution = _resolution;
			tableExporter.F = F;
			tableExporter._exportPath = _exportPath;
			tableExporter._currentProcessPageCount = _currentProcessPageCount;
			tableExporter._exportFileNameHeader = _exportFileNameHeader;
			tableExporter.idIndex = idIndex;
	}

	void getChartMapName(DSTableObject dsTable) throws IOException {
		if(Z(dsTable)) return;
		ExpRect rect = new ExpRect();
			String zIndex = setRect(dsTable,rect,true, true);
			String id = getStyleID(dsTable);
	      	writeRectCSS(id, rect,null);
			C("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + id + "\"");
			close(rect);
			if(zIndex!=null){
	   			C(zIndex);
	   		}
			C("position:absolute;\" ");
			C(C(dsTable));
			if(_params.isSect508Html())
	   			C(I(dsTable, "Summary"));
			C(">");
    	HtmlTableExporter tableExporter = new HtmlTableExporter(_commu, this._params);
        int width = convertUnitToPixel(dsTable.getWidth())  ;
	    int height = convertUnitToPixel(dsTable.getHeight())  ;
				getCell(tableExporter);
					try {
						B();
						tableExporter.writeVGHTable(dsTable, width, height);
						Z();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (JRStopEngineException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				getCategoryNames(tableExporter);
				if(tableExporter.NavigatorBarHeight()){
					needChartJar = true;
				}
				B();
				C("</table>");
				Z();
				
	}
	
	private ArrayList exportBodyToIR = new ArrayList(), exportDrillPage = new ArrayList();
	private void getChildren(DSTableObject dsTable) throws IOException, JRStopEngineException{
	if(Z(dsTable)) return;
		ExpRect rect = new ExpRect();
		String zIndex = setRect(dsTable,rect,true, true);
		String id = getStyleID(dsTable);
      	writeRectCSS(id, rect,null);
		C("<table cellpadding=\"0\" cellspacing=\"0\" class=\"" + id + "\"");
		close(rect);
		if(zIndex!=null){
   			C(zIndex);
   		}
		C("position:absolute;\" ");
   		C(C(dsTable));
   		if(_params.isSect508Html())
   			C(I(dsTable, "Summary"));
		C(">");
		getDSTableCell(dsTable);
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
	    		C("<tr class=\"" + id + "\"");
	    		if(zIndex!=null){
		   			C(" style=\"");
		   			C(zIndex);
		   			C("\"");
		   		}
	    		C(C(dsRow));
	    		C(" >");
	    		getDataStream(rect2,dsRow);
	    		dsRow.isTableHeader();

    		while(row.hasMoreChild()){
    			TableCellWrap cellWrap=row.nextChild();
    			exportNewTableCell(cellWrap.getDSCell(), dsRow.isTableHeader(), cellWrap);
    		}
    	}
	    	else if(obj.getType() == 1){
	    		continue;
	    	}
	    	B();
			C("</tr>");
			Z();
    	}
	    B();
	    C("</table>");
	    Z();
	}
	public void exportNewTableCell(DSTableCell dsCell, boolean isHeader, TableCellWrap cellWrap)throws IOException, JRStopEngineException {
		    ExpRect rect = new ExpRect();
			String zIndex = setRect(dsCell,rect,true, true);
			String id = getStyleID(dsCell);
			if(!Z(dsCell))
			      writeRectCSS(id, rect,null);
			indent();
			if(isHeader) C("<th ");
				else C("<td ");
			// write the row span and column span at same time
			C("colspan=\"" + dsCell.getColSpan() + "\" ");
	    	C("rowspan=\"" + dsCell.getRowSpan() + "\" ");
			C(" class=\"" + id + "\"");
			contains(rect);	
			if(zIndex != null) C(zIndex);
			C("\" ");
			writeTableCellAttributes(dsCell);
			C(">");
				indent();
	   			C("<div ");
        	contains(rect);	
		    C("position:relative;left:0px;top:0px; \" >");
		    java.util.List l = cellWrap.getChildren();
		    for (int i = 0; i < l.size(); i++)
		    	exportElement((JRObjectResult)l.get(i));
		   B();
		   Z();
		   C("</div>");
		   B();
		if(isHeader){
			C("</th>");
		}
		else{
			C("</td>");
		}
		Z();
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
private void getClass(DSTableObject dsTable) throws IOException, JRStopEngineException{
	if(Z(dsTable)) return;
	ExpRect rect = new ExpRect();
	DrawingTable drawingTable = null;
	String zIndex = setRect(dsTable,rect,true, true);
	String id = getStyleID(dsTable);
	writeRectCSS(id, rect,null);
	C("<div class=\"" + id + "\"");
	close(rect);
	if(zIndex!=null){
		C(zIndex);
	}
	C("position:absolute;z-index:1;\" ");
	C(C(dsTable));
	if(_params.isSect508Html())
		C(I(dsTable, "Summary"));
	C(">");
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
		C("<div class=\"" + id + "\"");
		close(rect2);
		if(zIndex!=null){
			C(zIndex);
		}
		C("position:absolute;z-index:2;\"");
		C(">\n");
		getDataStream(rect2,row_);
		while (row.hasMoreChild()){
			cell=row.nextChild();
			if(cell.isMerged()){
				mergedCell.add(cell);
				continue;
			}
			getColDesc(cell, 0 , 0, cell.getBackground());
			while (cell.hasMoreChild()){
				cellContent=cell.nextChild();
				if(cellContent.isExpand()){
					cellList.add(cellContent);
					continue;
				}
				getColor(0, 0, cellContent);
			}
			C("</div>\n");
		}	
		C("</div>\n");
	}
	for (int i=0;i<mergedCell.size();i++){
		cell = (RectCell)mergedCell.get(i);
		Row dsRow = cell.getParent();
		getColDesc(cell, dsRow.getX(), dsRow.getY(), cell.getBackground());
		while (cell.hasMoreChild())
			getColor(0, 0, cell.nextChild());
		C("</div>\n");
	}
	for (int i=0;i<cellList.size();i++){
		cellContent = (ContentCell)cellList.get(i);
		getColor(cellContent.getParent().getParent().getX() + cellContent.getParent().getX()
			, cellContent.getParent().getParent().getY() + cellContent.getParent().getY(), cellContent);
	}
	C("</div>\n");
}

}
