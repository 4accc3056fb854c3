/*
 * Models one node in a tree of references under a package revision, each holding a display name,
 * description and a canonical path built on its parent's path. The root comes from a package
 * revision and wraps it as an EntityData. Child nodes wrap either a configurable entity reference,
 * typed as package, directive or procedure, or an operation. Which fields are set depends on the
 * constructor used, so the accessors check the node type or root flag first and throw
 * RuntimeException when asked for data that kind of node does not hold.
 */
package oracle.sysman.core.model.dlib;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dsvc.api.oper.Operation;

public class ReferenceData extends DLibObjectData
{
      public enum ReferenceType
      {
         PACKAGE, DIRECTIVE, PROCEDURE, OPERATION
      }



      /**
       * Set only by the reference constructor, so it is null on the root and on operation nodes.
       */
      private ConfigurableEntityReference reference;
      private ReferenceType               type;
      private ReferenceData               parent;
      /**
       * Set only on the root node; getEntity returns it directly instead of resolving a reference.
       */
      private EntityData                  rootEntity;
      /**
       * Taken from the package's canonical name, the reference's canonical name or the operation
       * name, matching the last segment added to the path.
       */
      private CanonicalName               canonicalName;
      private Operation                   operation;
      private boolean                     isRootNode = false;

      public ReferenceData( PackageEntityRevision rootEntity)
      {
         // The root's path holds only the package's canonical name, so every descendant path
         // starts from it.
         super( (rootEntity.getLibraryEntity()).getDisplayName(), rootEntity.getLibraryEntity().getDescription(), CanonicalPath.getInstance( rootEntity.getLibraryEntity().getCanonicalName()), null, false);
         this.rootEntity = new EntityData(rootEntity);
         this.type = ReferenceType.PACKAGE;
         this.isRootNode = true;
         this.canonicalName=rootEntity.getLibraryEntity().getCanonicalName();
      }

      public ReferenceData( ReferenceData parent, ConfigurableEntityReference reference, ReferenceType type)
      {
         // The child's path is the parent's path with the reference's canonical name appended, so
         // the parent must be built first.
         super( reference.getDisplayName(), reference.getDescription(), CanonicalPath.getInstance( parent.getPath(), reference.getCanonicalName()), null, false);
         this.reference = reference;
         this.parent = parent;
         // Checked after the superclass call, so the path is already built when the exception is
         // thrown; operation nodes must use the Operation constructor, which sets the operation
         // field.
         if(ReferenceType.OPERATION.equals(type))
         {
            throw new RuntimeException("Cannot use this constructor for OPERATION ReferenceType");
         }
         this.type = type;
         this.canonicalName=reference.getCanonicalName();
      }

      public ReferenceData( ReferenceData parent, Operation operation)
      {
         // Operation nodes append the operation's name rather than a canonical name to the
         // parent's path.
         super( operation.getDisplayName(), operation.getDescription(), CanonicalPath.getInstance(parent.getPath(), operation.getName()), null, false);
         this.parent = parent;
         this.type = ReferenceType.OPERATION;
         this.operation = operation;
         this.canonicalName=operation.getName();
      }

      /**
       * @return the type
       */
      public ReferenceType getType()
      {
         return type;
      }

      /**
       * @return the canonicalName
       */
      public CanonicalName getCanonicalName()
      {
         return canonicalName;
      }

/**
       * @return reference display name
       */
      public LocalizableString getReferenceName()
      {
         // The root has no reference, and operation nodes have none either, so both are rejected
         // before reference is read.
         if(this.isRootNode())
         {
            throw new RuntimeException("Cannot invoke getReferenceName method on Root Node");
         }
         if(ReferenceType.OPERATION.equals(this.type))
         {
            throw new RuntimeException("Cannot invoke getReferenceName method on OPERATION type node");
         }
         return this.reference.getDisplayName();
      }

      /**
       * @return Entity
       */
      public EntityData getEntity()
      {
         if(ReferenceType.OPERATION.equals(this.type))
         {
            throw new RuntimeException("Cannot invoke getReferencedEntity method when ReferenceType is OPERATION");
         }
         if(rootEntity!=null)
         {
            //true only for the root node of root reference
            return rootEntity;
         }
         else
         {
            // Non-root nodes resolve the entity through the reference on every call and wrap it in
            // a new EntityData each time.
            if(reference.getReferencedEntity()!=null)
            {
               return new EntityData(reference.getReferencedEntity());
            }
            else
            {
               // entity is not in the library (dangling reference)
               return null;
            }
         }

      }

      /**
       * @return operation name
       */
      public LocalizableString getOperationDisplayName()
      {
         // Only operation nodes have the operation field set.
         if(!ReferenceType.OPERATION.equals(this.type))
         {
            throw new RuntimeException("Cannot invoke getOpeartionDisplayName method when ReferenceType is not OPERATION");
         }
         return this.operation.getDisplayName();
      }

      /**
       * @return true if this is root node
       */
      public boolean isRootNode()
      {
         return this.isRootNode;

      }

      /**
       * Null for the root node, which is the only node built without a parent.
       */
      public ReferenceData getParent()
      {
         return this.parent;
      }
}
