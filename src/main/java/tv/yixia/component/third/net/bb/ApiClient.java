/*
 * Caches one OkHttpClient per requestType in a SparseArray; ApiClientCreator.create builds a
 * missing one on first request, and it is reused afterwards.
 */
package tv.yixia.component.third.net.bb;

import android.util.SparseArray;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient a requestType, made on first use and kept.
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private final SparseArray<OkHttpClient> clients = new SparseArray<>();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent first calls for one type create and store only one client.
     */
    public synchronized OkHttpClient findSuitableOkHttpClient(int requestType) {
        OkHttpClient client = clients.get(requestType);
        if (client == null) {
            client = ApiClientCreator.create(requestType);
            clients.put(requestType, client);
        }
        return client;
    }
}
