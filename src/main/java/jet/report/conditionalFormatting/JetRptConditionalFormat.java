/*
 * Holds one conditional-format rule: a condition, stored as a single filter-expression child, plus
 * the border, font, color and image properties to use when the condition holds. Each property is a
 * control bound to this container under a property name, and getIndecialMap gives those names
 * index slots after the parent's. The condition is converted from IExpression to
 * JetFilterExpression on set and back on get, with a cached copy. getConditionExpression turns it
 * into formula text using the first object referenced by the parent list. The format setters raise
 * a condition-changed flag that this class never clears.
 */
package jet.report.conditionalFormatting;

import com.jinfonet.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.HashMap;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetFont;
import jet.controls.JetImgProperty;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.filter.convert.CvJetExpression;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUUniverse;

/**
 * 代表一个条件表达式，包括它对应的一些格式化的属性。
 */

public class JetRptConditionalFormat extends JetRptContainer {
	/**
	 * These names are also written out as literals in getIndecialMap, so renaming one here means
	 * changing the matching map key too.
	 */
	public static final String IMG_WIDTH = "ImageWidth";
	public static final String IMG_HEIGHT = "ImageHeight";
	public static final String SDW_WIDTH = "ShadowWidth";
	public static final String SDW_HEIGHT = "ShadowHeight";
	public static final String IMAGE = "Image";
	public static final String SHADOW = "Shadow";
	public static final String IMG_PROPORTION = " ImageProportion";

	/**
	 * Last expression set or converted from the child; getIExpression(false) returns it without
	 * converting again, and setIExpression replaces it.
	 */
	private IExpression cachedExpression = null;
	/**
	 * Set to true by setIExpression and by every format setter except setImageConstrainProportion;
	 * the only writer is the private setter, which is only ever called with true.
	 */
	private boolean conditionChanged = false;//判断条件是否被修改；

	/**
	 * Each control is registered under its property name, and that name must match a key in
	 * getIndecialMap.
	 */
	private JetRptBorderStyle topBorderStyle = new JetRptBorderStyle(this,
					"TopLine");
	private JetRptBorderStyle bottomBorderStyle = new JetRptBorderStyle(this,
					"BottomLine");
	private JetRptBorderStyle leftBorderStyle = new JetRptBorderStyle(this,
					"LeftLine");
	private JetRptBorderStyle rightBorderStyle = new JetRptBorderStyle(this,
					"RightLine");

	private JetFont font = new JetFont(this, "FontFace");
	private JetUnitNumber fontSize = new JetUnitNumber(this, "FontSize",
			Unit.convertInchToUnit(0.125)); // default size of 0.125 inch
	private JetBoolean bold = new JetBoolean(this, "Bold");
	private JetBoolean italic = new JetBoolean(this, "Italic");
	private JetBoolean underline = new JetBoolean(this, "Underline");

	private JetColor fontColor = new JetColor(this, "Foreground");
	private JetColor bgColor = new JetColor(this, "Background", null, true);

	private JetImgProperty imageUrl;
	private JetImgProperty shadowImageUrl;
	private JetUnitNumber imageWidth;
	private JetUnitNumber imageHeight;
	private JetUnitNumber shadowWidth;
	private JetUnitNumber shadowHeight;

	private JetBoolean imageConstrainProportion;

	/**
	 * Universe, data source name and query name used to qualify and convert the condition; while
	 * queryName is null, getConditionExpression fills all three from the first referenced object's
	 * data set.
	 */
	private JetUUniverse queryName;
	private String refObjects;
	private String rptReport;

	@Override
	public boolean canBeBrowse() {
		return false;
	}

	@Override
	public String getInstancePrefix() {
		return "ConditionalFormat";
	}
	
