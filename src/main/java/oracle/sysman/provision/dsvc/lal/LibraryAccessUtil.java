package oracle.sysman.provision.dsvc.lal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBException;

import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.api.PropertyTypes;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.dal.SecureValueMap;
import oracle.sysman.provision.dlib.impl.DeploymentInstanceProperties;
import oracle.sysman.provision.dlib.search.BasicPropertiesEnum;
import oracle.sysman.provision.dlib.search.Filter;
import oracle.sysman.provision.dlib.search.SearchManager;
import oracle.sysman.provision.dlib.search.SearchProperty;
import oracle.sysman.provision.dlib.search.SearchResultRow;
import oracle.sysman.provision.dlib.util.GenUtil;
import oracle.sysman.provision.dsvc.api.DeploymentServiceContext;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.oper.OperationImpl;
import oracle.sysman.provision.util.JavaUtils;
import oracle.sysman.provision.util.Pair;

/**
 * <code>LibraryAccessUtil</code> contains utility methods for
 * interacting with deployment objects retrieved from the Software Library.
 */

public class LibraryAccessUtil
{
	
	// ********************************************************************************************************************
	// PUBLIC METHODS
	// *******************************************************************************************************************
	
	/**
	 * This is a convenience method to create a <code>DeploymentInstanceProperties</code> object.
	 * 
	 * @param packageRevision The non null / non empty package to be used
	 * @return <code>DeploymentInstanceProperties</code> uninitialized object from the package
	 */
	public static DeploymentInstanceProperties createDepInstPropertiesFromPackage(PackageEntityRevision packageRevision)
	{
		// PackageEntityRevision is passed on as a ConfigurableEntityRevision, so a null package
		// yields null.
		return createDepInstPropertiesFromConfigurableEntityRevision(packageRevision);
	}
	
	
	/**
	 * This is a convenience method for creating an un-initialized deployment instance properties
	 * file from a <code>ConfigurableEntityRevision</code>.
	 *  
	 * @param configEntityRevision A non null/non empty ConfigurableEntityRevision
	 * @return <code>DeploymentInstanceProperties</code> un-initialized object
	 */
	public static DeploymentInstanceProperties createDepInstPropertiesFromConfigurableEntityRevision(ConfigurableEntityRevision configEntityRevision)
	{
		
		LibraryContext lCtxt = setLibraryContext();
		try
		{
			// The null check runs after the context is set, and the finally block still restores
			// the previous context.
			if (configEntityRevision == null) return null;
			
			return DeploymentInstanceProperties.createNew(configEntityRevision);
		}
		finally
		{
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}
	}
	

	
	/**
	 * This is a convenience wrapper method which makes a call to
	 * <code>saveDepInstProperties(String deplInstGuid, DeploymentInstanceProperties prop, String guid)</code>.<br>
	 * If the input guid is non null, it will just update the property values; otherwise a new object will be created
	 * with the values.
	 * 
	 * @param deplInstGuid The non null/non empty deployment instance guid
	 * @param prop The non null DeploymentInstanceProperties to be saved
	 * @return The non null GUID for the object saved
	 * @throws SQLException
	 * @throws IOException
	 * @throws JAXBException
	 */
	public static String saveDepInstProperties(String deplInstGuid, DeploymentInstanceProperties prop) throws SQLException, IOException, JAXBException
	{
		LibraryContext lCtxt = setLibraryContext();
		
		try
		{
			// A null guid makes the data source create a new CLOB entry. The guid it returns is
			// the new one.
			return saveDepInstProperties(deplInstGuid, prop, null);
		}
		finally
		{	
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}
	}	
	
	
	/**
	 * This method saves the passed in deployment instance properties object
	 * to the database.  If the guid is non null, it will just update the property values; otherwise
	 * a new object will be created with the values.  The guid of the newly created entity
	 * will be returned.
	 * 
	 * @param deplInstGuid The non null, non empty deployment instance guid
	 * @param prop The non null DeploymentInstanceProperties to be saved
	 * @param guid an optional GUID if reusing an existing object
	 * @return The GUID of the deployment instance props
	 * @throws SQLException
	 * @throws IOException
	 * @throws JAXBException
	 */
	public static String saveDepInstProperties(String deplInstGuid, DeploymentInstanceProperties prop, String guid) throws SQLException, IOException, JAXBException
	{
		final byte[] propXmlDoc;
		final SecureValueMap secureValues;

		// A null prop returns null without touching the database. This overload does not set the
		// library context itself; only the two-argument wrapper does.
		if (prop == null) return null;

		synchronized (prop) /* serializes concurrent saves of the same properties object */
		{
			/* Get the property values out of the object */
			final Pair<byte[], SecureValueMap> propPair = prop.asXmlAndSecretValues();
			// The two halves are stored in different places. The secret values go to the
			// repository under deplInstGuid, and the XML goes to a CLOB under guid. The secrets
			// are written first, so a CLOB failure leaves them already stored.
			propXmlDoc = propPair.first();
			secureValues = propPair.second();

			/* Save the secure values to the repository */
			secureValues.storeAllToRepository(GUID.valueOf(deplInstGuid));

			/* Get an input stream from the XML */
			final InputStream in = new ByteArrayInputStream(propXmlDoc);

			/* Save it to the database */
			final String retGuid = DepSvcDataSource.instance().saveCLOBData(in, guid);

			return retGuid;
		}
	}

	
	/**
	 * This method gets the DeploymentInstanceProperties from the database using the given
	 * GUID.
	 * 
	 * @param guid The GUID for the given deployment instance properties
	 * @return A non null DeploymentInstanceProperties object
	 * @throws DeploymentServiceException
	 */
	public static DeploymentInstanceProperties getDepInstProperties(String guid) throws DeploymentServiceException
	{
	    LibraryContext lCtxt = setLibraryContext();
	    try
	    {
	    	InputStream stream = DepSvcDataSource.instance().getCLOBData(guid);
	  
	    	return getDepInstProperties(stream);
	    }
	    catch (SQLException sqe)
	    {
	    	throw new DeploymentServiceException("Error creating deployment instance properties", sqe);
	    }
	    catch (IOException le)
	    {
	    	throw new DeploymentServiceException("Error creating deployment instance properties", le);
	    }
	    finally
	    {	
	    	LibraryManagerFactory.setLibraryContext(lCtxt);
	    }
	}
	

