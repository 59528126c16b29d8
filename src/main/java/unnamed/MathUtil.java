/*
 * Integer-degree trigonometry built from two 91-entry tables indexed by whole degrees from 0 to
 * 90, plus rounding, squared distances and point rotation. sinDegrees folds an angle into the
 * first quadrant, cosDegrees reuses it through a 90-degree shift, and atan2Degrees binary-searches
 * the tangent table and then places the result in the right quadrant. rotatePoint combines both
 * with round to turn a point about a center.
 */
package unnamed;

public final class MathUtil 
{  
  /**
   * Index i holds the sine of i degrees, e.g. index 30 is 0.5.
   */
  private static float[] sineTable = 
  {
    0, 0.0175f, 0.0349f, 0.0523f, 0.0698f, 0.0872f, 0.1045f, 0.1219f, 0.1392f, 
    0.1564f, 0.1736f, 0.1908f, 0.2079f, 0.225f, 0.2419f, 0.2588f, 0.2756f, 0.2924f, 
    0.309f, 0.3256f, 0.342f, 0.3584f, 0.3746f, 0.3907f, 0.4067f, 0.4226f, 0.4384f, 
    0.454f, 0.4695f, 0.4848f, 0.5f, 0.515f, 0.5299f, 0.5446f, 0.5592f, 0.5736f, 
    0.5878f, 0.6018f, 0.6157f, 0.6293f, 0.6428f, 0.6561f, 0.6691f, 0.682f, 0.6947f, 
    0.7071f, 0.7193f, 0.7314f, 0.7431f, 0.7547f, 0.766f, 0.7771f, 0.788f, 0.7986f, 
    0.809f, 0.8192f, 0.829f, 0.8387f, 0.848f, 0.8572f, 0.866f, 0.8746f, 0.8829f, 
    0.891f, 0.8988f, 0.9063f, 0.9135f, 0.9205f, 0.9272f, 0.9336f, 0.9397f, 0.9455f, 
    0.9511f, 0.9563f, 0.9613f, 0.9659f, 0.9703f, 0.9744f, 0.9781f, 0.9816f, 0.9848f, 
    0.9877f, 0.9903f, 0.9925f, 0.9945f, 0.9962f, 0.9976f, 0.9986f, 0.9994f, 0.9998f, 1
  };
  
  /**
   * Index i holds the tangent of i degrees, e.g. index 45 is 1; the last entry acts as the bound
   * for 90 degrees.
   */
  private static float[] tangentTable = 
  {
    0, 0.0175f, 0.0349f, 0.0524f, 0.0699f, 0.0875f, 0.1051f, 0.1228f, 0.1405f, 
    0.1584f, 0.1763f, 0.1944f, 0.2126f, 0.2307f, 0.2493f, 0.2679f, 0.2867f, 
    0.3057f, 0.3249f, 0.3443f, 0.364f, 0.3839f, 0.404f, 0.4245f, 0.4452f, 0.4663f, 
    0.4877f, 0.5095f, 0.5317f, 0.5543f, 0.5774f, 0.6009f, 0.6249f, 0.6494f, 
    0.6745f, 0.7002f, 0.7265f, 0.7536f, 0.7813f, 0.8098f, 0.8391f, 0.8693f, 
    0.9004f, 0.9325f, 0.9657f, 1, 1.0355f, 1.0724f, 1.1106f, 1.1504f, 1.1918f, 
    1.2349f, 1.2799f, 1.327f, 1.3764f, 1.4281f, 1.4826f, 1.5399f, 1.6003f, 1.6643f, 
    1.7321f, 1.804f, 1.8807f, 1.9626f, 2.0503f, 2.1445f, 2.246f, 2.3559f, 2.4751f, 
    2.6051f, 2.7475f, 2.9042f, 3.0777f, 3.2709f, 3.4874f, 3.7321f, 4.0108f, 4.3315f, 
    4.7046f, 5.1446f, 5.6713f, 6.3138f, 7.1154f, 8.1443f, 9.5144f, 11.4301f, 
    14.3007f, 19.0811f, 28.6363f, 57.29f, 10000000
  };
  
  /**
   * Valid for angles 0 to 360; 200 uses -sineTable[20], and a negative angle or one above 360
   * gives an out-of-range index.
   */
  public static float sinDegrees(final int angle)
  {
    if (angle >= 270)     return -sineTable[360 - angle];
    else if (angle >= 180) return -sineTable[angle - 180];
    else if (angle >= 90)  return  sineTable[180 - angle];
    else                   return  sineTable[angle];
  }
  
