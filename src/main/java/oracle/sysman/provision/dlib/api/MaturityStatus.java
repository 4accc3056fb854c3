package oracle.sysman.provision.dlib.api;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

/**
 * Status describing the maturity of a {@link DeployableLibraryEntity} as perceived by its producing packager, used by
 * consumer/deployer parties to decide their usage, accordingly.
 */
public enum MaturityStatus implements HasNameDescription
{


    /**
     * Untested --- currently not verified to have complete, useful functionality.
     */
    UNTESTED("MATURITY_STATUS_UNTESTED"),

    /**
     * Beta --- currently not verified to have complete, useful functionality. It is destined for production.
     */
    BETA("MATURITY_STATUS_BETA"),

    /**
     * Production ready --- verified to have completed, useful functionality. Suitable for use in Production
     * environments.
     */
    PRODUCTION("MATURITY_STATUS_PRODUCTION"),

    /**
     * Unknown --- the maturity of the entity has not been tagged.
     */
    UNKNOWN("MATURITY_STATUS_UNKNOWN");

    /**
     * Key looked up in LibraryResources for the display name. No separate description key exists.
     */
    private final String displayNameResourceKey;


    //----------------------
    // HasNameDescription API
    //----------------------

    @Override
    public LocalizableString getDisplayName()
    {
        return LibraryResources.get(this.displayNameResourceKey);
    }


    @Override
    public LocalizableString getDescription()
    {
        // Every status returns the same empty description.
        return LocalizableStringLiteral.EMPTY;
    }


    //-------------
    //  API
    //-------------

    /**
     * Return all {@link MaturityStatus} values in a list. Application developers are encouraged to exploit this method
     * as opposed to using the ordinals directly.
     */

    public static List<MaturityStatus> getAllStatus()
    {
        // Builds a new mutable list on each call, in declaration order: UNTESTED, BETA,
        // PRODUCTION, UNKNOWN. Callers may change it without affecting other callers. A constant
        // added to the enum must also be added here.
        List<MaturityStatus> list = new ArrayList<MaturityStatus>();
        list.add(UNTESTED);
        list.add(BETA);
        list.add(PRODUCTION);
        list.add(UNKNOWN);
        return list;
    }


    //--------------------------------
    //  Constructors
    //--------------------------------

    MaturityStatus(String nameResourceKey)
    {
        this.displayNameResourceKey = nameResourceKey;
    }
}
