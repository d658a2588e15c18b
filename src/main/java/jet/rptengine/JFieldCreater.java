/*
 * Builds one runtime data-stream field (a DSField) from a report field template for each record,
 * and measures its text so the field can grow to fit. The constructor runs init once, which
 * freezes template properties that do not depend on other objects into mode bytes and pixel sizes,
 * so that per-record work only re-reads the properties that can change. createJRObjectResult or
 * createMapAreaLabel recycles a result object and fetches its record, system or parameter value,
 * then passes everything to buildField. buildField applies position, suppression, text, auto-fit
 * and word wrap through getFieldText, autoFit, wordWrap, getFieldFont, the inset helpers and
 * computeWrappedHeight. Several caches live on the instance and carry over from one call to the
 * next: formatPattern, valueFormatter, cachedFont, fontHeightPx, usePdfUnit and fontHeightCache.
 */
package jet.rptengine;

import com.jinfonet.awt.JFont;
import com.jinfonet.datatypes.DataTypeUtils;
import com.jinfonet.util.JRLog;

import guitools.Painter;
import guitools.toolkit.PDFUnit;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.sql.Types;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSBarcode;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSOtherField;
import jet.datastream.DSParameterField;
import jet.datastream.DSSystemField;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.datastream.render.RenderUtil;
import jet.exception.NoRecordsFoundException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.naming.PropertyNameConstant;
import jet.parameter.definition.BindColumn;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBarcode;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.TOCNodeCreator;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TextBreaker;
import jet.util.UpdLFString;

/**
 * Each instance wraps the single template passed to its constructor. The values init computes, and
 * the caches filled while building fields, carry over to every later createJRObjectResult and
 * createMapAreaLabel call on the same instance.
 */
public class JFieldCreater {
    /**
     * The template every property read starts from; init, autoFit, wordWrap and mustKeepDbValue
     * all read its properties, width, height, x and parent chain.
     */
    JetRptField rptField = null;
    // mode bytes: 1 = true, 0 = false, 16 = read from the field for each record
    byte suppressedMode = 16;
    byte suppressedIfNullMode = 16;
    byte boldMode = 16;
    byte italicMode = 16;
    byte shadowMode = 16;
    byte autoFitMode = 16;
    byte wordWrapMode = 16;
    /**
     * Assigned from the engine in buildField on every call, but only used by getFieldText at the
     * moment valueFormatter is first built, so later changes do not reach a formatter that already
     * exists.
     */
    TimeZone timeZone = null;
    
    /**
     * When nlsBundle is set it takes priority: its data mappings are used and copied into
     * nlsManager. The data mapping file is consulted only when there is no bundle.
     */
    private JFieldValueNLSManager nlsManager = null;
    private NLSBundleInfo nlsBundle = null;
    /**
     * True only when the DataMappingFile property holds a non-empty name; setNlsManager(null)
     * clears it so the mapping-file lookup is never attempted without a manager.
     */
    private boolean hasDataMappingFile = false;
    
    String fontFace = null;
    /**
     * Last font height in pixels chosen by getFieldFont. It is reused when the FontSize property
     * yields a value of zero or less, and wordWrap uses it to derive the font handed to the
     * splitter in PDF mode.
     */
    int fontHeightPx = -1;
    /**
     * Border width in pixels, fixed by init when word wrap is fixed on; -1 makes getBorderPx read
     * BorderWidth from the field each time.
     */
    int borderWidthPx = -1;
    /**
     * Line styles frozen by init; -1 makes the inset helpers read the style from the field for
     * each record.
     */
    int topLine = -1;
    int bottomLine = -1;
    int leftLine = -1;
    int rightLine = -1;
    /**
     * Top and bottom border thickness precomputed by init only when every border property is
     * fixed; getVerticalInsets uses both as soon as either is not -1. They already include the
     * shadow.
     */
    int topBorderPx = -1;
    int bottomBorderPx = -1;

    /**
     * Fixed geometry in pixels; while a value is -1, buildField sets that coordinate from the
     * field property for each record, and otherwise it leaves the coordinate alone.
     */
    int xPx = -1;
    int yPx = -1;
    int widthPx = -1;
    int heightPx = -1;
    /**
     * Both are cached after the first value that needs formatting. Every later value formats with
     * the same pattern and formatter, whatever its SQL type or the field's locale.
     */
    String formatPattern = null;
    DbValueFormat valueFormatter = null;

    /**
     * The font last resolved by getFieldFont; it is reused only when style, face and size are all
     * fixed.
     */
    Font cachedFont = null;

    /**
     * Recomputed at the start of each create call. While true, getFieldText stores the final text
     * on the field through setStringValue.
     */
    boolean beSaved = false;

    private String dataMappingFile = null;
    /**
     * Switched on inside getFieldFont when the PDF pixel conversion keeps the font size more
     * precisely than the screen conversion. Nothing resets it, so it stays on for all later
     * measurements by this instance.
     */
    private boolean usePdfUnit = false;

    /**
     * Set once in init from mustKeepDbValue for the type-258 template. buildField then always
     * stores a copy of the value on the field, and in paragraphs it skips recording the previous
     * value.
     */
    private boolean keepDbValue = false;

    private boolean noBuffer = false;

    /**
     * Column descriptor of the bound column. It starts null and is filled from the first cell
     * fetched by runtime column name, after which the faster lookup by descriptor is tried first.
     */
    private DbColDesc colDesc = null;

    /**
     * Screen resolution read once in init; only autoFit uses it, to convert MaxWidth.
     */
    int resolution;

    public static boolean renderCreatedInLayout = false;
    /**
     * Both are set by initRenderFlags. measuresText gates any measuring in buildField, and
     * wrapWords additionally allows line breaking, so a field can auto-fit without being wrapped.
     */
    boolean measuresText = false;
    boolean wrapWords = false;
    /**
     * Passed to every TextBreaker and Painter measurement, and required before getFieldFont may
     * switch to PDF units.
     */
    private boolean highPrecision = true;
    /**
     * Encoding pair used for text conversion; conversion runs only when both values are set (not
     * -1).
     */
    private int fromEncoding = -1;
    private int toEncoding = -1;
    /**
     * Line height for each Font measured by computeWrappedHeight, created on first use and kept
     * for the life of the instance.
     */
    private Hashtable fontHeightCache = null;

    /**
     * The template must be stored before init runs, because init reads all of its properties
     * through this.rptField.
     */
    public JFieldCreater(JetRptField rptField) {
        this.rptField = rptField;
        this.init();
    }

