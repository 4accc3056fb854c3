/* Stand-in for the business components' AttributeDef: the definition of a row attribute. */
package oracle.jbo;

public interface AttributeDef
{
}
