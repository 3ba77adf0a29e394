// Stand-in for Cloud Firestore's query snapshot (com.google.firebase.firestore.QuerySnapshot): the documents of a
// collection.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<DocumentSnapshot> mDocuments = new ArrayList<>();

    /** collection: {"documents": [{"exists": true, "data": {...}}, ...]}, as the server stand-in answers. */
    QuerySnapshot(JsonObject collection) {
        for (JsonElement document : collection.getAsJsonArray("documents")) {
            mDocuments.add(new DocumentSnapshot(document.getAsJsonObject()));
        }
    }

    public List<DocumentSnapshot> getDocuments() {
        return mDocuments;
    }
}
