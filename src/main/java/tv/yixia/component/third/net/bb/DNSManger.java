/*
 * Keeps a process-wide table that maps each service domain to an ordered list of DNSPointer
 * entries. The table is filled from hard-coded semicolon-separated address strings when the
 * singleton is first created. The domain accessors supply the keys for both filling and lookup.
 * The map is static and synchronized, so all threads read the same entries, and a later update for
 * a domain replaces its whole list.
 */
package tv.yixia.component.third.net.bb;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import debug.DebugConfig;

import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

public class DNSManger {

    private static final String JS_API_DOMAIN = "api.videoapp.example";
    private static final String JS_LOG_DOMAIN = "log.videoapp.example";
    private static final String JS_CONFIG_DOMAIN = "cfg.videoapp.example";
    private static final String JS_REDPACKAGE_DOMAIN = "redpacket-api.videoapp.example";
    private static final String JS_AD_LOG = "adlog.videoapp.example";
    private static final String JS_AD_THIRD_LOG = "adthirdlog.videoapp.example";

    public static String API_DOMAIN() {
        return JS_API_DOMAIN;
    }

    public static String LOG_DOMAIN() {
        return JS_LOG_DOMAIN;
    }

    public static String CONFIG_DOMAIN() {
        return JS_CONFIG_DOMAIN;
    }

    public static String REDPACKET_DOMAIN() {
        return JS_REDPACKAGE_DOMAIN;
    }

    public static String AD_DOMAIN() {
        return JS_AD_LOG;
    }

    public static String AD_THIRD_DOMAIN() {
        return JS_AD_THIRD_LOG;
    }


    /**
     * Holder class: the instance, and with it the table fill in init(), is created on the first
     * getInstance() call, not when DNSManger itself is loaded.
     */
    private static class Single {
        static DNSManger instance = new DNSManger();
    }

    /**
     * Keyed by domain; each list keeps the order its entries had in the config string.
     */
    private static Map<String, List<DNSPointer>> dnsTable = Collections.synchronizedMap(new HashMap<String, List<DNSPointer>>());
    private static final String SPILT_CHAR = ";";

    private DNSManger() {
        init();
    }

    /**
     * Public, so calling it again rebuilds each domain's list from the same strings.
     */
    public void init() {
        update(API_DOMAIN(), "https://api.videoapp.example;http://203.0.113.1;http://203.0.113.2");

        update(LOG_DOMAIN(), "https://log.videoapp.example;http://log.videoapp.example");

        update(CONFIG_DOMAIN(), "https://cfg.videoapp.example;http://cfg.videoapp.example;http://203.0.113.3");


        update(REDPACKET_DOMAIN(), "https://redpacket-api.videoapp.example");

        update(AD_DOMAIN(), "https://adlog.videoapp.example;http://adlog.videoapp.example");
        update(AD_THIRD_DOMAIN(), "https://adthirdlog.videoapp.example;http://adthirdlog.videoapp.example");
    }

    public static DNSManger getInstance() {
        return Single.instance;
    }

    /**
     * Returns null for an empty domain or one with no entry; otherwise it returns the stored list
     * itself, so changes to it change the table.
     */
    public List<DNSPointer> queryDNSListByDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            return dnsTable.get(domain);
        }
        return null;
    }

    private void update(String domain, String dnsConfig) {
        if (!TextUtils.isEmpty(dnsConfig)) {
            String[] dnsStr = dnsConfig.split(SPILT_CHAR);
            List<DNSPointer> list = new ArrayList<>();
            for (int i = 0; i < dnsStr.length; i++) {
                if (!TextUtils.isEmpty(dnsStr[i])) {
                    // In debug mode with forced http, https entries are skipped
                    if (!(DebugConfig.isDebugMode()
                            && DebugConfig.isForceHttp()
                            && dnsStr[i].startsWith("https")
                    )) {
                        list.add(new DNSPointer(dnsStr[i]));
                    }
                }
            }
            // An empty result leaves any earlier entry untouched; for example, in debug mode with
            // forced http the red-packet config holds only an https entry, so that domain gets no
            // list and queryDNSListByDomain returns null for it.
            if (!list.isEmpty()) {
                dnsTable.put(domain, list);
            }
        }
    }
}
