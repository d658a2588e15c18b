/*
 * Holds the options of one HTML export as plain mutable fields, each with a getter and a setter.
 * Nothing is checked or derived, so an exporter sees exactly what was set, and values outside the
 * documented codes are stored as they are. Defaults come from the field initializers. Arrays and
 * properties are stored by reference, not copied.
 */
package jet.bean;

import java.util.Properties;

/**
 * The settings of an HTML export.
 */
public class HtmlParameter {

	/**
	 * Default false, so one file holds all pages unless a caller switches this on.
	 */
	private boolean exportToMultiFiles = false;
	/**
	 * Navigation links and page numbers both default to on.
	 */
	private boolean hyperlink = true;
	private boolean pageNumber = true;
	/**
	 * Default false, so pages share one CSS file.
	 */
	private boolean embededCSS = false;
	private boolean dhtml = false;
	private boolean noMargin = false;
	private boolean exportAppletChart = false;
	private boolean includeDrillDownFile = false;
	private boolean forHtmlMail = false;
	private boolean useExtenalCSSValue = false;
	private boolean useHtmlTable = false;
	private boolean useScope = false;
	/**
	 * Default true, for the reason its getter gives; check the table layout before setting it
	 * false.
	 */
	private boolean absoluteFontSize = true;
	private boolean sect508Html = false;
	private boolean onlyExportHtmlBody = false;
	private boolean writeCSSInline = false;
	private boolean plsExporter = false;
	/**
	 * -1 lies in the zero-or-less range, so by default the result's own resolution is used; 0
	 * would do the same.
	 */
	private int resolution = -1;
	/**
	 * Default 3, the PNG code.
	 */
	private int exportImageType = 3;
	/**
	 * Default 0, so text overflows its box unless a caller sets another value.
	 */
	private int overflowType = 0;
	private int browserType = 0;
	private String uri;
	private String url;
	private String lastPageURL;
	private String title;
	private Properties nlsProperties;
	/**
	 * Both page fields default to null, which the getter's rule reads as an export of all pages.
	 */
	private int[] exportPageNumberList;
	/**
	 * For example, {{1,3},{7,7}} selects pages 1, 2, 3 and 7, because both ends are inclusive.
	 */
	private int[][] exportPageNumberRange;

	/** One file per page instead of one file for all pages. */
	public boolean IsExportToMultiFiles() {
		return exportToMultiFiles;
	}

	public void setIsExportToMultiFiles(boolean b) {
		exportToMultiFiles = b;
	}

	/** Navigation links (first, prior, next, last) above and below the pages. */
	public boolean hasHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(boolean b) {
		hyperlink = b;
	}

	/** "n of m" page numbers beside the navigation links. */
	public boolean hasPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(boolean b) {
		pageNumber = b;
	}

	/** Each file carries its own styles instead of sharing one CSS file. */
	public boolean isEmbededCSS() {
		return embededCSS;
	}

	public void setEmbededCSS(boolean b) {
		embededCSS = b;
	}

	/** A frameset with a table-of-contents frame beside the report. */
	public boolean isDhtml() {
		return dhtml;
	}

	public void setDhtml(boolean b) {
		dhtml = b;
	}

	/** The whole page area instead of the printable area. */
	public boolean isNoMargin() {
		return noMargin;
	}

	public void setNoMargin(boolean b) {
		noMargin = b;
	}

	/** Charts as applets instead of images. */
	public boolean isExportAppletChart() {
		return exportAppletChart;
	}

	public void setExportAppletChart(boolean b) {
		exportAppletChart = b;
	}

	/** Drill-down pages for drillable groups, linked from the fields. */
	public boolean isIncludeDrillDownFile() {
		return includeDrillDownFile;
	}

	public void setIsIncludeDrillDownFile(boolean b) {
		includeDrillDownFile = b;
	}

	/** Images referred to as mail parts (cid:) instead of files. */
	public boolean isForHtmlMail() {
		return forHtmlMail;
	}

	public void setForHtmlMail(boolean b) {
		forHtmlMail = b;
	}

	/** Objects take their CSS class from their "ExternalCSSClassValue". */
	public boolean isUseExtenalCSSValue() {
		return useExtenalCSSValue;
	}

