/*
 * The shared per-run context of the creators. getGroupTree either borrows the parent layout's
 * group or queries, filters by sub links and builds a tree, caching it per container;
 * notifyFreeGroupFromCreator later frees trees that are not cached. Formula values flow from
 * calculatePLFormula into formulaValues and out through prepareFormulaValue into crosstab results.
 * applyConditionalFormats evaluates cached condition formulas and writes property values into
 * results, and the table-of-contents helpers hang each layout's node under its parent's.
 */
package jet.rptengine.creator;

import com.jinfonet.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.datastream.DSCrossTab;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.PropertyValue;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormat;
import jet.reportset.DataSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUFormula;

/**
 * What the creators of one run share: the engine, the formulas whose values pictures and links
 * name, the query ID waiting for the next system field that shows it, the record trees of the
 * containers that query their own records, and the conditions of the conditional formats.
 */
public class ExecuteEnv
{
    public JReportEngine engine;

    /**
     * Holds distinct names in the order they were first noted; addFormulaName drops duplicates.
     */
    private Vector formulaNames = new Vector();

    /**
     * Stays -1 until setCurrentQueryID is called.
     */
    private int currentQueryID = -1;

    /** Container to the tree of records last made for it. */
    private Hashtable trees = new Hashtable();

    /** Containers whose tree is kept for their following instances. */
    private Vector cachedTrees = new Vector();

    /** Template to its page-level formula values, by formula name. */
    private Hashtable formulaValues = new Hashtable();

    /** Formula text to the condition read from it. */
    private Hashtable conditions = new Hashtable();

    /** The values a new conditional format has; a format changes the properties it sets otherwise. */
    private static final JetRptConditionalFormat FORMAT_DEFAULTS = new JetRptConditionalFormat();

    /**
     * The properties applyConditionalFormats copies; a format never changes a property missing
     * from this list.
     */
    private static final String[] FORMAT_PROPERTIES = { "FontFace", "FontSize", "Bold", "Italic",
            "Underline", "Foreground", "Background", "TopLine", "BottomLine", "LeftLine", "RightLine" };

    public ExecuteEnv(JReportEngine engine)
    {
        this.engine = engine;
    }

    /**
     * Notes a formula whose value a result names (a picture source); each name once.
     */
    public void addFormulaName(String name)
    {
        if (!formulaNames.contains(name))
            formulaNames.addElement(name);
    }

    /**
     * Notes the picture a result shows, so exports can fetch it.
     */
    public void addPicName(String name)
    {
        engine.getCommunicator().addPicName(name);
    }

    public int getCurrentQueryID()
    {
        return currentQueryID;
    }

    public void setCurrentQueryID(int id)
    {
        currentQueryID = id;
    }

    /**
     * The page layout stand-in cuts every page at the paper size: it lays out no logic pages,
     * which would grow with their contents.
     */
    public boolean isLogicPage()
    {
        return false;
    }

    /**
     * Hands errors that do not stop the run to the error listeners (AbstractExporter.ErrorListener)
     * among the communicator's listeners.
     */
    public AbstractExporter.ErrorListener getRptListener()
    {
        // A new listener object is made on each call. It reads the communicator's list at every
        // noteError, so listeners added later still receive errors, and listeners of other kinds
        // are skipped.
        return new AbstractExporter.ErrorListener()
        {
            public void noteError(Thread thread, Throwable error, int level, String note)
            {
                Vector listeners = engine.getCommunicator().listeners;
                for (int i = 0; listeners != null && i < listeners.size(); i++)
                {
                    if (listeners.elementAt(i) instanceof AbstractExporter.ErrorListener)
                        ((AbstractExporter.ErrorListener) listeners.elementAt(i)).noteError(thread,
                                error, level, note);
                }
            }
        };
    }

