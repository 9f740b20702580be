/*
 * The API server stand-in's data set: tables of records (name -> list of field maps), seeded
 * from the JSON files in stubs/apiserver/data (one file a table) and kept in memory while the
 * server runs, so that what is posted is read back.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    /** The records of a table, loaded from data/NAME.json on first use (empty if there is none). */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            InputStream in = Store.class.getResourceAsStream("data/" + name + ".json");
            if (in != null) {
                List<Map<String, Object>> seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<Map<String, Object>>>() { }.getType());
                rows.addAll(seed);
            }
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (filter.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first record whose field equals the value (numbers compared as whole numbers), or null. */
    public synchronized Map<String, Object> get(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    public synchronized Map<String, Object> add(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, String field, Object value) {
        return table(table).removeIf(row -> same(row.get(field), value));
    }

    /** The next free whole number for the field in the table. */
    public synchronized long nextId(String table, String field) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            Object id = row.get(field);
            if (id instanceof Number) {
                max = Math.max(max, ((Number) id).longValue());
            }
        }
        return max + 1;
    }

    public static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return Double.parseDouble(String.valueOf(a)) == Double.parseDouble(String.valueOf(b));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** Escapes text for an XML element or attribute. */
    public static String esc(Object value) {
        return String.valueOf(value == null ? "" : value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }
}
