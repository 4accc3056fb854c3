/*
 * Lists the entity type filter options with six constants. Each constant keeps resource keys equal
 * to its own name for its display name and description, and both are resolved through
 * DLibUIResources on every call.
 */
package oracle.sysman.core.pagemodel.dlib;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import oracle.sysman.core.dlib.DLibUIResources;
import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;

/**
 * Entity type filter options.
 */
public enum EntityTypeFilter implements HasNameDescription {
    /**
     * Still returned by getDefault, but left out of getDefaultFilterList.
     */
    @Deprecated
    ALL_TYPES ("ALL_TYPES",             "ALL_TYPES"),
    ALL_PACKAGES("ALL_PACKAGES",        "ALL_PACKAGES"),
    ALL_DIRECTIVES("ALL_DIRECTIVES",    "ALL_DIRECTIVES"),
    ALL_PROCEDURES("ALL_PROCEDURES",     "ALL_PROCEDURES"),
    ALL_PROFILES("ALL_PROFILES",        "ALL_PROFILES"),
    ALL_TEMPLATES("ALL_TEMPLATES",      "ALL_TEMPLATES");
    
    private final String displayNameResourceKey;
    private final String descriptionResourceKey;
    
    /**
     * Holds all six constants, including the deprecated ALL_TYPES.
     */
    public  static final EnumSet<EntityTypeFilter> ALL_ENTITY_TYPES = EnumSet.allOf(EntityTypeFilter.class);    
    
    
    private EntityTypeFilter(String displayNameResourceKey, String descriptionResourceKey) {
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
    
    public static EntityTypeFilter getDefault() {
        return ALL_TYPES;
    }    
    
    public static List<EntityTypeFilter> getDefaultFilterList() {
        // A new list on every call, holding five filters in a different order from the
        // declarations, with packages first and directives last.
        List<EntityTypeFilter> list = new ArrayList<EntityTypeFilter>();
        list.add(ALL_PACKAGES);
        list.add(ALL_PROCEDURES);
        list.add(ALL_PROFILES);
        list.add(ALL_TEMPLATES);
        list.add(ALL_DIRECTIVES);
        return list;
    }
    
}