  public static float cosDegrees(final int angle)
  {
  	int a = angle;
    
    // Example: 0 becomes 90, giving 1; 180 becomes 270, giving -sineTable[90] = -1.
    if (angle < 90) a =  90 - a;
    else            a = 360 + 90 - a;
    
    return sinDegrees(a);
  }
  
  public static int angleBetweenPoints(final Point a, final Point b)
  {
    return MathUtil.atan2Degrees(b.x - a.x, b.y - a.y);
  }
  
  public static int angleBetween(final float x0, final float y0, final float x1, final float y1)
  {
    return MathUtil.atan2Degrees(x1 - x0, y1 - y0);
  }
  
  /**
   * Returns whole degrees from 0 to 359, with positive dx giving 0 and positive dy giving 90.
   */
  public static int atan2Degrees(final float dx, final float dy)
  {
    int imax = tangentTable.length;
  	int lower = 0;
  	int m = 0;

  	int addon = 0;
    int result = 0;
    boolean doRepeat = true;

    if (dy == 0) 
    {
      if (dx >= 0) return 0;
      else         return 180;
    }
    else if (dx == 0) 
    {
      if (dy >= 0) return 90;
      else         return 270;
    }
    else 
    {  
      // Only the magnitude of the slope is searched; the quadrant is rebuilt from the signs
      // afterwards.
      float dquot = dy / dx;
    
      if (dquot < 0) 
      {
        dquot = -dquot;
        result = 1;
   
        if (dx < 0) 
          addon = 180;
      } 
      else 
      {  
        if (dx < 0) 
          addon = 180;
      }
  
      do 
      {
        // Keeps tangentTable[lower] <= dquot < tangentTable[imax], so lower ends as the whole
        // degree just below the true angle, e.g. a slope of 0.5 gives 26.
        m = (lower + imax) >> 1;

        if (dquot >= tangentTable[m]) 
          lower = m;
        else
          imax = m;

        doRepeat = (imax - lower) > 1;
      } while (doRepeat);
  
      // Example: dx = -1 and dy = 1 give lower 45, which becomes -45 + 180 = 135.
      if (result == 1) 
        result = -lower;
      else 
        result = lower;

      result += addon;

      // make sure that we normalise the angle to the range 0..360
      while (result < 0) 
        result += 360;
  
      // Example: dx > 0, dy < 0 gives -lower, which wraps to 360 - lower.
      result = ((result) % 360);
    }

    return result;
  }
  
  public  static int round(final float a)
  {
    // Rounds halves away from zero, since the cast truncates toward zero: 2.5 gives 3 and -2.5
    // gives -3.
    return (int)(a >= 0 ? a + 0.5f : a - 0.5f);
  }
  
  public  static int roundToFive(final int x, final int y)
  {
    // For non-negative x this rounds to the nearest multiple of 5, e.g. 13 gives 15 and 12 gives
    // 10.
    int remainder = x % 5;
    
    if (remainder > 2) return x + 5 - remainder;
    else               return x - remainder;
  }
  
  public  static int square(final int value)
  {
  	return (value * value);
  }
  
  public  static int pointSquaredDistance(final Point a, final Point b)
  {
  	return MathUtil.squaredDistance(a.x, a.y, b.x, b.y);
  }
  
  public  static int squaredDistance(final int x1, final int y1, final int x2, final int y2)
  {
    int dx = x1 - x2;
    int dy = y1 - y2;
    
    // Avoids a square root, but exceeds the int range once an axis difference passes 46340.
    return (dx * dx + dy * dy);
  }
  
  public  static Point rotatePoint(final int x0, final int y0, final int x, final int y, final int deg) 
  {
  	// Remap angle
  	
  	int angle = deg;
  	
  	// Only one step of 360 is applied, so deg must lie between -360 and 719.
  	if (angle < 0) angle += 360;
  	else if (angle >= 360) angle -= 360;
  	
    float cosa           = MathUtil.cosDegrees(angle);
    float sina           = MathUtil.sinDegrees(angle);
    int tempNewX         = x - x0;
    int tempNewY         = y - y0;
    // Standard rotation about (x0, y0), e.g. (10, 0) around the origin by 90 gives (0, 10).
    int newX             = MathUtil.round((tempNewX * cosa) - (tempNewY * sina) + x0);
    int newY             = MathUtil.round((tempNewX * sina) + (tempNewY * cosa) + y0);
    
    return new Point(newX, newY);
  }
}
