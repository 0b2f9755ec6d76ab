package com.landalia.data;

import java.util.Map;

/**
 * Builds the CREATE/DROP TABLE statements of the app's tables from column-name to column-type maps.
 */
public class SqlHelper {
    /**
     * Columns come out in the map's iteration order. Names and types go in unquoted, so each must
     * already be valid SQL.
     */
    public static String formCreateTableSqlString(String tableName, Map<String, String> columns) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        String sep = "";
        for (Map.Entry<String, String> e : columns.entrySet()) {
            sb.append(sep).append(e.getKey()).append(' ').append(e.getValue());
            sep = ", ";
        }
        return sb.append(')').toString();
    }

    public static String formDeleteTableSqlString(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }
}
