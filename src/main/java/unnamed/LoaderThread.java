package unnamed;

/**
 * Worker that sets the stage to 2 or 1 from the flag and then loads. On an exception it records
 * error 1 and wakes runSession through notifyLoader.
 */
final class LoaderThread extends Thread {
    private final ImageUtil owner;
    private final boolean flag;
    
    LoaderThread(ImageUtil owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }
    
    public final void run() {
        try {
            ImageUtil.setStage(owner, flag ? 2 : 1);
            ImageUtil.load(owner, flag);
        }
        catch(Exception e) {
            e.printStackTrace();
            ImageUtil.setError(owner, 1);
            AdCanvas.getInstance().notifyLoader();
        }
    }
}
