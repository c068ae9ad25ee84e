package app.core;

/**
 * Called once from the launch screen's onCreate, after the initial setup task has been started.
 * The launch screen itself creates the bundled databases and runs their checks, so nothing in the
 * app is left for this step.
 */
public class DataInitializer {

    public void initialize() {
    }
}
