/*
 * Writes the result in two passes. Every page is first registered with the formula builder; then
 * each page is laid out and written as its own sheet, and the formula cells left over are written
 * into their sheets by index. Each page is walked twice: once to collect object edges into xSet
 * and ySet, and once, with a sheet set, to write. col and row map positions to cells by searching
 * those edges. The per-sheet fields are shared state that is valid only for the page being
 * exported.
 */
package jet.export.excel.v7x.xlsAffix;

import guitools.toolkit.Unit;

import java.awt.Image;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormular;
import jet.export.excel.ExcelFormularImp;
import jet.export.excel.ExcelToolkit;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.report.xls.BLabel;
import jet.report.xls.Blank;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.Formula;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Worksheet;

/**
 * Exports a report result to an Excel workbook (.xls). Each page becomes a sheet whose columns
 * and rows are cut at the left and top edges of the page's objects; each field is a cell there,
 * a number as a number. Summaries become live formulas over the cells they sum, charts Excel
 * charts (or their picture when they cannot be converted), and pictures pictures.
 */
public class ExcelExporter extends AbstractExporter {

	private GlobalWorksheet workbook;
	private ExcelCache cache;
	private ExcelFormular formular;
	private ImageEngine imageEngine = new ImageEngine();
	private String encoding;
	private Vector sheets = new Vector();

	/**
	 * The current sheet and its index; the edges of its columns (the left and right edges of
	 * fields, charts and pictures) and of its rows (their tops, the bottoms of charts and pictures,
	 * and the lowest bottom), in units.
	 */
	private Worksheet sheet;
	private int sid;
	private TreeSet xSet;
	private TreeSet ySet;
	private int[] xs;
	private int[] ys;
	private int bottom;

	public ExcelExporter(Communicator commu) {
		_commu = commu;
	}

	/** Writes the workbook into the file and answers it. */
	public List exportToFile(String fileName) throws ExpException {
		// Fails before anything is opened if the folder cannot be made or the file cannot be
		// written.
		checkFilePathExist(fileName);
		try {
			OutputStream out = new FileOutputStream(fileName);
			try {
				export(out);
			} finally {
				// The file is closed even when export throws; an IOException then reaches
				// treatIOException, which always throws here because stop is true.
				out.close();
			}
		} catch (IOException e) {
			treatIOException(e, fileName, true);
		} catch (JRStopEngineException e) {
			// A stop request from the engine ends the export with an ExpException that names the
			// file.
			throw new ExpException(fileName + ": stopped");
		}
		List files = new ArrayList();
		files.add(fileName);
		return files;
	}

	/** Writes the workbook into the stream; a failure goes to the listeners. */
	public void exportToStream(OutputStream stream) {
		try {
			export(stream);
		} catch (Exception e) {
			for (int i = 0; listeners != null && i < listeners.length; i++) {
				// Level 0 marks the failure as fatal; the stream is not closed here and stays with
				// the caller.
				listeners[i].noteError(Thread.currentThread(), e, 0, "Excel export");
			}
		}
	}

	private void export(OutputStream out) throws IOException, JRStopEngineException {
		waitCommunicator();
		// A new workbook, cache and formula builder are made for every export, so style and
		// picture indexes start fresh each time.
		workbook = new GlobalWorksheet();
		cache = new ExcelCache(workbook);
		encoding = _commu.getEncoding();
		imageEngine.setResolusion(_commu.getResolution());
		formular = new ExcelFormularImp(_commu, workbook, encoding, null, imageEngine, cache);
		formular.setIsColumned(true);
		// Every page's summaries are known before the first cell is written, so a total also sums
		// the cells of the pages before its own.
		for (int n = 1; n <= _commu.getPageNum(); n++) {
			ExportUtil.checkStop(_commu);
			formular.setCurrentPageNumber(n);
			formular.registerFormular(_commu.getPage(n));
		}
		for (int n = 1; n <= _commu.getPageNum(); n++) {
			ExportUtil.checkStop(_commu);
			formular.setCurrentPageNumber(n);
			exportPage(_commu.getPage(n));
		}
		Hashtable rest = formular.getFormulars();
		for (Enumeration e = rest.keys(); e.hasMoreElements();) {
			Integer index = (Integer) e.nextElement();
			if (index.intValue() < 0) {
				continue; // summaries that got no cell: their field was never written
			}
			List cells = (List) rest.get(index);
			// sheets.get(index) finds the right sheet only while addSheet numbers sheets from 0 in
			// the order they are added, as the sheets Vector does; sid is that index.
			sheet = (Worksheet) sheets.get(index.intValue());
			for (int i = 0; i < cells.size(); i++) {
				put(cells.get(i));
			}
		}
		formular.free();
		// The workbook is written only after every sheet and leftover formula cell is in place.
		workbook.write(out);
	}

