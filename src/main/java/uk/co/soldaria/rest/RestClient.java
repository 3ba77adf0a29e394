/*
 * Posts JSON requests to one servlet on the configured server and turns the JSON replies into
 * typed objects. Each endpoint method builds a RestCall that fixes the request type, the JSON
 * body, the response class and a read timeout. The caller then runs it in one of three ways:
 * synchronously with execute, on the executor with executeAsync, or durably with enqueue. enqueue
 * stores the request in the local database and hands it to RequestWorker through WorkManager. All
 * paths end in postObject, while buildJSON stamps the device code and user id that the setters can
 * change.
 */
package uk.co.soldaria.rest;

import android.location.Location;
import android.net.Uri;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckReturnValue;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import quavinia.QuaviNiaRequest;
import quavinia.app.AppDataRequest;
import quavinia.app.BarcodeDataRequest;
import quavinia.app.BarcodeDataResponse;
import quavinia.app.DeviceCompanyDataRequest;
import quavinia.app.DeviceCompanyDataResponse;
import quavinia.app.DynamicFormSubmitDataRequest;
import quavinia.app.DynamicFormSubmitDataResponse;
import quavinia.app.FirebaseTokenDataRequest;
import quavinia.app.InitialiseDeviceDataRequest;
import quavinia.app.InitialiseDeviceDataResponse;
import quavinia.app.OrderActionRefundDataRequest;
import quavinia.app.OrderActionRefundDataResponse;
import quavinia.app.OrderCollectionDataRequest;
import quavinia.app.OrderCollectionDataResponse;
import quavinia.app.OrderGoodsInDataRequest;
import quavinia.app.OrderGoodsInDataResponse;
import quavinia.app.OrderItemMessageDataRequest;
import quavinia.app.OrderItemMessageDataResponse;
import quavinia.app.OrderLabelPrintDataRequest;
import quavinia.app.OrderLabelPrintDataResponse;
import quavinia.app.OrderLineDetailDataRequest;
import quavinia.app.OrderLineDetailDataResponse;
import quavinia.app.OrderMessageDataRequest;
import quavinia.app.OrderMessageDataResponse;
import quavinia.app.OrderSaveDataRequest;
import quavinia.app.StockBatchScanDataRequest;
import quavinia.app.StockCheckCollectionDataRequest;
import quavinia.app.StockCheckCollectionDataResponse;
import quavinia.app.StockCheckLocationDataRequest;
import quavinia.app.StockCheckLocationDataResponse;
import quavinia.app.StockCheckMessageCollectionDataRequest;
import quavinia.app.StockCheckMessageCollectionDataResponse;
import quavinia.app.StockCheckMessageDataRequest;
import quavinia.app.StockCheckMessageDataResponse;
import quavinia.app.StockDataRequest;
import quavinia.app.StockDataResponse;
import quavinia.app.StockInventoryCollectionDataRequest;
import quavinia.app.StockInventoryCollectionDataResponse;
import quavinia.app.StockKeywordSearchDataRequest;
import quavinia.app.StockKeywordSearchDataResponse;
import quavinia.app.StockLocationScanDataRequest;
import quavinia.app.StockLocationScanDataResponse;
import quavinia.app.StockMessageDataRequest;
import quavinia.app.StockMessageDataResponse;

import uk.co.soldaria.Application;
import uk.co.soldaria.rest.db.RestDatabase;
import uk.co.soldaria.rest.db.RestRequest;
import uk.co.soldaria.viewmodels.SingleLiveEvent;

public class RestClient {
    /**
     * Both values are milliseconds: 240000 ms is four minutes. CONNECT_TIMEOUT also serves as the
     * read timeout that the endpoint methods pass, and ten times it is 2,400,000 ms, or forty
     * minutes.
     */
    private static final int CONNECT_TIMEOUT = 240000;
    private static final int READ_TIMEOUT = 240000;

    private final OkHttpClient mClient;
    private final String mAppVersion;
    private final Executor mExecutor;
    /**
     * Device code, user id and server URL start from Application and can be replaced by the
     * setters. buildJSON and postObject read whatever value is current when they run.
     */
    private long mDeviceCode;
    private int mUserId;
    private Uri mServerUrl;

    public RestClient(Executor executor) {
        mExecutor = executor;
        mClient = newHttpClient();

        Application application = Application.getInstance();
        mAppVersion = application.getVersionName();
        mDeviceCode = application.getDeviceCode();
        mServerUrl = application.getServerUrl();
        mUserId = application.getAppUserId();
    }

