/*
 * Parses formula text into a tree of Node objects and evaluates it on records. parse runs the
 * recursive-descent Parser, which reads one token ahead, and the Node tree it returns serves as
 * the IExpression. evaluate walks the tree: field nodes read cells from the record, and aggregate
 * nodes scan a Group's record positions in its buffers. The shared helpers bool, truth and arith
 * carry the NULL and numeric rules for every operator. qualify and toString rebuild or print the
 * tree, and toString gives text that parse reads back.
 */
package jet.dataengine.api.expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;
import java.util.Vector;

import jet.connect.DbString;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * The formula language, a plain stand-in for the product's own: it reads expressions and
 * evaluates them on records.
 * <pre>
 * expression  := or
 * or          := and { ("or" | "||") and }
 * and         := not { ("and" | "&amp;&amp;") not }
 * not         := ("not" | "!") not | comparison
 * comparison  := sum [ ("=" | "==" | "&lt;&gt;" | "!=" | "&lt;" | "&lt;=" | "&gt;" | "&gt;=") sum ]
 * sum         := product { ("+" | "-") product }
 * product     := unary { ("*" | "/" | "%") unary }
 * unary       := "-" unary | primary
 * primary     := number | "text" | 'text' | true | false | #yyyy-MM-dd# | #yyyy-MM-dd HH:mm:ss#
 *              | ("Sum" | "Count" | "Avg" | "Max" | "Min") "(" expression ")"
 *              | "(" expression ")" | field
 * field       := name (letters, digits, _ and .) | "[" any name "]"
 * </pre>
 * Keywords and aggregate names are read ignoring case; field names are looked up ignoring case.
 * "+" joins texts when either side is text. Integers stay integers except in "/", decimals stay
 * exact, and a floating-point side makes the result floating-point; division by zero gives NULL.
 * Arithmetic with NULL gives NULL; a comparison with NULL is false; NULL is not true.
 */
public class ExpressionToolKit
{
    /** Reads an expression from its text. */
    public static IExpression parse(String text) throws ConditionException
    {
        // The constructor has already read the first token, so the parse starts with one token of
        // lookahead.
        Parser p = new Parser(text);
        Node n = p.or();
        // Text after a complete expression is an error: for "a b" the parser reads field a, token
        // "b" remains, and it is reported as SYNTAX "b".
        if (p.token != null)
            throw new ConditionException(ConditionException.SYNTAX, p.token);
        return n;
    }

    /**
     * The expression with its field names qualified: the last level of the non-empty names of
     * data source, query and business view (in that order) is put before each field name, with a
     * dot. Names that are already qualified keep their qualifier unless override is set. The
     * universe and the report are not consulted by this stand-in.
     */
    public static IExpression newExpWithQualifyNameExp(Object universe, Object report, String dataSource,
            String query, int level, String blName, IExpression exp, boolean override)
    {
        // Empty or null names are dropped first, so level counts only the names that are present.
        Vector parts = new Vector();
        String[] names = { dataSource, query, blName };
        for (int i = 0; i < names.length; i++)
            if (names[i] != null && names[i].length() > 0)
                parts.addElement(names[i]);
        String prefix = "";
        // Keeps the last level names. With data source "DS", query "Q" and no business view, level
        // 2 gives "DS.Q.", level 1 gives "Q.", and level 0 or less gives "". A level above the
        // number of names keeps them all.
        for (int i = Math.max(0, parts.size() - level); i < parts.size(); i++)
            prefix = prefix + parts.elementAt(i) + ".";
        // The cast means the expression must be one built by parse. A new tree is returned and exp
        // is left unchanged.
        return ((Node) exp).qualify(prefix, override);
    }

    /**
     * The node kinds; a node's kind decides which of name, value, a and b it uses.
     */
    private static final int LIT = 0, FIELD = 1, NEG = 2, NOT = 3, BIN = 4, AGG = 5;

    /**
     * The spellings stored in AGG nodes. evaluate compares them exactly, so "sum(x)" is stored and
     * run as "Sum".
     */
    private static final String[] AGGREGATES = { "Sum", "Count", "Avg", "Max", "Min" };