	/**
	 * Chains to the no-argument constructor first so every control exists before the setters run;
	 * the border, font and color setters mark the new format as changed, so isConditionChanged
	 * returns true right after construction.
	 */
	public JetRptConditionalFormat(IExpression expression, int imageWidth,
			int imageHeight, int shadowWidth, int shadowHeight,
			java.lang.String imageUrl, java.lang.String shadowImageUrl,
			boolean imageProportion, int topBorder, int bottomBorder,
			int leftBorder, int rightBorder, java.lang.String fontFace,
			int fontSize, boolean bold, boolean italic, boolean underline,
			java.awt.Color foreground, java.awt.Color background, JetUUniverse universe, String refObjects, String rptReport) throws ConditionException {
		this();
		queryName = universe;
		this.refObjects = refObjects;
		this.rptReport = rptReport;
		this.setIExpression(expression);
		// Image sizes and URLs are written straight to their controls, so these lines do not raise
		// the flag themselves.
		this.imageWidth.setUnitValue(imageWidth);
		this.imageHeight.setUnitValue(imageHeight);
		this.shadowWidth.setUnitValue(shadowWidth);
		this.shadowHeight.setUnitValue(shadowHeight);
		this.imageUrl.setUnitValue(imageUrl);
		this.shadowImageUrl.setUnitValue(shadowImageUrl);
		this.setImageConstrainProportion(imageProportion);

		this.setTopBorder(topBorder);
		this.setBottomBorder(bottomBorder);
		this.setLeftBorder(leftBorder);
		this.setRightBorder(rightBorder);

		this.setFontFace(fontFace);
		this.setFontSize(fontSize);
		this.setBold(bold);
		this.setItalic(italic);
		this.setUnderline(underline);

		this.setFontColor(foreground);
		this.setBgColor(background);
	}

	/**
	 * Zeroes all four borders, so the Integer casts in the border getters work on a fresh object,
	 * then creates the image and shadow controls with defaults 720, 1200, 1320 and 1200 and the
	 * proportion constraint on.
	 */
	public JetRptConditionalFormat() {
		// 初始化的时候，边框统一设置为0.
		topBorderStyle.set(new Integer(0));
		bottomBorderStyle.set(new Integer(0));
		leftBorderStyle.set(new Integer(0));
		rightBorderStyle.set(new Integer(0));
		imageUrl = new JetImgProperty(this, IMAGE);
		shadowImageUrl = new JetImgProperty(this, SHADOW) ;
		imageWidth = new JetUnitNumber(this, IMG_WIDTH, 720);
		imageHeight = new JetUnitNumber(this, IMG_HEIGHT, 1200);
		shadowWidth = new JetUnitNumber(this, SDW_WIDTH, 1320);
		shadowHeight = new JetUnitNumber(this, SDW_HEIGHT, 1200);
		imageConstrainProportion = new JetBoolean(this,
				IMG_PROPORTION, true);
	}

	/**
	 * Static, so it is built once and shared by every instance.
	 */
	static private HashMap indexMap = null;

	@Override
	public HashMap getIndecialMap() {
		// The map is filled in a local and assigned only when complete; parent entries keep their
		// indexes and these names take the next ones in the listed order, e.g. with 10 parent
		// entries Underline gets 10, FontSize 20 and Shadow 26, so reordering or inserting here
		// shifts every later index.
		if (indexMap == null) {
			synchronized (getClass()) {
				if (indexMap == null) {
					HashMap tempIndexMap = new HashMap();
					HashMap parentMap = super.getIndecialMap();
					tempIndexMap.putAll(parentMap);

					int index = parentMap.size();

					tempIndexMap.put("Underline", new Integer(index++));
					tempIndexMap.put("RightLine", new Integer(index++));
					tempIndexMap.put("BottomLine", new Integer(index++));
					tempIndexMap.put("Italic", new Integer(index++));
					tempIndexMap.put("Background", new Integer(index++));
					tempIndexMap.put("Bold", new Integer(index++));
					tempIndexMap.put("LeftLine", new Integer(index++));
					tempIndexMap.put("Foreground", new Integer(index++));
					tempIndexMap.put("TopLine", new Integer(index++));
					tempIndexMap.put("FontFace", new Integer(index++));
					tempIndexMap.put("FontSize", new Integer(index++));

					tempIndexMap.put("ImageWidth", new Integer(index++));
					tempIndexMap.put("ImageHeight", new Integer(index++));

					tempIndexMap.put("ShadowWidth", new Integer(index++));
					tempIndexMap.put("ShadowHeight", new Integer(index++));

					tempIndexMap.put("Image", new Integer(index++));
					tempIndexMap.put("Shadow", new Integer(index++));

					indexMap = tempIndexMap;
				}
			}
		}

		return indexMap;
	}

