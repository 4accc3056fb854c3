package oracle.sysman.provision.dlib.api;

import java.util.EnumSet;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

/**
 * Entity types, each tied to the revision interface that marks it. Lookup by revision runs in
 * declaration order and returns the first match. If one revision interface ever extended another,
 * the subtype's constant would have to be declared first.
 */
public enum LibraryEntityType implements HasNameDescription
{
	PACKAGE(       "BASIC_TYPE_PACKAGE",      PackageEntityRevision.class),
	PROFILE(       "BASIC_TYPE_PROFILE",      ProfileEntityRevision.class),
	DIRECTIVE(      "BASIC_TYPE_DIRECTIVE",     DirectiveEntityRevision.class),
    PROCEDURE("BASIC_TYPE_PROCEDURE",    ProcedureEntityRevision.class)
    ;

    /**
     * These sets are shared instances that every caller sees. Copy one before changing it.
     */
    public static final EnumSet<LibraryEntityType> ALL_ENTITY_TYPES = EnumSet.allOf(LibraryEntityType.class);

    public static final EnumSet<LibraryEntityType> PACKAGE_ENTITY_TYPE_ONLY = EnumSet.of(PACKAGE);
    public static final EnumSet<LibraryEntityType> PROFILE_ENTITY_TYPE_ONLY = EnumSet.of(PROFILE);
    public static final EnumSet<LibraryEntityType> DIRECTIVE_ENTITY_TYPE_ONLY = EnumSet.of(DIRECTIVE);
    public static final EnumSet<LibraryEntityType> PROCEDURE_ENTITY_TYPE_ONLY = EnumSet.of(PROCEDURE);

    private final String displayNameResourceKey;
    private final Class<? extends LibraryEntityRevision> baseClass;
    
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

    /**
     * Get the implementation base class for this library entity type.
     *
     * @return The base class.
     */
    public Class<? extends LibraryEntityRevision> getBaseClass()
    {
        return baseClass;
    }

    /**
     * Determine the library entity type for a particular library entity revision.
     *
     * @param entity The library entity revision.
     *
     * @return The library entity type.
     * @throws AssertionError If the revision matches no known library entity type.
     */
    public static LibraryEntityType getLibraryEntityType(final LibraryEntityRevision entity)
    {
        // isInstance is false for null. A null revision therefore matches no type and then fails
        // with NullPointerException at entity.getClass(), not with AssertionError.
        for (LibraryEntityType t : LibraryEntityType.values())
        {
            if (t.baseClass.isInstance(entity))
            {
                return t;
            }
        }
        // We should never get here.
        throw new AssertionError("Unknown LibraryEntityRevision implementation encountered: " + entity.getClass().toString());
    }

    private LibraryEntityType(final String displayNameResourceKey, final Class<? extends LibraryEntityRevision> baseClass)
    {
        this.displayNameResourceKey = displayNameResourceKey;
        this.baseClass = baseClass;
    }
    
    /**
     * Get the single-element set for an entity type, or <code>null</code> if the type is unknown.
     */
    public static EnumSet<LibraryEntityType> getSetForEntityType(final LibraryEntityType type)
    {
        // equals on an enum constant is identity, so a null type matches nothing and the method
        // returns null. The result is the shared set, not a copy.
        if (PACKAGE.equals(type))
            return PACKAGE_ENTITY_TYPE_ONLY;
        else if (DIRECTIVE.equals(type))
                return DIRECTIVE_ENTITY_TYPE_ONLY;
        else if (PROFILE.equals(type))
                return PROFILE_ENTITY_TYPE_ONLY;
        else if (PROCEDURE.equals(type))
                    return PROCEDURE_ENTITY_TYPE_ONLY;
        else
        return null;
    }
    
}
