/*
 * Precomputes a straight flight path for one shot from a tower to an enemy and steps along it. The
 * path starts at a muzzle point 16 pixels from the tower position, turned by the tower's angle,
 * and runs toward the target, ending at a stop point. advance moves one point per call and applies
 * the damage at the end, and paint draws the shot at the current point. The enemy must already
 * have a position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Projectile {
    public Enemy target;
    private TowerType weapon;
    private int index;
    private Point[] points;
    private float stepX, stepY;

    public Projectile(Tower shooter, Enemy enemy) {
        this.target = enemy;
        weapon = shooter.getType();
        this.index = 0;
        Point muzzle = MathUtil.rotatePoint(shooter.position.x, shooter.position.y,
                shooter.position.x + 16, shooter.position.y, shooter.getAngle());
        Point targetPos = enemy.getPosition();
        int dx = targetPos.x - muzzle.x;
        int dy = targetPos.y - muzzle.y;
        float inverseDistance = 1.0F / (float)Math.sqrt(MathUtil.pointSquaredDistance(targetPos, muzzle));        

        this.stepX = dx * inverseDistance;
        this.stepY = dy * inverseDistance;        
        int range = this.target.getType().range;
        // Last point stops short of the target by the enemy's range
        Point stopPoint = new Point(MathUtil.round(targetPos.x - range*stepX), MathUtil.round(targetPos.y - range*stepY));
        
        // Gives about one point per 20 pixels along the longer axis. For dx 100 and dy 40 the
        // count is 5 and the steps are (20, 8). Points 0 to 2 sit at x offsets 0, 20 and 40, and
        // point 3 is the stop point.
        float stepLength = Math.abs(dx*0.05f);
        float stepLengthY = Math.abs(dy*0.05f);
        stepLength = stepLength < stepLengthY ? stepLengthY : stepLength;
        int size = MathUtil.round(stepLength);
        float stepFactor = 1f / size;
        size--;
        
        float dsx = dx * stepFactor;
        float dsy = dy * stepFactor;
        
        //define size
        size = size > 0 ? size : 1;
        this.points = new Point[size];
        int cursor = size - 1;
        for (int i = 0; i < cursor; i++) {
            points[i] = new Point(MathUtil.round(muzzle.x + dsx*i), MathUtil.round(muzzle.y + dsy*i));
        }
        points[cursor] = stopPoint;        
    }
    
    public final Point getCurrentPoint() {
        return index < points.length ? points[index] : null;
    }

    public final boolean advance() {
        if (index < points.length - 1) { //shot have not reached target
            index++;
            return true;
        } else if (index == points.length - 1) { //shot reaches target
            target.health -= weapon.damage;            
        }
        return false;
    }

    public final void paint(Graphics g) {
        Point current = points[index];
        int size = weapon.size;
        
        g.setColor(weapon.color);
        if (size < 3) {
            g.fillRect(current.x, current.y, 2, 2);
            return;
        }
        //calculate last point
        int lastPointX = MathUtil.round(current.x + size * stepX);
        int lastPointY = MathUtil.round(current.y + size * stepY);
        
        // draw the dart
        g.drawLine(current.x, current.y, lastPointX, lastPointY);
    }
}
