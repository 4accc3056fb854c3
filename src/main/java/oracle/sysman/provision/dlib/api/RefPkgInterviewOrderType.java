/*
 * Lists the two orders for interviewing referenced packages, each with a lowercase id for storage
 * and a resource key for its localized display name.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

/**
 * The order in which referenced packages are interviewed.
 */
public enum RefPkgInterviewOrderType implements HasNameDescription
{
    /**
     * The first argument is the id matched by getTypeGivenId; the second is the display-name
     * resource key.
     */
    ORDERED("ordered", "INTVW_ORDER_ORDERED"), UNORDERED("unordered", "INTVW_ORDER_UNORDERED");

    private final String displayNameResourceKey;

    private final String id;


    @Override
    public LocalizableString getDisplayName()
    {
        return LibraryResources.get(displayNameResourceKey);
    }


    @Override
    public LocalizableString getDescription()
    {
        return LocalizableStringLiteral.EMPTY;
    }


    public String getId()
    {
        return id;
    }


    /**
     * Matches the id exactly and case-sensitively; null, unknown or differently cased ids fall
     * back to UNORDERED, so "Ordered" gives UNORDERED.
     */
    public static RefPkgInterviewOrderType getTypeGivenId(String aId)
    {
        if ("ordered".equals(aId))
            return ORDERED;
        if ("unordered".equals(aId))
            return UNORDERED;
        return UNORDERED;
    }


    RefPkgInterviewOrderType(String id, String nameResourceKey)
    {
        this.id = id;
        this.displayNameResourceKey = nameResourceKey;
    }

}
