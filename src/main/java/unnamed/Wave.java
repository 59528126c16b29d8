/*
 * Spawns one wave of enemies on a call-driven timer. timer starts at minus interval and each spawn
 * call adds one. When it reaches spawnEvery while enemies remain, spawn returns a new Enemy on
 * path and resets timer to 0. With interval 10 and spawnEvery 5, the first enemy comes on call 15
 * and then every fifth call until count reaches 0.
 */
package unnamed;

public final class Wave {
    private int interval;
    public EnemyType type; 
    private int count;
    private int spawnEvery;
    public PathSampler path;
    private int timer;
    public Point[] points;
    public AngledDrawable sprite;
    
    public Wave(int interval, EnemyType type, int count, int spawnEvery, Point[] points) {
        this.interval = interval;
        this.type = type;
        this.count = count;
        this.spawnEvery = spawnEvery;
        this.timer = -this.interval;
        this.points = points;
    }
    public final int getElapsed() {
        return -timer;
    }    
    public final boolean isJustStarted() {
        return timer == -1;
    }

    public final boolean isDone() {
        return count == 0;
    }
    public final Enemy spawn() {
        timer++;
        if (timer == spawnEvery && count > 0) {
            Enemy instance; 
            // The enemy starts with health equal to type.damage. path must be set before the
            // first spawn.
            instance = new Enemy(type, type.damage);
            instance.setPath(path, 0);
            instance.wave = this;
            count--;
            timer = 0;
            return instance;
        }
        return null;
    }
}
