// Stand-in for Cloud Firestore's MetadataChanges option (com.google.firebase.firestore.MetadataChanges).
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