    /**
     * Freezes each property that is not changed by another object (isChangeByOther false) into a
     * field, so buildField can skip looking it up per record. The order matters: auto-fit and
     * word-wrap modes decide whether geometry and font are read, and the word-wrap mode decides
     * whether borders are read.
     */
    private final void init() {
        resolution = Unit.getResolution();
        JRObjectTemplate rptField = this.rptField;

        // DataMappingFile is optional; when it is missing or empty, hasDataMappingFile stays false
        // and getFieldText never asks the manager for a mapping-file value.
        Propertiable p = rptField.getPropertyByName("DataMappingFile");
        if (p != null) {
            this.dataMappingFile = (String)((JetString)p).getObject();
            if (this.dataMappingFile != null && this.dataMappingFile.length() != 0) {
                this.hasDataMappingFile = true;
            }
        }
        p = rptField.getPropertyByName("Suppressed");
        // A property driven by another object keeps mode 16, so buildField evaluates it for each
        // record; otherwise its current value is frozen as 1 or 0.
        if (!p.isChangeByOther()) {
            this.suppressedMode = ((JetBoolean)p).get() ? (byte) 1 : (byte) 0;
        }
        p = rptField.getPropertyByName("SuppressedIfNull");
        // A template without SuppressedIfNull gets mode 0, so buildField never suppresses its null
        // values.
        if (p == null) {
            this.suppressedIfNullMode = 0;
        } else {
            if (!p.isChangeByOther()) {
                this.suppressedIfNullMode = ((JetBoolean)p).get() ? (byte) 1 : (byte) 0;
            }
        }

        boolean bNotFont = true;
        p = rptField.getPropertyByName("AutoFit");
        if (!p.isChangeByOther()) {
            this.autoFitMode = ((JetBoolean)p).get() ? (byte) 1 : (byte) 0;
        }
        p = rptField.getPropertyByName("WordWrap");
        if (!p.isChangeByOther()) {
            this.wordWrapMode = ((JetBoolean)p).get() ? (byte) 1 : (byte) 0;
        }

        // Geometry, style and face are fixed here only when auto-fit or word wrap is fixed on. In
        // every other case xPx through heightPx stay -1, and buildField reads X, Y, Width and
        // Height from the field for each record.
        if (autoFitMode == 1 || wordWrapMode == 1) {
            p = rptField.getPropertyByName("Bold");
            // bNotFont stays true only while every property checked so far is not driven by
            // another object.
            bNotFont&= !p.isChangeByOther();
            if (!p.isChangeByOther()) {
                this.boldMode = ((JetBoolean)p).get() ? (byte) 1 : (byte) 0;
            }
            p = rptField.getPropertyByName("Italic");
            bNotFont &= !p.isChangeByOther();
            if (!p.isChangeByOther()) {
                this.italicMode = ((JetBoolean)p).get() ? (byte) 1 : (byte) 0;
            }
            p = rptField.getPropertyByName("FontFace");
            bNotFont &= !p.isChangeByOther();
            if (!p.isChangeByOther()) {
                this.fontFace = (String)p.getObject();
            }
            p = rptField.getPropertyByName("X");
            bNotFont &= !p.isChangeByOther();
            if (!p.isChangeByOther()) {
                this.xPx = Unit.convertUnitToPixel(((JetUnitNumber)p).getUnit());
            }
            p = rptField.getPropertyByName("Y");
            bNotFont &= !p.isChangeByOther();
            if (!p.isChangeByOther()) {
                this.yPx = Unit.convertUnitToPixel(((JetUnitNumber)p).getUnit());
            }
            p = rptField.getPropertyByName("Width");
            bNotFont &= !p.isChangeByOther();
            if (!p.isChangeByOther()) {
                this.widthPx = Unit.convertUnitToPixel(((JetUnitNumber)p).getUnit());
            }
            p = rptField.getPropertyByName("Height");
            bNotFont &= !p.isChangeByOther();
            if (!p.isChangeByOther()) {
                this.heightPx = Unit.convertUnitToPixel(((JetUnitNumber)p).getUnit());
            }

            int fontHeight = -1;
            p = rptField.getPropertyByName("FontSize");
            bNotFont &= !p.isChangeByOther();
            if (!p.isChangeByOther()) {
                fontHeight = ((JetUnitNumber)p).getUnit();
            }

            if (bNotFont) {
                int fontStyle = Font.PLAIN;
                if (this.boldMode == 1) {
                    fontStyle |= Font.BOLD;
                }
                if (this.italicMode == 1) {
                    fontStyle |= Font.ITALIC;
                }

            }

            // bNotFont is reused to track whether every border and shadow property is fixed, which
            // is what allows the top and bottom borders to be precomputed.
            bNotFont = true;
            if (wordWrapMode == 1) {
                p = rptField.getPropertyByName("BorderWidth");
                bNotFont &= !p.isChangeByOther();
                if (!p.isChangeByOther()) {
                    // BorderWidth is read as a unit value and converted to pixels in place.
                    this.borderWidthPx = (Integer)p.getObject();
                    this.borderWidthPx = Unit.convertUnitToPixel(this.borderWidthPx);
                }
                p = rptField.getPropertyByName("TopLine");
                bNotFont &= !p.isChangeByOther();
                if (!p.isChangeByOther()) {
                    this.topLine = (Integer)p.getObject();
                }
                p = rptField.getPropertyByName("BottomLine");
                bNotFont &= !p.isChangeByOther();
                if (!p.isChangeByOther()) {
                    this.bottomLine = (Integer)p.getObject();
                }
                p = rptField.getPropertyByName("LeftLine");
                bNotFont &= !p.isChangeByOther();
                if (!p.isChangeByOther()) {
                    this.leftLine = (Integer)p.getObject();
                }
                p = rptField.getPropertyByName("RightLine");
                bNotFont &= !p.isChangeByOther();
                if (!p.isChangeByOther()) {
                    this.rightLine = (Integer)p.getObject();
                }
                p = rptField.getPropertyByName("Shadow");
                bNotFont &= !p.isChangeByOther();
                if (!p.isChangeByOther()) {
                    this.shadowMode = ((JetBoolean)p).get() ? (byte) 1 : (byte) 0;
                }
                // Format is frozen as well, but it does not take part in the bNotFont check.
                p = rptField.getPropertyByName("Format");
                if (!p.isChangeByOther()) {
                    this.formatPattern = (String)((JetString)p).getObject();
                }

                // line style 0 draws no line, 5 a double line
                if (bNotFont) {
                    // Worked example: with borderWidthPx 2, a top line of style 5, a bottom line
                    // of style 1 and shadow on, topBorderPx = 3*2 = 6 and bottomBorderPx = 2 + 3 =
                    // 5.
                    int shadowWidth = 3;
                    this.topBorderPx = 0;
                    this.bottomBorderPx = 0;
                    int borderWidth = 0;
                    if (this.leftLine != 0) {
                        borderWidth += (this.leftLine == 5 ? 3  : 1) * this.borderWidthPx;
                    }
                    if (this.rightLine != 0) {
                        borderWidth += (this.rightLine == 5 ? 3  : 1) * this.borderWidthPx;
                    }
                    if (this.topLine != 0) {
                        this.topBorderPx += (this.topLine == 5 ? 3  : 1) * this.borderWidthPx;
                    }
                    if (this.bottomLine != 0) {
                        this.bottomBorderPx += (this.bottomLine == 5 ? 3  : 1) * this.borderWidthPx;
                    }
                    if (this.shadowMode == 1) {
                        borderWidth += shadowWidth;
                        this.bottomBorderPx += shadowWidth;
                    }
                }
            }
        }
        // Only the type-258 template, which createJRObjectResult treats as a JetRptDBField,
        // decides whether it must keep its DB value.
        if ((rptField.getObjectType() == 258)){
            keepDbValue = mustKeepDbValue();
        }
        // Render flags are read last; they decide whether buildField measures text at all.
        initRenderFlags();
    }

