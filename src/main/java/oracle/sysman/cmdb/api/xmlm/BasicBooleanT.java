/*
 * Marker type for a boolean basic property that declares no members.
 */
package oracle.sysman.cmdb.api.xmlm;

public interface BasicBooleanT {
}
