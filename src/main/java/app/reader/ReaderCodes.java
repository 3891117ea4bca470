package app.reader;

import business.BusinessCallback;

/**
 * 阅读中心回调
 */
public interface ReaderCodes extends BusinessCallback {
    /**
     * 做任务结果 成功
     */
    int SUCCESS_CODE = 0x902;
    /**
     * 做任务结果 失败
     */
    int FAILURE_CODE = 0x701;
    /**
     * 不允许做任务
     */
    int CANCEL_CODE = 0x702;

}
