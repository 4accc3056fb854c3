/*
 * Represents one revision of a procedure in the library, carrying a job type name, a procedure
 * file reference and the FileSet parsed from that file. A revision is either created empty with a
 * random GUID or rebuilt from a JAXB ProcedureType, in which case the thread's LibraryXMLParser
 * turns the procedure file into the FileSet. Serialisation runs populateJaxbEntity inside a
 * beginExport/endExport bracket of the thread's LibraryXMLGenerator. Working copies and copies are
 * made by serialising to JAXB and feeding the result back through the JAXB constructor with a new
 * GUID, then copying the status.
 */
package oracle.sysman.provision.dlib.impl;

import java.util.List;

import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.InvalidLibraryDocumentException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.WorkingCopyName;
import oracle.sysman.provision.dlib.jaxb.EntitiesType;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;
import oracle.sysman.provision.dlib.validation.rsrc.ValidationResources;

public class ProcedureEntityRevisionImpl
                extends ConfigurableEntityRevisionImpl
                implements ProcedureEntityRevision
{
   public ProcedureEntityRevisionImpl(int revisionNumber, GetLibraryEntityDelegate<ProcedureEntityRevisionImpl> getLibraryEntity)
   {
      super(revisionNumber, GUID.randomGUID(), getLibraryEntity);
   }

   public ProcedureEntityRevisionImpl(int revisionNumber, GUID guid, oracle.sysman.provision.dlib.jaxb.ProcedureType jaxbObject, WorkingCopyName wcName, int wcRev,
                   GetLibraryEntityDelegate<? extends LibraryEntityRevisionImpl> getEntity) throws InvalidLibraryDocumentException
   {
      super(revisionNumber, guid, jaxbObject, wcName, wcRev, getEntity);
      
      LibraryXMLParser parser = LibraryXMLParser.getInstanceForThisThread();

      this.m_jobTypeName = jaxbObject.getJobtypeName();
      this.m_procFile = jaxbObject.getProcedureFile();
      // The FileSet is parsed and set only when the JAXB object names a procedure file.
      if (m_procFile != null)
         setFileSet(parser.parseProcedureFile(m_procFile));
   }
   
   @Override
   public AbstractLibraryEntityImpl<ProcedureEntityRevisionImpl> getLibraryEntity()
   {
      // Returns null when no entity getter was supplied, and otherwise casts the delegate's result
      // to the procedure entity type.
      if (getLibraryEntityGetter() == null)
         return null;
      return (AbstractLibraryEntityImpl<ProcedureEntityRevisionImpl>)getLibraryEntityGetter().invoke();
   }
   
   @Override
   public EntitiesType toJaxbEntitiesType()
   {
      final EntitiesType result = JaxbAdaptor.getFactory().createEntitiesType();
      final List<oracle.sysman.provision.dlib.jaxb.ProcedureType> procedures = result.getProcedure();
      
      // The wrapper holds exactly this one procedure.
      procedures.add(toJaxb());
      return result;
   }
   
   @Override
   public oracle.sysman.provision.dlib.jaxb.ProcedureType toJaxb()
   {
      final oracle.sysman.provision.dlib.jaxb.ProcedureType jaxbObject = JaxbAdaptor.getFactory().createProcedureType();
      
      final LibraryXMLGenerator generator = LibraryXMLGenerator.getGeneratorForThisThread();
      
      // The export bracket must close even if populating fails, which is why endExport sits in the
      // finally block.
      generator.beginExport();
      
      try
      {
         populateJaxbEntity(jaxbObject);
         
         return jaxbObject;
      }
      finally
      {
         generator.endExport();
      }
   }
   
   /**
    * Adds the job type name and procedure file on top of the fields the superclass writes. The
    * FileSet itself is not written; it is rebuilt by re-parsing the procedure file when the JAXB
    * object is read back.
    */
   protected void populateJaxbEntity(oracle.sysman.provision.dlib.jaxb.ProcedureType jaxbEntity)
   {
      super.populateJaxbEntity(jaxbEntity);
      
      jaxbEntity.setJobtypeName(m_jobTypeName);
      jaxbEntity.setProcedureFile(m_procFile);
   }
   
   @Override
   public ProcedureEntityRevisionImpl createWorkingCopy(WorkingCopyName label) throws LibraryException
   {
      return (ProcedureEntityRevisionImpl) createWorkingCopyCommon(label);
   }

   @Override
   public ProcedureEntityRevisionImpl createWorkingCopyInternal(WorkingCopyName label) throws InvalidLibraryDocumentException
   {
      // The round trip through JAXB yields an independent object. The copy keeps the revision
      // number, gets a new GUID and the given working copy name at working copy revision 0, and
      // keeps the same entity getter.
      final oracle.sysman.provision.dlib.jaxb.ProcedureType asJaxb = toJaxb();

      final ProcedureEntityRevisionImpl result = new ProcedureEntityRevisionImpl(getRevisionNumber(), GUID.randomGUID(), asJaxb, label, 0, getLibraryEntityGetter());
      result.setStatus(getStatus());

      return result;
   }

   @Override
   public ProcedureEntityRevisionImpl createCopyInternal(URN.URNVersionless newEntityURN, AbstractEntityManagerImpl.GetTemporaryLibraryEntity tempEntity) throws InvalidLibraryDocumentException
   {
      final oracle.sysman.provision.dlib.jaxb.ProcedureType asJaxb = toJaxb();

      // A copy for a new entity starts at revision 0 under the initial working copy name and is
      // tied to the temporary entity instead of this revision's entity.
      final ProcedureEntityRevisionImpl result = new ProcedureEntityRevisionImpl(0, GUID.randomGUID(), asJaxb, AbstractEntityManagerImpl.INITIAL_WORKING_COPY_NAME, 0, tempEntity);
      result.setStatus(getStatus());

      return result;
   }

   @Override
   public void setProcedureJobtypeName(String procname)
   {
      m_jobTypeName = procname;
   }

   @Override
   @Deprecated
   public String getProcedureName()
   {
      return getProcedureJobtypeName();
   }

   @Override
   public String getProcedureJobtypeName()
   {
      return m_jobTypeName;
   }

   @Override
   public ProcedureEntityRevision.ProcedureType getProcedureType()
   {
      throw new RuntimeException("Unimplemented"); //$NON-NLS-1$
   }
   
   private String m_jobTypeName;      
   private String m_procFile;

   @Override
   protected ValidationResultsSummary genericValidate()
   {
      final ValidationResultsSummary results = new ValidationResultsSummary(this);
   
      final String jobtypeName = getProcedureJobtypeName();
      // A null or empty job type counts as missing and produces one ERROR result, sourced at the
      // entity's canonical name.
      if (jobtypeName == null || jobtypeName.equals(""))
      { 
         final ValidationSource jobtypeValidationSource = new ValidationSource(ValidationSourceType.PROCEDURE_TOPLEVEL_TYPE, getLibraryEntity().getCanonicalName());
         final LocalizableString message = ValidationResources.get("VALID_INVALID_JOBTYPE"); //$NON-NLS-1$      
         final ValidationResult jobtypeValidationResult = new SingleValidationResult(message, ValidationResultType.ERROR, jobtypeValidationSource);           
         results.addErrorResult(jobtypeValidationResult);
      }
   
      return results;
   }
   
   /**
    * Field initialisers run right after the super constructor returns, so the container exists
    * before the JAXB constructor calls setFileSet.
    */
   private final FileSetContainerImpl fileSetContainer = new FileSetContainerImpl();

   @Override
   public FileSet getFileSet()
   {
     return fileSetContainer.getFileSet();
   }
   
   @Override
   public void setFileSet(FileSet p)
   {
     fileSetContainer.setFileSet(p);      
   }
}
