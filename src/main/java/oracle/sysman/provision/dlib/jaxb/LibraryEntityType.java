/*
 * Declares a library entity on top of LibraryObjectType. It has an integer revision; string
 * properties such as application, visibility, maturity status, archive URN, namespace, links and
 * directory; and attachments and additional entity property definitions.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.math.BigInteger;

public interface LibraryEntityType extends LibraryObjectType
{

    /**
     * The revision is a BigInteger, so its size is not bounded by a long.
     */
    public abstract void setRevision(BigInteger value);

    public abstract BigInteger getRevision();

    public abstract void setApplication(String value);

    public abstract String getApplication();

    /**
     * LibraryEntityTypeImpl returns PUBLIC for visibility and UNTESTED for maturity status when no
     * value is parsed.
     */
    public abstract void setVisibility(String value);

    public abstract String getVisibility();

    public abstract void setMaturityStatus(String value);

    public abstract String getMaturityStatus();

    public abstract void setArchiveUrn(String value);

    public abstract String getArchiveUrn();

    public abstract void setNamespace(String value);

    public abstract String getNamespace();

    public abstract void setLinks(String value);

    public abstract String getLinks();

    public abstract void setDirectory(String value);

    public abstract String getDirectory();

    public abstract void setAttachments(AttachmentsType value);

    public abstract AttachmentsType getAttachments();

    public abstract void setAdditionalEntityProperties(EntityPropertyDefinitionsType value);

    public abstract EntityPropertyDefinitionsType getAdditionalEntityProperties();
}
