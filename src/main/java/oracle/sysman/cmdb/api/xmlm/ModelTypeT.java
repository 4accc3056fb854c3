/*
 * Extends the metadata object contract with package name, creation and last-updated dates, author
 * and a BigInteger version.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.math.BigInteger;
import java.util.Calendar;

public interface ModelTypeT  extends MetadataObjectT
{
	void setPackageName(java.lang.String value);

	java.lang.String getPackageName();

	void setLastUpdated(Calendar value);

	Calendar getLastUpdated();

	void setCreationDate(Calendar value);

	Calendar getCreationDate();

	void setAuthor(java.lang.String value);

	java.lang.String getAuthor();

	void setVersion(BigInteger value);

	BigInteger getVersion();
	
}
