package cpu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one answer of the third-party content SDK's feed (the SDK can't be had): the items
 * it gave. Nothing fills it without the SDK, so a page never gets content-SDK cards.
 */
public class CpuData {

    private final List<BasicCpuInfo> items = new ArrayList<>();

    public List<BasicCpuInfo> getItems() {
        return items;
    }
}
