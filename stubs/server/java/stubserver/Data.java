// Data of the small working replacement of the app's server: tables read from stubs/server/data.txt, kept and changed in memory only.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Format: "# ..." comment lines and blank lines are skipped; "= name: col|col|..." starts table
 * name, each following line is one row of values split on "|" (missing trailing values are "").
 */
class Data {
    final Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<>();

    Data(String path) throws IOException {
        List<Map<String, String>> rows = null;
        String[] cols = null;
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("=")) {
                int c = line.indexOf(':');
                rows = t(line.substring(1, c).trim());
                cols = line.substring(c + 1).trim().split("\\|");
                continue;
            }
            String[] v = line.split("\\|", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) row.put(cols[i].trim(), i < v.length ? v[i].trim() : "");
            rows.add(row);
        }
    }

    List<Map<String, String>> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    Map<String, String> find(String table, String col, String value) {
        for (Map<String, String> r : t(table)) if (r.get(col).equals(value)) return r;
        return null;
    }

    List<Map<String, String>> all(String table, String col, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t(table)) if (r.get(col).equals(value)) out.add(r);
        return out;
    }

    String setting(String name) {
        return find("setting", "name", name).get("value");
    }

    /** True when the comma list in row.col holds value. */
    static boolean in(Map<String, String> row, String col, String value) {
        return Arrays.asList(row.get(col).split(",")).contains(value);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
