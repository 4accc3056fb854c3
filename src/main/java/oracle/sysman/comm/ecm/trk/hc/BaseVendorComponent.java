package oracle.sysman.comm.ecm.trk.hc;

import java.io.IOException;

import oracle.sysman.comm.ecm.trk.SnapshotComponentExporterInterface;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * An implementation of SnapshotComponentExporterInterface that will only produce the Vendor portion of the snapshot XML document.
 */
public class BaseVendorComponent implements SnapshotComponentExporterInterface
{
  /**
   * Null after the protected constructor, so the printing loop below applies only to instances
   * built with an array.
   */
  private BaseVendor[] m_vendorSubComponents;

  /**
   * Constructor for use only by subclasses without knowledge of the structure or type
   * of the vendor subcomponents.  The subcomponents stay unset, so subclasses <b>must</b>
   * provide their own printSnapshotComponent(XmlPrintWriter).
   */
  protected BaseVendorComponent()
  {
    //Allow subclasses to control if they can use this class or not.
  }

  /**
   * Allows the calling class to specify subcomponents to be used.
   */
  public BaseVendorComponent(BaseVendor[] vendorSubComponents)
  {
    m_vendorSubComponents = vendorSubComponents;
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
   * Prints out the XML information for the vendor snapshot portion.
   * <p/>
   * @param out the XMLPrintWriter for writing the information
   */
  @Override
  public void printSnapshotComponent(XmlPrintWriter out)
  {
    // An IOException does not stop the remaining subcomponents; the first one is rethrown unchecked afterwards.
    IOException firstFailure = null;
    // Throws NullPointerException when the array was never set. Vendors print in array order.
    for (int i = 0; i < m_vendorSubComponents.length; i++)
    {
      try
      {
        m_vendorSubComponents[i].getDocument().print(out);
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
   * Returns the stored array directly, so changes to its elements affect later printing.
   */
  public BaseVendor[] getSnapshotSubcomponents()
  {
    return m_vendorSubComponents;
  }
}
