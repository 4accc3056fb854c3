/*
 * Holds per-target login state as three independently set references: an LRUCache, a HashMap and a
 * URL string. The no-argument constructor leaves all of them null, so callers must set each one
 * before relying on its getter.
 */
package oracle.sysman.eml.sec.targetauth;

import java.util.HashMap;

import oracle.sysman.emdrep.util.LRUCache;

/**
  * This class holds the information for the target level credentials.
*/
public class EMTargetLoginState {
	private LRUCache    m_targetConnections =  null;
	private HashMap		m_connectionsUsed	= null;
	private String      m_targetUrl         = null;
	public EMTargetLoginState(){
	}
	public LRUCache getTargetConnections(){
		return m_targetConnections;
	}
	public void setTargetConnections(LRUCache c){
		m_targetConnections = c;
	}
	public HashMap getConnectionsUsed(){
		return m_connectionsUsed;
	}
	public void setConnectionsUsed(HashMap m){
		m_connectionsUsed = m;
	}							   
	public String getTargetUrl(){
		return m_targetUrl;
	}
	public void setTargetUrl(String url){
		m_targetUrl = url;
	}
}
