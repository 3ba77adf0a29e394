// Stand-in for Cloud Firestore's error (com.google.firebase.firestore.FirebaseFirestoreException); the stand-in
// raises none (an unreachable server is retried, as Firestore does offline), but listeners are handed this type.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
}
