package yixia.lib.core.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.FutureTask;

/**
 * Runs a shell command and collects its exit code and output.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    public static class CommandResult {
        public final int result;
        public final String successMsg;
        public final String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /** Runs the command in sh (su when asked); result is -1 when it could not be run. */
    public static CommandResult execCommand(String command, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\nexit\n");
            os.flush();
            // Both streams are drained while the command runs, so a full pipe cannot stall it.
            final java.io.InputStream error = process.getErrorStream();
            FutureTask<String> errorMsg = new FutureTask<>(() -> read(error));
            new Thread(errorMsg).start();
            String successMsg = read(process.getInputStream());
            int result = process.waitFor();
            return new CommandResult(result, successMsg, errorMsg.get());
        } catch (Exception e) {
            return new CommandResult(-1, null, e.toString());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String read(java.io.InputStream in) throws java.io.IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }
}