    /**
     * Entry point for each record. It returns null when the field is suppressed or when a system
     * field throws NoRecordsFoundException; otherwise it returns the recycled result filled in by
     * buildField.
     */
    public final JRObjectResult createJRObjectResult(JReportEngine e,
                                                     ExecuteEnv env,
                                                     JRecord s,
                                                     int fixedX,
                                                     int fixedWidth) throws JRStopEngineException {
        // Only a non-summary type-258 field can be saved, and only when its template's canSaved()
        // allows it; the flag is set again on every call.
        if ((rptField.getObjectType() == 258) && !((JetRptDBField)rptField).checkIsSummary()) {
            beSaved = ((JetRptDBField)rptField).canSaved();
        } else {
            beSaved = false;
        }

        JRObjectResult result = null;
        DbValue recordValue = null;
        int objType = rptField.getObjectType();
        // Each case recycles a result of the template's own type and, where the type has one,
        // fetches the value that buildField will format, suppress on null or keep.
        switch (objType) {
            // These types carry no record value; their text comes later from the DispTextInfo or
            // Text properties.
            case 257:
            case 265:
            case 393473:
                result = (DSField) e.getRecycler().recycleADSObject
                                  (objType);
                break;
            case 258:
            case 266:
                if (s != null) {
                    try {
                        // The cached descriptor is tried first. If that lookup throws, the cell is
                        // fetched by runtime column name and its descriptor is cached for the next
                        // records.
                        recordValue = s.getCell(colDesc);
                    } catch (Exception ex) {
                        recordValue = s.getCell(((JetRptDBField)rptField).
                                                runtimeColumnName.get());
                        colDesc = recordValue.getColDesc();
                    }
                }

                // CLOB and BLOB columns are never saved as text, whatever canSaved() returned.
                if ( (colDesc != null) &&
                    ( (colDesc.getSqlType() == Types.CLOB) || (colDesc.getSqlType() == Types.BLOB))) {
                    beSaved = false;
                }

                result = (DSField) e.getRecycler().recycleADSObject(objType);

                //if need keep value for DBField in paragraph,need save value to restore while restore snapshot;
                if (!keepDbValue && (rptField.getParent() instanceof JetRptParaReplaceElement)) {
                    ((DSDBField)result).setPreviousValue(recordValue);
                }
                break;
            case 260:
                try {
                    // System field values come from JSysFieldCreater for the current snapshot, and
                    // the previous value is attached as well, since getFieldText formats text-type
                    // system fields from it.
                    recordValue = JSysFieldCreater.getSnapShotValue(e, env, (JetRptSystemField)rptField, s);

                    //create ds field object
                    result = (DSField) e.getRecycler().recycleADSObject(objType);
                    ((JDSSystemField)result).setValue(recordValue);

                    // A pending query ID goes to this one system field and is then reset to -1, so
                    // the next system field does not take it too.
                    if (env.getCurrentQueryID() != -1) {
                        ((JDSSystemField)result).setQueryID(env.getCurrentQueryID());
                        env.setCurrentQueryID( -1);
                    }
                    //set ex value for system field
                    DbValue previousValue = JSysFieldCreater.getPreviousValue(e, (JetRptSystemField)rptField, s);
                    ((JDSSystemField)result).setPreviousValue(previousValue);
                } catch (NoRecordsFoundException ex) {
                    // A system field with no records produces no result at all.
                    JRLog.trace(3, "SystemField: " + rptField.getInstName() + " get NoRecordsFoundException");
                    return null;
                }
                break;
            case 261:
                result = (DSField) e.getRecycler().recycleADSObject(objType);
                // The parameter is looked up by the name stored in the Parameter property; an
                // unknown name leaves recordValue null.
                Propertiable p = rptField.getPropertyByName("Parameter");
                String key = ( (JetColumnName) p).get();

                ParamDesc pDesc = e.getParameter(key);

                if (pDesc == null) {
                     recordValue = null;
                } else {
                     recordValue = e.getParameter(key).getValue();
                }

                // Array values are stored on the field only when its parent is a multi-value
                // container; other values are stored whenever they are not null.
                if (recordValue != null && (!(recordValue instanceof fArray) || rptField.getParent() instanceof JetRptMultiValueContainer)) {
                    ((DSParameterField) result).setValue((DbValue)(recordValue.clone()));
                }
                break;
            case 264:
                // A barcode takes its value either from the named parameter or from the bound
                // column, the latter through the same descriptor-then-name lookup as the DB field
                // case.
                if (((JetRptBarcode)rptField).isParamDataSource()) {
                    p = rptField.getPropertyByName("Parameter");
                    key = (String)p.getObject();
                    pDesc = e.getParameter(key);
                    recordValue = pDesc.getValue();
                    result = (DSField) e.getRecycler().recycleADSObject(objType);
                    ((DSBarcode)result).setValue(recordValue);
                } else {
                    if (s != null) {
                        try {
                            recordValue = s.getCell(colDesc);
                        } catch (Exception ex) {
                            recordValue = s.getCell(((JetRptDBField)rptField).
                                                    runtimeColumnName.get());
                            colDesc = recordValue.getColDesc();
                        }
                    }

                    if ( (colDesc != null)&&
                        ( (colDesc.getSqlType() == Types.CLOB) || (colDesc.getSqlType() == Types.BLOB))) {
                        beSaved = false;
                    }

                    result = (DSField) e.getRecycler().recycleADSObject(objType);
                }
                break;
            // Both modes are set back to 16 here, so auto-fit and word wrap are read per record
            // for this type. The reset persists on the instance for every later call.
            case 393513:
                result = (DSField) e.getRecycler().recycleADSObject(objType);
                wordWrapMode = 16;
                autoFitMode = 16;
                break;
            // Same value fetch and CLOB/BLOB rule as the 258 case, plus the mode reset of the
            // previous case.
            case 393514:
                if (s != null) {
                    try {
                        recordValue = s.getCell(colDesc);
                    } catch (Exception ex) {
                        recordValue = s.getCell(((JetRptDBField)rptField).
                                                runtimeColumnName.get());
                        colDesc = recordValue.getColDesc();
                    }
                }

                if ( (colDesc != null)&&
                    ( (colDesc.getSqlType() == Types.CLOB) || (colDesc.getSqlType() == Types.BLOB))) {
                    beSaved = false;
                }
                result = (DSField) e.getRecycler().recycleADSObject(objType);
                wordWrapMode = 16;
                autoFitMode = 16;
                //if need keep value for DBField in paragraph,need save value to restore while restore snapshot;
                if (!keepDbValue && (rptField.getParent() instanceof JetRptParaReplaceElement)) {
                    ((DSDBField)result).setPreviousValue(recordValue);
                }
                break;
            default:
                break;
        }
        // No preformatted text is passed, so measuring in buildField uses getFieldText.
        return buildField(e, env, s, fixedX, fixedWidth, (DSField)result, recordValue, objType, null);
    }

   
   /**
    * Shared by both create paths. It attaches NLS and locale data, fills unfixed geometry, applies
    * suppression, measures text when the render type allows, then stores the DB or parameter value
    * and encoding data. It returns null when the field is suppressed.
    */
   private DSField buildField(JReportEngine e, ExecuteEnv env, JRecord s, int fixedX, int fixedWidth, DSField result, DbValue recordValue, int objType, String formatStr) {
        // The manager is attached whether or not a bundle exists; the bundle is attached only when
        // present.
        if (nlsBundle != null) {
            result.setNlsBundle(nlsBundle);
            if (nlsManager != null) {
                result.setNLSManager(nlsManager);    
            }
        } else if (nlsManager != null) {
            result.setNLSManager(nlsManager);
        }
        result.setLocale(e.getCommunicator().getLocale());
        result.setTimeZone(e.getCommunicator().getTimeZone());

        // The engine time zone is kept for getFieldText, which uses it only when building the
        // formatter.
        timeZone = e.getTimeZone();
        result.setTemplate(rptField);
        result.setTemplateIndex((short) (rptField).getTemplateIndex());

        // A positive fixedX from the caller overrides the template X; with 0 or a negative value,
        // X is read from the field only when it was not frozen in init.
        if (fixedX > 0) {
            result.setX(fixedX);
        } else if (xPx == -1) {
            result.setX( ((Integer)result.getPropertyByName("X", s).getObject()).intValue());
        }
        if (yPx == -1) {
            result.setY( ((Integer)result.getPropertyByName("Y", s).getObject()).intValue());
        }
        if (widthPx == -1) {
            result.setWidth( ((Integer)result.getPropertyByName("Width", s).getObject()).intValue());
        }
        if (heightPx == -1) {
            result.setHeight( ((Integer)result.getPropertyByName("Height", s).getObject()).intValue());
        }
        // Suppressed is checked first. A null or missing value is then suppressed if
        // SuppressedIfNull is frozen on, or if it is per record and the field property evaluates
        // to true. Mode 0 never suppresses.
        if ((suppressedMode == 1) ||
            ((suppressedMode == 16) &&
            ((JetBoolean)result.getPropertyByName("Suppressed", s)).get())) {
            result = null;
        } else if ((recordValue == null || recordValue.isNull()) &&
            (this.suppressedIfNullMode == 1 || this.suppressedIfNullMode == 16)) {
            if (this.suppressedIfNullMode == 1) {
                result = null;
            } else {
                Propertiable p =
                      result.getPropertyByName("SuppressedIfNull", s);
                if ( (p != null) && ((Boolean) p.getObject()).booleanValue()) {
                    result = null;
                }
            }
        }

        // With a bundle and no saving, the text is computed only so that getFieldText records the
        // bundle's mappings in nlsManager; the returned text is discarded.
        if (nlsBundle != null && !beSaved && result != null && nlsManager != null) {
            getFieldText((DSField)result, s, recordValue);
        }

        // Text is measured only when the field has no renderType property or renderType is 0.
        if (result != null && (result.getPropertyByName("renderType") == null
                               || ((Integer)result.getPropertyByName("renderType")
                                   .getObject()).intValue() == 0)) {
            // Frozen modes are used as they are; mode 16 falls back to the field's WordWrap and
            // AutoFit properties for this record.
            boolean bWordWrap = wordWrapMode == 1 ||
                (wordWrapMode == 16 &&
                 ((Boolean) result.getPropertyByName("WordWrap", s).getObject()).
                booleanValue());
            boolean bAutoFit = autoFitMode == 1 ||
                (autoFitMode == 16 &&
                 ((Boolean) result.getPropertyByName("AutoFit", s)
                  .getObject()).booleanValue());

            if (bWordWrap || bAutoFit) {
                // measuresText comes from initRenderFlags, and a formatStr is given only by
                // createMapAreaLabel.
                if (measuresText) {
                    if (formatStr == null) {
                        addFieldValue((DSField) result, s, recordValue, bWordWrap, bAutoFit, fixedWidth);

                    } else {
                        addFormattedValue((DSField) result, s, recordValue, bWordWrap, bAutoFit, fixedWidth, formatStr);
                    }
                }

            } else if (beSaved) {
                // A saved field that is neither wrapped nor auto-fit still needs its text, because
                // getFieldText stores it through setStringValue.
                getFieldText((DSField) result, s, recordValue);
            }
        }

        //recordValue may be null .
        if (result != null) {
            // A type-258 field stores a copy of its value only when it must keep it, when the
            // communicator is in fast-pass mode, or when buffering is off.
            if (objType == 258) {
                if (keepDbValue ||
                    e.getCommunicator().isFastPass() || noBuffer) {
                    ((DSDBField) result).setCanBeSaveDbValue(true);
                    ((DSDBField) result).setValue(recordValue == null ? null : (DbValue) recordValue.clone());
                }
            } else if (objType == 261 && !isInNestedContainer()) {
                // A null allParamDescs makes createParameterField look the parameter up in the
                // engine. The empty array given to a JetRptRefParameterField matches nothing, so
                // that field ends up marked invalid with no value.
                ParamDesc[] allParamDescs = null;

                if (rptField instanceof JetRptRefParameterField ) {
                    allParamDescs = new ParamDesc[0];
                    ((DSParameterField)result).setValue(null);
                }


                createParameterField(e, rptField, s, result, allParamDescs);
            }
            
            // For render types 3 and 10 whose FromURL is true and whose template Src is changed by
            // another object, the upper-cased Src name is registered: as a formula name when the
            // template type has one of the listed bit patterns, otherwise as a picture name taken
            // from the record cell of that name.
            Propertiable p = result.getPropertyByName("renderType");
            if (p != null) {
                
                Integer type = (Integer) p.getObject();
                if ( (type.intValue() == 3 || type.intValue() == 10) 
                       && (Boolean) result.getPropertyByName("FromURL").getObject() &&
                    result.getTemplate().getPropertyByName("Src").isChangeByOther()) {
                   String src = result.getTemplate().getPropertyByName("Src").getObject().toString().toUpperCase();
                   int sType = result.getTemplate().getObjectType();
                   if ((sType & 0x207) == 0x207
                       || (sType & 0x203) == 0x203
                       || (sType & 0x206) == 0x206
                       || (sType & 0xa01) == 0xa01
                       || (sType & 0xa02) == 0xa02
                       || (sType & 0xa04) == 0xa04) {
                       env.addFormulaName(src);
                    } else {
                       env.addPicName(s.getCell(src).toString());
                    }
                }
                
            } else {
                // A field without renderType is only traced; it is still returned.
                JRLog.trace(2, 2300013, result.getTemplate().getInstName());
            }
        }
        if (result != null) {
            // Encoding data is set last, on every returned field.
            result.setRuntimeComvert(true);
            result.setFromEncoding(fromEncoding);
            result.setToEncoding(toEncoding);
        }
        return (DSField) result;
    } 
   
