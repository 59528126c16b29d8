package unnamed;

/**
 * Base of Rect. No caller reads a member of it.
 */
public class Area {
}
