// Stand-in for Cloud Firestore's document snapshot (com.google.firebase.firestore.DocumentSnapshot): the fields as
// Firestore gives them (Map, List, String, Boolean, Long for whole numbers, else Double).
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the fields once from the server's JSON, with objects as insertion-ordered maps and
 * numbers as Long unless written with a point or exponent; it offers only exists and getData,
 * unlike Firestore's class, which also gives the document id and single fields.
 */
public class DocumentSnapshot {

    private final Map<String, Object> mData;

    /** document: {"exists": true|false, "data": {...}}, as the server stand-in answers. */
    DocumentSnapshot(JsonObject document) {
        mData = document.get("exists").getAsBoolean() ? value(document.getAsJsonObject("data")) : null;
    }

    public boolean exists() {
        return mData != null;
    }

    /** Null when the document does not exist. */
    public Map<String, Object> getData() {
        return mData;
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), value(entry.getValue()));
            }
            return (T) map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(value(item));
            }
            return (T) list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return (T) Boolean.valueOf(primitive.getAsBoolean());
        }
        if (primitive.isString()) {
            return (T) primitive.getAsString();
        }
        String number = primitive.getAsString();
        boolean whole = number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0;
        return (T) (whole ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number));
    }
}
