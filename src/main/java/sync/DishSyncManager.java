package sync;

import app.database2.ProductDatabaseHelper;
import app.dish.DishDelete;
import app.repository.UserRepository;
import polling.PollScheduler;

/**
 * Keeps the user's dishes in step with the server through the message pool: deletions are queued
 * as DishDelete messages, and sync sends whatever the pool holds.
 */
public class DishSyncManager {

    private final UserRepository userRepository;
    private final ProductDatabaseHelper productDatabaseHelper;
    private final PollScheduler pollScheduler;

    public DishSyncManager(UserRepository userRepository, ProductDatabaseHelper productDatabaseHelper, PollScheduler pollScheduler) {
        this.userRepository = userRepository;
        this.productDatabaseHelper = productDatabaseHelper;
        this.pollScheduler = pollScheduler;
    }

    /**
     * Restarts the poll, so the pooled dish messages go out now.
     */
    public void sync() {
        pollScheduler.restart();
    }

    /**
     * A dish that never reached the server (empty backId) has nothing to delete there. DishDelete
     * itself refuses to be saved without a signed-in user.
     */
    public void onDishDeleted(int dishId, String backId) {
        if (backId == null || backId.isEmpty()) {
            return;
        }
        new DishDelete(backId).saveAsync();
    }
}
