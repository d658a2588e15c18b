package jet.export.excel.v7x.xlsAffix;

import chart.ChartPropertyValues;
import chart.data.Chart1DDataSeries;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSeries;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSeries;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTexturePattern;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JetChartPropertyValues;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFontInfo;
import jet.export.util.CCUtil;
import jet.report.xls.AreaFormatInfo;
import jet.report.xls.AreaInfo;
import jet.report.xls.AxisInfo;
import jet.report.xls.BarInfo;
import jet.report.xls.Bar_AreaInfo;
import jet.report.xls.Bar_LineInfo;
import jet.report.xls.ChartAreaInfo;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLabelInfo;
import jet.report.xls.ChartPaper2DInfo;
import jet.report.xls.ChartPaper3DInfo;
import jet.report.xls.ColumnInfo;
import jet.report.xls.CylinderInfo;
import jet.report.xls.FontInfo;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.GradientInfo;
import jet.report.xls.Info3D;
import jet.report.xls.LegendInfo;
import jet.report.xls.LineFormatInfo;
import jet.report.xls.LineInfo;
import jet.report.xls.Line_LineInfo;
import jet.report.xls.MarkerFormatInfo;
import jet.report.xls.PatternInfo;
import jet.report.xls.PieInfo;
import jet.report.xls.RadarInfo;
import jet.report.xls.ScatterInfo;
import jet.report.xls.Series2VInfo;
import jet.report.xls.Series3VInfo;
import jet.report.xls.SeriesInfo;
import jet.report.xls.SeriesPattern;
import jet.report.xls.XAxisInfo;
import jet.report.xls.YAxisInfo;
import jet.util.Propertiable;
import jet.util.PropertySetable;

/**
 * xlsAffix Chart class
 */
class V8ExcelChart implements ExcelChart{   
	
	/**
	 * Constructor
	 * @param worksheet
	 * @param encoding
	 * @param cache
	 */
	public V8ExcelChart(GlobalWorksheet worksheet, String encoding, ExcelCache cache){   
	 
		this.worksheet = worksheet;
		this.encoding = encoding;
		this.cache = cache;
	}
	
	@Override
	public ChartInfo getChartInfo() { clearPlatform(); return chartInfo; }
	@Override
	public Image getErrorImage() { clearPlatform(); return errorImage; }
	@Override
	public boolean isError() { clearPlatform(); return error; }
	
	private void clearPlatform() { platform=null; }

	/**
	 * Builds the chart description from the given chart platform. Charts that
	 * cannot be converted are rendered to an error image instead.
	 * @param plf DSChartPlatform object
	 */
	@Override
	public void createChartInfo(DSChartPlatform plf){
		this.platform = plf;
		
		computeScales();
		
		// Charts this small are written as a picture instead.
		if (width <= 100 || height <= 100) {
			errorImage = renderImage();
			return;
		}
		
		ChartDataSetModel model = platform.createChartDataSetModel();
		ChartDataSetInfo[] dsinfo = model.getDatasetInfos();
		List list = model.getChartDataSets();

		jet.report.xls.ChartTypeInfo typeInfo = null;
		short s;
		int type = -1;
		
		int num = -1;   
		
		if (dsinfo.length == 1){
			num = 0;   
		} else if (dsinfo.length == 2){
			// with two data sets, use the only one that has series
			if (list.get(0) instanceof Chart1DDataSet && list.get (1) instanceof Chart1DDataSet){
				if (((Chart1DDataSet)list.get(0)).getSeriesSize() == 0){
					num =1;
				}else if (((Chart1DDataSet)list.get(1)).getSeriesSize() == 0){
					num = 0;
				} 
			} else if (list.get(0) instanceof Chart2DDataSet && list.get (1) instanceof Chart2DDataSet){
				if (((Chart2DDataSet)list.get(0)).getSeriesSize() == 0){
					num =1;
				}else if (((Chart2DDataSet)list.get(1)).getSeriesSize() == 0){
					num = 0;
				} 
			} else if (list.get(0) instanceof Chart3DDataSet && list.get (1) instanceof Chart3DDataSet){
				if (((Chart3DDataSet)list.get(0)).getSeriesSize() == 0){
					num =1;
				}else if (((Chart3DDataSet)list.get(1)).getSeriesSize() == 0){
					num = 0;
				} 
			}   
		}

		boolean is3d = (ChartTypeInfo.getEffect(dsinfo[0].getChartType()) == 0x1000);
		Info3D info3d = null;

		if (num != -1){
			type = dsinfo[num].getChartType();
			int primType = ChartTypeInfo.getPrimType(type);
			int subYype = ChartTypeInfo.getSubType(type);   

			if (primType == 7){
				dsinfo[0] = new ChartDataSetInfo(ChartTypeInfo.BUILTINTYPES[0][6]);
				model.init();
				list = model.getChartDataSets();
				type = dsinfo[0].getChartType();
				primType = ChartTypeInfo.getPrimType(type);
				subYype = ChartTypeInfo.getSubType(type);
			}

			if (primType == 4)
				is3d = true;
			
			if (is3d){
				info3d = new Info3D();
				if (subYype == 512)
					info3d.setCluster(true);
			}
			
			typeInfo = createChartTypeInfo(primType, subYype, is3d, info3d);
			s = this.axisIndex(primType);
		} else { 
			//Y1Y2
			if (dsinfo.length != 2){
				errorImage = renderImage();
				return;
			}
			   
			type = dsinfo[0].getChartType();
			int type1 = dsinfo[1].getChartType();
			int axis1 = dsinfo[0].getAxisInfo();//Y1: 0   Y2: otherwise
			int axis2 = dsinfo[1].getAxisInfo();
			
			int primType = ChartTypeInfo.getPrimType(type);
			int subType = ChartTypeInfo.getSubType(type);
			int primType1 = ChartTypeInfo.getPrimType(type1);
			int subType1 = ChartTypeInfo.getSubType(type1);
		   
			typeInfo = createCombinedChart(primType, primType1, subType, subType1);
			
			if (typeInfo != null){
				boolean y1axis = false;
				boolean y2axis = false;

				if (axis1 == 0)
					y1axis = true;
				else
					y2axis = true;
			   
				if (axis2 == 0)   
					y1axis = true;
				else
					y2axis = true;
				
				typeInfo.setIsShowYAxis(y1axis);
				typeInfo.setIsShowY2(y2axis);
			}
	 
			s = this.backgroundFlag(primType, primType1, subType, subType1);
		}

		if (typeInfo == null){
			errorImage = renderImage();
			return;
		}
		   
		Vector children = platform.getChildren();
		   
		if (!typeInfo.getIs3D() && (typeInfo instanceof ColumnInfo && !(typeInfo instanceof Bar_LineInfo) || typeInfo instanceof BarInfo)){
			for (int i = 0; i<children.size(); i++){
				//---For CylinderInfo
				JRObjectResult obj = (JRObjectResult)children.get(i);
				int objectType = obj.getObjectType();
				if (objectType == 74 || objectType == 72){
					Propertiable prop  = obj.getPropertyByName("BarStyle");
					
					if (prop != null && ((Number)prop.getObject()).intValue() == 1){
						short regType = typeInfo.getDataLabel();
						short chartType = typeInfo.getStyle();
						short shape ;
						if (typeInfo instanceof ColumnInfo){
							switch (chartType){
								case 0:
									shape = 0;
									break;
								case 2 :
									shape = 2;
									break;
								default :
									shape = 6;
							}
						} else {
							switch (chartType){
								case 1:
									shape = 1;
									break;
								case 3:
									shape = 3;
									break;
								default :
									shape = 7;
							}
						}
						typeInfo = new CylinderInfo(regType, shape);
					}
				}
			}  
		}
		//---For CategoryNames
		String[] names = model.getFilteredCategoryNames();
		if (names == null || names[0].trim().length() == 0){
			List categoryNames = model.getCategoryNames();      
			names = new String[categoryNames.size()];
			for (int i = 0; i<names.length; i++){
				names[i] = categoryNames.get(i).toString();
			}
		}
		   
		typeInfo.setCatName(names);
		ChartAreaInfo cai;
		   
		short[] dataLabel = {
			0
		};//---For Data Label
		   
		//Y1Percent Y2Percent
		for (int i = 0; i<children.size(); i++){
			boolean found = false;
			JRObjectResult obj = (JRObjectResult)children.get(i);
			Propertiable prop;
			switch (obj.getObjectType()){
				case 72:
				case 74:
				case 75: {
					String strPos = obj.getPropertyByName("ValueLabelPositionList").getObject().toString();
					
					if (strPos != null && !strPos.equals("")){
						dataLabel = parseValueFlags(strPos);
						found = true;
					}

					prop = obj.getPropertyByName("ShowAxisY");
					boolean flg = ((Boolean)prop.getObject()).booleanValue();
					
					if (flg){
						prop = obj.getPropertyByName("AxisYShowPercent");
						
						if (prop != null)
							tempInfo.setY1Percent(((Boolean)prop.getObject()).booleanValue());
					}
					
					prop = obj.getPropertyByName("ShowAxisY2");
					flg = ((Boolean)prop.getObject()).booleanValue();
					
					if (flg){
						prop = obj.getPropertyByName("AxisY2ShowPercent");
						if (prop != null)
							tempInfo.setY2Percent(((Boolean)prop.getObject()).booleanValue());
					}

					prop  = obj.getPropertyByName("ValueLabelType");
					
					if (prop != null){
						int valueType = ((Number)prop.getObject()).intValue();
						short y1type = dataLabel[0];
						
						short y2type;
						
						if (dataLabel.length > 1)
							y2type = dataLabel[1];
						else
							y2type = 0;
	
						if (valueType == 2){
							if (y1type != 0)
								y1type = 2;
							
							if (y2type != 0)
								y2type = 2;
						}

						tempInfo.setFirstTypeLabel(y1type);
						tempInfo.setSecondTypeLabel(y2type);
					}

					if (typeInfo.getChartType() == 1){
						PieInformation pie = (PieInformation)typeInfo;
						if (pie.isDoughnut()){
							prop = obj.getPropertyByName("PieDoughnutPercent");
							
							if (prop != null) {
								short doughnut = ((Number)prop.getObject()).shortValue();
								
								// outside this range the pie stays a 3D pie
								if (doughnut >= 10 && doughnut <= 90) {
									pie.setInfo3D(null);
									pie.setIs3D(false);
									pie.setPcDonut(doughnut);
								}
							}
						}
					}
					break;
				}
				default:
					break;
			}

			if (found)
				break;
		}
		   
		if (tempInfo.isY1Percent() || tempInfo.isY2Percent()){
			boolean firPer = false;
			boolean secPer = false;
		   
			boolean thirdFlg = true;
			if (tempInfo.isY1Percent() && tempInfo.getFirstTypeLabel() == 2)//Y1Percent
				firPer = true;
							
			if (tempInfo.isY2Percent() && tempInfo.getSecondTypeLabel() == 2)//Y2Percent
				secPer = true;
					
			if (tempInfo.isY1Percent() && tempInfo.getFirstTypeLabel() == 1)//Y1value
				thirdFlg = false;
				
			if (thirdFlg){
				if (tempInfo.isY2Percent() && tempInfo.getSecondTypeLabel() == 1){//Y2value
					thirdFlg = false;
					secPer = true;
				}
			}

			if (!thirdFlg){
				errorImage = renderImage();
				return;
			}
				
			typeInfo.setIsPercentDataLabel(firPer, secPer);
		}
		   
		Hashtable table = collectSeries(list, dsinfo, typeInfo, model, dataLabel, num); 
		cai = createChartArea(platform, "Platform", false);
		ChartInfo chartInfo = new ChartInfo(0, 0, 0, 0, typeInfo, null, null, null, null, null, null, cai, s, this.worksheet);   

		//---Filters
		applyFilters(platform, chartInfo);

		int seriesSize = typeInfo.getSeriesSize();
		AreaFormatInfo[] fis = null;
		Vector fillPatterns;
		ChartFillPattern[] cfps = null;
		fillPatterns = (Vector)platform.getPropertyByName("PatternList").getObject();
		//for Cell Color
		Hashtable colorTable = new Hashtable();
				
		//for Category Color
		Propertiable prop  = platform.getPropertyByName("BindedValues");
				
		if (prop != null){
			Vector values = (Vector)prop.getObject();
			Vector rvec = (Vector)platform.getPropertyByName("BindedPatterns").getObject();
			ChartFillPattern[] fillPtn = null;
			if (rvec != null && rvec.size() != 0)
					fillPtn = JetChartPropertyValues.mapPatterns(rvec);
			
			if (values != null){
				int s1 = values.size();
				for (int i = 0; i< s1; i++){
					colorTable.put(values.get(i), fillPtn[i]);
				}
			}
		}
		int len = 0;
		if (fillPatterns != null && fillPatterns.size()!=0 ){
			cfps = JetChartPropertyValues.mapPatterns(fillPatterns);
			len = cfps.length;
			fis = new AreaFormatInfo[len];
		}
		   
		for(int i = 0; i<len; i++){
			applySeriesColor(fis, cfps[i], i);
		}

		boolean varyColor;
		int length;
		String[] strTmp;
		
		strTmp = typeInfo.getCatName();
		
		length = strTmp.length;
		   
		//only 1 series: colors are applied per category
		boolean b = false;
		if (typeInfo.getChartType() == 1 
			|| (typeInfo.getChartType() == 2 
			|| typeInfo.getChartType() == 3 
			|| typeInfo.getChartType() == 10)
			&& seriesSize == 1){
			b = true;
				
			if (typeInfo.getChartType() == 3)
				if (((ColumnInfo)typeInfo).getStyle() == 2)
					b = false;

			if (typeInfo.getSeriesSize() == 1){
				if (!oneGroup && typeInfo.getChartType() != 1){
					chartInfo.setChartFormat((short)0);
					b = false;
				} else {
					b = true;
					chartInfo.setChartFormat((short)1);
				}
			}
		}

		if (b){
			//for Category Color
			if (fis != null){
				SeriesInfo seriesinfo = typeInfo.getSeries(0);
					
				String key = seriesinfo.getText();
					
				int len1 = seriesinfo.getValues().length;
				SeriesPattern[] sp1 = new SeriesPattern[len1];
		
				SeriesPattern sp;
				varyColor = hasVaryColors();
					
				short regularType = ((Short)table.get(key)).shortValue();

				typeInfo.setDataLabel(regularType);
					
				for (int i = 0; i<len1; i++){
					Object obj = null;
					sp = null;
					obj = colorTable.get(strTmp[i]);
						
					if (obj != null){
						AreaFormatInfo[] tFis = new AreaFormatInfo[len1];
						applySeriesColor(tFis, (ChartFillPattern)obj, i);
						sp = new SeriesPattern((short)i, null, tFis[i], null, regularType, (short)0);
					} else {
						if (varyColor)
							sp = new SeriesPattern((short)i, null, (fis[i%fis.length]),null, regularType, (short)0);
						else	
							sp = new SeriesPattern((short)i, null, fis[0], null, regularType, (short)0);
					}
					   
					sp1[i] = sp;
				}
				seriesinfo.setSeriesPatterns(sp1);
			}   
		} else {
			if (fis!=null){
				SeriesPattern sp;
				SeriesPattern[] sp1;
				String key;
				boolean singleSeries = true;
				for (int i = 0; i< seriesSize; i++){
					SeriesInfo ssi = typeInfo.getSeries(i);
					key = ssi.getText();

					short regularType = ((Short)table.get(key)).shortValue();
					
					if (regularType == 0)
						singleSeries = false;
					sp = null;
					Object obj = colorTable.get(key);
						
					if (obj != null){
						AreaFormatInfo[] tFis = new AreaFormatInfo[seriesSize];
						applySeriesColor(tFis, (ChartFillPattern)obj, i);
						sp = new SeriesPattern(null, tFis[i], null, regularType, (short)0);
					} else {
						sp = new SeriesPattern(null, (fis[i%fis.length]), null, regularType, (short)0);
					}
							
					sp1 = new SeriesPattern[1];
					sp1[0] = sp;
					ssi.setSeriesPatterns(sp1);
				}

				if (singleSeries)
					typeInfo.setDataLabel((short)1);
			}
		}
			
		JRObjectResult jr;
		for(int i = 0; i<children.size(); i++){
			jr = (JRObjectResult)children.elementAt(i);
			switch (jr.getObjectType()) {
				case 69 :
					collectTitle(jr);
					break;
				case 70 :
					prop = this.platform.getPropertyByName("ShowLegend");
					if (((Boolean)prop.getObject()).booleanValue()){//Legend
						applyLegend(jr, typeInfo, chartInfo);
					}
					break;
				case 72 :
					if(is3d){
						apply3DPaper(typeInfo, jr, info3d, chartInfo);
					}else{
						applyPaper(typeInfo, jr, chartInfo);
					}
					break;
				case 74 :
					applyPaper(typeInfo, jr, chartInfo);    
					break;
				case 75 :
					apply3DPaper(typeInfo, jr, info3d, chartInfo);    
					break;
				default:
					break;
			}
		}   

		for (int i = 0; i<titleResults.size(); i++){
			JRObjectResult tmp = (JRObjectResult)titleResults.get(i);
			applyTextLabel(tmp, typeInfo, chartInfo);
		}
			
		titleResults = null;
		if (typeInfo.getChartType() == 1){
			JRObjectResult jrResult;	
			for(int i = 0; i<children.size(); i++){
				boolean f = false;
				jrResult = (JRObjectResult)children.get(i);
				switch (jrResult.getObjectType()) {
					case 72 :
					case 74 :
					case 75 :
						String str = jrResult.getPropertyByName("ValueLabelType").getObject().toString();   
						switch(Integer.parseInt(str)) {
							case 0 :
								((PieInfo)typeInfo).setShowValue(true);      
								break;
							case 1 :
								((PieInfo)typeInfo).setShowCategoryName(true);      
								break;
							case 2 ://percentage 
								((PieInfo)typeInfo).setShowPercent(true);      
								break;
							case 3 :
								((PieInfo)typeInfo).setShowValue(true);      
								((PieInfo)typeInfo).setShowPercent(true);      
								break;
							default:
								break;
						}
						f = true;
						break;
					default:
						break;
				}

				if (f)
					break;
			}
		}   
	
		this.chartInfo = chartInfo;    
	}