	/**
	 * This method creates a DeploymentInstanceProperties object from the input XML stream.
	 * 
	 * @param stream A non null XML stream
	 * @return A non null DeploymentInstanceProperties object
	 * @throws DeploymentServiceException
	 */
	public static DeploymentInstanceProperties getDepInstProperties(InputStream stream) throws DeploymentServiceException
	{	
		LibraryContext lCtxt = setLibraryContext();
		
		try
		{
			// The stream is read fully into memory first, so the raw XML is still available to put
			// into the error message if parsing fails.
			byte[] xmlBytes = null;
			try
			{
				final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				JavaUtils.writeStream(stream, byteStream);
				xmlBytes = byteStream.toByteArray();
			}
			catch (IOException e)
			{
				throw new DeploymentServiceException("Failure while copying InputStream", e);
			}
			
			try
			{
				return DeploymentInstanceProperties.fromXml(new ByteArrayInputStream(xmlBytes));
			}
			catch (JAXBException je)
			{
				// new String(xmlBytes) decodes with the platform default charset, so the echoed
				// XML may differ from the stored bytes when the encodings differ.
				throw new DeploymentServiceException("Error creating deployment instance properties.  Input XML: " +
						JavaUtils.getPlatformLineSeparator() + new String(xmlBytes), je);
				
			}
			catch (LibraryException le)
			{
				throw new DeploymentServiceException("Error creating deployment instance properties from XML", le);
			}
		}
		finally
		{
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}		
	}
	
	
	/**
	 * This method retrieves a DeploymentInstanceProperties object from the given XML file.
	 * 
	 * @param fileName A non null file name
	 * @return A non null DeploymentInstanceProperties object
	 * @throws DeploymentServiceException
	 */
	public static DeploymentInstanceProperties getDepInstPropertiesFromFile(String fileName) throws DeploymentServiceException
	{	
		LibraryContext lCtxt = setLibraryContext();
		FileInputStream fio = null;
		try
		{
			fio = new FileInputStream(fileName);
			// The nested call sets and restores the library context on its own.
			return getDepInstProperties(fio);
		}
		catch (FileNotFoundException e)
		{
			throw new DeploymentServiceException("Input filename: " + fileName, e); //TODO: this is a localization issue
		}
		catch (IOException e)
		{
			throw new DeploymentServiceException("Error creating deployment instance properties", e);
		}	
		finally
		{		
			LibraryManagerFactory.setLibraryContext(lCtxt);
			// The file is closed after the context is restored. A failure while closing is
			// swallowed, so the method's own result or exception is not replaced.
			if (fio != null)
			{
				try
				{
					fio.close();
				}
				catch (IOException ioe)
				{
					/* TODO: print an error message here */int i = 10; i *= 10;					
				}
			}
		}
	}
	
