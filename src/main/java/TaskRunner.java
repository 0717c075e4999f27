/**
 * Work the engine drives beside the game: run() once a frame while the canvas is shown, stop(-1)
 * when the canvas is hidden or hands over to the platform, shutdown() when the MIDlet ends.
 */
public interface TaskRunner {

    public void run();

    public void stop(int id);

    public void shutdown();
}
