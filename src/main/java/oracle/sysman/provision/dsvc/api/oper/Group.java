/*
 * Like Flow, joins Step and StepContainer without adding any members.
 */
package oracle.sysman.provision.dsvc.api.oper;

public interface Group extends Step, StepContainer
{
}