	/**
	 * This method gets an <code>LibraryEntityRevision</code> using the given
	 * URN.
	 * 
	 * @param urn A non null URN
	 * @return A non null LibraryEntityRevision
	 * @throws DeploymentServiceException
	 */
	public static LibraryEntityRevision getLibraryEntityRevision(String urn) throws DeploymentServiceException
	{
		LibraryContext lCtxt = setLibraryContext();
        try
        {
            URN o_urn = URN.valueOf(urn);
            EntityManager eMgr = LibraryManagerFactory.getEntityManager();
            
            return eMgr.getEntityRevision(o_urn);
        }
        catch (Exception ex)
        {
            // Every failure, including a lookup error that is not about the URN's syntax, is
            // reported as an invalid URN.
            throw new DeploymentServiceException("Invalid URN: " + urn, ex);
        }
		finally
		{
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}
	}
	
	/**
	 * This method gets an <code>DirectiveEntityRevision</code> using the given
	 * URN.
	 * 
	 * @param urn A non null URN
	 * @return A non null DirectiveEntityRevision
	 * @throws DeploymentServiceException
	 */
	public static DirectiveEntityRevision getDirectiveEntityRevision(String urn) throws DeploymentServiceException
	{  		
		LibraryEntityRevision le = getLibraryEntityRevision(urn);
		// A null revision from the lookup fails this test as well, so a missing entity is reported
		// as "not a directive entity". The same applies to the package lookup below.
		if (le instanceof DirectiveEntityRevision)
		{
			return (DirectiveEntityRevision)le;
		}
		throw new DeploymentServiceException("URN: " + urn + " is not a directive entity");
	}
	
	/**
	 * This method gets an <code>PackageEntityRevision</code> using the given
	 * URN.
	 * 
	 * @param urn A non null URN
	 * @return A non null PackageEntityRevision
	 * @throws DeploymentServiceException
	 */
	public static PackageEntityRevision getPackageEntityRevision(String urn) throws DeploymentServiceException
	{	
		LibraryEntityRevision le = getLibraryEntityRevision(urn);
		if (le instanceof PackageEntityRevision)
		{
			return (PackageEntityRevision)le;
		}
		throw new DeploymentServiceException("URN: " + urn + " is not a package entity");
	}
	
	/**
	 * This method gets the ApplicationName of a <code>PackageEntityRevision</code> object.
	 * 
	 * @param per A non null PackageEntityRevision
	 * @return A non null application name
	 */
	public static String getPackageType(PackageEntityRevision per)
	{
		LibraryContext lCtxt = setLibraryContext();
		try
		{ 
			return per.getLibraryEntity().getApplicationName();
		}
		finally
		{		
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}		
	}
	

