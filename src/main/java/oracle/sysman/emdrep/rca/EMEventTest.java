/*
 * Builds root-cause tests from event rows returned by a database procedure, and evaluates each
 * test into zero or one cause event. getTests calls mgmt_rca.events_test with the service, target,
 * parent and the guid of the service's RCA event severity. It makes one EMEventTest per returned
 * struct, with an EMEvent attached when the row carries an event guid and with only the event type
 * and test object details otherwise. getEvents later records a step status on the shared
 * RootCauseAnalysis and wraps any attached event.
 */
package oracle.sysman.emdrep.rca;

import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

public class EMEventTest extends FaultTest {
  /**
   * Set only when the database row had an event guid; the three fields below are filled only when
   * it did not.
   */
  private EMEvent mEvent;
  private String mEventType;
  private String testObjName;
  private String testObjNlsId;

	public EMEventTest() {
		super();
	}

	public static ArrayList getTests(RootCauseAnalysis rca, Target service, Target targ,
			Target parent, boolean compHostTests) {
		
		System.out.println("RCA Debug:EMEventTest.getTests()");
		System.out.println("RCA Debug:Service:"+(service == null ? null : service.getName()));
		System.out.println("RCA Debug:Target:"+targ.getName());
		
		ArrayList list = new ArrayList();
		
    // Without a service, its RCA event, a severity or that severity's guid, no call is made and an
    // empty list is returned.
    String sevGuid = null;
    if (service != null && 
        service.getRcaEvent() != null &&  
          service.getRcaEvent().getSeverity() != null &&					
            service.getRcaEvent().getSeverity().getGuid() != null) {
      sevGuid = service.getRcaEvent().getSeverity().getGuid();
      
      String plsql = "BEGIN mgmt_rca.events_test(HEXTORAW(?),HEXTORAW(?),HEXTORAW(?),HEXTORAW(?),?,?); END;";
      OracleCallableStatement stmt = null;
      OracleConnection conn = null;
      // Passed as the fifth bind value: 1 when compHostTests is true, otherwise 0.
      int scope=0;
      if(compHostTests){
      	scope=1;
      }
      try {
        conn = rca.getConnection();
        stmt = (OracleCallableStatement)conn.prepareCall(plsql);
        stmt.setString(1, service.getGuid());
        stmt.setString(2, targ.getGuid());
        stmt.setString(3, parent.getGuid());
        stmt.setString(4, sevGuid);
        stmt.setInt(5,scope);
        // Each element is a struct whose fields are read by position: 0 event type, 1 event guid,
        // 2 source object name, 3 its NLS id, 4 creation date text, 5 message, 6 message NLS id, 7
        // message params.
        stmt.registerOutParameter(6, Types.ARRAY, "RCA_EVENTS_TESTS_ARRAY");
        stmt.execute();
    
        ARRAY objArray = stmt.getARRAY(6);
        if (objArray != null) {
          Object[] elements = (Object[])objArray.getArray();
          for (int i=0;i<elements.length;i++) {
            Object[] fields = ((STRUCT)elements[i]).getAttributes();
            String eventGuid = (String)fields[1];
            System.out.println("RCA Debug:eventGuid:"+eventGuid);
            EMEventTest ctest = new EMEventTest();
            ctest.setRca(rca);
            
            if (eventGuid != null) {//event found
              EMEvent e = new EMEvent();
              e.setTarget(targ);
              e.setEventType((String)fields[0]);
              e.setEventInstanceGUID(eventGuid);
              e.setSourceObjName((String)fields[2]);
              e.setSourceObjNlsId((String)fields[3]);  
              String date = (String)fields[4];
              // Expects year, month and day digits, a space, then 24-hour time; a parse failure is
              // printed and leaves the creation date unset, but the event is still attached.
              SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
              try {
                if (date != null) {
                  e.setCreationDate(df.parse(date));
                }
              } catch (ParseException p) {
                p.printStackTrace();
              }
              e.setMessage((String)fields[5]);
              e.setMessageNlsId((String)fields[6]);
              e.setMessageParams((String)fields[7]);
                              
              ctest.setEMEvent(e);
            }
            else {//no event found
              ctest.setEventType((String)fields[0]);
              ctest.setTestObjName((String)fields[2]);
              ctest.setTestObjNlsId((String)fields[3]);
              ctest.setTarget(targ);
            }            
            list.add(ctest);
          }
        }
                    
      } catch (SQLException e) {
        e.printStackTrace();
        return list;
      } finally {
        JDBCUtil.close(stmt);
      }
      
      return list;
    }
    else {
      System.out.println("RCA Debug:EMEventTest.getTests() Could not find severity guid. So returning.");
			return list;
    }
	}

	/**
	 * @param e The event to set.
	 */
	public void setEMEvent (EMEvent e) {
		this.mEvent = e;
	}

	/**
	 * @return Returns the event.
	 */
	public EMEvent getEMEvent () {
		return mEvent;
	}

	@Override
	public ArrayList getEvents() {
    System.out.println("RCA Debug:EMEventTest.getEvents()");
    
		ArrayList events = new ArrayList();
		// Status is set between startStep and endStep so each evaluation opens and closes one
		// EVALUATE_TEST step.
		this.getRca().startStep(RcaStep.EVALUATE_TEST, this);
		
		// No attached event means the check passed and yields no events; otherwise the event's own
		// message becomes an RcaCause status, and confidence is set from its creation date.
		if(getEMEvent () == null) {
			this.getRca().setStepStatus(getRca().getString("TEST_SUCCEEDED"),"TEST_SUCCEEDED",
                                    null, "RcaOk");
		}
		else {	
			this.getRca().setStepStatus(this.getEMEvent().getMessage(),this.getEMEvent().getMessageNlsId(),
										this.getEMEvent().getMessageParams(),"RcaCause");	
      setTestConfidence(this.getEMEvent().getCreationDate());
			//wrap the EM event in an rca.Event object
			Event event = new Event(getRca(),this.getEMEvent(),this);
			events.add(event);
		}
		this.getRca().endStep();
		
		return events;
	}

  public void setTestObjName(String testObjName) {
    this.testObjName = testObjName;
  }
  public String getTestObjName() {
    return testObjName;
  }

  public void setTestObjNlsId(String testObjNlsId) {
    this.testObjNlsId = testObjNlsId;
  }
  public String getTestObjNlsId() {
    return testObjNlsId;
  }
  
  public void setEventType(String eventType) {
    this.mEventType = eventType;
  }
  public String getEventType() {
    return mEventType;
  }
  
}