   /**
    * True only when the parent's type is 262178 and the grandparent's is 262184. buildField skips
    * createParameterField for such parameter fields.
    */
   private boolean isInNestedContainer() {
       if ( (((JRObjectTemplate)rptField.getParent()).getObjectType() == 262178) &&
           (((JRObjectTemplate)((JRObjectTemplate)rptField.getParent()).getParent()).getObjectType() == 262184)) {
           return true;
       }
       return false;
   }

    /**
     * Gets the display text, then auto-fits and wraps it. Parameter fields map the value's string
     * through the bundle or the mapping file and convert its encoding here; every other field goes
     * through getFieldText.
     */
    private void addFieldValue(DSField field, JRecord s,
                              DbValue recordValue, boolean wordWrap,
                              boolean autoFit, int fixedWidth) {
        String fieldText = null;

        if (field instanceof DSParameterField){
           String key = recordValue.toString();
           String newValue = null;
           if(nlsBundle != null) {
               // A bundle mapping is also copied into nlsManager, as getFieldText does.
               newValue = nlsBundle.getDataMapped(key);
               if(newValue != null && nlsManager != null)
                   nlsManager.putSelfDefinedMapping(key, newValue);
           } else if(hasDataMappingFile)
               newValue = nlsManager.getFieldBindNLSValue(dataMappingFile, key);
           if(newValue != null)
               key = newValue;
          fieldText = key;
          if(fromEncoding != -1 && toEncoding != -1){
              fieldText = Converter.convertString(fieldText, fromEncoding, toEncoding);
          }

       }else{
           fieldText = getFieldText((DSField) field, s, recordValue);
       }
        // Null or empty text leaves the field at its template size.
        if (fieldText == null || fieldText.length() <= 0) {
            return;
        }
        int maxWidth = -1;
        Font f = getFieldFont(field, s);
        int borderWidth = getBorderPx(field);

        // Horizontal insets are borders, shadow and padding; they are added to the text width by
        // autoFit and subtracted from the wrap width by wordWrap.
        int[] insets = getHorizontalInsets(field, borderWidth);
        int leftRight = insets[0] + insets[1];

        // maxWidth stays -1 unless auto-fit runs, and wordWrap then falls back to the template
        // width.
        if (autoFit) {
            maxWidth = autoFit(field, f, fieldText, leftRight, fixedWidth, maxWidth);
        }
        if (wordWrap && wrapWords) {
            wordWrap(field, borderWidth, maxWidth, fieldText, leftRight, f, s);
        }
    }    
    
    /**
     * Same sizing steps as addFieldValue, but with text supplied by createMapAreaLabel, so no
     * value is formatted or mapped.
     */
    private void addFormattedValue(DSField field, JRecord s,
                              DbValue recordValue, boolean wordWrap,
                              boolean autoFit, int fixedWidth, String formatedText) {

        String fieldText = formatedText;
        if (fieldText == null || fieldText.length() <= 0) {
            return;
        }
        int maxWidth = -1;
        Font f = getFieldFont(field, s);
        int borderWidth = getBorderPx(field);

        int[] insets = getHorizontalInsets(field, borderWidth);
        int leftRight = insets[0] + insets[1];

        if (autoFit) {
            maxWidth = autoFit(field, f, fieldText, leftRight, fixedWidth, maxWidth);
        }
        if (wordWrap && wrapWords) {
            wordWrap(field, borderWidth, maxWidth, fieldText, leftRight, f, s);
        }
    }        

    /**
     * Widens the field to fit the text within limits and returns the chosen width in pixels.
     * Example: template width 100, text 150 and insets 6 give 156; a MaxWidth of 120 px cuts it to
     * 120, then the room left in the parent may cut it further.
     */
    private int autoFit(DSField field, Font f, String fieldText, int leftRight, int parentWidth, int maxWidth) {
        // MaxWidth is in units; 0 means no cap.
        int specifiedMaxWidth = Unit.convertUnitToPixel(((Integer)
       field.getPropertyByName("MaxWidth").getObject())
          .intValue(), resolution);

      FontMetrics f1;

      if (f instanceof JFont) {
               f1 = ((JFont)f).getFontMetrics();
       } else {
           f1 = TextBreaker.getDefaultToolkit().getFontMetrics(f);
       }
      int textWidth = 0;

      // In PDF mode the text is measured in PDF pixels and converted through inches to screen
      // pixels, so it can be compared with widths from Unit.
      if (usePdfUnit) {
          textWidth = Unit.
                     convertInchToPixel(PDFUnit.convertPixelToInch(TextBreaker.charsWidth(
                         fieldText, f, highPrecision)));
      } else {
          textWidth = TextBreaker.charsWidth(fieldText, f, highPrecision);
      }
      int initWidth = Unit.convertUnitToPixel(rptField.width.getUnit());

      // The width never drops below the template width here, only the later caps can lower it.
      maxWidth = Math.max(initWidth, textWidth + leftRight);
      if (specifiedMaxWidth != 0) {
          maxWidth = Math.min(specifiedMaxWidth, maxWidth);
      }
      // With no width from the caller, the cap is the space left in the container: its width minus
      // the field's x.
      if (parentWidth == -1) {
          JetContainable parentField = rptField.getParent();
          // When the parent is a text box with AutoFit on, the search climbs toward the section,
          // and stops growing through a tabular whose HorizonalAutoSize is false. Otherwise the
          // immediate parent is used.
          boolean belongtoMemo = false;
          if (parentField instanceof JetRptTextBox) {
              belongtoMemo = ((JetBoolean)((JetRptTextBox)parentField).getPropertyByName(
                  "AutoFit")).booleanValue();
          }

          while (!(parentField instanceof JetRptSection) && belongtoMemo) {
              parentField = ((JetObject) parentField).getParent();
              if (parentField instanceof JetRptTabular) {
                  belongtoMemo = ((JetBoolean)((JetRptTabular)parentField).
                       getPropertyByName("HorizonalAutoSize")).
                       booleanValue();
              }
          }

          // Inside a paragraph replace element, the width used is that of the paragraph's parent,
          // minus the field's x.
          if (parentField instanceof JetRptParaReplaceElement) {
              if (((JetRptParaReplaceElement)parentField).getParent() instanceof
                  JetRptParagraph) {
                  maxWidth = Math.min(maxWidth,
                                      Unit.convertUnitToPixel(((JRObjectTemplate)
                      ((JRObjectTemplate)((JRObjectTemplate)parentField).
                       getParent()).getParent()).
                      width.getUnit()) - Unit.convertUnitToPixel(rptField.x.getUnit()));
               }
          } else {
              maxWidth = Math.min(maxWidth,
                                  Unit.convertUnitToPixel( ( (JRObjectTemplate)
                      parentField).width.getUnit()) -
                                  Unit.convertUnitToPixel(rptField.x.getUnit()));
          }
      } else {
          // A caller width is in units, so it is converted before comparing.
          maxWidth = Math.min(maxWidth, Unit.convertUnitToPixel(parentWidth));
      }
      // The width is written only when it differs from the template width; with a caller width the
      // unit value is also capped by that width.
      if(maxWidth != initWidth){
          if (parentWidth != -1) {
              field.setWidth(Unit.convertPixelToUnit(maxWidth)
                             < parentWidth ?
                             Unit.convertPixelToUnit(maxWidth) :
                             parentWidth);
          } else {
              field.setWidth(Unit.convertPixelToUnit(maxWidth));
          }
      }
      // The height grows to at least one font line: FontMetrics height, converted in PDF mode.
      int tempHeight = f1.getHeight();

      if (usePdfUnit) {
          tempHeight = Unit.
                       convertInchToPixel(PDFUnit.convertPixelToInch(tempHeight));
      }
      if (Unit.convertUnitToPixel(rptField.height.getUnit()) < tempHeight) {
          field.setHeight(Unit.convertPixelToUnit(tempHeight));
      }
      return maxWidth;
    }

