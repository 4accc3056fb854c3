/*
 * Reports a library item that could not be deleted, holding a can-delete flag and a list of
 * DeleteDependence records explaining why. getReason and getDependentItem read the first record in
 * that list, and getStringReason joins the two into a readable message. Each CannotDeleteReason
 * constant resolves its own resource key to a localized display name.
 */
package oracle.sysman.provision.dlib.api;

import java.util.List;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

public class LibraryDeleteException extends LibraryException
{
    static final long serialVersionUID = -3698641458540413433L;

    private boolean             m_canDelete;
    private List<DeleteDependence> m_dependence;
    
    /**
     * Each constant stores a resource key that getDisplayName turns into a localized label through
     * LibraryResources.
     */
    public enum CannotDeleteReason 
    {
        ABSENCE(       "DELETE_REASON_ABSENCE"),
        PROGENY(       "DELETE_REASON_PROGENY"),
        DEPLOYMENT_INSTANCE("DELETE_REASON_DEPLOYMENT_INSTANCE"),
        REFERENCE(     "DELETE_REASON_REFERENCE"),
        WORKING_COPY(  "DELETE_REASON_WORKING_COP");
        
        private String m_nameRes;
        
        public LocalizableString getDisplayName() 
        {
            return LibraryResources.get(m_nameRes);
        }

        private CannotDeleteReason(final String res) 
        {
          m_nameRes = res;
        }
    }

    /**
     * Both arguments are stored as given, and dep may be null or empty.
     */
    public LibraryDeleteException(boolean canDelete, List<DeleteDependence> dep)
    {
        super("Cannot delete the item");
        m_canDelete = canDelete;
        m_dependence = dep;
    }

    /**
     * Reads only the first dependence; a null list, an empty list or a null first entry all give
     * null.
     */
    public CannotDeleteReason getReason()
    {
        if ((null != m_dependence)&&(m_dependence.size()>0)&&(null != m_dependence.get(0)))
        {
            return m_dependence.get(0).getReasonCode();
        }
        else
        {
            return null;
        }
    }
    
    public boolean canDelete()
    {
        return m_canDelete;
    }
    
    public List<URN> getDependentItems()
    {
        return null;
    }

    /**
     * Returns the URN of the first dependence, or null when the list is null or empty.
     */
    public URN getDependentItem()
    {
        if ((null != m_dependence)&&(m_dependence.size()>0))
        {
            return m_dependence.get(0).getDependentItemURN();
        }
        else
        {
            return null;
        }
    }

    /**
     * With reason PROGENY and dependent item u, this gives "Cannot delete, PROGENY: " followed by
     * u's string form; with no dependences it gives "Cannot delete, null: null".
     */
    public String getStringReason()
    {
        return new StringBuilder().append("Cannot delete, ").append(getReason()).append(": ")
                .append(getDependentItem()).toString();
    }
}
