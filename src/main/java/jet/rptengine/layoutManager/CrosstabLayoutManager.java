/*
 * Turns the row keys, column keys and aggregate values that a JCrossTabCreater gathered into one
 * DSCrossTab block for each call of createJRObjectResult. The field machine keeps where the next
 * block begins, so repeated calls walk the whole crosstab. Each pass sizes header cells from the
 * header fields and data cells from the widest field and the stacked aggregate heights. It then
 * fits as many rows as the parent's height allows and as many columns as its width allows. Through
 * widthBreaked and breaked it reports which kind of block comes next; the caller sets the space
 * flags, addedY and machine between passes.
 */
package jet.rptengine.layoutManager;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.Group;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.rptengine.JCrossTabCreater;
import jet.rptengine.JReportEngine;
import jet.rptengine.creator.ExecuteEnv;
import jet.util.ReportFormat;

/**
 * Lays a crosstab out in blocks, a plain stand-in for the product's crosstab layout. A block holds
 * the column header rows, then a band of data rows, each led by its row header cells, for the
 * columns that fit the width of the page; equal header values side by side share one cell. The
 * columns left over make the next block (a width break), placed below this one; rows that do not
 * fit the height left make the next band (a break), laid out on new space.
 * <p>
 * Grid cells are of type 0 (the corner), 1 (column header), 2 (row header) and 3 (values, one
 * field for each aggregate field, one under the other). Each field holds the header values that
 * place it, and takes its conditional formats on them and on the aggregates of its cell, its own
 * value standing under its column's name.
 */
public class CrosstabLayoutManager extends LayoutManager
{
    /**
     * The caller sets logicModeSplit, dhtml and absolute; widthBreaked and breaked are results of
     * the last pass, and createJRObjectResult clears them before it starts.
     */
    private boolean logicModeSplit, dhtml, needNewSpace, absolute, widthBreaked, breaked;

    /** Whether the last pass asked for new space, so this one places a row whatever the height. */
    private boolean askedSpace;

    /**
     * It is read through Math.max(addedY, 0), so -1 and 0 both mean the container's top; it is
     * only read after the first pass, since the first block sits at the crosstab's own y or at 0.
     */
    private int addedY = -1;

    /** The first row and column of the next block and the end of its band (-1: a new band); null to start over. */
    private int[] machine;

    /**
     * When true, a pass never asks for new space: mayAsk is false, so a new band takes every row
     * that is left, whatever its height.
     */
    public void setLogicModeSplit(boolean b)
    {
        logicModeSplit = b;
    }

    /** In DHTML the crosstab is not split by the page width: the page scrolls. */
    public void setDhtml(boolean b)
    {
        dhtml = b;
    }

    /**
     * Set before a pass: whether the pass may ask for new space instead of laying out rows that
     * do not fit. After the pass: whether it asked, leaving no block.
     */
    public void setNeedNewSpace(boolean b)
    {
        needNewSpace = b;
    }

    public boolean isNeedNewSpace()
    {
        return needNewSpace;
    }

    /** Whether the crosstab stands at its own x and y rather than at the start of its container. */
    public void setAbsolute(boolean b)
    {
        absolute = b;
    }

    /**
     * True after a pass that stopped short of the last column; the next pass reuses the same rows
     * with the columns after them. It and breaked are never both true after a pass.
     */
    public boolean isWidthBreaked()
    {
        return widthBreaked;
    }

    public boolean isBreaked()
    {
        return breaked;
    }

    /**
     * A value set here lasts only until the next createJRObjectResult, which clears breaked first.
     */
    public void setBreaked(boolean b)
    {
        breaked = b;
    }

    /** Whether rows are left for new space: the next pass starts at its top, not below this block. */
    public boolean isCallAgain()
    {
        return breaked;
    }

    /** Where the next block starts in the container (below the last one); -1 for the top. */
    public void setAddedY(int y)
    {
        addedY = y;
    }

    public void setLayoutMachine(int[] machine)
    {
        this.machine = machine;
    }

    public void setGroupTree(Group group)
    {
        setGroup(group);
    }

