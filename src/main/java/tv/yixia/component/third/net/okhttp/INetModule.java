/*
 * Lists what the network layer needs from its host module: the API domain, which client identity
 * to use and the OkHttpClient for it, whether a URL is encrypted, whether a host's bodies are not
 * JSON, the application context, and the DNS entries for a domain.
 */
package tv.yixia.component.third.net.okhttp;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import okhttp3.OkHttpClient;

import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

public interface INetModule {
    String API_DOMAIN();

    int provideIdentity();

    @NonNull
    OkHttpClient findSuitableOkHttpClient(@IdentityDef int identity);

    boolean encryption(String url);

    boolean contentTypeNotJson(String host);

    Context getApplicationContext();

    @Nullable
    List<DNSPointer> queryDNSListByDomain(String domain);

    int Identity_Bb = 0;
    int Identity_Mp = 1;
    int Identity_Kd = 2;
    int Identity_Wk = 3;
    int Identity_Reader = 4;

    /**
     * Source retention means this annotation only lets lint check that identity arguments are one
     * of these five constants.
     */
    @IntDef({
            Identity_Bb,
            Identity_Mp,
            Identity_Kd,
            Identity_Wk,
            Identity_Reader,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface IdentityDef {
    }
}
