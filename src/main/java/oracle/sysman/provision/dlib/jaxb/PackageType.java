package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 *  A program.
 */
public interface PackageType extends ConfigurableEntityType
{
	/**
	 * set method for the template property
	 */
	public void setTemplate(String v);
	/**
	 * get method for the template property
	 */
	public String getTemplate();

	/**
	 * set method for the sudoCommand property
	 */
	public void setSudoCommand(String v);
	/**
	 * get method for the sudoCommand property
	 */
	public String getSudoCommand();

	/**
	 * set method for the defaultOperationName property
	 */
	public void setDefaultOperationName(String v);
	/**
	 * get method for the defaultOperationName property
	 */
	public String getDefaultOperationName();

	/**
	 * set method for the customUI property
	 */
	public void setCustomUI(String v);
	/**
	 * get method for the customUI property
	 */
	public String getCustomUI();

	/**
	 * set method for the preferredInterpreterCommand property
	 */
	public void setPreferredInterpreterCommand(String v);
	/**
	 * get method for the preferredInterpreterCommand property
	 */
	public String getPreferredInterpreterCommand();

	/**
	 * set method for the pamCommand property
	 */
	public void setPamCommand(String v);
	/**
	 * get method for the pamCommand property
	 */
	public String getPamCommand();

	/**
	 * set method for the migratedFrom102 property
	 */
	public void setMigratedFrom102(String v);
	/**
	 * get method for the migratedFrom102 property
	 */
	public String getMigratedFrom102();

	/**
	 * set method for the interviewPriority property
	 */
	public void setInterviewPriority(String v);
	/**
	 * get method for the interviewPriority property
	 */
	public String getInterviewPriority();

	/**
	 * set method for the preferredInterpreterType property
	 */
	public void setPreferredInterpreterType(String v);
	/**
	 * get method for the preferredInterpreterType property
	 */
	public String getPreferredInterpreterType();

	/**
	 * set method for the validator property
	 */
	public void setValidator(String v);
	/**
	 * get method for the validator property
	 */
	public String getValidator();

	/**
	 * set method for the deployable property
	 */
	public void setDeployable(String v);
	/**
	 * get method for the deployable property
	 */
	public String getDeployable();

	/**
	 * set method for the stagingLocation property
	 */
	public void setStagingLocation(String v);
	/**
	 * get method for the stagingLocation property
	 */
	public String getStagingLocation();

	/**
	 * members for the configurationItemMapping repeating element
	 */
	public List getConfigurationItemMapping();
	/**
	 * set method for the payload property
	 */
	public void setPayload(PackageFileSetType v);
	/**
	 * get method for the payload property
	 */
	public PackageFileSetType getPayload();

	/**
	 * set method for the parent property
	 */
	public void setParent(ParentReferenceType v);
	/**
	 * get method for the parent property
	 */
	public ParentReferenceType getParent();

	/**
	 * set method for the directives property
	 */
	public void setDirectives(NamedReferencesType v);
	/**
	 * get method for the directives property
	 */
	public NamedReferencesType getDirectives();

	/**
	 * set method for the procedures property
	 */
	public void setProcedures(NamedReferencesType v);
	/**
	 * get method for the procedures property
	 */
	public NamedReferencesType getProcedures();

	/**
	 * set method for the operations property
	 */
	public void setOperations(OperationsType v);
	/**
	 * get method for the operations property
	 */
	public OperationsType getOperations();

	/**
	 * set method for the packages property
	 */
	public void setPackages(NamedReferencesType v);
	/**
	 * get method for the packages property
	 */
	public NamedReferencesType getPackages();

	/**
	 * set method for the uploadProcedure property
	 */
	public void setUploadProcedure(UploadReferenceType v);
	/**
	 * get method for the uploadProcedure property
	 */
	public UploadReferenceType getUploadProcedure();

	/**
	 * set method for the interviewHint property
	 */
	public void setInterviewHint(InterviewHintType v);
	/**
	 * get method for the interviewHint property
	 */
	public InterviewHintType getInterviewHint();

	/**
	 * set method for the exportEnv property
	 */
	public void setExportEnv(String v);
	/**
	 * get method for the exportEnv property
	 */
	public String getExportEnv();

}
