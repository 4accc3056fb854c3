package oracle.sysman.provision.virtualization.api.search;

/* In case of STRING type search:
   the search operator can be equal, not equal etc.
   Value should be string search pattern.

   In case of NUMBER type search:
   the search operator can be equal, less than etc.
   Value could be double.  
   
   In case of INTEGER type search:
   the search operator can be equal, less than etc.
   Value could be integer.

*/
public interface Filter {

    public SearchProperty getSearchProperty();

    public SearchOperator getSelectedSearchOperator();

    /**
     * The value's Java type follows the property's SearchType: String for STRING, Integer for
     * INTEGER, Double for NUMBER.
     */
    Object getValue();
}
