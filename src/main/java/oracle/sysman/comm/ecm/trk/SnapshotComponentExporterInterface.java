package oracle.sysman.comm.ecm.trk;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * A collected snapshot component that writes itself into the snapshot XML.
 */
public interface SnapshotComponentExporterInterface
{
   /** True when the snapshot should wrap the component's XML in a CDATA section. */
   boolean printAsString();

   void printSnapshotComponent(XmlPrintWriter out);
}