    /**
     * The next block of the crosstab, from the values the creater gathered, in the space of the
     * container's layout; null when it asks for new space.
     */
    public DSCrossTab createJRObjectResult(JReportEngine engine, JetRptCTCrossTab crossTab,
            JCrossTabCreater creater)
    {
        // The caller's request is read once, then all three result flags are cleared, so after an
        // early return only needNewSpace is true.
        boolean mayAsk = needNewSpace && !logicModeSplit;
        needNewSpace = widthBreaked = breaked = false;
        boolean first = machine == null;
        // With no saved position, the pass starts at row 0 and column 0 with a new band (-1).
        if (first)
            machine = new int[] { 0, 0, -1 };
        Vector rowFields = creater.getRowFields(), columnFields = creater.getColumnFields();
        Vector aggFields = creater.getAggFields();
        Vector rowKeys = creater.getRowKeys(), columnKeys = creater.getColumnKeys();
        // Each array has at least one entry, so a crosstab with no row or column fields still gets
        // one header column and one header row, of width or height 0.
        int[] headW = new int[Math.max(rowFields.size(), 1)];
        int[] headH = new int[Math.max(columnFields.size(), 1)];
        int headerWidth = 0, headerHeight = 0, cellW = 0, cellH = 0;
        for (int i = 0; i < rowFields.size(); i++)
        {
            headW[i] = ((JetRptField) rowFields.elementAt(i)).width.getUnit();
            headerWidth += headW[i];
            // A data row must be at least as tall as the tallest row header field.
            cellH = Math.max(cellH, ((JetRptField) rowFields.elementAt(i)).height.getUnit());
        }
        for (int i = 0; i < columnFields.size(); i++)
        {
            headH[i] = ((JetRptField) columnFields.elementAt(i)).height.getUnit();
            headerHeight += headH[i];
            // Every data column takes the width of the widest column header or aggregate field.
            cellW = Math.max(cellW, ((JetRptField) columnFields.elementAt(i)).width.getUnit());
        }
        int aggH = 0;
        for (int i = 0; i < aggFields.size(); i++)
        {
            cellW = Math.max(cellW, ((JetRptField) aggFields.elementAt(i)).width.getUnit());
            // Aggregates are stacked in a cell, so their heights add up: two aggregates of 20 and
            // 15 need 35, and rowH is the larger of that and cellH.
            aggH += ((JetRptField) aggFields.elementAt(i)).height.getUnit();
        }
        int rowH = Math.max(cellH, aggH);
        int x = absolute ? crossTab.x.getUnit() : 0;
        // Later blocks start at addedY, where -1 becomes 0, the container's top.
        int y = first ? (absolute ? crossTab.y.getUnit() : 0) : Math.max(addedY, 0);

        int r0 = machine[0], c0 = machine[1], r1 = machine[2];
        int rows = rowKeys.size(), columns = columnKeys.size();
        // The height left under the header rows for data rows; it may be negative.
        int room = getParent().getHeight() - y - headerHeight;
        // A new band takes as many rows as room holds: room 100 and rowH 30 give 3, and right
        // after asking for space at least one row is taken. Without the right to ask, or with rows
        // of height 0, the band takes every row left. A band kept from a width break keeps its
        // end.
        if (r1 < 0)
            r1 = Math.min(rows, r0 + (!mayAsk || rowH == 0 ? rows
                    : Math.max(room / rowH, askedSpace ? 1 : 0)));
        // The pass asks for new space instead of laying out when rows are left and none fit, or
        // when a kept band is taller than room. askedSpace stops the next pass from asking again,
        // so a row too tall for a whole page is still placed, and addedY -1 makes that pass start
        // at the top.
        if (mayAsk && !askedSpace && r0 < rows && (r1 == r0 || (r1 - r0) * rowH > room))
        {
            needNewSpace = askedSpace = true;
            addedY = -1;
            return null;
        }
        askedSpace = false;
        // These are the columns that fit beside the header, at least one: width 600, x 0,
        // headerWidth 100 and cellW 120 give 4. DHTML and a cellW of 0 take every column.
        int c1 = dhtml || cellW == 0 ? columns : Math.min(columns,
                c0 + Math.max((getParent().getWidth() - x - headerWidth) / cellW, 1));
        widthBreaked = c1 < columns;
        // A row break is reported only once the columns are done; while columns are left, the same
        // band is finished first.
        breaked = !widthBreaked && r1 < rows;
        // After a width break the next block takes the same rows from column c1; otherwise it
        // takes the next band from row r1, back at column 0. The last block leaves {rows, 0, -1}
        // here, not null.
        machine = widthBreaked ? new int[] { r0, c1, r1 } : new int[] { r1, 0, -1 };

        DSCrossTab result = new DSCrossTab();
        result.setTemplate(crossTab);
        result.setTemplateIndex(crossTab.getTemplateIndex());
        // The block's size covers only the header plus this block's rows and columns.
        result.setBounds(new Rectangle(x, y, headerWidth + (c1 - c0) * cellW,
                headerHeight + (r1 - r0) * rowH));
        result.setBlockGap(crossTab.blockGap.getUnit());
        Locale locale = engine.getLocale();
        ExecuteEnv env = engine.getExecuteEnv();
        int cy = 0;
        for (int j = 0; j < headH.length; j++)
        {
            Vector line = new Vector();
            // The corner cell exists only in the first header row; it spans every header row and
            // every header column.
            if (j == 0)
                line.addElement(new CTGridInfo(0, headH.length, headW.length, new Rectangle(0, 0,
                        headerWidth, headerHeight), null));
            for (int k = c0, cx = headerWidth; k < c1;)
            {
                // Equal column keys side by side, up to this header level, share one cell. The
                // span stops at c1, so a value that runs past a width break is split between
                // blocks.
                int n = span(columnKeys, k, c1, j);
                CTGridInfo g = new CTGridInfo(1, 1, n, new Rectangle(cx, cy, n * cellW, headH[j]), null);
                // The placeholder header row of a crosstab with no column fields gets cells but no
                // fields.
                if (j < columnFields.size())
                {
                    // The header field carries the values of this level and of the levels above
                    // it, both as group values and for its conditional formats.
                    Hashtable groups = values(new Hashtable(), columnFields, (DbValue[]) columnKeys.elementAt(k), j);
                    field(env, result, g, (JetRptField) columnFields.elementAt(j),
                            ((DbValue[]) columnKeys.elementAt(k))[j], g.bgRect, locale, groups, groups);
                }
                line.addElement(g);
                cx += n * cellW;
                k += n;
            }
            result.getGridInfos().addElement(line);
            cy += headH[j];
        }
        for (int i = r0; i < r1; i++, cy += rowH)
        {
            Vector line = new Vector();
            int cx = 0;
            // cx moves on in the loop's update, so a level skipped by continue still advances to
            // the next header column.
            for (int l = 0; l < headW.length; cx += headW[l++])
            {
                // A header cell whose values up to this level equal those of the row above is
                // covered by the span of the cell above, so none is made here; the first row of a
                // band always gets its own cells.
                if (i > r0 && same((DbValue[]) rowKeys.elementAt(i - 1), (DbValue[]) rowKeys.elementAt(i), l))
                    continue;
                int n = span(rowKeys, i, r1, l);
                CTGridInfo g = new CTGridInfo(2, n, 1, new Rectangle(cx, cy, headW[l], n * rowH), null);
                if (l < rowFields.size())
                {
                    Hashtable groups = values(new Hashtable(), rowFields, (DbValue[]) rowKeys.elementAt(i), l);
                    field(env, result, g, (JetRptField) rowFields.elementAt(l),
                            ((DbValue[]) rowKeys.elementAt(i))[l], g.bgRect, locale, groups, groups);
                }
                line.addElement(g);
            }
            for (int k = c0; k < c1; k++, cx += cellW)
            {
                CTGridInfo g = new CTGridInfo(3, 1, 1, new Rectangle(cx, cy, cellW, rowH), null);
                // A data cell's group values are all the row and all the column header values of
                // its two keys.
                Hashtable groups = values(values(new Hashtable(), rowFields, (DbValue[]) rowKeys.elementAt(i),
                        rowFields.size()), columnFields, (DbValue[]) columnKeys.elementAt(k), columnFields.size());
                // The copy adds every aggregate of this data cell to its group values, so a
                // conditional format can test the other aggregates too.
                Hashtable cell = new Hashtable(groups);
                for (int a = 0; a < aggFields.size(); a++)
                    aggregate(cell, (JetRptField) aggFields.elementAt(a), creater.getValue(i, k, a));
                for (int a = 0, fy = cy; a < aggFields.size(); a++)
                {
                    JetRptField agg = (JetRptField) aggFields.elementAt(a);
                    DbValue value = creater.getValue(i, k, a);
                    // The second copy puts this field's own value back under its column name;
                    // where two aggregate fields share a column name, cell holds only the last
                    // one's value.
                    field(env, result, g, agg, value, new Rectangle(cx, fy, cellW, agg.height.getUnit()),
                            locale, groups, aggregate(new Hashtable(cell), agg, value));
                    fy += agg.height.getUnit();
                }
                line.addElement(g);
            }
            result.getGridInfos().addElement(line);
        }
        return result;
    }