    /**
     * Breaks the text into lines within maxWidth minus the insets. It records each line's offset
     * and length on the field, grows the height to fit, and gives splittable fields a splitter.
     */
    private void wordWrap(DSField field, int borderWidth, int maxWidth,
                                          String fieldText, int leftRight,
                                          Font f, JRecord s) {
        Vector lineV = new Vector();
        int height = 0;
        // Without auto-fit the template width is used; otherwise the width from autoFit is also
        // written to the field.
        if (maxWidth == -1) {
            maxWidth = Unit.convertUnitToPixel(rptField.width.getUnit());
        } else {
            field.setWidth(Unit.convertPixelToUnit(maxWidth));
        }

        // The text is adjusted before breaking so the offsets found below refer to the same string
        // the lines were cut from.
        fieldText = Painter.adjustString(fieldText);

        int fontSize = 0;
        int DBFieldFontSize = ((JetUnitNumber)field.getPropertyByName(
                                "FontSize")).getUnit();

        if (usePdfUnit) {
            fontSize = PDFUnit.convertPixelToUnit(f.getSize());
        } else {
            fontSize = Unit.convertPixelToUnit(f.getSize());
        }

        // When the resolved font is smaller than the field's FontSize, the width is scaled down in
        // proportion; e.g. 200 px with font 8 against FontSize 10 gives 160.
        if (fontSize < DBFieldFontSize) {
            maxWidth = maxWidth*fontSize/DBFieldFontSize;
        }

        // In PDF mode both widths are moved into PDF pixels, to match the font measurements in
        // computeWrappedHeight.
        if (usePdfUnit) {
            maxWidth = PDFUnit.convertInchToPixel(Unit.convertPixelToInch(maxWidth));
            leftRight = PDFUnit.convertInchToPixel(Unit.convertPixelToInch(leftRight));
        }
        // This type wraps with extra spacing 1; all others use Painter.WRAPCHAR with no extra
        // spacing. Both wrap to maxWidth minus the horizontal insets.
        if (rptField.getObjectType() == 260 &&
            ( (Integer) rptField.getPropertyByName("FieldType").
           getObject()).intValue() == 14) {
            // this system field type wraps at commas
            height = computeWrappedHeight(lineV, fieldText, 1, maxWidth - leftRight, f, ',', highPrecision);
        } else {
            height = computeWrappedHeight(lineV, fieldText, 0, maxWidth - leftRight, f, Painter.WRAPCHAR, highPrecision);
        }
        if (usePdfUnit) {
            height = Unit.
                     convertInchToPixel(PDFUnit.convertPixelToInch(height));
        }

        // Top and bottom insets are added after converting the text height back from PDF pixels.
        int[] height1 = getVerticalInsets(field, borderWidth);

        height = height + height1[0] + height1[1];
        
        // For each line, its start is found by indexOf from the end of the previous line, and its
        // length is stored. For "abcdef" broken into "abc" and "def", the breaks are [0,3] and
        // [3,3].
        int[][] breaks = new int[lineV.size()][2];
        String sub = "";
        int strPosition = 0;
        for (int i = 0; i < lineV.size(); i ++) {
            sub = (String)lineV.elementAt(i);
            breaks[i][0] = fieldText.indexOf(sub,strPosition);
            breaks[i][1] = sub.length();
            strPosition = breaks[i][0]+breaks[i][1];
        }
        // All lines are visible at first: start 0, end lines minus one.
        field.setLineBreakPos(breaks);
        field.setStartLine(0);
        field.setEndLine(lineV.size() - 1);

        // The height only grows; the stretch height records the grown value.
        if (height > Unit.convertUnitToPixel(rptField.height.getUnit())) {
            field.setHeight(Unit.convertPixelToUnit(height));
            //add stretch height
            field.setStretchHeight(field.getHeight());
        }
        int alignment;
        if (usePdfUnit) {
            // In PDF mode the splitter gets a font sized from fontHeightPx converted to screen
            // pixels.
            f = f.deriveFont( (float) Unit.convertInchToPixel(PDFUnit.convertPixelToInch(fontHeightPx)));
        }
        alignment =
            RenderUtil
            .parseAlignment( ( (JetEnumeration) field.getPropertyByName(
                                "HorizontalAlignment", (JRecord)s)).intValue(),
                            ( (JetEnumeration) field.getPropertyByName(
                                "VerticalAlignment", (JRecord)s)).intValue());
        // A splittable field gets a JDSFieldSplitter holding the lines, font, alignment and top
        // and bottom insets, with the same precision setting.
        if(field instanceof SplittableDSField){
            JDSFieldSplitter splitter = new JDSFieldSplitter(field, lineV, f,
                                                          alignment,height1[0],height1[1]);
            splitter.setHighPrecision(highPrecision);
            ((SplittableDSField)field).setSplitter(splitter);
        }
    }

    /**
     * Resolves the font for measuring: style from the frozen or per-record Bold and Italic, face
     * from fontFace or the FontFace property, and size in screen or PDF pixels. This is also where
     * usePdfUnit is decided.
     */
    private Font getFieldFont(DSField field, JRecord record) {
        // cachedFont is reused only when style, face and size are all fixed. Otherwise the font is
        // resolved again for each record.
        boolean fixedFont = boldMode != 16 && italicMode != 16 && fontFace != null
            && !rptField.getPropertyByName("FontSize").isChangeByOther();
        Font f = fixedFont ? cachedFont : null;
        if (f == null) {
            int style = Font.PLAIN;
            int fontHeight = -1;
            if ( (boldMode == 1) ||
                (boldMode == 16 &&
                 ((JetBoolean)field.getPropertyByName("Bold", record)).
                 get())) {
                style |= Font.BOLD;
            }
            if ( (italicMode == 1) ||
                (italicMode == 16 &&
                 ((JetBoolean)field.getPropertyByName("Italic", record)).get())) {
                style |= Font.ITALIC;
            }
            // The size is read from the field unless a pixel size is already known and the font is
            // fixed.
            if (this.fontHeightPx == -1 || !fixedFont) {
                fontHeight = ( (Integer) field.getPropertyByName(
                    "FontSize", record).getObject()).intValue();
            }
            // If converting the size to screen pixels and back loses more than the PDF-pixel round
            // trip does, and high precision is on, PDF pixels are used and usePdfUnit is set for
            // the rest of this instance.
            if (fontHeight > 0) {
                int fontSizePixel = PDFUnit.convertUnitToPixel(fontHeight);
                int fontSizeUnit = PDFUnit.convertPixelToUnit(fontSizePixel);
                int fontSizePixel_Unit = Unit.convertUnitToPixel(fontHeight);
                if (Unit.convertPixelToUnit(fontSizePixel_Unit) < fontSizeUnit && highPrecision) {
                    usePdfUnit = true;
                    fontHeight = PDFUnit.convertUnitToPixel(fontHeight);
                } else {
                    fontHeight = Unit.convertUnitToPixel(fontHeight);
                }
                this.fontHeightPx = fontHeight;
            } else {
                // A size of zero or less falls back to the last known pixel height, which is -1
                // before any font has been resolved.
                fontHeight = this.fontHeightPx;
            }

            f = FontSets.getFont(
                 this.fontFace != null ? this.fontFace : (String) field.getPropertyByName(
                    "FontFace", record).getObject(), style, fontHeight);
            // The font is cached every time, but it is only reused while fixedFont holds.
            cachedFont = f;
        }
        return f;
    }
    
    /**
     * Returns {left, right} in pixels: line widths (3 times the border for style 5), the shadow on
     * the right, plus padding. Example: border 1, left style 5, right style 1, shadow on and no
     * padding give {3, 4}.
     */
    private int[] getHorizontalInsets(DSField field, int borderWidth) {
        int leftLineWidth = 0;
        int rightLineWidth = 0;
        int shadowWidth = 3;
        
        int leftLine = this.leftLine != -1 ? this.leftLine : ((JetEnumeration)field.getPropertyByName(
                "LeftLine")).intValue();
        int rightLine = this.rightLine != -1 ? this.rightLine : ((JetEnumeration)field.getPropertyByName(
                                      "RightLine")).intValue();

        if (leftLine != 0) {
            leftLineWidth += borderWidth *
                (leftLine == 5
                 ? 3 : 1);
        }
        if (rightLine != 0) {
            rightLineWidth += borderWidth *
                (rightLine == 5
                 ? 3 : 1);
        }
        if (this.shadowMode == 1 ||
            (this.shadowMode == 16 && ((JetBoolean)field.getPropertyByName("Shadow")).get())) {
            rightLineWidth += shadowWidth;
        }

        // Padding properties are looked up by ID through PropertyNameConstant and converted from
        // units.
        Propertiable rPad = field.getPropertyByName(PropertyNameConstant.getNameByID(1962));
        Propertiable lPad = field.getPropertyByName(PropertyNameConstant.getNameByID(1961));

        int rightPad = ((Number) rPad.getObject()).intValue();
        int leftPad = ((Number) lPad.getObject()).intValue();

        leftLineWidth = leftLineWidth + Unit.convertUnitToPixel(leftPad);
        rightLineWidth = rightLineWidth + Unit.convertUnitToPixel(rightPad);
        return new int[]{leftLineWidth, rightLineWidth};
    }
    