	/**
	 * A utility method to extract all target properties in the passed in
	 * ConfigurationPropertyFolder and return them in a flat list.
	 * 
	 * @param cpf A non null ConfigurationPropertyFolder
	 * @return A non null list of TargetPropertyValue
	 * @throws DeploymentServiceException
	 */
	public static List<TargetPropertyValue> extractAllTargets(ConfigurationPropertyFolder cpf) throws DeploymentServiceException
	{
		LibraryContext lCtxt = setLibraryContext();
		
		try
		{
			return GenUtil.extractAllTargets(cpf, true);       		 
		}
		catch (LibraryException le)
		{
			throw new DeploymentServiceException("Unable to extract target list properties", le);
		}
		finally
		{		
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}	
	}
	
	
	/** This method extracts all unique targets from the input
	 * <code>ConfigurationPropertyFolder</code>.  This method will
	 * internally call extractAllTargets and then eliminate any clashes.
	 * 
	 * @param cpf A non null ConfigurationPropertyFolder
	 * @return A non null list of TargetPropertyValue
	 */	
	public static List<TargetPropertyValue>  extractAllUniqueTargets(ConfigurationPropertyFolder cpf) throws DeploymentServiceException
	{
   		List<TargetPropertyValue> allTargets = extractAllTargets(cpf);
   		
	   	// Lists with zero or one element are returned as is. Larger lists are copied without
	   	// repeats.
	   	if (allTargets != null && allTargets.size() > 1)
	   	{
   			 /* determine if there are any duplicate target properties */
   			List<TargetPropertyValue> uniqueTargets = new ArrayList<TargetPropertyValue>();
   			
   			for (int i =0; i < allTargets.size(); i++)
   			{
   				TargetPropertyValue curVal = allTargets.get(i);
   				// Duplicates are detected with TargetPropertyValue.equals. The first occurrence is
   				// kept and the original order is preserved. Each check scans the result list, so
   				// the cost grows with the square of the list size.
   				if (uniqueTargets.contains(curVal))
   				{
   					continue;
   				}
   				uniqueTargets.add(curVal);
   			}

   			return uniqueTargets;
   		 }     		
   		    		 
   		return allTargets;
	}
	
	
	/**
	 * This method gets an <code>OperationImpl</code> using the given
	 * operation name.
	 * 
	 * @param operName A non null operation name
	 * @return A non null OperationImpl
	 * @throws DeploymentServiceException
	 */	
	public static OperationImpl getOperation(PackageEntityRevision per, String operName) throws DeploymentServiceException
	{		
		LibraryContext lCtxt = setLibraryContext();
        try
        {
        	try
        	{
        		OperationImpl oper = (OperationImpl)per.getOperation(CanonicalName.valueOf(operName));
        		if (oper == null)
        		{
        			// This exception is caught by the handler below and rewrapped, so the final
        			// message reads "Invalid operation: x[Invalid Operation: x]". A
        			// ClassCastException from the cast is reported the same way.
        			throw new DeploymentServiceException("Invalid Operation: " + operName);        			
        		}        		
        		return oper;
        	}
        	catch (Exception ex)
        	{
        		throw new DeploymentServiceException("Invalid operation: " + operName + "[" + ex.getMessage() + "]" , ex);        	  
        	}
        }
		finally
		{		
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}		
	}
	
	
	/**
	 * This method returns both the packageEntity and operation for the given path.
	 * The 1st element of the returned  OBJECT will be a PackageEntity.  The second 
	 * will be a String name of the operation
	 * 
	 * @param per The root PackageEntityRevision
	 * @param path The path to the operation
	 * @return The resulting PackageEntityRevision
	 * @throws DeploymentServiceException
	 */
	public static Object[] getPackageEntityOperationReferenceName(final PackageEntityRevision per, String path) throws DeploymentServiceException
	{
		if (path == null || "".equalsIgnoreCase(path))
		{
			throw new DeploymentServiceException("Invalid Null/Empty path");
		}
		
		String  operName = null;
		PackageEntityRevision retPer = per;
		// The last "/" separates the package path from the operation name. For example,
		// "a/b/deploy" gives package path "a/b" and operation "deploy". A slash at index 0, as in
		// "/deploy", is not treated as a separator, so the whole path becomes the operation name.
		// A trailing slash leaves an empty name, which is rejected below.
		int idx = path.lastIndexOf("/");
		if (idx > 0)
		{
			String suffix = path.substring(0, idx);
			operName = path.substring(idx+1, path.length());
			LibraryEntityRevision ler = getLibraryEntity(per, suffix);
			if (!(ler instanceof PackageEntityRevision))
			{
				throw new DeploymentServiceException("Invalid configuration entity reference for path: " + path + " Expecting ProcedureEntityRevision got: " + ler );
			}
			retPer = (PackageEntityRevision)ler;
		}
		else
		{
			operName = path;
		}
		
		if (operName == null|| "".equals(operName))
		{
			throw new DeploymentServiceException("Invalid Null/Empty Operation Name");
		}
		
		try
		{
			// The DeploymentServiceException thrown for a null operation is itself caught by the
			// Throwable handler and wrapped again, so its message appears inside the outer
			// message.
			if (retPer.getOperation(CanonicalName.valueOf(operName)) == null)
			{
			    throw new DeploymentServiceException("Unable to find operation for : " + operName);
			}
		}
		catch (Throwable t)
		{
			throw new DeploymentServiceException("Unable to find operation for : " + operName + "[" + t.getMessage() + "]", t);
		}
		
		// Element 0 is the PackageEntityRevision that owns the operation, and element 1 is the
		// operation name as a String.
		return new Object[]{retPer, operName};
	}
	