	/** Cuts the page into columns and rows, then writes its objects in their order. */
	private void exportPage(DSPage page) throws IOException, JRStopEngineException {
		xSet = new TreeSet();
		ySet = new TreeSet();
		// A null sheet puts walk into collecting mode for the first pass.
		sheet = null;
		bottom = 0;
		walk(page.getChildren(), 0, 0);
		// The lowest bottom closes the last row, since fields add only their tops.
		ySet.add(new Integer(bottom));
		xs = toArray(xSet);
		ys = toArray(ySet);
		sheet = new Worksheet(null);
		// Setting sheet switches walk into writing mode for the second pass.
		sid = workbook.addSheet(sheet);
		sheets.add(sheet);
		for (int i = 0; i + 1 < xs.length; i++) {
			// Columns are the gaps between neighbouring edges (edges 0, 100 and 250 give two
			// columns). The width is the gap in pixels times 256 / 7, kept within a short.
			int w = Unit.convertUnitToPixel(xs[i + 1] - xs[i], 96) * 256 / 7;
			sheet.setColumnWidth((short) i, (short) Math.min(w, 0x7fff));
		}
		for (int i = 0; i + 1 < ys.length; i++) {
			// Row height is in twips (1440 per inch), capped at 8190.
			sheet.setRowHeight(i, (short) Math.min(Unit.convertUnitToInch(ys[i + 1] - ys[i]) * 1440, 8190));
		}
		walk(page.getChildren(), 0, 0);
	}

