package oracle.sysman.emSDK.events.evtmodel;

import java.util.Date;

import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.SeverityCode;

/**
 * This interface provides various methods to query for annotation message details etc.
 */
public interface IEventAnnotation
{
   /**
    * Return annotation message
    */
   public String getMsg(); 
      
   /**
    * Return NLS ID
    */
   public String getNLSID(); 
      
   /**
    * Return Message Parameter
    */
   public String getMsgParams(); 
      
   /**
    * Return Message resource bundle
    */
   public String getResourcebundle(); 
      
   /**
    * Return annotated by
    */
   public String getAnnotatedBy(); 
      
   /**
    * return annotated time
    */
   public Date   getDate();
   
   /**
    * Return annotation type
    */
   public AnnotateType getType(); 
   
   /**
    * True if annotation is hidden, else false
    */
   public boolean isHidden();  
   
   /**
    * Return annotated based severity.
    */
   public SeverityCode getSeverityCode();
   
   /**
    * Return annotation sequence.
    */
   public long getAnnotationSequence();
}