    /**
     * The records of the container: those its layout shows when it inherits them, else a tree
     * of the records of its own query (met by the sub links' conditions, when given). Without sub
     * links and with useCache, the tree is kept for the container's following instances.
     */
    public Group getGroupTree(JetRptDataContainer container, boolean useCache,
            JSubLinkContainer sub, LayoutManager parent) throws JRScheduleException
    {
        // Containers that cannot run their own query share the parent layout's group, and nothing
        // is stored or cached for them.
        if (!engine.canGetGroupQuery(container))
            return parent.getGroup();
        Group tree = (Group) trees.get(container);
        // The cached tree is reused only without sub links, because the filter's values come from
        // the outer record or parameters, so a filtered tree is rebuilt on every call.
        if (tree != null && sub == null && cachedTrees.contains(container))
            return tree;
        try
        {
            JDbBufferCursor records = engine.query(
                    (DataSet) container.dataSet.get(), container);
            if (sub != null)
                records = sub.filter(records);
            // The tree is built with no group-by columns and no orders, over the filtered records.
            tree = Group.createTree(records, new String[0], new int[0]);
        }
        catch (Exception e)
        {
            // Any failure of the query, the filter or the tree building comes out as a
            // JRScheduleException that keeps the cause.
            throw new JRScheduleException(e);
        }
        trees.put(container, tree);
        // The container is removed first so it is listed at most once. It also drops out of the
        // cache when this call was filtered or useCache is false.
        cachedTrees.removeElement(container);
        if (useCache && sub == null)
            cachedTrees.addElement(container);
        return tree;
    }

    /** The tree of records last made for the container by its own query, or null. */
    public Group getGroupTree(JetRptDataContainer container)
    {
        return (Group) trees.get(container);
    }

    /** Frees the container's tree of records once it is done, unless it is kept for its following instances. */
    public void notifyFreeGroupFromCreator(ContainerCreator creator, JetRptDataContainer container)
    {
        // Cached trees stay for the next instance. Others are removed and cleared, so a creator
        // must not use its tree after this call.
        if (cachedTrees.contains(container))
            return;
        Group tree = (Group) trees.remove(container);
        if (tree != null)
            tree.clearMem();
    }

    /** Adds a table of contents node for the object under that of the layout it is in. */
    public void createTOCNode(LayoutManager parent, LayoutManager layout, JRObjectTemplate template)
    {
        TOCNode node = new TOCNode(template.getInstName(), template.getObjectType());
        // Without a parent node, the new node is still set on the layout but is not linked into
        // the tree.
        if (parent.getTOCNode() != null)
            parent.getTOCNode().add(node);
        layout.setTOCNode(node);
    }

    /** Places the layout's node where its first result lies. */
    public void setTOCNodeInfo(LayoutManager layout, JRVisiableResult result, JRecord record)
    {
        TOCNode node = layout.getTOCNode();
        // Only the first result positions the node, since page 0 means it is not yet placed. The y
        // adds the parent layout's offset to the result's own y.
        if (node != null && result != null && node.getPage() == 0)
            node.setPosition(engine.getCommunicator().getCurPageNum(), result.getX(),
                    layout.getParent().getY() + result.getY());
    }

    /** Notes the formulas that set the creator's template's properties, so exports fetch their values. */
    public void initialFormulaValueStorage(ContainerCreator creator, LayoutManager layout)
    {
        // Only the names are recorded here; the values are worked out later by calculatePLFormula
        // or prepareFormulaValue.
        Vector names = formulaNames(creator.template);
        for (int i = 0; i < names.size(); i++)
            addFormulaName((String) names.elementAt(i));
    }

    /**
     * Works out the page-level formulas of the template (those of the catalog that set its
     * properties) on the layout's record, for prepareFormulaValue.
     */
    public void calculatePLFormula(LayoutManager layout, JRObjectTemplate template,
            ContainerCreator creator)
    {
        // Replaces any earlier values of the template, so the latest pass wins.
        formulaValues.put(template, evaluate(template, layout.getCurrentRecord()));
    }

    /** Works the page-level formulas out again for a later pass, on the record the layout is at. */
    public void calculatePLFormulaM(LayoutManager layout, JRObjectTemplate template,
            ContainerCreator creator)
    {
        // The record comes from wherever the layout is at the time of the call.
        calculatePLFormula(layout, template, creator);
    }

    /**
     * Gives a crosstab result the values of the formulas that set its template's properties, by
     * formula name: the page-level values, or else those on the record.
     */
    public void prepareFormulaValue(ContainerCreator creator, JRVisiableResult result, JRecord record)
    {
        Hashtable values = (Hashtable) formulaValues.get(creator.template);
        // Falls back to evaluating on the given record when no page-level pass has run for this
        // template.
        if (values == null)
            values = evaluate(creator.template, record);
        Enumeration e = values.keys();
        // Results that are not crosstabs get nothing, because the loop condition fails at once for
        // them. The names passed on are the upper-cased keys.
        while (e.hasMoreElements() && result instanceof DSCrossTab)
        {
            String name = (String) e.nextElement();
            ((DSCrossTab) result).addCompLevelValue(name, (DbValue) values.get(name));
        }
    }

