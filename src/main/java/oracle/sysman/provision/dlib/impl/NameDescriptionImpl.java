/*
 * Holds a localizable display name and a description, and replaces a null value with an empty
 * literal when it is read. Each setter first passes a permission from the delegate given at
 * construction to DepLibUtils.checkMethodPermission, and the display name and description setters
 * share that one delegate. Clone builds a fresh instance on the same delegate and fills it through
 * those setters, so cloning goes through the same permission check.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.NameDescription;
import oracle.sysman.provision.util.Objects;

public class NameDescriptionImpl implements NameDescription
{
   private LocalizableString displayName;

   private LocalizableString description;

   /**
    * Supplies the permission that both setDescription and setDisplayName check, and the same
    * delegate is handed on to clones.
    */
   private final GetMethodPermissionDelegate permissionGetter;

   public NameDescriptionImpl(GetMethodPermissionDelegate permissionGetter)
   {
      this.permissionGetter = permissionGetter;
   }

   public NameDescriptionImpl(GetMethodPermissionDelegate permissionGetter, LocalizableString displayName, LocalizableString description)
   {
      this(permissionGetter);
      this.displayName = displayName;
      this.description = description;
   }

   @Override
   public LocalizableString getDescription()
   {
      // Lazily stores an empty literal so callers never see null, which means the stored field
      // changes on the first read.
      if (description == null)
         description = LocalizableStringLiteral.getInstance(""); //$NON-NLS-1$

      return description;
   }

   @Override
   public LocalizableString getDisplayName()
   {
      if (displayName == null)
         displayName = LocalizableStringLiteral.getInstance(""); //$NON-NLS-1$

      return displayName;
   }

   @Override
   public void setDescription(LocalizableString desc)
   {
      DepLibUtils.checkMethodPermission(getPermissionSetDescription());

      this.description = desc;
   }

   @Override
   public void setDescription(String desc)
   {
      DepLibUtils.checkMethodPermission(getPermissionSetDescription());

      this.description = LocalizableStringLiteral.getInstance(desc);
   }

   @Override
   public void setDisplayName(LocalizableString name)
   {
      DepLibUtils.checkMethodPermission(getPermissionSetDisplayName());

      this.displayName = name;
   }

   @Override
   public void setDisplayName(String name)
   {
      DepLibUtils.checkMethodPermission(getPermissionSetDisplayName());

      this.displayName = LocalizableStringLiteral.getInstance(name);
   }

   @Override
   public int hashCode()
   {
      return Objects.generateHashCode(displayName, description);
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;

      if (obj == null)
         return false;

      // The classes must match exactly, so an instance of a subclass never equals an instance of
      // this class.
      if (getClass() != obj.getClass())
         return false;

      NameDescriptionImpl other = (NameDescriptionImpl) obj;

      return Objects.equalCheckNull(description, other.description) && Objects.equalCheckNull(displayName, other.displayName);
   }

   @Override
   public MethodPermission getPermissionSetDescription()
   {
      return permissionGetter.invoke();
   }

   @Override
   public MethodPermission getPermissionSetDisplayName()
   {
      // This is the same delegate the description uses, so one permission covers both names.
      return permissionGetter.invoke();
   }

   @Override
   public NameDescriptionImpl clone()
   {
      NameDescriptionImpl newObj = new NameDescriptionImpl(permissionGetter);
      // The getter fills a null field with an empty literal, so the clone receives a cloned empty
      // literal rather than null.
      if (getDisplayName() != null)
         newObj.setDisplayName(getDisplayName().clone());

      if (getDescription() != null)
         newObj.setDescription(getDescription().clone());

      return newObj;
   }
}
