/* Stand-in for the vendor security platform's identity store service: only passed along as a type. */
package oracle.security.jps.service.idstore;

public interface IdentityStoreService
{
}
