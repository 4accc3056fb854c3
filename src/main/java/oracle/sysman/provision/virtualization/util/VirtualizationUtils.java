package oracle.sysman.provision.virtualization.util;

import java.text.DecimalFormat;

import oracle.sysman.provision.virtualization.api.VirtualizationDataStore;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatform;
import oracle.sysman.provision.virtualization.api.VirtualizationPlatformManager;
import oracle.sysman.provision.virtualization.impl.VirtualizationDataStoreImplBase;

public class VirtualizationUtils
{
  
  /**
   * @param className represents the class metric developers need to instantiate.
   * @return Object the object representing the class passed as an argument.
   */
  public static Object getClassInstance(String className)
  {
    Object obj = null;
    if (!isEmpty(className))
    {
      try
      {
        obj = Class.forName(className).newInstance();
      }
      catch (Throwable th)
      {
        obj = null;
      }
    }
    return obj;
  }
  

  public static VirtualizationDataStore getVirtualizationDataStoreInstance(String className)
  {
    return getVirtualizationDataStoreInstance(className, null);
  }

  /**
   * 
   * @param className represents the class metric developers need to instantiate.
   * @return VirtualizationDataStore the object representing the class passed as an argument.
   */
  public static VirtualizationDataStore getVirtualizationDataStoreInstance(String className, VirtualizationPlatform platform)
  {
    VirtualizationDataStore virtualizationDataStore = null;
    try
    {
      // A class that loads but does not implement VirtualizationDataStore fails this cast, and the
      // failure becomes a null result below.
      virtualizationDataStore = (VirtualizationDataStore) getClassInstance(className);
      // Only VirtualizationDataStoreImplBase subclasses receive the platform. A null platform is
      // passed through unchanged.
      if (virtualizationDataStore instanceof VirtualizationDataStoreImplBase)
      {
        ((VirtualizationDataStoreImplBase)virtualizationDataStore).setVirtualizationPlatform(platform);
      }
    }
    catch (Throwable th)
    {
      virtualizationDataStore = null;
    }
    return virtualizationDataStore;
  }


  /**
   * 
   * @param className represents the class metric developers need to instantiate.
   * @return VirtualizationPlatformManager the object representing the class passed as an argument.
   */
  public static VirtualizationPlatformManager getVirtualizationPlatformManagerInstance
      (String className)
  {
    VirtualizationPlatformManager virtualizationPlatformManager = null;
    try
    {
      // A loaded class of the wrong type fails this cast and yields null.
      virtualizationPlatformManager
      = (VirtualizationPlatformManager) getClassInstance(className);
    }
    catch (Throwable th)
    {
      virtualizationPlatformManager = null;
    }
    return virtualizationPlatformManager;
  }
  
  
  /**
   * @param value 
   * @return true if the string is empty else false.
   */
  public static boolean isEmpty(String value)
  {
    // Strings that hold only whitespace count as empty.
    if (value == null || value.trim().equals(""))
    {
      return true;
    }
    return false;
  }
  
  /**
   * 
   * @param valueInMB
   * @return String
   */
  public static String convertToGBFromMB(String valueInMB)
  {
    String valueInGB = valueInMB;
    try
    {
      double valMB = Double.parseDouble(valueInMB);
      double valGB = valMB/1024;
      DecimalFormat df = new DecimalFormat();
      df.setMaximumFractionDigits(2);
      valueInGB = df.format(valGB);
    }
    catch(Exception e){
      valueInGB = valueInMB;
    }
      return valueInGB; 
  }
}
