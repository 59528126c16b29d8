/*
 * Holds one enemy kind's stats as public fields; the constructor narrows variant and group to
 * byte, so values outside -128..127 wrap.
 */
package unnamed;

public final class EnemyType {
   
    public byte variant;
    
 
    public int damage;

	public int speed;
    
 
    public int range;
    
    
    public int reward;
    
    public byte group;
    
    public EnemyType(int variant, int damage, int speed, int range, int reward, int group) {
        this.variant = (byte)variant;
        this.damage = damage;
        this.speed = speed;
        this.range = range;
        this.reward = reward;
        this.group = (byte)group;
    }

}
