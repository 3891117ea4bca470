package tv.yixia.bobo.task;

/**
 * The view that TaskRedPacketPresent serves: the player UI, which asks the presenter for a task
 * red packet to offer while a video plays.
 */
public interface ITaskRedPacketView {
}