    /** A node of a read expression. */
    private static class Node implements IExpression
    {
        /**
         * LIT uses value; FIELD uses name; NEG and NOT use a; AGG uses name and a; BIN uses name,
         * a and b.
         */
        int kind;

        /** The operator, aggregate or field name. */
        String name;

        DbValue value;

        /**
         * The operands; b is set only for BIN, and a is the argument of NEG, NOT and AGG.
         */
        Node a, b;

        Node(int kind, String name, DbValue value, Node a, Node b)
        {
            this.kind = kind;
            this.name = name;
            this.value = value;
            this.a = a;
            this.b = b;
        }

        public DbValue evaluate(Record record, Group group) throws ConditionException
        {
            switch (kind)
            {
            case LIT:
                return value;
            case FIELD:
                // JRecord.getCell(String) returns null for an unknown column, and that is turned
                // into NO_FIELD here.
                DbValue v = record.getCell(name);
                if (v == null)
                    throw new ConditionException(ConditionException.NO_FIELD, name);
                return v;
            case NEG:
                // Negation is computed as 0 minus the operand, so -5 stays a Long, -2.5 becomes
                // the decimal -2.5, and a NULL operand gives NULL.
                return arith("-", DbValue.create(Types.BIGINT, new Long(0)), a.evaluate(record, group));
            case NOT:
                // truth treats NULL as false, so "not x" is true when x is NULL.
                return bool(!truth(a.evaluate(record, group)));
            case AGG:
                return aggregate(record, group);
            default:
                break;
            }
            // The right side is evaluated only when the left does not decide the result, so "false
            // and x" never looks up x and raises no NO_FIELD for it.
            if (name.equals("and") || name.equals("or"))
            {
                boolean left = truth(a.evaluate(record, group));
                return bool(name.equals("and") ? left && truth(b.evaluate(record, group))
                        : left || truth(b.evaluate(record, group)));
            }
            DbValue x = a.evaluate(record, group), y = b.evaluate(record, group);
            // Only the arithmetic names appear in this string; comparison names such as "<" or "="
            // give -1 and go on to the comparison below.
            if ("+-*/%".indexOf(name) >= 0)
                return arith(name, x, y);
            // Every comparison with a NULL side is false, "<>" included.
            if (x.isNull() || y.isNull())
                return bool(false);
            int c = x.compare(y);
            return bool(name.equals("=") ? c == 0 : name.equals("<>") ? c != 0 : name.equals("<") ? c < 0
                    : name.equals("<=") ? c <= 0 : name.equals(">") ? c > 0 : c >= 0);
        }

        /**
         * There is no group here, so an aggregate inside a condition sees only this record's
         * value.
         */
        public boolean accept(Record record) throws ConditionException
        {
            return truth(evaluate(record, null));
        }

        /** The aggregate of the argument's values over the group's records (each branch's own). */
        private DbValue aggregate(Record record, Group group) throws ConditionException
        {
            // Without a group the aggregate runs over the one value of this record, so Sum(x)
            // equals x, or 0 when x is NULL.
            Vector values = new Vector();
            if (group == null)
                values.addElement(a.evaluate(record, null));
            else
                collect(group, values);
            DbValue acc = null;
            int count = 0;
            for (int i = 0; i < values.size(); i++)
            {
                DbValue v = (DbValue) values.elementAt(i);
                // NULL values are skipped, so Count counts only non-NULL values and Avg divides by
                // that count.
                if (v.isNull())
                    continue;
                count++;
                // Sum and Avg accept only numbers; Count, Max and Min take any value that compare
                // accepts.
                if (!name.equals("Count") && !name.equals("Max") && !name.equals("Min")
                        && !(v.getObject() instanceof Number))
                    throw new ConditionException(ConditionException.TYPE, toString());
                if (acc == null)
                    acc = v;
                else if (name.equals("Max") || name.equals("Min"))
                    acc = (v.compare(acc) > 0) == name.equals("Max") ? v : acc;
                else
                    acc = arith("+", acc, v);
            }
            // A count of 0 is possible. Count then returns 0, Sum returns 0, Avg returns a NULL
            // decimal, and Max or Min returns NULL typed like its argument.
            DbValue n = DbValue.create(Types.BIGINT, new Long(count));
            if (name.equals("Count"))
                return n;
            if (name.equals("Sum"))
                return acc == null ? DbValue.create(Types.BIGINT, new Long(0)) : acc;
            if (name.equals("Avg"))
                return acc == null ? DbValue.create(Types.DECIMAL, null) : arith("/", acc, n);
            return acc == null ? DbValue.create(getSqlType(), null) : acc;
        }

