package oracle.sysman.comm.ecm.trk.hc;

import java.io.IOException;

import oracle.sysman.comm.ecm.trk.SnapshotComponentExporterInterface;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * An implementation of SnapshotComponentExporterInterface that will only print out the hardware portion of the snapshot XML 
 * document.
 */
public class BaseHardwareComponent implements SnapshotComponentExporterInterface
{
  /**
   * Stays null when built through the protected constructor; subclasses that use that constructor
   * must not rely on the printSnapshotComponent loop below.
   */
  private BaseHardware[] m_hardwareSubComponents;

  /**
   * Constructor for use only by subclasses without knowledge of the structure or type
   * of the hardware subcomponents.  The subcomponents stay unset, so subclasses <b>must</b>
   * provide their own printSnapshotComponent(XmlPrintWriter).
   */
  protected BaseHardwareComponent()
  {
    //Default constructor to allow subclasses to decide if they can or not use
    //this class
  }

  /**
   * Allows the calling class to specify subcomponents to be used.
   */
  public BaseHardwareComponent(BaseHardware[] hardwareSubComponents)
  {
    m_hardwareSubComponents = hardwareSubComponents;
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
   * Prints out the XML information for each hardware snapshot subcomponent.
   * 
   * @param out the XMLPrintWriter for writing the information
   */
  @Override
  public void printSnapshotComponent(XmlPrintWriter out)
  {
    // An IOException does not stop the loop; the remaining subcomponents are still printed and
    // the first error reaches the caller afterwards as an unchecked exception.
    IOException firstFailure = null;
    // Throws NullPointerException if no array was given. Subcomponents print in array order.
    for (int i = 0; i < m_hardwareSubComponents.length; i++)
    {
      try
      {
        m_hardwareSubComponents[i].getDocument().print(out);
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
   * Returns the stored array itself, so changes to its elements show up in later printing.
   */
  public BaseHardware[] getSnapshotSubcomponents()
  {
    return m_hardwareSubComponents;
  }
}
