package oracle.sysman.provision.dlib.impl;

import java.io.InputStream;
import java.util.Calendar;

import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.UploadStatus;

/**
 * This POJO is for retaining values of GetEntityRevision 
 * which are internal to Library.
 */
public class GetEntityRevisionInternal 
{
    
    /**
     * Every field is final and set only by the constructor, and none is checked for null. The
     * getters are package-private, so only this package reads these values. This class never reads
     * or closes the stream; it only hands it out.
     */
    private final InputStream is;
    private final UploadStatus uploadStatus;
    private final String jobID;
    private final GUID revisionGUID;
    private final EntityRevisionStatus status;
    private final Calendar createdOn;
    private final Calendar lastUpdated;
    
    public GetEntityRevisionInternal(
                InputStream is,
                UploadStatus uploadStatus,
                String jobID,
                GUID revisionGUID,
                EntityRevisionStatus status,
                Calendar createdOn,
                Calendar lastUpdated  ) 
    {
        super();
        this.is = is;
        this.uploadStatus = uploadStatus;
        this.jobID = jobID;
        this.revisionGUID = revisionGUID;
        this.status = status;
        this.createdOn = createdOn;
        this.lastUpdated = lastUpdated;
    }

    /**
     * @return an InputStream containing the entire Entity's XML
     */
    InputStream getEntityXML()
    {
        return is;
    }

    /**
     * @return the status of the Entity's payload upload.
     */
    UploadStatus getUploadStatus()
    {
        return uploadStatus;
    }

    /**
     * @return the job ID
     */
    String getJobID()
    {
        return jobID;
    }

    /**
     * @return the revision GUID
     */
    GUID getRevisionGUID()
    {
        return revisionGUID;
    }

    /**
     * @return the status of the entity
     */
    EntityRevisionStatus getStatus()
    {
        return status;
    }

    /**
     * @return date of creation of the entity.
     */
    Calendar getCreatedOn()
    {
        return createdOn;
    }

    /**
     * @return date when the entity was last updated.
     */
    Calendar getLastUpdated()
    {
        return lastUpdated;
    }

}
