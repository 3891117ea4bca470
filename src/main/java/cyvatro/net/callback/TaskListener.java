package cyvatro.net.callback;

import android.support.annotation.af_2;

import tv.yixia.bb.cyvatro.net.HttpResult;
import tv.yixia.component.third.net.model.NetException;

public interface TaskListener {
    void onSuccess(@af_2 String taskId, @af_2 HttpResult result);

    void onFailure(@af_2 String taskId, @af_2 NetException e);
}
