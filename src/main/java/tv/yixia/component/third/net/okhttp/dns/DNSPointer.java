package tv.yixia.component.third.net.okhttp.dns;

/**
 * One address a domain can be reached at, written as "scheme://host[:port]", e.g.
 * "https://api.example". The order of a domain's list is its preference.
 */
public class DNSPointer {

    private final String address;

    public DNSPointer(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address;
    }
}
