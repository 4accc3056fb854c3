package oracle.sysman.emSDK.job.defn.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A job type definition document (root element jobType, attribute name).
 */
@XmlRootElement(name = "jobType")
@XmlAccessorType(XmlAccessType.FIELD)
public class JobDefinition
{
	@XmlAttribute(name = "name")
	private String m_name;

	public String getName()
	{
		return m_name;
	}
}