	/**
	 * Goes through the objects at the offset of their container: without a sheet it collects
	 * their edges, with one it writes them. Group marks go to the formulas.
	 */
	private void walk(List children, int dx, int dy) throws IOException, JRStopEngineException {
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult o = (JRObjectResult) children.get(i);
			// Group marks are passed on only in the writing pass, so the formulas see them in the
			// same order as the cells around them.
			if (o instanceof DSGroup) {
				if (sheet != null) {
					formular.getSummary(o, sid);
				}
				continue;
			}
			// Invisible and non-visual objects add no edges and write nothing.
			if (!(o instanceof JRVisiableResult) || !cache.isExport(o)) {
				continue;
			}
			JRVisiableResult v = (JRVisiableResult) o;
			int x = dx + v.getX();
			int y = dy + v.getY();
			boolean drawing = o instanceof DSChartPlatform || o instanceof DSPicture;
			if (sheet == null && (drawing || o instanceof DSField)) {
				xSet.add(new Integer(x));
				ySet.add(new Integer(y));
				xSet.add(new Integer(x + v.getWidth()));
				// A field adds its right edge but not its bottom, so its cell runs down to the
				// next top below it; only charts and pictures close a row with their own bottom.
				bottom = Math.max(bottom, y + v.getHeight());
				if (drawing) {
					ySet.add(new Integer(y + v.getHeight()));
				}
			} else if (o instanceof DSChartPlatform) {
				exportChart((DSChartPlatform) o, x, y);
			} else if (o instanceof DSPicture) {
				Image image = imageEngine.getImage(true, true, (DSPicture) o).getImage();
				if (image != null) {
					picture(image, place(x, y, v.getWidth(), v.getHeight()));
				}
			} else if (o instanceof DSField) {
				// col(x) and row(y) land on exact edges here, because the first pass added this
				// field's left and top.
				exportField((DSField) o, row(y), col(x));
			} else if (o instanceof DSContainer) {
				// Containers are entered in both passes, and their children are offset by the
				// container's place.
				walk(((DSContainer) o).getChildren(), x, y);
			}
		}
	}

	private void exportField(DSField field, int row, int col) throws IOException {
		Column column = new Column(col, field.toString(), cache.getFieldColor(field), field, encoding, null,
			imageEngine, true, cache);
		Object cell = column.getField(row, workbook);
		// Only an empty DB field can stand for a summary; treadSummary answers null when a formula
		// fills the cell later.
		if (cell instanceof Blank && field instanceof DSDBField) {
			cell = formular.treadSummary((DSDBField) field, (Blank) cell, row, col, sid);
		}
		// A field's image covers exactly its own cell, from (col, row) to (col + 1, row + 1).
		if (cell instanceof ImageLink) {
			((ImageLink) cell).setPicLoc(new ChartLocInfo((short) col, (short) 0, (short) row, (short) 0,
				(short) (col + 1), (short) 0, (short) (row + 1), (short) 0));
		}
		if (cell != null) {
			put(cell);
		}
	}

	/** The chart as an Excel chart over its place, or its picture when it cannot be one. */
	private void exportChart(DSChartPlatform chart, int x, int y) throws IOException {
		// A new converter is made for each chart, so no state carries from one chart to the next.
		ExcelChart excel = new V8ExcelChart(workbook, encoding, cache);
		excel.createChartInfo(chart);
		ChartLocInfo loc = place(x, y, chart.getWidth(), chart.getHeight());
		if (excel.isError()) {
			picture(excel.getErrorImage(), loc);
		} else {
			ChartInfo info = excel.getChartInfo();
			info.setChartLocInfo(loc);
			sheet.addChart(info, workbook, encoding);
		}
	}

	private void picture(Image image, ChartLocInfo loc) {
		// -1 because a drawn picture has no cell format.
		ImageLink link = new ImageLink(workbook.addPicture(ExcelToolkit.toPNG(image)), -1);
		link.setPicLoc(loc);
		link.addTo(sheet, workbook);
	}

	/**
	 * Writes a cell or picture of the formulas or of a field into the current sheet; a cell of a
	 * summary whose field was never written (row -1) is left out.
	 */
	private void put(Object cell) throws IOException {
		// Anything that is not an ImageLink must be a Blank or a subclass of it, or the cast below
		// throws ClassCastException.
		if (cell instanceof ImageLink) {
			((ImageLink) cell).addTo(sheet, workbook);
		} else if (((Blank) cell).getRow() < 0) {
			return;
		} else if (cell instanceof Formula) {
			sheet.addFormula((Formula) cell, workbook);
		} else if (cell instanceof BLabel) {
			sheet.addLabel((BLabel) cell, workbook);
		} else {
			sheet.addCell((Blank) cell);
		}
	}

	private ChartLocInfo place(int x, int y, int w, int h) {
		// Drawings added both of their edges in the first pass, so the corner lookups land on
		// exact cells.
		return new ChartLocInfo((short) col(x), (short) 0, (short) row(y), (short) 0, (short) col(x + w), (short) 0,
			(short) row(y + h), (short) 0);
	}

	private int col(int x) {
		// binarySearch answers the index of an exact edge; a miss gives a negative value, which is
		// clamped to column 0.
		return Math.max(0, Arrays.binarySearch(xs, x));
	}

	private int row(int y) {
		// Same as col, for rows: with ys {0, 200, 300}, y 200 is row 1.
		return Math.max(0, Arrays.binarySearch(ys, y));
	}

	private static int[] toArray(TreeSet set) {
		// TreeSet iterates in ascending order without duplicates, so the array is sorted as
		// binarySearch requires.
		int[] a = new int[set.size()];
		int i = 0;
		for (Iterator it = set.iterator(); it.hasNext();) {
			a[i++] = ((Integer) it.next()).intValue();
		}
		return a;
	}
}
