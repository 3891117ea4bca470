package common.model;

/**
 * @description 清除事件
 */

public class ClearEvent {
}
