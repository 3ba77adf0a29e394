/*
 * Keeps the local dynamic form table in step with one Firestore document for the current company.
 * The worker signs in to Firebase Auth with a custom token when no user is signed in. It then
 * registers a snapshot listener and returns at once. The listener outlives the worker through a
 * static field and replaces the whole table on each change. Each later run removes the previous
 * listener before adding its own.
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
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import quavinia.app.DynamicFormsDataResponse;
import quavinia.app.forms.SoldaRiaFormCollection;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestDynamicForm;
import uk.co.soldaria.viewmodels.FirebaseViewModel;

public class SyncDynamicFormsWorker extends Worker {

    /**
     * Static so that it outlives the worker instance and a later run can remove it.
     */
    private static ListenerRegistration dynamicFormsListener;

    public SyncDynamicFormsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Application application = Application.getInstance();
        // A sign-in failure ends the work as failed, and the listener is left untouched.
        if (!signInFirebase(application.getCompanyId())) {
            return Result.failure();
        }
        try {
            syncDynamicForms(application.getCompanyId());
            // Success means only that the listener was registered; the table is filled later by
            // the callbacks.
            return Result.success();
        } catch (Exception e) {
            return Result.failure();
        }
    }

    private static boolean signInFirebase(int companyId) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // A user who is already signed in is reused and no token is fetched.
        if (auth.getCurrentUser() == null) {
            try {
                JsonObject customTokenData = FirebaseViewModel.getCustomFirebaseToken(companyId);
                // The custom token is read from the "value" field of the reply. A missing field
                // throws, and the exception is caught below.
                String customToken = customTokenData.get("value").getAsString();
                Task<AuthResult> task = auth.signInWithCustomToken(customToken);
                // Tasks.await blocks until sign-in completes. It needs a background thread, which
                // doWork of a Worker provides.
                Tasks.await(task);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void syncDynamicForms(int companyId) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The company id, as a string, names the collection: company 42 reads document
        // "dynamicform" in collection "42".
        DocumentReference docRef = firestore.collection(Integer.toString(companyId)).document("dynamicform");
        if (dynamicFormsListener != null) {
            dynamicFormsListener.remove();
        }
        // EXCLUDE means that metadata-only changes, such as confirmed pending writes, do not fire
        // the callback.
        dynamicFormsListener = docRef.addSnapshotListener(MetadataChanges.EXCLUDE, (snapshot, e) -> {
            if (e != null) {
                e.printStackTrace();
                return;
            }
            try {
                onSyncDynamicForms(snapshot);
            } catch (Exception ex) {
                // Parsing or database errors are printed and swallowed, so the listener stays
                // registered for later snapshots.
                ex.printStackTrace();
            }
        });
    }

    private void onSyncDynamicForms(DocumentSnapshot snapshot) {
        Gson gson = new Gson();
        // A missing document gives null data, which makes getAsJsonObject throw. The listener
        // catches that, and the table is left as it was.
        JsonObject withSubs = gson.toJsonTree(snapshot.getData()).getAsJsonObject();
        // The formdata field holds a JSON string, which is parsed a second time into the response
        // class.
        String json = withSubs.get("formdata").getAsString();
        DynamicFormsDataResponse response = gson.fromJson(json, DynamicFormsDataResponse.class);
        Application application = Application.getInstance();
        RestDynamicForm.Dao dao = application.getRestDatabase().dynamicFormDao();
        // Deleting and inserting in one transaction means readers never see a half-filled table,
        // and an exception rolls back both steps.
        application.getRestDatabase().runInTransaction(() -> {
            dao.deleteAll();
            for (SoldaRiaFormCollection data : response.getDynamicFormCollection()) dao.insert(data);
        });
    }
}
