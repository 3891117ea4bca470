package tv.yixia.component.third.net.bb;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import okhttp3.OkHttpClient;

import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/**
 * The app's INetModule: its domains come from DNSManger, its clients from ApiClient. Bodies to
 * the API and red-packet domains are the ones the cipher may cover; every host takes JSON unless
 * a request says otherwise.
 */
public class BbNetModuleImpl implements INetModule {

    @Override
    public String API_DOMAIN() {
        return DNSManger.API_DOMAIN();
    }

    @Override
    public int provideIdentity() {
        return Identity_Bb;
    }

    @Override
    public OkHttpClient findSuitableOkHttpClient(int identity) {
        return ApiClient.getInstance().findSuitableOkHttpClient(identity);
    }

    @Override
    public boolean encryption(String url) {
        return !TextUtils.isEmpty(url)
                && (url.contains(DNSManger.API_DOMAIN()) || url.contains(DNSManger.REDPACKET_DOMAIN()));
    }

    @Override
    public boolean contentTypeNotJson(String host) {
        return false;
    }

    @Override
    public Context getApplicationContext() {
        return BbNetModuleProxy.getInstance().getApplicationContext();
    }

    @Override
    public List<DNSPointer> queryDNSListByDomain(String domain) {
        return DNSManger.getInstance().queryDNSListByDomain(domain);
    }
}