    public void setDeviceCode(long deviceCode) {
        this.mDeviceCode = deviceCode;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public void setServerUrl(Uri serverUrl) {
        this.mServerUrl = serverUrl;
    }

    /**
     * Builds the shared base client; postObject derives a per-call client from it with its own
     * read timeout.
     */
    private static OkHttpClient newHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        // Pre-Lollipop devices use a wrapping socket factory over the platform trust store
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Passing a null KeyStore initialises the factory with the platform's default
                // trust store. The first trust manager it returns is then taken as the X.509 one.
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());

                // OkHttp takes the trust manager together with the wrapped socket factory.
                builder.sslSocketFactory(new TlsSocketFactory(sc.getSocketFactory()), trustManager);
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                e.printStackTrace();
                // On any of these exceptions no client is built, and null is returned and stored
                // in mClient.
                return null;
            }
        }

        return builder.build();
    }

    /**
     * Stamps the shared client state onto the request just before serialising it. This covers the
     * app version, the device code, the user id and, when a location is known, latitude and
     * longitude as decimal strings.
     */
    private String buildJSON(QuaviNiaRequest quaviNiaRequest) {
        quaviNiaRequest.setAppVersion(mAppVersion);
        // The long device code is cast to int, which keeps only its low 32 bits; for example
        // 4294967297 becomes 1.
        quaviNiaRequest.setDeviceCode((int) mDeviceCode);
        quaviNiaRequest.setUserId(mUserId);
        Location lastLocation = Application.getInstance().getLastLocation();
        if (lastLocation != null) {
            quaviNiaRequest.setLat(Double.toString(lastLocation.getLatitude()));
            quaviNiaRequest.setLon(Double.toString(lastLocation.getLongitude()));
        }
        return quaviNiaRequest.buildJSON();
    }

    /**
     * An inner, non-static class, so it can use the outer buildJSON, postObject and executor. The
     * request body is fixed when the call is constructed.
     */
    public class RestCall<T> {
        private final String requestType;
        private final String content;
        private final Class<T> responseType;
        private final int readTimeout;

        private RestCall(String requestType, String content, Class<T> responseType, int readTimeout) {
            this.requestType = requestType;
            this.content = content;
            this.responseType = responseType;
            this.readTimeout = readTimeout;
        }

        private RestCall(String requestType, QuaviNiaRequest requestData, Class<T> responseType, int readTimeout) {
            // The JSON is built here, so the device code, user id and location are those at
            // creation, not at execution; later setter calls do not change an already built call.
            this(requestType, buildJSON(requestData), responseType, readTimeout);
        }

        /**
         * Blocks the calling thread for the whole network round trip. Any failure, whether in the
         * network, the body or JSON parsing, is printed, reported to Crashlytics and turned into a
         * null result, so callers see one outcome for every cause.
         */
        public T execute() {
            Gson gson = new Gson();
            // try-with-resources closes the body that postObject hands over, after Gson has read
            // its stream.
            try (ResponseBody responseBody = postObject(requestType, content, readTimeout)) {
                return gson.fromJson(responseBody.charStream(), responseType);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                return null;
            }
        }

        public void executeAsync(MutableLiveData<T> liveData) {
            // Runs execute on the executor and delivers the result with postValue, which hands it
            // to the main thread; on failure observers receive null.
            mExecutor.execute(() -> liveData.postValue(execute()));
        }

        public LiveData<T> executeAsync() {
            MutableLiveData<T> liveData = new SingleLiveEvent<>();
            // The live data is returned before the request finishes; its value arrives later from
            // the executor.
            executeAsync(liveData);
            return liveData;
        }

        /**
         * The request is written to the database and handed to WorkManager, which persists the
         * work. It runs once a non-roaming network is available, whether or not the returned
         * LiveData is still observed.
         */
        public LiveData<T> enqueue() {
            LiveData<WorkInfo> liveData = enqueueObject(requestType, content, readTimeout);
            Gson gson = new Gson();

            MediatorLiveData<T> mediatorLiveData = new MediatorLiveData<>();
            // The mediator watches its source only while it has an active observer. A later
            // observer still gets the finished state, because LiveData replays its latest value.
            mediatorLiveData.addSource(liveData, workInfo -> {
                // Only a finished state (succeeded, failed or cancelled) emits. A retry puts the
                // work back to enqueued, so nothing is posted until the last attempt ends. For
                // failed or cancelled work the output holds no response, and Gson.fromJson of a
                // null string gives null.
                if (workInfo.getState().isFinished()) {
                    mediatorLiveData.postValue(gson.fromJson(RequestWorker.getResponse(workInfo.getOutputData()), responseType));
                }
            });
            return mediatorLiveData;
        }
    }

    @CheckReturnValue
    public RestCall<InitialiseDeviceDataResponse> initialiseDevice(InitialiseDeviceDataRequest request) {
        // Unlike the other endpoints, this one sets only the app version and builds the JSON
        // directly, so buildJSON adds no device code, user id or location.
        request.setAppVersion(mAppVersion);
        String content = request.buildJSON();
        // Every endpoint passes a read timeout of CONNECT_TIMEOUT, 240000 ms, except the two that
        // multiply it by ten.
        return new RestCall<>("InitialiseDeviceData", content, InitialiseDeviceDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<DeviceCompanyDataResponse> deviceCompany(DeviceCompanyDataRequest request) {
        return new RestCall<>("DeviceCompanyData", request, DeviceCompanyDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<BarcodeDataResponse> barcode(BarcodeDataRequest request) {
        return new RestCall<>("BarcodeData", request, BarcodeDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<OrderLineDetailDataResponse> orderLineDetail(OrderLineDetailDataRequest request) {
        return new RestCall<>("OrderLineDetailData", request, OrderLineDetailDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<OrderMessageDataResponse> orderMessage(OrderMessageDataRequest request) {
        // This uses the same request type and response class as orderPickingMessage, so the two
        // methods send identical requests.
        return new RestCall<>("OrderMessageRequest", request, OrderMessageDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<OrderMessageDataResponse> orderPickingMessage(OrderMessageDataRequest request) {
        return new RestCall<>("OrderMessageRequest", request, OrderMessageDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<OrderItemMessageDataResponse> orderItemMessage(OrderItemMessageDataRequest request) {
        return new RestCall<>("OrderItemMessageRequest", request, OrderItemMessageDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<JsonObject> orderSave(OrderSaveDataRequest request) {
        // The reply is parsed as a generic JsonObject rather than a dedicated response class.
        return new RestCall<>("OrderSaveDataRequest", request, JsonObject.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<OrderActionRefundDataResponse> orderActionRefund(OrderActionRefundDataRequest request) {
        return new RestCall<>("OrderActionRefundDataRequest", request, OrderActionRefundDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<OrderGoodsInDataResponse> orderGoodsIn(OrderGoodsInDataRequest request) {
        return new RestCall<>("OrderGoodsInDataRequest", request, OrderGoodsInDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<StockDataResponse> stock(StockDataRequest request) {
        return new RestCall<>("StockDataRequest", request, StockDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<OrderLabelPrintDataResponse> orderLabelPrint(OrderLabelPrintDataRequest request) {
        return new RestCall<>("OrderLabelPrintDataRequest", request, OrderLabelPrintDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<OrderCollectionDataResponse> orderCollection(OrderCollectionDataRequest request) {
        return new RestCall<>("OrderCollectionDataRequest", request, OrderCollectionDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<StockCheckMessageDataResponse> stockCheckMessage(StockCheckMessageDataRequest request) {
        return new RestCall<>("StockCheckMessageDataRequest", request, StockCheckMessageDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<StockCheckMessageCollectionDataResponse> stockCheckMessageCollection(StockCheckMessageCollectionDataRequest request) {
        return new RestCall<>("StockCheckMessageCollectionDataRequest", request, StockCheckMessageCollectionDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<StockCheckCollectionDataResponse> stockCheckCollection(StockCheckCollectionDataRequest request) {
        return new RestCall<>("StockCheckCollectionDataRequest", request, StockCheckCollectionDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<JsonObject> stockBatchScan(StockBatchScanDataRequest request) {
        return new RestCall<>("StockBatchScanDataRequest", request, JsonObject.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<StockInventoryCollectionDataResponse> stockInventoryCollection(StockInventoryCollectionDataRequest request) {
        // Ten times the usual read timeout: 2,400,000 ms, or forty minutes.
        return new RestCall<>("StockInventoryCollectionDataRequest", request, StockInventoryCollectionDataResponse.class, CONNECT_TIMEOUT * 10);
    }

    @CheckReturnValue
    public RestCall<StockMessageDataResponse> stockMessage(StockMessageDataRequest request) {
        return new RestCall<>("StockMessageRequest", request, StockMessageDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<JsonObject> firebaseToken(FirebaseTokenDataRequest request) {
        return new RestCall<>("FirebaseTokenRequest", request, JsonObject.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<DynamicFormSubmitDataResponse> dynamicFormSave(DynamicFormSubmitDataRequest request) {
        return new RestCall<>("DynamicFormSaveDataRequest", request, DynamicFormSubmitDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<DynamicFormSubmitDataResponse> dynamicFormSubmit(DynamicFormSubmitDataRequest request) {
        // Uses the same tenfold read timeout as stockInventoryCollection. dynamicFormSave sends
        // the same request class with the usual timeout and a different request type.
        return new RestCall<>("DynamicFormSubmitDataRequest", request, DynamicFormSubmitDataResponse.class, CONNECT_TIMEOUT * 10);
    }

    @CheckReturnValue
    public RestCall<StockLocationScanDataResponse> stockLocationScan(StockLocationScanDataRequest request) {
        return new RestCall<>("StockLocationScanDataRequest", request, StockLocationScanDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<StockCheckLocationDataResponse> stockCheckLocation(StockCheckLocationDataRequest request) {
        return new RestCall<>("StockCheckLocationDataRequest", request, StockCheckLocationDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<StockKeywordSearchDataResponse> stockKeywordSearch(StockKeywordSearchDataRequest request) {
        return new RestCall<>("StockKeywordSearchDataRequest", request, StockKeywordSearchDataResponse.class, CONNECT_TIMEOUT);
    }

    @CheckReturnValue
    public RestCall<JsonObject> appDataRequest(AppDataRequest request) {
        return new RestCall<>("AppDataRequest", request, JsonObject.class, CONNECT_TIMEOUT);
    }

    /**
     * Package-private so that RequestWorker can call it. It returns the response body unclosed, so
     * the caller owns it and must close it or read it fully. The HTTP status is not checked, so
     * error responses also come back as bodies.
     */
    ResponseBody postObject(String requestType, String content, int readTimeout) throws IOException {
        // The derived client keeps mClient's connection pool and other settings; only the read
        // timeout differs per call.
        OkHttpClient clientWithTimeout = mClient.newBuilder()
                .connectionPool(mClient.connectionPool())
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        MediaType mediaType = MediaType.parse("application/json");
        // The body is encoded explicitly as UTF-8, whatever the platform charset.
        RequestBody body = RequestBody.create(mediaType, content.getBytes("UTF-8"));
        // Keeps the host, port and any existing query of mServerUrl, forces the https scheme,
        // replaces the path with the fixed servlet path and appends the request type. For example,
        // a server with port 8080 and type BarcodeData gives the same host and port over https
        // with the query requestType=BarcodeData.
        Request request = new Request.Builder()
                .post(body)
                .url(String.valueOf(mServerUrl.buildUpon()
                                              .scheme("https")
                                              .path("soldaria/soldaria.webadmin.servlets.SoldaRiaWebAdminDataInServlet")
                                              .appendQueryParameter("requestType", requestType)
                                              .build()))
                .build();
        Call call = clientWithTimeout.newCall(request);
        // Executes synchronously through the Firebase Performance wrapper, which records network
        // metrics for the call.
        Response response = FirebasePerfOkHttpClient.execute(call);
        return response.body();
    }

    /**
     * Runs on the calling thread and returns the new row id, which RequestWorker later loads and
     * deletes.
     */
    private long insertRequest(String requestType, String content) {
        RestDatabase db = Application.getInstance().getRestDatabase();
        RestRequest.Dao dao = db.requestDao();
        return dao.insert(new RestRequest(requestType, content));
    }

    private LiveData<WorkInfo> enqueueObject(String requestType, String content, int readTimeout) {
        long requestId = insertRequest(requestType, content);
        // NOT_ROAMING requires a connected, non-roaming network before the worker runs.
        Constraints.Builder builder = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_ROAMING);
        Constraints constraints = builder.build();
        Data input = RequestWorker.newInputData(requestId, readTimeout);
        OneTimeWorkRequest request;
        request = new OneTimeWorkRequest.Builder(RequestWorker.class).setConstraints(constraints).setInputData(input).build();
        WorkManager workManager = WorkManager.getInstance(Application.getInstance());
        workManager.enqueue(request);
        // Returns live data for this one work request's state, which RestCall.enqueue maps to the
        // parsed response.
        return workManager.getWorkInfoByIdLiveData(request.getId());
    }
}
