/*
 * Stand-in for the Firebase Realtime Database client: a JSON value read from the served file.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {

    /** A JSONObject, JSONArray, String, Boolean or Number; null where nothing is stored. */
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String name) {
        Object child = null;
        if (value instanceof JSONObject) {
            child = ((JSONObject) value).opt(name);
        } else if (value instanceof JSONArray && name.matches("\\d+")) {
            child = ((JSONArray) value).opt(Integer.parseInt(name));
        }
        return new DataSnapshot(child);
    }

    /** Array elements in order, object members in the order of their keys. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                children.add(child(String.valueOf(i)));
            }
        } else if (value instanceof JSONObject) {
            List<String> keys = new ArrayList<>();
            ((JSONObject) value).keys().forEachRemaining(keys::add);
            // Keys sort here as plain strings, so "10" comes before "2", while Firebase puts keys
            // that parse as integers first, in numeric order.
            for (String key : new TreeSet<>(keys)) {
                children.add(child(key));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        return convert(value, type);
    }

    /** Plain classes are filled field by field from the members of the same names. */
    private static <T> T convert(Object value, Class<T> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (type == Long.class) {
            return type.cast(((Number) value).longValue());
        } else if (type == Integer.class) {
            return type.cast(((Number) value).intValue());
        } else if (type == Double.class) {
            return type.cast(((Number) value).doubleValue());
        } else if (type == String.class || type == Boolean.class || !(value instanceof JSONObject)) {
            return type.cast(value);
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(object, convert(((JSONObject) value).opt(field.getName()), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            // Firebase throws a DatabaseException for a class it cannot build, not an
            // IllegalArgumentException.
            throw new IllegalArgumentException("Cannot convert to " + type.getName(), e);
        }
    }
}