	private Vector titleResults = new Vector();
	private void collectTitle(JRObjectResult jr){
		int type = ((Integer)jr.getPropertyByName("TitleType").getObject()).intValue();                        
		switch (type){
			case 1 :
			case 2 :
			case 3 :
			case 4 :
				titleResults.insertElementAt(jr, 0);
				break;
			default: titleResults.add(jr);
		} 
	}
	
	private void applySeriesColor(AreaFormatInfo[] fis, ChartFillPattern pattern, int i){
		
		if (pattern == null){
			fis[i] = new AreaFormatInfo(0, 0, (short)0, (short)0, this.worksheet);   
			return;
		}
		
		int forerange = 0;
		int backrange = 0;
		Color value;
		
		if (pattern instanceof ChartColorPattern){
			value = ((ChartColorPattern)pattern).getColor();
			
			if (value != null){
				forerange = rgb(value);
				
				fis[i] = new AreaFormatInfo(forerange, 0, (short)1, (short)0, this.worksheet);
			}else{
				fis[i] = new AreaFormatInfo(0, 0, (short)0, (short)0, this.worksheet);
			}
		} else if (pattern instanceof ChartGradientPattern){
			ChartGradientPattern cgp = (ChartGradientPattern)pattern;
			int gradientFlg = cgp.getPattern();
			value = cgp.getStartColor().getColor();
			Color endValue = cgp.getEndColor().getColor();
			
			if (value != null){
				forerange = rgb(value);
			}
			
			if (endValue != null){
				backrange = rgb(endValue);
			}
			
			Point2D.Float startPoint = cgp.getStartPoint();
			Point2D.Float endPoint = cgp.getEndPoint();
			
			int x1 = (int)((1-startPoint.getX())*100);   
			int y1 = (int)((1-startPoint.getY())*100);
			int x2 = (int)((1-endPoint.getX())*100);
			int y2 = (int)((1-endPoint.getY())*100);

			fis[i] = new AreaFormatInfo();
			applyGradient(fis[i], gradientFlg, forerange, backrange, x1, y1, x2, y2);
		} else if (pattern instanceof ChartTexturePattern){
			ChartTexturePattern ctp = (ChartTexturePattern)pattern;
			int texturePattern = ctp.getPattern();
			
			value = ctp.getForeground().getColor();
			Color value1 = ctp.getBackground().getColor();

			if (value != null)
				forerange = rgb(value);
			
			if (value1 != null)
				backrange = rgb(value1);
			
			fis[i] = new AreaFormatInfo();
			applyTexture(fis[i], forerange, backrange, texturePattern);   
		}   
	}


