/*
 * Collects a live inventory component for this host. It gathers pointer files (the default, plus
 * any listed in the additional inventories file), resolves each to an inventory folder, and reads
 * the HOME entries of every distinct folder. The homes go into a Component whose top-level
 * components are read only when it is printed. No failure stops collection: each one is added to a
 * single message, separated by "; ", and that message travels beside the component in the result.
 */
package oracle.sysman.emd.ecm.track;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.comm.ecm.trk.SnapshotComponentExporterInterface;
import oracle.sysman.comm.ecm.trk.TargetInfo;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the installer inventories of this host: the one named by the system property
 * oracle.installer.invPtrLoc (default /etc/oraInst.loc) and those whose pointer files are listed,
 * one a line, in the additional inventories file (parameter 2). A pointer file holds
 * inventory_loc=folder; folder/ContentsXML/inventory.xml lists HOME elements (NAME, LOC), and a
 * home's inventory/ContentsXML/comps.xml its top level components: the COMP elements (NAME, VER) of
 * its PRD_LIST's TL_LIST.
 */
public class OracleInventory
{
	/**
	 * Returns {Component or null, message or null}. The component is null only when no pointer
	 * file yielded a location. If inventories were read but held no HOME elements, the Component
	 * has an empty list.
	 */
	public Object[] createLiveSnapshotComponent(TargetInfo targetInfo, String[] parameters) {
		List<String> pointers = new ArrayList<String>();
		pointers.add(System.getProperty("oracle.installer.invPtrLoc", "/etc/oraInst.loc"));
		StringBuilder msg = new StringBuilder();
		// The additional inventories file is optional: it is used only when parameter 2 exists and
		// is non-null.
		if (parameters != null && parameters.length > 2 && parameters[2] != null)
			readPointerList(parameters[2], pointers, msg);

		List<String[]> homes = new ArrayList<String[]>();
		List<String> inventories = new ArrayList<String>();
		for (String ptr : pointers) {
			try {
				String loc = inventoryLocation(ptr);
				// Duplicates are found by comparing trimmed location strings exactly, so two
				// pointers naming the same folder are read once. "/inv" and "/inv/" still count as
				// two.
				if (inventories.contains(loc))
					continue;
				// The location is recorded before inventory.xml is parsed. A parse failure
				// therefore still counts as a read inventory, so the result is a Component plus a
				// message rather than null.
				inventories.add(loc);
				NodeList list = parse(new File(loc, "ContentsXML" + File.separator + "inventory.xml")).getElementsByTagName("HOME");
				for (int i = 0; i < list.getLength(); i++) {
					Element h = (Element) list.item(i);
					homes.add(new String[] { loc, h.getAttribute("NAME"), h.getAttribute("LOC") });
				}
			} catch (Exception e) {
				append(msg, "Cannot read inventory of " + ptr + ": " + e.getMessage());
			}
		}
		String message = (msg.length() == 0) ? null : msg.toString();
		if (inventories.isEmpty())
			return new Object[] { null, message };
		return new Object[] { new Component(homes), message };
	}

	/**
	 * Each line is trimmed, and blank lines and lines starting with # are skipped. If this file
	 * cannot be read, the default pointer is still processed.
	 */
	private static void readPointerList(String fileName, List<String> pointers, StringBuilder msg) {
		try (BufferedReader r = new BufferedReader(new FileReader(fileName))) {
			for (String line = r.readLine(); line != null; line = r.readLine())
				if (line.trim().length() > 0 && !line.trim().startsWith("#"))
					pointers.add(line.trim());
		} catch (IOException e) {
			append(msg, "Cannot read additional inventories file " + fileName + ": " + e.getMessage());
		}
	}

	/**
	 * The pointer file is parsed in Properties syntax, so "inventory_loc = /u01/inv " yields
	 * "/u01/inv". A missing key becomes an IOException, which the caller adds to the message.
	 */
	private static String inventoryLocation(String pointerFile) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(pointerFile)) {
			p.load(in);
		}
		String loc = p.getProperty("inventory_loc");
		if (loc == null)
			throw new IOException("no inventory_loc");
		return loc.trim();
	}

	private static Element parse(File f) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
	}

	/**
	 * Appending "A" and then "B" gives "A; B".
	 */
	private static void append(StringBuilder msg, String s) {
		if (msg.length() > 0)
			msg.append("; ");
		msg.append(s);
	}

	/** The homes found, each with its installed components. */
	private static class Component implements SnapshotComponentExporterInterface {
		/**
		 * Each entry is {inventory folder, home NAME, home LOC}.
		 */
		private final List<String[]> m_homes;

		Component(List<String[]> homes) {
			m_homes = homes;
		}

		/**
		 * Returns false, so Snapshot writes this component's XML directly into the snapshot
		 * instead of wrapping it in CDATA.
		 */
		public boolean printAsString() {
			return false;
		}

		public void printSnapshotComponent(XmlPrintWriter out) {
			for (String[] h : m_homes) {
				out.print("<HOME");
				out.printAttr("INVENTORY", h[0]);
				out.printAttr("NAME", h[1]);
				out.printAttr("LOC", h[2]);
				out.println(">");
				// comps.xml is located under the home's LOC and read at print time, so it reflects
				// the home when the snapshot is exported.
				File comps = new File(h[2], "inventory" + File.separator + "ContentsXML" + File.separator + "comps.xml");
				try {
					NodeList list = parse(comps).getElementsByTagName("COMP");
					for (int i = 0; i < list.getLength(); i++) {
						Element c = (Element) list.item(i);
						// Only COMP elements whose direct parent is TL_LIST are printed; COMP
						// elements nested in other lists are skipped.
						if (!"TL_LIST".equals(c.getParentNode().getNodeName()))
							continue;
						out.print("<COMPONENT");
						out.printAttr("NAME", c.getAttribute("NAME"));
						out.printAttr("VERSION", c.getAttribute("VER"));
						out.println("/>");
					}
				} catch (Exception e) {
					// An unreadable comps.xml becomes an XML comment, and the HOME element is
					// still closed below.
					out.println("<!-- cannot read " + comps + " -->");
				}
				out.endTag("HOME");
			}
		}
	}
}
