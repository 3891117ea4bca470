/*
 * Collects timing, buffering, network-phase and error data for one ad video play, then sends it as
 * a single event map. Player callbacks drive three independent millisecond timers: the
 * onPlayStart/onPlayPaused pair, onBufferingChanged, and onPlayStateChanged. Setters record
 * network timings and error details. reportAdStatistics derives load durations, builds the map
 * only when the model carries a middle ad, and passes it to StatisticsDeliver. After that it calls
 * reset so the instance can serve the next play. Fields are plain and unsynchronized, so all calls
 * are expected on one thread.
 */
package com.app.v1.deliver;

import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.kg.v1.player.model.VideoModel;
import app.plugin.DynamicLoadManager;
import idgen.UniqueIdGenerator;
import time.TimeUtils;

public class PlayStatsReporter {
    /**
     * 0 means the play timer is not running; closed spans accumulate into playDuration in
     * milliseconds.
     */
    private long playStartTime;
    private long playDuration;


    private long loadStartTime;        //加载开始时间
    private long firstBufferTime;      //加载首帧时间
    private long bufferTotalTime;      //加载总时长
    private long bufferStartTime;      //加载开始时间
    private int bufferCount;           //加载总次数

    /**
     * 0 means no state span is open; set by state 0 and cleared by state 100.
     */
    private long stateStartTime;         //播放状态 开始时间
    private long stateTotalTime;         //播放状态 总时长
    private int playCount;

    private long viewLoadStartTime;    //视频控件View加载开始时间
    private long videoViewLoadDuration;//控件View加载耗时

    private String serverIp;           //服务器Ip
    private String extra;
    private int errorCode = 0;
    private int httpCode = 0;
    private int error = 0;
    /**
     * Stays null until the first append; entries are joined with ";".
     */
    private StringBuilder errorExtra;
    private int playerErrorCode = 0;   //Player 报错误

    /**
     * Only enterFullscreen sets this, and reset does not clear it, so later reports from the same
     * instance keep sending true.
     */
    private boolean fullscreen = false;//是否全屏

    private long dnsResolve;        // 域名解析耗时
    private long socketConnect;     // 建立连接耗时
    private long socketPacket;      // 首包耗时
    private long streamPacket;      // 渲染首帧耗时
    private long decodeFrame;       // 首帧解码耗时


    public void setDnsResolve(long dnsResolve) {
        this.dnsResolve = dnsResolve;
    }

    public void setSocketConnect(long socketConnect) {
        this.socketConnect = socketConnect;
    }

    public void setSocketPacket(long socketPacket) {
        this.socketPacket = socketPacket;
    }

    public void setStreamPacket(long streamPacket) {
        this.streamPacket = streamPacket;
    }

