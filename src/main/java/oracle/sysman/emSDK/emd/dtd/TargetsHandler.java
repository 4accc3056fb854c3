package oracle.sysman.emSDK.emd.dtd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads a targets document (&lt;Targets&gt; holding &lt;Target&gt; elements, see TargetInstance).
 */
public class TargetsHandler
{
	/** The targets of the document, in document order, as TargetInstance objects. */
	public static Vector parseTargetsFromStream(InputStream in) throws SAXException, IOException
	{
		Vector<TargetInstance> targets = new Vector<TargetInstance>();
		Element root = DtdXml.parse(in);
		if ("Target".equals(root.getNodeName()))
			targets.add(new TargetInstance(root));
		for (Element t : DtdXml.children(root, "Target"))
			targets.add(new TargetInstance(t));
		return targets;
	}
}
