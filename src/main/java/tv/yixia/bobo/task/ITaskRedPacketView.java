package tv.yixia.bobo.task;

/**
 * The player view that shows the task red packet which TaskRedPacketPresent picks.
 */
public interface ITaskRedPacketView {
}
