/*
 * Combines Step and StepContainer and adds no members of its own.
 */
package oracle.sysman.provision.dsvc.api.oper;

public interface Flow extends Step, StepContainer
{
}
