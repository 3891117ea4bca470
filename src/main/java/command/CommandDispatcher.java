package command;

/**
 * Hands the commands of other modules to the app's CommandHandler.
 */
public final class CommandDispatcher {

    private static final CommandDispatcher INSTANCE = new CommandDispatcher();

    private volatile CommandHandler handler;

    private CommandDispatcher() {
    }

    public static CommandDispatcher getInstance() {
        return INSTANCE;
    }

    public void setHandler(CommandHandler handler) {
        this.handler = handler;
    }

    /** The handler's answer, or null while none is set. */
    public Object dispatch(int cmdId, Object obj, Object... args) {
        CommandHandler h = handler;
        return h == null ? null : h.dispatchCommand(cmdId, obj, args);
    }
}
