/*
 * Fetches red-packet tasks once from the no-login task list endpoint, filters them, and hands out
 * random tasks for display while counting how often each task was shown today. The init block
 * loads today's counts from preferences, or clears them on a new day. safeQueryTask fills
 * mTaskRedPacketWrapper asynchronously. onInitToPlay must enable showing before
 * hasTaskRedPacketTask or pickTaskRedPacket return anything. Each pick raises the task's count,
 * may drop the task from the list, and saves the counts through saveRecord.
 */
package tv.yixia.bobo.task

import android.text.TextUtils
import app.api.UrlConfig
import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean
import com.mirovex.v3.model.taskcenterbean.TaskRedPacketWrapper
import prefs.PreferenceStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import tv.yixia.component.third.net.NetGo
import tv.yixia.component.third.net.callback.JavaBeanCallback
import tv.yixia.component.third.net.model.NetException
import tv.yixia.component.third.net.model.NetResponse

class TaskRedPacketPresent(private val mTaskRedPacketView: ITaskRedPacketView) {


    companion object {
        /**
         * States for dataRequestStatus; only init and fail let safeQueryTask start a request, so a
         * failed request can be retried but a successful one is not repeated.
         */
        private const val DataRequestStatus_init = 0
        private const val DataRequestStatus_ing = 1
        private const val DataRequestStatus_ok = 2
        private const val DataRequestStatus_fail = -1

        private const val TaskRedPacketRecordDataString = "task_red_packet_display_record_data"
        private const val TaskRedPacketRecordDateTimeString = "task_red_packet_display_record_dateTime"
        /**
         * Stored record format is taskId=count pairs joined by ';', e.g. "a=2;b=1;" as written by
         * saveRecord and parsed by init.
         */
        private const val SplitOne = ";"
        private const val SplitTwo = "="
    }

    private var dataRequestStatus = DataRequestStatus_init

    /** 是否已有一个任务在本次显示过 */
    private var oneTaskShow = false
    /**
     * Set only by onInitToPlay; while false, hasTaskRedPacketTask returns false and
     * pickTaskRedPacket returns null.
     */
    private var allowTaskShow = false

    /**
     * 持有任务列表引用，会做数据匹配出任务
     */
    private var mTaskRedPacketWrapper: TaskRedPacketWrapper? = null

    /** taskId : 当天已展示次数 */
    private val mRecord = HashMap<String, Int>()

