package oracle.sysman.provision.common;

/**
 * A unique reference to a Provisioning Library Revision of a Material Entity (such as a Property, Constraint or
 * Configuration), and internally used to reference the members of an Archive File
 */
public abstract class URN
{
  /**
   * URN without a revision. Every version accessor returns null, so toString renders only
   * "namespace.name".
   */
  public static class URNVersionless extends URN
  {
    protected URNVersionless(NameSpace namespace, CanonicalName name)
    {
      super(namespace, name);
    }

    @Override
    public Integer getVersion()
    {
      return null;
    }

    @Override
    public Integer getWorkingCopyVersion()
    {
      return null;
    }

    @Override
    public String getWorkingCopyLabel()
    {
      return null;
    }

    @Override
    protected String getVersionString()
    {
      // Returns null, not "", so toString leaves out the "?" separator entirely.
      return null;
    }

    @Override
    public URNVersionless asVersionlessURN()
    {
      return this;
    }
  }

  /**
   * URN pinned to a revision, with an optional working copy label and working copy version.
   */
  public static class URNWithVersion extends URN
  {
    private final Integer version;
    private final String workingCopyLabel;
    private final Integer workingCopyVersion;

    protected URNWithVersion(NameSpace namespace, CanonicalName name, Integer version)
    {
      super(namespace, name);

      this.version = version;

      // Set the working copy fields to null
      this.workingCopyLabel = null;
      // With no working copy, getVersionString emits only the "rev=" part.
      this.workingCopyVersion = null;
    }

    protected URNWithVersion(NameSpace namespace, CanonicalName name, Integer version, String workingCopyLabel,
        Integer workingCopyVersion)
    {
      super(namespace, name);

      this.version = version;
      this.workingCopyLabel = workingCopyLabel;
      this.workingCopyVersion = workingCopyVersion;

    }

    public Integer getVersion()
    {
      return version;
    }

    public String getWorkingCopyLabel()
    {
      return workingCopyLabel;
    }

    public Integer getWorkingCopyVersion()
    {
      return workingCopyVersion;
    }

    protected String getVersionString()
    {
      // With revision 3 and no label the result is "rev=3". With label "wc" and working copy
      // version 2 it is "rev=3&label=wc&v=2".
      String rev = "rev=" + version;
      String label = workingCopyLabel == null ? "" : "label=" + workingCopyLabel;
      String labelRev = label == "" || workingCopyVersion == null ? "" : "&v=" + workingCopyVersion;
      String labelStr = label == "" ? "" : "&" + label + labelRev;
      return "" + rev + labelStr;
    }

    @Deprecated
    public URN getVersionlessURN()
    {
      return asVersionlessURN();
    }

    /**
     * @return This URN, without version information.
     */
    @Override
    public URNVersionless asVersionlessURN()
    {
      // Builds a new versionless URN from the same namespace and name, dropping the revision and
      // working copy fields.
      return URN.valueOf(getNameSpace(), getName());
    }

    /**
     * Create a URN with version from a String.
     * 
     * @param urnWithVersion the String representation of the version-specific URN.
     * @return the version-specific URN specified by the String.
     * @throws MalformedURNException if the provided String does not represent a version-specific URN.
     */
    public static URNWithVersion valueOf(String urnWithVersion) throws MalformedURNException
    {
      // Parses with the general parser, then requires a revision. A versionless string such as
      // "a.b.c" throws instead of returning null.
      URN parsedURN = URN.valueOf(urnWithVersion);

      if (parsedURN instanceof URNWithVersion)
      {
        return (URNWithVersion) parsedURN;
      }
      else
      {
        throw new MalformedURNException(urnWithVersion,
                                        "A URN with version was requested, but the specified URN had no version.");
      }
    }

  }

  final protected NameSpace m_ns;
  final protected CanonicalName m_name;

  /**
   * Both hashCode and equals work on the rendered string plus the exact class. A versioned URN and
   * a versionless one therefore never compare equal.
   */
  @Override
  public int hashCode()
  {
    return toString().hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    URN other = (URN) obj;
    return toString().equals(other.toString());
  }

  @Override
  public String toString()
  {
    String version = getVersionString();
    // For example, namespace "a.b", name "c" and revision 3 render as "a.b.c?rev=3".
    return m_ns + "." + m_name + (null == version ? "" : ("?" + version));
  }

  /**
   * Get the Canonical Name identifying the entity in library
   * 
   * @return a canonical name
   */
  public CanonicalName getName()
  {
    return m_name;
  }

  /**
   * Get the Numerical ID or revision of this URN.
   * 
   * @return the version, or null for a versionless URN.
   */
  public abstract Integer getVersion();

  protected abstract String getVersionString();
  
  /**
   * If this URN references a working copy, get the label of that working copy.
   * 
   * @return a string representing the working copy, or null if this is not a URN for a working copy.
   */
  public abstract String getWorkingCopyLabel();

  /**
   * Get the working copy version of this URN.
   * 
   * @return the working copy version, or null if there is none.
   */
  public abstract Integer getWorkingCopyVersion();

  /**
   * This URN, without version information.
   */
  abstract public URNVersionless asVersionlessURN();

  /**
   * Returns the name space of this provisioning object.
   * 
   * @return a name space - not null
   */
  public NameSpace getNameSpace()
  {
    return m_ns;
  }

  /**
   * Create a URNWithVersion.
   * 
   * @param namespace a name space,
   * @param name a canonical name - not null, can be created from string
   * @param version a version
   */
  public final static URNWithVersion valueOf(NameSpace namespace, CanonicalName name, int version)
  {
    return new URNWithVersion(namespace, name, version);
  }

