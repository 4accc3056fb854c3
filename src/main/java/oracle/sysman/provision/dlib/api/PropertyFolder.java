/*
 * Declares a folder tree of properties keyed by CanonicalName: a folder lists and returns its
 * subfolders and properties, and each create or delete call has a matching permission query that
 * callers can check before a call that may throw UneditablePropertyException.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;

public interface PropertyFolder
{
    public Iterable<? extends CanonicalName> getSubfolderNames() throws LibraryException;


    public PropertyFolder getSubfolder(CanonicalName name) throws LibraryException;


    public Iterable<? extends CanonicalName> getPropertyNames() throws LibraryException;


    /**
     * Unlike the listing calls, this lookup declares no checked exception.
     */
    public Property getProperty(CanonicalName name);


    public MethodPermission getPermissionCreateProperty();


    public Property createProperty(CanonicalName name) throws UneditablePropertyException; // permission


    public Property createProperty() throws UneditablePropertyException; // permission


    public MethodPermission getPermissionDeleteProperty(CanonicalName name);


    public void deleteProperty(CanonicalName name) throws UneditablePropertyException; // permission
}
