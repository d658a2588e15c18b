package jet.datastream;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.properties.ChartLabelProperties;
import chart.util.ChartHtmlMapExport;
import chart.util.ChartRenderTools;

import com.jinfonet.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSChartPlatform extends DSContainer {

	private Color backgroundColor;

	private DSChartDataLoader dataLoader;

	private DSChartPropertiesLoader propertiesLoader;

	private ChartPlatform chartPlatform;

	private boolean			initialized		= false;

	private boolean			dataReady		= false;

	private static String	categoriesName	= "CATEGORIES";

	private static String	seriesName		= "SERIES";

	private static String	valuesName		= "VALUES";

	private List			categories		= null;

	private List			serieses		= null;

	private List			dataCube		= null;
	private Hashtable		stringValueMap	= null;

	private int				xGroupIndex		= -1;

	private int				zGroupIndex		= -1;

	private boolean			alias			= false;

	private int				aliasCategoryCount;

	private int				aliasSeriesCount;

	private Vector			aliasCategory	= null;

	private Vector			aliasSeries		= null;

	private String[]		displayValueNames;

	private String			catSpecF, seriSpecF;

	private int				version			= 0;

	private boolean			onDemandAndInherit = false;

	// category display name and, optionally, series display name
	private String[ ]categoryAndSeriesDisplayName = null;

	private String			chartID			= "";

	public DSChartPlatform() {
		super();
		this.dataLoader = new DSChartDataLoader(this);
		this.propertiesLoader = new DSChartPropertiesLoader(this);
	}

	public DSChartPlatform(boolean init) {
		super();
		this.dataLoader = new DSChartDataLoader(this);
		this.propertiesLoader = new DSChartPropertiesLoader(this);
	}
	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		if (input instanceof VersionControlable) {
			this.version = ((VersionControlable) input).getVersion();
			if (this.version <= 262145 && this.version != 0) {
			// old properties
				DSChartDataLoader723 d723 = new DSChartDataLoader723(this);
				this.dataLoader = d723;
				d723.readOldFormatData(input, source);
				this.propertiesLoader = new DSChartPropertiesLoader723(this, d723);
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 6300054, propertiesLoader);
				}
				if (version >= 131101 || version == 0) {
					this.alias = input.readBoolean();
					if (this.alias == true) {
						this.aliasCategoryCount = input.readShort();
						this.aliasCategory = new Vector(aliasCategoryCount);
						for (int i = 0; i < aliasCategoryCount; i++) {
							this.aliasCategory.add(input.readUTF());
						}
						this.aliasSeriesCount = input.readShort();
						this.aliasSeries = new Vector(aliasSeriesCount);
						for (int i = 0; i < aliasSeriesCount; i++) {
							this.aliasSeries.add(input.readUTF());
						}
					}
				}
			}
			else {
			// new properties
				this.alias = input.readBoolean();
				if (this.alias == true) {
					this.aliasCategoryCount = input.readShort();
					this.aliasCategory = new Vector(aliasCategoryCount);
					for (int i = 0; i < aliasCategoryCount; i++) {
						this.aliasCategory.add(input.readUTF());
					}
					this.aliasSeriesCount = input.readShort();
					this.aliasSeries = new Vector(aliasSeriesCount);
					for (int i = 0; i < aliasSeriesCount; i++) {
						this.aliasSeries.add(input.readUTF());
					}
				}
				setDataReady(input.readBoolean());
				if (dataReady) {
					readData(input);
				}
				if (input.readBoolean()) {
					int len = input.readInt();
					this.displayValueNames = new String[len];
					for (int i = 0; i < len; i++) {
						this.displayValueNames[i] = input.readUTF();
					}
				}
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 6300055);
				}
			}
			if (version >= 262176 || version == 0) {
				if (input.readBoolean()) {
					catSpecF = input.readUTF();
				}
				if (input.readBoolean()) {
					seriSpecF = input.readUTF();
				}
			}
			if (version >= 262177 || version == 0) {
				onDemandAndInherit = input.readBoolean();
			}
			if (version >= 262400 || version == 0) {
				if (input.readBoolean()) {
					categoryAndSeriesDisplayName = new String[2];
					categoryAndSeriesDisplayName[0] = input.readUTF();
					if (input.readBoolean()) {
						categoryAndSeriesDisplayName[1] = input.readUTF();
					}
				}
			}

			chartID = input.readUTF();
		}
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeBoolean(this.alias);
		if (this.alias) {
			output.writeShort(aliasCategoryCount);
			for (int i = 0; i < aliasCategoryCount; i++) {
				output.writeUTF((String) aliasCategory.elementAt(i));
			}
			output.writeShort(aliasSeriesCount);
			for (int i = 0; i < aliasSeriesCount; i++) {
				output.writeUTF((String) aliasSeries.elementAt(i));
			}
		}
		output.writeBoolean(dataReady);
		if (dataReady)
			writeData(output);
		boolean hasValueDisplayNames = (this.displayValueNames != null);
		output.writeBoolean(hasValueDisplayNames);
		if (hasValueDisplayNames) {
			int len = this.displayValueNames.length;
			output.writeInt(len);
			for (int i = 0; i < len; i++) {
				output.writeUTF(this.displayValueNames[i]);
			}
		}
		if (this.catSpecF != null) {
			output.writeBoolean(true);
			output.writeUTF(this.catSpecF);
		}
		else {
			output.writeBoolean(false);
		}
		if (this.seriSpecF != null) {
			output.writeBoolean(true);
			output.writeUTF(this.seriSpecF);
		}
		else {
			output.writeBoolean(false);
		}
		output.writeBoolean(onDemandAndInherit);
		if (this.categoryAndSeriesDisplayName != null) {
			output.writeBoolean(true);
			output.writeUTF(this.categoryAndSeriesDisplayName[0]);
			if (this.categoryAndSeriesDisplayName[1] != null) {
				output.writeBoolean(true);
				output.writeUTF(this.categoryAndSeriesDisplayName[1]);
			}
			else {
				output.writeBoolean(false);
			}
		}
		else {
			output.writeBoolean(false);
		}
		output.writeUTF(this.chartID);
	}

	protected int propLength() {
		int ret = super.propLength() + 1;
		if (this.alias) {
			ret += 4;
			if (this.aliasCategoryCount != 0) {
				for (int i = 0; i < aliasCategoryCount; i++) {
					ret += 2 + UTFLength((String) aliasCategory.elementAt(i));
				}
			}
			if (this.aliasSeriesCount != 0) {
				for (int i = 0; i < aliasSeriesCount; i++) {
					ret += 2 + UTFLength((String) aliasSeries.elementAt(i));
				}
			}
		}
		ret ++;
		ret += getDataLength();
		boolean hasValueDisplayNames = (this.displayValueNames != null);
		ret ++;
		if (hasValueDisplayNames) {
			int len = this.displayValueNames.length;
			ret += 4;
			for (int i = 0; i < len; i++) {
				ret += 2 + UTFLength(this.displayValueNames[i]);
			}
		}
		if (this.catSpecF != null) {
			ret ++;
			ret += 2 + UTFLength(this.catSpecF);
		} else {
			ret ++;
		}
		if (this.seriSpecF != null) {
			ret ++;
			ret += 2 + UTFLength(this.seriSpecF);
		} else {
			ret ++;
		}
		ret ++;	// onDemandAndInherit
		if (this.categoryAndSeriesDisplayName != null) {
			ret ++;
			ret += 2 + UTFLength(this.categoryAndSeriesDisplayName[0]);
			if (this.categoryAndSeriesDisplayName[1] != null) {
				ret ++;
				ret += 2 + UTFLength(this.categoryAndSeriesDisplayName[1]);
			} else {
				ret ++;
			}
		} else {
			ret ++;
		}
		ret += 2 + UTFLength(this.chartID);
		return ret;
	}

	public Object clone() {
		return dup(new DSChartPlatform());
	}

	public DSChartPlatform dup(DSChartPlatform destChartPlatform) {
		super.dup(destChartPlatform);
		destChartPlatform.setDataReady(dataReady);
		destChartPlatform.setCategories(categories);
		destChartPlatform.setSerieses(serieses);
		destChartPlatform.setDataCube(dataCube);
		destChartPlatform.aliasCategory = (aliasCategory == null ? null :
			(Vector) (aliasCategory.clone()));
		destChartPlatform.aliasSeries = (aliasSeries == null ? null :
			(Vector) (aliasSeries.clone()));
		destChartPlatform.alias = alias;
		destChartPlatform.aliasCategoryCount = aliasCategoryCount;
		destChartPlatform.aliasSeriesCount = aliasSeriesCount;
		destChartPlatform.displayValueNames = displayValueNames;
		destChartPlatform.onDemandAndInherit = onDemandAndInherit;
		destChartPlatform.setCatSpecF(catSpecF);
		destChartPlatform.setSeriSpecF(seriSpecF);
		destChartPlatform.setCategoryAndSeriesDisplayName(this.categoryAndSeriesDisplayName);
		destChartPlatform.setChartID(this.chartID);
		return destChartPlatform;
	}

	/**
	 * Create ChartDataSetModel by using the data loader
	 * @return the created ChartDataSetModel
	 */
	public ChartDataSetModel createChartDataSetModel() {
		return this.dataLoader.createDataSetModel();
	}

	/**
	 * create chart platform from created ChartDataSetModel and ChartDefinition
	 * @return if chartDataSetModel is null, return null.
	 */
	public ChartPlatform createChartPlatform() {
		ChartDataSetModel _innerCube = this.dataLoader.createDataSetModel();
		if (_innerCube == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300056);
			}
			return null;
		}
		else {
			Containable interpreter = getParent();
			Color background = null;
			while (interpreter != null) {
				// Chart Background is inherited from the nearest parent with a background, or from the page
				if (interpreter instanceof DSPage) {
					background = ((DSPage) interpreter).getDataStream().getCommunicator()
						.getHeaderInfo(0).background;
					break;
				}
				Propertiable prop = ((JRObjectResult) interpreter).getPropertyByName("Background");
				if ( prop == null)
				{
					interpreter = ((JRObjectResult) interpreter).getParent();
					continue;
				}
				else
				{
					background = (Color) ((JRObjectResult) interpreter).getPropertyByName(
						"Background").getObject();
					if ( background == null)
					{
						interpreter = ((JRObjectResult) interpreter).getParent();
						continue;						
					}
					else
						break;					
				}

			}
			this.backgroundColor = background;
			ChartDefinition def = this.dataLoader.def;
			if (isAllPrimType10(def)) {
				this.propertiesLoader.chartProperties.setShowLegend(false);
			}
			ChartPlatform chartPlat = new ChartPlatform(def, _innerCube,
				this.propertiesLoader.chartProperties);

			chartPlat.setBounds(this.propertiesLoader.chartBounds);
			ChartCoordinatePaper chartCoord;
			if (def.is3DEffect()) {
				chartCoord = new Chart3DPaper(chartPlat, this.propertiesLoader.paperProperties);
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 6300057, chartCoord);
				}
			}
			else {
				chartCoord = new Chart2DPaper(chartPlat, this.propertiesLoader.paperProperties);
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, 6300058, chartCoord);
				}
			}
			chartCoord.setBounds(this.propertiesLoader.paperBounds);
			chartPlat.add(chartCoord);
			ChartLegend chartLeg = new ChartLegend(chartPlat, this.propertiesLoader.legendProperties);
			chartLeg.setBounds(this.propertiesLoader.legendBounds);
			chartPlat.add(chartLeg, 0);
			for (int i = 0; i < this.propertiesLoader.labelProperties.size(); i++) {
				ChartLabel chartlab = new ChartLabel(
					(ChartLabelProperties) this.propertiesLoader.labelProperties.get(i));
				chartlab.setTitleType(((ChartLabelProperties) this.propertiesLoader.labelProperties.get(i))
					.getTitleType());
				chartlab.setBounds((Rectangle) this.propertiesLoader.labelBounds.get(i));
				chartPlat.add(chartlab, 1);
			}
			chartPlat.init();
			chartPlat.locate(); // to layout
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6300059, chartPlat);
			}
			return chartPlat;
		}
	}

	public void paint(Graphics g) {
		// only create chart platform when needed.
		if (chartPlatform == null || this.propertiesLoader.getResolution() != getResolution()) {
			init();
			this.chartPlatform = createChartPlatform();
			if (this.chartPlatform == null) {
				return;
			}
			this.chartPlatform.setRes(this.getResolution());
		}
		else {
			if (this.chartPlatform != null && !this.chartPlatform.isSameRes(this.getResolution())) {
				this.chartPlatform = createChartPlatform();
				this.chartPlatform.setRes(this.getResolution());
			}
		}
		if ( this.getCommunicator().getLayoutRunTimeInfo() != null)
		{
			float[] setInfo = this.getCommunicator().getLayoutRunTimeInfo().getChartScrollInfo(this.chartID);
			if ( setInfo != null && setInfo[0] >= 0.0f)
			{
				// set the Layout Info to the chart.
				this.chartPlatform.setScrollbarInfo(setInfo);
				this.chartPlatform.getSimplePaper().getScrollbar().setLocate(false);
				this.chartPlatform.getSimplePaper().locate(); 
				this.chartPlatform.getChartCoordinatePaper().init();
				this.chartPlatform.getChartCoordinatePaper().locate();
			}
		}
		BufferedImage bufferImage = null;
		Graphics2D destG2D = null;
		try {
			destG2D = (Graphics2D) g;
		}
		catch (ClassCastException e) {
			// g is not a Graphics2D, so paint into an image first
			Rectangle bounds = this.chartPlatform.getBounds();
			bufferImage = new BufferedImage((int) bounds.width, (int) bounds.height,
				BufferedImage.TYPE_4BYTE_ABGR);
			destG2D = (Graphics2D) bufferImage.getGraphics();
		}
		// fill the chart area with the inherited background color
		if (this.backgroundColor != null) {
			Color oldColor = destG2D.getColor();
			destG2D.setColor(backgroundColor);
			destG2D.fill(new Rectangle(0, 0, chartPlatform.getBounds().width, chartPlatform
				.getBounds().height));
			destG2D.setColor(oldColor);
		}
		chartPlatform.paint(destG2D);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 6300060);
		}
		if (bufferImage != null) {
			// transform the bufferImage back to g
			g.drawImage(bufferImage, 0, 0, new Container());
		}
	}

	/**
	 * Creates the HTML map of the chart.
	 * @return List the HTML Map
	 */
	public List getHtmlDrilldownMap() {
		String linkPrefix = (String) this.getPropertyByName("HyperLink").getObject();
		String xHyperLink = (String) this.getPropertyByName("XHyperLink").getObject();
		String zHyperLink = (String) this.getPropertyByName("ZHyperLink").getObject();
		ChartHtmlMapExport chartMapExport = new ChartHtmlMapExport(this.chartPlatform);
		chartMapExport.exportHTML(linkPrefix, xHyperLink, zHyperLink);
		return chartMapExport.getResultMap();
	}
	/**
	 * Dhtml drilldown chart
	 * @return List the HTML Map
	 */
	public List getDHtmlDrilldownMap() {
		String linkPrefix = (String) this.getPropertyByName("HyperLink").getObject();
		String xHyperLink = (String) this.getPropertyByName("XHyperLink").getObject();
		String zHyperLink = (String) this.getPropertyByName("ZHyperLink").getObject();
		ChartHtmlMapExport chartMapExport = new ChartHtmlMapExport(this.chartPlatform);
		chartMapExport.exportHTML(linkPrefix, xHyperLink, zHyperLink);
		return chartMapExport.getResultMap();
	}

	public void init() {
		if (this.initialized && this.propertiesLoader.getResolution() == getResolution()) { return; }
		this.dataLoader.init();
		this.propertiesLoader.load();
		this.initialized = true;
	}

	/**
	 * get the properties information to applet
	 * @return the chart properties with the properties of its children
	 */
	public Map getAppletProperties() {
		if (!this.isDataReady()) {			
			if ( !this.initialized)
				init();
			this.dataLoader.createDataSetModel();
		}
		ArrayList labelList = new ArrayList();
		HashMap chartProp = propertiesToMap(this.getProperties(), this);
		if (this.propertiesLoader instanceof DSChartPropertiesLoader723) {
			chartProp.put("Version", "723");
			chartProp.put("CategoryName", this.getPropertyByName("Category").getNormalObject());
			chartProp.put("SeriesName", this.getPropertyByName("Series").getNormalObject());
			chartProp.put("ValueName", this.getPropertyByName("Value").getNormalObject());
		} else {
			if (((Boolean) this.getPropertyByName("IsBVData").getObject()).booleanValue() == true) {
				Vector displayValueName = new Vector();
				int len = this.displayValueNames == null ? 0 : this.displayValueNames.length;
				for (int i = 0; i < len; i++) {
					displayValueName.add(this.displayValueNames[i]);
				}
				chartProp.put("ValueName", displayValueName);
			}
		}
		chartProp.put(ChartRenderTools.CategoryKey, this.getCategories());
		chartProp.put(ChartRenderTools.SeriesKey, this.getSerieses());
		chartProp.put(ChartRenderTools.ValueKey, this.getDataCube());
		if ( this.getCommunicator().getLayoutRunTimeInfo() != null
			&& this.getCommunicator().getLayoutRunTimeInfo().getChartScrollInfo(this.chartID) != null)
		{
			float[] setInfo = this.getCommunicator().getLayoutRunTimeInfo().getChartScrollInfo(this.chartID);
			chartProp.put("ScrollInfoStart", setInfo[0] + "");
			chartProp.put("ScrollInfoEnd", setInfo[1] + "");
		}

		JRObjectResult obj;
		HashMap map;
		Vector children = getChildren();
		Vector mapChild = null;
		for (int i = 0; i < children.size(); ++i) {
			obj = (JRObjectResult) children.elementAt(i);
			int objct = obj.getObjectType();
			switch (objct) {
				case 69 :
					labelList.add(propertiesToMap(obj.getProperties(), obj));
					break;
				case 70 :
					chartProp.put(ChartRenderTools.legendKey, propertiesToMap(obj.getProperties(),
						obj));
					break;
				case 72 :
					chartProp.put(ChartRenderTools.paperKey, propertiesToMap(obj.getProperties(),
						obj));
					mapChild = ((DSChartCoordinatepaper) children.elementAt(i)).getChildren();
					ArrayList lineNode = new ArrayList();
					for (int jj = 0; jj < mapChild.size(); jj++) {
						obj = (JRObjectResult) mapChild.elementAt(jj);
						map = propertiesToMap(obj.getProperties(), obj);
						lineNode.add(map);
					}
					chartProp.put(ChartRenderTools.lineNodeKey, lineNode);
					break;
				case 74 :
					chartProp.put(ChartRenderTools.paperKey, propertiesToMap(obj.getProperties(),
						obj));
					break;
				case 75 :
					chartProp.put(ChartRenderTools.paperKey, propertiesToMap(obj.getProperties(),
						obj));
					break;
				default :
					break;
			}
		}
		chartProp.put(ChartRenderTools.labelKey, labelList);
		return chartProp;
	}

	private HashMap propertiesToMap(Hashtable props, JRObjectResult obj) {
		int len = props.size();
		HashMap ret = new HashMap();
		Enumeration keys = props.keys();
		Propertiable prop;

		for (int i = 0; i < len; i++) {
			prop = null;
			Object key = keys.nextElement();
			// CategorySelectN and SeriesSelectN are not put into the map
			if (((String) key).equals("CategorySelectN")) {
				Propertiable temp = obj.template.getPropertyByName("CategorySelectN");
				if (temp != null && temp.isChangeByOther() == true) {
					prop = null;
				}
			}
			else if (((String) key).equals("SeriesSelectN")) {
				Propertiable temp = obj.template.getPropertyByName("SeriesSelectN");
				if (temp != null && temp.isChangeByOther() == true) {
					prop = null;
				}
			}
			else {
				prop = obj.getPropertyByName((String) key);
			}
			if (prop == null) {
				continue;
			}
			if (key != null) {
				switch (prop.getPropType()) {
					case 2 :

						if (null != prop.getObject()) {
							ret.put(key,
								ChartRenderTools.mapColorToString((Color) prop.getObject()));
						}
						else {
							ret.put(key, null);
						}
						break;
					case 4 :
						if (obj instanceof DSChartCoordinatePaperChild) {
							JRObjectResult parent = (JRObjectResult) obj.getParent();
							ret.put(key, new Integer(Unit.convertUnitToPixel(((Number) (prop
								.getObject())).intValue(), parent.getResolution())));
						}
						else {
							ret.put(key, new Integer(Unit.convertUnitToPixel(((Number) (prop
								.getObject())).intValue(), obj.getResolution())));
						}
						break;
					case 7 :
						break;
					case 9 :
						if (prop instanceof PropertyValue) {
							if (prop.getObject() != null) {
								String cellValue = "";
								Vector cellValueList = (Vector) prop.getObject();
								for (int j = 0; j < cellValueList.size(); j++) {
									cellValue += cellValueList.get(j);
									if (j != cellValueList.size()) {
										// Use the BEL character as delimiter.
										cellValue += "\u0007";
									}
								}
								ret.put(key, cellValue);
							}
							else {
								ret.put(key, null);
							}
						}
						else {
							ret.put(key, prop.toString());
						}
						break;

					default :
						Object value = prop.getObject();
						if (value == null) {
							break;
						}
						if (this.isSimpleValue(value)) {
							ret.put(key, value);
						}
						else {
							ret.put(key, value.toString());
						}
						break;
				}
			}
		}
		return ret;
	}

	private boolean isSimpleValue(Object obj) {
		if(obj instanceof Integer
			|| obj instanceof Long
			|| obj instanceof Float
			|| obj instanceof Double
			|| obj instanceof Boolean
			|| obj instanceof String
			|| obj instanceof Map)
		{
			return true;
		}
		else
			return false;

	}

	public DSChartDataLoader getDataLoader() {
		return dataLoader;
	}

	public boolean isDataReady() {
		return dataReady;
	}

	public void setDataReady(boolean dataReady) {
		this.dataReady = dataReady;
	}

	public List getCategories() {
		return categories;
	}

	public void setCategories(List categories) {
		this.categories = categories;
	}

	public List getDataCube() {
		return dataCube;
	}

	public void setDataCube(List dataCube) {
		this.dataCube = dataCube;
	}

	public List getSerieses() {
		return serieses;
	}

	public void setSerieses(List serieses) {
		this.serieses = serieses;
	}

	public void readData(DataInput input) throws IOException {
		int xLen = input.readInt();
		int yLen = input.readInt();
		int zLen = input.readInt();

		categories = new ArrayList();
		for (int i = 0; i < xLen; i++)
			this.categories.add(readValue(input));
		if (yLen != -1) {
			serieses = new ArrayList();
			for (int i = 0; i < yLen; i++)
				this.serieses.add(readValue(input));
		}
		if (yLen == -1)
			yLen = 1; // only has one element in serieses

		dataCube = new ArrayList();
		for (int i = 0; i < zLen; i++) {
			List zlevel = new ArrayList();
			dataCube.add(zlevel);
			for (int j = 0; j < yLen; j++) {
				List ylevel = new ArrayList();
				zlevel.add(ylevel);
				for (int k = 0; k < xLen; k++) {
					ylevel.add(readValue(input));
				}
			}
		}
	}

	public void writeData(DataOutput output) throws IOException {
		int xLen = this.categories.size();
		int yLen = serieses == null || serieses.size() == 0 ? -1 : this.serieses.size();
		int zLen = this.dataCube.size();
		output.writeInt(xLen);
		output.writeInt(yLen);
		output.writeInt(zLen);

		for (int i = 0; i < xLen; i++)
			writeValue(output, this.categories.get(i));
		for (int i = 0; i < yLen; i++)
			writeValue(output, this.serieses.get(i));
		if (yLen == -1)
			yLen = 1;
		for (int i = 0; i < zLen; i++) {
			List zlevel = (List) this.dataCube.get(i);
			for (int j = 0; j < yLen; j++) {
				List ylevel = (List) zlevel.get(j);
				for (int k = 0; k < xLen; k++) {
					writeValue(output, ylevel.get(k));
				}
			}
		}
	}

	public int getDataLength() {
		if (dataReady == false)
			return 0;
		int len = 0;
		int xLen = this.categories.size();
		int yLen = this.serieses == null || this.serieses.size() == 0 ? -1 : this.serieses.size();
		int zLen = this.dataCube.size();
		len += 3 * 4;
		for (int i = 0; i < xLen; i++)
			len += valueLength(this.categories.get(i));
		for (int i = 0; i < yLen; i++)
			len += valueLength(this.serieses.get(i));
		if (yLen == -1)
			yLen = 1;
		for (int i = 0; i < zLen; i++) {
			List zlevel = (List) this.dataCube.get(i);
			for (int j = 0; j < yLen; j++) {
				List ylevel = (List) zlevel.get(j);
				for (int k = 0; k < xLen; k++) {
					len += valueLength(ylevel.get(k));
				}
			}
		}
		return len;
	}

	private Object readValue(DataInput input) throws IOException {
		Object ret = null;
		int type = input.readInt();
		switch (type) {
			case 0 :
				ret = null;
				break;
			case 1 :
				ret = new java.sql.Date(input.readLong());
				break;
			case 2 :
				ret = new java.sql.Time(input.readLong());
				break;
			case 3 :
				ret = new java.sql.Timestamp(input.readLong());
				break;
			case 4 :
				ret = new Long(input.readLong());
				break;
			case 5 :
				ret = new Integer(input.readInt());
				break;
			case 6 :
				ret = new Double(input.readDouble());
				break;
			case 7 :
				ret = new Float(input.readFloat());
				break;
			case 8 :
				if (this.version < 262400 && this.version != 0) {
					int len = input.readInt();
					byte[] bytes = new byte[len];
					for (int i = 0; i < len; i++) {
						bytes[i] = input.readByte();
					}
					ret = new String(bytes);
				}
				else {
					ret = new String(input.readUTF());
				}
				break;
			case 9 :
				ret = new Boolean(input.readBoolean());
				break;
			default :
				ret = null;
				break;
		}
		return ret;
	}

	private void writeValue(DataOutput output, Object value) throws IOException {
		if (value == null) {
			output.writeInt(0); // null
		}
		else if (value instanceof java.sql.Date) {
			output.writeInt(1);
			output.writeLong(((java.sql.Date) value).getTime());
		}
		else if (value instanceof java.sql.Time) {
			output.writeInt(2);
			output.writeLong(((java.sql.Time) value).getTime());
		}
		else if (value instanceof java.sql.Timestamp) {
			output.writeInt(3);
			output.writeLong(((java.sql.Timestamp) value).getTime());
		}
		else if (value instanceof Long) {
			output.writeInt(4);
			output.writeLong(((Long) value).longValue());
		}
		else if (value instanceof Integer) {
			output.writeInt(5);
			output.writeInt(((Integer) value).intValue());
		}
		else if (value instanceof Double) {
			output.writeInt(6);
			output.writeDouble(((Double) value).doubleValue());
		}
		else if (value instanceof Float) {
			output.writeInt(7);
			output.writeFloat(((Float) value).floatValue());
		}
		else if (value instanceof String) {
			output.writeInt(8);
			output.writeUTF((String) value);
		}
		else if (value instanceof Boolean) {
			output.writeInt(9);
			output.writeBoolean(((Boolean) value).booleanValue());
		}
		else if (value instanceof BigDecimal) {
			output.writeInt(6);
			output.writeDouble(((BigDecimal) value).doubleValue());
		}
		else {
			throw new RuntimeException("Unsupported data type " + value);
		}

	}

	private int valueLength(Object value) {
		int ret = 0;
		if (value == null) {
			ret += 4; // null
		}
		else if (value instanceof java.sql.Date) {
			ret += 4; // type
			ret += 8; // date value
		}
		else if (value instanceof java.sql.Time) {
			ret += 4;
			ret += 8; // time value
		}
		else if (value instanceof java.sql.Timestamp) {
			ret += 4;
			ret += 8; // timestamp value
		}
		else if (value instanceof Long) {
			ret += 4;
			ret += 8; // Long value
		}
		else if (value instanceof Integer) {
			ret += 4;
			ret += 4; // integer value
		}
		else if (value instanceof Double) {
			ret += 4;
			ret += 8; // Double value
		}
		else if (value instanceof Float) {
			ret += 4;
			ret += 4; // Float value
		}
		else if (value instanceof String) {
			ret += 4;
			ret += 2 + UTFLength((String) value);
		}
		else if (value instanceof Boolean) {
			ret += 4;
			ret += 1; // Boolean value
		}
		else if (value instanceof BigDecimal) {
			ret += 4;
			ret += 8;
		}
		else {
			throw new RuntimeException("Unsupported data type " + value);
		}
		return ret;
	}

	public void resetBounds() {
		this.propertiesLoader.chartBounds = DSChartPropertiesLoader.getObjectBounds(this);
		JRObjectResult obj;
		Vector children = getChildren();
		List labelsList = null;
		Rectangle lab = null;
		labelsList = new ArrayList();
		for (int i = 0; i < children.size(); ++i) {
			obj = (JRObjectResult) children.elementAt(i);
			int objct = obj.getObjectType();
			switch (objct) {
				case 72 :
					this.propertiesLoader.paperBounds = DSChartPropertiesLoader.getObjectBounds(obj);
					break;
				case 69 :
					lab = DSChartPropertiesLoader.getObjectBounds(obj);
					labelsList.add(lab);
					break;
				case 70 :
					this.propertiesLoader.legendBounds = DSChartPropertiesLoader.getObjectBounds(obj);
					break;
				default :
					break;
			}
		}
		this.propertiesLoader.labelBounds = labelsList;
	}

	public DbValue[] getGroupNodeValues(String xGroupName, String zGroupName) {
		DbValue[] ret = new DbValue[2];
		if (xGroupName != null) {
			ret[0] = (DbValue) stringValueMap.get(xGroupName);
		}
		if (zGroupName != null) {
			ret[1] = (DbValue) stringValueMap.get(zGroupName);
		}
		return ret;
	}

	public Hashtable getStringValueMap() {
		return stringValueMap;
	}

	public void setStringValueMap(Hashtable stringValueMap) {
		this.stringValueMap = stringValueMap;
	}

	public int getXGroupIndex() {
		return xGroupIndex;
	}

	public void setXGroupIndex(int groupIndex) {
		xGroupIndex = groupIndex;
	}

	public int getZGroupIndex() {
		return zGroupIndex;
	}

	public void setZGroupIndex(int groupIndex) {
		zGroupIndex = groupIndex;
	}

	public void setAlias(boolean hasAlias) {
		this.alias = hasAlias;
	}

	public void setAliasCategoryName(Vector aliasCategoryName) {
		this.aliasCategory = aliasCategoryName;
		this.aliasCategoryCount = (aliasCategoryName == null ? 0 : aliasCategoryName.size());
	}

	public void setAliasSeriesName(Vector aliasSeriesName) {
		this.aliasSeries = aliasSeriesName;
		this.aliasSeriesCount = (aliasSeriesName == null ? 0 : aliasSeriesName.size());
	}

	public boolean hasAliasName() {
		return alias;
	}

	public Vector getAliasCategory() {
		return aliasCategory;
	}

	public Vector getAliasSeries() {
		return aliasSeries;
	}

	private boolean isAllPrimType10(ChartDefinition def) {
		ChartDataSetInfo[] dataSetInfos = def.getChartDataSetInfos();
		for (ChartDataSetInfo dataSetInfo : dataSetInfos) {
			int primType = ChartTypeInfo.getPrimType(dataSetInfo.getChartType());
			if (primType != 10) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Method getDisplayValueNames.
	 * @return String[]
	 */
	public String[] getDisplayValueNames() {
		return displayValueNames;
	}

	/**
	 * Method setDisplayValueNames.
	 * @param strings
	 */
	public void setDisplayValueNames(String[] strings) {
		displayValueNames = strings;
	}

	public DSChartPropertiesLoader getPropertiesLoader() {
		return propertiesLoader;
	}

	public void setCatSpecF(String CatSecF) {
		this.catSpecF = CatSecF;
	}

	public void setSeriSpecF(String seriSecF) {
		this.seriSpecF = seriSecF;
	}

	public String getCatSecF() {
		return this.catSpecF;
	}

	public String getSeriSpecF() {
		return this.seriSpecF;
	}

	public boolean isDirty(int pageNo) {
		return this.getCommunicator().chartInDirtyPages(pageNo);
	}

	public boolean isSwapGroup() {
		return ((Boolean) this.getPropertyByName("SwapGroup").getObject()).booleanValue();
	}
	public boolean isOnDemandAndInherit()
	{
		return this.onDemandAndInherit;
	}
	public void setOnDemandAndInherit( boolean onDemandAndInherit)
	{
		this.onDemandAndInherit = onDemandAndInherit;
	}

	/**
	 * @param categoryAndSeriesDisplayName The categoryAndSeriesDisplayName to set.
	 */
	public void setCategoryAndSeriesDisplayName(String[ ] categoryAndSeriesDisplayName)
	{
		this.categoryAndSeriesDisplayName = categoryAndSeriesDisplayName;
	}

	/**
	 * @return the category display name and, optionally, the series display name.
	 */
	public String[ ] getCategoryAndSeriesDisplayName()
	{
		return this.categoryAndSeriesDisplayName;
	}

	public String getChartID() {
		return chartID;
	}

	public void setChartID(String chartID) {
		this.chartID = chartID;
	}

	
	public boolean useScrollbar()
	{
		if (this.propertiesLoader.getPaperProperties() != null &&
				this.propertiesLoader.getPaperProperties().getAxisXProperties() != null)
				return this.propertiesLoader.getPaperProperties().getAxisXProperties().getScrollableChart();
		else
			return true;
	}
}
