/* Stand-in for the installer inventory library's install area control: hands out the inventory
   that a session opened. */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

public class OiicInstallAreaControl
{
  private final OiiiInstallInventory m_inventory;

  OiicInstallAreaControl(OiiiInstallInventory inventory)
  {
    m_inventory = inventory;
  }

  public OiiiInstallInventory getInstallInventory()
  {
    return m_inventory;
  }
}