    /** The number of keys from the first on (before to) that share its values up to the level. */
    private static int span(Vector keys, int from, int to, int level)
    {
        // For keys (A,1), (A,2), (B,1), a span from 0 is 2 at level 0 and 1 at level 1.
        int n = 1;
        while (from + n < to && same((DbValue[]) keys.elementAt(from),
                (DbValue[]) keys.elementAt(from + n), level))
            n++;
        return n;
    }

    private static boolean same(DbValue[] a, DbValue[] b, int level)
    {
        // It compares levels 0 through level, so an inner value matches only when all outer values
        // match too; b must be at least as long as a up to that level.
        for (int i = 0; i <= level && i < a.length; i++)
        {
            if (a[i].compare(b[i]) != 0)
                return false;
        }
        return true;
    }

    /** Puts the key's values of the header fields, up to the level, into the values by upper-case column name. */
    private static Hashtable values(Hashtable values, Vector fields, DbValue[] key, int level)
    {
        // Header fields must be JetRptDBField or the cast fails, and a null key value makes
        // Hashtable.put throw NullPointerException. Upper-case names let getCell find them
        // whatever case it is given.
        for (int i = 0; i <= level && i < fields.size(); i++)
            values.put(((JetRptDBField) fields.elementAt(i)).columnName.get().toUpperCase(), key[i]);
        return values;
    }