	/**
	 * This method gets an <code>ProcedureEntityRevision</code> using the given
	 * path and type.
	 * 
	 * @param per The root PackageEntityRevision
	 * @param path The path to the operation
	 * @return A non null ProcedureEntityRevision object
	 * @throws DeploymentServiceException
	 */	
	public static ProcedureEntityRevision getProcedureEntity(final PackageEntityRevision per, String path) throws DeploymentServiceException
	{
	  LibraryEntityRevision ler = getLibraryEntity(per, path);
	  
	  if (ler instanceof ProcedureEntityRevision)
	  {
		  return (ProcedureEntityRevision)ler;
	  }
	  else
	  {
		  throw new DeploymentServiceException("Invalid configuration entity reference for path: " + path + " Expecting ProcedureEntityRevision got: " + ler );
	  }
	}

	/**
	 * This method gets an <code>DirectiveEntityRevision</code> using the given
	 * path and type.
	 * 
	 * @param per The root PackageEntityRevision
	 * @param path The path to the operation
	 * @return A non null DirectiveEntityRevision
	 * @throws DeploymentServiceException
	 */	
	public static DirectiveEntityRevision getDirectiveEntity(final PackageEntityRevision per, String path) throws DeploymentServiceException
	{
	  LibraryEntityRevision ler = getLibraryEntity(per, path);
	  if (ler instanceof DirectiveEntityRevision)
	  {
		  return (DirectiveEntityRevision)ler;
	  }
	  else
	  {
		  throw new DeploymentServiceException("Invalid configuration entity reference for path: " + path + " Expecting DirectiveEntityRevision got: " + ler );
	  }
	}
	
	/**
	 * This method retrieves the <code>LibraryEntityRevision</code>
	 * from the input <code>PackageEntityRevision</code> using the 
	 * input path.
	 * 
	 * @param per A non null PackageEntityRevision
	 * @param path The path to the entity to retrieve
	 * @return A non null LibraryEntityRevision
	 * @throws DeploymentServiceException
	 */	
	public static LibraryEntityRevision getLibraryEntity(final PackageEntityRevision per, String path) throws DeploymentServiceException
	{
		if (path == null || "".equalsIgnoreCase(path))
		{
			throw new DeploymentServiceException("Invalid Null/Empty path");
		}
		
		LibraryContext lCtxt = setLibraryContext();
		try
		{
		    try
		    {
		        ConfigurableEntityRevision cer = per;
	            // Each segment is looked up as a reference in the entity reached so far. For
	            // example, "a/b" resolves reference "a" in per, then "b" in what "a" points to.
	            // Every entity except the last must be a PackageEntityRevision. Otherwise the cast
	            // fails and is reported through the Throwable handler. String.split drops trailing
	            // empty segments, so "a/b/" behaves like "a/b". A leading "/" yields an empty
	            // first segment.
	            String[] paths = path.split("/");
	            
	            for (int i = 0; i < paths.length; i++)
	            {
	                // Starting at per, the first cast always succeeds.
	                PackageEntityRevision p = (PackageEntityRevision)cer;
	                ConfigurableEntityReference<? extends ConfigurableEntityRevision> cfgEntRef = p.getReference(CanonicalName.valueOf(paths[i]));
	                
	                if (cfgEntRef == null)
	                {
	                    throw new DeploymentServiceException("Unable to find reference entity for : " + paths[i] + " (" + path + ")");
	                }
	                
	                cer = cfgEntRef.getReferencedEntity();
	            }
	            
	            // Only a null returned for the last segment reaches this check. A null in the
	            // middle fails on the next lookup and is wrapped by the Throwable handler.
	            if (cer == null)
	            {
	                throw new DeploymentServiceException("Unable to find reference entity for : " + path);
	            }
	            
	            return cer;
		    }
		    catch (DeploymentServiceException dse)
		    {
		        throw dse;
		    }		    
		    catch (Throwable t)
		    {
		        throw new DeploymentServiceException("Unable to find reference entity for : " + path + " [" + t.getMessage() + "]", t);
		    }
		}
		finally
		{
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}		
	}	
	

