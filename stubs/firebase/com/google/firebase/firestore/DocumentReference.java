// Stand-in for Cloud Firestore's document reference (com.google.firebase.firestore.DocumentReference); see
// FirebaseFirestore for where the documents come from.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final String mPath;

    DocumentReference(String path) {
        mPath = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(mPath + "/" + collectionPath);
    }

    /** Reads the document off the calling thread; the task fails when the server can't be reached. */
    public Task<DocumentSnapshot> get() {
        return Tasks.call(FirebaseFirestore.EXECUTOR, () -> new DocumentSnapshot(FirebaseFirestore.fetch(mPath, -1)));
    }

    /** The stand-in has no metadata-only changes, so metadataChanges makes no difference. */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges,
            EventListener<DocumentSnapshot> listener) {
        return FirebaseFirestore.listen(mPath, DocumentSnapshot::new, listener);
    }
}
