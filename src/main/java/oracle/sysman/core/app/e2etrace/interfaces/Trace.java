package oracle.sysman.core.app.e2etrace.interfaces;

import java.util.Collection;
import java.util.List;

import oracle.sysman.core.app.e2etrace.metadata.ComponentType;
import oracle.sysman.core.app.e2etrace.metadata.ComponentTypeGroup;

/**
 * Read-only view of one trace: its URLs, its server components, and time totals per component type
 * and per type group.
 */
public interface Trace {
	/**
	 * @return true if trace object has any server side data, false otherwise
	 */
	public boolean hasServerSideData();
	
	public int getTotalTime();
		
	/**
	 * @return total time for component type group
	 */
	public int getTime(ComponentTypeGroup group);
	
	/**
	 * @return total time for component type
	 */
	public int getTime(ComponentType type);
	
	public boolean hasIncompleteUrls();
	
	public boolean isTruncated();

	public UrlIdentifier getUrlIdentifier(int cookieId);

	public URLTrace getUrl(UrlIdentifier urlIdentifier);
	
	public Collection <URLTrace> getUrls();
	
	public List <String> getIncompleteUrls();

	/**
	 * Looks a component up by name and type, where getIdentifier takes the name alone.
	 */
	public ComponentIdentifier getComponentIdentifier(String componentName, ComponentType componentType);

	public ComponentIdentifier getIdentifier(String componentName);
	
	public Component getComponent(ComponentIdentifier id);
	
	public Collection<Component> getComponents();
	
	public Collection<Component> getComponents(ComponentType type);
	
	public Collection<Component> getComponents(ComponentTypeGroup typeGroup);
	
}
