package oracle.sysman.emSDK.nav;

/**
 * A link that selects a navigation tab or context by its name (for example "targets").
 */
public class SelectionLink extends Link
{
	public SelectionLink(String name)
	{
		setName(name);
	}
}