	private boolean hasVaryColors(){
		Vector children = platform.getChildren();
		JRObjectResult jrResult;
			
		for(int i = 0; i<children.size(); i++){
			jrResult = (JRObjectResult)children.elementAt(i);
			if (jrResult.getObjectType() == 72){
				Propertiable prop  = jrResult.getPropertyByName("VaryColorByValues");
				if (prop != null){
					return ((Boolean)prop.getObject()).booleanValue();
				}
			}
		}
		
		return false;
	}   

	private int width;
	private int height;

	private double areaScale;
	private double scaleY; 
	private double scaleX;
	private double heightPt;
	private double widthPt;
	private boolean error;
	private Image errorImage;

	private Image renderImage(){
		
		int resolution = this.platform.getResolution();
		int w = Unit.convertUnitToPixel(width, resolution);
		int h = Unit.convertUnitToPixel(height, resolution);
				
		BufferedImage tempimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics image = null;
		
		try {
			//preview image with white background
			image = tempimg.getGraphics();
			Color save = image.getColor();
			image.setColor(Color.white);
			image.setClip(0, 0, w, h);
			image.fillRect(0, 0, w, h);
			image.setColor(save);
			platform.paint(image);
		}
		finally {
			if (image != null){
				image.dispose();
				image = null;
			}
		}
			
		this.error = true;
		return tempimg;
	}	

	private void computeScales(){
		width = intProperty(this.platform, "Width");
		height = intProperty(this.platform, "Height");   
		heightPt = Unit.convertUnitToInch(height) * 72;
		widthPt = Unit.convertUnitToInch(width) * 72;  
		areaScale = heightPt * widthPt / 4000;
		scaleY = (int)Math.sqrt(areaScale /(widthPt / heightPt));
		scaleX = scaleY * widthPt / heightPt;
	}

	private ChartAreaInfo createChartArea(PropertySetable obj, String prefix, boolean isWall){
		String affix = "Background";
		affix = prefix + affix;
		AreaFormatInfo afi;
		LineFormatInfo lfi;
		afi = new AreaFormatInfo();
		lfi = new LineFormatInfo();
		
		if (isWall){
			boolean b = true;
			Color color;
			
			Propertiable prop = obj.getPropertyByName("ShowWall");
			if (prop != null){
				b = ((Boolean)obj.getPropertyByName("ShowWall").getObject()).booleanValue();
			}
	
			if (b){
				int s = ((Number)obj.getPropertyByName("WallFillPatternType").getObject()).intValue();
				color = (Color)obj.getPropertyByName("WallFillPatternColor").getObject();
				if (s == 0 || s == 4 || color == null)
					isWall = false;
			} else {
				isWall = false;
			}
		}
		
		if (isWall)
			applyFill(obj, afi, "WallFill");
		else
			applyFill(obj, afi, affix + "Fill");

		ChartAreaInfo cai = new ChartAreaInfo(lfi, afi);

		int s = ((Number)obj.getPropertyByName(affix + "BorderStyle").getObject()).intValue();
		
		switch (s){
			case 1:
			case 2:
			case 3:
				cai.setBorder((short)4);   
				// fall through
			case 4:        
				applyLine(obj, lfi, affix + "Border");
				cai.setBorderFormat(lfi);
				break;
			default:
				break;
		}
			
		return cai;
	}
	
	/**
	 * Apply "Fill" atributes
	 * @param obj 
	 * @param afi
	 */
	private void applyFill(PropertySetable obj, AreaFormatInfo afi, String prefix){
		String pre;
		pre = "Pattern";
		pre = prefix + pre;
		int type = ((Number)obj.getPropertyByName(pre + "Type").getObject()).intValue();
		Color color;   
		int fore = 0xffffff;
		int back = 0x000000;

		switch (type) {
			case 0:
			case 4:
				afi.setPattern((short)0);
				break;
			case 1:
				color = (Color)obj.getPropertyByName(pre + "Color").getObject();          
				if (color != null)
					fore = color.getRGB() & 0xffffff;
				else
					afi.setPattern((short)0);                   
				afi.setForeColor(fore, this.worksheet);
				break;
			case 2: {
				int pat = ((Number)obj.getPropertyByName(pre + "TextureStyle").getObject()).intValue();
				Color foreColor = (Color)obj.getPropertyByName(pre + "TextureForeColor").getObject();
				Color backColor = (Color)obj.getPropertyByName(pre + "TextureBackColor").getObject();

				if(foreColor != null)
					fore = foreColor.getRGB() & 0xffffff;

				if(backColor != null)
					back = backColor.getRGB() & 0xffffff;

				applyTexture(afi, fore, back, pat);
				break;
			}
			case 3: {
				int gStyle = ((Number)obj.getPropertyByName(pre + "GradientStyle").getObject()).intValue();
				int x1 = ((Number)obj.getPropertyByName(pre + "GradientStartX").getObject()).intValue();
				int y1 = ((Number)obj.getPropertyByName(pre + "GradientStartY").getObject()).intValue();
				int x2 = ((Number)obj.getPropertyByName(pre + "GradientEndX").getObject()).intValue();
				int y2 = ((Number)obj.getPropertyByName(pre + "GradientEndY").getObject()).intValue();
				color = (Color)obj.getPropertyByName(pre + "GradientStartColor").getObject();
				Color endColor = (Color)obj.getPropertyByName(pre + "GradientEndColor").getObject();
				if(color != null)
					fore = color.getRGB() & 0xffffff;

				if(endColor != null)
					back = endColor.getRGB() & 0xffffff;

				applyGradient(afi, gStyle, fore, back, x1, y1, x2, y2);
				break;
			}
			default:
				break;
		}
	}

	private void applyTexture(AreaFormatInfo afi, int fore, int back, int pat){
		int style = 3;

		switch (pat) {
			case 0:
				style = 3;
				break;
			case 1:
				style = 44;
				break;
			case 2:
				style = 19;
				break;
			case 3:
				style = 18;
				break;
			case 4:
				style = 42;
				break;
			case 5:
				style = 13;
				break;
			case 6:
				style = 12;
				break;
			case 7:
				style = 4;
				break;
			case 8:
				style = 34;
				break;
			case 9:
				style = 45;
				break;
			case 10:
				style = 47;
				break;
			case 11:
				style = -1;
				break;
			default:
				break;
		}

		if(style != -1)
			afi.setPatternInfo(new PatternInfo(fore, back, style, this.worksheet));
		else
			afi.setPattern((short)0);
	}

	/**
	 * Apply gradient
	 * @param afi    fill attributes of a shape
	 * @param style  plot area fill style
	 * @param fore   forecolor
	 * @param back   backcolor
	 * @param x1     startPoint.x
	 * @param y1     startPoint.y
	 * @param x2     endPoint.x
	 * @param y2     endPoint.y
	 */

	private void applyGradient(AreaFormatInfo afi, int style, int fore, int back, int x1, int y1, int x2, int y2){

		int pat = 0;
		int deg = 0;
		switch(style){
			case 0:
				if(x1 < x2){
					if(y1 < y2){
						pat = 3;
						deg = 100;
					} else if (y1 == y2){
						pat = 1;
						deg = 100;
					} else {
						pat = 2;
						deg = 100;
					}
				} else if(x1 > x2){
					if(y1 < y2){
						pat = 2;
						deg = 0;
					} else if (y1 == y2){
						pat = 1;
						deg = 0;
					} else {
						pat = 3;
						deg = 0;
					}
				} else {
					if(y1 < y2){
						pat = 0;
						deg = 0;
					} else if (y1 == y2){
						pat = -1;
					}else {
						pat = 0;
						deg = 100;
					}
				}
				break;
			case 1:
				if(x1 < x2){
					if( y1 < y2){
						pat = 3;
						deg = -50;
					} else if (y1 == y2){
						pat = 1;
						deg = -50;
					} else {
						pat = 2;
						deg = -50;
					}
				} else if(x1 > x2){
					if(y1 < y2){
						pat = 2;
						deg = 100;
					} else if (y1 == y2){
						pat = 1;
						deg = 100;
					} else {
						pat = 3;
						deg = 100;
					}
				} else {
					if(y1 < y2){
						pat = 0;
						deg = -50;
					} else if (y1 == y2){
						pat = -1;
					}else {
						pat = 0;
						deg = 100;
					}
				}
				break;
			case 2:
				pat = 5;
				deg = 0;
				break;
			default:
				break;
		}

		if(pat != -1)
			afi.setGradientInfo(new GradientInfo(fore, back, pat, deg, this.worksheet));
		else
			afi.setForeColor(fore, this.worksheet);
	}
	
	private int  unitToTwips(int v){
		return Unit.convertUnitToPixel(v, 1440);
	}
	
	private short unitToCode(int v){
		v = unitToTwips(v);
		return twipsToCode(v);
	}
	
	private short pointsToCode(int v){
		v = v * 20;
		return twipsToCode(v);
	}

	private short twipsToCode(int v){
		if (v < 20)
			return v < 10 ? (short)(-1) : 0;
		else if (v > 35)
			return 2;
		else
			return 1;
	}
	
	private void applyLine(PropertySetable obj, LineFormatInfo lfi, String prefix){
		
		String pre = "Pen";
		pre = prefix + pre;

		int style = ((Number)obj.getPropertyByName(pre + "Style").getObject()).intValue();
		Color color = (Color)obj.getPropertyByName(pre + "Color").getObject();
		int colorData = 0;
		int pat = 5;
		short weight = unitToCode(((Number)obj.getPropertyByName(pre + "Thickness").getObject()).intValue());
		
		if (color != null){
			colorData = color.getRGB() & 0xffffff;

			switch (style) {
				case 0 : pat = 0; break;
				case 1 :
				case 6 : pat = 2; break;
				case 2 :
				case 3 : pat = 1; break;
				case 4 : pat = 3; break;
				case 5 :
				case 7 :
				case 8 : pat = 4; break;
				case 9 : pat = 5; break;
				default: break;
			}

			if ( pat != 5 ){
				Propertiable prop = obj.getPropertyByName(pre + "LineJoint");
				if (prop != null && ((Number)prop.getObject()).intValue() == 3)
					lfi.setIsRound(true);
			}
		}
		
		lfi.setLineColor(colorData, this.worksheet);
		lfi.setPattern((short)pat);
		lfi.setWeight(weight);
	}

