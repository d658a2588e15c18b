/*
 * Builds one worksheet as ordered lists of Biff record objects and writes them out, saves them to
 * a swap file and loads them back. The records fall into three groups. records holds the sheet
 * settings. cellsByRow holds the cells of each row, with the matching Row objects in rowsByIndex.
 * tailRecords holds everything after the cell table and starts with the Eof placed by the
 * constructor as its last entry. Pictures, shapes and whole chart substreams go into tailRecords
 * at the running position labelCount, so each insert pushes Window2 and the records after it
 * further back. Setters edit record objects that already sit in these lists. writeRecords, save
 * and load all walk the groups in the same order: records, cells, Row records, then tailRecords.
 */
package jet.report.xls;

import com.jinfonet.util.JRLog;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.report.xls.chart.Ai;
import jet.report.xls.chart.Area;
import jet.report.xls.chart.AreaFormat;
import jet.report.xls.chart.AttachedLabel;
import jet.report.xls.chart.Axcext;
import jet.report.xls.chart.AxesUsed;
import jet.report.xls.chart.Axis;
import jet.report.xls.chart.AxisLineFormat;
import jet.report.xls.chart.AxisParent;
import jet.report.xls.chart.Bar;
import jet.report.xls.chart.Begin;
import jet.report.xls.chart.BoPPoP;
import jet.report.xls.chart.CaterRange;
import jet.report.xls.chart.Chart;
import jet.report.xls.chart.Chart3D;
import jet.report.xls.chart.ChartDataLabelExt;
import jet.report.xls.chart.ChartFormat;
import jet.report.xls.chart.ChartLine;
import jet.report.xls.chart.DataFormat1;
import jet.report.xls.chart.DefaultText;
import jet.report.xls.chart.DropBar;
import jet.report.xls.chart.End;
import jet.report.xls.chart.Fbi;
import jet.report.xls.chart.Fontx;
import jet.report.xls.chart.Frame;
import jet.report.xls.chart.GelFrame;
import jet.report.xls.chart.GradientDescribe;
import jet.report.xls.chart.Ifmt;
import jet.report.xls.chart.Legend;
import jet.report.xls.chart.Line;
import jet.report.xls.chart.LineFormat;
import jet.report.xls.chart.MarkerFormat;
import jet.report.xls.chart.ObjectLink;
import jet.report.xls.chart.PatternDescribe;
import jet.report.xls.chart.Pie;
import jet.report.xls.chart.PieFormat;
import jet.report.xls.chart.PlotArea;
import jet.report.xls.chart.PlotGrowth;
import jet.report.xls.chart.Pos;
import jet.report.xls.chart.Radar;
import jet.report.xls.chart.RadarArea;
import jet.report.xls.chart.Scatter;
import jet.report.xls.chart.SerFormat;
import jet.report.xls.chart.Series;
import jet.report.xls.chart.SeriesText;
import jet.report.xls.chart.SertoCrt;
import jet.report.xls.chart.ShtProps;
import jet.report.xls.chart.SiIndex;
import jet.report.xls.chart.Surface;
import jet.report.xls.chart.Text;
import jet.report.xls.chart.TextureDescribe;
import jet.report.xls.chart.Tick;
import jet.report.xls.chart.Units;
import jet.report.xls.chart.Unknown1;
import jet.report.xls.chart.Unknown2;
import jet.report.xls.chart.Unknown3;
import jet.report.xls.chart.Unknown4;
import jet.report.xls.chart.Unknown5;
import jet.report.xls.chart.Unknown6;
import jet.report.xls.chart.Unknown7;
import jet.report.xls.chart.Unknown8;
import jet.report.xls.chart.Unknown9;
import jet.report.xls.chart.ValueRange;

import util.RandomAccessStream;

/**
 * One sheet's record lists plus the state needed to grow them. Public methods add content and
 * settings. The package-level writeRecords, save, load, byteSize and clearAll work on the whole
 * sheet at once.
 */
public class Worksheet
{
	ArrayList records = new ArrayList(20); // records written before the cells table
	/**
	 * Row index to that row's cells, kept in ascending cellColumn order by addCell.
	 */
	Hashtable cellsByRow = new Hashtable();
    ArrayList tailRecords = new ArrayList(8); // elements after cells table
    /**
     * Holds the same ColInfo objects that are also placed in records, so getColumnWidth and
     * setColumnWidth can search column entries without scanning all of records.
     */
    ArrayList columnInfos = new ArrayList(4); // column info records
    /**
     * Maps a label's text to the first cell made for that text, either an inline BLabel or a
     * LabelSST. Later labels with equal text find it here and reuse its shared-string index
     * instead of adding the string again.
     */
    Hashtable labelsByText = new Hashtable(); // for checking string reference
    /**
     * Keys are first-occurrence BLabels whose text later repeated and so received a shared-string
     * index. The value is that index as an Integer. converLabel reads it to replace the inline
     * label with a LabelSST.
     */
    Hashtable sstIndexByLabel = new Hashtable(); // for converting BLabel to LabelSST
    /**
     * labelCount starts at 0, so the first drawing or chart lands at the very front of
     * tailRecords, ahead of Window2. Every later insert follows the one before it.
     */
    private int labelCount = 0; // insert position in tailRecords for drawings and charts
    /**
     * The index in records where the Dimensions record sits. The constructor leaves it at 20, and
     * setColumnWidth uses it to place ColInfo records just before Dimensions and then raises it by
     * one for each record added.
     */
    private int leadingCount = 0;
    /**
     * The slot in tailRecords where the current MergeCells record was inserted. removeMergeRegion
     * removes that slot once the record's last region is removed.
     */
    private int mergeIndex = 0; // for adding and removing merge region
    /**
     * The next slot for an Fbi record. The chart builders set it to labelCount before calling
     * addFontRecord, which inserts there and moves it forward.
     */
    private int fontRecordIndex = 0;
    
    /**
     * Only carried through save and load within this class.
     */
    int elementCount = 0;
    
    /**
     * The name without surrounding quotes. It is null until setSheetName or load sets it, and
     * formula error messages then fall back to sheet plus sheetIndex + 1.
     */
    String sheetName = null;
    /**
     * A zero-based position. It is set by load and used to form Sheet plus sheetIndex + 1 when
     * formulas are rewritten and when error messages are built.
     */
    int sheetIndex;
    
    /**
     * Milliseconds from System.currentTimeMillis at the latest change.
     */
    long lastModified;
    /**
     * Set by most changes and cleared at the end of load and of readChartRecords.
     */
    boolean modified;
    /**
     * Counts pictures, shapes and charts. While it is 0, the next one becomes msoDrawingRec and
     * gets the larger anchor array. load recounts it from the Obj records it reads.
     */
    int drawingCount = 0;

    /**
     * Window2's slot in tailRecords as last looked up. setFreezePane and clearFreeze refresh it
     * with indexOf because drawings inserted at labelCount move Window2 back.
     */
    private int freezeIndex;
    private boolean frozen = false; // for freeze pane
    /**
     * The column and row split last passed to setFreezePane, or null when nothing is frozen.
     * getFrozen returns this array itself.
     */
    private short[] frozenPane = null;
	/**
	 * Indexes into the array returned by getFrozen: X reads the x split and Y the y split, in the
	 * order setFreezePane fills them.
	 */
	public final static byte X = 0;
	public final static byte Y = 1;

	/**
	 * Maps a row index to its Row record. putRow is the only method that adds entries, and it also
	 * widens the row bounds in dimensionsRec, which the write loops depend on.
	 */
	private Hashtable rowsByIndex = new Hashtable();
	
    /**
     * Each of these fields refers to the same object that sits in records or tailRecords, so a
     * setter changes what gets written without touching the lists. load reads stored values back
     * into these same objects.
     */
    CalcMode calcMode;
    CalcCount calcCount;
    RefMode refMode;
    Iteration iteration;
    Delta delta;
    SaveRecalc saveRecalc;
    PrintHeaders printHeaders;
    PrintGridlines printGridlines;
    GridSet gridSet;
    DefRowHeight defRowHeight;
    WsBool wsBool;
    Header headerRec;
    Footer footerRec;
    Hcenter hcenterRec;
    Vcenter vcenterRec;
    DefColWidth defColWidthRec;
    Dimensions dimensionsRec;
    MergeCells mergeCellsRec;
    Index indexRec;
    Window2 window2Rec;
    MsoDrawing msoDrawingRec;
	
	/**
	 * Set by the constructor and changed through setPrintLandscape.
	 */
	private Setup pageSetup = null;
    /**
     * The Scl record in tailRecords that setZoomValue edits. load replaces it with the one it
     * reads.
     */
    private Scl zoom;
    
	/**
	 * Leaves every record field null and every list empty. Methods that dereference those fields
	 * need them set first.
	 */
	Worksheet()
	{	
	}
	
	/**
	 * Fills records with the sheet settings in a fixed order, from Bof at index 0 to Dimensions at
	 * index 20. tailRecords gets Window2, Scl, Selection and Eof. The name argument is not stored
	 * here, so callers name the sheet through setSheetName.
	 */
	public Worksheet(String sheetName)
	{	
		records.add(new Bof((short) 0x10, (short) 0xdbb, 0xc1));
		
        indexRec = new Index();
        records.add(indexRec);
        calcMode = new CalcMode();
        calcMode.bodyValue = 1;
        records.add(calcMode);
        calcCount = new CalcCount();
        calcCount.bodyValue = 100;
        records.add(calcCount);
        refMode = new RefMode();
        refMode.bodyValue = 1;
        records.add(refMode);
        iteration = new Iteration();
        records.add(iteration);
        delta = new Delta();
        delta.largestChange = 0.001;
        records.add(delta);
        saveRecalc = new SaveRecalc();
        saveRecalc.bodyValue= 1;
        records.add(saveRecalc);
        printHeaders = new PrintHeaders();
        records.add(printHeaders);
        printGridlines = new PrintGridlines();
        records.add(printGridlines);
        gridSet = new GridSet();
        gridSet.bodyValue = 1;
        records.add(gridSet);
        records.add(new Guts((short) 0, (short) 0, (short) 0, (short) 0));
        defRowHeight = new DefRowHeight();
        defRowHeight.heightOptions = 0x0000;
        defRowHeight.defaultHeight = 0x00ff;
        records.add(defRowHeight);
        wsBool = new WsBool();
        wsBool.bodyValue = 0x04c1;
        records.add(wsBool);
        headerRec = new Header("");
        records.add(headerRec);
        footerRec = new Footer("");
        records.add(footerRec);
        hcenterRec = new Hcenter();
        records.add(hcenterRec);
        vcenterRec = new Vcenter();
        records.add(vcenterRec);
        pageSetup = new Setup((short) 1 , (short) 100 , (short) 1, (short) 1, (short) 1,
							    (short) 2, (short) 1200, (short) 1200, 0.5,	0.5, (short) 0);
		records.add(pageSetup);
		
        defColWidthRec = new DefColWidth();
        defColWidthRec.bodyValue = 8;
        records.add(defColWidthRec);
        dimensionsRec = new Dimensions();
        // This is the index dimensionsRec takes in records on the next line, because twenty
        // records were added before it.
        leadingCount = 20;
        records.add(dimensionsRec);
        window2Rec = new Window2((short)0x6B6, (short)0x0000, (short)0x0000, 64, (short)0x0000, (short) 0x0000);
        // Window2 starts tailRecords. Drawings and charts later go in front of it at labelCount,
        // and the Pane from setFreezePane goes right after it.
        tailRecords.add(window2Rec);
        freezeIndex = 0;

		zoom = new Scl((short) 1, (short) 1);
        tailRecords.add(zoom);
        
        tailRecords.add(new Selection((byte) 3, (short) 0, (short) 0, (short) 0,	(short) 1));
        
        // Eof stays last because addHyperLink and addMergeRegion insert at size() - 1.
        tailRecords.add(new Eof());
        
        lastModified = System.currentTimeMillis();
        modified = true;
	}
	
	boolean quotedName = false;
	String quotedSheetName;

    /**
     * The sheet is marked modified even when the name is unchanged. Through load, this call runs
     * before load clears the flag at its end.
     */
    public void setSheetName(String sheetName)
    {
        this.sheetName = sheetName;
        lastModified = System.currentTimeMillis();
        // A name wrapped in double quotes is kept whole in quotedSheetName and stored without the
        // quotes, so a quoted Q1 Data becomes Q1 Data. replaceSheetRefs later uses the quoted form
        // to find references in formulas.
        if(this.sheetName != null && this.sheetName.startsWith("\"") && this.sheetName.endsWith("\"")){
	        quotedName = true;
			quotedSheetName = sheetName;
			this.sheetName = this.sheetName.substring(1,this.sheetName.length()-1);
        }
        modified = true;
    }

	/**
	 * Stores the zoom as a reduced fraction over 100. Values of zero or below are ignored, and the
	 * rest are clamped to 10..400. For example, 75 has gcd 25 and gives 3/4, while 500 becomes 400
	 * and gives 4/1.
	 */
	public void setZoomValue(int zoomValue)
	{
		if(zoomValue <= 0) return;
		if(zoomValue < 10) zoomValue = 10;
		if(zoomValue > 400) zoomValue = 400;
		int gcd = gcd(zoomValue, 100);
		short numerator = (short) (zoomValue / gcd);
		short denominator = (short)(100 / gcd);
		zoom.zoomNumerator = numerator;
		zoom.zoomDenominator = denominator;
	}
	
	/**
	 * Subtraction-based: the pair is replaced by the smaller value and the difference until one is
	 * 0. gcd(150, 100) goes to 100,50, then 50,50, then 50,0, and returns 50, so a zoom of 150 is
	 * stored as 3/2.
	 */
	private int gcd(int m, int n)
	{
		int p1 = ((m>=n) ? m : n);
		int p2 = ((m<n) ? m : n);
		if(p2 == 0) return p1;
		return gcd(p2, p1-p2);
	}
	
	public void setPrintLandscape(boolean landscape)
	{
		if(landscape)
			pageSetup.setLandscape(false);
		else
			pageSetup.setLandscape(true);
	}
		
    /**
     * Records a frozen split and inserts a Pane right after Window2. type is 0 when both splits
     * are positive, 1 when only y is and 2 when only x is, and the non-positive one is forced to
     * 0. With neither positive, the split becomes 5 and 5 with type 0.
     */
    public void setFreezePane(short x, short y)
    {
    	frozenPane = new short[2];
        window2Rec.setFrozen(true);
    	short splitx = x;
    	short splity = y;
    	int type;
    	if(splitx > 0 && splity > 0)
    		type = 0;
    	else if(splitx <= 0 && splity > 0)
    	{
    		splitx = 0;
    		type = 1;
    	}
    	else if(splity <= 0 && splitx > 0)
    	{
    		splity = 0;
    		type = 2;
    	}
    	else
    	{
    		type = 0;
    		splitx = 5;
    		splity = 5;
    	}
    	// freezeIndex is the current slot of Window2 in tailRecords, so the Pane goes right after
    	// Window2.
    	freezeIndex = tailRecords.indexOf(window2Rec);
    	tailRecords.add(freezeIndex + 1, new Pane(splitx, splity, (byte)type));
    	frozenPane[0] = splitx;
    	frozenPane[1] = splity;
    	frozen = true;
    }

    /**
     * Removes the record right after Window2, which setFreezePane filled with its Pane. Does
     * nothing when no pane is frozen.
     */
    public void clearFreeze()
    {
    	if(frozen)
    	{
            window2Rec.setFrozen(false);
	        freezeIndex = tailRecords.indexOf(window2Rec);
	        tailRecords.remove(freezeIndex + 1);
	        frozenPane = null;
	        frozen = false;
    	}
    }
    
    /**
     * Returns the stored array itself, or null when nothing is frozen.
     */
    public short[] getFrozen()
    {
    	return frozenPane;
    }
    
    public String getSheetName()
    {
        return sheetName;
    }

    /**
     * Registers or replaces the Row for its rowNumber. load uses this so stored Row records take
     * the place of the default rows that addCell made for the cells read before them.
     */
    public void addRow(Row row)
    {
        putRow(new Integer(row.rowNumber()), row);
    }

    /**
     * Cells in a row list are kept sorted by cellColumn. The result is one of these:
     */
    int findInsertPos(ArrayList cells, Blank cell)
    {
        // Returns -1 when there is no list; addCell never passes null because it handles a missing
        // list itself.
        if(cells == null) return -1;
        int count = cells.size();
        int targetColumn = cell.cellColumn;
        
        // An empty list inserts at the front.
        if(count == 0) return 0;
        // A target at or below the first column goes to slot 0, and when the columns are equal
        // addCell overwrites that cell.
        if(targetColumn <= ((Blank) cells.get(0)).cellColumn) return 0;
        // A target above the last column is appended.
        if(targetColumn > ((Blank) cells.get(count - 1)).cellColumn) return count;
        
        // Both ends were handled above, so the search covers 1..count-1 and each probe also looks
        // at the entry before it. Example: cellColumn values 2, 5, 9 and target 7. Mid 1 sees
        // 5 < 7 and moves right. Mid 2 sees 9 > 7 with 5 < 7 and returns 2, placing the cell
        // before 9.
        int start = 1;
        int end = count - 1;
        while(start <= end)
        {
        	int mid = (start + end) / 2;
            Blank curObj = (Blank) cells.get(mid);
			Blank prevObj = (Blank) cells.get(mid - 1);
			
			if(curObj.cellColumn > targetColumn && prevObj.cellColumn < targetColumn)
			{					
				return mid;
			}
			if(curObj.cellColumn > targetColumn)
			{
				end = mid - 1;
			}
			else if(curObj.cellColumn < targetColumn)
			{
				start = mid + 1;
			}
			else
			{
				return mid;
			}
        }
        
        return -1;
    }

    /**
     * Creates a default Row only for rows that have none, so every cell has a Row record to be
     * written with. Rows that already exist, including those sized by setRowHeight, are left
     * alone.
     */
    private void ensureRow(Integer rowIndex)
    {
    	if(!rowsByIndex.containsKey(rowIndex))
    	{
    		putRow(rowIndex, new Row(rowIndex.intValue(), (short) 0, (short) 1,
    								(short) 0x00ff, (short) 0x0000, (short) 0x0000,
    								(short) 0x0000));
    	}
    }

