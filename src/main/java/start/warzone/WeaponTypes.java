/*
 * Holds the fixed tower and enemy definitions, which the static initializer builds once when the
 * class first loads. GameScreen compares tower types against these fields by reference to pick a
 * sound clip.
 */
package start.warzone;

import unnamed.EnemyType;
import unnamed.TowerType;

public final class WeaponTypes {
    
    public final static TowerType gun;
    public final static TowerType cannon;
    public final static TowerType laser;
    public final static TowerType plasma;
    public final static TowerType antiAir;
    public final static TowerType flakker;
    
    /**
     * Bomb is the only type with -1 as its second and third arguments and 0 as its fourth.
     */
    public final static TowerType bomb;
    
    
    /**
     * All seven tower fields and this array are final and set only in the static block below.
     */
    public final static EnemyType[] enemySpawns;
    
    
    
    static {
        
            gun = new TowerType("Gun", 0, 4, 0x210, 1, 145, 100, 0, 10, 0, 2);
            cannon = new TowerType("Cannon", 1, 6, 0x210, 3, 127, 400, 0, 10, 0, 2);
            laser = new TowerType("Laser", 2, 7, 0x101, 5, 127, 650, 0, 12, 0xFF5522, 5);
            plasma = new TowerType("Plasma", 4, 9, 0x110, 8, 163, 1400, 0, 16, 0x0088FF, 7);
            antiAir = new TowerType("Anti-Air", 3, 8, 0x210, 2, 127, 350, 1, 10, 0, 2);
            flakker = new TowerType("Flakker", 5, 10, 0x210, 5, 163, 800, 1, 15, 0, 2);
            bomb = new TowerType("Bomb", -1, -1, 0, 0, 193, 2000, 2, 0, 0, 0);
            
            // Thirteen entries: the first argument runs from 0 to 12, matching the array index.
            // The last argument is 0 for the first ten and 1 for the final three.
            enemySpawns = new EnemyType[]{
                new EnemyType(0, 8,  36, 9,  10, 0),
                new EnemyType(1, 9,  21, 12, 15, 0),
                new EnemyType(2, 10, 18, 12, 20, 0),
                new EnemyType(3, 12, 21, 13, 22, 0),
                new EnemyType(4, 13, 27, 13, 25, 0),
                new EnemyType(5, 11, 21, 13, 30, 0),
                new EnemyType(6, 15, 18, 14, 35, 0),
                new EnemyType(7, 12, 18, 14, 40, 0),
                new EnemyType(8, 14, 18, 15, 45, 0),
                new EnemyType(9, 16, 27, 16, 50, 0),
                
                new EnemyType(10, 6,  32, 15, 20, 1),
                new EnemyType(11, 10, 36, 16, 35, 1),
                new EnemyType(12, 7,  45, 11, 50, 1)
            };
    }
}
