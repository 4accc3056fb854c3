/*
 * Filter contract that adds the text a property must match.
 */
package oracle.sysman.provision.dlib.search;

public interface MatchesFilter extends Filter
{
   @Override
   public SearchProperty getProperty();
   public String getValue();                                        // text to match
}