        /**
         * A parallel group seen by all branches is split into its per-branch views, because one
         * record object reads from one buffer only. The positions of each view are read from that
         * branch's buffer.
         */
        private void collect(Group group, Vector values) throws ConditionException
        {
            try
            {
                if (group.getParaDbBuffer() != null && group.getBranchIdx() < 0)
                {
                    for (int br = 0; br < group.getParaDbBuffer().getBuffers().length; br++)
                        collect(group.get(br), values);
                    return;
                }
                JDbBufferCursor buf = group.getDbBuffer();
                JRecord r = buf.createRecord();
                int[] positions = group.allRecords();
                for (int i = 0; i < positions.length; i++)
                {
                    r.setRecordIndex(positions[i]);
                    // No copy is taken because the cells are only read. The argument is evaluated
                    // with a null group, so an aggregate nested inside it sees one record.
                    r.refresh(false);
                    values.addElement(a.evaluate(r, null));
                }
            }
            catch (DSException e)
            {
                // The DSException message is its error number, so the part given here is that
                // number.
                throw new ConditionException(ConditionException.DATA, e.getMessage());
            }
        }

        /**
         * Works out the type from the tree alone, without data. A field's type is unknown until a
         * record is read, so it is OTHER.
         */
        public int getSqlType()
        {
            switch (kind)
            {
            case LIT:
                return value.getSqlType();
            case FIELD:
                return Types.OTHER;
            case NOT:
                return Types.BOOLEAN;
            case AGG:
                return name.equals("Count") ? Types.BIGINT : name.equals("Avg") ? Types.DECIMAL : a.getSqlType();
            case NEG:
                return a.getSqlType();
            default:
                break;
            }
            int x = a.getSqlType(), y = b.getSqlType();
            // Everything that is not arithmetic, that is comparisons, "and" and "or", is BOOLEAN.
            if ("+-*/%".indexOf(name) < 0)
                return Types.BOOLEAN;
            if (name.equals("+") && (x == Types.VARCHAR || y == Types.VARCHAR))
                return Types.VARCHAR;
            // Any field makes arithmetic OTHER, except "+" with a text side: "a + 1" is OTHER, "1
            // + 2" is BIGINT, "1 / 2" and "1.5 + 2" are DECIMAL.
            if (x == Types.OTHER || y == Types.OTHER)
                return Types.OTHER;
            if (x == Types.DOUBLE || y == Types.DOUBLE)
                return Types.DOUBLE;
            return x == Types.BIGINT && y == Types.BIGINT && !name.equals("/") ? Types.BIGINT : Types.DECIMAL;
        }

        /**
         * Lists distinct field names in the order they first appear, left operand first: "a + b *
         * a" gives [a, b]. The match is exact, so "A" and "a" are both listed.
         */
        public Vector getFieldNames()
        {
            Vector names = new Vector();
            fields(names);
            return names;
        }

        private void fields(Vector names)
        {
            if (kind == FIELD && !names.contains(name))
                names.addElement(name);
            if (a != null)
                a.fields(names);
            if (b != null)
                b.fields(names);
        }

