// Stand-in for Cloud Firestore's collection reference (com.google.firebase.firestore.CollectionReference); see
// FirebaseFirestore for where the documents come from.
package com.google.firebase.firestore;

public class CollectionReference {

    private final String mPath;

    CollectionReference(String path) {
        mPath = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(mPath + "/" + documentPath);
    }

    /** The stand-in has no metadata-only changes, so metadataChanges makes no difference. */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges,
            EventListener<QuerySnapshot> listener) {
        return FirebaseFirestore.listen(mPath, QuerySnapshot::new, listener);
    }
}
