/*
 * Implements the network library's extra-business callbacks as no-ops: the network check, API and
 * DNS error statistics, AB id saving and permission prompt methods all return without doing
 * anything.
 */
package tv.yixia.bb.cyvatro.net;

import tv.yixia.component.third.net.okhttp.IBbNetExtraBusiness;

/**
 * 网络库补充实现类
 *
 */
public class BbNetExtraBusiness implements IBbNetExtraBusiness {
	@Override
	public void requestCheckNetwork(String apiKey, String url, String errorMsg) {
	}

	@Override
	public void sendApiErrorStatistics(String tag, long requestStartTime,
									   String url, int statusCode, String errorMsg, String msg, String type) {
	}

	@Override
	public void sendDnsErrorStatistics(String ip, String limitType, int length,
									   String msg, String hosts) {
	}

	@Override
	public void saveAbId(String abId) {
	}

    @Override
    public void tipGrantPermission() {

    }
}
