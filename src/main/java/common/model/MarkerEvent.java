package common.model;

/**
 * @description UI标记事件
 */
public class MarkerEvent {
}