    public void setDecodeFrame(long decodeFrame) {
        this.decodeFrame = decodeFrame;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Appending "a" then "b" yields "a;b".
     */
    public void appendErrorExtra(String errorExtra) {
        if (this.errorExtra == null) {
            this.errorExtra = new StringBuilder();
            this.errorExtra.append(errorExtra);
        } else {
            this.errorExtra.append(";").append(errorExtra);
        }
    }

    public void setPlayerErrorCode(int playerErrorCode) {
        this.playerErrorCode = playerErrorCode;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return this.error;
    }

    public void enterFullscreen() {
        this.fullscreen = true;
    }

    /**
     * 状态 100 结束计时, 状态 0 开始计时
     */
    public void onPlayStateChanged(int state) {
        // Only states 100 and 0 are acted on; any other value is ignored.
        if (state == 100) {
            if (stateStartTime > 0) {
                long end = System.currentTimeMillis();
                // An elapsed span above 2 h (7,200,000 ms) or a clock that went backwards (时间异常)
                // adds nothing; stateStartTime is cleared either way.
                if (end - stateStartTime <= 2 * 3600 * 1000 && end >= stateStartTime) {
                    stateTotalTime += end - stateStartTime;
                }
                stateStartTime = 0;
            }
        } else if (state == 0) {
            stateStartTime = System.currentTimeMillis();
            // Counts every start, including a second start with no end between; that overwrites
            // stateStartTime and the open span is lost.
            playCount++;
        }
    }

    public void onBufferingChanged(boolean isBuffering) {
        // A repeated true without a false between also restarts the timer, dropping the earlier
        // span but still counting it.
        if (isBuffering) {
            ++bufferCount;
            bufferStartTime = System.currentTimeMillis();
        } else {
            if (bufferStartTime > 0) {
                long end = System.currentTimeMillis();
                // Uses the same 2 h cap and backwards-clock check as the state timer.
                if (end - bufferStartTime <= 2 * 3600 * 1000 && end >= bufferStartTime) {
                    bufferTotalTime += end - bufferStartTime;
                }
                bufferStartTime = 0;
            }
        }
    }

    /**
     * 播放暂停
     */
    public void onPlayPaused() {
        if (playStartTime > 0) {
            long end = System.currentTimeMillis();
            // The cap here is 10 h (36,000,000 ms, which still fits in int arithmetic); spans over
            // it or with negative length add nothing.
            if (end - playStartTime <= 10 * 3600 * 1000 && end >= playStartTime) {
                playDuration += end - playStartTime;
            }
            playStartTime = 0;
        }
    }

    /**
     * 播放开始
     */
    public void onPlayStart() {
        // A second start without a pause overwrites the start time, so the earlier open span is
        // never counted.
        playStartTime = System.currentTimeMillis();
    }

    public void markViewLoadStart() {
        viewLoadStartTime = System.currentTimeMillis();
    }

    /**
     * 加载开始时间
     */
    public void markLoadStart() {
        loadStartTime = System.currentTimeMillis();
    }

    /**
     * 计算加载时间
     */
    public void computeLoadTimes() {
        // 0 doubles as "not yet computed", so the first valid result sticks across repeated calls.
        // A result clamped back to 0 is recomputed on the next call.
        if (videoViewLoadDuration == 0L && viewLoadStartTime > 0) {
            videoViewLoadDuration = System.currentTimeMillis() - viewLoadStartTime;
            // Values above 10 minutes (600,000 ms) or negative are treated as invalid and stored
            // as 0.
            if (videoViewLoadDuration > 10 * 60 * 1000 || videoViewLoadDuration < 0) {
                videoViewLoadDuration = 0;
            }
        }

        if (firstBufferTime == 0L && loadStartTime > 0) {
            // The +1 keeps a same-millisecond result from reading as the 0 sentinel: load at 1000
            // and now 1000 gives 1, not 0.
            firstBufferTime = System.currentTimeMillis() - loadStartTime + 1;
            if (firstBufferTime > 10 * 60 * 1000 || firstBufferTime < 0) {
                firstBufferTime = 0;
            }
        }

    }

    public void reportAdStatistics(VideoModel videoModel, final String url, int playType) {
        // This early return skips reset, so accumulated state carries over to the next call.
        if (TextUtils.isEmpty(url) || videoModel == null) {
            return;
        }
        ArrayMap<String, Object> report = new ArrayMap<>();
        report.put("fullscreen", this.fullscreen);
        AdBean adBean = videoModel.getMiddleAd();
        // Without a middle ad nothing is sent, but reset below still clears the counters.
        if (adBean != null) {
            report.put("viewId", adBean.getView_id());
            report.put("mediaType", videoModel.getMediaType());
            report.put("cardType", videoModel.getCardUiType());
            report.put("viewTime", adBean.getViewTime());
            if (adBean.getPosition() > 0) {
                report.put("position", adBean.getPosition());
            }
            report.put("refreshTimes", adBean.getRefreshTimes());
            report.put("source", adBean.getStatisticFromSource());
            report.put("autoPlay", videoModel.isIsAutoPlayAd() ? 1 : 0);
            // Must run before the bufTime and videoViewLoadDuration entries are read, or they may
            // still be 0.
            computeLoadTimes();
            report.put("bufTime", firstBufferTime);       //首帧时间
            report.put("bufTimes", bufferCount);               //缓冲总次数
            report.put("bufAllTime", bufferTotalTime);         //缓冲总时长

            // Converted from milliseconds to whole seconds by integer division: 65,400 ms becomes
            // 65.
            report.put("playDuration", playDuration / 1000L);  //播放时长
            // These two keys carry the play-state start count and the play-state total time, not
            // the buffering counters.
            report.put("bufTimes2", playCount);                   //缓冲总次数
            report.put("bufAllTime2", stateTotalTime);            //缓冲总时长

            // A nonzero value from setError takes precedence; otherwise the player error code,
            // possibly 0, is sent.
            if (error != 0) {
                report.put("error", error);
            } else {
                report.put("error", playerErrorCode);
            }
            // When text has been appended, the StringBuilder object itself goes into the map, not
            // a String copy.
            report.put("errorExtra", TextUtils.isEmpty(errorExtra) ? "" : errorExtra);
            report.put("httpCode", httpCode);
            report.put("videoViewLoadDuration", videoViewLoadDuration);
            report.put("serverIp", TextUtils.isEmpty(serverIp) ? "" : serverIp);
            report.put("url", TextUtils.isEmpty(url) ? "" : url);
            report.put("retryTimes", "0");
            report.put("soVersion", DynamicLoadManager.getInstance().getSoVersion("play"));
            report.put("ijkVersion", DynamicLoadManager.getInstance().getSoVersion("ijk"));
            report.put("decodeType", playType);
            // Maps decoder types 4/5 to ijk, 2/3 to ffmpeg and 1 to system; any other value
            // becomes "default".
            if (playType == 4 || playType == 5) {
                report.put("soType", "ijk");
            } else if (playType == 2 || playType == 3) {
                report.put("soType", "ffmpeg");
            } else if (playType == 1) {
                report.put("soType", "system");
            } else {
                report.put("soType", "default");
            }

            report.put("rom", Build.DISPLAY);
            report.put("ssp", adBean.getSource());
            report.put("_uniqueId", UniqueIdGenerator.getUniqueId(videoModel.getVideoId()));
            report.put("_t", TimeUtils.getTime());
            report.put("dnsResolve", dnsResolve);
            report.put("decodeFrame", decodeFrame);

            report.put("socketConnect", socketConnect);
            report.put("socketPacket", socketPacket);
            report.put("streamPacket", streamPacket);
            report.put("replayTimes", 0);
            // The ad's source value is passed alongside the map as the second argument of the send
            // call.
            StatisticsDeliver.sendEventToServer(report, adBean.getSource());
        }
        reset();
    }

    /**
     * Zeroes every timer, counter, network timing and error field; fullscreen is the one field
     * left as is.
     */
    public void reset() {
        playStartTime = 0L;
        playDuration = 0L;


        loadStartTime = 0L;        //加载开始时间
        firstBufferTime = 0L;      //加载首帧时间
        viewLoadStartTime = 0L;    //View 加载开始时间
        videoViewLoadDuration = 0L;//View View加载耗时

        bufferTotalTime = 0L;      //加载总时长
        bufferStartTime = 0L;      //加载开始时间
        bufferCount = 0;           //加载总次数

        serverIp = null;           //服务器Ip
        extra = null;
        errorCode = 0;
        httpCode = 0;
        error = 0;
        errorExtra = null;
        playerErrorCode = 0;
        extra = null;
        serverIp = null;

        playCount = 0;  //播放总次数
        stateStartTime = 0;  // 播放状态开始时间
        stateTotalTime = 0;  // 播放状态总时长

        dnsResolve = 0;
        socketConnect = 0;
        socketPacket = 0;
        streamPacket = 0;
        decodeFrame = 0;

    }
}
