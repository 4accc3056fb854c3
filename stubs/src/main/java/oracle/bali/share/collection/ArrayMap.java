/* Stand-in for the UI framework's ArrayMap: a small map that keeps its entries in insertion order. */
package oracle.bali.share.collection;

import java.util.LinkedHashMap;

public class ArrayMap extends LinkedHashMap
{
  public ArrayMap()
  {
  }

  public ArrayMap(int size)
  {
    super(Math.max(size, 1));
  }

  /** The increment (how much the array grew by) does not matter for a hash map. */
  public ArrayMap(int size, int increment)
  {
    this(size);
  }
}
