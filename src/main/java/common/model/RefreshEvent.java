package common.model;

/**
 * @description 刷新事件
 */
public class RefreshEvent {

}
