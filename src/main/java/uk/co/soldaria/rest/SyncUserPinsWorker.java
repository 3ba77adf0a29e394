/*
 * Signs in to Firebase Auth with a custom token when no user is signed in. It then attaches a
 * Firestore snapshot listener to the company's "users/user" collection, and each snapshot replaces
 * the local user table with the pin details it holds. The listener is static and stays active
 * after doWork returns success, so later snapshots keep rewriting the database. Each run removes
 * the previous run's listener before adding its own, so only one is registered at a time.
 */
package uk.co.soldaria.rest;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import quavinia.AppUserPinDetail;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestUser;
import uk.co.soldaria.viewmodels.FirebaseViewModel;

public class SyncUserPinsWorker extends Worker {

    /**
     * Static so that a later run of the worker can find and remove the listener registered by an
     * earlier run.
     */
    private static ListenerRegistration userPinsListener;

    public SyncUserPinsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Application app = Application.getInstance();

        int companyId = app.getCompanyId();

        // When sign-in fails, the method returns before any listener is attached.
        if (signInFirebase(companyId) == false) {
            return Result.failure();
        }

        try {
            syncUserPins(companyId);
        } catch(Exception ex) {
            return Result.failure();
        }

        return Result.success();
    }

    private static boolean signInFirebase(int companyId) {
        final FirebaseAuth auth = FirebaseAuth.getInstance();

        // An existing signed-in user is reused, and a token is only requested when none exists.
        if (auth.getCurrentUser() == null) {
            try {
                JsonObject customToken = FirebaseViewModel.getCustomFirebaseToken(companyId);
                Task<AuthResult> authResult = auth
                        .signInWithCustomToken(customToken.get("value").getAsString());

                // Tasks.await blocks the worker thread until sign-in finishes. A failed sign-in
                // throws here and the method returns false.
                Tasks.await(authResult);

            } catch(Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        return true;
    }

    private void syncUserPins(final int companyId) {

        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The path is "<companyId>/users/user"; for example, company 12 reads collection "12",
        // document "users", subcollection "user".
        final CollectionReference usersCollection = db
                .collection(Integer.toString(companyId))
                .document("users").collection("user");

        if (userPinsListener != null) {
            userPinsListener.remove();
        }
        // MetadataChanges.EXCLUDE keeps metadata-only changes from firing the callback.
        userPinsListener = usersCollection.addSnapshotListener(MetadataChanges.EXCLUDE, (querySnapshot, e) -> {
            // Listener errors are only printed. The worker's result was settled when the listener
            // was registered.
            if (e != null) {
                e.printStackTrace();
                return;
            }

            try {
                // Exceptions are caught so they do not escape the listener callback. A failed
                // conversion rolls back the transaction and leaves the previous users in place.
                onSyncUserPins(querySnapshot);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    private void onSyncUserPins(final QuerySnapshot documents) {
        final Application app = Application.getInstance();
        final RestUser.Dao userDao = app.getRestDatabase().userDao();

        app.getRestDatabase().runInTransaction(() -> {

            // We take a simple option here of deleting everything and reinserting

            userDao.deleteAll();

            Gson gson = new Gson();

            for (DocumentSnapshot document : documents.getDocuments()) {

                // The document's field map goes through a JSON tree into AppUserPinDetail, so
                // Firestore field names must match the field names Gson expects on that class.
                JsonElement jsonTree = gson.toJsonTree(document.getData());
                JsonObject jsonObject = jsonTree.getAsJsonObject();

                AppUserPinDetail appUserPin = gson.fromJson(jsonObject, AppUserPinDetail.class);

                RestUser restUser = new RestUser(appUserPin.getUserId());
                restUser.pin = appUserPin.getPin();
                restUser.firstName = appUserPin.getFirstname();
                restUser.surname = appUserPin.getSurname();
                restUser.isSupervisor = appUserPin.getIsSupervisor();

                userDao.insert(restUser);
            }
        });
    }
}