	private void applyFilters(DSChartPlatform root, ChartInfo chartInfo){
		Propertiable prop;
		prop = root.getPropertyByName("PrimaryDataFilter");
		Vector primaryDataFilter = (Vector)prop.getObject();
		if (tempInfo.isY1Percent() && !tempInfo.needConvert() || tempInfo.isY2Percent() && tempInfo.needConvert()){
			chartInfo.setYIfmt((short)(this.worksheet.getFormatIndex("#,###.00%", "UTF-8")));
			chartInfo.setYScaleUnit(-1);
		} else {
			if (primaryDataFilter != null)
				applyFilter(primaryDataFilter, encoding, 1, chartInfo);
		}

		prop = root.getPropertyByName("SecondaryDataFilter");
		Vector secondaryDataFilter = (Vector)prop.getObject();
		if (tempInfo.isY1Percent() && tempInfo.needConvert() || tempInfo.isY2Percent() && !tempInfo.needConvert()) {
			chartInfo.setY2Ifmt((short)(this.worksheet.getFormatIndex("#,###.00%", "UTF-8")));
			chartInfo.setY2ScaleUnit(-1);
		} else {
			if (secondaryDataFilter != null)
				applyFilter(secondaryDataFilter, encoding, 2, chartInfo);   
		}
		
		prop = root.getPropertyByName("CategoryFilter");
		Vector categoryFilter = (Vector)prop.getObject();
		if (categoryFilter != null)
			applyFilter(categoryFilter, encoding, 3, chartInfo);
		
		prop = root.getPropertyByName("SeriesFilter");
		Vector seriesFilter = (Vector)prop.getObject();
		if (seriesFilter != null)
			applyFilter(seriesFilter, encoding, 4, chartInfo);
	}

	private void applyFilter(Vector filter, String encoding, int code, ChartInfo chartInfo){
		short vFmt = -1;   
		int scaleUnit = -1;
		boolean yflg = true;
	
		for (int i = 0; i<filter.size(); i++){
			String item = filter.elementAt(i).toString();
			int no = Integer.valueOf(item.substring(0, 1)).intValue();
			String str;

			switch(no){
				case 0:   
					if (yflg){
						str = item.substring(1);
						if ("Hundreds".equals(str))   
							scaleUnit = 1;
						else if ("Thousands".equals(str))   
							scaleUnit = 2;
						else if ("Millions".equals(str))   
							scaleUnit = 3;
						else if ("Billions".equals(str))   
							scaleUnit = 4;
						else if ("Trillions".equals(str))   
							scaleUnit = 5;
						yflg = false;
						break;
					}
					scaleUnit = -1;
					break;
		
				case 1:
					if (vFmt == -1){
						str = item.substring(1).trim();
						if (str.length() != 0)
							vFmt = this.worksheet.getFormatIndex(str, encoding);
					}
					break;
				case 2:  
					if (vFmt == -1){
						str = item.substring(1);
						// the " a" am/pm marker becomes the Excel AM/PM marker
						if (str.length() >= 2 && " a".equalsIgnoreCase(str.substring(str.length() - 2))){
							str = str.substring(0, str.length() - 2) + "\\ AM/PM";   
						}
						vFmt = this.worksheet.getFormatIndex(str, encoding);
					}
					break;
				case 3:
					if (code == 3)
						applyTruncateRule(item, chartInfo);
					break;
				case 4:   
					if (code == 3) {
						try {
							applyReplaceRule(item, chartInfo);
						} catch (Exception e) {
						}
					}
					break;
				default:   
					break;
			}                
		}

		switch (code) {
			case 1:   
				chartInfo.setYIfmt(vFmt);
				chartInfo.setYScaleUnit(scaleUnit);
				break;
			case 2:   
				chartInfo.setY2Ifmt(vFmt);
				chartInfo.setY2ScaleUnit(scaleUnit);
				break;
			case 3:   
				chartInfo.setXIfmt(vFmt);
				break;
			case 4:
				chartInfo.setZIfmt(vFmt);
				break;
			default:   
				break;
		}
	}   

	private void applySeriesStyles(jet.report.xls.ChartTypeInfo typeInfo, LineStyle[] style, LineMarkerInfo[] info){
		int seriesSize = typeInfo.getSeriesSize();
		int len = 0;
		int len2 = seriesSize;
		int lineNumber = 0;

		if (typeInfo.getChartType() == 15) {
			Bar_LineInfo bar = (Bar_LineInfo)typeInfo;
			if (bar.needConvert())
				lineNumber = 0;
			else
				lineNumber = bar.getFirstAxisSeriesNumber();
			
			bar.convert();
			len = bar.getFirstAxisSeriesNumber();
		}
		
		int infoLength = info.length;
		int serLen = ChartPropertyValues.COLORLENGTH;
		int styleLength = style.length;
		int j =0;

		SeriesInfo seriesInfo = null;
		SeriesPattern[] sp = null;
		LineStyle lineStyle = null;

		for (int i=len; i<len2; i++){
			seriesInfo = typeInfo.getSeries(i);
			sp = seriesInfo.getSeriesPatterns();
			lineStyle = style[j%styleLength];
			LineMarkerInfo liftInfo = info[j%infoLength];

			MarkerFormatInfo markerInfo = null;
			
			if (liftInfo.hasMarker()){
				int f;
				int k; 

				short type;
			
				type = 0;
				
				f = liftInfo.getBorderColor().getRGB() & 0xffffff;
				k = liftInfo.getFillColor().getRGB() & 0xffffff;   
		
				markerInfo = new MarkerFormatInfo(f, k, liftInfo.getStyle(), type, liftInfo.getSize(), this.worksheet);
			} else {
				markerInfo = new MarkerFormatInfo(0, 0, (short)0, (short)0, liftInfo.getSize(), this.worksheet);
			}
				   
			int color1;
			LineFormatInfo lineFormatInfo;
			AreaFormatInfo areaFormatInfo;
			boolean noAreaColor;
		
			if (sp != null) {
				for (int l=0; l<sp.length; l++) {
					areaFormatInfo = sp[l].getSeriesArea();
					noAreaColor = true;
					color1 = -1;
					
					if (areaFormatInfo != null) {
						if (areaFormatInfo.getForeColor() != -1) {
							color1 = areaFormatInfo.getForeColor();
							noAreaColor = false;
						} else {
							GradientInfo gInfo = areaFormatInfo.getGradientInfo();
							if (gInfo != null) {
								color1 = gInfo.getColor1();
								noAreaColor = false;
							}
							PatternInfo pInfo = areaFormatInfo.getPatternInfo();
							if (pInfo != null) {
								color1 = pInfo.getColor1();
								noAreaColor = false;
							}
						}
					}
					if (noAreaColor)
						color1 = (int)(ChartPropertyValues.DEFAULTCOLORS[lineNumber % serLen]);
	
					lineFormatInfo = new LineFormatInfo(color1, lineStyle.pattern(), lineStyle.weight(), (short)0, this.worksheet);
					
					if (typeInfo.getChartType() == 7) {
						if (((ScatterInfo)typeInfo).hasLine() == false)
							lineFormatInfo.setPattern((short)5);
					}
					
					sp[l].setSeriesBorder(lineFormatInfo);
					
					if ((typeInfo.getChartType() == 7) && ((ScatterInfo)typeInfo).isSmoothLine()) {
						sp[l].setSerFormat((short)1);
					} else if (lineStyle.isSmooth()) {
						sp[l].setSerFormat((short)1);
					}

					sp[l].setMarkerInfo(markerInfo);
				}
			} else {
				sp = new SeriesPattern[1];

				color1 = (int)(ChartPropertyValues.DEFAULTCOLORS[lineNumber % serLen]);
				lineFormatInfo = new LineFormatInfo(color1, (short)lineStyle.pattern(), (short)lineStyle.weight(), (short)0, this.worksheet);

				if (typeInfo.getChartType() == 7) {
					if (((ScatterInfo)typeInfo).hasLine() == false)
						lineFormatInfo.setPattern((short)5);
				}
	
				boolean isSmooth = false;
				if (typeInfo.getChartType() == 7 && ((ScatterInfo)typeInfo).isSmoothLine()) {
					isSmooth = true;
				} else {
					if (lineStyle.isSmooth()) {
						isSmooth = true;
					}
				}

				sp[0] = new SeriesPattern(lineFormatInfo, null, null, (short)0, isSmooth ? (short)1 : (short)0);
				sp[0].setMarkerInfo(markerInfo);
				seriesInfo.setSeriesPatterns(sp);
			}

			lineNumber ++;
			j++;
		}
	}

	private void clearSeriesLines(jet.report.xls.ChartTypeInfo typeInfo) {
		int seriesSize = typeInfo.getSeriesSize();
		SeriesInfo seriesInfo = null;
		SeriesPattern[] seriesPatterns = null;

		LineFormatInfo lfi = new LineFormatInfo(0, (short)5, (short)-1, (short)0, this.worksheet);
	
		for (int i=0; i<seriesSize; i++) {
			seriesInfo = typeInfo.getSeries(i);
			seriesPatterns = seriesInfo.getSeriesPatterns();

			if (seriesPatterns != null) {
				for (int l=0; l<seriesPatterns.length; l++) {
					seriesPatterns[l].setSeriesBorder(lfi);	
				}
			} else {
				seriesPatterns = new SeriesPattern[1];
				seriesPatterns[0] = new SeriesPattern(lfi, null, null, typeInfo.getDataLabel(), (short)0);
				seriesInfo.setSeriesPatterns(seriesPatterns);	
			}
	
		}
	}
	   
	private LineFormatInfo createGridLine(PropertySetable paper, String s) {
		LineFormatInfo gridlineFormat = null;
	
		String idx = "Axis" + s;
	
		if (((Boolean)paper.getPropertyByName(idx + "ShowGrid").getObject()).booleanValue()) {
			gridlineFormat = new LineFormatInfo();
			applyLine(paper, gridlineFormat, idx + "Grid");
		}

		return gridlineFormat;
	}

