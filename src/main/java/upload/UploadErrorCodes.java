package upload;

import business.BusinessCallback;

/**
 * @description 错误码描述
 */
public interface UploadErrorCodes extends BusinessCallback {
    // 错误码基值
    @Deprecated
    int ERROR_BASE = 10000;

    //网络无法连接
    int ERROR_NETWORK = 0x4E20;

    //服务器未响应
    int ERROR_SERVER = 0x4E21;

    //任务取消
    int ERROR_CANCELLED = 0x4E22;
}