	public void setUseExtenalCSSValue(boolean b) {
		useExtenalCSSValue = b;
	}

	/** Tables and crosstabs as HTML tables instead of positioned elements. */
	public boolean isUseHtmlTable() {
		return useHtmlTable;
	}

	public void setUseHtmlTable(boolean b) {
		useHtmlTable = b;
	}

	public boolean isUseScope() {
		return useScope;
	}

	public void setUseScope(boolean b) {
		useScope = b;
	}

	/**
	 * Font sizes in pixels instead of em. So by default: the table layout gives its containers a
	 * font size of 0, against which a size in em comes to nothing.
	 */
	public boolean isAbsoluteFontSize() {
		return absoluteFontSize;
	}

	public void setAbsoluteFontSize(boolean b) {
		absoluteFontSize = b;
	}

	/** Accessible (Section 508) HTML. */
	public boolean isSect508Html() {
		return sect508Html;
	}

	public void setSect508Html(boolean b) {
		sect508Html = b;
	}

	/** Only the body of the pages, without head and html tags. */
	public boolean isOnlyExportHtmlBody() {
		return onlyExportHtmlBody;
	}

	public void setOnlyExportHtmlBody(boolean b) {
		onlyExportHtmlBody = b;
	}

	/** Styles written into each element too, not only into the CSS classes. */
	public boolean isWriteCSSInline() {
		return writeCSSInline;
	}

	public void setWriteCSSInline(boolean b) {
		writeCSSInline = b;
	}

	/** Export into page-level-security interim files. */
	public boolean getisPlsExporter() {
		return plsExporter;
	}

	public void setisPlsExporter(boolean b) {
		plsExporter = b;
	}

	/** Dots per inch; zero or less takes the one of the result. */
	public int getResolution() {
		return resolution;
	}

	/**
	 * Any int is taken, negatives included, and every value at or below zero means the same thing.
	 */
	public void setResolution(int i) {
		resolution = i;
	}

	/** Format of chart images: 0 JPEG, 3 PNG, 4 GIF. */
	public int getExportImageType() {
		return exportImageType;
	}

	/**
	 * The value is not checked against 0, 3 and 4; any other code is stored as given.
	 */
	public void setExportImageType(int i) {
		exportImageType = i;
	}

	/** 0 lets text overflow its box, anything else clips it. */
	public int getOverflowType() {
		return overflowType;
	}

	/**
	 * Every non-zero value clips alike, so 1 and -1 behave the same.
	 */
	public void setOverflowType(int i) {
		overflowType = i;
	}

	public int getBrowserType() {
		return browserType;
	}

	public void setBrowserType(int i) {
		browserType = i;
	}

	/** Prefix of image and drill-down page addresses. */
	public String getURI() {
		return uri;
	}

	public void setURI(String s) {
		uri = s;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String s) {
		url = s;
	}

	public String getLastPageURL() {
		return lastPageURL;
	}

	public void setLastPageURL(String s) {
		lastPageURL = s;
	}

	/** Title of the pages; the file name when null. */
	public String getTitle() {
		return title;
	}

	/**
	 * Passing null brings back the file-name title.
	 */
	public void setTitle(String s) {
		title = s;
	}

	/** Texts of the navigation links by message number ("4000101" first ... "4000107" page number). */
	public Properties getNLSProperties() {
		return nlsProperties;
	}

	/**
	 * The properties object itself is kept, so later edits by the caller change the link texts of
	 * any export that reads them afterwards.
	 */
	public void setNLSProperties(Properties p) {
		nlsProperties = p;
	}

	/** Pages to export; with no list and no range, all pages. */
	public int[] getExportPageNumberList() {
		return exportPageNumberList;
	}

	/**
	 * The caller's array is kept, not copied, so changing it afterwards changes the pages
	 * exported.
	 */
	public void setExportPageNumberList(int[] list) {
		exportPageNumberList = list;
	}

	/** Inclusive page ranges to export, each {first, last}. */
	public int[][] getExportPageNumberRange() {
		return exportPageNumberRange;
	}

	/**
	 * The array is shared in the same way as the list; each inner array is read as {first, last}.
	 */
	public void setExportPageNumberRange(int[][] ranges) {
		exportPageNumberRange = ranges;
	}
}
