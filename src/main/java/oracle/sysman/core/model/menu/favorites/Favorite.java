/*
 * Holds one user's saved favorite: its position, owner, URL, display name and home-page flag. It
 * is a value object that can be cloned, sorted and compared. Sorting puts a home page first and
 * then ranks by position. Equality and hashing cover every field plus the shortcut derived from
 * the position.
 */
package oracle.sysman.core.model.menu.favorites;

import java.io.Serializable;

public class Favorite implements Cloneable,Comparable<Favorite>,Serializable
{
  /**
   * Position in the user's list. It stays -1 with the no-argument constructor, which gives no
   * shortcut.
   */
  private int     order = -1;
  private String  userName;
  private String  url;
  private String  favoriteName;
  private boolean homePage = false;
  
  public Favorite(int order,String username, String url,String name,boolean homepage)
  {
    this.order = order;
    this.userName = username;
    this.url = url;
    this.favoriteName = name;
    this.homePage = homepage;
  }

  public Favorite()
  {
    super();
  }

  /**
   * Object.clone copies each field; all are primitives or Strings, so a copy's order or flag can
   * change without touching the source.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * A home page ranks before any other favorite, and two home pages compare equal whatever their
   * positions. Otherwise the lower order comes first, e.g. orders 2 and 5 give -1. A null argument
   * ranks after this one.
   */
  public int compareTo(Favorite f)
  {
    if(f==null) return 1;
    if(isHomePage() && f.isHomePage()) return 0;
    if(isHomePage()) return -1;
    if(f.isHomePage()) return 1;
    if(f.getOrder()==this.getOrder()) return 0;
    return (this.getOrder()<f.getOrder())?-1:1;
  }

  
  private boolean equalsHelper(Object o1,Object o2)
  {
    if(o1==null) return (o2==null);
    return o1.equals(o2);
  }

  public boolean equals(Object o)
  {
    if(o instanceof Favorite)
    {
      Favorite f = (Favorite)o;
      return this.getOrder()==f.getOrder() && this.isHomePage()==f.isHomePage() && equalsHelper(f.getFavoriteName(),this.getFavoriteName()) && equalsHelper(f.getShortcut(),this.getShortcut()) && equalsHelper(f.getUrl(),this.getUrl()) && equalsHelper(f.getUserName(),this.getUserName());
    }
    return false;
  }

  private int hashCodeHelper(Object o)
  {
    if(o==null) return 0;
    return o.hashCode();
  }

  public int hashCode()
  {
    return getOrder()^hashCodeHelper(getFavoriteName())^hashCodeHelper(getShortcut())^hashCodeHelper(getUrl())^hashCodeHelper(getUserName())^Boolean.valueOf(isHomePage()).hashCode();
  }


  public void setOrder(int order)
  {
    this.order = order;
  }

  public int getOrder()
  {
    return order;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getUserName()
  {
    return userName;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getUrl()
  {
    return url;
  }

  /**
   * Only positions 0 through 9 get a one-digit shortcut: order 3 yields "3", while 12 or the
   * default -1 yields null.
   */
  public String getShortcut()
  {
    if(order<10 && order>=0)
    {
      //FIXME update to support 10+ items with multiple digits
      return Integer.toString(order);
    }
    return null;
  }
  
 
  public void setFavoriteName(String favoriteName)
  {
    this.favoriteName = favoriteName;
  }

  public String getFavoriteName()
  {
    return favoriteName;
  }

  public void setHomePage(boolean homePage)
  {
    this.homePage = homePage;
  }

  public boolean isHomePage()
  {
    return homePage;
  }
}