    /** The names of the formulas that set the template's properties. */
    private static Vector formulaNames(JRObjectTemplate template)
    {
        Vector names = new Vector();
        Enumeration e = template.getProperties().elements();
        while (e.hasMoreElements())
        {
            JetProperty p = (JetProperty) e.nextElement();
            // Names are deduplicated, so a formula that sets several properties appears only once.
            if (p.isChangeByOther() && !names.contains(p.getChangeByObjectName()))
                names.addElement(p.getChangeByObjectName());
        }
        return names;
    }

    /** The values on the record of the template's formulas found in the catalog, by upper-case name. */
    private Hashtable evaluate(JRObjectTemplate template, Record record)
    {
        Hashtable values = new Hashtable();
        DataSet ds = null;
        // The data set comes from the nearest enclosing container, the template included, whose
        // dataSet holds a DataSet.
        for (JetObject o = template; ds == null && o != null; o = o.getParent())
        {
            if (o instanceof JetRptDataContainer && ((JetRptDataContainer) o).dataSet.get() instanceof DataSet)
                ds = (DataSet) ((JetRptDataContainer) o).dataSet.get();
        }
        Vector names = formulaNames(template);
        // Without a data set or a record, the map stays empty.
        for (int i = 0; ds != null && record != null && i < names.size(); i++)
        {
            String name = (String) names.elementAt(i);
            Object f = ds.getResourceByName(name);
            try
            {
                // Names that resolve to anything other than a formula are skipped. Keys are
                // upper-cased, so lookups must use upper case.
                if (f instanceof JetUFormula)
                    values.put(name.toUpperCase(), new JetRptFormula(name,
                            ((JetUFormula) f).formula.get()).evaluate(record, null));
            }
            catch (ConditionException ce)
            {
                // A formula that fails is logged and left out of the map, and the formulas after
                // it still run.
                if (JRLog.isError(2))
                    JRLog.error(2, ce);
            }
        }
        return values;
    }

    /**
     * Gives the result the formatting of each of the object's conditional formats whose condition
     * (read as a formula) holds on the record, a later format over an earlier one. A format
     * changes the properties it sets away from a new format's values. A condition that cannot be
     * read or worked out on the record changes nothing. The result holds its own value of each
     * property a format sets, the template's where no format changed it, so that an export sees
     * these properties as set in the run.
     */
    public void applyConditionalFormats(ConditionalFormatable object, JRObjectResult result,
            Record record)
    {
        if (result == null || record == null || !object.hasConditionalFormat())
            return;
        Vector formats = object.getConditionalFormatList().getChildren();
        for (int i = 0; i < formats.size(); i++)
        {
            JetRptConditionalFormat format = (JetRptConditionalFormat) formats.elementAt(i);
            boolean holds = false;
            try
            {
                String text = format.getConditionExpression(object);
                // Conditions are parsed once per distinct expression text and reused by every
                // object with the same text.
                JetRptFormula condition = (JetRptFormula) conditions.get(text);
                if (condition == null)
                {
                    condition = new JetRptFormula(format.getInstName(), text);
                    conditions.put(text, condition);
                }
                // Only a Boolean TRUE counts; a null or non-Boolean result leaves holds false.
                holds = Boolean.TRUE.equals(condition.evaluate(record, null).getObject());
            }
            catch (ConditionException e)
            {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
            for (int k = 0; k < FORMAT_PROPERTIES.length; k++)
            {
                JetProperty p = format.getPropertyByName(FORMAT_PROPERTIES[k]);
                Object value = p.getObject(), none = FORMAT_DEFAULTS.getPropertyByName(p.getName()).getObject();
                // Skipped are properties the format leaves null or at the default, and, when the
                // condition fails, properties the result already holds. For example, a failing
                // format that sets Bold, on a result with no Bold yet, copies the result's current
                // Bold in; a second failing format then leaves it alone.
                if (value == null || value.equals(none) || !holds && result.getProperties().containsKey(p.getName()))
                    continue;
                // When the condition holds, the format's value overwrites any earlier one, so
                // among the formats that hold, the last in the list wins.
                result.getProperties().put(p.getName(), new PropertyValue(p.getPropType(),
                        holds ? value : result.getPropertyByName(p.getName()).getObject()));
            }
        }
    }
}
