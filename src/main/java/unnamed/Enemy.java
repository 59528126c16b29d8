package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy {
    private EnemyType type;
    public int health;
    private PathSampler path;
    private int pathIndex;
    /**
     * position stays null until the first advance, which moves straight to point 1. getPosition
     * and drawHealthBar need at least one advance first.
     */
    private Point position;
    public Wave wave;

    public Enemy(EnemyType type, int health) {
        this.type = type;
        this.health = health;
    }

    public final EnemyType getType() {
        return this.type;
    }

    public final boolean hasStarted() {
        return pathIndex >= 0;
    }

    public final boolean isAtLastPoint() {
        return pathIndex == path.points.size() - 1;
    }

    public final void setPath(PathSampler path, int offset) {
        this.path = path;
        this.pathIndex = 0;
    }

    public final void advance() {
        // Stops at the last point, so extra calls leave the enemy in place.
        if (this.pathIndex < path.points.size() - 1) {
            this.pathIndex++;
            this.position = (Point) path.points.elementAt(pathIndex);
        }
    }

    public final Point getPosition() {
        return position;
    }

    public final void drawFrame(Graphics g, AngledDrawable sprite) {
        Point pathPoint = (Point) this.path.points.elementAt(this.pathIndex);
        int angle = ((Integer) this.path.angles.elementAt(this.pathIndex)).intValue();
        sprite.draw(g, pathPoint.x, pathPoint.y, angle);
    }
    public final void drawFrameOffset(Graphics g, AngledDrawable sprite, int x, int y){
        Point pathPoint = (Point) this.path.points.elementAt(this.pathIndex);
        int angle = ((Integer) this.path.angles.elementAt(this.pathIndex)).intValue();
        // Draws x pixels right of and y pixels below the path point.
        sprite.draw(g, pathPoint.x + x, pathPoint.y + y, angle);
    }    
    public final void drawHealthBar(Graphics g) {
        final int x, y, healthWidth, width;

        int fullHealth = type.damage;
        int range = type.range;
        width = range << 1;
        x = position.x - range - 2;
        y = position.y - range - 5;

        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width+3, 3);
        // The bar is twice the range wide. Health starts at type.damage, so a fresh enemy fills
        // it. With range 10, damage 100 and health 50, this draws 10 of 20 pixels. A damage of 0
        // throws ArithmeticException.
        healthWidth = (health * width / fullHealth);
        g.setColor(0xFF0000);
        g.drawLine(x+1, y+1, x+1+healthWidth, y+1);
    }    
}