	private AxisInfo createAxis(PropertySetable obj, String s, boolean y){   
		String idx = "Axis" + s;
		AxisInfo axis;

		if (y) {
			axis = new YAxisInfo();
		}
		else {
			axis = new XAxisInfo();

			// figure out if we are to use the middle of the cell for crossing the X-axis
			Propertiable val = obj.getPropertyByName("AxisXPosition");
			if (val != null) {
				int middle = 0;
				middle = ((Number) val.getObject()).intValue();
				if (middle == 0) {
					((XAxisInfo) axis).setIsYAxisBetween(false);
				}
			}
		}

		boolean showLabels;
		int alen;
		int tn = ((Number) obj.getPropertyByName(idx + "TickMarkType").getObject()).intValue();
		showLabels = ((Boolean) obj.getPropertyByName(idx + "ShowTickMarkLabels").getObject()).booleanValue();
		alen = y ? 1 : ((Number) obj.getPropertyByName(idx + "LabelEveryNTickMarks").getObject()).shortValue();

		int tickType = 2;

		switch (tn) {
		case 0:
			tickType = 0;
			break;

		case 2:
			tickType = 1;
			break;

		case 3:
			tickType = 3;
			break;
		}

		axis.setTickType((byte) tickType);
		axis.setShowLabel(showLabels);
		axis.setNTick((short) alen);

		LineFormatInfo axisLine = new LineFormatInfo();
		applyLine(obj, axisLine, idx);
		axis.setAxisLine(axisLine);

		FontInfo labelInfo = new FontInfo();
		applyFont(obj, labelInfo, idx + "Label");
		axis.setLabelInfo(labelInfo);

		if (y) {
			YAxisInfo yAxis = (YAxisInfo) axis;
			double inc = 0.0;
			double min;
			double max;

			max = ((Number) obj.getPropertyByName(idx + "MaxValue").getObject()).doubleValue();
			min = ((Number) obj.getPropertyByName(idx + "MinValue").getObject()).doubleValue();

			int numTickMarks = ((Number) obj.getPropertyByName(idx + "NumOfTickMarks").getObject()).intValue();

			if (max < min) {
				double tmp = max;
				max = min;
				min = tmp;
			}

			if (numTickMarks > 0) {
				inc = (max - min) / numTickMarks;
			}
			else
				inc = ((Number) obj.getPropertyByName(idx + "Increment").getObject()).doubleValue();

			yAxis.setMaxValue(max);
			yAxis.setMinValue(min);
			yAxis.setCrossValue(0.0);
			yAxis.setIncrement(inc <= 0.0 ? 0.0 : inc);
		}
		return axis;
	}
	   
	private void applyPaper(jet.report.xls.ChartTypeInfo typeInfo, PropertySetable paper, ChartInfo chartInfo) {
		Propertiable prop;
		boolean contour = ((Boolean)paper.getPropertyByName("Contour").getObject()).booleanValue();
		int type = typeInfo.getChartType();
		
		if (type == 4 || 
				type == 16 || 
				type == 15 || 
				type == 6 || (type == 7 && typeInfo.getStyle() != 1)) {
			prop = paper.getPropertyByName("LineStyleList");
			LineStyle[] lineStyle = null;
			
			if (prop != null) {
				String str = (String)prop.getObject();
				String[] tokens = str.split(";");
				int len = tokens.length;
				
				if (len > 0) {
					lineStyle = new LineStyle[len];
					
					for (int i = 0; i < len; i++) {
						String[] parts = tokens[i].split(",");
						lineStyle[i] = new LineStyle(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), 10);
					}
				}
			}
		
			if (lineStyle == null) {
				lineStyle = new LineStyle[1];
				lineStyle[0] = new LineStyle(1, 0, 1);
			}
			
			LineMarkerInfo[] info = null;
			List legendList = ((DSChartCoordinatepaper)paper).getChildren();
			List markerList = new ArrayList();
			
			for (int i=0; i<legendList.size(); i++) {
				JRObjectResult child = (JRObjectResult)legendList.get(i);
				
				if (child.getObjectType() == 76) {
					LineMarkerInfo newInfo = null;
					
					if (((Boolean)child.getPropertyByName("CusNormalPointFillColor").getObject()).booleanValue()) {
						short info1 = ((Number)child.getPropertyByName("LineNodeStyle").getObject()).shortValue();
						newInfo = new LineMarkerInfo(info1, false);
						newInfo.setBorderColor((Color)child.getPropertyByName("LineNodeBorderPenColor").getObject());
						newInfo.setFillColor((Color)child.getPropertyByName("NormalPointFillColor").getObject());
						newInfo.setSize((short)toPixels(((Number)child.getPropertyByName("LineNodeWidth").getObject()).intValue()));
					} else {
						newInfo = new LineMarkerInfo(9);
					}
					
					markerList.add(newInfo);
				}
			}
			
			int newLen = markerList.size();
			
			if (newLen > 0) {
				info = new LineMarkerInfo[newLen];
			
				for (int i = 0; i < newLen; i++) {
					info[i] = (LineMarkerInfo)markerList.get(i);
				}
			} else {
				info = new LineMarkerInfo[1];
				info[0] = new LineMarkerInfo(9);
			}
				
			applySeriesStyles(typeInfo, lineStyle, info);
		} else {
			if (type == 1 || contour == false) {
				clearSeriesLines(typeInfo);
			}
		}
		
		ChartPaper2DInfo cpi = new ChartPaper2DInfo();
		ChartAreaInfo cai;
	
		if (typeInfo instanceof RadarInfo) {
			cai = createChartArea(paper, "Paper", false);
		} else {
			cai = createChartArea(paper, "Paper", true);
		}
	
		cpi.setPaperArea(cai);
	
		if (typeInfo  instanceof RadarInfo) {
			boolean b = ((Boolean)paper.getPropertyByName("RadarIsFill").getObject()).booleanValue();
			((RadarInfo)typeInfo).setFilled(b);
	
			b = ((Boolean)paper.getPropertyByName("RadarIsShowColumnName").getObject()).booleanValue();
			((RadarInfo)typeInfo).setStyle(b ? (short)1 : (short)0);
		}
	
		cpi.setGridX(createGridLine(paper, "X"));
		cpi.setGridY(createGridLine(paper, "Y"));
		cpi.setGridY2(createGridLine(paper, "Y2"));
	
		if (!(typeInfo instanceof PieInformation) && !(typeInfo instanceof RadarInfo)) {
			if (((Boolean)paper.getPropertyByName("ShowWall").getObject()).booleanValue()) {
				AreaFormatInfo afi = new AreaFormatInfo();
				applyFill(paper, afi, "WallFill");
				cpi.setWall(afi);
			}
		}
	
		if (((Boolean)paper.getPropertyByName("ShowAxisX").getObject()).booleanValue()) {
			if (type == 7) {
				cpi.setXAxis(createAxis(paper, "X", true));
			} else {
				cpi.setXAxis(createAxis(paper, "X", false));
			}
		} else {
			LineFormatInfo lfi = new LineFormatInfo(0, (short)5, (short)-1, (short)8, this.worksheet);
			cpi.setXAxis(new AxisInfo(lfi, null, (byte)2, (short)1, true));
		}
	
		if (((Boolean)paper.getPropertyByName("ShowAxisY").getObject()).booleanValue()) {
			cpi.setYAxis((YAxisInfo)createAxis(paper, "Y", true));
		}
	
		if (((Boolean)paper.getPropertyByName("ShowAxisY2").getObject()).booleanValue()) {
			cpi.setY2Axis((YAxisInfo)createAxis(paper, "Y2", true));
		}
		
