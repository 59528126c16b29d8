/*
 * Reads the text for one language from the resource /languages/<language>.xml, parses it and
 * builds one table per screen that maps item names to their text. The constructor runs load
 * immediately; getScreen returns a screen's table, or null when the screen is unknown. Calling
 * load again switches the language and rebuilds every table from scratch.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public final class LanguageLoader 
{
	private Hashtable screens;
	private String language;
  
  public LanguageLoader(final String language)
  {
  	load(language);
  }
  
  public  final String getLanguage()
  {
  	return language;
  }

  public  final Hashtable getScreen(final String screen)
  {
  	if (screens.containsKey(screen))
  		return (Hashtable)screens.get(screen);
  	else return null;
  }
  
  public final boolean load(final String language)
  {
  	int i;
  	boolean res = false;
    
  	// The name and the tables are replaced before reading, so a failed load leaves the new
  	// language name and whatever screens were built before the failure.
  	this.language = language;
  	screens = new Hashtable();
    
    StringBuffer sb = new StringBuffer("/languages/");
    sb.append(this.language).append(".xml");
    
    // A missing resource yields null here; the first read then throws inside the try, and load
    // returns false.
    InputStream in = getClass().getResourceAsStream(sb.toString());
    DataInputStream ds = new DataInputStream(in);
    
    try
  	{  			    
  		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buff = new byte[255];
      
      while ((i = ds.read(buff)) != -1)
      	bytes.write(buff, 0, i);

      // Decoded once at the end, so a letter split across two reads stays whole.
      Element xml = new LevelParser().parse(new String(bytes.toByteArray(), "UTF-8"));
      // Each element child of this group becomes one screen, keyed by its tag.
      Element group = xml.findChild("screen", new int[] { 1 });
      
      NodeList children = group.children;
      int count = children.size();
      
      for (i = 0; i < count; ++i)
      {
        Element element = (Element)children.item(i);
        
        // Only element nodes become screens; other node types are skipped.
        if (element.type == "element")
        {
        	NodeList items;
        	Element item;
        	int len;
        	
        	Hashtable hash = new Hashtable();
        	screens.put(element.tag, hash);
        	
        	items = element.children;
        	len = items.size();
        	
        	for (int z = 0; z < len; ++z)
        	{
        		item = (Element)items.item(z);
        		
        		// Only item children are stored: the name attribute is the key and the text of the
        		// first child is the value, or an empty string when the item has no children.
        		if ("item".equals(item.tag))
        		{	        		
	        		String name = item.attributes.get("name").toString();
	        		String value;
	        		
	        		if (item.children.size() > 0)
	        			value = ((Element)item.children.item(0)).text;
	        		else value = "";
	        		
	        		hash.put(name, value);
        		}
        	}
        }
      }
      
      // Reached only when the whole file has been processed; any exception above makes the result
      // false.
      res = true;
  	}
    catch (Exception e) { res = false; }
    finally 
    { 
    	// Closing also closes the wrapped stream, and any failure while closing is ignored.
    	try { ds.close(); } catch (Exception doh) { }
    }
    
    return res;
  }
}
