/* Stand-in for the UI framework's ImageBean: an image. */
package oracle.cabo.ui.beans;

public class ImageBean extends BaseWebBean
{
  public ImageBean()
  {
    super("image");
  }

  public void setSource(String value)
  {
    setAttributeValue("source", value);
  }

  public void setShortDesc(String value)
  {
    setAttributeValue("shortDesc", value);
  }
}
