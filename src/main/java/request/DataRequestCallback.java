package request;

import java.util.Map;

import cpu.CpuData;

/**
 * What a feed page hands to its {@link DataRequest}: where to ask, with which params, and where the
 * answer goes.
 */
public interface DataRequestCallback {

    String getRequestUri();

    String getRequestCid();

    Map<String, Object> getRequestParams();

    /** Takes the response body (null when the request failed); returns 1 when it gave data, else 0. */
    int dealWithData(String data);

    int dealWithDataForCpu(CpuData data);
}
