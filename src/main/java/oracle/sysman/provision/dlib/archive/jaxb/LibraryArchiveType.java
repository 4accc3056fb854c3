/*
 * Declares a library archive's content: string attributes such as name, category and namespace,
 * integer sequence and version, localized display name and description, a dependent archives
 * block, and document and onUploadRun lists.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

public interface LibraryArchiveType {
    void setApplication(String value);
    String getApplication();
    void setCategory(String value);
    String getCategory();
    void setSequence(int value);
    int getSequence();
    void setOracleAuthored(String value);
    String getOracleAuthored();
    void setName(String value);
    String getName();
    void setMigrated(String value);
    String getMigrated();
    void setVersion(int value);
    int getVersion();
    void setNamespace(String value);
    String getNamespace();
    void setDisplayName(LocalizedStringType value);
    LocalizedStringType getDisplayName();
    void setDescription(LocalizedStringType value);
    LocalizedStringType getDescription();
    void setDependentArchives(DependentArchivesType value);
    DependentArchivesType getDependentArchives();
    /**
     * Repeated content has only a list getter and no setter.
     */
    List getDocument();
    void setDepends(String value);
    String getDepends();
    List getOnUploadRun();
}
