/* Stand-in for the installer inventory library's central inventory OiiiInstallInventory, over a
   plain layout: inventory.xml holds HOME elements (attributes NAME, LOC), and each home keeps
   <LOC>/inventory/ContentsXML/comps.xml: PRD_LIST holding a TL_LIST of COMP elements (NAME, VER)
   whose VAR children are the component's clone variables, and a SESSION element whose VAR
   children are the session's (see OiisVariable for a VAR's attributes). */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.oii.oiis.OiisVariable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OiiiInstallInventory
{
  private final File m_inventoryXml;

  public OiiiInstallInventory(File inventoryXml)
  {
    m_inventoryXml = inventoryXml;
  }

  public OiiiCloneInfo getCloneInfo(String homeLocation) throws OiiiNoSuchHomeException
  {
    File home = findHome(homeLocation);
    Element comps = parse(new File(home, "inventory" + File.separator + "ContentsXML" + File.separator + "comps.xml"));
    List<OiiiCompCloneVars> compVars = new ArrayList<OiiiCompCloneVars>();
    List<OiisVariable> sessionVars = new ArrayList<OiisVariable>();
    for (Element e : children(comps))
    {
      if ("TL_LIST".equals(e.getTagName()))
        for (Element c : children(e))
          if ("COMP".equals(c.getTagName()))
            compVars.add(new OiiiCompCloneVars(new OiiiCompInstallID(c.getAttribute("NAME"), c.getAttribute("VER")), variables(c)));
      if ("SESSION".equals(e.getTagName()))
        sessionVars.addAll(variables(e));
    }
    return new OiiiCloneInfo(compVars, sessionVars);
  }

  /** The bytes of all files under the home. */
  public long getTotalHomeSize(String homeLocation) throws OiiiNoSuchHomeException
  {
    return size(findHome(homeLocation));
  }

  private static long size(File f)
  {
    File[] children = f.listFiles();
    if (children == null)
      return f.length();
    long total = 0;
    for (File c : children)
      total += size(c);
    return total;
  }

  private File findHome(String homeLocation) throws OiiiNoSuchHomeException
  {
    File wanted = canonical(new File(homeLocation));
    NodeList homes = parse(m_inventoryXml).getElementsByTagName("HOME");
    for (int i = 0; i < homes.getLength(); i++)
    {
      File loc = canonical(new File(((Element) homes.item(i)).getAttribute("LOC")));
      if (loc.equals(wanted))
        return loc;
    }
    throw new OiiiNoSuchHomeException("Home " + homeLocation + " is not in inventory " + m_inventoryXml.getParent());
  }

  private static List<Element> children(Element parent)
  {
    List<Element> l = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        l.add((Element) n);
    return l;
  }

  private static List<OiisVariable> variables(Element parent)
  {
    List<OiisVariable> vars = new ArrayList<OiisVariable>();
    NodeList list = parent.getElementsByTagName("VAR");
    for (int i = 0; i < list.getLength(); i++)
      vars.add(new OiisVariable((Element) list.item(i)));
    return vars;
  }

  private static File canonical(File f)
  {
    try
    {
      return f.getCanonicalFile();
    }
    catch (IOException e)
    {
      return f.getAbsoluteFile();
    }
  }

  private static Element parse(File f)
  {
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read " + f + ": " + e.getMessage(), e);
    }
  }
}
