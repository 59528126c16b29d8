package unnamed;

/**
 * imageIndex picks the tower's 58 px column and is its shop row; the bomb's is negative. Bit 0x200
 * of flags gives recoil, 0x100 an overlay, 0x10 ten overlay frames and 0x1 one frame.
 */
public final class TowerType {

    public byte imageIndex;

    public int flags;

    public int damage;

    public int range;

    public int price;

    public int targetGroup;

    public int reload;

    public int color;

    public int size;

    public TowerType(String name, int imageIndex, int order, int flags, int damage, int range, int price, int targetGroup, int reload, int color, int size) {
        this.imageIndex = (byte)imageIndex;
        this.flags = flags;
        this.damage = damage;
        this.range = range;
        this.price = price;
        this.targetGroup = targetGroup;
        this.reload = reload;
        this.color = color;
        this.size = size;
    }
}