    /**
     * This method returns the subfolder specified by the given path
     * 
     *  
     * @param root The root configuration property folder
     * @param path The path to the sub folder
     * @return A non null configuration property folder
     * @throws DeploymentServiceException
     */	
	public static ConfigurationPropertyFolder getSubConfigPropertyFolder(final ConfigurationPropertyFolder root, String path) throws DeploymentServiceException
	{
		// A null or empty path returns root itself, without setting a library context.
		if (path == null || path.length() <= 0) 
		{
			return root;
		}
		
		LibraryContext lCtxt = setLibraryContext();
		try
		{
		    try
		    {
		        ConfigurationPropertyFolder cur = root;
	            String[] paths = path.split("/");
	            
	            for (int i = 0; i < paths.length; i++)
	            {
	                cur = cur.getSubfolder(CanonicalName.valueOf(paths[i]));
	                
	                if (cur == null)
	                {
	                    throw new DeploymentServiceException("Unable to get sub folder for : " + paths[i] + " (" + path + ")");
	                }
	            }
	            
	            // cur can only be null here when root is null and the path splits into no
	            // segments, as "/" does. In that case root is returned as is.
	            if (cur == null)
	            {
	                throw new DeploymentServiceException("Unable to find reference entity for : " + path);
	            }
	            
	            return cur;
		    }
		    catch (DeploymentServiceException dse)
		    {
		        throw dse;
		    }		    
		    catch (Throwable t)
		    {
		        throw new DeploymentServiceException("Unable to get subfolder with path " + path + " from configuration property", t);
		    }
		}
		finally
		{
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}		
	}	
	

    /**
     * Sets the LibraryContext from the connection and user of the current deployment
     * service context, if there is one.  The previous LibraryContext is returned so
     * that callers can restore it afterwards.
     * 
     * @return The previous LibraryContext 
     */
    public static LibraryContext setLibraryContext()
    {
        // Capture the caller's context before anything changes. Every public method here hands
        // this value back to LibraryManagerFactory.setLibraryContext in a finally block, so nested
        // calls (getDepInstPropertiesFromFile calling getDepInstProperties, for example) leave the
        // outer caller's context exactly as it was.
        LibraryContext lCtxt = LibraryManagerFactory.getLibraryContext();
 
        try
        {
            DeploymentServiceContext dCtxt = DeploymentServiceManager.instance().getDeploymentServiceContext();

            // With no deployment service context, the current library context is left as it is.
            // Restoring it later then has no effect.
            if (dCtxt != null)
            {
                LibraryManagerFactory.setLibraryContext(
                        LibraryManagerFactory.createLibraryContext(dCtxt.getConnection(), dCtxt.getUser()));
            }
        }
        catch (SQLException ex)
        {
            // The failure is only printed. The method still returns the previous context, so the
            // caller carries on with whatever context was already set and restores it afterwards
            // as usual.
            ex.printStackTrace();
            //TODO: how do we propogate these exceptions?
        }
        
        return lCtxt;       
    }
    
    
    /**
     * The LibraryContext is set to null.
     */
    public static void resetLibraryContext()
    {
        // This clears the context rather than restoring a previous one. Code that called
        // setLibraryContext should restore the value it returned instead.
        LibraryManagerFactory.setLibraryContext(null);
    }
   
    
    /**
     * This method updates the configuration properties of the package from the given folder
     * @param pkg
     * @param newPropFolder
     * @throws LibraryException
     */
    public static void updateConfigurationPropertiesInPackage(PackageEntityRevision pkg, ConfigurationPropertyFolder newPropFolder) throws LibraryException
    {
        updatePropertiesInFolder(newPropFolder, pkg.getConfigurationProperties());
    }
    
