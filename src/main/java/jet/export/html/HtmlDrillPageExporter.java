/*
 * Extends HtmlExporter to render one drill-down page per call. The body is built through a
 * temporary file, wrapped with a back link and the CSS collected so far, and written into the
 * export folder. The constructor sets _filename before calling init.
 */
package jet.export.html;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.export.ExpException;
import jet.util.TempFile;

/**
 * Writes the drill-down pages an HtmlExporter finds, each into its own file beside the main
 * file. The HtmlExporter shares its result list, images and styles with this exporter.
 */
public class HtmlDrillPageExporter extends HtmlExporter {

	/**
	 * @param fileName the main export file; the drill-down pages go into its folder
	 */
	public HtmlDrillPageExporter(Communicator commu, HtmlParameter params, String fileName) throws ExpException {
		super(commu, params);
		_filename = fileName;
		init(false);
	}

	/**
	 * Writes one drill-down page into page.Z: a link back to the anchor page.B on the page
	 * pageNum was linked from, then the page's objects with the evaluation notice. A drill-down
	 * page without a result page writes nothing; fields on a drill-down page link no further
	 * drill-down pages.
	 */
	void exportDrillPage(DrillDownPage page, int pageNum) throws ExpException, IOException, JRStopEngineException {
		if (page.I == null) {
			return;
		}
		// The temporary file is deleted in the finally block whether or not writing succeeds.
		tempFile = new TempFile(ReportEnv.temporaryPath, _exportFileNameHeader + "_drill").createTempFile();
		try {
			htmlWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), _encoding));
			_pageNum = -1;
			// The back link points to getPageFileName(pageNum) at anchor page.B and sits in a bar
			// navigatorBarHeight pixels high; the body below starts that far down.
			writeText("<div style=\"position:absolute;top:0px;left:0px;height:" + navigatorBarHeight + "px;\"><a href=\"" + getPageFileName(pageNum) + "#"
					+ page.B + "\" title=\"" + backText + "\">" + backText + "</a></div>");
			writeText("<div style=\"position:absolute;left:0px;top:" + navigatorBarHeight + "px;\">");
			exportPageBody(page.I);
			// The background is added only when the first data stream's ie() answers 1.
			if (((DataStream) _commu.getDataStream(0)).ie() == 1) {
				getBackground(0, 0);
			}
			writeText("</div>");
			// The height is the page area in pixels plus the bar, since the body is shifted down
			// by the bar.
			int height = convertUnitToPixel((int) page.I.getPageArea().getHeight()) + navigatorBarHeight;
			writeHtmlFile(_exportPath + File.separatorChar + page.Z, null, _cssBuffer, page.B, height);
			htmlWriter.close();
		} finally {
			tempFile.delete();
		}
	}
}
