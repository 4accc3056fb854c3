/*
 * Child instance bound to one phase element value that it runs its steps against. setElement
 * stores the value and, for a TargetPropertyValue, also copies its target name and type. The
 * constructors take the step container and the original step name from a phase, either the
 * parent's phase or one passed in. The element's string form is built on first request and cached.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.PhaseElementInstance;
import oracle.sysman.provision.dsvc.api.oper.StepContainer;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.PhaseImpl;

public class PhaseElementInstanceImpl extends StepInstanceContainerImpl
      implements PhaseElementInstance
   {
   protected String m_targetName;
   protected String m_targetType;
   /**
    * Raw element as given to setElement, which may be of any type, including null.
    */
   protected Object m_oElem;
   /**
    * Cached result of getPhaseElementAsString, built on its first call and then reused.
    */
   protected String m_sElemAsString;
   
   public PhaseElementInstanceImpl()
      {
      }
   @Override
   public void initialize(StepContainer c, BaseInstanceImpl parent)
      {
      super.initialize(c, parent);  
      }
   /**
    * The step container is the parent's phase, and the phase name is recorded as the original step
    * name.
    */
   public PhaseElementInstanceImpl(InstanceContainerImpl parent, DSVCExecutionContextImpl c)
      {
      initialize(parent.getPhase(),parent);
      setDSVCExecutionContext(c);
      setStepNameOrig(parent.getPhase().getName().toString()); 
      }
   public PhaseElementInstanceImpl(PhaseImpl phase, BaseInstanceImpl parent, DSVCExecutionContextImpl c)
      {
      initialize(phase,parent);
      setDSVCExecutionContext(c);
      setStepNameOrig(phase.getName().toString()); 
      }
   /**
    * The target fields change only for a TargetPropertyValue; any other element type leaves their
    * earlier values in place.
    */
   public void setElement(Object obj)
      {
      m_oElem = obj;
      if( obj instanceof TargetPropertyValue )
      	{
      	TargetPropertyValue tgt = (TargetPropertyValue)obj;
      	m_targetName = tgt.getName();
      	m_targetType = tgt.getType();
      	}
      }
   @Override
   public Object getPhaseElement()
      {
      return getElement();
      }
   public Object getElement()
      {
      return m_oElem;
      }
   public String getPhaseElementAsString()
      {
	  // The recognised value types give their toString, null gives "NULL_VALUE", and any other
	  // type gives its class name; for example, an Integer element yields "java.lang.Integer".
	  if ( m_sElemAsString == null )
	      {      
	      Object elem = getPhaseElement();
	      if( elem instanceof String )
	         m_sElemAsString = elem.toString();
	      else if( elem instanceof CmdbBooleanValue) 
	    	  m_sElemAsString = elem.toString();
	      else if( elem instanceof CmdbNumberValue )
	    	  m_sElemAsString = elem.toString();
	      else if( elem instanceof CmdbDateValue)
	    	  m_sElemAsString = elem.toString();
	      else if( elem instanceof CmdbStringValue)
	    	  m_sElemAsString = elem.toString();
	      else if( elem instanceof ExpressionValue )
	    	  m_sElemAsString = elem.toString();
	      else if( elem instanceof UnassignedValue )
	    	  m_sElemAsString = elem.toString();
	      else if( elem instanceof UseDefaultValue )
	    	  m_sElemAsString = elem.toString();
	      else 
	    	  if( elem == null )
				m_sElemAsString = "NULL_VALUE";
	    	  else 
	    		  m_sElemAsString = elem.getClass().getName();
	      }
      
      return m_sElemAsString;
      }
   @Override
   public BaseInstance.InstType getInstanceType()
      {
      return BaseInstance.InstType.PHASE_ELEMENT_INST;
      }
   public String getTargetType()
	  {	   
	  return m_targetType;
	  }
   public String getTargetName()
	  {
	  return m_targetName;
	  }   
   public void setTargetName( String tgtName )
	  {	   
	  m_targetName = tgtName;
	  }  
   public void setTargetType( String tgtType )
	  {	   
	  m_targetType = tgtType;
	  }
   /**
    * The target name and type print as null unless a TargetPropertyValue or the setters supplied
    * them.
    */
   @Override
   public String toString()
   	  {
	  return getClassName() + " [ elem: " + m_oElem + 
                              ", TargetName: " + getTargetName() +  
                              " TargetType: " + getTargetType() + 
                              " GUID: " + getGUID() + " ]" ;
	  }
   
   }