    private static void updatePropertiesInFolder(ConfigurationPropertyFolder from,
                                                   ConfigurationPropertyFolder to) throws LibraryException
    {
        //for each subfolder, call updateproperties. if a subfolder in from is not in to, fail
        for (CanonicalName currName : from.getSubfolderNames())
        {
            ConfigurationPropertyFolder fromSubfolder = from.getSubfolder(currName);
            ConfigurationPropertyFolder toSubfolder = to.getSubfolder(currName);
            if (toSubfolder == null)
            {
                throw new LibraryException("Subfolder for : " + currName + " not found");
            }
            updatePropertiesInFolder(fromSubfolder, toSubfolder);
        }
        
        //for each property, set the evaluated value, creating the property if it does not exist yet
        for (CanonicalName currName : from.getPropertyNames())
        {
            ConfigurationProperty fromProperty = from.getProperty(currName);
            ConfigurationProperty toProperty = to.getProperty(currName);
            if (toProperty == null)
            {
                //we create it
                toProperty = to.createProperty(currName);
            }
            
            // The evaluated result of the source property's assignment is copied, not the
            // assignment itself.
            toProperty.setValue(fromProperty.evaluateAssignment());
        }
    }
    
	/**
	 * This method extracts XML  deployment instance properties
	 * as a byte array.
	 * 
	 * @param dip A non null DeploymentInstanceProperties object
	 * @return A non null byte array
	 * @throws DeploymentServiceException
	 */
    public static byte[] getConfigurationPropertiesAsXML(DeploymentInstanceProperties dip) throws DeploymentServiceException 
    {
    	LibraryContext lCtxt = setLibraryContext();

    	try
    	{
    		byte[] configPropertiesAsXML = null;

    		try 
    		{
    			// Only the XML half of the pair is returned. The secret values are not used here.
    			configPropertiesAsXML = dip.asXmlAndSecretValues().first();
    		} catch (JAXBException je) 
    		{
    			throw new DeploymentServiceException("Error extracting deployment instance properties xml [" + je.getMessage() + "]", je);
    		}

    		return configPropertiesAsXML;
    	}
    	finally
    	{	
    		LibraryManagerFactory.setLibraryContext(lCtxt);
    	}
    }
    
    

    /**
     * This method returns the deployment procedures in the database from the application
     * given in the input parameter.
     * 
     * @param appName A non null application name
     * @return A non null list of PackageEntityRevision
     */
    public static List<PackageEntityRevision> get102DeploymentProceduresFromApplicationName(String appName) throws LibraryException, CmdbException, MalformedURNException
    {
    	 LibraryContext lCtxt = setLibraryContext();
    	 List<PackageEntityRevision> packages = new ArrayList<PackageEntityRevision>();
    	 try
    	 {
    		 get102DeploymentProceduresFromApplicationName(appName, packages);
    	 }
    	 finally
    	{	
    		 LibraryManagerFactory.setLibraryContext(lCtxt);
    	}
    	 return packages;
    }
 
    /**
     * This method returns the deployment procedures in the database from the application
     * given in the input parameter.  The input List of PackageEntityRevision will have
     * the results appended.
     * 
     * @param appName A non null application name
     * @param packages The list of packages to append to
     */
    public static void get102DeploymentProceduresFromApplicationName(String appName, List<PackageEntityRevision> packages) throws LibraryException, CmdbException, MalformedURNException
    {
    	LibraryContext lCtxt = setLibraryContext();
        try
        {
			// Check each application name for match
			SearchProperty searchProp = new SearchProperty(
					BasicPropertiesEnum.APPLICATION);

			Filter filter = new SearchManager().createEqualsFilter(searchProp,
					appName);

			List<Filter> filters = new ArrayList<Filter>();
			filters.add(filter);
			// Unlike the GUID lookups below, this uses search rather than searchLatestRevisions,
			// and every matching row is loaded.
			List<SearchResultRow> results = new SearchManager().search(filters);

			for (SearchResultRow result : results) {
				URN urn = URN.valueOf(result.getRevisionURN());
				// Rows are appended to the caller's list without removing duplicates. If loading
				// fails partway, the rows already added remain in that list.
				packages.add(LibraryManagerFactory
						.getEntityManager().getPackageRevision(urn));
			}
        }
		finally
		{	
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}
    }
    