    /**
     * Returns {top, bottom} in pixels. The values precomputed in init are used when present (they
     * already include the shadow); otherwise they are computed from the field as in
     * getHorizontalInsets.
     */
    private int[] getVerticalInsets(DSField field, int borderWidth) {
        int topLineWidth = 0;
        int bottomLineWidth = 0;
        int shadowWidth = 3;

        if (topBorderPx != -1 || bottomBorderPx != -1) {
            topLineWidth = topBorderPx;
            bottomLineWidth = bottomBorderPx;
        } else {

            int topLine = this.topLine != -1 ? this.topLine : ((JetEnumeration)field.getPropertyByName(
                                          "TopLine")).intValue();
            int bottomLine = this.bottomLine != -1 ? this.bottomLine : ((JetEnumeration)field.getPropertyByName(
                                             "BottomLine")).intValue();

            if (topLine != 0) {
                topLineWidth += borderWidth *
                    (topLine == 5
                     ? 3 : 1);
            }
            if (bottomLine != 0) {
                bottomLineWidth += borderWidth *
                    (bottomLine == 5
                     ? 3 : 1);
            }
            if (this.shadowMode == 1 ||
                (this.shadowMode == 16 && ((JetBoolean)field.getPropertyByName("Shadow")).get())) {
                bottomLineWidth += shadowWidth;
            }
        }
        // the padding properties may be missing
        Propertiable topPad = null;
        Propertiable bottomPad = null;

        int topPadI = 0;
        int bottomPadI = 0;
        try {
            topPad = field.getPropertyByName(PropertyNameConstant.getNameByID(1963));
            bottomPad = field.getPropertyByName(PropertyNameConstant.getNameByID(1960));
            topPadI = ( (Number) topPad.getObject()).intValue();
            bottomPadI = ( (Number) bottomPad.getObject()).intValue();
        } catch (Exception e) {
           if (JRLog.isTrace(6)) {
               JRLog.trace(6, "No such property : toppadding, bottompadding");
           }
        }
        topLineWidth = topLineWidth + Unit.convertUnitToPixel(topPadI);
        bottomLineWidth = bottomLineWidth + Unit.convertUnitToPixel(bottomPadI);
        return new int[]{topLineWidth, bottomLineWidth};
    }
    
    /**
     * Uses the frozen border width when init fixed it, otherwise the field's BorderWidth converted
     * to pixels.
     */
    private int getBorderPx(DSField field) {
        return this.borderWidthPx != -1? this.borderWidthPx : Unit.convertUnitToPixel(((JetUnitNumber)field
                .getPropertyByName("BorderWidth")).getUnit());
    }

    /**
     * Produces the display text. Text types use DispTextInfo or Text unchanged; non-null values
     * are formatted; null values use the previous system value or DisplayNull. The result then
     * goes through data mapping and encoding conversion, and is stored when beSaved.
     */
    private final String getFieldText(DSField field, JRecord record,
                                DbValue recordValue) {
        String fieldText = null;
        String newValue = null;

        int objType = field.getObjectType();

        if (objType == 257 ||
            objType == 393473) {
            Propertiable p = field.getPropertyByName("DispTextInfo");
            if (p != null && !p.getObject().equals("")) {
                fieldText = (String)p.getObject();
            } else{
                fieldText = (String) field.getPropertyByName(
                    "Text", record).getObject();
            }
            // these texts are returned without data mapping or encoding conversion
            return fieldText;
        } else if (recordValue != null && !recordValue.isNull()) {

            // The pattern is cached on first use. An empty pattern becomes the default for the
            // value's SQL type, and the literal "null" turns formatting off.
            if (formatPattern == null) {
                formatPattern = (String) field.getPropertyByName(
                        "Format", record).getObject();
            }
            if (formatPattern.equals("")) {
                formatPattern = DataTypeUtils.getDefaultFormat(recordValue.
                        getSqlType());
            }
            if (formatPattern != null && !formatPattern.equals("") &&
                !formatPattern.equalsIgnoreCase("null")) {

                // The formatter is built once. If building throws, the error is logged and the
                // value's own string is used; the build is tried again for the next value.
                if (valueFormatter == null) {
                    try {
                        valueFormatter = ReportFormat.getOneFormat(recordValue
                                .getSqlType(),
                                formatPattern,
                                field.getLocale(),
                                timeZone);
                    } catch (Exception ex) {
                      if (JRLog.isError(3)) {
                           JRLog.error(3, ex);
                      }
                    }
                }

                // Array values are joined with the field's ValueDelimiter after UpdLFString
                // processes it.
                if (recordValue instanceof DbArray) {
                    String array = (String) field.getPropertyByName(
                            "ValueDelimiter").getObject();
                    String delimit = UpdLFString.getUpdString(array);

                    fieldText = valueFormatter != null ?
                            valueFormatter.format(recordValue, delimit) :
                            recordValue.toString();

                } else {
                    fieldText = valueFormatter != null ?
                            valueFormatter.format(recordValue) :
                            recordValue.toString();
                }
            } else {
                fieldText = recordValue.toString();
            }
        } else {
            // For a null value, text-type system fields format their previous value; other fields
            // use the DisplayNull property's string, or "NULL" if that lookup throws.
            if (objType == 260 && isTextSystemField(field)) {
                fieldText = formatSystemValue((DSSystemField)field, record,((DSSystemField)field).getPreviousValue());
            } else {
                try {
                  fieldText = field.getPropertyByName(
                          "DisplayNull", record).toString();
                } catch (Exception ex) {
                  fieldText = "NULL";
                }
            }
        }

        // The bundle mapping wins and is copied into nlsManager; otherwise the mapping file is
        // asked. A null answer keeps the text as it was.
        String key = null;
        newValue = null;
        if(nlsBundle != null) {
          key = fieldText;
          newValue = nlsBundle.getDataMapped(key);
          if(newValue != null && nlsBundle != null && nlsManager != null) {
          nlsManager.putSelfDefinedMapping(key, newValue);
          }
        } else if(hasDataMappingFile)
          newValue = nlsManager.getFieldBindNLSValue(dataMappingFile, fieldText);
        if(newValue != null)
          fieldText = newValue;
        if(fromEncoding != -1 && toEncoding != -1) {
          fieldText = Converter.convertString(fieldText, fromEncoding, toEncoding);
        }
        // Only saved fields keep the final text; it is stored after mapping and conversion.
        if (beSaved) {
            field.setStringValue(fieldText);
        }
        return fieldText;
    }

    /**
    * Decides from the containers above the field whether its DB value has to be kept.
    * @return boolean
    */
    private boolean mustKeepDbValue() {
        // Walks up from the parent until a section and returns at the first container that
        // decides. Paragraphs, text boxes, tabulars and tabular cells that do not inherit data,
        // and any multi-value container, keep the value; a report body keeps it; a table cell does
        // not.
        for (JetRptDataContainer parent = (JetRptDataContainer)rptField.getParent();
             !(parent instanceof JetRptSection);
             parent = (JetRptDataContainer)parent.getParent()) {
            if (parent instanceof JetRptParagraph ||
                parent instanceof JetRptTextBox ||
                parent instanceof JetRptTabular ||
                parent instanceof JetRptTabularCell ||
                parent instanceof JetRptMultiValueContainer) {
                if (!parent.dataInherit.get() || parent instanceof JetRptMultiValueContainer) {
                    return true;
                }
            } else if (parent instanceof JetRptReportBody) {
                return true;
            } else if (parent instanceof JetRptTableCell) {
                return false;
            }
        }
        return false;
    }

    /**
     * Type 264 keeps both flags false. A missing RenderType, or render type 0, measures and wraps;
     * types 4, 5 and 11 measure without wrapping; any other type does neither.
     */
    private void initRenderFlags() {
        Propertiable p = rptField.getPropertyByName("RenderType");
        if (rptField.getObjectType() == 264) {
            return;
        }
        if (p == null) {
            measuresText = true;
            wrapWords = true;
            return;
        }
        switch((Integer)p.getObject()) {
            case 0:
                wrapWords = true;
                measuresText = true;
                break;
            case 4:
            case 5:
            case 11:
                measuresText = true;
                break;
            default:
                break;
        }
    }

    /**
     * Formats the given value when the field's previous value is present and not null, otherwise
     * gives "NULL"; getFieldText passes that same previous value.
     */
    private String formatSystemValue(DSSystemField field, JRecord s, DbValue value) {
        String valueStr = null;
        DbValue snapShot = field.getPreviousValue();
        if (snapShot != null && !snapShot.isNull()) {
            valueStr = formatFieldValue(field, s, value);
        } else {
            valueStr = "NULL";
        }
        return valueStr;
    }

    /**
     * Same formatting steps as getFieldText, sharing formatPattern and valueFormatter, but without
     * the time zone and without catching formatter errors.
     */
    private String formatFieldValue(DSField field, JRecord s, DbValue recordValue) {
      String fieldText = null;
      if (formatPattern == null) {
        formatPattern = (String)field.getPropertyByName("Format", s).getObject();
      }
      if (formatPattern.equals("")) {
          formatPattern = DataTypeUtils.getDefaultFormat(recordValue.getSqlType());
      }
      if (formatPattern != null && !formatPattern.equals("") &&
          !formatPattern.equalsIgnoreCase("null")) {
        if (valueFormatter == null) {
          valueFormatter = ReportFormat.getOneFormat(recordValue.getSqlType(),
              formatPattern,
              field.getLocale());
        }
        if (recordValue instanceof DbArray) {
          String array = (String) field.getPropertyByName("ValueDelimiter").getObject();
          String delimit = UpdLFString.getUpdString(array);

          fieldText = valueFormatter != null ?
              valueFormatter.format(recordValue, delimit) :
              recordValue.toString();

        } else {
          fieldText = valueFormatter != null ?
              valueFormatter.format(recordValue) :
              recordValue.toString();
        }
      } else {
        fieldText = recordValue.toString();
      }
      return fieldText;
    }

