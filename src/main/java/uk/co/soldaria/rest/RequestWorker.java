/*
 * Background WorkManager job that sends one stored REST request. The row id and a read timeout
 * arrive as input data, the row is loaded from the local database, posted through
 * RestClient.postObject and deleted once the body is read. The body is then returned as output
 * data under the response key for RestClient to parse. An IOException ends the work as failed,
 * while any other exception asks WorkManager to retry.
 */
package uk.co.soldaria.rest;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import okhttp3.ResponseBody;
import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.rest.db.RestRequest;

public class RequestWorker extends Worker {
    /**
     * These keys tie newInputData, the constructor and getResponse together; renaming one on a
     * single side breaks the handoff.
     */
    private static final String KEY_REQUEST_ID = "id";
    public static final String KEY_REQUEST_RESPONSE= "response";
    private static final String KEY_REQUEST_TIMEOUT = "readTimeout";

    private final long id;
    private final int readTimeout;

    @NonNull
    public static Data newInputData(long id, int readTimeout) {
        return new Data.Builder()
                .putLong(KEY_REQUEST_ID, id)
                .putInt(KEY_REQUEST_TIMEOUT, readTimeout)
                .build();
    }

    public RequestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Data data = getInputData();
        // A missing id or timeout reads as -1.
        id = data.getLong(KEY_REQUEST_ID, -1);
        readTimeout = data.getInt(KEY_REQUEST_TIMEOUT, -1);
    }

    @NonNull
    @Override
    public Result doWork() {
        Application application = Application.getInstance();
        try {
            String response = postRequest(application.getRestClient(), application.getRestDatabase(), id);
            // Null comes only from the IOException path in postRequest.
            if (response == null)
                return Result.failure();
            else {
                Data output;
                try {
                    output = new Data.Builder()
                            .putString(KEY_REQUEST_RESPONSE, response)
                            .build();
                } catch (IllegalStateException e) {
                    // The response does not fit in the output data. The row is already deleted, so a
                    // retry could not send it again.
                    return Result.failure();
                }
                return Result.success(output);
            }
        } catch (Exception e) {
            // Any exception other than the IOException handled in postRequest ends up here and
            // schedules another attempt.
            return Result.retry();
        }
    }

    private String postRequest(RestClient restClient, RestDatabase mRestDatabase, long id) {
        RestRequest.Dao dao = mRestDatabase.requestDao();
        RestRequest request = dao.getById(id);
        try {
            // Uses the worker's readTimeout field, not a parameter. The HTTP status code is not
            // examined, so any body that arrives is returned.
            ResponseBody response = restClient.postObject(request.requestType, request.content, readTimeout);
            String string = response.string();
            // The row is deleted only after the body has been fully read, so an IOException while
            // reading keeps the row.
            dao.delete(id);
            return string;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null Data yields null, which Gson.fromJson turns into a null result in RestClient.enqueue.
     */
    public static String getResponse(@Nullable Data data) {
        if (data == null) return null;
        return data.getString(KEY_REQUEST_RESPONSE);
    }
}
