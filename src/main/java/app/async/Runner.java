package app.async;

/**
 * Runs a task and returns its result.
 *
 */
public interface Runner {

    /**
     * Executes a task.
     *
     * @param task A task to be executed.
     * @return Result of task execution.
     */
    Object invoke(Task task);

    /**
     * Holds the logic to be executed.
     */
    interface Task {

        /**
         * Runs the task.
         *
         * @return Result of task execution.
         */
        Object execute();
    }

}