  /**
   * Create a working copy URN with version.
   * 
   * @param namespace a name space,
   * @param name a canonical name - not null, can be created from string
   * @param version a version
   * @param label the working copy label
   * @param labelVersion the working copy version
   */
  public final static URNWithVersion valueOf(NameSpace namespace, CanonicalName name, int version, String label,
      int labelVersion)
  {
    return new URNWithVersion(namespace, name, version, label, labelVersion);
  }

  /**
   * Create a versionless URN.
   * 
   * @param namespace a name space,
   * @param name a canonical name - not null, can be created from string
   */
  public final static URNVersionless valueOf(NameSpace namespace, CanonicalName name)
  {
    return new URNVersionless(namespace, name);
  }

  /**
   * Create a URN with version from a versionless URN and a specified version.
   * 
   * @param urnVersionless the versionless URN
   * @param version the version to add
   */
  public final static URNWithVersion valueOf(URNVersionless urnVersionless, int version)
  {
    return new URNWithVersion(urnVersionless.getNameSpace(), urnVersionless.getName(), version);
  }

  /**
   * Create a working copy URN from a versionless URN with version, working copy label and working copy version.
   * 
   * @param urnVersionless the versionless URN
   * @param version the version to add
   * @param workingCopyLabel the working copy label
   * @param workingCopyRev the working copy version
   */
  public final static URNWithVersion valueOf(URNVersionless urnVersionless, int version, String workingCopyLabel,
      int workingCopyRev)
  {
    return new URNWithVersion(urnVersionless.getNameSpace(), urnVersionless.getName(), version, workingCopyLabel,
        workingCopyRev);
  }

  /**
   * Create a URN with or without version from a String.
   * 
   * @param urn the String representation of the version-specific or versionless URN.
   * @return the URN specified by the String (which might or might not have a version).
   * @throws MalformedURNException if the provided String does not represent a version-specific or versionless URN.
   */
  public static URN valueOf(String urn) throws MalformedURNException
  {
    URN result = null;
    Integer revision = null;

    String wcLabel = null;
    Integer wcVersion = null;

    // Parse the revision part or version part
    int namespaceAndNameEnd;

    // This is the older format -- still supported for backward compatibility
    int backwardCompatibleRevisionDelimiter = urn.indexOf(";");

    if (backwardCompatibleRevisionDelimiter > -1)
    {
      try
      {
        String revisionString = urn.substring(backwardCompatibleRevisionDelimiter + 1);
        revision = new Integer(revisionString);
        namespaceAndNameEnd = backwardCompatibleRevisionDelimiter;
      }
      catch (Exception cause)
      {
        // Any parse failure, including a non-numeric revision, is rethrown as
        // MalformedURNException so callers handle one checked type.
        throw new MalformedURNException(urn, "Revision could not be parsed: ", cause);
      }
    }
    else
    // This is the new-and-correct format
    {
      int versionDelimiter = urn.indexOf("?");

      // Support for label and version are optional
      if (versionDelimiter >= 0)
      {
        String[] label = null;
        String[] labelVer = null;
        String[] ver=null;
        // Segments are read by position: the first carries the revision after its "=", the second
        // the label, and the third the working copy version.
        String[] verSegs = urn.split("&");
        int i=0;
      
        ver = verSegs[i++].split("=");
        if (verSegs.length > i)
          label = verSegs[i++].split("=");
        if (verSegs.length > i)
          labelVer = verSegs[i++].split("=");
          
        try
        {
          if (ver != null)
          {
            revision = new Integer(ver[1]);
            if (label != null) wcLabel = label[1];
            // A label with no third segment leaves the working copy version null.
            if (labelVer != null) wcVersion = new Integer(labelVer[1]);
          }
         
        }
        catch (Exception cause)
        {
          throw new MalformedURNException(urn, "Version could not be parsed : ", cause);
        }

        // In this format the name ends at the "?".
        namespaceAndNameEnd = versionDelimiter;
      }
      else
      // No version!
      {
        namespaceAndNameEnd = urn.length();
      }
    }

    // Parse the namespace part
    int nameDelimiter = urn.lastIndexOf(".", namespaceAndNameEnd);
    if (nameDelimiter < 0)
    {
      // A string with no "." has no namespace part and is rejected.
      throw new MalformedURNException(urn, "A namespace is required.");
    }

    NameSpace namespace;
    try
    {
      String namespaceString = urn.substring(0, nameDelimiter);
      namespace = NameSpace.valueOf(namespaceString);
    }
    catch (Exception cause)
    {
      throw new MalformedURNException(urn, "Failed to parse namespace: ", cause);
    }

    // Parse the name part
    CanonicalName name;
    try
    {
      String nameString = urn.substring(nameDelimiter + 1, namespaceAndNameEnd);
      name = CanonicalName.valueOf(nameString);
    }
    catch (Exception cause)
    {
      throw new MalformedURNException(urn, "Failed to parse canonical name: ", cause);
    }

    // Construct the URN
    if (revision != null)
    {
      // A working copy URN is built only when a label was parsed. Its working copy version may
      // still be null.
      if (wcLabel!=null)
        result = new URNWithVersion(namespace, name, revision, wcLabel, wcVersion);
      else
        result = new URNWithVersion(namespace, name, revision);
    }
    else
    {
      // No revision was found, so the result is versionless.
      result = new URNVersionless(namespace, name);
    }

    // Finish
    return result;
  }

  /**
   * @param ns a name space - not null
   * @param name a canonical name - not null, can be created from string
   */
  protected URN(NameSpace ns, CanonicalName name)
  {
    // Enforces the non-null namespace and name that getNameSpace and getName promise to callers.
    if (ns == null || name == null) {
      throw new NullPointerException();
    }
    m_ns = ns;
    m_name = name;
  }

}
