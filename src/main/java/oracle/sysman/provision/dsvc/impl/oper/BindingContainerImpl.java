/*
 * Keeps an ordered set of binding variables that can be looked up by name, and exposes it both as
 * a BindingContainer and as a standard Collection. Each binding is held twice: in a list that
 * preserves insertion order and duplicates, and in a name-keyed map used by getBinding. Every
 * mutator updates the list first and then either updates the map or rebuilds it from the list, so
 * the two stay consistent. Mutators lock the instance, while reads go straight to the list or map.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dsvc.api.oper.BindingContainer;
import oracle.sysman.provision.dsvc.api.oper.BindingVariable;

public class BindingContainerImpl implements BindingContainer, Collection<BindingVariableImpl>, Cloneable
{
  /**
   * A later binding with the same name overwrites the earlier map entry; adding a then b, both
   * named X, leaves two list entries while getBinding(X) returns b.
   */
  private Map<CanonicalName, BindingVariableImpl> m_oBindings = 
    Collections.synchronizedMap (new LinkedHashMap<CanonicalName, BindingVariableImpl> ());

  private List<BindingVariableImpl>       m_oBindingsList = 
    new ArrayList<BindingVariableImpl> ();

  public Object clone ()
  {
    try
    {
      BindingContainerImpl clonedObj = (BindingContainerImpl)super.clone ();
      // super.clone copies field references, so without fresh containers the copy would share its
      // list and map with this instance.
      clonedObj.m_oBindings = 
        Collections.synchronizedMap (new LinkedHashMap<CanonicalName, BindingVariableImpl> ());
      clonedObj.m_oBindingsList = new ArrayList<BindingVariableImpl> ();

      for (BindingVariableImpl    bvi : this.m_oBindingsList)
      {
        // Each binding is cloned and re-added, so the copy's list and map are filled in the
        // original order.
        clonedObj.addBindingImpl ((BindingVariableImpl)bvi.clone ());
      }

      return clonedObj;
    }
    catch (CloneNotSupportedException e)
    {
      e.printStackTrace ();
      return null;
    }
  }

  public Iterator<? extends BindingVariable> allBindings ()
  {
    return m_oBindingsList.iterator ();
  }

  public BindingVariable getBinding (CanonicalName name)
  {
    return m_oBindings.get (name);
  }

  public synchronized void addBinding (BindingVariable var)
  {
    // Any BindingVariable that is not a BindingVariableImpl fails here with ClassCastException.
    addBindingImpl ((BindingVariableImpl)var);
  }

  public synchronized void addBindingImpl (BindingVariableImpl var)
  {
    m_oBindingsList.add (var);
    m_oBindings.put (var.getName (), var);
  }

	public int size ()
	{
		return m_oBindingsList.size ();
	}

	public boolean isEmpty ()
	{
		return m_oBindingsList.isEmpty ();
	}

	public boolean contains (Object o)
	{
		return m_oBindingsList.contains (o);
	}

	public Iterator<BindingVariableImpl> iterator ()
	{
		return m_oBindingsList.iterator ();
	}

	public Object[] toArray ()
	{
		return m_oBindingsList.toArray ();
	}

	public <T> T[] toArray (T[] a)
	{
		return m_oBindingsList.toArray (a);
	}

	public synchronized boolean add (BindingVariableImpl o)
	{
		// Routing through addBinding updates the map as well as the list; the list accepts every
		// element, hence true.
		addBinding ((BindingVariable)o);
		return true;
	}

	public synchronized boolean remove (Object o)
	{
    // Anything that is not a BindingVariable throws ClassCastException. The map is recomputed
    // from the remaining bindings, so another binding with that name stays reachable.
    BindingVariable var = (BindingVariable)o;
    boolean removed = m_oBindingsList.remove (var);
    if (removed)
    {
      rebuildMap ();
    }
		return removed;
	}

  /**
   * Replaying the list in order reproduces what successive addBindingImpl calls give: the last
   * binding with each name wins.
   */
  private void rebuildMap ()
  {
    Map<CanonicalName, BindingVariableImpl> map = 
      Collections.synchronizedMap (new LinkedHashMap<CanonicalName, BindingVariableImpl> ());
    for (BindingVariableImpl bvi : m_oBindingsList)
    {
      map.put (bvi.getName (), bvi);
    }
    m_oBindings = map;
  }

	public boolean containsAll (Collection<?> c)
	{
		return m_oBindingsList.containsAll (c);
	}

	public synchronized boolean addAll (Collection< ? extends BindingVariableImpl> c)
	{
		boolean changed = m_oBindingsList.addAll (c);
		// Bulk list operations bypass the map, so it is rebuilt afterwards, even when nothing
		// changed.
		rebuildMap ();
		return changed;
	}

	public synchronized boolean removeAll (Collection< ? > c)
	{
		boolean changed = m_oBindingsList.removeAll (c);
		rebuildMap ();
		return changed;
	}

	public synchronized boolean retainAll (Collection< ? > c)
	{
		boolean changed = m_oBindingsList.retainAll (c);
		rebuildMap ();
		return changed;
	}

	public synchronized void clear ()
	{
		m_oBindingsList.clear ();
    m_oBindings.clear ();
	}

  public synchronized void removeBinding (BindingVariable binding)
  {
    remove (binding);
  }

  public void setBindings (List<? extends BindingVariable> bindings)
  {
     // Replaces the whole content; a null list leaves the container empty.
     removeAllBindings();
      if( bindings != null ) {
          for (BindingVariable var : bindings)
          {
              addBinding (var);
          }
      }
  }

  public void removeAllBindings ()
  {
    clear ();
  }
}