    /**
     * True only for system fields whose FieldType is 2, 3, 8, 12, 13 or 16; getFieldText formats
     * their null values from the previous value.
     */
    private boolean isTextSystemField(DSField field) {
        boolean result = false;

        if (field instanceof DSSystemField) {
            int type = (Integer)field.getPropertyByName("FieldType").getObject();
            if (type == 8 ||
                type == 2 ||
                type == 3 ||
                type == 12 ||
                type == 16 ||
                type == 13) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Read by buildField: with buffering off, type-258 fields always keep a copy of their value.
     */
    public void setNoBuffer(boolean noBuffer) {
        this.noBuffer = noBuffer;
    }

    public boolean getNoBuffer() {
        return this.noBuffer;
    }

   /**
    * A null manager also turns off the mapping-file lookup.
    */
   public void setNlsManager(JFieldValueNLSManager nlsManager) {
     this.nlsManager = nlsManager;
     if(nlsManager == null) hasDataMappingFile = false;
   }

    /**
     * The next createJRObjectResult or createMapAreaLabel call overwrites this value.
     */
    public void setBeSave(boolean beSave) {
        beSaved = beSave;
    }

    public boolean canBeSaved(){
        return beSaved;
    }

    /**
     * Built fresh from the template on each call.
     */
    public TOCNode getTOCNode() {
        return TOCNodeCreator.creatorTocNode(this.rptField);
    }

    public boolean canBeSavedDbValue() {
        return this.keepDbValue;
    }

    /**
     * Fills the parameter field result with the values, texts and selection
     * of the parameter the field is bound to.
     */
    public static JRObjectResult createParameterField(
                                                      JReportEngine e,
                                                      JetRptField rptField,
                                                      JRecord s,
                                                      JRObjectResult result,
                                                      ParamDesc[] allParamDescs)
    {

        // Resolves the parameter, then, depending on the current renderer's type, fills the
        // field's values, texts and selection, and finally stores the selection on the field.
        Vector vtemp = new Vector();
        String format = "";
        Vector selectValues = new Vector();
        String newValue = "";
        String stystemDefaultDiaplay = "";

        DbValue vaDbValue = null;
        Propertiable p = rptField.getPropertyByName("Parameter");
        String key = ( (JetColumnName) p).get();
        
        ParamDesc pDesc = null;
        // With an explicit list, the parameter is matched by case-insensitive name and the field
        // is marked valid or invalid; without one, the engine supplies it.
        if (allParamDescs != null) {
            for (ParamDesc pd : allParamDescs) {
                if (key.equalsIgnoreCase(pd.getName())) {
                    pDesc = pd;
                    break;
                }
            }
            if (pDesc == null) {
               ((DSParameterField)result).setValid(false);
            } else {
                ((DSParameterField)result).setValid(true);
            }
        } else {
            pDesc = e.getParameter(key);
        }
        ((DSField)result).setRuntimeComvert(true);
        ((DSField)result).setFromEncoding(e.getCommunicator().getFromEncoding());
        ((DSField)result).setToEncoding(e.getCommunicator().getToEncoding());
        // The render type comes from the current renderer of the template's mode, and stays -1
        // when either is missing.
        JetRptMode mode = rptField.getJetRptMode();
        int renderType = -1;
        if (mode != null) {
            RptRenderer render = mode.getCurrentRender();
            if (render != null) {
                renderType = render.getRenderType();
            }
        }
        if (pDesc != null) {
            // Render types 15, 9 and 8 get full value and text lists; every other type only gets
            // the single selected text below.
            if (renderType == 15 ||
                renderType == 9 ||
                renderType == 8) {
                String displayStr = "";
                String prompt = "";
                Vector allValues = null;
                Vector displayV = null;
                boolean isSearchField = false;
                vaDbValue = pDesc.getValue();
                int selectValueCount = pDesc.getDefaultIndex();
                // Array values are stored on the field, and show-all is set only when the
                // parameter allows all and all are selected.
                if (vaDbValue instanceof fArray) {
                    ((DSParameterField)result).setValue((DbValue) vaDbValue.
                        clone());
                    if (pDesc.isAllowAll() && pDesc.isAllSelected()) {
                        ((DSParameterField)result).setShowAll(true);
                    } else {
                        ((DSParameterField)result).setShowAll(false);
                    }
                }

                // When getBeColumn() returns 4 the field is flagged as a search field, and the
                // parameter's show values may become the texts.
                if (pDesc.getBeColumn() == 4) {
                   if (allValues == null) {
                       allValues = pDesc.getShowValues();
                   }
                   // When the bound column shows only its value column, texts are formatted from
                   // the value list; otherwise the show values are added as texts.
                   boolean isSignle = hasOnlyValueColumn(pDesc);
                   if (!isSignle) {
                        if ((allValues != null) && allValues.size() > 0) {
                            for (int i = 0; i < allValues.size(); i++) {
                                newValue = (String) allValues.get(i);
                                ( (DSParameterField)result).addText(newValue);
                            }
                        }
                   }
                   if (displayV == null) {
                       displayV = pDesc.getDisplayValues(e.getLocale());

                   }
                    if ( (displayV != null) && displayV.size() > 0) {
                        Vector[] tempVtor = pDesc.getValueList();
                        Vector other = null;
                        if (tempVtor != null) {
                            other = tempVtor[0];
                        }
                        // Display value i is paired with element i of the first value list, as far
                        // as that list reaches.
                        int otherSize = other.size();
                        int disSize = displayV.size();
                        for (int i = 0; i < disSize; i++) {
                            newValue = (String) displayV.get(i);
                            ( (DSParameterField)result).addValue(newValue);
                            if (otherSize > i) {
                                if (isSignle) {
                                    displayStr = DSOtherField.formatValueToString( (DSParameterField)result,(DbValue) (other.get(i)));
                                ((DSParameterField)result).addText(displayStr);
                                }
                            }
                        }
                    }
                    isSearchField = true;
                } else {
                    if (displayV == null) {
                        displayV = pDesc.getDisplayValues(e.getLocale());

                    }
                    if ( (displayV != null) && displayV.size() > 0) {
                        Vector[] tempVtor = pDesc.getValueList();
                        Vector other = null;
                        if (tempVtor != null) {
                            other = tempVtor[0];
                        }
                        int otherSize = other.size();
                        int disSize = displayV.size();
                        for (int i = 0; i < disSize; i++) {
                            newValue = (String) displayV.get(i);
                            ( (DSParameterField)result).addValue(newValue);
                            if (otherSize > i ) {
                                displayStr = DSOtherField.formatValueToString( (DSParameterField)result, ( (DbValue) (other.get(i))));
                                ((DSParameterField)result).addText(displayStr);
                            }
                        }
                    }
                }

                // When UseRuntimeSelected is false, the selection comes from the template rather
                // than the parameter's runtime value.
                Propertiable isRunTime = rptField.getPropertyByName("UseRuntimeSelected");
                if (!((JetBoolean)isRunTime).get()) {
                    int currentRenderType = rptField.getJetRptMode().
                                 getCurrentRender().
                                 getRenderType();
                    if (currentRenderType != 9 &&
                        currentRenderType != 15) {
                        boolean isMultiple = ( (JetBoolean)rptField.getJetRptMode().
                                               getCurrentRender().
                                               getRenderPropertyByName(
                                                   "Multiple")).
                                               get();
                        selectValues = ((JetVector)rptField.getPropertyByName("SelectedValues")).get();
                        // In single-selection mode the first selected value is repeated at the
                        // front; e.g. [a, b] becomes [a, a, b].
                        if (!isMultiple && selectValues.size() >0) {
                            selectValues.add(0, selectValues.get(0));
                        }
                    } else {
                        // For render types 9 and 15 the one selected value is read per record when
                        // it is changed by another object and a record exists, otherwise from the
                        // template.
                        if (rptField.getPropertyByName("SelectedValue").
                            isChangeByOther() && s != null) {
                            stystemDefaultDiaplay = ( (JetString)result.
                                getPropertyByName("SelectedValue", s)).get();
                       } else {
                           stystemDefaultDiaplay = ((JetString)rptField.getPropertyByName("SelectedValue")).get();

                       }
                       selectValues.add(0, stystemDefaultDiaplay);
                    }
                } else {
                    String displayVals = ( (JetString)rptField.getPropertyByName("Format")).get();
                    displayStr = "";
                    String valStr = null;
                    Vector values = ( (DSParameterField)result).getValues();
                    int size = 0;
                    // For array values with nothing selected yet and show-all off, each value
                    // string found among the field's values is selected. Date, time and timestamp
                    // values are matched by their display text instead, and any other value is
                    // selected as it is.
                    if (vaDbValue instanceof fArray) {
                            vtemp = ( (DSParameterField)result).getMutiTexts();
                            size = vtemp == null? 0 : vtemp.size();
                            if(selectValues.size()==0 && !((DSParameterField)result).isShowAll()){
                                DbValue[] vaDbValues = ((fArray)vaDbValue).value;
                                if (vaDbValues != null){
                                    String substr = null;
                                    for (int i = 0; i < size; i++) {
                                        int type = vaDbValues[i].getSqlType();
                                        substr = vaDbValues[i].toString();
                                        if(values.contains(substr)){
                                            selectValues.add(substr);
                                        } else {
                                            if (type == Types.DATE ||
                                                type == Types.TIME ||
                                                type == Types.TIMESTAMP) {
                                                // date and time values are matched by their display text
                                                substr = pDesc.getDisplayValue(vaDbValues[i], e.getLocale());
                                                int valuesSize = values.size();
                                                for (int j = 0; j < valuesSize; j++) {
                                                    if(((String)(values.get(j))).equals(substr)){
                                                        int pos = j;
                                                        selectValues.add(values.get(pos));
                                                        break;
                                                    }
                                                }
                                            } else {
                                                selectValues.add(substr);
                                            }

                                        }
                                    }
                                }
                            }
                    } else {
                           // A single value forms a one-entry text list.
                           size = 1;
                           vtemp.add(vaDbValue.toString());
                    }
                    // If the field has values and nothing is selected yet, the parameter's display
                    // value is selected. If it has no values, a non-empty DisplayNull text is
                    // added as a text with value "null" and selected first.
                    for (int i = 0; i < size; i++) {
                        valStr = (String) vtemp.get(i);
                        if (values.size() > 0) {
                            if(selectValues.size()==0 && !((DSParameterField)result).isShowAll()){
                                selectValues.add(pDesc.getDisplayValue(vaDbValue, e.getLocale()));
                            }
                        } else {
                            p = ((DSParameterField)result).getPropertyByName("DisplayNull");
                            if (p != null ) {
                                displayStr = ((JetString)p).get();
                                if (displayStr.length() > 0) {
                                    ((DSParameterField)result).addText(displayStr);
                                    ((DSParameterField)result).addValue("null");
                                    selectValues.add(0, displayStr);
                                }
                            }
                        }
                    }
                }
                // Render type 15 also gets the parameter's multi-value, type-in, reference,
                // next-level, type and format settings; any default values force the bind-column
                // flag on.
                if (renderType == 15) {

                    ( (DSParameterField)result).setAllowMultipleValues(pDesc.
                        isMultipleValue());
                    ( (DSParameterField)result).setAllowTypeIn(pDesc.
                        isAllowTypeIn());
                    ( (DSParameterField)result).setReferedBy(pDesc.
                        isReferedBy());
                    ( (DSParameterField)result).setBindColumn(isSearchField);
                    ( (DSParameterField)result).setNextLevel(pDesc.
                        getNextLevel());
                    ( (DSParameterField)result).setPType(pDesc.type);
                    ( (DSParameterField)result).setUserFormat(pDesc.
                        stringFormat);
                    Vector defaultValues = pDesc.getDefaultValues();
                    if (defaultValues != null && defaultValues.size() > 0) {
                        ((DSParameterField)result).setBindColumn(true);
                    }
                }
            } else {
                // Other render types only record show-all and the field's text for the parameter
                // value as the single selection.
                vaDbValue = pDesc.getValue();
                if (pDesc.isAllowAll() && pDesc.isAllSelected()) {
                    ( (DSParameterField)result).setShowAll(true);
                } else {
                    ( (DSParameterField)result).setShowAll(false);
                }
                selectValues.add(0, ( (DSParameterField)result).getText(vaDbValue, s));

            }
        }

        ((DSParameterField)result).setSelectedValues(selectValues);
        // With an explicit list, the resolved value is stored on the field as well.
        if(allParamDescs != null && vaDbValue != null){
            ((DSParameterField)result).setValue((DbValue)vaDbValue.clone());
        }
        return result;
    }

    /**
     * True when the bind column lists no display columns, or exactly one that equals the value
     * column; false when the list is null.
     */
    private static boolean hasOnlyValueColumn(ParamDesc pDesc) {
        BindColumn bcolumn = pDesc.getDefinition().
                             getBindColumn();
        String valueStr = bcolumn.getValueColumn();
        Vector v = bcolumn.getDisplayColumns();
        if (v != null) {
           if (v.size() == 0) {
               return true;
           } else if (v.size() == 1 &&
               v.elementAt(0).equals(valueStr)) {
               return true;
           }
        }
        return false;
    }

    /**
     * Affects measurements made after the call, including whether getFieldFont may switch to PDF
     * units.
     */
    public void setHighPrecision(boolean highPrecision) {
        this.highPrecision = highPrecision;
    }

    public void setNlsBundle(NLSBundleInfo nlsBundle) {
      this.nlsBundle = nlsBundle;
    }

    public boolean isHighPrecision() {
        return highPrecision;
    }

    public void setFromEncoding(int fromEncoding) {
        this.fromEncoding = fromEncoding;
    }

    public void setToEncoding(int toEncoding) {
        this.toEncoding = toEncoding;
    }

    /**
    * Breaks the text into lines that fit the width and returns their height.
    * @param broken Vector
    * @param str String
    * @param extSpacing int
    * @param widthBound int
    * @param f Font
    * @return int
    */
   private int computeWrappedHeight(Vector broken,
                                    String str,
                                    int extSpacing,
                                    int widthBound,
                                    Font f,
                                    char wrapchar,
                                    boolean precision) {
     Vector paragraphs = null;

     // A printable wrap char stays at the end of its paragraph; a control char is dropped. With
     // ',' the text "a,b" gives "a," and "b".
     boolean isuseful = !Character.isISOControl(wrapchar);
     if (str == null) {
       return 0;
     }
     else {
       str = Painter.adjustString(str);
       paragraphs = new Vector();
     }

     if (broken == null) {
       broken = new Vector();
     }

     int lastindex = -1;
     // Splits at every wrap char without adding an empty piece after a trailing one; with a
     // control char, "a" followed by two of them and then "b" gives "a", "", "b".
     do {
       int startindex = lastindex + 1;
       lastindex = str.indexOf(wrapchar, startindex);
       if (lastindex >= 0) {
           if (isuseful) {
               paragraphs.addElement(str.substring(startindex, lastindex + 1));
           }else{
             paragraphs.addElement(str.substring(startindex, lastindex));
           }
       }
       else if (startindex != str.length()) {
         paragraphs.addElement(str.substring(startindex));
       }
     }
     while (lastindex >= 0);

     FontMetrics fm = null;

     float fontLeading=0;
     boolean flag = false;
     // Line height is cached for each Font, so measuring the same font again skips the metrics
     // call.
     if(fontHeightCache != null){
         Object fontHeight = fontHeightCache.get(f);
         if(fontHeight != null){
             flag = true;
             fontLeading = (Float)fontHeight;
         }else{
             flag = false;
         }
     }
     if(!flag){
         if(precision){
             // In precision mode the line height is TextBreaker's measured height of "j";
             // otherwise it is the FontMetrics height plus any positive extra spacing.
             fontLeading = TextBreaker.charsHeight("j", f, true);
         }else{
             if (f instanceof JFont) {
                 fm = ( (JFont) f).getFontMetrics();
             }
             else {
                 fm = TextBreaker.getDefaultToolkit().getFontMetrics(f);
             }

             fontLeading = fm.getHeight() + (extSpacing > 0 ? extSpacing : 0);
         }
         if(fontHeightCache == null){
             fontHeightCache = new Hashtable();
             fontHeightCache.put(f, new Float(fontLeading));
         }else{
             fontHeightCache.put(f, new Float(fontLeading));
         }
     }

     // Each paragraph is broken to widthBound by Painter.lineBreaker, and its lines are appended
     // to broken.
     for (int i = 0, max = paragraphs.size(); i < max; i++) {
       Vector temp = Painter.lineBreaker( (String) paragraphs.elementAt(i),
                                          widthBound, f,
                                          precision);
       for (int j = 0; j < temp.size(); j++) {
         broken.addElement( (String) temp.elementAt(j));
       }
     }
     int size = 0;
     int linesize = broken.size();
     // Precision example: a line height of 12.3 gives round(12.8) = 13, so 3 lines measure 39.
     if (precision) {
         size = Math.round(fontLeading + 0.5f) * linesize;
     } else {
         if (fm == null) {
             fm = TextBreaker.getDefaultToolkit().getFontMetrics(f);
         }
         int fontInterval = fm.getLeading();
         // Example: metrics height 14 plus spacing 1 gives 15, and with leading 2 and 3 lines the
         // result is 45 - 1 - 2 + 4 = 46; a single line adds nothing extra.
         size = (int)fontLeading * linesize- extSpacing - fontInterval + (linesize > 1 ? (fontInterval < 1 ? 4 : (2*fontInterval)) : 0);
     }
     return size;
   }

    /**
     * Builds a field showing text supplied by the caller: no value is fetched, auto-fit and word
     * wrap are read per record, and buildField measures formatedText. With recordValue null,
     * SuppressedIfNull can suppress the result.
     */
    public JRObjectResult createMapAreaLabel(
                                           JReportEngine e,
                                           ExecuteEnv env,
                                           JRecord s,
                                           int fixedX,
                                           int fixedWidth,
                                           String formatedText) {
        if ((rptField.getObjectType() == 258) && !((JetRptDBField)rptField).checkIsSummary()) {
            beSaved = ((JetRptDBField)rptField).canSaved();
        } else {
            beSaved = false;
        }

        JRObjectResult result = null;
        DbValue recordValue = null;
        int objType = rptField.getObjectType();
        result = (DSField) e.getRecycler().recycleADSObject(objType);
        wordWrapMode = 16;
        autoFitMode = 16;
        return buildField(e, env, s, fixedX, fixedWidth, (DSField)result, recordValue, objType, formatedText);

    }
}
