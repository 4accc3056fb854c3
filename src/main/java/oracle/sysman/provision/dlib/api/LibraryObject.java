package oracle.sysman.provision.dlib.api;

import java.util.Calendar;

import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.NameDescription;

/**
 * Common base of Library directories and entities. Each object has a GUID and a parent directory.
 * setDirectory moves the object and writes the change to the database, so it can throw
 * LibraryException. Each object also has an owner that is tracked apart from its creator and last
 * updater, a private flag, and a metadata property folder.
 */
public interface LibraryObject extends NameDescription
{
	/**
	 * 
	 * @return the GUID of the current library object
	 */
	GUID getGUID();

	/**
     * Get the timestamp of the object creation.
	 * @return java.util.Calendar
	 */
    Calendar getCreatedOn();
	
	/**
     * Get the timestamp of the last change
	 * @return java.util.Calendar
	 */
    Calendar getLastUpdated();
    
    /**
     * 
     * @return the user who last updated the current object
     */
    String getLastUpdatedBy();

    /**
	 * @return the parent directory which the current object is contained in
	 */
	LibraryDirectory getDirectory();

	/**
     * Sets the parent directory of the library object in the DB.
     * 
	 * @param aDir where object path needs to be set to
     * @throws LibraryException
	 */
    void setDirectory(LibraryDirectory aDir) throws LibraryException;

	/**
	 * @return unique library path of the current object
	 */
    public LocalizableString getDisplayPath();

    /**
     * 
     * @return true if the library object is private
     */
    public boolean isPrivate();

    /**
     * Set/Unset the current object private
     * 
     * @param isPriv
     * 			true for private, false for public.
     * @throws LibraryException
     */
    public void setPrivate(boolean isPriv) throws LibraryException;

    /**
     * 
     * @return the owner of the current object
     */
    public String getOwner();

    /**
     * 
     * @return the user who created the current object
     */
    public String getCreatedBy();
	
	/**
	 * 
	 * @return true if this library object is authored by Oracle.
	 */
	public boolean isOracleAuthored();

	/**
	 * Get the library object metadata
	 * 
	 * @return the metadata property folder
	 */
	public PropertyFolder getMetadata();

}
