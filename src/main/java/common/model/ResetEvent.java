package common.model;

/**
 * @description 重置事件
 */

public class ResetEvent {
}
