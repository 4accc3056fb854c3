/*
 * Declares the common shape of CMDB metadata objects: string attributes for name, description and
 * nlsid, plus an optional Qualifiers container whose getQualifier list holds Qualifier entries.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import javax.xml.bind.Element;

public interface MetadataObjectT 
{
	void setNlsid(java.lang.String value);

	java.lang.String getNlsid();

	void setDescription(java.lang.String value);

	java.lang.String getDescription();

	void setName(java.lang.String value);

	java.lang.String getName();

	void setQualifiers(MetadataObjectT.QualifiersType value);

	MetadataObjectT.QualifiersType  getQualifiers();

	public interface QualifiersType 
	{
		List getQualifier();

		public interface Qualifier extends QualifierT, Element 
		{
		}

	}
}