        Node qualify(String prefix, boolean override)
        {
            String n = name;
            // Only the last dotted segment of the old name is kept. With prefix "Q.", "x" becomes
            // "Q.x", and "T.x" stays as it is unless override is set, in which case it becomes
            // "Q.x".
            if (kind == FIELD && (override || n.indexOf('.') < 0))
                n = prefix + n.substring(n.lastIndexOf('.') + 1);
            // Builds a new node at every level; literal values are shared with the old tree.
            return new Node(kind, n, value, a == null ? null : a.qualify(prefix, override),
                    b == null ? null : b.qualify(prefix, override));
        }

        public String toString()
        {
            switch (kind)
            {
            case LIT:
                Object o = value.getObject();
                if (value instanceof DbString)
                    return '"' + value.toString().replaceAll("\"", "\"\"") + '"';
                if (o instanceof java.util.Date)
                    return "#" + o + "#";
                // toPlainString avoids exponent form such as "1E+3", which the number rule in
                // primary would reject.
                return o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o);
            case FIELD:
                // A name that is not a plain identifier, or that is a keyword, is bracketed so it
                // parses back as a field; brackets themselves cannot be escaped.
                return name.matches("[A-Za-z_][A-Za-z0-9_.]*") && !Parser.isKeyword(name) ? name : "[" + name + "]";
            case NEG:
                return "-" + a;
            case NOT:
                return "not " + a;
            case AGG:
                return name + "(" + a + ")";
            default:
                // Every binary node is parenthesised, so the printed text keeps the tree's
                // grouping whatever the precedence.
                return "(" + a + " " + name + " " + b + ")";
            }
        }
    }

    private static DbValue bool(boolean b)
    {
        return DbValue.create(Types.BOOLEAN, Boolean.valueOf(b));
    }

    /**
     * NULL counts as false. Any non-Boolean value is a TYPE error, so "1 and true" fails.
     */
    private static boolean truth(DbValue v) throws ConditionException
    {
        if (v.isNull())
            return false;
        if (!(v.getObject() instanceof Boolean))
            throw new ConditionException(ConditionException.TYPE, v.toString());
        return ((Boolean) v.getObject()).booleanValue();
    }

    private static DbValue arith(String op, DbValue x, DbValue y) throws ConditionException
    {
        // Text joining needs only one side to be a DbString: "a" + 1 gives "a1".
        if (op.equals("+") && (x instanceof DbString || y instanceof DbString))
            return DbValue.create(Types.VARCHAR, x.toString() + y.toString());
        Object p = x.getObject(), q = y.getObject();
        // Non-numeric values such as Booleans or dates are rejected here, except in text joining
        // above.
        if (!(p == null || p instanceof Number) || !(q == null || q instanceof Number))
            throw new ConditionException(ConditionException.TYPE, x + " " + op + " " + y);
        int k = "+-*/%".indexOf(op);
        // Two Longs use long arithmetic except for "/", so 7 / 2 goes on to the decimal path and
        // gives 3.5. Overflow wraps around as Java long arithmetic does.
        if (p instanceof Long && q instanceof Long && k != 3)
        {
            long l = ((Long) p).longValue(), m = ((Long) q).longValue();
            // Only "%" can divide here, and "%" by zero gives NULL.
            if (k == 4 && m == 0)
                return DbValue.create(Types.BIGINT, null);
            return DbValue.create(Types.BIGINT, new Long(k == 0 ? l + m : k == 1 ? l - m : k == 2 ? l * m : l % m));
        }
        if (p instanceof Double || q instanceof Double || p == null || q == null)
        {
            double d = x.doubleValue(), e = y.doubleValue();
            // A NULL side, or "/" and "%" by zero, gives a NULL DOUBLE.
            boolean none = p == null || q == null || (k >= 3 && e == 0);
            return DbValue.create(Types.DOUBLE, none ? null
                    : new Double(k == 0 ? d + e : k == 1 ? d - e : k == 2 ? d * e : k == 3 ? d / e : d % e));
        }
        // Every other mix, including Integer or BigDecimal values, comes here, so even two
        // Integers give a DECIMAL result.
        BigDecimal d = new BigDecimal(p.toString()), e = new BigDecimal(q.toString());
        if (k >= 3 && e.signum() == 0)
            return DbValue.create(Types.DECIMAL, null);
        // Division rounds to 16 significant digits (DECIMAL64), so 2 / 3 gives 0.6666666666666667.
        return DbValue.create(Types.DECIMAL, k == 0 ? d.add(e) : k == 1 ? d.subtract(e) : k == 2 ? d.multiply(e)
                : k == 3 ? d.divide(e, MathContext.DECIMAL64) : d.remainder(e));
    }

    /** Reads the text by recursive descent; token is the token at hand, null at the end. */
    private static class Parser
    {
        private String text;

        /**
         * The index of the next unread character.
         */
        private int pos;

        /**
         * The lookahead token: the text of a quoted, dated or bracketed token without its
         * delimiters, otherwise the raw word or operator.
         */
        String token;

        /** Whether the token at hand is a literal text, a date or a bracketed name. */
        private char quote;

        Parser(String text) throws ConditionException
        {
            this.text = text;
            advance();
        }

        /**
         * Keywords cannot be bare field names; toString brackets names that match them.
         */
        static boolean isKeyword(String s)
        {
            return s.equalsIgnoreCase("and") || s.equalsIgnoreCase("or") || s.equalsIgnoreCase("not")
                    || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false");
        }

        private void advance() throws ConditionException
        {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
                pos++;
            // Cleared for every token, so quote always describes the token at hand; 0 means a
            // plain word or operator.
            quote = 0;
            if (pos >= text.length())
            {
                token = null;
                return;
            }
            int start = pos;
            char ch = text.charAt(pos);
            if (ch == '"' || ch == '\'' || ch == '#' || ch == '[')
            {
                char end = ch == '[' ? ']' : ch;
                StringBuffer s = new StringBuffer();
                while (true)
                {
                    // A missing closing delimiter reports the rest of the text from the opening
                    // one.
                    if (++pos >= text.length())
                        throw new ConditionException(ConditionException.SYNTAX, text.substring(start));
                    if (text.charAt(pos) == end)
                    {
                        // In quoted text a doubled delimiter stands for one ('it''s' reads as
                        // it's). Dates and bracketed names end at the first closing character.
                        if (ch != '[' && ch != '#' && pos + 1 < text.length() && text.charAt(pos + 1) == end)
                            pos++;
                        else
                            break;
                    }
                    s.append(text.charAt(pos));
                }
                pos++;
                quote = ch;
                token = s.toString();
            }
            else if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '.')
            {
                // Numbers and dotted names share this rule, so "1.5", "T.x" and "1abc" are each
                // one token; primary sorts them out.
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos))
                        || text.charAt(pos) == '_' || text.charAt(pos) == '.'))
                    pos++;
                token = text.substring(start, pos);
            }
            else
            {
                String two = text.substring(pos, Math.min(pos + 2, text.length()));
                // Only these pairs form two-character operators. Anything else is one character,
                // so "=<" is "=" then "<", and an unknown sign such as "@" becomes a token that
                // primary rejects.
                pos += two.matches("<=|>=|<>|!=|==|&&|\\|\\|") ? 2 : 1;
                token = text.substring(start, pos);
            }
        }

        private boolean take(String s) throws ConditionException
        {
            // A quoted token never matches, so "and" in quotes or [or] in brackets stays data;
            // unquoted words match ignoring case.
            if (token != null && quote == 0 && token.equalsIgnoreCase(s))
            {
                advance();
                return true;
            }
            return false;
        }

        private void expect(String s) throws ConditionException
        {
            // Names the offending token, or the expected text when the input has ended.
            if (!take(s))
                throw new ConditionException(ConditionException.SYNTAX, token == null ? s : token);
        }

        Node or() throws ConditionException
        {
            Node n = and();
            // Left-associative: "a or b or c" is (a or b) or c.
            while (take("or") || take("||"))
                n = new Node(BIN, "or", null, n, and());
            return n;
        }

        private Node and() throws ConditionException
        {
            Node n = not();
            while (take("and") || take("&&"))
                n = new Node(BIN, "and", null, n, not());
            return n;
        }

        private Node not() throws ConditionException
        {
            // "not" binds looser than a comparison, so "not a = b" is not (a = b).
            if (take("not") || take("!"))
                return new Node(NOT, null, null, not(), null);
            Node n = sum();
            String[] ops = { "==", "=", "<>", "!=", "<=", ">=", "<", ">" };
            for (int i = 0; i < ops.length; i++)
                if (take(ops[i]))
                {
                    // "==" is stored as "=" and "!=" as "<>", so evaluate and toString see one
                    // spelling of each.
                    String op = i < 2 ? "=" : i < 4 ? "<>" : ops[i];
                    // At most one comparison is read, so in "a < b < c" the second "<" is left
                    // over and parse reports it.
                    return new Node(BIN, op, null, n, sum());
                }
            return n;
        }

        private Node sum() throws ConditionException
        {
            Node n = product();
            // Left-associative: "a - b - c" is (a - b) - c.
            for (String op; (op = take("+") ? "+" : take("-") ? "-" : null) != null;)
                n = new Node(BIN, op, null, n, product());
            return n;
        }

        private Node product() throws ConditionException
        {
            Node n = unary();
            for (String op; (op = take("*") ? "*" : take("/") ? "/" : take("%") ? "%" : null) != null;)
                n = new Node(BIN, op, null, n, unary());
            return n;
        }

        private Node unary() throws ConditionException
        {
            // Minus binds tighter than "*", so "-a * b" is (-a) * b.
            if (take("-"))
                return new Node(NEG, null, null, unary(), null);
            return primary();
        }

        private Node primary() throws ConditionException
        {
            String t = token;
            // Reached when input ends where a value is due, as in "" or "a +"; the whole text is
            // reported.
            if (t == null)
                throw new ConditionException(ConditionException.SYNTAX, text);
            // Saved before take or advance, because both reset quote for the next token.
            char q = quote;
            if (q == 0 && take("("))
            {
                Node n = or();
                expect(")");
                return n;
            }
            advance();
            try
            {
                if (q == '"' || q == '\'')
                    return literal(Types.VARCHAR, t);
                // Text with no ':' is a DATE, with ':' but no '-' a TIME, and with both a
                // TIMESTAMP. An IllegalArgumentException while building the literal is reported as
                // SYNTAX below.
                if (q == '#')
                    return literal(t.indexOf(':') < 0 ? Types.DATE : t.indexOf('-') < 0 ? Types.TIME
                            : Types.TIMESTAMP, t);
            }
            catch (IllegalArgumentException e)
            {
                throw new ConditionException(ConditionException.SYNTAX, t);
            }
            // Any bracketed text is a field, including spaces and keywords.
            if (q == '[')
                return new Node(FIELD, t, null, null, null);
            if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false"))
                return literal(Types.BOOLEAN, t.toLowerCase());
            if (Character.isDigit(t.charAt(0)))
            {
                // "12" is BIGINT, "1.5" and "1." are DECIMAL; "1.2.3" or "1abc" is SYNTAX.
                if (!t.matches("\\d+(\\.\\d*)?"))
                    throw new ConditionException(ConditionException.SYNTAX, t);
                return t.indexOf('.') < 0 ? literal(Types.BIGINT, t) : literal(Types.DECIMAL, t);
            }
            for (int i = 0; i < AGGREGATES.length; i++)
                if (t.equalsIgnoreCase(AGGREGATES[i]) && take("("))
                {
                    Node arg = or();
                    expect(")");
                    return new Node(AGG, AGGREGATES[i], null, arg, null);
                }
            // The first clause binds first, so a name must start with a letter or "_" and must not
            // be and, or or not; "x = and" fails on "and".
            if (!Character.isLetter(t.charAt(0)) && t.charAt(0) != '_' || isKeyword(t))
                throw new ConditionException(ConditionException.SYNTAX, t);
            return new Node(FIELD, t, null, null, null);
        }

        private static Node literal(int sqlType, Object o)
        {
            return new Node(LIT, null, DbValue.create(sqlType, o), null, null);
        }
    }
}