    /**
     * Adds a text cell and shares strings through the global string table when text repeats or is
     * too long for an inline label. Example without globalResource.O: "Total" added three times
     * within the size limit gives a BLabel first. The second time gives a LabelSST and puts the
     * first BLabel into sstIndexByLabel. The third time gives a LabelSST with the same index, and
     * converLabel can later turn the first BLabel into a LabelSST.
     */
    public void addLabel(BLabel label, GlobalWorksheet globalResource)
    {
        int textSize = label.cellText.getLength();
        String text = label.cellText.toString();
        Blank prevLabel = (Blank) labelsByText.get(text);

        // On this path both sides of the length test produce a LabelSST. The only difference is
        // that the long-text side first calls insertSST when globalResource.I is null.
        if(globalResource.O) // all strings go to the shared string table
        {
            // The inline limit depends on bit 0 of charFlags: 513 when it is set and 258 when it
            // is clear. The same test is used again on the path below.
            if(textSize <= (((label.cellText.charFlags & 1) == 1) ? 513 : 258))
            {
                if(prevLabel == null)
                {
                    // The stored index is addString's return value less 1. The new LabelSST keeps
                    // the label's row, column and format index but not its text.
                    int sstIndex = globalResource.addString(label.cellText.textValue(), true) - 1;
                    LabelSST labelSST = new LabelSST(label.cellRow, label.cellColumn,
                            label.cellFormatIndex, sstIndex);
                    // Later labels with this text find this LabelSST and reuse its index without
                    // adding the string again.
                    labelsByText.put(text, labelSST);
                    addCell(labelSST);
                } else
                {
                    int sstIndex = ((LabelSST)prevLabel).stringTableIndex;
                    addCell(new LabelSST(label.cellRow, label.cellColumn,
                            label.cellFormatIndex, sstIndex));
                }
            } else
            if(prevLabel == null)
            {
                if(globalResource.I == null)
                    globalResource.insertSST();
                int sstIndex = globalResource.addString(label.cellText.textValue(),
                        true) - 1;
                LabelSST labelSST = new LabelSST(label.cellRow, label.cellColumn,
                        label.cellFormatIndex, sstIndex);
                labelsByText.put(text, labelSST);
                addCell(labelSST);
            } else
            {
                int sstIndex = ((LabelSST)prevLabel).stringTableIndex;
                addCell(new LabelSST(label.cellRow, label.cellColumn,
                        label.cellFormatIndex, sstIndex));
            }
        } else
        if(textSize <= (((label.cellText.charFlags & 1) == 1) ? 513 : 258))
        {
            // Outside the shared-table mode, short text stays an inline BLabel the first time it
            // appears.
            if(prevLabel == null)
            {
                // Stored so that a second label with the same text can move this text into the
                // shared table.
                labelsByText.put(text, label);
                addCell(label);
            } else
            if((prevLabel instanceof BLabel))
            {
                if(globalResource.I == null)
                    globalResource.insertSST();
                // The string is added once, taken from the first label, and the index is stored
                // against that first BLabel so converLabel can convert it later.
                int sstIndex = globalResource.addString(((BLabel)prevLabel)
                        .cellText.textValue(), true) - 1;
                sstIndexByLabel.put(prevLabel, new Integer(sstIndex));
                LabelSST labelSST = new LabelSST(label.cellRow, label.cellColumn,
                        label.cellFormatIndex, sstIndex);
                // From here on the text maps to a LabelSST, so a third copy takes the branch that
                // only reuses the index.
                labelsByText.put(text, labelSST);
                addCell(labelSST);
            } else
            if((prevLabel instanceof LabelSST))
            {
                int sstIndex = ((LabelSST)prevLabel).stringTableIndex;
                addCell(new LabelSST(label.cellRow, label.cellColumn,
                        label.cellFormatIndex, sstIndex));
            }
        } else
        if(prevLabel == null)
        {
            // Text over the inline limit goes to the shared table even the first time it is used.
            if(globalResource.I == null)
                globalResource.insertSST();
            int sstIndex = globalResource.addString(label.cellText.textValue(),
                    true) - 1;
            LabelSST labelSST = new LabelSST(label.cellRow, label.cellColumn,
                    label.cellFormatIndex, sstIndex);
            labelsByText.put(text, labelSST);
            addCell(labelSST);
        } else
        if((prevLabel instanceof LabelSST))
        {
            int sstIndex = ((LabelSST)prevLabel).stringTableIndex;
            addCell(new LabelSST(label.cellRow, label.cellColumn,
                    label.cellFormatIndex, sstIndex));
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
    /**
     * Inserts the link just before the last tail record, which is the Eof, and puts the link's
     * Tip, if there is one, right after the link.
     */
    public void addHyperLink(HLink hlink)
    {
    	tailRecords.add(tailRecords.size() - 1, hlink);
    	Tip tip = hlink.tipRecord();
    	if(tip != null)
    	{
        	tailRecords.add(tailRecords.size() - 1, tip);
    	}
    }
    
    /**
     * The cell at the link's row and column gets the link. An existing cell has its format
     * replaced only when updfont is false; an empty position gets a new label holding
     * hlink.displayText. xfindex is 15 unless usedFont is given, in which case it is the index of
     * an Xf with that font.
     */
    public void addHyperLink(HLink hlink, GlobalWorksheet globalResource, String fontColor, BFont usedFont, boolean updfont)
    {
    	int rowIndex = hlink.linkRow;
    	short columnIndex = hlink.linkColumn;
    	int xfindex = 15;
    	tailRecords.add(tailRecords.size() - 1, hlink);
    	// Only the font index is set on the new Xf. getXfIndex returns the format index that the
    	// cell then uses instead of 15.
    	if(usedFont != null)
    	{
    		int fontIndex = globalResource.getFontIndex(usedFont);
			Xf xf = new Xf();
			xf.setFontIndex((short) fontIndex);
			xfindex = globalResource.getXfIndex(xf);
    	}
    	// Scans the row for a cell in the link's column. The loop ends with i equal to count only
    	// when no cell matches, and in that case a label is created.
    	ArrayList cells = (ArrayList)cellsByRow.get(new Integer(rowIndex));
    	if(cells != null)
    	{
	    	int i, count = cells.size();
    		for(i = 0; i < count; ++i)
	    	{
	    		Blank blank = (Blank) cells.get(i);
	    		if(blank.cellColumn != columnIndex) continue;
	    		if(!updfont) blank.setIxfe(xfindex);
	    		break;
	    	}
	    	if(i == count)
	    	{
    			// The new label goes through addLabel, so a repeated display text shares its
    			// string like any other label.
    			BLabel label = new BLabel(rowIndex, columnIndex, xfindex,
    											hlink.displayText, fontColor);
	    		addLabel(label, globalResource);
	    	}
    	}else{
    		BLabel label = new BLabel(rowIndex, columnIndex, xfindex,
										hlink.displayText, fontColor);
    		addLabel(label, globalResource);
    	}
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
 	/**
 	 * Replaces the first BLabel of each repeated text, as recorded by addLabel, with a LabelSST
 	 * that uses the index stored for it. Until this runs, that cell stays a BLabel and writes its
 	 * own text. Cells are found by cellRow and cellColumn, and each replacement keeps the old
 	 * cell's cellRow, cellColumn and cellFormatIndex. Running it again changes nothing more,
 	 * since the matched cells are no longer BLabels.
 	 */
 	public void converLabel()
    {
        Enumeration labelsEmu = sstIndexByLabel.keys();
        while(labelsEmu.hasMoreElements())
        {
            BLabel label = (BLabel) labelsEmu.nextElement();
            int rowchuck = label.cellRow;
            // Each key was passed to addCell when addLabel stored it, so its row had a list at
            // that time. load and clearAll empty both maps together.
            ArrayList tmp = (ArrayList) cellsByRow.get(new Integer(rowchuck));
            for(int i=0;i<tmp.size();i++)
            {
                Blank blank = (Blank)tmp.get(i);
				// Only BLabel cells are matched, so a position that now holds a LabelSST or
				// another kind of cell is skipped.
				if (blank instanceof BLabel){
					if(label.cellColumn==blank.cellColumn){
						int sstIndex = ((Integer) sstIndexByLabel.get(label)).intValue();
						tmp.set(i,new LabelSST(blank.cellRow, blank.cellColumn,
								blank.cellFormatIndex, sstIndex));
						cellsByRow.put(new Integer(rowchuck), tmp);
					}
				}
 
            }

        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Inserts the cell in column order within its row, replacing any cell already at the same
     * cellColumn. It then widens the column bounds in dimensionsRec: firstUsedColumn keeps the
     * smallest cellColumn and lastUsedColumn the largest.
     * The Row entry is made first so the cell can be written.
     */
    public void addCell(Blank cell)
    {
        Integer row = new Integer(cell.cellRow);
        // Must run before the list lookup: ensureRow may create the Row and, through putRow, widen
        // the row bounds that writeRecords and save loop over.
        ensureRow(row);
        ArrayList chunk = (ArrayList) cellsByRow.get(row);
        if(chunk == null)
        {
            chunk = new ArrayList(28);
            chunk.add(cell);
            cellsByRow.put(row, chunk);
        } else
        {
            // findInsertPos returns count to append, the slot of an equal column to overwrite, or
            // the slot before the first larger column. With columns 1 and 4, a new cell at 4
            // returns 1 and replaces that cell, while a cell at 3 also returns 1 but is inserted.
            int insertPos = findInsertPos(chunk, cell);
            if(chunk.size() == insertPos)
                chunk.add(insertPos, cell);
            else
            if(((Blank) chunk.get(insertPos)).cellColumn != cell.cellColumn)
                chunk.add(insertPos, cell);
            else
                chunk.set(insertPos, cell);
        }
        if(dimensionsRec.firstUsedColumn > cell.cellColumn)
            dimensionsRec.firstUsedColumn = cell.cellColumn;
        if(dimensionsRec.lastUsedColumn < cell.cellColumn)
            dimensionsRec.lastUsedColumn = cell.cellColumn;
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
    /**
     * Compiles fr.sourceText when fr.compiledTokens is empty, or accepts already compiled
     * fr.compiledTokens when fr.sourceText is null; any other combination is rejected. Returns
     * the collected errors and warnings. Returns null on the precompiled path, or when an Error
     * is thrown before they are collected.
     */
    public StringBuffer addFormula(Formula fr, GlobalWorksheet globalResource)
    	throws IOException
    {
    	StringBuffer errors = null;
    	try
    	{
    		boolean compiled = false;
    		boolean failed = false;
		    if(fr.compiledTokens == null && fr.sourceText != null)
		    {
		    	Script script = new Script();
		    	// Sheet names in the source are rewritten to Sheet followed by a one-based number
		    	// before compiling, and the rewritten text is kept in fr.sourceText.
		    	fr.sourceText = replaceSheetRefs(fr.sourceText,
		    							globalResource.D(),
		    							globalResource.J(),
		    							globalResource.F());
		        fr.compiledTokens = script.compile(fr.sourceText, fr);
		        // Warnings are appended to the error buffer, so the returned text holds both, even
		        // when compiling succeeds.
		        errors = script.getErrors();
		        errors.append(script.getWarnnings().toString());
		        // fr.tokenLength takes the compiled length, or 0 when nothing was produced.
		        fr.tokenLength = (fr.compiledTokens == null) ? 0:(short) fr.compiledTokens.length;
		        if(script.errors != 0 || fr.compiledTokens == null) failed = true;
		        else compiled = true;
		    } else if(fr.compiledTokens != null && fr.sourceText == null)
		    {
		    	errors = null;	  
		    	compiled = true;
		    }   
		    else
		    {
		    	errors = new StringBuffer("Please Input the formula expression");
		    	failed = true;
		    }
		    // globalResource.I is called with this sheet's index only for formulas that are added
		    // as Formula cells.
		    if(compiled) 
		    {
		    	globalResource.I(sheetIndex);
		        addCell(fr);
		    }
    		// A formula that cannot be compiled still fills its cell: a BNumber made from
    		// fr.cellRow, fr.cellColumn, fr.cellFormatIndex and fr.cachedValue takes its place.
    		if(failed)
    		{
				// The failure is logged only when error logging at level 2 is on. The cell is
				// filled either way.
				if(JRLog.isError(2)){
					JRLog.error(2, formulaErrorMessage(errors, fr, null));
				}
		    	addCell(new BNumber(fr.cellRow, fr.cellColumn, fr.cellFormatIndex, fr.cachedValue));
    		}
    	}catch(Error err){
			// An Error thrown anywhere in the block, including during compile, is caught here.
			// errors may still be null, and the log message then carries the thrown message.
			if(JRLog.isTrace(5)){
				JRLog.error(5, formulaErrorMessage(errors, fr, err));
			}
	    	addCell(new BNumber(fr.cellRow, fr.cellColumn, fr.cellFormatIndex, fr.cachedValue));
    	}
    	return errors;
    }
  
	/**
	 * Joins the parts with no separators. Sheet "Sales", row 4, column 2 and errors "bad" give
	 * "Parse the formular Salesr(4)c(2 error:bad". With no name and sheetIndex 0, the sheet part
	 * is sheet1.
	 */
	private String formulaErrorMessage(StringBuffer errors, Formula fr, Error err)
	{
		String errorInfo = "Parse the formular ";
		if(sheetName != null) errorInfo += sheetName;
		else errorInfo += ("sheet" + (sheetIndex + 1));
		errorInfo += ("r(" + fr.cellRow + ")c(" + fr.cellColumn + " error");
		if(errors != null) errorInfo += (":" + errors.toString());
		if(err != null) errorInfo +=  (err.getMessage());
		
		return errorInfo;
		
	}
	/**
	 * Returns the formula unchanged unless the sheet name was quoted or hasExternals is set. The
	 * quoted name becomes Sheet plus sheetIndex + 1, and each name flagged in externals becomes
	 * Sheet plus its own index + 1, so a flagged names[1] turns into Sheet2. names needs at least
	 * as many entries as externals.
	 */
	private String replaceSheetRefs(String formula, String[] names, boolean[] externals, boolean hasExternals)
	{
		if(!hasExternals&&!quotedName)
        	return formula;
		if(quotedName) formula = replaceRef(formula, quotedSheetName, "Sheet" + (sheetIndex + 1));
		    	
		if(hasExternals)
		{
        	for(int i = 0; i < externals.length; ++i)
        	{
        		if(!externals[i]) continue;
		    	formula = replaceRef(formula, names[i], "Sheet" + (i + 1));
        	}
		}        	
        
		return formula;
	} 
 
    /**
     * Replaces every occurrence, searching on after the text put in its place, which may hold
     * oldName itself. An empty oldName is refused, since indexOf would find it at 0 every time.
     */
    private  String replaceRef(String formula, String oldName, String sheetName)
    {
    	if(oldName == null || oldName.length() == 0) return formula;
    	if(sheetName == null || sheetName.length() == 0) return formula;
    	int index = formula.indexOf(oldName);
    	while(index != -1)
    	{
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(formula.substring(0, index));
	    	sb.append(sheetName);
	    	sb.append(formula.substring(index + oldName.length()));
	    	formula = sb.toString();
	    	// Searching resumes after the inserted text. With formula "A+A", oldName "A" and
	    	// sheetName "S1", the first pass gives "S1+A", the search from 2 finds the second A,
	    	// and the result is "S1+S1".
	    	index = formula.indexOf(oldName, index + sheetName.length());
    	}
    	return formula;
    }
   
    /**
     * Anchor values for a chart that is the sheet's first drawing; chartAnchorB is used for later
     * charts. Entries 2 and 14 hold 192 and 168, the same values picOffsetA and picOffsetB start
     * with.
     */
    short[] chartAnchorA =
	   	{
			15, -4094, 192, 0, 16, -4088, 8, 0, 2, 0, 1025, 0, 15, -4093, 168,
			0, 15, -4092, 40, 0, 1, -4087, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2,
			-4086, 8, 0, 1024, 0, 5, 0, 15, -4092, 112, 0, 3218, -4086, 8, 0,
			1025, 0, 2560, 0, 147
		};
        
     /**
      * Running totals that modifyMsoDrawing writes back into msoDrawingRec. addPicture and
      * addShapes reset them from the first drawing they create, and save and load carry them over.
      */
     int picOffsetA = 192;
     int picOffsetB = 168;
  	 short[] chartAnchorB =
  	 	{
  	     	15, -4092, 112, 0, 3218, -4086, 8, 0, 1026, 0, 2560, 0, 147
        };

     /**
      * The same header bytes are passed to every MsoDrawing made here.
      */
     byte[] msoHeader = {0, 0, 17, -16, 0, 0, 0, 0};
     byte[] objHeader =
     	{
        	0, 0, 0x19, -0x0f, 0x10, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0,
            1, 4, 0, 0, 1, 4, 0, 0
        };
     
     /**
      * Inserts thirteen records from pos1 onwards and returns pos1 + 13. Only unit varies, and the
      * byte cast keeps just its low 8 bits, so 300 would be stored as 44.
      */
     int addScaleRecords(int pos1, int unit)
     	throws IOException
     {
        byte lscon_data[] = { 80, 0x8, 0, 0, 9, 9, 1, 0, 80, 0x8, 90, 0x8 };
        tailRecords.add(pos1++, new Unknown2(lscon_data));
        byte a_data[] = { 82, 0x8, 0, 0, 13, 0, 0, 0, 0, 0, 0, 0 };
        tailRecords.add(pos1++, new Unknown3(a_data));
        byte b_data[] = { 82, 0x8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        tailRecords.add(pos1++, new Unknown3(b_data));
        byte c_data[] = { 82, 0x8, 0, 0, 4, 0, 0, 0, 1, 0, 0, 0};
        tailRecords.add(pos1++, new Unknown3(c_data));
        byte seriesDate[] = { 87, 0x8, 0, 0, (byte) unit, 0, 0, 0, 0, 0, 0, 0, 89, 64, 1, 0};
        tailRecords.add(pos1++, new Unknown9(seriesDate));
        byte value_data[] = { 84, 0x8, 0, 0, 16, 0, 0, 0, 0, 0, 0, 0 };
        tailRecords.add(pos1++, new Unknown7(value_data));
        Text text1 = new Text((byte) 2, (byte) 2, (short) 1, 0, -21, -32, 0, 0, (short) 208, (short) 77, (short)16, (short) 0);
        // From here on, chart records are wrapped in Unknown6 instead of being inserted directly.
        tailRecords.add(pos1++, new Unknown6(text1));
        tailRecords.add(pos1++, new Unknown6(new Begin()));
        tailRecords.add(pos1++, new Unknown6(new Pos((short) 2, (short) 2, 0, 0, 0, 0)));
        Ai ai = new Ai((byte)0, (byte)1, (short)0, (short)0, null);
        tailRecords.add(pos1++, new Unknown6(ai));
        tailRecords.add(pos1++, new Unknown6(new ObjectLink((short)12, (short)0, (short)0)));
        tailRecords.add(pos1++, new Unknown6(new End()));
        byte value_data1[] = { 85, 0x8, 0, 0, 16, 0 };
        tailRecords.add(pos1++, new Unknown8(value_data1));
        
        return pos1;
     }
     
     /**
      * msoDrawingRec, the first drawing on the sheet, keeps two running totals in
      * leadingShorts[2] and leadingShorts[14]. Each later drawing adds its size to them. A total
      * above 65535 is split: the low 16 bits go in leadingShorts[2] or [14] and the high 16 bits
      * in leadingShorts[3] or [15], so 70000 becomes 4464 and 1. Valid only once a first drawing
      * exists.
      */
     public void modifyMsoDrawing(int pos){
    	 
         // Callers reach this only in their drawingCount > 0 branch, after the first drawing has
         // set msoDrawingRec. Both totals grow by the same pos.
         picOffsetA += pos;
         picOffsetB += pos;
         if (picOffsetA <= 65535){
        	 msoDrawingRec.leadingShorts[2] = (short) picOffsetA;
         }else{
        	 msoDrawingRec.leadingShorts[2] = (short) (picOffsetA & 65535);
        	 msoDrawingRec.leadingShorts[3] = (short) (picOffsetA >>> 16&65535);
         }
         if (picOffsetB <= 65535){
        	 msoDrawingRec.leadingShorts[14] = (short) picOffsetB;
         }else{
        	 msoDrawingRec.leadingShorts[14] = (short) (picOffsetB & 65535);
        	 msoDrawingRec.leadingShorts[15] = (short) (picOffsetB >>> 16&65535);
         }
         lastModified = System.currentTimeMillis();
         modified = true;
     }


     /**
      * Writes one DataFormat1 block for series seriesNumber at count and returns the next
      * position. typeFlag picks the Unknown1 value the same way as the chart-wide DataFormat1 in
      * addChart. Missing border, area and marker info fall back to fixed defaults. The marker size
      * is markerSize * 20, so 5 gives 100.
      */
     int addSeriesPattern(int count, int seriesNumber, int typeFlag, SeriesPattern pattern, GlobalWorksheet global)
     {
         int pos = count;
         // DataFormat1 takes seriesNumber for both of its index fields.
         tailRecords.add(pos++, new DataFormat1((pattern.D), (short) seriesNumber, (short) seriesNumber,
        		 								(short) (0)));
         tailRecords.add(pos++, new Begin());
         if(typeFlag == 10)
        	 tailRecords.add(pos++, new Unknown1((short) 1));
         else if(typeFlag == 11)
        	 tailRecords.add(pos++, new Unknown1((short) 0x101));
         else if(typeFlag == 12)
        	 tailRecords.add(pos++, new Unknown1((short) 0x100));
         else
        	 tailRecords.add(pos++, new Unknown1((short) 0));
         if(pattern != null)
         {
        	 LineFormatInfo lineInfo = pattern.getSeriesBorder();
	         if(lineInfo != null){
	        	 tailRecords.add(pos++, new LineFormat(lineInfo.strokeColor, lineInfo.linePattern,
	        	 								lineInfo.lineWeight, lineInfo.lineOptions, global));	        	 
	         } else {
			     tailRecords.add(pos++, new LineFormat(0, (short) 0, (short) 0, (short) 1, (short) 0x4f));
	         }
	         AreaFormatInfo areaHeader = pattern.getSeriesArea();
	         if(areaHeader != null){
	        	 pos = addAreaRecords(pos, areaHeader, global);
	         } else {
			     // When the pattern has no area, the default area uses colours 0 and 0xffffff.
			     tailRecords.add(pos++, new AreaFormat(0, 0xffffff, (short) 1, (short) 1,
			 											(short) 0x4d, (short) 0x4e));
	         }
	         tailRecords.add(pos++, new PieFormat((short) 0));
	         if(pattern.C != 0)
	         {
	        	 SerFormat serFormat = new SerFormat(pattern.C);
	        	 tailRecords.add(pos++, serFormat);
	         }
	         MarkerFormatInfo markerInfo = pattern.getMarkerInfo();
	         if(markerInfo != null){
	        	 tailRecords.add(pos++, new MarkerFormat(markerInfo.markerBorderColor, markerInfo.markerFillColor, markerInfo.markerKind, markerInfo.markerOptions,
	        	 									markerInfo.markerSize * 20, global));	        	 
	         } else {
			     tailRecords.add(pos++, new MarkerFormat(0, 0, (short) 2, (short) 1, (short) 0x4d, (short) 0x4d, 60));
	         }
	         if(pattern.Z != 0)
			     tailRecords.add(pos++, new AttachedLabel(pattern.Z));
         }
	   	 // This End closes the block opened by the Begin near the top, whichever optional records
	   	 // were written in between.
	   	 tailRecords.add(pos++, new End());
		 
		 return pos;
     }
     
     /**
      * Same as the four-argument form, with no link attached.
      */
     public void addPicture(GlobalWorksheet globalResource, String picturePath, ImgInfo imgInfo)
     {
    	 addPicture(globalResource, picturePath, imgInfo, null);
     }

    /**
     * Adds a picture as an MsoDrawing followed by an Obj, both inserted at labelCount. sstIndex
     * comes from globalResource.I(imgInfo.pictureIndex) and goes into picInfo[1].
     */
    public void addPicture(GlobalWorksheet globalResource, String picturePath, ImgInfo imgInfo, HLink hlink)
    {
        short picAnchor[] = {
            15, -4094, 242, 0, 16, -4088, 8, 0, 2, 0, 1025, 0, 15, -4093, 218, 
            0, 15, -4092, 40, 0, 1, -4087, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 
            -4086, 8, 0, 1024, 0, 5, 0, 15, -4092, 162, 0, 1202, -4086, 8, 0, 1025, 
            0, 2560, 0, 147
        };
        short picAnchor1[] = {
            15, -4092, 152, 0, 1202, -4086, 8, 0, 1027, 0, 2560, 0, 147
        };
        int sstIndex = globalResource.I(imgInfo.pictureIndex);
        short picInfo[] = {
                16644, (short) sstIndex, 0, -16123, 80, 0, 319, 0, 6, 
                447, 0, 17, 448, 10, 2048, 459, 9525, 0, 462, 0, 0, 511, 0, 
                8, 959, 0, 8
            };

        // A linked picture uses a longer picInfo that carries hlink.length at index 25, and it
        // changes the last entry of both anchor arrays.
        if(hlink != null)
        {
            picAnchor[52] = 0xa3;
            picAnchor1[12] = 0xa3;
            picInfo = new short[]{
                    16644, (short) sstIndex, 0, -16123, 80, 0, 319, 0, 6, 
                            447, 0, 17, 448, 10, 2048, 459, 9525, 0, 462, 0, 0, 511,
                            0, 8, -15486, (short)hlink.length, 0, 959, 8, 8
            };
        }
        // A colour of -1 means no border colour, and the value already at picInfo[22] is kept.
        int linecolor = imgInfo.getBColor();
        if(imgInfo.getBColor() != -1)
        	picInfo[22] = (short) globalResource.getColorIndex(linecolor);
        int linewidth = imgInfo.getBWeight();
        // The border width is linewidth * 4 * 3175, split into low and high 16 bits. linewidth 1
        // gives 12700 in picInfo[16] and 0 in [17]. linewidth 6 gives 76200, stored as 10664 and
        // 1.
        if(linewidth != 0)
        {
        	picInfo[16] = (short) (((linewidth * 4 * 3175)) & 65535);
        	picInfo[17] = (short) ((((linewidth * 4 * 3175)) & 0xffff0000) >> 16);
        }
        short lineStyle = imgInfo.getBStyle();
        if(lineStyle != 0)
        	picInfo[19] = (short) (lineStyle); 
        if(imgInfo.propertyFlags != 0) picInfo[7] = imgInfo.propertyFlags;
        // The first drawing on the sheet gets the 53-entry anchor and becomes msoDrawingRec, whose
        // leadingShorts[2] and [14] seed the running offsets. Every later picture gets the
        // 13-entry anchor and adds its record length to those offsets.
        if(drawingCount == 0)
        {
            msoDrawingRec = new MsoDrawing(picAnchor, msoHeader, imgInfo.pictureLocation,
                        new PicPath(picInfo, picturePath), 3);
            if(hlink != null)
            	msoDrawingRec.setHLink(hlink);
            picOffsetA = msoDrawingRec.leadingShorts[2];
            picOffsetB = msoDrawingRec.leadingShorts[14];
            // labelCount moves past each insert, so the Obj below lands right after its
            // MsoDrawing.
            tailRecords.add(labelCount++, msoDrawingRec);
        } else
        {
            MsoDrawing msoDrawing = new MsoDrawing(picAnchor1, msoHeader, 
            								imgInfo.pictureLocation, new PicPath(picInfo, picturePath), 3);
            if(hlink != null)
            	msoDrawing.setHLink(hlink);
            tailRecords.add(labelCount++,  msoDrawing);
            modifyMsoDrawing(msoDrawing.length);
        }
        drawingCount++;
        // The Obj follows its MsoDrawing. Its FtCmo kind is 8 here, while charts pass 5 and
        // addShapes passes the shape type.
        tailRecords.add(labelCount++, new Obj(new FtCmo((short) 8, (short) 1, (short) 0x6011), 
                            new FtEnd(), new FtCf((short)-1), new FtPioGrbit((short) 1)));
    }
   
    /**
     * Adds a drawn shape as an MsoDrawing followed by an Obj at labelCount. Types 2, 3, 4 and 30
     * change entry 44 of the first-drawing array and entry 4 of the later-drawing array. Type 1
     * swaps in its own property array, and other types keep the defaults. Outline colour, fill,
     * width, dash and corner rounding then patch the property array before the records are built.
     */
    public void addShapes(GlobalWorksheet globalResource, ShapesInfo shapesInfo)
    {
    	int shapeType = shapesInfo.getType();
        short contours[] = {
	            15, -4094, 192, 0, 16, -4088, 8, 0, 2, 0, 1025, 0, 15, -4093, 168, 
	            0, 15, -4092, 40, 0, 1, -4087, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 
	            -4086, 8, 0, 1024, 0, 5, 0, 15, -4092, 112, 0, 322, -4086, 8, 0, 1025, 
	            0, 2560, 0, 147
            };
        short contours_follow[] = {
                15, -4092, 112, 0, 322, -4086, 8, 0, 1026, 0, 2560, 0, 147
            };
        short ucstext[] = {
                191, 8, 8, 385, 9, 2048, 386, Short.MIN_VALUE, 0, 447, 0, 17, 448, 64, 2048, 
                459, 9525, 0, 462, 0, 0, 511, 8, 8, 959, 0, 8
            };

        switch(shapeType)
        {
        case 1:
        	ucstext = new short[]{
                    191, 8, 8, 324, 4, 0, 383, 0, 1, 447, 0, 17, 448, 64, 2048, 
                    459, 9525, 0, 462, 0, 0, 511, 16, 16, 959, 0, 8
        	};
        	break;
        case 2:
        	contours[44] = 18;
        	contours_follow[4] = 18;
        	break;
        case 3:
        	contours[44] = 50;
        	contours_follow[4] = 50;
        	break;
        case 4:
        	contours[44] = 306;
        	contours_follow[4]= 306;
        	break;
        // Type 30's property array has three more leading entries than the default one, so each of
        // its slots below is three higher: outline colour at 16 instead of 13, fill at 7 instead
        // of 4, and width at 19 and 20 instead of 16 and 17.
        case 30:
        	contours[2] = 198;
        	contours[14] = 174;
        	contours[42] = 118;
        	contours[52] = 0xa3;
        	contours_follow[2] = 118;
        	contours_follow[12] = 0xa3;
        	contours[44] = 34;
        	contours_follow[4] = 34;
        	ucstext = new short[]{
        	        191, 8, 8, 327, 10800, 0, 385, 9, 2048, 386, Short.MIN_VALUE, 0, 
	                447, 0, 17, 448, 64, 2048, 459, 9525, 0, 462, 0, 0, 511, 8, 8, 
	                959, 0, 8};
        	break;
        default:
        }
        ChartLocInfo shapeLoc = shapesInfo.getShapeLoc();
        if(shapesInfo.outlineColor != -1)
        {
        	if(shapeType == 30)
        		ucstext[16] = (short) globalResource.getColorIndex(shapesInfo.outlineColor);
        	else
        		ucstext[13] = (short) globalResource.getColorIndex(shapesInfo.outlineColor);
        }
        // Type 1 never takes a fill colour. For other types the fill colour replaces one entry and
        // 16 is written three entries later.
        if(shapesInfo.shapeFillColor != -1 && shapeType != 1)
        {
        	if(shapeType == 30)
        	{
	        	ucstext[7] = (short) globalResource.getColorIndex(shapesInfo.shapeFillColor);
	        	ucstext[13] = 16;
        	}
        	else
        	{
	        	ucstext[4] = (short) globalResource.getColorIndex(shapesInfo.shapeFillColor);
	        	ucstext[10] = 16;
        	}
        }
        // The width is outlineWidth * 4 * 3175, truncated to int and split into low and high 16
        // bits. outlineWidth = 0.75 gives 9525, the value the arrays start with. outlineWidth = 6
        // gives 76200, stored as 10664 and 1.
        if(shapesInfo.outlineWidth != 0.0f)
        {
        	if(shapeType == 30)
        	{
	        	ucstext[19] = (short) ((((int)(shapesInfo.outlineWidth * 4 * 3175))) & 65535);
	        	ucstext[20] = (short) (((((int)(shapesInfo.outlineWidth * 4 * 3175)))
	        			& 0xffff0000) >> 16);
        	}
        	else
        	{
	        	ucstext[16] = (short) ((((int)(shapesInfo.outlineWidth * 4 * 3175))) & 65535);
	        	ucstext[17] = (short) (((((int)(shapesInfo.outlineWidth * 4 * 3175)))
	        			& 0xffff0000) >> 16);
        	}
        }
        // A dashStyle other than -1 is stored directly in the dash slot.
        if(shapesInfo.dashStyle != -1)
        {
        	if(shapeType == 30)
        		ucstext[22] = (short)(shapesInfo.dashStyle);
        	else
        		ucstext[19] = (short)(shapesInfo.dashStyle);
        }
        else
        {
        	if(shapeType == 30)
        		ucstext[25] = 0;
        	else
        		ucstext[22] = 0;
        }
        // Overwrites the 10800 placed in the type 30 array; cornerRounding = 0.25 gives 2700. Only
        // type 30 uses cornerRounding.
        if(shapesInfo.cornerRounding != -1.0 && shapeType == 30)
        {
        	ucstext[4] = (short)(shapesInfo.cornerRounding * 10800);
        }
        // As with pictures, the first shape becomes msoDrawingRec and seeds the running offsets
        // from its leadingShorts[2] and [14]. globalResource.I() is called only on this
        // first-drawing path.
        if(drawingCount == 0)
        {
        	globalResource.I();
            msoDrawingRec = new MsoDrawing(contours, msoHeader,
                        shapeLoc, new PicPath(ucstext), 2);
            tailRecords.add(labelCount++, msoDrawingRec);
            picOffsetA = msoDrawingRec.leadingShorts[2];
            picOffsetB = msoDrawingRec.leadingShorts[14];
        } else
        {
            // Later shapes add a fixed size to the offsets, 126 for type 30 and 120 otherwise,
            // instead of a measured record length as addPicture uses.
            if(shapeType == 30)
                modifyMsoDrawing(126);
            else
                modifyMsoDrawing(120);
            tailRecords.add(labelCount++, new MsoDrawing(contours_follow, 
					msoHeader, shapeLoc, new PicPath(ucstext), 2));
        }
        // The Obj's kind is the shape type itself, and the Obj has no FtCf or FtPioGrbit parts.
        tailRecords.add(labelCount++, new Obj(new FtCmo((short)shapeType, (short) 1, (short) 0x6011), 
									   new FtEnd(),	null, null));
        drawingCount++;
    }

    /**
     * Writes a chart with a primary and a secondary axis group as one drawing plus a complete
     * chart substream, from Bof to Eof, inserted into tailRecords at labelCount. Series below
     * getFirstAxisSeriesNumber go to the first group and the rest to the second. Every insert uses
     * labelCount++ or stores back the position a helper returns, so the records stay in the order
     * they are built here.
     */
    private void addBarLineChart(ChartInfo info, GlobalWorksheet global, String color)
		throws IOException
    { 
    	short[] contours =     {127,	260, 260, 191,	8, 8, 385, 78,	2048,	387,	77,
							    2048,	447, 16,  17,	448, 77, 2048, 511,	8, 8,
							    575,	0,	 2,	  959,	0,	 8};
    	int itemNo = 0;
    	Bar_LineInfo chartTypeInfo = (Bar_LineInfo) info.getChartTypeInfo();
		ChartLocInfo chartLocInfo = info.getChartLocInfo();
		ChartAreaInfo chartAreaInfo = info.getChartAreaInfo();
		ChartPaperInfo chartPaperInfo = info.getPaperInfo();
		if(chartTypeInfo != null)
			itemNo = chartTypeInfo.getChartType();
        // The first drawing on the sheet uses chartAnchorA and becomes msoDrawingRec. Later charts
        // use chartAnchorB and grow the running offsets by a fixed 120.
        if(drawingCount == 0)
        {
        	global.I();
            msoDrawingRec = new MsoDrawing(chartAnchorA, msoHeader,
                        chartLocInfo, new PicPath(contours), 1);
            tailRecords.add(labelCount++, msoDrawingRec);
        } else
        {
            tailRecords.add(labelCount++, new MsoDrawing(chartAnchorB, 
            								msoHeader, chartLocInfo,
					   new PicPath(contours), 1));
            modifyMsoDrawing(120);
        }
        tailRecords.add(labelCount++, new Obj(new FtCmo((short)5, (short) 1, (short) 0x6011), 
									   new FtEnd(),	null, null));
        // The chart substream starts here. Everything up to the Eof at the end of this method
        // belongs to this chart.
        tailRecords.add(labelCount++, new Bof((short) 32, (short) 6319, 16585));
        tailRecords.add(labelCount++, new Header(""));
        tailRecords.add(labelCount++, new Footer(""));
        tailRecords.add(labelCount++, new Hcenter());
        tailRecords.add(labelCount++, new Vcenter());
		Setup ps = new Setup((short) 0, (short) 18, (short) 1, (short) 1,
		         (short) 1, (short) 4, (short) 0, (short) 2264, 0.5, 0.5, (short) 15);
		tailRecords.add(labelCount++, ps);
		
		tailRecords.add(labelCount++, new Unknown((short) 3));
		
        int[] fontIndexes = new int[2];
        BFont font = new BFont();
        // addFontRecord inserts at fontRecordIndex and advances only that index, so labelCount is
        // stepped inside the loop to stay past the two Fbi records.
        fontRecordIndex = labelCount;
        for(short i=0;i<2;i++){
	        fontIndexes[i] = addFontRecord(font, global, i);        	
	        labelCount++;
        }
        
        tailRecords.add(labelCount++, new Protect());
        tailRecords.add(labelCount++, new Units());
		tailRecords.add(labelCount++, new Chart(info.x,
												 info.y, info.chartWidth, info.chartHeight));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++, new Scl((short) 1, (short) 1));
		tailRecords.add(labelCount++, new PlotGrowth(0x8b4d, 0xd750));
		// addChartArea returns the slot after its records, and that value has to be stored back
		// into labelCount.
		labelCount = addChartArea(labelCount,
										 chartAreaInfo, global);
		int seriesSize = chartTypeInfo.getSeriesSize();
		
		int n_2DAxis = chartTypeInfo.getFirstAxisSeriesNumber();
		
		// One Series block per series: typeFlag is 3 for the first series and 1 for the rest. The
		// value count falls back to the series' own getNum when the chart has no positive category
		// size.
		for(int i = 0; i < seriesSize; ++i)
		{
			SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
			int typeFlag = 1;
			if(i == 0)
				typeFlag = 3;
			short seriesNumber = (short) info.getCategorySize();
			if(seriesNumber <= 0)
				seriesNumber = (short) seriesInfo.getNum();
			tailRecords.add(labelCount++,
					new Series((short) typeFlag, (short) 1,
								(short) seriesInfo.getNum(),
								seriesNumber,
								(short) 1, (short) 0));
			tailRecords.add(labelCount++, new Begin());
			if(seriesInfo.getName() == null)
				tailRecords.add(labelCount++, new Ai((byte)0, (byte)1, (short)0, (short)0, null));
			else
				tailRecords.add(labelCount++, new Ai((byte) 0, (byte) 2, (short) 0, (short) 0, seriesInfo.getName()));
			if(seriesInfo.getText() != null)
				tailRecords.add(labelCount++, new SeriesText((short) 0, seriesInfo.getText()));
			// Series without inline values point at ranges through getValueRef. Series with values
			// get Ai records without a reference, and their numbers are written as BNumber records
			// near the end of the substream.
			if(seriesInfo.getValues() == null)
			{
				tailRecords.add(labelCount++, new Ai((byte) 1, (byte) 2, (short) 0, (short) 0, seriesInfo.getValueRef()));
				if(chartTypeInfo.getCatNameRef() != null)
					tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chartTypeInfo.getCatNameRef()));
				else
					tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
				tailRecords.add(labelCount++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
			} else {
				tailRecords.add(labelCount++, new Ai((byte) 1, (byte) 1, (short) 0, (short) 0, null));
				int numberType = 0;
				if(i == 0) numberType = 1;
				if(chartTypeInfo.getCatNameRef() != null)
					tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chartTypeInfo.getCatNameRef()));
				else
					tailRecords.add(labelCount++, new Ai((byte) 2, (byte) numberType, (short) 0, (short) 0, null));
				tailRecords.add(labelCount++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
			}
			SeriesPattern[] pattern = seriesInfo.getSeriesPatterns();
			if(pattern != null)
			{
				for(int k = 0; k < pattern.length; ++k)
				{
					labelCount = addSeriesPattern(labelCount, i, itemNo, pattern[k], global);
				}
			} else {
				tailRecords.add(labelCount++, new DataFormat1((short) -1, (short)i, (short)i, (short)0));
				tailRecords.add(labelCount++, new Begin());
				tailRecords.add(labelCount++, new Unknown1((short) 0));
				tailRecords.add(labelCount++, new End());
			}
			// With getFirstAxisSeriesNumber 2 and four series, series 0 and 1 get SertoCrt 0 and
			// series 2 and 3 get SertoCrt 1.
			if(i < n_2DAxis)
			{
	            tailRecords.add(labelCount++, new SertoCrt((short) 0));
			} else {
				tailRecords.add(labelCount++, new SertoCrt((short) 1));
			}
	        tailRecords.add(labelCount++, new End());
		}
		
		tailRecords.add(labelCount++, new ShtProps((short) 11, (short) 0));
		// Two DefaultText blocks, ids 2 and 3, each use one of the font indexes returned by the
		// Fbi loop above.
		for(int i = 0; i < 2; ++i)
		{
			tailRecords.add(labelCount++, new DefaultText((short) (2 + i)));
			Text text = new Text((byte) 2, (byte) 2, (short) 1, 0, -161, 63, 0, 0, (short) 177, (short) 77, (short)8320, (short) 0);
			tailRecords.add(labelCount++, text);
			tailRecords.add(labelCount++, new Begin());
			tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
			tailRecords.add(labelCount++, new Fontx((short) fontIndexes[i]));
			Ai ai = new Ai((byte)0, (byte)1, (short)0, (short)0, null);
			tailRecords.add(labelCount++, ai);
			tailRecords.add(labelCount++, new End());
		}
		tailRecords.add(labelCount++, new AxesUsed((short) 2));
		tailRecords.add(labelCount++, new AxisParent((short) 0, 1069, 1084, 1853, 2263));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 603, 1084, 2793, 2263));
		tailRecords.add(labelCount++, new Axis((short) 0));
		tailRecords.add(labelCount++, new Begin());

        // chartPaperInfo must not be null here. Its axis, grid and wall settings shape the first
        // axis group.
        AxisInfo xAxisInfo = chartPaperInfo.getXAxis();
		LineFormatInfo xGridInfo = chartPaperInfo.getGridX();
        AreaFormatInfo wallFormatInfo = chartPaperInfo.getWall();
		if(xAxisInfo != null)
		{
			// An XAxisInfo supplies its own category range flags, and any other AxisInfo gets 1.
			if(xAxisInfo instanceof XAxisInfo)
			{
				XAxisInfo xInfo = (XAxisInfo) xAxisInfo;
				tailRecords.add(labelCount++, new CaterRange((short) 1, xInfo.labelInterval, (short) 1,
						xInfo.categoryRangeFlags()));
			} else {
				tailRecords.add(labelCount++, new CaterRange((short) 1, xAxisInfo.labelInterval, (short) 1,
						(short) 1));
			}
			tailRecords.add(labelCount++,
					new Axcext((short) 0, (short) 0, (short) 1,
								(short) 0, (short) 1, (short) 0,
								(short) 0, (short) 0, (short) 0xef));
			FontInfo fontInfo = xAxisInfo.getLabelInfo();
			LineFormatInfo lineInfo = xAxisInfo.getAxisLine();
			if(info.getXIfmt() != -1)
				tailRecords.add(labelCount++, new Ifmt((short) info.getXIfmt()));
			
			if(fontInfo != null)
			{
				int fontcolor = fontInfo.getColor();
				int fontcolorregistred = global.getColorIndex(fontcolor);
		        // Tick label position is 3 when labels are shown, 1 when they are shown on a type
		        // 5 chart, and 0 when they are hidden.
		        tailRecords.add(labelCount++, new Tick(xAxisInfo.tickMarks,
							(byte) 0, (xAxisInfo.labelsShown) ? ((itemNo == 5) ? (byte) 1 : (byte) 3) : (byte) 0,
							(byte) 1, fontcolor, (short) 0,
							(short) fontcolorregistred, fontInfo.rotationAngle));
		        int fontIndex = registerFont(new BFont(fontInfo.sizeTwips, fontInfo.styleBits,
		                            (short) fontcolorregistred,
		                            fontInfo.fontWeight, fontInfo.scriptKind, fontInfo.underlineKind,
		                            (byte) 0, (short) 0, fontInfo.faceName), global);
		        labelCount = addDefaultAxisRecords(labelCount);
		        tailRecords.add(labelCount++, new Fontx((short) fontIndex));
			} else
			{
				labelCount = addDefaultAxisRecords(labelCount);
			}
			if(lineInfo != null)
			{
				tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
				tailRecords.add(labelCount++, new LineFormat(lineInfo.strokeColor,
		                        lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions, global));
			}
		} else
		{
			labelCount = addDefaultAxisRecords(labelCount);
		}
		if(xGridInfo != null)
		{
	 		tailRecords.add(labelCount++, new AxisLineFormat((short) 1));
			tailRecords.add(labelCount++, new LineFormat(xGridInfo.strokeColor,
	                    xGridInfo.linePattern, xGridInfo.lineWeight, xGridInfo.lineOptions, global));
		}
	    
		// 3D charts get a wall block, using the given wall format or a default white area. 2D
		// charts get a fixed Unknown4 record instead.
		if(chartTypeInfo.threeDimensional)
		{
		    tailRecords.add(labelCount++, new AxisLineFormat((short) 3));
		    tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) -1,
		                        (short) 8, (short) 0x4d));
            if(wallFormatInfo != null)
            {
            	labelCount = addAreaRecords(labelCount, wallFormatInfo, global);
            } else {
                tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1,
                            (short) 1, global));
            }			    
		} else
		{
		    byte walldata[]={(byte)0x53, (byte)0x08, (byte)0x00,(byte)0x00, (byte)0x04, (byte)0x00 }; 
			tailRecords.add(labelCount++, new Unknown4(walldata));
		}
		tailRecords.add(labelCount++, new End());
		
		YAxisInfo yAxisInfo = chartPaperInfo.getYAxis();
		LineFormatInfo yGridInfo = chartPaperInfo.getGridY();
		tailRecords.add(labelCount++, new Axis((short) 1));
		tailRecords.add(labelCount++, new Begin());
		
		// A scale unit takes precedence over yAxisInfo's value range. With neither, an automatic
		// range and a black axis line are written.
		if(info.getYScaleUnit() != -1)
			labelCount = addScaleRecords(labelCount, info.getYScaleUnit());
		else if(yAxisInfo != null)
			tailRecords.add(labelCount++, new ValueRange(yAxisInfo.minimumValue, yAxisInfo.maximumValue,
									yAxisInfo.majorStep, 0.0, yAxisInfo.crossingValue, yAxisInfo.autoValueBits));
		else
		{
			tailRecords.add(labelCount++, new ValueRange(0.0, 0.0, 0.0, 0.0,
	                                0.0, (short) 0x1f));
			tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
			tailRecords.add(labelCount++, new LineFormat(Color.BLACK.getRGB(), (short) 5, (short) -1, (short) 8, global));
		}
        if(info.getYIfmt() != -1)
			tailRecords.add(labelCount++, new Ifmt((short) info.getYIfmt()));
		if(yAxisInfo != null)
		{
			FontInfo fontInfo = yAxisInfo.getLabelInfo();
			if(fontInfo != null)
			{
				int fontcolor = fontInfo.getColor();
				int fontcolorregistred = global.getColorIndex(fontcolor);
		        tailRecords.add(labelCount++, new Tick(yAxisInfo.tickMarks,
		                            (byte) 0, (yAxisInfo.labelsShown) ? ((itemNo == 6) ? (byte) 3 : (byte) 1) : (byte) 0,
		                            (byte) 1, fontcolor, (short) 0,
		                            (short) fontcolorregistred, fontInfo.rotationAngle));
		        int fontIndex = registerFont(new BFont(fontInfo.sizeTwips, fontInfo.styleBits,
		                            (short) fontcolorregistred,
		                            fontInfo.fontWeight, fontInfo.scriptKind, fontInfo.underlineKind,
		                            (byte) 0, (short) 0, fontInfo.faceName), global);
		        tailRecords.add(labelCount++, new Fontx((short) fontIndex));
			}
			LineFormatInfo lineInfo = yAxisInfo.getAxisLine();
			if(lineInfo != null)
			{
				tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
				tailRecords.add(labelCount++, new LineFormat(lineInfo.strokeColor,
		                        lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions, global));
			}
		}
		if(yGridInfo != null)
		{
	 		tailRecords.add(labelCount++, new AxisLineFormat((short) 1));
		    tailRecords.add(labelCount++, new LineFormat(yGridInfo.strokeColor,
		                        yGridInfo.linePattern, yGridInfo.lineWeight, yGridInfo.lineOptions,
		                        global));
		}
		if(chartTypeInfo.threeDimensional)
		{
			tailRecords.add(labelCount++, new AxisLineFormat((short) 3));
			tailRecords.add(labelCount++, new LineFormat(0, (short) 5, (short) -1,
		                        (short) 8, (short) 0x4d));
	        // Reached only with chartTypeInfo.threeDimensional set, and chartPaperInfo must then be a
	        // ChartPaper3DInfo.
	        AreaFormatInfo floorFormatInfo = ((ChartPaper3DInfo)chartPaperInfo).getFloor();
	        if(floorFormatInfo != null)
	        {
	        	labelCount = addAreaRecords(labelCount, floorFormatInfo, global);
	        } else {
	            tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1,
	                        (short) 1, global));
	        }
		}
		tailRecords.add(labelCount++, new End());

		// The depth axis exists only for 3D charts. Its category interval is 1 when there is no z
		// axis info.
		if(chartTypeInfo.threeDimensional)
		{
			AxisInfo zAxis = ((ChartPaper3DInfo) chartPaperInfo).getZAxis();
			LineFormatInfo zGridInfo = ((ChartPaper3DInfo) chartPaperInfo).getGridZ();
			tailRecords.add(labelCount++, new Axis((short) 2));
			tailRecords.add(labelCount++, new Begin());
			tailRecords.add(labelCount++, new CaterRange((short) 0, (zAxis == null) ? (short) 1 : zAxis.labelInterval, (short) 1, (short) 0));
			if(info.getZIfmt() != -1)
				tailRecords.add(labelCount++, new Ifmt((short) info.getZIfmt()));
			if(zAxis != null)
			{
				FontInfo fontInfo = zAxis.getLabelInfo();
				LineFormatInfo lineInfo = zAxis.getAxisLine();
				if(fontInfo != null)
				{
					int fontcolor = fontInfo.getColor();
					int fontcolorregistred = global.getColorIndex(fontcolor);
			        tailRecords.add(labelCount++, new Tick(zAxis.tickMarks,
			                            (byte) 0, (zAxis.labelsShown) ? (byte) 3 : (byte) 0,
			                            (byte) 1, fontcolor, (short) 0,
			                            (short) fontcolorregistred, fontInfo.rotationAngle));
			        int fontIndex = registerFont(new BFont(fontInfo.sizeTwips, fontInfo.styleBits, (short) fontcolorregistred,
			                            fontInfo.fontWeight, fontInfo.scriptKind, fontInfo.underlineKind,
			                            (byte) 0, (short) 0, fontInfo.faceName), global);
			        tailRecords.add(labelCount++, new Fontx((short) fontIndex));
				}
				if(lineInfo != null)
				{
					tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
					tailRecords.add(labelCount++, new LineFormat(lineInfo.strokeColor,
				                        lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions,
				                        global));
				}
			}
			if(zGridInfo != null)
			{
		 		tailRecords.add(labelCount++, new AxisLineFormat((short) 1));
				tailRecords.add(labelCount++, new LineFormat(zGridInfo.strokeColor,
				                    zGridInfo.linePattern, zGridInfo.lineWeight, zGridInfo.lineOptions,
				                    global));
			}
			tailRecords.add(labelCount++, new End());
		}
        // Axis titles use ObjectLink ids 3, 2 and 7 for x, y and z.
        if(info.xAxisTitle != null) {
            labelCount =
                addTitleText(info.xAxisTitle, labelCount,
                                    (short) 3, global);
        }
        if(info.yAxisTitle != null) {
            labelCount =
                addTitleText(info.yAxisTitle, labelCount,
                                    (short) 2, global);
        }
        if(info.zAxisTitle != null) {
            labelCount =
	            addTitleText(info.zAxisTitle, labelCount,
	                                (short) 7, global);
	    }
        if(chartPaperInfo != null)
        {
			tailRecords.add(labelCount++, new PlotArea());
            labelCount =
	            addChartArea(labelCount, chartPaperInfo.getPaperArea(), global);
        }
        // The first chart group carries varyPointColors, then a Bar record built from the spacing
        // and style settings, and a Chart3D record for 3D types other than 7.
        tailRecords.add(labelCount++, new ChartFormat(info.varyPointColors, (short) 0));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++,
		        new Bar(chartTypeInfo.getSpbBars(), chartTypeInfo.getSpbCats(), chartTypeInfo.getStyle()));
        if(chartTypeInfo.threeDimensional && itemNo != 7)
        {
            Info3D info3D = chartTypeInfo.getInfo3D();
            tailRecords.add(labelCount++,
                    new Chart3D(info3D.viewRotation, info3D.viewElevation, info3D.viewDistance, info3D.plotHeight, info3D.plotDepth, info3D.plotGap, info3D.viewOptions));
        }
		// With placement 7, the legend's width and height also go into Pos. Any other placement
		// writes only x and y.
		LegendInfo legend = info.getLegendInfo();
		if(legend != null)
		{
			tailRecords.add(labelCount++, new Legend(legend.x, legend.y, legend.legendWidth, legend.legendHeight, legend.legendPlacement, legend.legendOptions));
			tailRecords.add(labelCount++, new Begin());
			if(legend.legendPlacement != 7)
				tailRecords.add(labelCount++, new Pos((short) 5, (short) 2, legend.x, legend.y, 0, 0));
			else
				tailRecords.add(labelCount++, new Pos((short) 5, (short) 1, legend.x, legend.y, legend.legendWidth, legend.legendHeight));
			FontInfo legendFont = legend.getFontInfo();
			// A legend font is registered and a matching Fontx is added. Without one, a fixed Text
			// is used and no Fontx is written.
			if(legendFont != null)
			{
				int fontcolor = legendFont.getColor();
				short fontcolorregistred = (short) global.getColorIndex(fontcolor);
		        int fontIndex = registerFont(new BFont(legendFont.sizeTwips, legendFont.styleBits,
		                            fontcolorregistred,
		                            legendFont.fontWeight, legendFont.scriptKind,
		                            legendFont.underlineKind,
		                            (byte) 0, (short) 0, legendFont.faceName), global);
				tailRecords.add(labelCount++, new Text(legendFont.alignHorizontal, legendFont.alignVertical,
						(short) 1,
						fontcolor, -54, -97, 0, 0, (short) 176, fontcolorregistred, (short) 0,
						legendFont.rotationAngle));
				tailRecords.add(labelCount++, new Begin());
				tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
				tailRecords.add(labelCount++, new Fontx((short) fontIndex));
			} else {
				tailRecords.add(labelCount++, new Text((byte) 2, (byte) 2, (short) 1, 0,
		                            -54, -97, 0, 0, (short) 177, (short) 77, (short) 0, (short) 0));
				tailRecords.add(labelCount++, new Begin());
				tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
			}
			tailRecords.add(labelCount++, new Ai((byte)0, (byte)1, (short)0, (short)0, null));
			tailRecords.add(labelCount++, new End());
			if(legend.getLegendArea() != null)
			{
				labelCount = addChartArea(labelCount, legend.getLegendArea(), global);			
			}
			tailRecords.add(labelCount++, new End());
		}

		// The default format block for the chart group. Per-series blocks came earlier from
		// addSeriesPattern or the fallback DataFormat1 blocks.
		tailRecords.add(labelCount++, new DataFormat1((short) 0, (short) 0, (short) (-3), (short) 0));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++, new Unknown1((short) 0));
		tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) -1, (short) 9, (short) 0x4d));
		tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1, (short) 1,
		            (short) 0x4e, (short) 0x4d));
		tailRecords.add(labelCount++, new PieFormat((short) 0));
		SerFormat serformat = new SerFormat();
		if(chartTypeInfo.hasShadow())
			serformat.setShadow(true);
		tailRecords.add(labelCount++, serformat);
		tailRecords.add(labelCount++, new MarkerFormat(0, 0, chartTypeInfo.getMarkStyle(), (short) 1, (short) 0x4d,
		            (short) 0x4d, 60));
	
		if(chartTypeInfo != null)
			tailRecords.add(labelCount++, new AttachedLabel(chartTypeInfo.getDataLabel()));
		
		tailRecords.add(labelCount++, new End());
		
		tailRecords.add(labelCount++, new End());
		
    	byte b_data[] = { 0x53, 0x8, 0, 0, 0, 0 };
		tailRecords.add(labelCount++, new Unknown4(b_data));
		
		tailRecords.add(labelCount++, new End());
		
		// secondary axis group
		tailRecords.add(labelCount++, new AxisParent((short) 1, 724, 1585, 1578, 1159));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
		tailRecords.add(labelCount++, new Axis((short) 0));
		tailRecords.add(labelCount++, new Begin());
		
		tailRecords.add(labelCount++, new CaterRange((short) 1, (short) 1, (short) 1, (short) 3));
		
		tailRecords.add(labelCount++,
				new Axcext((short) 0, (short) 0, (short) 1, (short) 0, (short) 1, (short) 0, (short) 0, (short) 0, (short) 0x6f));
		byte c_data[] = { 0x52, 0x8, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 };
		tailRecords.add(labelCount++, new Unknown3(c_data));
		
		byte d_data[] = { 0x52, 0x8, 0, 0, 0x4, 0, 0, 0, 0, 0, 0, 0 };
		tailRecords.add(labelCount++, new Unknown3(d_data));
		
		byte a_data[] = { 0x56, 0x8, 0, 0, 100, 0, 2, 0, 120, -65 };	
	    tailRecords.add(labelCount++, new Unknown5(a_data));		
		
	    tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
	    tailRecords.add(labelCount++, new LineFormat(0, (short) 5, (short) -1, (short) 8, (short) 0x4d));
	    
	    byte b_data1[] = { 0x53, 0x8, 0, 0, 0x4, 0 };
		tailRecords.add(labelCount++, new Unknown4(b_data1));
		tailRecords.add(labelCount++, new End());
 
        // chartPaperInfo must be a ChartPaper2DInfo here, because the secondary value axis comes
        // from getY2Axis.
        YAxisInfo yAxist = ((ChartPaper2DInfo)chartPaperInfo).getY2Axis();
		tailRecords.add(labelCount++, new Axis((short) 1));
		tailRecords.add(labelCount++, new Begin());
		if(yAxist != null)
			tailRecords.add(labelCount++, new ValueRange(yAxist.minimumValue, yAxist.maximumValue,
					yAxist.majorStep, 0.0, 0.0, yAxist.autoValueBits));
		else
		{
			tailRecords.add(labelCount++, new ValueRange(0.0, 0.0, 0.0, 0.0, 0.0, (short) 0x1f));
			tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
			tailRecords.add(labelCount++, new LineFormat(Color.BLACK.getRGB(), (short) 5, (short) -1, (short) 8, global));
			
		}
		// Unlike on the primary axis, the scale records here are written in addition to the value
		// range, not instead of it.
		if(info.getY2ScaleUnit() != -1)
			labelCount = addScaleRecords(labelCount, info.getY2ScaleUnit());
		if(info.getY2Ifmt() != -1)
			tailRecords.add(labelCount++, new Ifmt((short) info.getY2Ifmt()));
		if(yAxist != null)
		{
			FontInfo fontInfo = yAxist.getLabelInfo();
			if(fontInfo != null)
			{
				int fontcolor = fontInfo.getColor();
				int fontcolorregistred = global.getColorIndex(fontcolor);
		        tailRecords.add(labelCount++, new Tick(yAxist.tickMarks,
	                            (byte) 0, (yAxist.labelsShown) ? (byte) 3 : (byte) 0,
	                            (byte) 1, fontcolor, (short) 0,
	                            (short) fontcolorregistred, fontInfo.rotationAngle));
		        int fontIndex = registerFont(new BFont(fontInfo.sizeTwips, fontInfo.styleBits,
		                            (short) fontcolorregistred,
		                            fontInfo.fontWeight, fontInfo.scriptKind, fontInfo.underlineKind,
		                            (byte) 0, (short) 0, fontInfo.faceName), global);
		        tailRecords.add(labelCount++, new Fontx((short) fontIndex));
			}
			LineFormatInfo lineInfo = yAxist.getAxisLine();
			if(lineInfo != null)
			{
				tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
				tailRecords.add(labelCount++, new LineFormat(lineInfo.strokeColor, lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions, global));				
			}
		}
		tailRecords.add(labelCount++, new End());
		
		// When set, chartTypeInfo.I and Z are written through addTitleText with ids 3 and 2.
		if(chartTypeInfo.I != null)
			labelCount = addTitleText(chartTypeInfo.I, labelCount, (short) 3, global);
		if(chartTypeInfo.Z != null)
			labelCount = addTitleText(chartTypeInfo.Z, labelCount, (short) 2, global);

	    // The second chart group draws a Line with getLineStyle and gets a default format block
	    // like the first group's.
	    tailRecords.add(labelCount++, new ChartFormat((short) 0, (short) 1));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++, new Line(chartTypeInfo.getLineStyle()));
		
		tailRecords.add(labelCount++, new DataFormat1((short) 0, (short) 0, (short) (-3), (short) 0));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++, new Unknown1((short) 0));
		tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) 2, (short) 9, (short) 0x4d));
		tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1, (short) 1,
									(short) 0x4e, (short) 0x4d));
		tailRecords.add(labelCount++, new PieFormat((short) 0));
		tailRecords.add(labelCount++, new MarkerFormat(0, 0, chartTypeInfo.getMarkStyle(), (short) 1, (short) 0x4d,
						            (short) 0x4d, 60));
		tailRecords.add(labelCount++, new End());

		tailRecords.add(labelCount++, new End());
		
    	byte data[] = { 0x53, 0x8, 0, 0, 0, 0 };
		tailRecords.add(labelCount++, new Unknown4(data));
		
		tailRecords.add(labelCount++, new End());

  		// Here the chart title is written only when one is given, whereas addChart writes a blank
  		// placeholder title when none is given.
  		ChartLabelInfo labelinfo = info.getChartTitle();
        if(labelinfo != null)
        {
	        labelCount = addTitleText(labelinfo, labelCount, (short) 1,
	                    global);
        }
		
        // Percent labels for first-axis series use indexes from 0. Second-axis series continue
        // from getFirstAxisSeriesSize, so with 2 and 3 series the second group gets 2, 3 and 4.
        if(info.isPercentFormatForFirstAxisData()){
            for(int i=0;i<info.getFirstAxisSeriesSize();i++)
	            addPercentFormat(i,global);
        }
        if(info.isPercentFormatForSecondAxisData())
        {
        	int n = info.getFirstAxisSeriesSize();
            for(int i=0;i<info.getSecondSeriesSize();i++,n++)
	            addPercentFormat(n,global);
        }

        if(itemNo == 15 || itemNo == 16 || itemNo == 17)
		{
            byte temp_data[] = {  0x53, 0x8, 0, 0, 4, 0};
        	tailRecords.add(labelCount++, new Unknown4(temp_data));
		}
		
		tailRecords.add(labelCount++, new End());

		// The Dimensions arguments are 0, seriesSize - 1, 0 and series 0's getNum() - 1, so 3
		// series of 5 points give 0, 2, 0, 4.
		tailRecords.add(labelCount++, 
				new Dimensions(0, chartTypeInfo.getSeriesSize() - 1, (short) 0, 
											(short)(chartTypeInfo.getSeries(0).getNum() - 1)));
		tailRecords.add(labelCount++, new SiIndex((short) 2));
		// Category names become BLabel records for the first two series, with name k at row k and
		// column i.
		if(chartTypeInfo.categoryNameList != null && itemNo != 7)
		{
			for(int i = 0; i < 2; ++i)
			{
				SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
				for(int k = 0; k < seriesInfo.getNum(); ++k)
					tailRecords.add(labelCount++,
								new BLabel(k, i, 0, chartTypeInfo.getCatName()[k], color));
			}
		} 
		if(itemNo == 7)
		{
			if(chartTypeInfo.getStyle() == 0x00)
			{
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series2VInfo)chartTypeInfo.getSeries(i)).getValues();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
				tailRecords.add(labelCount++, new SiIndex((short) 1));
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series2VInfo)chartTypeInfo.getSeries(i)).getValues1();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
				tailRecords.add(labelCount++, new SiIndex((short) 3));
			} else {
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series3VInfo)chartTypeInfo.getSeries(i)).getValues();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
				tailRecords.add(labelCount++, new SiIndex((short) 1));
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series3VInfo)chartTypeInfo.getSeries(i)).getValues1();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
				tailRecords.add(labelCount++, new SiIndex((short) 3));
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series3VInfo)chartTypeInfo.getSeries(i)).getValues2();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
			}
		} else {
			// Plain value data: SiIndex 1, then each series' values as BNumber at row k and column
			// i, then SiIndex 3. Series without values are skipped, and only the first getNum
			// values are used.
			tailRecords.add(labelCount++, new SiIndex((short) 1));
			for(int i = 0; i < seriesSize; ++i)
			{
				SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
				double[] v = seriesInfo.getValues();
				if(v == null) continue;
				for(int k = 0; k < seriesInfo.getNum(); ++k)
					tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
			}
			tailRecords.add(labelCount++, new SiIndex((short) 3));
		}
		// The Eof closes the substream, and drawingCount then counts this chart.
		tailRecords.add(labelCount++, new Eof());
		
        drawingCount++;
        lastModified = System.currentTimeMillis();
        modified = true;		
    }
    


    /**
     * Inserts a data-label Text block at labelCount for series j, whose number format "#,###.00%"
     * is registered through getFormatIndex. labelCount is advanced directly, so callers need not
     * store a return value.
     */
    private void addPercentFormat(int j ,GlobalWorksheet global) throws IOException {
    	Text text = new Text((byte) 2, (byte) 2, (short) 1, 0, -41, -75, 0, 0, (short) 149, (short) 77, (short)7424, (short) 0);
        tailRecords.add(labelCount++,text);
        tailRecords.add(labelCount++,new Begin());
        tailRecords.add(labelCount++,new Pos((short)2, (short)2, 0, 0, 0, 0));
		short index = global.getFormatIndex("#,###.00%","UTF-8"); 
		Ai ai = new Ai((byte) 0, (byte) 1, (short) 1, index, null);
        tailRecords.add(labelCount++, ai);
        // The short cast turns 65535 into -1, the same value the pie percent label in addChart
        // passes directly.
        int p=65535;
        tailRecords.add(labelCount++, new ObjectLink(
                (short) 4, (short) j, (short)p));
        tailRecords.add(labelCount++, new End());
    }
    
    
    /**
     * cInfo.readTypeCounts() runs first, also for charts handed to addBarLineChart. Type 15 is
     * written entirely by addBarLineChart, so in the rest of this method itemNo_1 is set only for
     * 16 and 17.
     */
    public void addChart(ChartInfo cInfo, GlobalWorksheet globalResource, String color)
		throws IOException
    { 
    	cInfo.readTypeCounts();
    	ChartTypeInfo chartTypeInfo = cInfo.getChartTypeInfo();
    	if(cInfo.getChartTypeInfo().getChartType() == 15){
    		addBarLineChart(cInfo,globalResource,color);
    		return;
    	}
        short contours[] = {
            127, 260, 260, 191, 8, 8, 385, 78, 2048, 387, 77, 2048, 447, 16, 17, 
            448, 77, 2048, 511, 8, 8, 575, 0, 2, 959, 0, 8
        };
    	int itemNo = 0;
    	int itemNo_1 = 0;
		ChartLocInfo chartLocInfo = cInfo.getChartLocInfo();
		ChartAreaInfo chartAreaInfo = cInfo.getChartAreaInfo();
		ChartPaperInfo chartPaperInfo = cInfo.getPaperInfo();
		if(chartTypeInfo != null)
			itemNo = chartTypeInfo.getChartType();
        // The anchor choice matches addBarLineChart: chartAnchorA for the sheet's first drawing,
        // chartAnchorB plus a 120 offset step for later ones.
        if(drawingCount == 0)
        {
        	globalResource.I();
            msoDrawingRec = new MsoDrawing(chartAnchorA, msoHeader,
                        chartLocInfo, new PicPath(contours), 1);
            tailRecords.add(labelCount++, msoDrawingRec);
        } else
        {
            tailRecords.add(labelCount++, new MsoDrawing(chartAnchorB, 
            								msoHeader, chartLocInfo,
					   new PicPath(contours), 1));
            modifyMsoDrawing(120);
        }
        tailRecords.add(labelCount++, new Obj(new FtCmo((short)5, (short) 1, (short) 0x6011), 
									   new FtEnd(),	null, null));
        tailRecords.add(labelCount++, new Bof((short) 32, (short) 6319, 16585));
        tailRecords.add(labelCount++, new Header(""));
        tailRecords.add(labelCount++, new Footer(""));
        tailRecords.add(labelCount++, new Hcenter());
        tailRecords.add(labelCount++, new Vcenter());
		Setup ps = new Setup((short) 0, (short) 18, (short) 1, (short) 1,
		         (short) 1, (short) 4, (short) 0, (short) 2264, 0.5, 0.5, (short) 15);
		tailRecords.add(labelCount++, ps);
		
		tailRecords.add(labelCount++, new Unknown((short) 3));
		
        int[] fontIndexes = new int[2];
        BFont font = new BFont();
        // As in addBarLineChart, labelCount is stepped alongside the Fbi inserts made through
        // fontRecordIndex.
        fontRecordIndex = labelCount;
        for(short i=0;i<2;i++){
	        fontIndexes[i] = addFontRecord(font, globalResource, i);        	
	        labelCount++;
        }
        
        tailRecords.add(labelCount++, new Protect());
        tailRecords.add(labelCount++, new Units());
		tailRecords.add(labelCount++, new Chart(cInfo.x,
												 cInfo.y, cInfo.chartWidth, cInfo.chartHeight));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++, new Scl((short) 1, (short) 1));
		// PlotGrowth takes 0x10000 for both values here, while the combined chart uses other
		// values.
		tailRecords.add(labelCount++, new PlotGrowth(0x10000, 0x10000));
		labelCount = addChartArea(labelCount,
										 chartAreaInfo, globalResource);
		int seriesSize = chartTypeInfo.getSeriesSize();
		if(itemNo == 15 || itemNo == 16 || itemNo == 17)
			itemNo_1 = 1;
		if(itemNo_1 != 0)
		{
			for(int i = 0; i < seriesSize; ++i)
			{
				SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
				short seriesNumber = (short) cInfo.getCategorySize();
				if(seriesNumber <= 0)
					seriesNumber = (short) seriesInfo.getNum();
				// Here the category count comes before the series' own count, the reverse of the
				// order addBarLineChart passes to Series.
				tailRecords.add(labelCount++,
						new Series((short) 0x3, (short) 1,
									seriesNumber,
									(short) seriesInfo.getNum(),
									(short) 1, (short) 0));
				tailRecords.add(labelCount++, new Begin());
				if(seriesInfo.getName() == null)
					tailRecords.add(labelCount++, new Ai((byte)0, (byte)1, (short)0, (short)0, null));
				else
					tailRecords.add(labelCount++, new Ai((byte) 0, (byte) 2, (short) 0, (short) 0, seriesInfo.getName()));
				if(seriesInfo.getText() != null)
					tailRecords.add(labelCount++, new SeriesText((short) 0, seriesInfo.getText()));
				if(seriesInfo.getValues() == null)
				{
					tailRecords.add(labelCount++, new Ai((byte) 1, (byte) 2, (short) 0, (short) 0, seriesInfo.getValueRef()));
					if(chartTypeInfo.getCatNameRef() != null)
						tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chartTypeInfo.getCatNameRef()));
					else
						tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
					tailRecords.add(labelCount++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
				} else {
					tailRecords.add(labelCount++, new Ai((byte) 1, (byte) 1, (short) 0, (short) 0, null));
					if(chartTypeInfo.getCatNameRef() != null)
						tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chartTypeInfo.getCatNameRef()));
					else
						tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
					tailRecords.add(labelCount++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
				}
				SeriesPattern[] pattern = seriesInfo.getSeriesPatterns();
				if(pattern != null)
				{
					for(int k = 0; k < pattern.length; ++k)
					{
						labelCount = addSeriesPattern(labelCount, i, itemNo, pattern[k], globalResource);
					}
				} else {
					tailRecords.add(labelCount++, new DataFormat1((short) -1, (short)i, (short)i, (short)0));
					tailRecords.add(labelCount++, new Begin());
					tailRecords.add(labelCount++, new Unknown1((short) 0));
					tailRecords.add(labelCount++, new End());
				}
				// Series are split by position: the first half, rounded up, gets SertoCrt 0. With
				// 5 series, 5 / 2 + 5 % 2 = 3, so series 0 to 2 get 0 and series 3 and 4 get 1.
				tailRecords.add(labelCount++, new SertoCrt((short) ((i < (seriesSize / 2 + seriesSize%2)) ? 0 : 1)));
				tailRecords.add(labelCount++, new End());
			}
		} else {
			for(int i = 0; i < seriesSize; ++i)
			{
				SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
				short seriesNumber = (short) cInfo.getCategorySize();
				if(seriesNumber <= 0)
					seriesNumber = (short) seriesInfo.getNum();
				// Scatter charts with a non-zero style use getNum for three of the Series counts.
				// Other charts use the category count or getNum, as above.
				if(itemNo == 7 && chartTypeInfo.getStyle() != 0x00)
				{
					tailRecords.add(labelCount++,
							new Series((short) 0x1, (short) 1,
										(short) seriesInfo.getNum(),
										(short) seriesInfo.getNum(),
										(short) 1, (short) seriesInfo.getNum()));
				} else {
					tailRecords.add(labelCount++,
							new Series((itemNo == 7) ? (short) 0x1 : (short) 0x3, (short) 1,
										seriesNumber,
										(short) seriesInfo.getNum(),
										(short) 1, (short) 0));
				}
				tailRecords.add(labelCount++, new Begin());
				if(seriesInfo.getName() == null)
					tailRecords.add(labelCount++, new Ai((byte)0, (byte)1, (short)0, (short)0, null));
				else
					tailRecords.add(labelCount++, new Ai((byte) 0, (byte) 2, (short) 0, (short) 0, seriesInfo.getName()));
				if(seriesInfo.getText() != null)
					tailRecords.add(labelCount++, new SeriesText((short) 0, seriesInfo.getText()));
				// For scatter charts, Ai id 1 takes getValueRef1 and id 2 takes getValueRef. A
				// non-zero style also fills id 3 from getValueRef2, so seriesInfo must be a
				// Series2VInfo for style 0 and a Series3VInfo otherwise.
				if(seriesInfo.getValueRef() != null)
				{
					if(itemNo == 7)
					{
						if(chartTypeInfo.getStyle() == 0)
						{
							tailRecords.add(labelCount++, 
								new Ai((byte) 1, (byte) 2, (short) 0, (short) 0, ((Series2VInfo)seriesInfo).getValueRef1()));
							tailRecords.add(labelCount++, 
								new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, ((Series2VInfo)seriesInfo).getValueRef()));
							tailRecords.add(labelCount++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));							
						} else {
							tailRecords.add(labelCount++, 
								new Ai((byte) 1, (byte) 2, (short) 0, (short) 0, ((Series3VInfo)seriesInfo).getValueRef1()));
							tailRecords.add(labelCount++, 
								new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, ((Series3VInfo)seriesInfo).getValueRef()));
							tailRecords.add(labelCount++, 
								new Ai((byte) 3, (byte) 2, (short) 0, (short) 0, ((Series3VInfo)seriesInfo).getValueRef2()));
						}
					} else {
						tailRecords.add(labelCount++, new Ai((byte) 1, (byte) 2, (short) 0, (short) 0, seriesInfo.getValueRef()));
						if(chartTypeInfo.getCatNameRef() != null)
						{
							tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chartTypeInfo.getCatNameRef()));	
						} else {
							tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
						}
						tailRecords.add(labelCount++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
					}
				} else {
					tailRecords.add(labelCount++, new Ai((byte) 1, (byte) 1, (short) 0, (short) 0, null));
					if(chartTypeInfo.getCatNameRef() != null)
					{
						tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chartTypeInfo.getCatNameRef()));						
					} else if(itemNo == 7 && seriesInfo.getValues() == null) {
						tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 0, (short) 0, (short) 0, null));
					} else {
						tailRecords.add(labelCount++, new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
					}
					tailRecords.add(labelCount++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
				}
				SeriesPattern[] pattern = seriesInfo.getSeriesPatterns();
				if(pattern != null)
				{
					for(int k = 0; k < pattern.length; ++k)
					{
						labelCount = addSeriesPattern(labelCount, i, itemNo, pattern[k], globalResource);
					}
				} else {
					tailRecords.add(labelCount++, new DataFormat1((short) -1, (short)i, (short)i, (short)0));
					tailRecords.add(labelCount++, new Begin());
					if(itemNo == 10)
						tailRecords.add(labelCount++, new Unknown1((short) 1));
					else if(itemNo == 11)
						tailRecords.add(labelCount++, new Unknown1((short) 0x101));
					else if(itemNo == 12)
						tailRecords.add(labelCount++, new Unknown1((short) 0x100));
					else
						tailRecords.add(labelCount++, new Unknown1((short) 0));
					tailRecords.add(labelCount++, new End());
				}
				tailRecords.add(labelCount++, new SertoCrt((short) 0));
				tailRecords.add(labelCount++, new End());
			}
		}
		tailRecords.add(labelCount++, new ShtProps((short) 10, (short) 0));
		for(int i = 0; i < 2; ++i)
		{
			tailRecords.add(labelCount++, new DefaultText((short) (2 + i)));
			Text text = new Text((byte) 2, (byte) 2, (short) 1, 0, -161, 63, 0, 0, (short) 177, (short) 77, (short)8320, (short) 0);
			tailRecords.add(labelCount++, text);
			tailRecords.add(labelCount++, new Begin());
			tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
			tailRecords.add(labelCount++, new Fontx((short) fontIndexes[i]));
			Ai ai = new Ai((byte)0, (byte)1, (short)0, (short)0, null);
			tailRecords.add(labelCount++, ai);
			tailRecords.add(labelCount++, new End());
		}

		if(itemNo_1 != 0)
			tailRecords.add(labelCount++, new AxesUsed((short) 2));
		else
			tailRecords.add(labelCount++, new AxesUsed((short) 1));
		tailRecords.add(labelCount++, new AxisParent((short) 0, 1069, 1084, 1853, 2263));
		tailRecords.add(labelCount++, new Begin());
		tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 603, 1084, 2793, 2263));
		
		// Pies (type 1) get no axes, walls or axis titles. Every other type writes the axis group
		// below.
		if(itemNo != 1)
		{
			tailRecords.add(labelCount++, new Axis((short) 0));
			tailRecords.add(labelCount++, new Begin());
	
	        // chartPaperInfo must not be null for any type other than 1.
	        AxisInfo xAxisInfo = chartPaperInfo.getXAxis();
			LineFormatInfo xGridInfo = chartPaperInfo.getGridX();
	        AreaFormatInfo wallFormatInfo = chartPaperInfo.getWall();
			if(xAxisInfo != null)
			{
				// This writes into the caller's AxisInfo, so labelInterval stays 1 after the call.
				xAxisInfo.labelInterval = 1;
				// Scatter charts write a value range on the x axis, so getXAxis must return a
				// YAxisInfo for them.
				if(itemNo == 7)
				{
					tailRecords.add(labelCount++, new ValueRange(((YAxisInfo)xAxisInfo).minimumValue, 
											((YAxisInfo)xAxisInfo).maximumValue, ((YAxisInfo)xAxisInfo).majorStep, 
											0.0, ((YAxisInfo)xAxisInfo).crossingValue, ((YAxisInfo)xAxisInfo).autoValueBits));
				} else if(itemNo_1 != 0){
					if(xAxisInfo instanceof XAxisInfo)
					{
						XAxisInfo xInfo = (XAxisInfo) xAxisInfo;
						tailRecords.add(labelCount++, new CaterRange((short) 1, xAxisInfo.labelInterval, (short) 1,
								xInfo.categoryRangeFlags()));
					} else {
						tailRecords.add(labelCount++, new CaterRange((short) 1, xAxisInfo.labelInterval, (short) 1,
								(short) 1));
					}
					tailRecords.add(labelCount++,
							new Axcext((short) 0, (short) 0, (short) 1,
										(short) 0, (short) 1, (short) 0,
										(short) 0, (short) 0, (short) 0xef));
				} else {
					// Single-group charts write their category range through addCategoryAxis.
					addCategoryAxis(xAxisInfo.labelInterval, xAxisInfo);
				}
				FontInfo fontInfo = xAxisInfo.getLabelInfo();
				LineFormatInfo lineInfo = xAxisInfo.getAxisLine();
				if(cInfo.getXIfmt() != -1)
					tailRecords.add(labelCount++, new Ifmt((short) cInfo.getXIfmt()));
				
				if(fontInfo != null)
				{
					int fontcolor = fontInfo.getColor();
					int fontcolorregistred = globalResource.getColorIndex(fontcolor);
			        tailRecords.add(labelCount++, new Tick(xAxisInfo.tickMarks,
								(byte) 0, (xAxisInfo.labelsShown) ? ((itemNo == 5) ? (byte) 1 : (byte) 1) : (byte) 0,
								(byte) 1, fontcolor, (short) 0,
								(short) fontcolorregistred, fontInfo.rotationAngle));
			        int fontIndex = registerFont(new BFont(fontInfo.sizeTwips, fontInfo.styleBits, (short) fontcolorregistred,
			                            fontInfo.fontWeight, fontInfo.scriptKind, fontInfo.underlineKind,
			                            (byte) 0, (short) 0, fontInfo.faceName), globalResource);
			        // Only types 15, 16 and 17 add the default axis records. They add them whether
			        // or not there is font info, and also when there is no x axis info.
			        if(itemNo == 15 || itemNo == 16 || itemNo == 17)
						labelCount = addDefaultAxisRecords(labelCount);
			        tailRecords.add(labelCount++, new Fontx((short) fontIndex));
				} else if(itemNo == 15 || itemNo == 16 || itemNo == 17)
				{
					labelCount = addDefaultAxisRecords(labelCount);
				}
				if(lineInfo != null)
				{
					tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
					tailRecords.add(labelCount++, new LineFormat(lineInfo.strokeColor,
			                        lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions,
			                        globalResource));
				}
			} else if(itemNo == 15 || itemNo == 16 || itemNo == 17)
			{
				labelCount = addDefaultAxisRecords(labelCount);
			}
			if(xGridInfo != null)
			{
		 		tailRecords.add(labelCount++, new AxisLineFormat((short) 1));
				tailRecords.add(labelCount++, new LineFormat(xGridInfo.strokeColor,
			                    xGridInfo.linePattern, xGridInfo.lineWeight, xGridInfo.lineOptions,
			                    globalResource));
			}
		    
			if(chartTypeInfo.threeDimensional)
			{
			    tailRecords.add(labelCount++, new AxisLineFormat((short) 3));
			    tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) -1,
			                        (short) 8, (short) 0x4d));
	            if(wallFormatInfo != null)
	            {
	            	labelCount = addAreaRecords(labelCount, wallFormatInfo, globalResource);
	            } else {
	                tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1,
	                            (short) 1, globalResource));
	            }			    
			} else if(itemNo == 15 || itemNo == 16 || itemNo == 17)
			{
			    // Dual-group 2D types get this fixed Unknown4 record, and other 2D types get
			    // nothing here.
			    byte walldata[]={(byte)0x53, (byte)0x08, (byte)0x00,(byte)0x00, (byte)0x04, (byte)0x00 }; 
				tailRecords.add(labelCount++, new Unknown4(walldata));
			}
			tailRecords.add(labelCount++, new End());
			
			YAxisInfo yAxisInfo = chartPaperInfo.getYAxis();
			LineFormatInfo yGridInfo = chartPaperInfo.getGridY();
			tailRecords.add(labelCount++, new Axis((short) 1));
			tailRecords.add(labelCount++, new Begin());
			
			// A scale unit takes precedence over the y axis range, and with neither an automatic
			// range is written. Unlike in addBarLineChart, no default axis line follows that
			// range.
			if(cInfo.getYScaleUnit() != -1)
				labelCount = addScaleRecords(labelCount, cInfo.getYScaleUnit());
			else if(yAxisInfo != null)
				tailRecords.add(labelCount++, new ValueRange(yAxisInfo.minimumValue, yAxisInfo.maximumValue,
										yAxisInfo.majorStep, 0.0, yAxisInfo.crossingValue, yAxisInfo.autoValueBits));
			else
			{
				tailRecords.add(labelCount++, new ValueRange(0.0, 0.0, 0.0, 0.0,
		                                0.0, (short) 0x1f));
			}
	        if(cInfo.getYIfmt() != -1)
				tailRecords.add(labelCount++, new Ifmt((short) cInfo.getYIfmt()));
			if(yAxisInfo != null)
			{
				FontInfo fontInfo = yAxisInfo.getLabelInfo();
				if(fontInfo != null)
				{
					int fontcolor = fontInfo.getColor();
					int fontcolorregistred = globalResource.getColorIndex(fontcolor);
			        tailRecords.add(labelCount++, new Tick(yAxisInfo.tickMarks,
			                            (byte) 0, (yAxisInfo.labelsShown) ? ((itemNo == 6) ? (byte) 3 : (byte) 1) : (byte) 0,
			                            (byte) 1, fontcolor, (short) 0,
			                            (short) fontcolorregistred, fontInfo.rotationAngle));
			        int fontIndex = registerFont(new BFont(fontInfo.sizeTwips, fontInfo.styleBits, (short) fontcolorregistred,
			                            fontInfo.fontWeight, fontInfo.scriptKind, fontInfo.underlineKind,
			                            (byte) 0, (short) 0, fontInfo.faceName), globalResource);
			        tailRecords.add(labelCount++, new Fontx((short) fontIndex));
				}
				LineFormatInfo lineInfo = yAxisInfo.getAxisLine();
				if(lineInfo != null)
				{
					tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
					tailRecords.add(labelCount++, new LineFormat(lineInfo.strokeColor,
			                        lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions,
			                        globalResource));
				}
			}
			if(yGridInfo != null)
			{
		 		tailRecords.add(labelCount++, new AxisLineFormat((short) 1));
			    tailRecords.add(labelCount++, new LineFormat(yGridInfo.strokeColor,
			                        yGridInfo.linePattern, yGridInfo.lineWeight, yGridInfo.lineOptions,
			                        globalResource));
			}
			if(chartTypeInfo.threeDimensional)
			{
				tailRecords.add(labelCount++, new AxisLineFormat((short) 3));
				tailRecords.add(labelCount++, new LineFormat(0, (short) 5, (short) -1,
			                        (short) 8, (short) 0x4d));
		        AreaFormatInfo floorFormatInfo = ((ChartPaper3DInfo)chartPaperInfo).getFloor();
		        if(floorFormatInfo != null)
		        {
		        	labelCount = addAreaRecords(labelCount, floorFormatInfo, globalResource);
		        } else {
		            tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1,
		                        (short) 1, globalResource));
		        }
			}
			tailRecords.add(labelCount++, new End());
	
			if(chartTypeInfo.threeDimensional)
			{
				AxisInfo zAxis = ((ChartPaper3DInfo) chartPaperInfo).getZAxis();
				LineFormatInfo zGridInfo = ((ChartPaper3DInfo) chartPaperInfo).getGridZ();
				tailRecords.add(labelCount++, new Axis((short) 2));
				tailRecords.add(labelCount++, new Begin());
				tailRecords.add(labelCount++, new CaterRange((short) 0, (zAxis == null) ? (short) 1 : zAxis.labelInterval, (short) 1, (short) 0));
				if(cInfo.getZIfmt() != -1)
					tailRecords.add(labelCount++, new Ifmt((short) cInfo.getZIfmt()));
				if(zAxis != null)
				{
					FontInfo fontInfo = zAxis.getLabelInfo();
					LineFormatInfo lineInfo = zAxis.getAxisLine();
					if(fontInfo != null)
					{
						int fontcolor = fontInfo.getColor();
						int fontcolorregistred = globalResource.getColorIndex(fontcolor);
				        tailRecords.add(labelCount++, new Tick(zAxis.tickMarks,
				                            (byte) 0, (zAxis.labelsShown) ? (byte) 3 : (byte) 0,
				                            (byte) 1, fontcolor, (short) 0,
				                            (short) fontcolorregistred, fontInfo.rotationAngle));
				        int fontIndex = registerFont(new BFont(fontInfo.sizeTwips, fontInfo.styleBits, (short) fontcolorregistred,
				                            fontInfo.fontWeight, fontInfo.scriptKind, fontInfo.underlineKind,
				                            (byte) 0, (short) 0, fontInfo.faceName), globalResource);
				        tailRecords.add(labelCount++, new Fontx((short) fontIndex));
					}
					if(lineInfo != null)
					{
						tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
						tailRecords.add(labelCount++, new LineFormat(lineInfo.strokeColor,
					                        lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions,
					                        globalResource));
					}
				}
				if(zGridInfo != null)
				{
			 		tailRecords.add(labelCount++, new AxisLineFormat((short) 1));
					tailRecords.add(labelCount++, new LineFormat(zGridInfo.strokeColor,
					                    zGridInfo.linePattern, zGridInfo.lineWeight, zGridInfo.lineOptions,
					                    globalResource));
				}
				tailRecords.add(labelCount++, new End());
			}
			// Radar charts (type 6) skip the axis titles.
			if(itemNo != 6) {
	            if(cInfo.xAxisTitle != null) {
	                labelCount =
		                addTitleText(cInfo.xAxisTitle, labelCount,
		                                    (short) 3, globalResource);
	            }
	            if(cInfo.yAxisTitle != null) {
		            labelCount =
		                addTitleText(cInfo.yAxisTitle, labelCount,
		                                    (short) 2, globalResource);
	            }
	            if(cInfo.zAxisTitle != null) {
		            labelCount =
		                addTitleText(cInfo.zAxisTitle, labelCount,
		                                    (short) 7, globalResource);
		        }
			}
        }
        if(chartPaperInfo != null)
        {
			tailRecords.add(labelCount++, new PlotArea());
            labelCount =
	            addChartArea(labelCount, chartPaperInfo.getPaperArea(), globalResource);
        }

        tailRecords.add(labelCount++, new ChartFormat(cInfo.varyPointColors, (short) 0));
		tailRecords.add(labelCount++, new Begin());
		// The chart-type record inside the group is chosen by itemNo, and chartTypeInfo is cast to
		// the matching info class. 16 shares its case with 4 and 17 with 5, types 13 and 14 write
		// a Line with style 0, and unlisted types write nothing here.
		switch(itemNo)
		{
		case 1:
			Pie pie = new Pie(((PieInfo)chartTypeInfo).getAnStart(), ((PieInfo)chartTypeInfo).getPcDonut(), chartTypeInfo.getStyle());
			pie.setShowLdrLines(true);
			tailRecords.add(labelCount++, pie);
			break;
		case 2:
			tailRecords.add(labelCount++,
			        new Bar(((BarInfo)chartTypeInfo).getSpbBars(), ((BarInfo)chartTypeInfo).getSpbCats(), chartTypeInfo.getStyle()));
			break;
		case 3:
		case 15:
			tailRecords.add(labelCount++,
			        new Bar(((ColumnInfo)chartTypeInfo).getSpbBars(), ((ColumnInfo)chartTypeInfo).getSpbCats(), chartTypeInfo.getStyle()));
			break;
		case 4:
		case 16:
			tailRecords.add(labelCount++, new Line(chartTypeInfo.getStyle()));
			break;
		case 5:
		case 17:
			tailRecords.add(labelCount++, new Area(chartTypeInfo.getStyle()));
			break;
		case 6:
			if(((RadarInfo)chartTypeInfo).isFilled())
				tailRecords.add(labelCount++, new RadarArea(chartTypeInfo.getStyle()));
			else
				tailRecords.add(labelCount++, new Radar(chartTypeInfo.getStyle()));
			break;
		case 7:
			tailRecords.add(labelCount++, new Scatter(((ScatterInfo)chartTypeInfo).getBubbleRatio(),
						((ScatterInfo)chartTypeInfo).getBubbleSize(), chartTypeInfo.getStyle()));
			break;
		case 8:
			tailRecords.add(labelCount++, new Surface(chartTypeInfo.getStyle()));
			break;
		case 9:
			tailRecords.add(labelCount++, new BoPPoP((byte) chartTypeInfo.getStyle(), 
										((BoPPoPInfo)chartTypeInfo).I,
										((BoPPoPInfo)chartTypeInfo).getSpit(),
										((BoPPoPInfo)chartTypeInfo).Z,
										((BoPPoPInfo)chartTypeInfo).C,
										((BoPPoPInfo)chartTypeInfo).B,
										((BoPPoPInfo)chartTypeInfo).D,
										((BoPPoPInfo)chartTypeInfo).J,
										((BoPPoPInfo)chartTypeInfo).F
							));
			break;
		case 10:
			tailRecords.add(labelCount++,
			        new Bar(((CylinderInfo)chartTypeInfo).getSpbBars(), ((CylinderInfo)chartTypeInfo).getSpbCats(), chartTypeInfo.getStyle()));
			break;
		case 11:
			tailRecords.add(labelCount++,
			        new Bar(((ConeInfo)chartTypeInfo).getSpbBars(), ((ConeInfo)chartTypeInfo).getSpbCats(), chartTypeInfo.getStyle()));
			break;
		case 12:
			tailRecords.add(labelCount++,
			        new Bar(((PyramidInfo)chartTypeInfo).getSpbBars(), ((PyramidInfo)chartTypeInfo).getSpbCats(), chartTypeInfo.getStyle()));
			break;
		case 13:
		case 14:
			tailRecords.add(labelCount++, new Line((short) 0));
			break;
		default:
			break;
		}

        if(chartTypeInfo.threeDimensional && itemNo != 7)
        {
            Info3D info3D = chartTypeInfo.getInfo3D();
            tailRecords.add(labelCount++,
                    new Chart3D(info3D.viewRotation, info3D.viewElevation, info3D.viewDistance, info3D.plotHeight, info3D.plotDepth, info3D.plotGap, info3D.viewOptions));
        }

		LegendInfo legend = cInfo.getLegendInfo();
		if(legend != null)
		{
			tailRecords.add(labelCount++, new Legend(legend.x, legend.y, legend.legendWidth, legend.legendHeight, legend.legendPlacement, legend.legendOptions));
			tailRecords.add(labelCount++, new Begin());
			if(legend.legendPlacement != 7)
				tailRecords.add(labelCount++, new Pos((short) 5, (short) 2, legend.x, legend.y, 0, 0));
			else
				tailRecords.add(labelCount++, new Pos((short) 5, (short) 1,	legend.x, legend.y, legend.legendWidth, legend.legendHeight));
			FontInfo legendFont = legend.getFontInfo();
			if(legendFont != null)
			{
				int fontcolor = legendFont.getColor();
				short fontcolorregistred = (short) globalResource.getColorIndex(fontcolor);
		        int fontIndex = registerFont(new BFont(legendFont.sizeTwips, legendFont.styleBits,
		                            fontcolorregistred,
		                            legendFont.fontWeight, legendFont.scriptKind,
		                            legendFont.underlineKind,
		                            (byte) 0, (short) 0, legendFont.faceName), globalResource);
				tailRecords.add(labelCount++, new Text(legendFont.alignHorizontal, legendFont.alignVertical,
						(short) 1,
						fontcolor, -54, -97, 0, 0, (short) 176, fontcolorregistred, (short) 0,
						legendFont.rotationAngle));
				tailRecords.add(labelCount++, new Begin());
				tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
				tailRecords.add(labelCount++, new Fontx((short) fontIndex));
			} else {
				tailRecords.add(labelCount++, new Text((byte) 2, (byte) 2, (short) 1, 0,
		                            -54, -97, 0, 0, (short) 177, (short) 77, (short) 0, (short) 0));
				tailRecords.add(labelCount++, new Begin());
				tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
			}
			tailRecords.add(labelCount++, new Ai((byte)0, (byte)1, (short)0, (short)0, null));
			tailRecords.add(labelCount++, new End());
			if(legend.getLegendArea() != null)
			{
				labelCount = addChartArea(labelCount, legend.getLegendArea(), globalResource);			
			}
			tailRecords.add(labelCount++, new End());
		}

		if(itemNo == 1)
		{
			PieInfo pieinfo = (PieInfo) chartTypeInfo;
			boolean showLabels = false;
			ChartDataLabelExt ext = null;
			// These defaults apply when showsPercent is the only flag set: label font size 0x10b1,
			// colour 0x2850, aiFlag 1 and format index 9.
			short labelFontSize = (short) 0x10b1;
			short labelFontColor = (short) 0x2850;
			short aiFlag = 1;
			short formatIndex = 9;
			// Which label parts appear follows the PieInfo flags showsPercent, showsCategoryName,
			// showsValue and showsSeriesName. Only the branches that set showLabels write the
			// DefaultText block below, and ext is attached inside it.
			if(pieinfo.showsPercent())
			{
				showLabels = true;
				if(pieinfo.showsCategoryName())
				{
					if(pieinfo.showsValue())
					{
						labelFontSize = (short) 0x10b1;
						ext = new ChartDataLabelExt();
						ext.setShowValue(true);
						ext.setShowPercent(true);
						ext.setShowCatgeory(true);
						if(pieinfo.showsSeriesName())
						{
							ext.setShowSeries(true);
						}
					} else if(pieinfo.showsSeriesName())
					{
						labelFontSize = (short) 0x10b1;
						ext = new ChartDataLabelExt();
						ext.setShowPercent(true);
						ext.setShowCatgeory(true);
						ext.setShowSeries(true);
					} else {
						labelFontSize = (short) 0x58b1;
					}
				} else if(pieinfo.showsValue())
				{
					ext = new ChartDataLabelExt();
					ext.setShowValue(true);
					ext.setShowPercent(true);
					if(pieinfo.showsSeriesName())
						ext.setShowSeries(true);
				} else if(pieinfo.showsSeriesName())
				{
					ext = new ChartDataLabelExt();
					ext.setShowSeries(true);
					ext.setShowPercent(true);
				}
			} else if(pieinfo.showsCategoryName())
			{
				// Category name without percent writes labels only when showsValue is also set.
				// That case uses labelFontSize 0xb5 in the Text, and aiFlag and formatIndex 0 in
				// the Ai.
				if(pieinfo.showsValue())
				{
					showLabels = true;
					labelFontSize = (short) 0xb5;
					ext = new ChartDataLabelExt();
					ext.setShowValue(true);
					ext.setShowCatgeory(true);
					aiFlag = 0;
					formatIndex = 0;
				}
			} else if(pieinfo.showsSeriesName())
			{
				// Series name alone adds the extension record directly, outside any DefaultText
				// block, because showLabels stays false.
				ext = new ChartDataLabelExt();
				ext.setShowSeries(true);
				if(ext != null)
				{
					tailRecords.add(labelCount++, ext);
				}
			}
			if(showLabels)
			{
				tailRecords.add(labelCount++, new DefaultText((short) 1));
				Text text = new Text((byte) 2, (byte) 2, (short) 1, 0, -41, -75, 0, 0, labelFontSize, (short) 77, labelFontColor, (short) 0);
				tailRecords.add(labelCount++, text);
				tailRecords.add(labelCount++, new Begin());
		        tailRecords.add(labelCount++, new Pos(
		                (short) 2, (short) 2, 0, 0, 0, 0));
		        tailRecords.add(labelCount++, new Ai(
		                (byte) 0, (byte) 1, aiFlag, formatIndex, null));
				tailRecords.add(labelCount++, new ObjectLink((short) 4, (short) 0, (short) 0));
				if(ext != null)
				{
					tailRecords.add(labelCount++, ext);
				}
			    tailRecords.add(labelCount++, new End());
			}
		}

		// Type 13 adds a ChartLine. Type 14 adds two DropBar blocks with swapped fill colours
		// before its own ChartLine.
		if(itemNo == 13)
		{
			tailRecords.add(labelCount++, new ChartLine(chartTypeInfo.getStyle()));
			tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) -1,
                    (short) 0, (short) 0x4f));
		}
		
		if(itemNo == 14)
		{
			tailRecords.add(labelCount++, new DropBar());
			tailRecords.add(labelCount++, new Begin());
			tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) -1,
													(short) 1, (short) 0x4f));
			tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1, (short) 1, (short) 9, (short) 8));
			tailRecords.add(labelCount++, new End());

			tailRecords.add(labelCount++, new DropBar());
			tailRecords.add(labelCount++, new Begin());
			tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) -1,
													(short) 1, (short) 0x4f));
			tailRecords.add(labelCount++, new AreaFormat(0, 0xffffff, (short) 1, (short) 1, (short) 8, (short) 9));
			tailRecords.add(labelCount++, new End());

			tailRecords.add(labelCount++, new ChartLine(chartTypeInfo.getStyle()));
			tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) -1,
                    (short) 0, (short) 0x4f));
		}

		// The chart group's default format block. Unknown1 follows the same 10, 11, 12 rule as in
		// addSeriesPattern.
		tailRecords.add(labelCount++, new DataFormat1((short) 0, (short) 0, (short) (-3), (short) 0));
		tailRecords.add(labelCount++, new Begin());
		if(itemNo == 10)
			tailRecords.add(labelCount++, new Unknown1((short) 1));
		else if(itemNo == 11)
			tailRecords.add(labelCount++, new Unknown1((short) 0x101));
		else if(itemNo == 12)
			tailRecords.add(labelCount++, new Unknown1((short) 0x100));
		else
			tailRecords.add(labelCount++, new Unknown1((short) 0));
		// Scatter style 0 without a line changes the second and fourth LineFormat arguments to 5
		// and 8 instead of 0 and 9.
		if(itemNo == 7 && chartTypeInfo.getStyle() == 0x00 && !((ScatterInfo)chartTypeInfo).hasLine())
			tailRecords.add(labelCount++, new LineFormat(0, (short) 5, (short) -1, (short) 8, (short) 0x4d));
		else
			tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) -1, (short) 9, (short) 0x4d));
		tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1, (short) 1,
									(short) 0x4e, (short) 0x4d));
		// Pies pass their exploded percentage, and other types pass 0.
		if(itemNo == 1)
			tailRecords.add(labelCount++, new PieFormat(((PieInfo)chartTypeInfo).getExplodedPercent()));
		else
			tailRecords.add(labelCount++, new PieFormat((short) 0));
		SerFormat serformat = new SerFormat();
		if(chartTypeInfo.hasShadow())
			serformat.setShadow(true);
		// For scatter charts, 3D with a non-zero style sets bubble 3D, and style 0 with
		// isSmoothLine sets smoothed lines.
		if(itemNo == 7)
		{
			if(chartTypeInfo.threeDimensional && chartTypeInfo.getStyle() != 0)
				serformat.setBubble3D(true);
			else if(chartTypeInfo.getStyle() == 0 && ((ScatterInfo)chartTypeInfo).isSmoothLine())
				serformat.setSmoothedLine(true);
		}
		tailRecords.add(labelCount++, serformat);
		// Marker style comes from the type-specific info for types 4, 16, 13 and 15, and is 2 for
		// every other type.
		if(itemNo == 4 || itemNo == 16)
		{
			tailRecords.add(labelCount++, new MarkerFormat(0, 0, ((LineInfo)chartTypeInfo).getMarkStyle(), (short) 1, (short) 0x4d,
								            (short) 0x4d, 60));
		}else if(itemNo == 13)
		{
			tailRecords.add(labelCount++, new MarkerFormat(0, 0, ((StockInfo)chartTypeInfo).getMarkStyle(), (short) 1, (short) 0x4d,
								            (short) 0x4d, 60));
		}else if(itemNo == 15)
		{
			tailRecords.add(labelCount++, new MarkerFormat(0, 0, ((Bar_LineInfo)chartTypeInfo).getMarkStyle(), (short) 1, (short) 0x4d,
								            (short) 0x4d, 60));
		} else
			tailRecords.add(labelCount++, new MarkerFormat(0, 0, (short) 2, (short) 1, (short) 0x4d,
								            (short) 0x4d, 60));			
		if(chartTypeInfo != null)
			tailRecords.add(labelCount++, new AttachedLabel(chartTypeInfo.getDataLabel()));
		
		tailRecords.add(labelCount++, new End());

		tailRecords.add(labelCount++, new End());
		
		if(itemNo_1 != 0)
		{
	    	byte b_data[] = { 0x53, 0x8, 0, 0, 0, 0 };
			tailRecords.add(labelCount++, new Unknown4(b_data));
		}

		tailRecords.add(labelCount++, new End());
		
		if(itemNo_1 != 0)
		{
			// secondary axis group
			tailRecords.add(labelCount++, new AxisParent((short) 1, 724, 1585, 1578, 1159));
			tailRecords.add(labelCount++, new Begin());
			tailRecords.add(labelCount++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
			tailRecords.add(labelCount++, new Axis((short) 0));
			tailRecords.add(labelCount++, new Begin());
			
			tailRecords.add(labelCount++, new CaterRange((short) 1, (short) 1, (short) 1, (short) 3));
			
			tailRecords.add(labelCount++,
					new Axcext((short) 0, (short) 0, (short) 1, (short) 0, (short) 1, (short) 0, (short) 0, (short) 0, (short) 0x6f));
			byte c_data[] = { 0x52, 0x8, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 };
			tailRecords.add(labelCount++, new Unknown3(c_data));
			
			// c_data is reused with bytes 4 and 8 changed, and a new Unknown3 is built around the
			// changed array.
			c_data[4] = 0x4;
			c_data[8] = 0;
			tailRecords.add(labelCount++, new Unknown3(c_data));
			
			byte a_data[] = { 0x56, 0x8, 0, 0, 100, 0, 2, 0, 120, -65 };	
		    tailRecords.add(labelCount++, new Unknown5(a_data));		
			
		    tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
		    tailRecords.add(labelCount++, new LineFormat(0, (short) 5, (short) -1, (short) 8, (short) 0x4d));
		    
		    byte b_data[] = { 0x53, 0x8, 0, 0, 0x4, 0 };
			tailRecords.add(labelCount++, new Unknown4(b_data));
			tailRecords.add(labelCount++, new End());

	        // chartPaperInfo must be a ChartPaper2DInfo here, as in addBarLineChart.
	        YAxisInfo yAxist = ((ChartPaper2DInfo)chartPaperInfo).getY2Axis();
			tailRecords.add(labelCount++, new Axis((short) 1));
			tailRecords.add(labelCount++, new Begin());
			if(yAxist != null)
				tailRecords.add(labelCount++, new ValueRange(yAxist.minimumValue, yAxist.maximumValue,
						yAxist.majorStep, 0.0, 0.0, yAxist.autoValueBits));
			else
				tailRecords.add(labelCount++, new ValueRange(0.0, 0.0, 0.0, 0.0, 0.0, (short) 0x1f));
			if(cInfo.getY2ScaleUnit() != -1)
				labelCount = addScaleRecords(labelCount, cInfo.getY2ScaleUnit());
			if(cInfo.getY2Ifmt() != -1)
				tailRecords.add(labelCount++, new Ifmt((short) cInfo.getY2Ifmt()));
			if(yAxist != null)
			{
				FontInfo fontInfo = yAxist.getLabelInfo();
				if(fontInfo != null)
				{
					int fontcolor = fontInfo.getColor();
					int fontcolorregistred = globalResource.getColorIndex(fontcolor);
			        tailRecords.add(labelCount++, new Tick(yAxist.tickMarks,
		                            (byte) 0, (yAxist.labelsShown) ? (byte) 3 : (byte) 0,
		                            (byte) 1, fontcolor, (short) 0,
		                            (short) fontcolorregistred, fontInfo.rotationAngle));
			        int fontIndex = registerFont(new BFont(fontInfo.sizeTwips, fontInfo.styleBits, (short) fontcolorregistred,
			                            fontInfo.fontWeight, fontInfo.scriptKind, fontInfo.underlineKind,
			                            (byte) 0, (short) 0, fontInfo.faceName), globalResource);
			        tailRecords.add(labelCount++, new Fontx((short) fontIndex));
				}
				LineFormatInfo lineInfo = yAxist.getAxisLine();
				if(lineInfo != null)
				{
					tailRecords.add(labelCount++, new AxisLineFormat((short) 0));
					tailRecords.add(labelCount++, new LineFormat(lineInfo.strokeColor, lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions, globalResource));				
				}
			}
			tailRecords.add(labelCount++, new End());
			
			if(itemNo == 15)
			{
				if(((Bar_LineInfo)chartTypeInfo).I != null)
					labelCount = addTitleText(((Bar_LineInfo)chartTypeInfo).I, labelCount, (short) 3, globalResource);
				if(((Bar_LineInfo)chartTypeInfo).Z != null)
					labelCount = addTitleText(((Bar_LineInfo)chartTypeInfo).Z, labelCount, (short) 2, globalResource);
			 } else if(itemNo == 16)
		    {
				if(((Line_LineInfo)chartTypeInfo).C != null)
					labelCount = addTitleText(((Line_LineInfo)chartTypeInfo).C, labelCount, (short) 3, globalResource);
				if(((Line_LineInfo)chartTypeInfo).B != null)
					labelCount = addTitleText(((Line_LineInfo)chartTypeInfo).B, labelCount, (short) 2, globalResource);
			} else {
				if(((Bar_AreaInfo)chartTypeInfo).I != null)
					labelCount = addTitleText(((Bar_AreaInfo)chartTypeInfo).I, labelCount, (short) 3, globalResource);
				if(((Bar_AreaInfo)chartTypeInfo).Z != null)
					labelCount = addTitleText(((Bar_AreaInfo)chartTypeInfo).Z, labelCount, (short) 2, globalResource);
		    }

		    tailRecords.add(labelCount++, new ChartFormat((short) 0, (short) 1));
			tailRecords.add(labelCount++, new Begin());
			
			if(itemNo == 15)
			{
				tailRecords.add(labelCount++, new Line(((Bar_LineInfo)chartTypeInfo).getLineStyle()));
			} else if(itemNo == 16)
		    {
				tailRecords.add(labelCount++, new Line(((Line_LineInfo)chartTypeInfo).getLineStyle()));
			} else {
				// In the Bar_AreaInfo case, the first Bar value is 0 when getBarStyle is 0 and
				// -100 otherwise, with 150 as the second.
				tailRecords.add(labelCount++,
						new Bar((short)((((Bar_AreaInfo)chartTypeInfo).getBarStyle() == 0) ? 0 : -100), (short) 150,
								 ((Bar_AreaInfo)chartTypeInfo).getBarStyle()));
		    }
			
			tailRecords.add(labelCount++, new DataFormat1((short) 0, (short) 0, (short) (-3), (short) 0));
			tailRecords.add(labelCount++, new Begin());
			tailRecords.add(labelCount++, new Unknown1((short) 0));
			tailRecords.add(labelCount++, new LineFormat(0, (short) 0, (short) 2, (short) 9, (short) 0x4d));
			tailRecords.add(labelCount++, new AreaFormat(0xffffff, 0, (short) 1, (short) 1,
										(short) 0x4e, (short) 0x4d));
			tailRecords.add(labelCount++, new PieFormat((short) 0));
			
			// Only types 15 and 16 add a MarkerFormat to this block.
			if(itemNo == 15)
			{
				tailRecords.add(labelCount++, new MarkerFormat(0, 0, ((Bar_LineInfo)chartTypeInfo).getMarkStyle(), (short) 1, (short) 0x4d,
								            (short) 0x4d, 60));
			}else if(itemNo == 16)
			{
				tailRecords.add(labelCount++, new MarkerFormat(0, 0, ((Line_LineInfo)chartTypeInfo).getMarkStyle2(), (short) 1, (short) 0x4d,
							            (short) 0x4d, 60));
			}	
			
			tailRecords.add(labelCount++, new AttachedLabel(chartTypeInfo.getDataLabel()));
			tailRecords.add(labelCount++, new End());

			tailRecords.add(labelCount++, new End());
			
	    	byte data[] = { 0x53, 0x8, 0, 0, 0, 0 };
			tailRecords.add(labelCount++, new Unknown4(data));
			
			tailRecords.add(labelCount++, new End());
		}
  		ChartLabelInfo labelinfo = cInfo.getChartTitle();

        // Without a chart title, a placeholder is built: text " ", zero position and size, and a
        // 10-high black Arial font. So each chart from this method gets a title block with
        // ObjectLink id 1.
        if(labelinfo == null)
        {
        	labelinfo = new ChartLabelInfo();
            labelinfo.setX(0);
            labelinfo.setY(0);
            labelinfo.setWidth(0);
            labelinfo.setHeight(0);
            labelinfo.setText(" ");
            FontInfo fontinfo = new FontInfo();
            fontinfo.setFontHeight((short) 10);
            fontinfo.setColor(Color.black.getRGB() & 0xffffff, globalResource);
            fontinfo.setFontName("Arial");
            labelinfo.setFontInfo(fontinfo);          
        }
        labelCount = addTitleText(labelinfo, labelCount, (short) 1,
                    globalResource);
		
        if(cInfo.isPercentFormatForFirstAxisData()){
            for(int i=0;i<cInfo.getFirstAxisSeriesSize();i++)
	            addPercentFormat(i,globalResource);
        }
        if(cInfo.isPercentFormatForSecondAxisData())
        {
        	int n = cInfo.getFirstAxisSeriesSize();
            for(int i=0;i<cInfo.getSecondSeriesSize();i++,n++)
	            addPercentFormat(n,globalResource);
        }

        if(itemNo == 15 || itemNo == 16 || itemNo == 17)
		{
            byte temp_data[] = {  0x53, 0x8, 0, 0, 4, 0};
        	tailRecords.add(labelCount++, new Unknown4(temp_data));
		}
		if(itemNo == 1)
		{
			PieInfo pieinfo = (PieInfo) chartTypeInfo;
			// Extra percent-formatted data label, written only when showsPercent is set and the
			// other three flags are clear. That is the one showsPercent case above that leaves
			// ext null.
			if(pieinfo.showsPercent() && !pieinfo.showsCategoryName() && !pieinfo.showsValue()
					&& !pieinfo.showsSeriesName())
			{
				short labelFontSize = (short) 0x10b1;
				short labelFontColor = (short) 0x2850;
				short aiFlag = 1;

		        short index = globalResource.getFormatIndex("#,###.00%","UTF-8"); 

				Text text = new Text((byte) 2, (byte) 2, (short) 1, 0, -41, -75, 0, 0, labelFontSize, (short) 77, labelFontColor, (short) 0);
				text.setDlp((short) 1);
				tailRecords.add(labelCount++, text);
				tailRecords.add(labelCount++, new Begin());
		        tailRecords.add(labelCount++, new Pos(
		                (short) 2, (short) 2, 0, 0, 0, 0));
		        tailRecords.add(labelCount++, new Ai(
		                (byte) 0, (byte) 1, aiFlag, index, null));
				tailRecords.add(labelCount++, new ObjectLink(
						(short) 4, (short) 0, (short)-1));
			    tailRecords.add(labelCount++, new End());
			}

		}
		
		tailRecords.add(labelCount++, new End());
		// The same Dimensions rule as in addBarLineChart: 3 series of 5 points give 0, 2, 0, 4.
		tailRecords.add(labelCount++, 
				new Dimensions(0, chartTypeInfo.getSeriesSize() - 1, (short) 0, 
											(short)(chartTypeInfo.getSeries(0).getNum() - 1)));
		tailRecords.add(labelCount++, new SiIndex((short) 2));
		// Unlike addBarLineChart, every series gets the full list from getCatName, with name k at
		// row k and column i.
		if(chartTypeInfo.categoryNameList != null && itemNo != 7 )
		{
			for(int i = 0; i < seriesSize; ++i)
			{
				chartTypeInfo.getSeries(i);
				String[] catNames = chartTypeInfo.getCatName();
				for(int k = 0; k < catNames.length; ++k)
					tailRecords.add(labelCount++,
								new BLabel(k, i, 0, catNames[k], color));
			}
		} 
		// Scatter data comes after SiIndex 2: the getValues arrays, then SiIndex 1 and the
		// getValues1 arrays, then SiIndex 3. Non-zero styles then add the getValues2 arrays.
		// Missing arrays are skipped.
		if(itemNo == 7)
		{
			if(chartTypeInfo.getStyle() == 0x00)
			{
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series2VInfo)chartTypeInfo.getSeries(i)).getValues();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
				tailRecords.add(labelCount++, new SiIndex((short) 1));
			
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series2VInfo)chartTypeInfo.getSeries(i)).getValues1();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
				tailRecords.add(labelCount++, new SiIndex((short) 3));
			} else {
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series3VInfo)chartTypeInfo.getSeries(i)).getValues();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
				tailRecords.add(labelCount++, new SiIndex((short) 1));
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series3VInfo)chartTypeInfo.getSeries(i)).getValues1();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
				tailRecords.add(labelCount++, new SiIndex((short) 3));
				for(int i = 0; i < seriesSize; ++i)
				{
					double[] v = ((Series3VInfo)chartTypeInfo.getSeries(i)).getValues2();
					if(v == null) continue;
					for(int k = 0; k < v.length; ++k)
						tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
				}
			}
		} else {
			tailRecords.add(labelCount++, new SiIndex((short) 1));
			for(int i = 0; i < seriesSize; ++i)
			{
				SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
				double[] v = seriesInfo.getValues();
				if(v == null) continue;
				for(int k = 0; k < seriesInfo.getNum(); ++k)
					tailRecords.add(labelCount++, new BNumber(k, i, 0, v[k]));
			}
			tailRecords.add(labelCount++, new SiIndex((short) 3));
		}
		tailRecords.add(labelCount++, new Eof());
		
        drawingCount++;
        lastModified = System.currentTimeMillis();
        modified = true;		
	}
	
	/**
	 * Writes the category axis for single-group charts at labelCount: a CaterRange, an Axcext and
	 * fixed Unknown2, Unknown3, Unknown5 and Unknown4 records. At its one call site labelInterval
	 * has just been set to 1, so the range interval is 1 on both branches.
	 */
	private void addCategoryAxis(short catNum, AxisInfo axisInfo)
	{
		if(axisInfo instanceof XAxisInfo)
		{
			XAxisInfo xInfo = (XAxisInfo) axisInfo;
			tailRecords.add(labelCount++, new CaterRange((short) 1, axisInfo.labelInterval, (short) 1,
					xInfo.categoryRangeFlags()));
		} else {
			tailRecords.add(labelCount++, new CaterRange((short) 1, catNum, (short) 1, (short) 1));
		}
		tailRecords.add(labelCount++,
			new Axcext((short) 0, (short) 0, (short) 1,
						(short) 0, (short) 1, (short) 0,
						(short) 0, (short) 0, (short) 0xef));
        byte catValueData[] = { (byte) 80, 8, 0, 0, 9, 9, 1, 0, (byte) 80, 8, 90, 8 };

        tailRecords.add(labelCount++, new Unknown2(catValueData));
        
        byte delata_data2[] = { 82, 8, 0, 0 , 13, 0, 0, 0, 0, 0, 0, 0 };
        byte delata_data3[] = { 82, 8, 0, 0 , 0, 0, 0, 0, 0, 0, 0, 0 };
        byte delata_data4[] = { 82, 8, 0, 0 , 4, 0, 0, 0, 0, 0, 0, 0 };
	    tailRecords.add(labelCount++, new Unknown3(delata_data4));
	    byte ab_data[] = { 86, 8, 0, 0, 100, 0, 2, 0, 120, -65 };	
	    tailRecords.add(labelCount++, new Unknown5(ab_data));		
    	byte b_data1[] = { 83, 8, 0, 0, 4, 0 };
		tailRecords.add(labelCount++, new Unknown4(b_data1));
	}
	
	/**
	 * Writes one title block at count and returns the position after it. It does not touch
	 * labelCount, so callers store the result back. which goes into the ObjectLink: callers here
	 * pass 1 for the chart title, 3 for xAxisTitle, 2 for yAxisTitle and 7 for zAxisTitle. Without
	 * font info, an Arial font at colour 0 is registered.
	 */
	int addTitleText(ChartLabelInfo labelinfo, int count, 
	            short which, GlobalWorksheet globalResource)
        	throws IOException
    {

    	int count1 = count;
        FontInfo fontinfo = labelinfo.getFontInfo();
        int fontcolor = 0;
        // Colour 0 is registered first and used as is only when there is no font info.
        short fontcolorregistred = (short) globalResource.getColorIndex(fontcolor);
        int fontIndex;
        if(fontinfo == null)
        {
	        fontIndex = registerFont(new BFont((short)
	                            400, (short)0, fontcolorregistred,
	                            (short)400, (short)0, (byte)0,
	                            (byte)0, (short) 0, "Arial"), globalResource);
			tailRecords.add(count1++, new Text((byte) 2, (byte) 2, (short) 1, fontcolor,
					labelinfo.x, labelinfo.y, labelinfo.titleWidth ,labelinfo.titleHeight, (short) 128, fontcolorregistred, (short) 0, (short) 0));
        }else{
			fontcolor = fontinfo.getColor();
			fontcolorregistred = (short) globalResource.getColorIndex(fontcolor);
	        fontIndex = registerFont(new BFont(fontinfo.sizeTwips, fontinfo.styleBits,
	                            fontcolorregistred,
	                            fontinfo.fontWeight, fontinfo.scriptKind, fontinfo.underlineKind,
	                            (byte) 0, (short) 0, fontinfo.faceName), globalResource);

	        tailRecords.add(count1++, new Text(fontinfo.alignHorizontal, fontinfo.alignVertical,
					 (short) 1,
					 fontcolor, labelinfo.x, labelinfo.y, labelinfo.titleWidth ,labelinfo.titleHeight, (short) 128, fontcolorregistred, (short) 0, fontinfo.rotationAngle));        	
        }
        tailRecords.add(count1++, new Begin());
        tailRecords.add(count1++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
        tailRecords.add(count1++, new Fontx((short) fontIndex));
        tailRecords.add(count1++, new Ai((byte)0, (byte)1, (short)0, (short)0, null));
        tailRecords.add(count1++, new SeriesText((short) 0, labelinfo.titleText));       
        // An optional frame for the title goes between its text records and its ObjectLink.
        if(labelinfo.getLabelAreaInfo() != null){
        	count1 = addChartArea(count1, labelinfo.getLabelAreaInfo(), globalResource);
        }
        tailRecords.add(count1++, new ObjectLink(which, (short) 0, (short) 0));

        tailRecords.add(count1++, new End());
        lastModified = System.currentTimeMillis();
        modified = true;
        return count1;
    }
    
	/**
	 * Writes a Frame block at count and returns the slot after its End. With areaInfo, its border
	 * and area formats are used, so getBorderFormat must not return null. Without it, a default
	 * frame with a white area is written.
	 */
	int addChartArea(int count, ChartAreaInfo areaInfo , GlobalWorksheet globalResource)
	{
		int count1 = count;
		if(areaInfo != null){
			tailRecords.add(count1++, new Frame(areaInfo.getBorder(), (short) 3));
			tailRecords.add(count1++, new Begin()); 
			LineFormatInfo lineInfo = areaInfo.getBorderFormat();
			AreaFormatInfo areaInfo1 = areaInfo.getAreaFormat();
			tailRecords.add(count1++, new LineFormat(lineInfo.strokeColor,
					                lineInfo.linePattern, lineInfo.lineWeight, lineInfo.lineOptions,
					                globalResource));
			count1 = addAreaRecords(count1, areaInfo1, globalResource);
		} else {
			tailRecords.add(count1++, new Frame((short) 0, (short) 3));
			tailRecords.add(count1++, new Begin());
			tailRecords.add(count1++, new LineFormat(0, (short) 5, (short) -1,
	                    (short) 8, (short) 0x4d));
			tailRecords.add(count1++, new AreaFormat(0xffffff, 0, (short) 1, (short) 1,
												(short) 9, (short) 8));
		}

		tailRecords.add(count1++, new End());
	    lastModified = System.currentTimeMillis();
	    modified = true;
		return count1;
	}
    
    /**
     * fillKind picks the fill: 0 plain colour, 1 gradient, 2 texture, 3 pattern; any other value
     * adds nothing. Fill descriptions carry colours as 0x8000000 plus getIcvFore() or
     * getIcvBack(), so 8 gives 0x8000008. Returns the position after the last record added.
     */
    int addAreaRecords(int count, AreaFormatInfo areaInfo, GlobalWorksheet globalResource)
	{
    	int count1 = count;
    	if(areaInfo.fillKind == 0)
    	{
	        tailRecords.add(count1++, new AreaFormat(areaInfo.fillForeColor, areaInfo.fillBackColor, 
		        	areaInfo.areaPattern, areaInfo.areaOptions, globalResource));	        	 
	    } else if(areaInfo.fillKind == 1){
	        // Every gradient description starts from the same base entries 2, 4, 5 and 10. Shading
	        // styles 0 to 5 then set entry 0 and, for some styles, entry 11 or entries 13 to 16.
	        // Other styles leave those entries at 0.
	        int data[] = new int[29];
	        data[2] = 0x10000;
	        data[4] = 0x10000;
	        data[5] = 0x100000f4;
	        data[10] = 0x01;
    		GradientInfo gradientInfo = areaInfo.getGradientInfo();
    		switch(gradientInfo.getShadingStyle())
    		{
    	        case 0:
    		        data[0] = 0x07;
    	            break;
    	        case 1:
    		        data[0] = 0x07;
    	            data[11] = -5898240;
    	            break;
    	        case 2:
    		        data[0] = 0x07;
    	            data[11] = -8847360;
    	            break;
    	        case 3:
    		        data[0] = 0x07;
    	            data[11] = -2949120;
    	            break;
    	        case 4:
    		        data[0] = 0x05;
    		        break;
    	        case 5:
    		        data[0] = 0x06;
    	            data[13] = 0x8000;
    	            data[14] = 0x8000;
    	            data[15] = 0x8000;
    	            data[16] = 0x8000;
    	            break;
    	        default:
    		        break;
    	        }
    		
    		// Entry 12 takes the variant for every shading style.
    		data[12] = gradientInfo.getVariant();
    		
    		// two-colour gradient
    		if(gradientInfo.getType() == 1)
    		{
    			// Two-colour gradients use the fore and back colours both in the AreaFormat and,
    			// as palette offsets, in entries 1 and 3.
    			AreaFormat areaFormat = new AreaFormat(gradientInfo.gradientFore, gradientInfo.gradientBack, 
		        	areaInfo.areaPattern , areaInfo.areaOptions, globalResource);	        	 
    			tailRecords.add(count1++, areaFormat);
    			data[1] = 0x8000000 + areaFormat.getIcvFore();
    			data[3] = 0x8000000 + areaFormat.getIcvBack();
	        	data[28] = 0x40000003;
	        }
    		
    		// one-colour gradient
            if(gradientInfo.getType() == 0)
    		{
    			AreaFormat areaFormat = new AreaFormat(gradientInfo.gradientFore, gradientInfo.gradientFore,
		        	areaInfo.areaPattern , areaInfo.areaOptions, globalResource);	        	 
    			tailRecords.add(count1++, areaFormat);
    			data[1] = 0x8000000 + areaFormat.getIcvFore();
	        	// One-colour gradients pack 4096 + degree into the high 16 bits, with 0x1f0 or
	        	// 0x2f0 below. Degree 50 with darkening set gives 4146 << 16 plus 0x1f0 = 271712752.
	        	data[3] = ((4096 + gradientInfo.getDegree()) << 16)
	        			+ (gradientInfo.darkening ? 0x1f0 : (0x2f0));
	        	data[28] = 0x4000000b;
			}
    		// The description is written even when getType is neither 0 nor 1. In that case
    		// entries 1, 3 and 28 stay 0 and no AreaFormat comes before it.
    		tailRecords.add(count1++, new GradientDescribe(data));
    	} else if(areaInfo.fillKind == 3){
	        // Pattern fills take the name size, name and row data from the preset chosen by
	        // getType, and the AreaFormat colours from patternFore and patternBack.
	        int data[] = new int[29];
	        data[0] = 0x01;
	        data[2] = 0x10000;
	        data[4] = 0x10000;
	        data[5] = 0x100000f4;
	        data[6] = 0x69;
    		PatternInfo patternInfo = areaInfo.getPatternInfo();
    		AreaFormat areaFormat = new AreaFormat(patternInfo.patternFore, patternInfo.patternBack, 
		        	areaInfo.areaPattern , areaInfo.areaOptions, globalResource);
		    tailRecords.add(count1++, areaFormat);
    		int patternType = patternInfo.getType();
    		// patternType indexes PatternInfo.patternPresets directly, so it must be within that
    		// array's bounds.
    		Info info = PatternInfo.patternPresets[patternType];
    		data[7] = info.nameByteSize;
			data[1] = 0x8000000 + areaFormat.getIcvFore();
			data[3] = 0x8000000 + areaFormat.getIcvBack();
        	data[28] = 0x40000003;
    		tailRecords.add(count1++, new PatternDescribe(data, info.presetName, info.upperRows,
    				info.lowerRows));
		} else if(areaInfo.fillKind == 2){
	        int data[] = new int[29];
	        data[0] = 0x02;
	        data[2] = 0x10000;
	        data[4] = 0x10000;
	        data[5] = 0x100000f4;
	        data[6] = 0x3a69;
	        data[7] = 0x46;
	        data[8] = 0x02;
    		// Textures use the fixed colours 0xffffff and 0 and take their description data from
    		// textureInfo.I and Z.
    		TextureInfo textureInfo = areaInfo.getTextureInfo();
    		AreaFormat areaFormat = new AreaFormat(0xffffff, 0, (short) 1, (short) 0, globalResource);
    		tailRecords.add(count1++, areaFormat);	        	 
			data[1] = 0x8000000 + areaFormat.getIcvFore();
			data[3] = 0x8000000 + areaFormat.getIcvBack();
        	data[28] = 0x40000003;
    		tailRecords.add(count1++, new TextureDescribe(data, textureInfo.I, textureInfo.Z));
		}
		return count1;
	}
	/**
	 * Makes the given font bold, registers it and inserts an Fbi at fontRecordIndex, advancing
	 * only that counter. The font object is changed in place, so the caller's BFont stays bold
	 * afterwards. Returns the global font index, which is also stored in the Fbi.
	 */
	int addFontRecord(BFont font, GlobalWorksheet global, short id)
    {
    	font.applyBold(true);
        int fontIndex = global.getFontIndex(font);
        tailRecords.add(fontRecordIndex++, new Fbi(
                (short) 0x15AE, (short) 0xc21, font.heightTwips, id,
                (short) fontIndex));
        
        lastModified = System.currentTimeMillis();
        modified = true;
        return fontIndex;
    }

    /**
     * Only forwards to global.getFontIndex and adds nothing to tailRecords. The chart builders use
     * it for fonts that Fontx records refer to.
     */
    int registerFont(BFont font, GlobalWorksheet global)
    {
        return global.getFontIndex(font);
    }
    
    /**
     * Inserts five fixed records from count onwards and returns count + 5, so 40 gives 45. The
     * byte arrays are built fresh on each call.
     */
    int addDefaultAxisRecords(int count)
    {
        byte catValueData[] = { (byte) 80, 8, 0, 0, 9, 9, 1, 0, (byte) 80, 8, 90, 8 };

        tailRecords.add(count++, new Unknown2(catValueData));
        
        byte delata_data2[] = { 82, 8, 0, 0 , 13, 0, 0, 0, 0, 0, 0, 0 };
		tailRecords.add(count++, new Unknown3(delata_data2));
        byte delata_data3[] = { 82, 8, 0, 0 , 0, 0, 0, 0, 0, 0, 0, 0 };
		tailRecords.add(count++, new Unknown3(delata_data3));
        byte delata_data4[] = { 82, 8, 0, 0 , 4, 0, 0, 0, 0, 0, 0, 0 };
		tailRecords.add(count++, new Unknown3(delata_data4));
	    byte ab_data[] = { 86, 8, 0, 0, 100, 0, 2, 0, 120, -65 };	    
	    tailRecords.add(count++, new Unknown5(ab_data));

	    lastModified = System.currentTimeMillis();
	    modified = true;
	    return count;
    }
    
    /**
     * Each setter below writes into a record object that is already in records or tailRecords, so
     * the new value is output by the next writeRecords or save without any list change.
     */
    public void setCalcMode(short calcMode)
    {
        this.calcMode.bodyValue = calcMode;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public short getCalcMode()
    {
        return calcMode.bodyValue;
    }

    public void setRefMode(short refMode)
    {
        this.refMode.bodyValue = refMode;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public short getRefMode()
    {
        return refMode.bodyValue;
    }

    /**
     * Stored as 1 or 0, and isIteration treats only 1 as true. The other boolean getters follow
     * the same rule.
     */
    public void setIteration(boolean calcIter)
    {
        iteration.bodyValue = (short) (calcIter ? 1 : 0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean isIteration()
    {
        return iteration.bodyValue == 1;
    }

    public void setMaxChange(double maxChange)
    {
        delta.largestChange = maxChange;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public double getMaxChange()
    {
        return delta.largestChange;
    }

    public void setRecalc(boolean recalc)
    {
        saveRecalc.bodyValue = (short) (recalc ? 1 : 0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getRecalc()
    {
        return saveRecalc.bodyValue == 1;
    }

    public void setPrintHeaders(boolean printHeader)
    {
        printHeaders.bodyValue = (short) (printHeader ? 1 : 0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getPrintHeaders()
    {
        return printHeaders.bodyValue == 1;
    }

    public void setPrintGridlines(boolean printGridline)
    {
        printGridlines.bodyValue = (short)(printGridline ? 1 : 0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getPrintGridlines()
    {
        return printGridlines.bodyValue == 1;
    }

    public void setGridset(boolean gridset)
    {
        gridSet.bodyValue = (short) (gridset ? 1 : 0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getGridset()
    {
        return gridSet.bodyValue == 1;
    }

    /**
     * These two values are kept in the Window2 record in tailRecords.
     */
    public void setPageBreak(boolean pageBreakViewMode)
    {
        window2Rec.setSLV(pageBreakViewMode);
        modified = true;
    }
    
    public boolean getPageBreak()
    {
        return window2Rec.getSLV();
    }
    
    public void setGridLine(boolean gridLine)
    {
        window2Rec.setDspGrid(gridLine);
        modified = true;
    }

    public boolean getGridLine()
    {
        return window2Rec.getDspGrid();
    }
    
    /**
     * Setting a height also calls setIncompatible(true) on the record, while changing only the
     * options does not.
     */
    public void setDefaultRowHeight(short defaultRowHeight)
    {
        this.defRowHeight.defaultHeight = defaultRowHeight;
        this.defRowHeight.setIncompatible(true);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public short getDefaultRowHeight()
    {
        return defRowHeight.defaultHeight;
    }

    public void setDefaultRowHeightOptions(short defaultRowHeightOption)
    {
        this.defRowHeight.heightOptions = defaultRowHeightOption;
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
    public short getDefaultRowHeightOptions()
    {
        return defRowHeight.heightOptions;
    }

    public void setWSBool(short wsBool)
    {
        this.wsBool.bodyValue = wsBool;
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    public short getWSBool()
    {
        return wsBool.bodyValue;
    }

    public void setHeader(String header)
    {
        this.headerRec.storeText(header);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public String getHeader()
    {
        return headerRec.storedText();
    }

    public void setFooter(String footer)
    {
        this.footerRec.storeText(footer);
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
    public String getFooter()
    {
        return footerRec.storedText();
    }

    public void setHCenter(boolean hcenter)
    {
        this.hcenterRec.bodyValue = (short) (hcenter ? 1 : 0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
    public boolean getHCenter()
    {
        return hcenterRec.bodyValue == 1;
    }

    public void setVCenter(boolean vcenter)
    {
        this.vcenterRec.bodyValue = (short) (vcenter ? 1 : 0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
    public boolean getVCenter()
    {
        return vcenterRec.bodyValue == 1;
    }

	public void setDefColWidth(short width)
    {
        this.defColWidthRec.bodyValue = width;
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
    public short getDefColWidth()
    {
        return defColWidthRec.bodyValue;
    }
    
    /**
     * An entry matches when firstColumn <= column <= lastColumn; entries made by setColumnWidth
     * have both equal to column. With no match, the sheet's default width is used.
     */
    public short getColumnWidth(short column)
    {
    	ColInfo colInfo = null;
        if(columnInfos != null)
    	{
            for(int i = 0; i < columnInfos.size(); ++i)
        	{
        		colInfo = (ColInfo) columnInfos.get(i);
        		if(colInfo.lastColumn < column || colInfo.firstColumn > column)
        			colInfo = null;
        		else
        			break;
        	}
    	}

        short columnWidth;
        if(colInfo != null)
    	{
    		columnWidth = colInfo .widthUnits;
    	}
    	else
    	{
    		columnWidth = getDefColWidth();
    	}
        return columnWidth;
    }

 	/**
 	 * Gives column its own ColInfo. An entry covering exactly that column has its width updated in
 	 * place. When no entry covers the column, a new one is added to columnInfos and inserted into
 	 * records just before Dimensions.
 	 */
 	public void setColumnWidth(short column, short columnWidth)
    {
    	ColInfo colInfo = null;
        if(columnInfos == null)
    	{
        	columnInfos = new ArrayList();
    	}
    	int index = 0;
        // The loop ends with index at the matching entry, or at columnInfos.size() when none
        // matches, which makes the new entry an append.
        for(; index < columnInfos.size(); ++index)
    	{
    		colInfo = (ColInfo) columnInfos.get(index);
    		if(colInfo.lastColumn < column || colInfo.firstColumn > column)
    			colInfo = null;
    		else
    			break;
    	}
    	if(colInfo != null)
    	{
    		if(colInfo .widthUnits != columnWidth)
    		{
    			if((colInfo.lastColumn == column) && (colInfo.firstColumn == column))
    			{
    				colInfo.widthUnits = columnWidth;
    			}
    			else if((colInfo.lastColumn == column) || (colInfo.firstColumn == column))
    			{
    				if(colInfo.lastColumn == column)
    					colInfo.lastColumn = (short) (column + 1);
    				else 
    					colInfo.firstColumn = (short) (column -1);
    				ColInfo newColInfo = new ColInfo((short)0, (short)0, (short) 0x8, (short) 0xf, (short) 0x6);
    				newColInfo.lastColumn = column;
    				newColInfo.firstColumn = column;
    				newColInfo.columnXfIndex = colInfo.columnXfIndex;
    				newColInfo.columnOptions = colInfo.columnOptions;
    				newColInfo.widthUnits = columnWidth;
    				columnInfos.add(index, newColInfo);
    				records.add(1 + leadingCount - columnInfos.size() + index, newColInfo);
    				leadingCount += 1;
    			}
    		}
    	} else {
			ColInfo newColInfo = new ColInfo((short)0, (short)0, (short) 0x8, (short) 0xf, (short) 0x6);
			newColInfo.lastColumn = column;
			newColInfo.firstColumn = column;
			newColInfo.widthUnits = columnWidth;
			columnInfos.add(index, newColInfo);
			// leadingCount is Dimensions' index in records, and columnInfos already counts the new
			// entry, so the slot is 1 + leadingCount - size + index. The first column on a new
			// sheet gives 1 + 20 - 1 + 0 = 20, right before Dimensions, and a second gives 1 + 21
			// - 2 + 1 = 21.
			records.add(1 + leadingCount - columnInfos.size() + index, newColInfo);
			// Dimensions has moved one slot later, so leadingCount follows it.
			leadingCount += 1;
    	}
        lastModified = System.currentTimeMillis();
        modified = true;
    }
    
    /**
     * Adds a region to the current MergeCells record, creating one before the Eof on first use.
     * Once a record holds 1023 regions, a new one is started, so the 1024th region goes into a
     * fresh record and the method returns 0 for it. The returned index counts within the current
     * record only.
     */
    public int addMergeRegion(Region mergeRegion)
    {
    	if(mergeCellsRec == null)
    	{
	        mergeCellsRec = new MergeCells();
	        mergeIndex = tailRecords.size() - 1;
	        tailRecords.add(mergeIndex, mergeCellsRec);
    	}
    	if(getNumMergeRegions() == 1023)
    	{
    		mergeCellsRec = new MergeCells();
	        mergeIndex = tailRecords.size() - 1;
	        tailRecords.add(mergeIndex, mergeCellsRec);
    	}
        mergeCellsRec.mergedRegions.add(mergeRegion);
        lastModified = System.currentTimeMillis();
        modified = true;
        return mergeCellsRec.mergedRegions.size() - 1;
    }

    /**
     * index refers to the current MergeCells record. When that record becomes empty it is removed
     * from tailRecords at mergeIndex, and mergeCellsRec becomes null.
     */
    public void removeMergeRegion(int index)
    {
        mergeCellsRec.mergedRegions.remove(index);
        if(mergeCellsRec.mergedRegions.size() == 0)
        {
        	mergeCellsRec = null;
        	tailRecords.remove(mergeIndex);
        	mergeIndex = 0;
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Reads only from the current MergeCells record.
     */
    public Region getMergeRegionAt(int index)
    {
        return (Region) mergeCellsRec.mergedRegions.get(index);
    }

    public int getNumMergeRegions()
    {
        return mergeCellsRec.mergedRegions.size();
    }
	/**
	 * Creates a default Row when the index has none, then marks it unsynced and sets its height.
	 */
	public void setRowHeight(int row, short thickness) {
		Integer startrow = new Integer(row);
		Row r = (Row) rowsByIndex.get(startrow);
		if (r == null) {
			r = new Row((short) row, (short) 0, (short) 1, (short) 255,
					(short) 0, (short) 0, (short) 0);
			putRow(startrow, r);

		}
		r.setUnsynced(true);
		r.changeHeight(thickness);
		modified = true;
	}

	/**
	 * Stores the Row and widens dimensionsRec's row bounds, so writeRecords and save, which loop
	 * from firstUsedRow to lastUsedRow, reach this row.
	 */
	private void putRow(Integer rowIndexInteger, Row rowObj) {
		rowsByIndex.put(rowIndexInteger, rowObj);
		int rowIndex = rowIndexInteger.intValue();
		if (dimensionsRec.firstUsedRow > rowIndex)
			dimensionsRec.firstUsedRow = rowIndex;
		if (dimensionsRec.lastUsedRow < rowIndex)
			dimensionsRec.lastUsedRow = rowIndex;
	        modified = true;
	}

    /**
     * Streams the sheet to out: records in list order, then each row's cells in column order from
     * firstUsedRow to lastUsedRow, then those rows' Row records, then tailRecords. buffer is reset
     * to 0 before each record, so each output starts at its front.
     */
    void writeRecords(OutputStream out, RandomAccessStream buffer) throws IOException
    {
        int ss = records.size();
        
        for(int i = 0; i < ss; i++)
        {
        	buffer.seek(0);
            byte data[] = ((Biff)records.get(i)).output(buffer);
            buffer.write(data, out);
        }

		int rsize = rowsByIndex.size();
		List rows = new ArrayList();
		for (int i = dimensionsRec.firstUsedRow; i <= dimensionsRec.lastUsedRow; i++) {
			Integer reqInte = new Integer(i);
			Object rr = rowsByIndex.get(reqInte);
			if (rr != null) {
				rows.add(rr);
				ArrayList cells = (ArrayList) cellsByRow.get(reqInte);
				if (cells != null) {
					for (int j = 0; j < cells.size(); j++) {
						buffer.seek(0);
						Biff cell = (Biff) cells.get(j);
						// A BLabel writes its text straight to out while directOutput is set.
						// Whatever it left in buffer, measured by getPointer, is written after it.
						if (cell instanceof BLabel) {
                            // labels stream their text straight to the output
                            ((BLabel)cell).directOutput = out;
                            cell.output(buffer);
                            ((BLabel)cell).directOutput = null;
                            int bytesize = buffer.getPointer();
                            if (bytesize > 0)
                                buffer.write(bytesize, out);
						} else {
							byte[] data = cell.output(buffer);
							buffer.write(data, out);
						}
					}
				}
			}
		}
		// rsize is rowsByIndex.size(), and putRow keeps every Row inside the bounds walked above,
		// so rows holds that many entries.
		for (int i = 0; i < rsize; i++) {
			buffer.seek(0);
			byte data[] = ((Biff) rows.get(i)).output(buffer);
			buffer.write(data, out);
		}
		
		
        ss = tailRecords.size();
        for(int i = 0; i < ss; i++)
        {
        	buffer.seek(0);
            byte data[] = ((Biff)tailRecords.get(i)).output(buffer);
            buffer.write(data, out);
        }        	
    }
    
    /**
     * Writes a header that load reads back in the same order: a name flag and sheetName, a
     * quoted-name flag and quotedSheetName, quotedName, labelCount, picOffsetA, picOffsetB and
     * elementCount. The records follow in the same order as in writeRecords, so load meets each
     * row's cells before its Row record.
     */
    void save(RandomAccessFile out, RandomAccessStream buffer) throws IOException
    {
        int ss = records.size();
        
        if(sheetName == null)
        	out.writeBoolean(false);
        else
        {
        	out.writeBoolean(true);
        	out.writeUTF(sheetName);
        }
        if(quotedSheetName == null)
        	out.writeBoolean(false);
        else
        {
        	out.writeBoolean(true);
        	out.writeUTF(quotedSheetName);
        }
        out.writeBoolean(quotedName);
        out.writeInt(labelCount); 
        out.writeInt(picOffsetA); 
        out.writeInt(picOffsetB);
        out.writeInt(elementCount);
        for(int i = 0; i < ss; i++)
        {
        	buffer.seek(0);
            byte data[] = ((Biff)records.get(i)).output(buffer);
            buffer.write(data, out);
        }
        
		List rows = new ArrayList();
		for (int i = dimensionsRec.firstUsedRow; i <= dimensionsRec.lastUsedRow; i++) {
			Integer reqInte = new Integer(i);
			Object rr = rowsByIndex.get(reqInte);
			if (rr != null) {
				rows.add(rr);
				ArrayList cells = (ArrayList) cellsByRow.get(reqInte);
				int c = 0;
				if (cells != null) {
					for (; c < cells.size(); c++) {
						buffer.seek(0);
						Biff cell = (Biff) cells.get(c);
						// The file goes into swapFile rather than directOutput here; load sets
						// swapFile as well when reading labels.
						if (cell instanceof BLabel) {
                            ((BLabel)cell).swapFile = out;
                            cell.output(buffer);
                            ((BLabel)cell).swapFile = null;
                            int bytesize = buffer.getPointer();
                            if (bytesize > 0)
                                buffer.write(bytesize, out);
						} else {
							byte[] data = ((Biff) cells.get(c))
									.output(buffer);
							buffer.write(data, out);
						}
					}
				}
			}
		}
		ss = rows.size();
		for (int i = 0; i < ss; i++) {
			buffer.seek(0);
			byte data[] = ((Biff) rows.get(i)).output(buffer);
			buffer.write(data, out);
		}
		
		
        ss = tailRecords.size();
        for(int i = 0; i < ss; i++)
        {
        	buffer.seek(0);
            byte data[] = ((Biff)tailRecords.get(i)).output(buffer);
            buffer.write(data, out);
        }
    }

    /**
     * Rebuilds the sheet from a stream written by save. The fixed settings records are read into
     * the objects already held in fields, so those fields must be set before load runs. Cell
     * records go through addCell, Row records through addRow, and chart substreams through
     * readChartRecords.
     */
    void load(RandomAccessFile in, RandomAccessStream buffer, int sheetIndex) throws IOException
    {
        int objCount = 0;
        this.sheetIndex = sheetIndex;
        records.clear();
        cellsByRow.clear();
        rowsByIndex.clear();
        tailRecords.clear();
        labelsByText.clear();
        sstIndexByLabel.clear();
        columnInfos.clear();
        sheetName = null;
        quotedSheetName = null;
        if(in.readBoolean()) setSheetName(in.readUTF());
        if(in.readBoolean()) quotedSheetName = in.readUTF();
        quotedName = in.readBoolean(); 
        labelCount = in.readInt();
        picOffsetA = in.readInt(); 
        picOffsetB = in.readInt();
        elementCount = in.readInt();
        // drawingCount is recounted from the Obj records read below.
        drawingCount = 0;
        int value = in.read();
        while(value != -1)
        {
            // Record ids and lengths are two bytes with the low byte first, so bytes 0x09 then
            // 0x08 give 0x809.
            int id = value + (in.read() << 8);
            buffer.seek(0);
            Biff rec;
        	switch(id)
        	{
        	case 0x06: //6
        	{
        		// Cell records read their own length and body, go through addCell, and continue
        		// past the shared read at the end of the loop. addCell's ensureRow gives each row
        		// a default Row until the stored Row record arrives.
        		Biff cell = new Formula();
        		cell.length = buffer.read(in.read() + (in.read() << 8), in);
        		cell.input(buffer);
        		value = in.read();
        		addCell((Blank) cell);
        		continue;
        	}
        	case 0x0a: //10
        		rec = new Eof();
        		tailRecords.add(rec);
        		break;
        	case 0x0c: //12
        		rec = calcCount;
        		records.add(rec);
        		break;
        	case 0x0d: //13
        		rec = calcMode;
        		records.add(rec);
        		break;
        	case 0x0f: //15
        		rec = refMode;
        		records.add(rec);
        		break;
        	case 0x10: //16
        		rec = delta;
        		records.add(rec);
        		break;
        	case 0x11: //17
        		rec = iteration;
        		records.add(rec);
        		break;
        	case 0x14: //20
        	    rec = headerRec;
        	    records.add(rec);
        	    break;
        	case 0x15: //21
        	    rec = footerRec;
        	    records.add(rec);
        	    break;
        	case 0x1d: //29
        		rec = new Selection();
        		tailRecords.add(rec);
        		break;
        	case 0x2a: //42
        		rec = printHeaders;
        		records.add(rec);
        		break;
        	case 0x2b: //43
        		rec = printGridlines;
        		records.add(rec);
        		break;
        	case 0x41: //65
        		rec = new Pane();
        		tailRecords.add(rec);
        		break;
        	case 0x55: //85
        		rec = defColWidthRec;
        		records.add(rec);
        		break;
        	case 0x5d: //93
        	{
        		Obj obj = new Obj();
        		obj.length = buffer.read(in.read() + (in.read() << 8), in);
        		obj.input(buffer);
        		tailRecords.add(obj);
        		// an embedded chart follows its object record
        		if(obj.cmoRecord.objectKind == 5)
        			readChartRecords(in, buffer);
        		objCount++;
        		drawingCount++;
        		value = in.read();
        		continue;
        	}
        	case 0x5f: //95
        		rec = saveRecalc;
        		records.add(rec);
        		break;
        	case 0x7d: //125
        	    rec = new ColInfo();
        		records.add(rec);
        		columnInfos.add(rec);
        		break;
        	case 0x80: //128
        		rec = new Guts();
        		records.add(rec);
        		break;
        	case 0x81: //129
        		rec = wsBool;
        		records.add(rec);
        		break;
        	case 0x82: //130
        		rec = gridSet;
        		records.add(rec);
        		break;
        	case 0x83: //131
        	    rec = hcenterRec;
        	    records.add(rec);
        	    break;
        	case 0x84: //132
        	    rec = vcenterRec;
        	    records.add(rec);
        	    break;
        	case 0xa0: //160
        		zoom = new Scl();
				rec = zoom;
        		tailRecords.add(rec);
        		break;
        	case 0xa1: //161
        		rec = new Setup();
        		records.add(rec);
        		break;
        	case 0xe5: //229
        		mergeCellsRec = new MergeCells();
				rec = mergeCellsRec;
				tailRecords.add(rec);
				break;
        	// The first MsoDrawing read before any Obj becomes msoDrawingRec with 53 entries, and
        	// later ones get 13. These are the same sizes addPicture and the chart builders use.
        	case 0xec: //236
        		if (objCount == 0) {
					msoDrawingRec = new MsoDrawing(new short[53], new byte[8]);
					rec = msoDrawingRec;
				} else
					rec = new MsoDrawing(new short[13], new byte[8]);
				tailRecords.add(rec);
        		break;
        	case 0xed: //237
        		rec = new MsoDrawingSelection();
        		tailRecords.add(rec);
        		break;
        	case 0xfd: //253
        	{
        		Biff cell = new LabelSST();
        		cell.length = buffer.read(in.read() + (in.read() << 8), in);
        		cell.input(buffer);
        		value = in.read();
        		addCell((Blank) cell);
        		continue;
        	}
        	case 0x1b8: //440
				rec = new HLink();
				tailRecords.add(rec);
				break;
        	case 0x200: //512
        		dimensionsRec = new Dimensions();
        	    rec = dimensionsRec;
        	    records.add(rec);
        	    break;
        	case 0x201: //513
        	{
        		Biff cell = new Blank();
        		cell.length = buffer.read(in.read() + (in.read() << 8), in);
        		cell.input(buffer);
        		value = in.read();
        		addCell((Blank) cell);
        		continue;
        	}
        	case 0x203: //515
        	{
        		Biff cell = new BNumber();
        		cell.length = buffer.read(in.read() + (in.read() << 8), in);
        		cell.input(buffer);
        		value = in.read();
        		addCell((Blank) cell);
        		continue;
        	}
        	case 0x204: //516
        	{
        		// swapFile is set only while the label reads its body, the same way save sets it
        		// while writing labels.
        		Biff cell = new BLabel();
        		cell.length = buffer.read(in.read() + (in.read() << 8), in);
        		((BLabel) cell).swapFile = in;
        		cell.input(buffer);
        		((BLabel) cell).swapFile = null;
        		value = in.read();
        		addCell((Blank) cell);
        		continue;
        	}
        	case 0x205: //517
        	{
        		Biff cell = new BoolErr();
        		cell.length = buffer.read(in.read() + (in.read() << 8), in);
        		cell.input(buffer);
        		value = in.read();
        		addCell((Blank) cell);
        		continue;
        	}
        	// Row records are not placed in records. After the body is read, they go to addRow.
        	case 0x208: //520
        		rec = new Row();
        		break;
        	case 0x20b: //523
        		rec = indexRec;
        		records.add(rec);
        		break;
        	case 0x225: //549
        		rec = defRowHeight;
        		records.add(rec);
        		break;
        	case 0x23e: //574
        		rec = window2Rec;
        		tailRecords.add(rec);
        		break;
        	case 0x800: //2048
        		rec = new Tip();
        		tailRecords.add(rec);
        		break;
        	case 0x809: //2057
        		rec = new Bof();
        		records.add(rec);
        		break;
            // Only the ids listed here can be read back, since rec must hold an object for the
            // shared length read below.
            default:
            	rec = null;
            	break;            	
        	}
            // Every record that is not a cell reads its two-byte length and then its body here.
            rec.length = buffer.read(in.read() + (in.read() << 8), in);
            rec.input(buffer);
            if(id == 0x208)
            	addRow((Row) rec);
        	value = in.read();
        }
        lastModified = System.currentTimeMillis();
        // Setting the name during load marked the sheet modified, and this clears the flag again.
        modified = false;
    }
	
	/**
	 * Reads the chart records that follow an Obj into tailRecords, up to and including the Eof,
	 * which ends the method. The chart's header, footer and centring records are its own, apart
	 * from the sheet's.
	 */
	void readChartRecords(RandomAccessFile in, RandomAccessStream buffer) throws IOException
	{
		// Each pass reads a two-byte id, then a two-byte length and the body, into a new record
		// appended to tailRecords in stream order.
		for(int value = in.read(); value != -1; value = in.read())
		{
			int id = value + (in.read() << 8);
			buffer.seek(0);
			boolean readBody = true;
			Biff rec;
			switch(id)
			{
			case 10:
			{
				Biff eof = new Eof();
				tailRecords.add(eof);
				eof.length = buffer.read(in.read() + (in.read() << 8), in);
				eof.input(buffer);
				return;
			}
			case 18:
				rec = new Protect();
				tailRecords.add(rec);
				break;
			case 20:
				rec = new Header("");
				tailRecords.add(rec);
				break;
			case 21:
				rec = new Footer("");
				tailRecords.add(rec);
				break;
			case 51:
				rec = new Unknown();
				tailRecords.add(rec);
				break;
			case 131:
				rec = new Hcenter();
				tailRecords.add(rec);
				break;
			case 132:
				rec = new Vcenter();
				tailRecords.add(rec);
				break;
			case 160:
				rec = new Scl();
				tailRecords.add(rec);
				break;
			case 161:
				rec = new Setup();
				tailRecords.add(rec);
				break;
			case 512:
				rec = new Dimensions();
				tailRecords.add(rec);
				break;
			case 515:
				rec = new BNumber();
				tailRecords.add(rec);
				break;
			case 516:
				rec = new BLabel();
				tailRecords.add(rec);
				break;
			case 2057:
				rec = new Bof();
				tailRecords.add(rec);
				break;
			case 2128:
				rec = new Unknown2();
				tailRecords.add(rec);
				break;
			case 2129:
				rec = new Unknown6();
				tailRecords.add(rec);
				break;
			case 2130:
				rec = new Unknown3();
				tailRecords.add(rec);
				break;
			case 2131:
				rec = new Unknown4();
				tailRecords.add(rec);
				break;
			case 2132:
				rec = new Unknown7();
				tailRecords.add(rec);
				break;
			case 2133:
				rec = new Unknown8();
				tailRecords.add(rec);
				break;
			case 2134:
				rec = new Unknown5();
				tailRecords.add(rec);
				break;
			case 2135:
				rec = new Unknown9();
				tailRecords.add(rec);
				break;
			case 4097:
				rec = new Units();
				tailRecords.add(rec);
				break;
			case 4098:
				rec = new Chart();
				tailRecords.add(rec);
				break;
			case 4099:
				rec = new Series();
				tailRecords.add(rec);
				break;
			case 4102:
				rec = new DataFormat1();
				tailRecords.add(rec);
				break;
			case 4103:
				rec = new LineFormat();
				tailRecords.add(rec);
				break;
			case 4105:
				rec = new MarkerFormat();
				tailRecords.add(rec);
				break;
			case 4106:
				rec = new AreaFormat();
				tailRecords.add(rec);
				break;
			case 4107:
				rec = new PieFormat();
				tailRecords.add(rec);
				break;
			case 4108:
				rec = new AttachedLabel();
				tailRecords.add(rec);
				break;
			case 4109:
				rec = new SeriesText();
				tailRecords.add(rec);
				break;
			case 4116:
				rec = new ChartFormat();
				tailRecords.add(rec);
				break;
			case 4117:
				rec = new Legend();
				tailRecords.add(rec);
				break;
			case 4119:
				rec = new Bar();
				tailRecords.add(rec);
				break;
			case 4120:
				rec = new Line();
				tailRecords.add(rec);
				break;
			case 4121:
				rec = new Pie();
				tailRecords.add(rec);
				break;
			case 4122:
				rec = new Area();
				tailRecords.add(rec);
				break;
			case 4123:
				rec = new Scatter();
				tailRecords.add(rec);
				break;
			case 4124:
				rec = new ChartLine();
				tailRecords.add(rec);
				break;
			case 4125:
				rec = new Axis();
				tailRecords.add(rec);
				break;
			case 4126:
				rec = new Tick();
				tailRecords.add(rec);
				break;
			case 4127:
				rec = new ValueRange();
				tailRecords.add(rec);
				break;
			case 4128:
				rec = new CaterRange();
				tailRecords.add(rec);
				break;
			case 4129:
				rec = new AxisLineFormat();
				tailRecords.add(rec);
				break;
			case 4132:
				rec = new DefaultText();
				tailRecords.add(rec);
				break;
			case 4133:
				rec = new Text();
				tailRecords.add(rec);
				break;
			case 4134:
				rec = new Fontx();
				tailRecords.add(rec);
				break;
			case 4135:
				rec = new ObjectLink();
				tailRecords.add(rec);
				break;
			case 4146:
				rec = new Frame();
				tailRecords.add(rec);
				break;
			case 4147:
				rec = new Begin();
				tailRecords.add(rec);
				break;
			case 4148:
				rec = new End();
				tailRecords.add(rec);
				break;
			case 4149:
				rec = new PlotArea();
				tailRecords.add(rec);
				break;
			case 4154:
				rec = new Chart3D();
				tailRecords.add(rec);
				break;
			case 4157:
				rec = new DropBar();
				tailRecords.add(rec);
				break;
			case 4158:
				rec = new Radar();
				tailRecords.add(rec);
				break;
			case 4159:
				rec = new Surface();
				tailRecords.add(rec);
				break;
			case 4160:
				rec = new RadarArea();
				tailRecords.add(rec);
				break;
			case 4161:
				rec = new AxisParent();
				tailRecords.add(rec);
				break;
			case 4164:
				rec = new ShtProps();
				tailRecords.add(rec);
				break;
			case 4165:
				rec = new SertoCrt();
				tailRecords.add(rec);
				break;
			case 4166:
				rec = new AxesUsed();
				tailRecords.add(rec);
				break;
			case 4174:
				rec = new Ifmt();
				tailRecords.add(rec);
				break;
			case 4175:
				rec = new Pos();
				tailRecords.add(rec);
				break;
			case 4177:
				rec = new Ai();
				tailRecords.add(rec);
				break;
			case 4189:
				rec = new SerFormat();
				tailRecords.add(rec);
				break;
			case 4191:
				rec = new Unknown1();
				tailRecords.add(rec);
				break;
			case 4192:
				rec = new Fbi();
				tailRecords.add(rec);
				break;
			case 4193:
				rec = new BoPPoP();
				tailRecords.add(rec);
				break;
			case 4194:
				rec = new Axcext();
				tailRecords.add(rec);
				break;
			case 4196:
				rec = new PlotGrowth();
				tailRecords.add(rec);
				break;
			case 4197:
				rec = new SiIndex();
				tailRecords.add(rec);
				break;
			case 2155:
				rec = new ChartDataLabelExt();
				tailRecords.add(rec);
				break;
			case 4198:
			{
				// the frame type is decided from the record body
				int length = buffer.read(in.read() + (in.read() << 8), in);
				// The body is read before the object exists, so GelFrame.getInstance chooses the
				// class from that body, and readBody skips the generic read below.
				rec = GelFrame.getInstance(buffer);
				rec.length = length;
				tailRecords.add(rec);
				readBody = false;
				break;
			}
			default:
				rec = null;
				break;
			}
			// Every other listed id reads its length and body here.
			if(readBody)
			{
				rec.length = buffer.read(in.read() + (in.read() << 8), in);
				rec.input(buffer);
			}
		}
		// Reached only when the stream ends before an Eof record.
		lastModified = System.currentTimeMillis();
		modified = false;
	}

    /**
     * Sums getLength over records, every cell and tailRecords. Each Row counts as the length of a
     * new Row(), multiplied by the number of rows.
     */
    int byteSize()
    {
        int size = 0;
        int ss = records.size();
        for(int i = 0; i < ss; i++)
            size += ((Biff)records.get(i)).getLength();
        Enumeration emu = cellsByRow.elements();
        while(emu.hasMoreElements())
        {
            ArrayList v = (ArrayList)emu.nextElement();
            for(int i = 0; i < v.size(); i++)
            	size += ((Biff)v.get(i)).getLength();
        }
        ss = rowsByIndex.size();
        if(ss != 0)
			size += (new Row()).getLength() * ss;
        ss = tailRecords.size();
        for(int i = 0; i < ss; i++)
            size += ((Biff)tailRecords.get(i)).getLength();
        return size;
    }
    
    /**
     * Empties every list and drops the settings record fields. window2Rec, msoDrawingRec, zoom and
     * pageSetup are kept.
     */
    void clearAll()
    {
        records.clear();
        cellsByRow.clear();
        rowsByIndex.clear();
        tailRecords.clear();
        labelsByText.clear();
        sstIndexByLabel.clear();
        columnInfos.clear();

        calcMode = null;
        calcCount = null;
        refMode = null;
        iteration = null;
        delta = null;
        saveRecalc = null;
        printHeaders = null;
        printGridlines = null;
        gridSet = null;
        defRowHeight = null;
        wsBool = null;
        headerRec = null;
        footerRec = null;
        hcenterRec = null;
        vcenterRec = null;
        defColWidthRec = null;
        dimensionsRec = null;
        mergeCellsRec = null;
        indexRec = null;
    }

}
