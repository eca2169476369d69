/*
 * State of the backend stand-in: tables of rows (JSON objects), loaded from the seed file.
 */
package com.dalnoren.daishu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Db {
    public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final Map<String, List<Map<String, Object>>> tables;
    private final Map<String, String> tokens = new HashMap<>();

    public Db(String seedFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            tables = GSON.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {
            }.getType());
        }
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    /** Rows whose fields equal the given key/value pairs. */
    public List<Map<String, Object>> where(String table, Object... keyValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= String.valueOf(keyValues[i + 1]).equals(String.valueOf(row.get((String) keyValues[i])));
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds a row with the next free numeric id, as a string. */
    public Map<String, Object> insert(String table, Map<String, ?> values) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(row.get("id"))));
            } catch (NumberFormatException ignored) {
            }
        }
        Map<String, Object> row = new LinkedHashMap<>(values);
        row.put("id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** Page n (from 1) of the list, size rows each. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String newToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    public void endToken(String token) {
        tokens.remove(token);
    }

    public Map<String, Object> userOfToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }
}
