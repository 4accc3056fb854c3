/*
 * Writes an agent-collected snapshot as XML. The file overload opens a UTF-8 writer, delegates to
 * the writer overload, closes the file and only then checks for errors. The writer overload prints
 * the SNAPSHOT start tag with attributes taken from base-class fields. It then walks the snapshot
 * type's component types by index, pairing each with the base component at the same index. A
 * missing component becomes an XML comment; the others are printed inline or wrapped in CDATA.
 */
package oracle.sysman.emd.ecm.track;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import oracle.sysman.comm.ecm.trk.BaseSnapshot;
import oracle.sysman.comm.ecm.trk.BaseTypeRegistry;
import oracle.sysman.comm.ecm.trk.SnapshotComponentExporterInterface;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.comm.ecm.trk.TargetInfo;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * A snapshot collected by the agent, exported as XML: a SNAPSHOT element whose attributes
 * describe it and one child element per collected component, named by its component type.
 * Components that were not collected appear as comments with their status and message.
 */
public class Snapshot extends BaseSnapshot implements TargetInfo
{
	public Snapshot(SnapshotTypeInterface type, String targetName, String targetType) {
		super(type, targetName, targetType);
	}

	protected BaseTypeRegistry getTypeRegistry() {
		return TypeRegistry.getInstance();
	}

	public String getDisplayTargetName() {
		return m_displayTargetName;
	}

	public String getDisplayTargetType() {
		return m_displayTargetType;
	}

	/** Writes the snapshot to a file (UTF-8), with an XML declaration when withHeader is set. */
	public void exportTo(String fileName, boolean withHeader) throws FileNotFoundException, IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8));
		try {
			exportTo(out, withHeader);
		} finally {
			out.close();
		}
		// PrintWriter swallows I/O errors, including those from the flush done by close. A failure
		// shows only in its error flag, which stays set after close.
		if (out.checkError())
			throw new IOException("Cannot write " + fileName);
	}

	/** Writes the snapshot and flushes the writer. */
	public void exportTo(PrintWriter writer, boolean withHeader) throws IOException {
		XmlPrintWriter out = new XmlPrintWriter(writer, false);
		if (withHeader)
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.print("<SNAPSHOT");
		out.printAttr("SNAPSHOT_TYPE", m_type.getInternalName());
		out.printAttr("TARGET_NAME", m_targetName);
		out.printAttr("TARGET_TYPE", m_targetType);
		out.printAttr("DISPLAY_TARGET_NAME", m_displayTargetName);
		out.printAttr("DISPLAY_TARGET_TYPE", m_displayTargetType);
		out.printAttr("DESCRIPTION", m_description);
		out.printAttr("GENERATED_BY_PRODUCT", m_generatedByProductName);
		out.printAttr("GENERATED_BY_VERSION", m_generatedByVersion);
		out.printAttr("SNAPSHOT_TIMESTAMP", m_timestamp);
		out.printAttr("ELAPSED_TIME", String.valueOf(m_elapsedTime));
		out.println(">");
		String[] types = m_type.getComponentTypes();
		for (int i = 0; i < types.length; i++) {
			// Component i belongs to component type i; the cast requires every collected component
			// to implement the exporter interface.
			SnapshotComponentExporterInterface c = (SnapshotComponentExporterInterface) getBaseComponent(i);
			if (c == null) {
				String msg = getCollectionMessage(i);
				// XML comments may not contain "--", so each hyphen followed by another gets a
				// space: "a---b" becomes "a- - -b".
				out.println("<!-- " + types[i] + ": " + getComponentStatus(i)
						+ (msg == null ? "" : ": " + msg.replaceAll("-(?=-)", "- ")) + " -->");
				continue;
			}
			out.println("<" + types[i] + ">");
			if (c.printAsString()) {
				StringWriter sw = new StringWriter();
				// The component is rendered into a separate buffer so the whole text can be
				// wrapped in one CDATA section.
				XmlPrintWriter inner = new XmlPrintWriter(sw, false);
				c.printSnapshotComponent(inner);
				inner.flush();
				out.print("<![CDATA[");
				// A literal "]]>" would close the section early, so it is split across two
				// sections: "x]]>y" is written as "x]]]]><![CDATA[>y", which a parser reads back
				// as "x]]>y".
				out.print(sw.toString().replace("]]>", "]]]]><![CDATA[>"));
				out.println("]]>");
			} else {
				c.printSnapshotComponent(out);
			}
			out.endTag(types[i]);
		}
		out.endTag("SNAPSHOT");
		out.flush();
		// Both writers are checked, since either one may have swallowed an error.
		if (out.checkError() || writer.checkError())
			throw new IOException("Cannot write the snapshot of " + shortObjectDescription());
	}
}