	/**
	 * The parent must be a JetRptConditionalFormatList with at least one referenced object, since
	 * the first one supplies the data set; a ConditionException prints its trace and yields an
	 * empty string.
	 */
	public String getConditionExpression(ConditionalFormatable refFormatable) {
		ConditionalFormatable refObject = (ConditionalFormatable) ((JetRptConditionalFormatList) getParent())
				.getRefObjects().get(0);
		if (queryName == null) {
			queryName = refObject.getDataSet().getCurrentUniverse();
			refObjects = refObject.getDataSet().getDataSourceName();
			rptReport = refObject.getDataSet().getQueryName();
		}
		try {			
			IExpression iExpression = getExpression();		
			// Crosstab aggregate and header DB fields keep the expression as is; for other objects
			// whose data set has resource type 2, the expression is rebuilt with names qualified
			// by the stored universe, source and query and the data set's getBlName value.
			if(!(refObject instanceof JetRptCTAggField) && !(refObject instanceof JetRptCTHdDBField) ){
				if(refObject.getDataSet().getDataResourceType() == 2){
					iExpression = ExpressionToolKit.newExpWithQualifyNameExp(queryName,
							refFormatable.getRptReport(),
							refObjects, 
							rptReport, 
							1, 
							refObject.getDataSet().getBlName(),
							iExpression,
							false);
				}
			}
			// The caller's refFormatable is passed through so the formula text is produced for
			// that object.
			String formula = IExpressionToFormulaTool.Expression2String(iExpression, queryName,
					refObjects, rptReport, refFormatable);
			JRLog.trace(6, "[ConditionalFormatting] IExpression : "
					+ iExpression);
			JRLog.trace(6,
					"[ConditionalFormatting] IExpression To Formula Expression : "
							+ formula);
			return formula;
		} catch (ConditionException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Conversion happens before the child is touched, so if it throws, the old condition and cache
	 * stay in place; otherwise the first child, if any, is removed, the new filter expression is
	 * added, and exp is cached.
	 */
	synchronized public void setIExpression(IExpression exp)
			throws ConditionException {
		JetFilterExpression filterExp = new CvIExpression().cvIExpresstion(exp);

		if (getChildren().size() > 0) {
			ObjectLogicFactory.getBasicComponentLogic().remove(
					(JetObject) getChildren().get(0));
		}
		ObjectLogicFactory.getBasicComponentLogic().add(this, filterExp);
		this.cachedExpression = exp;
		this.setConditionChanged(true);
	}

	/**
	 * With needReload false the cache is used, converting the first child only when nothing is
	 * cached yet; with true the child is converted again and the cache is left unchanged. Both
	 * paths require at least one child.
	 */
	synchronized public IExpression getIExpression(boolean needReload)
			throws ConditionException {
		if (!needReload) {
			if (cachedExpression == null) {
				JetFilterExpression filterExp = (JetFilterExpression) getChildren()
						.get(0);
				cachedExpression = new CvJetExpression().cvExpression(filterExp);
			}
			return cachedExpression;
		} else {
			JetFilterExpression filterExp = (JetFilterExpression) getChildren()
					.get(0);
			return new CvJetExpression().cvExpression(filterExp);
		}
	}

	private IExpression getExpression() throws ConditionException {
		return this.getIExpression(false);
	}

	public void setFontFace(String value) {
		this.setConditionChanged(true);
		this.font.set(value);
	}

	public String getFontFace() {
		return this.font.get();
	}

	/**
	 * The int cast truncates, e.g. 10.7 is stored as 10.
	 */
	public void setFontSize(double value) {
		this.setConditionChanged(true);
		this.fontSize.setUnitValue((int) value);
	}

	public int getFontSize() {
		return this.fontSize.getUnit();
	}

	public void setBold(boolean value) {
		this.setConditionChanged(true);
		this.bold.set(value);
	}

	public boolean isBold() {
		return this.bold.get();
	}

	public void setItalic(boolean value) {
		this.setConditionChanged(true);
		this.italic.set(value);
	}

	public boolean isItalic() {
		return this.italic.get();
	}

	public void setUnderline(boolean value) {
		this.setConditionChanged(true);
		this.underline.set(value);
	}

	public boolean isUnderline() {
		return this.underline.get();
	}

	public void setFontColor(Color value) {
		this.setConditionChanged(true);
		this.fontColor.set(value);
	}

	public Color getFontColor() {
		return this.fontColor.get();
	}

	public void setBgColor(Color value) {
		this.setConditionChanged(true);
		this.bgColor.set(value);
	}

	public Color getBgColor() {
		return this.bgColor.get();
	}
	
	public void setTopBorder(int value) {
		this.setConditionChanged(true);
		this.topBorderStyle.setValue(new Integer(value));
	}

	/**
	 * The control holds an Integer from the no-argument constructor or a border setter, so a fresh
	 * format returns 0.
	 */
	public int getTopBorder() {
		return ((Integer) topBorderStyle.get()).intValue();
	}
	
	public void setBottomBorder(int value) {
		this.setConditionChanged(true);
		this.bottomBorderStyle.setValue(new Integer(value));
	}

	public int getBottomBorder() {
		return ((Integer) bottomBorderStyle.get()).intValue();
	}
	
	public void setLeftBorder(int value) {
		this.setConditionChanged(true);
		this.leftBorderStyle.setValue(new Integer(value));
	}

	public int getLeftBorder() {
		return ((Integer) leftBorderStyle.get()).intValue();
	}

	public void setRightBorder(int value) {
		this.setConditionChanged(true);
		this.rightBorderStyle.setValue(new Integer(value));
	}

	public int getRightBorder() {
		return ((Integer) rightBorderStyle.get()).intValue();
	}

	private void setConditionChanged(boolean value) {
		this.conditionChanged = value;
	}

	public boolean isConditionChanged() {
		return conditionChanged;
	}

	public void setImageWidth(int imgwidth) {
		this.setConditionChanged(true);
		this.imageWidth.setUnitValue(imgwidth);
	}

	public int getImageWidth() {
		
		
		return this.imageWidth.getUnit();
	}

	public void setImageHeight(int imgHeight) {
		this.setConditionChanged(true);
		this.imageHeight.setUnitValue(imgHeight);
	}

	public int getImageHeight() {
		return this.imageHeight.getUnit();
	}

	public void setShadowWidth(int sWidth) {
		this.setConditionChanged(true);
		this.shadowWidth.setUnitValue(sWidth);
	}

	public int getShadowWidth() {
		return this.shadowWidth.getUnit();
	}

	public void setShadowHeight(int sHeight) {
		this.setConditionChanged(true);
		this.shadowHeight.setUnitValue(sHeight);
	}

	public int getShadowHeight() {
		return this.shadowHeight.getUnit();
	}

	public void setImageUrl(java.lang.String imageUrl) {
		this.setConditionChanged(true);
		this.imageUrl.setUnitValue(imageUrl);
	}

	public java.lang.String getImageUrl() {
		return this.imageUrl.get();
	}

	public void setShadowImageUrl(java.lang.String shadowImageUrl) {
		this.setConditionChanged(true);
		this.shadowImageUrl.setUnitValue(shadowImageUrl);
	}

	public java.lang.String getShadowImageUrl() {
		return this.shadowImageUrl.get();
	}

	/**
	 * Reads the control's boolean, which defaults to true.
	 */
	public boolean isImageConstrainProportion() {
		return imageConstrainProportion.booleanValue();
	}

	/**
	 * Unlike the other setters, this one leaves the condition-changed flag as it is.
	 */
	public void setImageConstrainProportion(boolean imageConstrainProportion) {
		this.imageConstrainProportion.set(imageConstrainProportion);
	}

}