    /**
     * Counts are kept only when the stored date equals today's yyyyMMdd, otherwise the stored
     * record is wiped; the date is rewritten either way, so the next day starts from zero counts.
     */
    init {
        val record =
            PreferenceStore.getInstance().getString(TaskRedPacketRecordDataString, "")
        val dateTime =
            PreferenceStore.getInstance().getString(TaskRedPacketRecordDateTimeString, "")
        val today = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        if (TextUtils.equals(dateTime, today)) {
            record?.split(SplitOne)?.let { entryList ->
                if (entryList.isNotEmpty()) {
                    entryList.forEach { kvTxt ->
                        val kv = kvTxt.split(SplitTwo)
                        // The trailing ';' leaves an empty last entry whose split has size 1 and
                        // is skipped; entries with a non-numeric count are dropped by the catch.
                        if (kv.size == 2) {
                            kv[0].let { taskId ->
                                if (taskId.isNotEmpty()) {
                                    try {
                                        val showTimes = kv[1].toInt()
                                        mRecord[taskId] = showTimes
                                    } catch (e: Exception) {
                                        // ignore exception case
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            PreferenceStore.getInstance().putString(TaskRedPacketRecordDataString, "")
        }
        PreferenceStore.getInstance().putString(TaskRedPacketRecordDateTimeString, today)
    }


    /**
     * Does nothing while a request is in flight or after one succeeded; the callback sets the
     * status and the wrapper.
     */
    fun safeQueryTask() {
        if (dataRequestStatus != DataRequestStatus_ing
            && dataRequestStatus != DataRequestStatus_ok
        ) {
            dataRequestStatus = DataRequestStatus_ing
            NetGo.post<String>(UrlConfig.TaskApiUrls.NoLoginListUrl)
                .requestType(
                    200
                )
                .enqueue(object :
                    JavaBeanCallback<ServerDataResult<TaskRedPacketWrapper>>() {
                    override fun onSuccess(response: NetResponse<ServerDataResult<TaskRedPacketWrapper>>?) {
                        dataRequestStatus = DataRequestStatus_ok
                        val wrapper =
                            response?.body?.data
                        if (null != wrapper) {
                            val taskList = wrapper.taskList
                            if (taskList != null) {
                                // Keeps only non-null tasks with status 0, rewriting the server
                                // list in place so the later steps see the filtered list.
                                val dataList = taskList.filter {
                                    null != it && it.status == 0
                                }
                                taskList.clear()
                                taskList.addAll(dataList)
                            }

                            val recordList = wrapper.taskList
                            if (recordList != null) {
                                // Drops tasks already shown dayShowNum times today; e.g. with
                                // dayShowNum 3, a task recorded at 3 is removed while one at 2
                                // stays.
                                val filterList =
                                    recordList.filter {
                                        val times = mRecord[it.taskId] ?: 0
                                        times < wrapper.dayShowNum
                                    }
                                recordList.clear()
                                recordList.addAll(filterList)
                            }
                            // Copies each task's entry from the config map, keyed by taskId, into
                            // its adConfig; tasks with no matching key keep their adConfig.
                            if (!wrapper.config.isNullOrEmpty()) {
                                wrapper.taskList?.forEach {
                                    wrapper.config[it.taskId ?: ""]?.let { config ->
                                        it.adConfig = config
                                    }
                                }
                            }
                        }
                        // Assigned even when the body has no data, which leaves the wrapper null
                        // while the status stays ok, so no new request is made.
                        mTaskRedPacketWrapper = wrapper
                    }

                    override fun onFailure(e: NetException?) {
                        dataRequestStatus = DataRequestStatus_fail
                    }
                })
        }
    }


    fun hasTaskRedPacketTask(): Boolean {
        // Once a task was shown in this play session this stays true even if the list has since
        // been emptied.
        return allowTaskShow && (oneTaskShow || ((mTaskRedPacketWrapper?.taskList?.isNullOrEmpty() == false)))
    }

    fun pickTaskRedPacket(): TaskNodeBean? {
        val wrapper = mTaskRedPacketWrapper
        if (allowTaskShow && wrapper != null && !wrapper.taskList.isNullOrEmpty()) {
            val size = wrapper.taskList.size
            if (size > 0) {
                // Seeded with the current time; the index is in 0 until size.
                val index = Random(System.currentTimeMillis()).nextInt(size)
                val item = wrapper.taskList[index]
                val times = mRecord[item.taskId] ?: 0
                // Count including this showing; e.g. dayShowNum 2 and a prior count of 1 gives 2,
                // so the task leaves the list and cannot be picked again today.
                val realTimes = times + 1
                mRecord[item.taskId] = realTimes
                if (realTimes >= wrapper.dayShowNum) {
                    wrapper.taskList.removeAt(index)
                }
                // Saves all counts after each pick so later instances created the same day still
                // see them.
                saveRecord()
                oneTaskShow = true
                return item
            }
        }
        return null
    }

    fun onInitToPlay(allow: Boolean) {
        // Resets per playback, so hasTaskRedPacketTask depends on the list again until a pick is
        // made.
        oneTaskShow = false
        allowTaskShow = allow
    }

    fun onTaskFinish(taskId: String?) {
        // Removes only the first task with this id from the in-memory list; its daily show count
        // is left unchanged.
        if (taskId.isNullOrBlank()) return
        val wrapper = mTaskRedPacketWrapper ?: return
        if (wrapper.taskList.isNullOrEmpty()) return
        val iterator = wrapper.taskList.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            if (bean.taskId == taskId) {
                iterator.remove()
                break
            }
        }
    }

    private fun saveRecord() {
        // Writes every entry as key=value followed by ';', the format init parses.
        val sb = StringBuilder()
        mRecord.entries.forEach { (key, value) ->
            sb.append(key).append("=").append(value)
                .append(";")
        }
        PreferenceStore.getInstance().putString(TaskRedPacketRecordDataString, sb.toString())
    }

}
