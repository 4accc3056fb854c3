package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.provision.dlib.constraint.InstanceLogicalConstraint;

/**
 * Profile revisions target instances chosen by a CMDB type plus an optional logical constraint.
 */
public interface ProfileEntityRevision extends LibraryEntityRevision
{

    //----------------------
    // LibraryEntityRevision API
    //----------------------

    public LibraryEntity<? extends ProfileEntityRevision> getLibraryEntity();


    //--------------------------------
    //  LibraryEntityRevision API
    //--------------------------------

    public ProfileEntityRevision createWorkingCopy(WorkingCopyName workingCopyName) throws LibraryException;


    //----------------------
    // ProfileEntityRevision API
    //----------------------

    /**
     * Return the CmdbTypeName defining the set of valid target instances to use this profile.
     * @return CmdbTypeName
     */

    public CmdbTypeName getCmdbTypeName();


    /**
     * Set the CmdbTypeName defining the set of valid target instances to use this profile.
     */

    public void setCmdbTypeName(CmdbTypeName newVal);


    /**
     * Gets the InstanceLogicalConstraint which provides a logical description of the set of valid instances.
     * @return InstanceLogicalConstraint
     */

    public InstanceLogicalConstraint getLogicalConstraint();


    /**
     * Sets the InstanceLogicalConstraint which provides a logical description of the set of valid instances. Setting the
     * InstanceLogicalConstraint is a simplification vs defining a Logic entity. There is one constraint per
     * ProfileEntityRevision and these should not be shared. Users are discouraged from attempting same.
     */

    public void setLogicalConstraint(InstanceLogicalConstraint newVal);


}
