/*
 * Tracks one placed tower: its target, its turret angle and a cooldown counter. Each tick,
 * GameField.run calls hasValidTarget, setTarget, rotate, isReady and resetCooldown. draw, called
 * once per paint, advances the cooldown and renders the base, the turret and shot effects. The
 * turret turns toward the target in 5-degree steps, and a shot is allowed only once the angle
 * equals the aim angle and the counter has reached the type's reload.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Tower {    
    
    private TowerType type;

    
    public Point position;
    
    public int gridX;
  
    public int gridY;
    
	/**
	 * Current turret angle in degrees. It starts at 0, moves only in 5-degree steps and is kept in
	 * 0..359 by rotate.
	 */
	private int angle;
 
    /**
     * Aim angle set by aimAt, wrapped into 0..359.
     */
    private int targetAngle;
     
    private Enemy target;
    
    private Image turretImage;
    
    private Image[] overlayImages;
    
    private Image baseImage;
    
    /**
     * Counts draw calls since the last shot, capped at reload by draw.
     */
    private int shotCount;
    
 
    
    public Tower(TowerType type, Image baseImage, Image turretImage, Image[] overlayImages, int x, int y, Point position) {
        this.type = type;
        this.gridX = x;
        this.gridY = y;
        this.angle = 0;
        this.position = position;
        this.baseImage = baseImage;
        this.turretImage = turretImage;
        this.overlayImages = overlayImages;
    }
    
  
    public final TowerType getType() {
        return type;
    }
    
  
    public final int getAngle() {
        return angle;
    }
    
   
    
    /**
     * Drops a target that has left range or whose health is 0 or less. Comparing squared values
     * avoids a square root.
     */
    public final boolean hasValidTarget() {
        if (target != null) {
            int squaredRange = MathUtil.square(type.range);
            if (squaredRange >= MathUtil.pointSquaredDistance(position, target.getPosition()) && target.health > 0) {
                return true;
            }
            target = null;
            return false;
        }
        return false;
    }
    
    public final void setTarget(Enemy target) {
        this.target = target;
        if (this.target != null) {
            aimAt(this.target.getPosition());
        }
    }
    
    
    private void aimAt(Point point) {
        targetAngle = MathUtil.angleBetween(position.x, position.y, point.x, point.y);
        // If rounding gives -5, % 360 keeps -5 and the correction below makes it 355.
        targetAngle = MathUtil.roundToFive(targetAngle, 5) % 360;
        if (targetAngle < 0) {
            targetAngle += 360;
        }
    }
    
    public final Enemy getTarget() {
        return target;
    }
 
    public final void rotate() {
        if (target == null) {
            return;
        }
        // The aim is refreshed every tick because the target keeps moving.
        aimAt(target.getPosition());
        if (angle == targetAngle) {
            return;
        }
        int startAngle;
        // An angle of 0 is treated as 360 here. Angle 0 toward 350 has a gap of 10, so it steps
        // down to 355; angle 10 toward 350 has a gap of 340, more than 180, so it also steps down,
        // to 5.
        if (angle > 0) {
            startAngle = angle;
        } else {
            startAngle = angle + 360;
        }
        if (startAngle > targetAngle) {
            if (startAngle - targetAngle > 180) {
                angle += 5;
            } else {
                angle -= 5;
            }
        } else if (targetAngle - startAngle > 180) {
            angle -= 5;
        } else {
            angle += 5;
        }
        if (angle < 0) {
            angle += 360;
        } else if (angle >= 360) {
            angle -= 360;
        }
    }
    
    
    
    public final boolean isReady() {
        // Since angle moves only in 5-degree steps from 0, it can equal targetAngle only when
        // targetAngle is a multiple of 5.
        if (angle == targetAngle && shotCount >= type.reload) {
            return true;
        }
        return false;
    }
    

    public final void resetCooldown() {
        shotCount = 0;
    }


    
    /**
     * Each call counts the cooldown up by one, so reload is measured in draw calls. The angle is
     * split into a quadrant transform plus one of ten frames; 135 degrees, for example, gives
     * TRANS_ROT90 and frame 4.
     */
    public final void draw(Graphics g, int size) {
        int reload = type.reload;
        if (shotCount < reload) {
            ++shotCount;
        }
        int frame = angle;
        if (frame < 0) {
            frame += 360;
        } else {
            frame %= 360;
        }
        // recoilAngle points opposite the turret: 30 gives 210.
        int recoilAngle = (frame + 180) % 360;
        int transform = Sprite.TRANS_NONE;
        if (frame >= 270) {
            transform = Sprite.TRANS_ROT270;
            frame -= 270;
        } else if (frame >= 180) {
            transform = Sprite.TRANS_ROT180;
            frame -= 180;
        } else if (frame >= 90) {
            transform = Sprite.TRANS_ROT90;
            frame -= 90;
        }
        // After the quadrant split frame is 0..89, so turretFrame is 0..8: the column in the
        // 58-pixel turret strip and the index into the overlay frames.
        int turretFrame = (int)(frame * 0.1f);
        g.drawRegion(baseImage, type.imageIndex * 58, 0, 58, 58, Sprite.TRANS_NONE, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
        boolean drawTurret = true;
        int recoilY = 0;
        int recoilX = 0;
        int typeFlags = type.flags;
        // After resetCooldown, the first draw raises shotCount to 1, making this 0. Because
        // shotCount stops at reload, a reload of 3 or less keeps this value under 3 until the next
        // shot, so the overlay stays up; a reload of 0 keeps it at -1, so no overlay is drawn.
        int drawsSinceShot = shotCount - 1;
        // With 0x100 flags, an overlay is drawn for 3 calls after a shot; if 0xF0 is set it
        // replaces the turret. With 0x200, the turret is shifted by cos/sin of angle + 180 for 2
        // calls after a shot.
        if (drawsSinceShot >= 0 && drawsSinceShot < 3 && (typeFlags & 0xF00) == 0x100) {
            // With any bit of 0xF set, overlayImages[0] is drawn unrotated and the turret is still
            // drawn over it.
            if ((typeFlags & 0xF) > 0) {
                g.drawRegion(overlayImages[0], 0, 0, 58, 58, Sprite.TRANS_NONE, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
            } else if ((typeFlags & 0xF0) > 0) {
                g.drawRegion(overlayImages[turretFrame], 0, 0, 58, 58, transform, position.x, position.y, Graphics.HCENTER | Graphics.VCENTER);
                drawTurret = false;
            }
        } else if (shotCount <= 1 && (typeFlags & 0xF00) == 0x200 && (typeFlags & 0xF0) > 0) {
            recoilX = MathUtil.round(MathUtil.cosDegrees(recoilAngle));
            recoilY = MathUtil.round(MathUtil.sinDegrees(recoilAngle));
        }
        if (drawTurret) {
            g.drawRegion(turretImage, turretFrame * 58, 0, 58, 58, transform, position.x + recoilX, position.y + recoilY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
    


    
}
