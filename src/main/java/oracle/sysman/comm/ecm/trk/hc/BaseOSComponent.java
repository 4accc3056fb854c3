package oracle.sysman.comm.ecm.trk.hc;

import java.io.IOException;

import oracle.sysman.comm.ecm.trk.SnapshotComponentExporterInterface;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * An implementation of SnapshotComponentExporterInterface that will only produce the OS portion of the snapshot XML document.
 */
public class BaseOSComponent implements SnapshotComponentExporterInterface
{
  /**
   * Stays null when built through the protected constructor; such subclasses must override
   * printSnapshotComponent.
   */
  private BaseOS[] m_osSubComponents;

  /**
   * Constructor for use only by subclasses without knowledge of the structure or type
   * of the os subcomponents.  The subcomponents stay unset, so subclasses <b>must</b>
   * provide their own printSnapshotComponent(XmlPrintWriter).
   */
  protected BaseOSComponent()
  {
    //Default constructor to allow subclasses to decide if they can or not use
    //this class
  }

  /**
   * Allows the calling class to specify subcomponents to be used.
   */
  public BaseOSComponent(BaseOS[] osSubComponents)
  {
    m_osSubComponents = osSubComponents;
  }

  /**
   * Instructs the Snapshotter to wrap the snapshot to a CDATA section
   *
   * @return the boolean true
   */
  @Override
  public boolean printAsString()
  {
    return true;
  }

  /**
   * Prints out the XML information for each OS snapshot subcomponent.
   * <p/>
   * @param out the XMLPrintWriter for writing the information
   */
  @Override
  public void printSnapshotComponent(XmlPrintWriter out)
  {
    // An IOException does not stop the loop; the remaining OS subcomponents are still printed and
    // the first error reaches the caller afterwards as an unchecked exception.
    IOException firstFailure = null;
    // Throws NullPointerException if no array was given. Output follows array order.
    for (int i = 0; i < m_osSubComponents.length; i++)
    {
      try
      {
        m_osSubComponents[i].getDocument().print(out);
      }
      catch (IOException ioe)
      {
        if (firstFailure == null)
        {
          firstFailure = ioe;
        }
      }
    }
    if (firstFailure != null)
    {
      throw new RuntimeException(firstFailure);
    }
  }

  /**
   * Returns the stored array, not a copy.
   */
  public BaseOS[] getSnapshotSubcomponents()
  {
    return m_osSubComponents;
  }
}
