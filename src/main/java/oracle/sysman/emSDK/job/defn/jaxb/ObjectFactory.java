package oracle.sysman.emSDK.job.defn.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Makes this package a JAXB context path (the job type definition document).
 */
@XmlRegistry
public class ObjectFactory
{
	public JobDefinition createJobDefinition()
	{
		return new JobDefinition();
	}
}
