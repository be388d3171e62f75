// Stand-in for the engine class MISqlParser: reads the structure of MI SQL statements (select list, tables, where, SET list)
// and turns them into SQL for the table store: @name parameters become '?', "a WITHIN b" (CONTAINS, INTERSECTS) becomes
// MI_WITHIN(a, b), and each table becomes its store table under its MI SQL name. Not the product's code.
package com.mapinfo.midev.language.misql.parser;

import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.MISqlLanguageException;
import com.mapinfo.midev.language.delete.MISqlDelete;
import com.mapinfo.midev.language.misql.MISqlSearch;
import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.TableSpecificationList;
import com.mapinfo.midev.language.update.MISqlUpdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MISqlParser {
    private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|@\\w+"
            + "|\\d+(?:\\.\\d*)?(?:[eE][-+]?\\d+)?|\\.\\d+|\\w+|<=|>=|<>|!=|\\|\\||\\S");
    private static final List<String> CLAUSES = Arrays.asList("WHERE", "GROUP", "HAVING", "ORDER", "LIMIT", "OFFSET",
            "FETCH", "UNION");
    private static final List<String> JOINS = Arrays.asList("JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS",
            "NATURAL", "ON");
    private static final List<String> OPERATORS = Arrays.asList("WITHIN", "CONTAINS", "INTERSECTS");
    private static final List<String> KEYWORDS = Arrays.asList("SELECT", "DISTINCT", "FROM", "WHERE", "GROUP", "HAVING",
            "ORDER", "BY", "ASC", "DESC", "LIMIT", "AND", "OR", "NOT", "AS", "ON", "JOIN", "IN", "IS", "NULL", "LIKE",
            "BETWEEN", "CASE", "WHEN", "THEN", "ELSE", "END", "SET", "INTO", "VALUES", "TRUE", "FALSE", "DATE", "TIME");

    private final String statement;
    private final List<String> tokens;
    private final TableSpecificationList from = new TableSpecificationList();
    private final List<Integer> tablePositions = new ArrayList<>();
    private final Map<String, String> updateMap = new LinkedHashMap<>();
    private int selectEnd;
    private String where;

    private MISqlParser(String statement, String verb) {
        this.statement = statement;
        tokens = tokenize(statement);
        if (tokens.isEmpty() || !tokens.get(0).equalsIgnoreCase(verb)) {
            throw error("Expected " + verb);
        }
    }

    public static MISqlParser parseQuery(String query) {
        MISqlParser parser = new MISqlParser(query, "SELECT");
        int size = parser.tokens.size();
        parser.selectEnd = parser.find(1, Arrays.asList("FROM"));
        if (parser.selectEnd <= 1 || parser.selectEnd == size) {
            throw parser.error("Expected a select list and FROM");
        }
        int end = parser.find(parser.selectEnd + 1, CLAUSES);
        parser.readTables(parser.selectEnd + 1, end);
        parser.readWhere(end);
        return parser;
    }

    public static MISqlParser parseInsert(String insert) {
        MISqlParser parser = new MISqlParser(insert, "INSERT");
        if (parser.tokens.size() < 4 || !parser.tokens.get(1).equalsIgnoreCase("INTO")) {
            throw parser.error("Expected INSERT INTO table");
        }
        parser.readTables(2, 3);
        return parser;
    }

    public static MISqlParser parseUpdate(String update) {
        MISqlParser parser = new MISqlParser(update, "UPDATE");
        int set = parser.find(1, Arrays.asList("SET"));
        parser.readTables(1, set);
        int end = parser.find(set + 1, CLAUSES);
        for (int start = set + 1; start < end; ) {
            int comma = parser.find(start, Arrays.asList(","));
            comma = Math.min(comma, end);
            if (comma - start < 3 || !parser.tokens.get(start + 1).equals("=")) {
                throw parser.error("Expected column = expression");
            }
            parser.updateMap.put(unquote(parser.tokens.get(start)), join(parser.tokens.subList(start + 2, comma)));
            start = comma + 1;
        }
        if (parser.updateMap.isEmpty()) {
            throw parser.error("Expected SET column = expression");
        }
        parser.readWhere(end);
        return parser;
    }

    public static MISqlParser parseDelete(String delete) {
        MISqlParser parser = new MISqlParser(delete, "DELETE");
        int start = parser.tokens.size() > 1 && parser.tokens.get(1).equalsIgnoreCase("FROM") ? 2 : 1;
        int end = parser.find(start, CLAUSES);
        parser.readTables(start, end);
        parser.readWhere(end);
        return parser;
    }

    public static MISqlUpdate getUpdate(String update) {
        MISqlParser parser = parseUpdate(update);
        return new MISqlUpdate(parser.getUpdateTable(), update, parser.updateMap, parser.where, null, null);
    }

    public static MISqlDelete getDelete(String delete) {
        return getDelete(delete, null);
    }

    public static MISqlDelete getDelete(String delete, List<BoundParameter> boundParameters) {
        MISqlParser parser = parseDelete(delete);
        return new MISqlDelete(parser.from.get(0).getTable(), delete, parser.where, boundParameters, null);
    }

    public TableSpecificationList getFromClause() {
        return from;
    }

    public String getSelectClause() {
        return join(tokens.subList(1, selectEnd));
    }

    public MISqlSearch getSearch() {
        return new MISqlSearch(this, null);
    }

    public String getInsertTable() {
        return from.get(0).getTable();
    }

    public String getUpdateTable() {
        return from.get(0).getTable();
    }

    /**
     * Part of the parser stand-in: the statement as SQL over the given table sources (one per FROM table), collecting
     * parameter names; column names (found ignoring case in the columns map) are quoted as the store spells them.
     */
    public String toSql(List<String> sources, List<String> parameters, Map<String, String> columns) {
        List<String> out = new ArrayList<>(tokens);
        boolean insert = tokens.get(0).equalsIgnoreCase("INSERT");
        for (int i = 0; i < from.size(); i++) {
            int position = tablePositions.get(i);
            boolean aliased = insert || from.get(i).getAlias() != null;
            out.set(position, aliased ? sources.get(i) : sources.get(i) + " AS " + tokens.get(position));
        }
        return translate(out, parameters, columns);
    }

    /** Part of the parser stand-in: an MI SQL expression as SQL, collecting its parameter names in order. */
    public static String translate(String expression, List<String> parameters, Map<String, String> columns) {
        return translate(tokenize(expression), parameters, columns);
    }

    private static String translate(List<String> tokens, List<String> parameters, Map<String, String> columns) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++) {
            String token = tokens.get(i);
            if (token.startsWith("@")) {
                parameters.add(token);
                out.add("?");
            } else if (OPERATORS.contains(token.toUpperCase()) && !out.isEmpty() && i + 1 < tokens.size()
                    && !tokens.get(i + 1).equalsIgnoreCase("GROUP")) {
                int start = operandStart(out);
                String left = join(out.subList(start, out.size()));
                out.subList(start, out.size()).clear();
                int end = operandEnd(tokens, i + 1);
                out.add("MI_" + token.toUpperCase() + "(" + left + ", " + translate(tokens.subList(i + 1, end), parameters, columns) + ")");
                i = end - 1;
            } else if (isName(token) && columns.containsKey(unquote(token)) && (i + 1 == tokens.size() || !tokens.get(i + 1).equals("("))
                    && (token.startsWith("\"") || !KEYWORDS.contains(token.toUpperCase()))) {
                out.add("\"" + columns.get(unquote(token)).replace("\"", "\"\"") + "\"");
            } else {
                out.add(token);
            }
        }
        return join(out);
    }

    private static int operandStart(List<String> out) {
        int i = out.size() - 1;
        if (out.get(i).equals(")")) {
            for (int depth = 0; i >= 0; i--) {
                depth += out.get(i).equals(")") ? 1 : out.get(i).equals("(") ? -1 : 0;
                if (depth == 0) {
                    break;
                }
            }
            return i > 0 && isWord(out.get(i - 1)) ? i - 1 : i;
        }
        while (i >= 2 && out.get(i - 1).equals(".")) {
            i -= 2;
        }
        return i;
    }

    private static int operandEnd(List<String> tokens, int start) {
        int i = start;
        if (tokens.get(i).equals("(") || isWord(tokens.get(i)) && i + 1 < tokens.size() && tokens.get(i + 1).equals("(")) {
            i = tokens.get(i).equals("(") ? i : i + 1;
            for (int depth = 0; i < tokens.size(); i++) {
                depth += tokens.get(i).equals("(") ? 1 : tokens.get(i).equals(")") ? -1 : 0;
                if (depth == 0) {
                    break;
                }
            }
            return i + 1;
        }
        while (i + 2 < tokens.size() && tokens.get(i + 1).equals(".")) {
            i += 2;
        }
        return i + 1;
    }

    private void readTables(int start, int end) {
        boolean expectTable = true;
        int depth = 0;
        for (int i = start; i < end; i++) {
            String token = tokens.get(i);
            depth += token.equals("(") ? 1 : token.equals(")") ? -1 : 0;
            if (depth == 0 && (token.equals(",") || token.equalsIgnoreCase("JOIN"))) {
                expectTable = true;
            } else if (expectTable) {
                if (!isName(token)) {
                    throw error("Expected a table name at " + token);
                }
                int next = i + 1 < end && tokens.get(i + 1).equalsIgnoreCase("AS") ? i + 2 : i + 1;
                boolean alias = next < end && isName(tokens.get(next)) && !JOINS.contains(tokens.get(next).toUpperCase());
                from.add(new TableSpecification(unquote(token), alias ? unquote(tokens.get(next)) : null));
                tablePositions.add(i);
                expectTable = false;
            }
        }
        if (from.isEmpty()) {
            throw error("Expected a table");
        }
    }

    private void readWhere(int end) {
        if (end < tokens.size() && tokens.get(end).equalsIgnoreCase("WHERE")) {
            where = join(tokens.subList(end + 1, find(end + 1, CLAUSES)));
            if (where.isEmpty()) {
                throw error("Expected a condition after WHERE");
            }
        }
    }

    private int find(int start, Collection<String> words) {
        int depth = 0;
        for (int i = start; i < tokens.size(); i++) {
            String token = tokens.get(i);
            depth += token.equals("(") ? 1 : token.equals(")") ? -1 : 0;
            if (depth == 0 && words.contains(token.toUpperCase())) {
                return i;
            }
        }
        return tokens.size();
    }

    private static List<String> tokenize(String text) {
        List<String> tokens = new ArrayList<>();
        int depth = 0;
        for (Matcher matcher = TOKEN.matcher(text); matcher.find(); ) {
            String token = matcher.group();
            if (token.equals("'") || token.equals("\"")) {
                throw new MISqlLanguageException("SyntaxError", "Unterminated literal in: " + text, null, text);
            }
            depth += token.equals("(") ? 1 : token.equals(")") ? -1 : 0;
            tokens.add(token);
        }
        if (depth != 0) {
            throw new MISqlLanguageException("SyntaxError", "Unbalanced parentheses in: " + text, null, text);
        }
        return tokens;
    }

    private static boolean isWord(String token) {
        return Character.isLetter(token.charAt(0)) || token.charAt(0) == '_';
    }

    private static boolean isName(String token) {
        return token.startsWith("\"") || isWord(token);
    }

    private static String unquote(String token) {
        return token.startsWith("\"") ? token.substring(1, token.length() - 1).replace("\"\"", "\"") : token;
    }

    private static String join(List<String> tokens) {
        return String.join(" ", tokens);
    }

    private MISqlLanguageException error(String message) {
        return new MISqlLanguageException("SyntaxError", message + ": " + statement, null, statement);
    }
}
