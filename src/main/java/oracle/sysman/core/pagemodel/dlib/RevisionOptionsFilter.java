/*
 * Lists the six revision filter options. Each constant passes its own name as the resource key for
 * both display name and description, and those keys are resolved through DLibUIResources whenever
 * the name or description is requested. getDefault picks the latest-revision filter.
 */
package oracle.sysman.core.pagemodel.dlib;

import java.util.EnumSet;

import oracle.sysman.core.dlib.DLibUIResources;
import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;

/**
 * Revision options filter.
 */
public enum RevisionOptionsFilter implements HasNameDescription {

    REVISION_FILTER_ALL ("REVISION_FILTER_ALL",             "REVISION_FILTER_ALL"),
    REVISION_FILTER_LATEST_REVISION("REVISION_FILTER_LATEST_REVISION",  "REVISION_FILTER_LATEST_REVISION"),
    REVISION_FILTER_LATEST_DEPLOYABLE("REVISION_FILTER_LATEST_DEPLOYABLE",    "REVISION_FILTER_LATEST_DEPLOYABLE"),
    REVISION_FILTER_LATEST_PRODUCTION("REVISION_FILTER_LATEST_PRODUCTION",     "REVISION_FILTER_LATEST_PRODUCTION"),
    REVISION_FILTER_ALL_DEPLOYABLE("REVISION_FILTER_ALL_DEPLOYABLE", "REVISION_FILTER_ALL_DEPLOYABLE"),
    REVISION_FILTER_ALL_PRODUCTION("REVISION_FILTER_ALL_PRODUCTION","REVISION_FILTER_ALL_PRODUCTION");
    
    /**
     * Both keys come from the constructor arguments; every constant passes its own name for both.
     */
    private final String displayNameResourceKey;
    private final String descriptionResourceKey;
    
    /**
     * Built with EnumSet.allOf, so it holds all six constants in declaration order.
     */
    public  static final EnumSet<RevisionOptionsFilter> ALL_REVISION_OPTIONS = EnumSet.allOf(RevisionOptionsFilter.class);    
    
    
    private RevisionOptionsFilter(String displayNameResourceKey, String descriptionResourceKey) {
        this.displayNameResourceKey = displayNameResourceKey;
        this.descriptionResourceKey = descriptionResourceKey;
    }
    
    @Override
    public LocalizableString getDisplayName() {
        return DLibUIResources.get(this.displayNameResourceKey);
    }
    
    @Override
    public LocalizableString getDescription() {
        return DLibUIResources.get(this.descriptionResourceKey);
    }
    
    public static RevisionOptionsFilter getDefault() {
        // The default is the latest-revision filter, not REVISION_FILTER_ALL, the first declared
        // constant.
        return REVISION_FILTER_LATEST_REVISION;
    }    

}
