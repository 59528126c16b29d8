package unnamed;

/**
 * Worker that sets the stage to 2 or 1 from fullScreen and then loads. On an exception it records
 * error 1 and wakes runSession through notifyLoader.
 */
final class LoaderThread extends Thread {
    private final ImageUtil owner;
    private final boolean fullScreen;
    
    LoaderThread(ImageUtil owner, boolean fullScreen) {
        this.owner = owner;
        this.fullScreen = fullScreen;
    }
    
    public final void run() {
        try {
            ImageUtil.setStage(owner, fullScreen ? 2 : 1);
            ImageUtil.load(owner, fullScreen);
        }
        catch(Exception e) {
            e.printStackTrace();
            ImageUtil.setError(owner, 1);
            AdCanvas.getInstance().notifyLoader();
        }
    }
}
