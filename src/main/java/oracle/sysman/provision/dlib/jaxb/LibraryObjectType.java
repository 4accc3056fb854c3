/*
 * Declares the common library object properties: creation time and creator, name, last update
 * time, a private value held as a string, and localized display name and description.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

public interface LibraryObjectType
{

    /**
     * Both timestamps, created and last updated, are exchanged as Calendar values.
     */
    public abstract void setCreatedOn( Calendar value );

    public abstract Calendar getCreatedOn();

    public abstract void setCreatedBy(String value);

    public abstract String getCreatedBy();

    public abstract void setName(String value);

    public abstract String getName();

    public abstract void setLastUpdated(Calendar value);

    public abstract Calendar getLastUpdated();

    public abstract void setPrivate(String value);

    public abstract String getPrivate();

    public abstract void setDisplayName(LocalizedStringType value);

    public abstract LocalizedStringType getDisplayName();

    public abstract void setDescription(LocalizedStringType value);

    public abstract LocalizedStringType getDescription();
}
