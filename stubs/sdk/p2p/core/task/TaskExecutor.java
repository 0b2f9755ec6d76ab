// Stand-in for the P2P SDK's worker pool (sdk.p2p.core.task.TaskExecutor; the SDK is not available):
// one background thread that runs the tasks in order.
package sdk.p2p.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