    /** Puts the aggregate's value, where there is one, into the values by upper-case column name. */
    private static Hashtable aggregate(Hashtable values, JetRptField agg, DbValue value)
    {
        // A missing value is left out, since Hashtable holds no null values, so a lookup of that
        // name finds nothing.
        if (value != null)
            values.put(((JetRptDBField) agg).columnName.get().toUpperCase(), value);
        return values;
    }

    /**
     * Puts a field showing the value, in the template's format, into the cell and the crosstab,
     * with the group values that place it; the field takes the template's conditional formats on
     * the cell's values (by column name), when it shows a value.
     */
    private static void field(ExecuteEnv env, DSCrossTab result, CTGridInfo g, JetRptField template,
            DbValue value, Rectangle bounds, Locale locale, Hashtable groups, final Hashtable cell)
    {
        DSCTField f = new DSCTField();
        f.setTemplate(template);
        f.setTemplateIndex(template.getTemplateIndex());
        f.setBounds(bounds);
        f.setLocale(locale);
        f.setValue(value);
        String pattern = template.format.get();
        // No value shows as an empty string, and a missing or empty pattern uses the value's own
        // toString; otherwise the pattern is formatted for the value's SQL type and the locale.
        f.setStringValue(value == null ? "" : pattern == null || pattern.length() == 0
                ? value.toString() : ReportFormat.getOneFormat(value.getSqlType(), pattern, locale)
                        .format(value));
        f.setParent(result);
        result.getChildren().addElement(f);
        // The field belongs both to the crosstab's children and to the grid cell.
        g.add(f);
        for (Enumeration e = groups.keys(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            f.addGroupValue(name, (DbValue) groups.get(name));
        }
        // Fields with no value get no conditional formats.
        if (value != null)
            env.applyConditionalFormats(template, f, new Record()
            {
                public DbValue getCell(String name)
                {
                    // The name is upper-cased to match the keys that values and aggregate put in.
                    return (DbValue) cell.get(name.toUpperCase());
                }
            });
    }
}
