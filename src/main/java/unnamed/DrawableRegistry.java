/*
 * Keeps a name-to-drawable table: register adds or replaces, lookup returns the drawable or null,
 * and matchesAngle asks the named drawable whether it has an exact angle. unregister works by
 * value and drops every name that points at the given drawable.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class DrawableRegistry 
{
  /**
   * Hashtable rejects null keys and values, so register needs a non-null name and drawable.
   */
  private Hashtable entries;
  
  public  DrawableRegistry() 
  {
    entries = new Hashtable();
  }
  
  public  final boolean isRegistered(final String name) 
  {
    return entries.containsKey(name);
  }
  
  public  final AngledDrawable lookup(final String name) 
  {
    return (AngledDrawable)entries.get(name);
  }
  
  /**
   * Returns false for an unknown name, so callers need not call isRegistered first.
   */
  public  final boolean matchesAngle(final String name, final int angle) 
 	{
  	AngledDrawable drawable = null;
  	
  	if (entries.containsKey(name))
  	{
  		drawable = (AngledDrawable)entries.get(name);
  		return drawable.hasAngle(angle);
  	}
  	else return false;
  }
  
  /**
   * An existing name is overwritten, and the old drawable then has no entry under that name.
   */
  public  final void register(final String name, AngledDrawable drawable)
  {
  	entries.put(name, drawable);
  }
  
  public  final void unregister(final AngledDrawable drawable)
  {
  	// Hashtable.contains checks values, not keys.
  	if (entries.contains(drawable))
  	{
  		// Entries are keyed by name, so remove every key mapped to this drawable
  		Enumeration keys = entries.keys();
  		while (keys.hasMoreElements())
  		{
  			Object key = keys.nextElement();
  			if (drawable.equals(entries.get(key)))
  				entries.remove(key);
  		}
  	}
  }
}
