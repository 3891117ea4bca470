/*
 * Carries the full generic type ServerDataResult<TaskBean> so Gson can deserialize it.
 */
package taskhome

import com.mirovex.v1.model.ServerDataResult
import com.mirovex.v3.model.taskcenterbean.TaskBean
import com.google.gson.reflect.TypeToken

class TaskBeanTypeToken : TypeToken<ServerDataResult<TaskBean>>() // 创建TypeToken 时就指定好了具体类型
