/*
 * Forwards every INetModule call to the module that init stores, and keeps that module, the
 * application context and the extra business in one process-wide instance. The fields are volatile
 * so threads that send requests see what the start-up thread wrote. Before init, the calls that
 * yield a domain, an identity or a client throw. encryption, contentTypeNotJson and
 * queryDNSListByDomain answer false or null instead, so request building can ask them at any time.
 */
package tv.yixia.component.third.net.okhttp;

import android.content.Context;

import java.util.List;

import okhttp3.OkHttpClient;

import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/**
 * The one place the net layer reaches the app through: the INetModule and IBbNetExtraBusiness
 * that NetModuleConfig.executeInit hands in. Before that, every request fails with an
 * IllegalStateException from findSuitableOkHttpClient.
 */
public final class BbNetModuleProxy implements INetModule {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final BbNetModuleProxy INSTANCE = new BbNetModuleProxy();

    private volatile Context context;
    private volatile INetModule module;
    private volatile IBbNetExtraBusiness extraBusiness;

    private BbNetModuleProxy() {
    }

    public static BbNetModuleProxy getInstance() {
        return INSTANCE;
    }

    void init(Context context, INetModule module, IBbNetExtraBusiness extraBusiness) {
        // Stores the application context rather than the one passed in, so an Activity handed here
        // is not held by this process-wide instance; a null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
        this.module = module;
        this.extraBusiness = extraBusiness;
    }

    public boolean hasInit() {
        // Only the module decides this; a null context or a null extra business still counts as
        // initialized.
        return module != null;
    }

    public IBbNetExtraBusiness getExtraBusiness() {
        return extraBusiness;
    }

    private INetModule module() {
        // Read once into a local, so a concurrent init cannot change the field between the null
        // check and the return.
        INetModule current = module;
        if (current == null) {
            throw new IllegalStateException("net module not initialized: call NetModuleConfig.executeInit first");
        }
        return current;
    }

    @Override
    public String API_DOMAIN() {
        return module().API_DOMAIN();
    }

    @Override
    public int provideIdentity() {
        return module().provideIdentity();
    }

    @Override
    public OkHttpClient findSuitableOkHttpClient(int identity) {
        return module().findSuitableOkHttpClient(identity);
    }

    @Override
    public boolean encryption(String url) {
        INetModule current = module;
        // Before init this answers false instead of throwing, so no request is treated as
        // encrypted.
        return current != null && current.encryption(url);
    }

    @Override
    public boolean contentTypeNotJson(String host) {
        INetModule current = module;
        return current != null && current.contentTypeNotJson(host);
    }

    /** The application context NetModuleConfig was built with. */
    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public List<DNSPointer> queryDNSListByDomain(String domain) {
        INetModule current = module;
        // Answers null before init, not an empty list.
        return current == null ? null : current.queryDNSListByDomain(domain);
    }
}