    /**
     * This method gets the deployment procedure in the database with a
     * property value equal to the guid argument.  The guid matches an
     * internal paf_102_proc_guid property.  If multiple packages match,
     * then the first one in the search result is returned.
     * 
     * @param procGuid A non null GUID
     * @return PackageEntityRevision if found or null.
     */
    public static PackageEntityRevision get102DeploymentProcedureFromGUID(String procGuid) throws LibraryException, CmdbException, MalformedURNException
    {
    	 LibraryContext lCtxt = setLibraryContext();
        try
        {
			// Check each guid for match
			SearchProperty searchProp = new SearchProperty(
					CanonicalName.valueOf("paf_102_proc_guid"),
					PropertyTypes.DEFAULTS.STRING.getCmdbTypeName());

			Filter filter = new SearchManager().createEqualsFilter(searchProp,
					procGuid);

			List<Filter> filters = new ArrayList<Filter>();
			filters.add(filter);
			List<SearchResultRow> results = new SearchManager()
					.searchLatestRevisions(filters);
			
			PackageEntityRevision mypackage = null;
			// Only the first row is used. An empty result returns null. When several packages
			// match, the search result order decides which one is returned.
			for (Iterator<SearchResultRow> resultIterator = results.iterator(); resultIterator.hasNext(); ) {
				SearchResultRow result = resultIterator.next();
				URN urn = URN.valueOf(result.getRevisionURN());
				mypackage = LibraryManagerFactory
						.getEntityManager().getPackageRevision(urn);
				break;
			}
			return mypackage;
        }
		finally
		{	
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}
    }

    /**
     * This method gets the 102 library entity in library with the entityGUID and given revision.
     * If null is passed for the revision then the latest revision is returned.
     * 
     * @param entityGUID
     * @param revision
     * @return LibraryEntityRevision if found or null.
     * @throws LibraryException
     * @throws CmdbException
     * @throws MalformedURNException
     */
    public static LibraryEntityRevision get102LibraryEntityFromEntityGuidAndRevision(String entityGUID, String revision) throws LibraryException, CmdbException, MalformedURNException
    {
    	 LibraryContext lCtxt = setLibraryContext();
        try
        {
			List<Filter> filters = new ArrayList<Filter>();

			// Add the GUID to the filter
			SearchProperty searchProp = new SearchProperty(
					CanonicalName.valueOf("swlib_entity_id"),
					PropertyTypes.DEFAULTS.STRING.getCmdbTypeName());

			Filter filter = new SearchManager().createEqualsFilter(searchProp,
					entityGUID);
			filters.add(filter);

			// With a null revision, only the entity id filter is applied, and the first of the
			// latest revisions found is taken.
			if (revision != null) {
				// Add the revision to the filter
				searchProp = new SearchProperty(
						CanonicalName.valueOf("swlib_revision"),
						PropertyTypes.DEFAULTS.STRING.getCmdbTypeName());

				filter = new SearchManager().createEqualsFilter(searchProp,
						revision);
				filters.add(filter);
			}

			List<SearchResultRow> results = new SearchManager()
					.searchLatestRevisions(filters);
			
			PackageEntityRevision mypackage = null;
			for (Iterator<SearchResultRow> resultIterator = results.iterator(); resultIterator.hasNext(); ) {
				SearchResultRow result = resultIterator.next();
				URN urn = URN.valueOf(result.getRevisionURN());
				// The matching row is always loaded as a package revision.
				mypackage = LibraryManagerFactory
						.getEntityManager().getPackageRevision(urn);
				break;
			}
			return mypackage;
        }
		finally
		{	
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}
    }
    
  
    /**
     * Provide a localized string given a potentially localized key
     * @param localizedValue Can be perhaps be localizable
     * @param locale Desired locale
     * @param defaultValue if none found
     * @return Localized string or defaultValue if none found
     */
    public static String getLocalizedValue(LocalizableString localizedValue, Locale locale, String defaultValue)
    {
    	LibraryContext lCtxt = setLibraryContext();

    	String retValue = defaultValue;
    	try
    	{
    		if (localizedValue != null)
    		{
    			try
    			{
    				// Fallback order is the requested locale, then the default locale, then the
    				// raw string, and finally defaultValue. An exception from the localized
    				// lookups falls straight to the raw string. A null localizedValue yields
    				// defaultValue.
    				retValue = localizedValue.getLocalizedString(locale);
    				if (retValue == null) retValue = localizedValue.getLocalizedStringDefaultLocale();
    				if (retValue == null) retValue = localizedValue.getRawString();
    			}
    			catch (Exception ex)
    			{
    				retValue = localizedValue.getRawString();
    			}	
    		}

    		if (retValue == null) retValue = defaultValue;

    		return retValue;
    	}
    	finally
    	{
    		LibraryManagerFactory.setLibraryContext(lCtxt);
    	}
    }   
}
