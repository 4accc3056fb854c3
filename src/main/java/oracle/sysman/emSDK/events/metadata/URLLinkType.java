package oracle.sysman.emSDK.events.metadata;

/**
 * This class represents a supported URL context. 
 */
public enum URLLinkType
{
    /**
     * This enum value indicates an external URL context
     */
    EXTERNAL_LINK,

    /**
     * This enum value indicates an EM Page URL context
     */
    EM_PAGE_LINK;
}