		chartInfo.setPaperInfo(cpi);
	}
	
	private int toPixels(int width){
		return Unit.convertUnitToPixel(width, 72);
	}
	
	private short axisIndex(int primType){
		boolean z = true;
		switch (primType) {
			case 2:
			case 5:
			case 8:
			case 9:
				z = false;
				break;
			default:
				break;
		}
		return (short)(z ? 1 : 0);
	}
	
	private short backgroundFlag(int primType, int primType1, int subType, int subType1){
		boolean b = false;
	
		if (primType == 3 && primType1 == 0){
			b = true;
		}
		return (short)(b ? 1 : 0);
	}
	
	private ChartTempInfo tempInfo;
	
	class ChartTempInfo{
		private boolean combChart = false;
		private boolean needConvert = false;
		private boolean y1Percent;
		private boolean y2Percent;
		private short firstTypeLabel;
	
		private short secondTypeLabel;
	   
		public void setNeedConvert(boolean b){
			this.needConvert = b;
		}
	   
		public boolean isCombChart(){
			return combChart;
		}
		public boolean needConvert(){
			return needConvert;
		}   
		public boolean isY1Percent(){
			return y1Percent;
		}
		public void setY1Percent(boolean y1Percent){
			this.y1Percent = y1Percent;
		}
		public boolean isY2Percent(){
			return y2Percent;
		}
		public void setY2Percent(boolean y2Percent){
			this.y2Percent = y2Percent;
		}
		public short getFirstTypeLabel(){
			return firstTypeLabel;
		}
		public void setFirstTypeLabel(short valuelabel){
			this.firstTypeLabel = valuelabel;
		}
		public short getSecondTypeLabel(){
			return secondTypeLabel;
		}
		public void setSecondTypeLabel(short secondTypeLabel){
			this.secondTypeLabel = secondTypeLabel;
		}

		public ChartTempInfo(boolean combChart){
			this.combChart = combChart;
		}
	}

	class LineStyle {
		private boolean smooth = false;
		private short pattern;
		private short weight;

		LineStyle(int smoothFlag, int penStyle, int points) {
			weight = V8ExcelChart.this.pointsToCode(points);
			if (smoothFlag == 0) {
				smooth = true;
			}
			switch (penStyle) {
				case 0:
					pattern = 0;
					break;
				case 1:
					pattern = 2;
					break;
				case 2:
					pattern = 1;
					break;
				case 3:
					pattern = 1;
					break;
				case 4:
					pattern = 3;
					break;
				case 5:
					pattern = 4;
					break;
				case 6:
					pattern = 2;
					break;
				case 7:
					pattern = 2;
					break;
				case 8:
					pattern = 3;
					break;
				case 9:
					pattern = 5;
					break;
				default:
					pattern = 0;
					break;
			}
		}

		short weight() {
			return weight;
		}

		boolean isSmooth() {
			return smooth;
		}

		short pattern() {
			return pattern;
		}
	}

	class LineMarkerInfo {
		private short style;
		private boolean custom = false;
		private short size;
		private Color borderColor;
		private Color fillColor;

		public short getStyle() {
			return style;
		}

		public void setSize(short size) {
			this.size = size;
		}

		public int getSize() {
			return size;
		}

		boolean hasMarker() {
			return style != 0 && borderColor != null && fillColor != null;
		}

		LineMarkerInfo(int nodeStyle) {
			this(nodeStyle, false);
		}

		LineMarkerInfo(int nodeStyle, boolean icon) {
			switch (nodeStyle) {
				case 0:
					if (icon) {
						style = 0;
						break;
					}
					style = 1;
					break;
				case 1:
					style = 2;
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					style = 3;
					break;
				case 6:
					style = 8;
					break;
				case 7:
					style = 9;
					break;
				case 8:
					style = 4;
					break;
				case 10:
				case 11:
					style = 5;
					break;
				default:
					style = 0;
					break;
			}
		}

		void setBorderColor(Color color) {
			borderColor = color;
		}

		void setFillColor(Color color) {
			fillColor = color;
		}

		Color getBorderColor() {
			return borderColor;
		}

		Color getFillColor() {
			return fillColor;
		}
	}

	class PieInformation extends PieInfo {
		private boolean doughnut = false;

		public PieInformation(short s, boolean is3d, Info3D info3d, short s1, short s2) {
			super(s, is3d, info3d, s1, s2);
		}

		public void setIsDoughnut(boolean doughnut) {
			this.doughnut = doughnut;
		}

		public boolean isDoughnut() {
			return doughnut;
		}
	}
	
	private jet.report.xls.ChartTypeInfo createCombinedChart(int primType, int primType1, int subType, int subType1){
		tempInfo = new ChartTempInfo(true);
		int style = 0;
		int subStyle = 0;
		jet.report.xls.ChartTypeInfo typeInfo = null;
		if (primType == 3 && primType1 == 0){
			switch (subType) {
				case 0 : subStyle = 2;
					break;
				case 256 : subStyle = 6;
					break;
				case 512 :
				case 768 : subStyle = 0;
					break;
				default:
					break;
			}

			typeInfo = new Bar_AreaInfo((short)style, (short)subStyle);
		} else if (primType == 2 && primType1 == 2){
			switch (subType) {
				case 0 : subStyle = 1;
					break;
				case 256 : subStyle = 3;
					break;
				case 512 :
				case 768 : subStyle = 0;
					break;
				default:
					break;
			}
			typeInfo = new Line_LineInfo((short)style, (short)subStyle);

			switch (subType1){
				case 0 : subStyle = 1;
					break;
				case 256 : subStyle = 3;
					break;
				case 512 :
				case 768 : subStyle = 0;
					break;
				default:
					break;
			}
			((Line_LineInfo)typeInfo).setLineStyle((short)subStyle);
		} else if (primType == 0 && primType1 == 2){
			switch (subType){
				case 0 : subStyle = 2;
					break;
				case 256 : subStyle = 6;
					break;
				case 512 :
				case 768 : subStyle = 0;
					break;
				default:
					break;
			}

			typeInfo = new Bar_LineInfo((short)style, (short)subStyle);

			switch (subType1){
				case 0 : subStyle = 1;
					break;
				case 256 : subStyle = 3;
					break;
				case 512 :
				case 768 : subStyle = 0;
					break;
				default:
					break;
			}
			((Bar_LineInfo)typeInfo).setLineStyle((short)subStyle);
		} else if (primType == 2 && primType1 == 0){
			switch (subType1){
				case 0 : subStyle = 2;
					break;
				case 256 : subStyle = 6;
					break;
				case 512 :
				case 768 : subStyle = 0;
					break;
				default:
					break;
			}
			typeInfo = new Bar_LineInfo((short)style, (short)subStyle, true);
	
			tempInfo.setNeedConvert(true);

			switch (subType){
				case 0 : subStyle = 1;
					break;
				case 256 : subStyle = 3;
					break;
				case 512 :
				case 768 : subStyle = 0;
					break;
				default:
					break;
			}
			((Bar_LineInfo)typeInfo).setLineStyle((short)subStyle);
		} 
		return typeInfo;
	}

	private jet.report.xls.ChartTypeInfo createChartTypeInfo(int primType, int subType, boolean is3d, Info3D info3d){
		tempInfo = new ChartTempInfo(false);
		int style = 0;
		int subStyle = 0;
	
		jet.report.xls.ChartTypeInfo result;
		switch (primType) {
			case 0:
				switch (subType) {
					case 0 : subStyle = 2;
						break;
					case 256 : subStyle = 6;
						break;
					case 512 :
					case 768 : subStyle = 0;
						break;
					default:
						break;
				}
				result = new ColumnInfo((short)style, is3d, info3d, (short)subStyle);
				break;
			case 1 :
				switch (subType) {
					case 0 : subStyle = 3;
						break;
					case 256 : subStyle = 7;
						break;
					case 512 :
					case 768 : subStyle = 1;
						break;
					default:
						break;
				}
				result = new BarInfo((short)style, is3d, info3d, (short)subStyle);
				break;
			case 2 :
				switch (subType) {
					case 0 : subStyle = 1;
						break;
					case 256 : subStyle = 3;
						break;
					case 512 :
					case 768 : subStyle = 0;
						break;
					default:
						break;
				}
				result = new LineInfo((short)style, is3d, info3d, (short)subStyle);
				break;
			case 3 :
				switch (subType) {
					case 0 : subStyle = 1;
						break;
					case 256 : subStyle = 3;
						break;
					case 512 :
					case 768 : subStyle = 0;
						break;
					default:
						break;
				}
				result = new AreaInfo((short)style, is3d, info3d, (short)subStyle);
				break;
			case 4:
				result = new PieInformation((short)style, is3d, info3d, (short)0, (short)0);
				if (subType == 256)
					((PieInformation)result).setIsDoughnut(true);
				break;
			case 5 :
				result = new RadarInfo((short)style, (short)0, true);
				break;
			case 6:
				result = null;
				break;
			case 8 : {
				boolean smooth = false;
				boolean hasLine = true;

				switch (subType) {
					case 0 :
						hasLine = false;
						break;
					case 512 :
						smooth = true;
						break;
					default:
						break;
				}
				result = new ScatterInfo((short)style, false, null, (short)0);
				((ScatterInfo)result).setSmoothLine(smooth);
				((ScatterInfo)result).setHasLine(hasLine);
				break;
			}
			case 9 :
				result = new ScatterInfo((short)style, false, null, (short)1);
				((ScatterInfo)result).setBubbleSize((short)2);
				break;
			case 11:
				result = null;
				break;
			default :
				result = new ColumnInfo((short)0, false, null, (short)0);
				break;
		}
		return result;
	}

	private Hashtable collectSeries(List dslist, ChartDataSetInfo[] chartDataSetInfo, jet.report.xls.ChartTypeInfo typeInfo, ChartDataSetModel model, short[] dataLabel, int index){
		Hashtable table = new Hashtable();
		 
		int j = dataLabel.length;
		Vector childs = this.platform.getChildren();
		Vector filter = null;
		boolean ism = false;
		   
		if (childs != null) {
			for (int i = 0; i <childs.size(); i++){
				DSTemplatible temp = ((JRObjectResult)childs.get(i)).getTemplate();
	
				if (temp.getObjectType() == 70){
					filter = (Vector)temp.getPropertyByName("LegendFilter").getObject();       
					Propertiable prop  = temp.getPropertyByName("LabelFilterSource");
					   
					if (prop != null && ((Integer)prop.getObject()).intValue() == 1) {
						ism = true;
					}
					break;
				}  
			}   
		}

		int p = 0;
		   
		for (int m = 0; m < chartDataSetInfo.length; m++) {
			int type;
		
			if (index == -1) {
				type = chartDataSetInfo[m].getChartType();
			} else {
				type = chartDataSetInfo[index].getChartType();
			}
		
			int primType = ChartTypeInfo.getPrimType(type);
			int del = ChartTypeInfo.getSeriesType(type);
		
			if(primType == 10){
				errorImage = renderImage();	
				break;
			}
		
			short s;
			if(m < j)
				s = dataLabel[m];
			else
				s = 0;   

			switch (del) {
				case 0: {
					Chart1DDataSet cds = (Chart1DDataSet)dslist.get(m);
					int seriesSize = cds.getSeriesSize();//col
					int categorySize = cds.getCategorySize();//row
				
					List legendSeries = cds.getFilterLegendSeriesLabels();
					int size = legendSeries.size();
				
					if(primType == 4) {
						for (int y = 0; y < seriesSize; y++) {
							double[] values = new double[categorySize];
							boolean[] ma = new boolean[categorySize];
							Chart1DDataSeries series1 = (Chart1DDataSeries)cds.getSeries(y);
						
							for (int n1 = 0; n1 < categorySize; n1++) {
								Number number = series1.getValue(n1);
							
								if (number != null) {
									values[n1] = number.doubleValue();
								} else {
									ma[n1] = true;
								}
							}
							
							String s1;
						
							if (model.isOneGroup()) {
								s1 = model.getValuesName()[y];
								this.oneGroup = true;
							} else {
								s1 = model.getSeriesName(y % model.getSeriesNames().size()).toString();
							}
						
							SeriesInfo seriesInfo = new SeriesInfo(s1, values, ma, null);
							table.put(s1, new Short(s));
							typeInfo.addSeries(seriesInfo);
						}
					} else {
						boolean flag = false;
						if (m == 0) {
							p = seriesSize;
							flag = tempInfo.isY1Percent();
						} else if (m == 1) {
							flag = tempInfo.isY2Percent();
						}
			
						for (int y = 0; y < seriesSize; y++) {
							double[] values = new double[categorySize];
							boolean[] ma = new boolean[categorySize];
							Chart1DDataSeries series1 = (Chart1DDataSeries)cds.getSeries(y);
							for (int n1 = 0; n1 < categorySize; n1++) {
								double d = cds.getAbsoluteValueSumOfCategory(n1);
								Number number = series1.getValue(n1);
							
								if (number != null) {
									values[n1] = number.doubleValue();
								} else {
									ma[n1] = true;
								}  
							
								if (flag) {
									values[n1] /= d;
								}
							}
							
							String s1;
							
							if (size != 0)
								s1 = (String)legendSeries.get(y % size);
							else
								s1 = model.getSeriesName(y).toString();  
	
							this.oneGroup = model.isOneGroup();
		
							// apply "4Text:old~new" legend renames
							if (filter != null) {
								for (int n2 = 0; n2 < filter.size(); n2++) {
									String str = filter.elementAt(n2).toString();
									if (str.startsWith("4Text:")) {
										String key = str.substring(1 + "Text:".length());
										String oldName = key.substring(0, key.indexOf("~")).trim();
										String newName = key.substring(key.indexOf("~") + 1).trim();
		
										if (s1.equals(oldName)) {
											s1 = newName;
										}
									}
								}
							}
	
							SeriesInfo seriesInfo = new SeriesInfo(s1, values, ma, null);
							table.put(s1, new Short(s));
							typeInfo.addSeries(seriesInfo);
						}
					}
					break;
				}
				   
				case 65536: {
					if (primType == 8) {
						Chart2DDataSet cds2 = (Chart2DDataSet)dslist.get(m);
						
						int seriesSize = cds2.getSeriesSize();//col
						int categorySize = cds2.getCategorySize();//row
						
						List legendSeries = cds2.getFilterLegendSeriesLabels();
						for (int y = 0; y < seriesSize; y++) {
							double values1[] = new double[categorySize];
							double values2[] = new double[categorySize];
							Chart2DDataSeries series2 = (Chart2DDataSeries)cds2.getSeries(y);
							
							for (int n1 = 0; n1 < categorySize; n1++) {
								Number number2 = series2.getX(n1);
								Number number3 = series2.getY(n1);
							
								if (number2 != null) {
									values1[n1] = number2.doubleValue();
								}
								
								if (number3 != null) {
									values2[n1] = number3.doubleValue();
								}
							}
			
							Series2VInfo seriesInfo = new Series2VInfo(legendSeries.get(y).toString(), values1, values2, null);
							table.put(legendSeries.get(y).toString(), new Short(s));
							((ScatterInfo)typeInfo).addSeries(seriesInfo);
						}
					}
				}
				break;

				case 131072 : {
					if(primType == 9){
						Chart3DDataSet cds3 = (Chart3DDataSet)dslist.get(m);
						int seriesSize =  cds3.getSeriesSize();//col
						int categorySize = cds3.getCategorySize();//row
						
						List legendSeries = cds3.getFilterLegendSeriesLabels();
						for (int y = 0; y < seriesSize; y++) {
							double values1[] = new double[categorySize];
							double values2[] = new double[categorySize];
							double values3[] = new double[categorySize];
							Chart3DDataSeries series2 = (Chart3DDataSeries)cds3.getSeries(y);
							for (int n1 = 0; n1 < categorySize; n1++) {
								Number number2 = series2.getX(n1);
								Number number3 = series2.getY(n1);
								Number number4 = series2.getZ(n1);
								
								if (number2 != null) {
									values1[n1] = number2.doubleValue();
								}
								if (number3 != null) {
									values2[n1] = number3.doubleValue();
								}
								if (number4 != null) {
									values3[n1] = number4.doubleValue();
								}
							}
	
							Series3VInfo seriesInfo = new Series3VInfo(legendSeries.get(y).toString(), values1, values2, values3, null);
							table.put(legendSeries.get(y).toString(), new Short(s));
							((ScatterInfo)typeInfo).addSeries(seriesInfo);
						}
					}
				}
				break;  

				case 196608 :
					errorImage = renderImage();	
					break;
				default:
					break;
			}
		}
	
		if (ism && filter != null && filter.size() != 0){
			Vector objectTypes = new Vector();
			   
			for (int m = 0; m < filter.size(); m++) {
				String s = (String)filter.get(m);
				Object[] obj = new Object[2];
				obj[0] = new Integer(Integer.valueOf(s.substring(0, 1)).intValue());
				obj[1] = s.substring(1);
				objectTypes.add(obj);
			}
			this.renameSeries(objectTypes, typeInfo, table);   		   
		}

		if (typeInfo.getChartType() == 15) {
			Bar_LineInfo bar = (Bar_LineInfo)typeInfo;
			bar.setBarSeriesSize(p);
			bar.convert();
		}
		return table;
	}
		
	private void apply3DPaper(jet.report.xls.ChartTypeInfo typeInfo, PropertySetable paper, Info3D info3d, ChartInfo chartInfo) {
		ChartPaper3DInfo cpi = new ChartPaper3DInfo(); 
		ChartAreaInfo cai = createChartArea(paper, "Paper", false);
	
		cpi.setPaperArea(cai);
	
		short s1 = (short)(((Number)paper.getPropertyByName("AngleX").getObject()).intValue() % 360);
		short s2 = (short)(((Number)paper.getPropertyByName("AngleY").getObject()).intValue() % 360);
	
		short s3 = ((Number)paper.getPropertyByName("ScaleX").getObject()).shortValue();
		short s4 = ((Number)paper.getPropertyByName("ScaleY").getObject()).shortValue();
		short s5 = ((Number)paper.getPropertyByName("ScaleZ").getObject()).shortValue();
	
		boolean contour = ((Boolean)paper.getPropertyByName("Contour").getObject()).booleanValue();
	
		if (typeInfo.getChartType() == 1) {
			info3d.setAnRot((short)(s1));
			info3d.setAnElev((short)(90 - s2));
			info3d.setPcHeight((short)(s4));
	
			if (contour == false) {
				clearSeriesLines(typeInfo);
			}
		} else {
			info3d.setAnRot(s2);
			info3d.setAnElev((short)(-s1));
			info3d.setPcHeight(s4);
			info3d.setPcDepth(s5);
			info3d.setPcGap(s3);
		}
	
		typeInfo.setInfo3D(info3d);
	
		cpi.setGridX(createGridLine(paper, "X"));
		cpi.setGridY(createGridLine(paper, "Y"));
		cpi.setGridZ(createGridLine(paper, "Z"));
	
		if (((Boolean)paper.getPropertyByName("ShowWall").getObject()).booleanValue()) {
			AreaFormatInfo afi = new AreaFormatInfo();
			applyFill(paper, afi, "WallFill");
			cpi.setWall(afi);
	
			afi = new AreaFormatInfo();
			applyFill(paper, afi, "FloorFill");
			cpi.setFloor(afi);
		}
	
		if (((Boolean)paper.getPropertyByName("ShowAxisX").getObject()).booleanValue()) {
			cpi.setXAxis(createAxis(paper, "X", false));
		} else {
			typeInfo.setCatName(null);
		}
	
		if (((Boolean)paper.getPropertyByName("ShowAxisY").getObject()).booleanValue()) {
			cpi.setYAxis((YAxisInfo)createAxis(paper, "Y", true));
		}
	
		if (((Boolean)paper.getPropertyByName("ShowAxisZ").getObject()).booleanValue()) {
			cpi.setZAxis(createAxis(paper, "Z", false));
		}

		chartInfo.setPaperInfo(cpi);
	}
	
	private boolean usesIcons(jet.report.xls.ChartTypeInfo typeInfo) {
		int chartType = typeInfo.getChartType();
		
		if ((chartType == 4 && !typeInfo.getIs3D()) || chartType == 16 || chartType == 15 || chartType == 6 || (chartType == 7 && typeInfo.getStyle() != 1)) {
			return true;
		} else {
			return false;
		}
	}
		
	private LineMarkerInfo[] applyLegend(PropertySetable obj, jet.report.xls.ChartTypeInfo typeInfo, ChartInfo chartInfo){
		int x = intProperty((JRObjectResult)obj, "X");
		int y = intProperty((JRObjectResult)obj, "Y");
		int iw = intProperty((JRObjectResult)obj, "Width");
		int ih = intProperty((JRObjectResult)obj, "Height");

		double dx = Unit.convertUnitToInch(x) * 72;
		double dy = Unit.convertUnitToInch(y) * 72;
		double dw = Unit.convertUnitToInch(iw) * 72;
		double dh = Unit.convertUnitToInch(ih) * 72;

		int i2x = intProperty((JRObjectResult)obj, "X");
		int i2y = intProperty((JRObjectResult)obj, "Y");
		
		double dlx = dx / scaleX * 256 / 4;
		double dly = dy / scaleY * 256 / 4;
		double dlw = dw / scaleX * 256 / 4;
		double dlh = dh / scaleX * 256 / 4;
			
		LegendInfo legendInfo = new LegendInfo((int)dlx, (int)dly, (int)dlw, (int)dlh, (byte)3, (short)31);
		int placement = ((Number)obj.getPropertyByName("Placement").getObject()).intValue();
		int type = 3;
		boolean isauto = true, isAutoPosX = true, isAutoPosY = true, isVert = true;

		switch(placement){
			case 0:
				if (i2y <= height / 2 && i2x < width * 1 /2 && dlw > dlh){
					type = 2;
					isVert = false;
				} else if(i2y >= height * 1 / 2 && i2x < width * 1 / 2&& dlw > dlh){
					type = 0;
					isVert = false;
				} else if (i2x <= width / 2) {
					type = 4;
				} else if(i2x >= width * 1/ 2) {
					type = 3;
				} else {
					type = 7;
					isauto = false;
					isAutoPosX = false;
					isAutoPosY = false;
				}
				break;
			case 1:	
				type = 2;
				isVert = false;
				break;
			case 2 :
				type = 3;
				break;
			case 3 :
				type = 0;
				isVert = false;
				break;
			case 4 :
				type = 4;
				break;
			default:
				break;
		}

		legendInfo.setType((byte)type);
		legendInfo.setAutoPosition(isauto);
		legendInfo.setAutoPosX(isAutoPosX);
		legendInfo.setAutoPosY(isAutoPosY);
		legendInfo.setVert(isVert);
		
		LineMarkerInfo[] markerInfos = null;
		
		if (usesIcons(typeInfo)) {
			String iconList = (String)obj.getPropertyByName("IconStyleList").getObject();
			String s;
			int len = iconList.length() / 2;
			
			if (len != 0) {
				markerInfos = new LineMarkerInfo[len];
				
				for (int i = 0; i < len; i++) {
					s = iconList.substring(i * 2, i * 2 + 2);
					markerInfos[i] = new LineMarkerInfo(Integer.valueOf(s).intValue(), true);
				}
			}
		}

		ChartAreaInfo cai = createChartArea(obj, "Legend", false);
		legendInfo.setLegendArea(cai);
	
		FontInfo font = new FontInfo();
		applyFont(obj, font, "Label");
		legendInfo.setFontInfo(font);
	
		chartInfo.setLegendInfo(legendInfo);
	
		return markerInfos;
	}   
	   
	private void applyTextLabel(PropertySetable obj, jet.report.xls.ChartTypeInfo typeInfo, ChartInfo chartInfo){
		typeInfo.getChartType();
		String text = (String)obj.getPropertyByName("Text").getObject();
		int textType = (Integer)obj.getPropertyByName("TitleType").getObject();
		double angle = ((Number)obj.getPropertyByName("LabelTextRotation").getObject()).doubleValue();
	   
		if (text != null) {
			ChartLabelInfo labelInfo = new ChartLabelInfo();
			int x = (int)(Unit.convertUnitToInch(intProperty((JRObjectResult)obj, "X")) * 72);
			int y = (int)(Unit.convertUnitToInch(intProperty((JRObjectResult)obj, "Y")) * 72);
			int w = (int)(Unit.convertUnitToInch(intProperty((JRObjectResult)obj, "Width")) * 72);
			int h = (int)(Unit.convertUnitToInch(intProperty((JRObjectResult)obj, "Height")) * 72);

			switch (textType) {
				case 1:
					chartInfo.setChartTitle(labelInfo);
					break;
				case 3:
					chartInfo.setYAxisName(labelInfo);
					break;
				case 4:
					return;
				case 2:
					chartInfo.setXAxisName(labelInfo);
					break;
				default: {
					// other labels are assigned by their position in the chart
					if (y < heightPt / 4.0 && chartInfo.getChartTitle() == null && Math.abs(angle) < 15.0) {
						chartInfo.setChartTitle(labelInfo);
					} else if (y < heightPt * 3.0 / 4.0 && x <  widthPt / 3.0 && chartInfo.getYAxisName() == null) {
						chartInfo.setYAxisName(labelInfo);
					} else if (y < heightPt * 3.0 / 4.0 && x >= widthPt * 2.0 / 3.0) {
						return;
					} else if (y >= heightPt * 3.0 / 4.0 && x < widthPt * 2.0 / 3.0 && chartInfo.getXAxisName() == null){
						chartInfo.setXAxisName(labelInfo);
					} else if (y >= heightPt * 2.0 / 3.0 && x >= widthPt * 2.0 / 3.0 && chartInfo.getZAxisName() == null ){
						chartInfo.setZAxisName(labelInfo);
					} else {
						return;
					}
				}
			}

			int tmpX = x / (int)areaScale;
			int tmpY = y / (int)areaScale;

			labelInfo.setX(tmpX);
			labelInfo.setY(tmpY);
			labelInfo.setWidth(w);
			labelInfo.setHeight(h);
			labelInfo.setText(text);
			labelInfo.setLabelAreaInfo(createChartArea(obj, "Label", false));
	
			FontInfo info = new FontInfo();
			applyFont(obj, info, "Label");
			labelInfo.setFontInfo(info);
		}
	}
	
	/**
	 * Apply "Font" atributes
	 * @param obj 
	 * @param fi  Font attributes 
	 */
	private void applyFont(PropertySetable obj, FontInfo fi, String prefix){
		String pre = "Text";

		pre = prefix + pre;
		String fontName = (String)obj.getPropertyByName(pre + "FontName").getObject();
		int fontStyle = ((Number)obj.getPropertyByName(pre + "FontStyle").getObject()).intValue();
	
		short fontSize = (short)(Unit.convertUnitToInch(((Number)obj.getPropertyByName(pre + "FontSize").getObject()).intValue()) * 1440);
		Color fontColor = (Color)obj.getPropertyByName(pre + "Pattern"+ "Color").getObject();

		int underline = ((Number)obj.getPropertyByName(pre + "Underline").getObject()).intValue();

		int strickout = ((Number)obj.getPropertyByName(pre + "Strikethrough").getObject()).intValue();
		int specialEffect1 = ((Number)obj.getPropertyByName(pre + "SpecialEffect1").getObject()).intValue();
		int specialEffect2 = ((Number)obj.getPropertyByName(pre + "SpecialEffect2").getObject()).intValue();
		int rotation = ((Number)obj.getPropertyByName(pre + "Rotation").getObject()).intValue();
						
		int count;
		int color = 0;
		
		int hAlign = 0;

		// style bit 1 = bold, bit 2 = italic
		ExcelFontInfo fontInfo = this.cache.getExcelFontInfo(fontName, ((fontStyle & 1) == 1), ((fontStyle & 2) == 2));
		
		fi.setFontName(fontInfo.getFontFamily());
		fi.setBoldStyle(fontInfo.isBold());
		fi.setItalic(fontInfo.isItalic());
		
		fi.setFontHeight(fontSize);

		if(fontColor != null)
			color = rgb(fontColor);

		fi.setColor(color, this.worksheet);

		switch(underline){
			case 0: //none
				count = 0;
				break;
			case 5: //dotted
			case 6: //dash-dotted
				count = 2;
				break;
			default:
				count = 1;
				break;
		}

		fi.setUnderline((byte)count);

		boolean isStrickOut = false;
		boolean outline = false;
		boolean effect = false;

		switch(strickout){
			case 1: //simple
			case 2: //bold
			case 3: //double
				isStrickOut = true;
				break;
		}

		fi.setStrickout(isStrickOut);

		switch(specialEffect1){
			case 3: //shadow
				effect = true;
				break;
			case 4://outline
				outline = true;
				break;
			case 5: //(shadow + outline)
				effect = true;
				outline = true;
				break;
		}

		fi.setOutline(outline);
		fi.setShadow(effect);

		short backOuStr = 0;

		switch(specialEffect2){
			case 1: //super-script
				backOuStr = 1;
				break;
			case 2: //sub-script
				backOuStr = 2;
				break;
		}

		fi.setEffect(backOuStr);

		rotation = rotation % 360;

		if(rotation >= -90 && rotation <= 90)
			fi.setRotation((short)(rotation > 0 ? (rotation + 90) : (-rotation)));
		else if(rotation >=270 && rotation <= 360){
			fi.setRotation((short)(360 - rotation));
		}
		else if(rotation >= -360 && rotation <= -270){
			fi.setRotation((short)((360 + rotation) + 90));
		} else 
			fi.setRotation((short)0);

		int vAlign = 2;
		int hAlignment = 1;

		switch(hAlign){
			case 1:
				hAlignment = 2; 
				break;
			case 2:
				hAlignment = 3;
				break;
			case 3:
				vAlign = 1;
				break;
			case 4:
				vAlign = 3;
				break;
			default:
				break;
		}

		fi.setHAlignment((byte)hAlignment);
		fi.setVAlignment((byte)vAlign);
	}

	private short[] parseValueFlags(String valueLabelPositionList){
		String[] strArr = valueLabelPositionList.split("\u0007");
		short[] shortArr = new short[strArr.length];
	
		for (int i=0; i<shortArr.length; i++) {
			if (strArr[i].endsWith("None") == true) {
				shortArr[i] = 0;
			} else {
				shortArr[i] = 1;
			}
		}
	
		return shortArr;
	}
	   
	private int intProperty(JRObjectResult obj, String name) {
		return CCUtil.getIntPropertyByName(obj, name);
	}  
	  
	private int rgb(Color c) {
		return (c.getRGB() & 0xFFFFFF);
	}
	  
	private ExcelCache cache;
	private GlobalWorksheet worksheet;
	private DSChartPlatform platform;
	private String encoding;
	private boolean oneGroup = false;  
	private ChartInfo chartInfo;  
	   
	private void renameSeries(Vector newNames, jet.report.xls.ChartTypeInfo typeInfo, Hashtable table){
		int seriesSize = typeInfo.getSeriesSize();
		String[] oldSeriesNames = new String[seriesSize];
		String[] newSeriesNames = new String[seriesSize];
		ChartDataFilter filter = new ChartDataFilter(newNames);
		SeriesInfo seriesInfo = null;

		for (int i=0; i<seriesSize; i++) {
			seriesInfo = typeInfo.getSeries(i);
			oldSeriesNames[i] = seriesInfo.getText();
			newSeriesNames[i] = (String)filter.filter(oldSeriesNames[i], i);
		}

		String key = null;
		Object obj = null;

		for (int i=0; i<oldSeriesNames.length; i++) {
			seriesInfo = typeInfo.getSeries(i);
			key = oldSeriesNames[i];

			if (newSeriesNames[i] != null) {
				seriesInfo.setText(newSeriesNames[i]);
				typeInfo.replace(i, seriesInfo);

				if (table != null) {
					obj = table.get(key);
					if (obj != null) {
						table.put(newSeriesNames[i], obj);										
					}
				}
			}
		}
	}

	private static final String RENAMEEXPL1 = "4\\{\\d+\\}->.+";
	private static final String RENAMEEXPL2 = "4\\{\\d+\\}:\\{\\d+\\}->.+";
	
	private void applyFormatRule(String filter, String[] oldNames,String[] newNames){
		if (filter.matches(RENAMEEXPL1)) {
			int tmp = filter.indexOf('}');
			int index = Integer.parseInt(filter.substring(2, tmp));
			String newName = filter.substring(tmp + 3);
			
			if (index < oldNames.length) {
				newNames[index] = newName;
			}
		} else if (filter.matches(RENAMEEXPL2)) { 
			int tmp = filter.indexOf('}');
			int index1 = Integer.parseInt(filter.substring(2, tmp));
			String str = filter.substring(tmp + 3);
			tmp = str.indexOf('}');
			int index2 = Integer.parseInt(str.substring(0, tmp));
			String newName = str.substring(tmp + 3);
		
			for (int i=index1; i<=index2; i++) {
				if (i < oldNames.length) {
					newNames[i] = newName;
				}
			}    
		} else if (filter.matches("4Text:.+->.+")) {
			String key = filter.substring(1 + "Text:".length());
			String oldName = key.substring(0, key.indexOf("->")).trim();
			String newName = key.substring(key.indexOf("->") + 2).trim();
			
			for (int i=0; i<oldNames.length; i++) {
				if (oldNames[i].equals(oldName)) {
					newNames[i] = newName;
				}
			}
		} else if (filter.matches("4Prefix:.+")) {
			String prefix = filter.substring(1 + "Prefix:".length());
			
			for (int i=0; i<oldNames.length; i++) {
				newNames[i] = prefix + oldNames[i];
			}
		} else if (filter.matches("4Suffix:.+")) {
			String suffix = filter.substring(1 + "Suffix:".length());
		
			for (int i=0; i<oldNames.length; i++) {
				newNames[i] = oldNames[i] + suffix;
			}
		}
	}
	   
	private void applyTruncateRule(String str, ChartInfo chartInfo) {
		int len = str.length() - 1;
		jet.report.xls.ChartTypeInfo tempInfo = chartInfo.getChartTypeInfo();
		String[] catName = tempInfo.getCatName();

		for (int i=0; i<catName.length; i++) {
			String a = catName[i];
			if (len < a.length()) {
				catName[i] = a.substring(0, len);
			}
		}
	
		tempInfo.setCatName(catName);
	}
	   
	private void applyReplaceRule(String filter, ChartInfo chartInfo) throws Exception {
		jet.report.xls.ChartTypeInfo typeInfo = chartInfo.getChartTypeInfo();
		String[] oldCatNames = typeInfo.getCatName();
		applyFormatRule(filter, oldCatNames, oldCatNames);
		typeInfo.setCatName(oldCatNames);
	}
}
