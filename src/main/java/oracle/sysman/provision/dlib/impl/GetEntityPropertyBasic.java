/*
 * Callback returning the property fixed at construction; holding null means no parent.
 */
package oracle.sysman.provision.dlib.impl;

public class GetEntityPropertyBasic implements GetEntityProperty {

	final EntityPropertyImpl property;
	
	public GetEntityPropertyBasic(EntityPropertyImpl property) {
		this.property = property;
	}
	
    public EntityPropertyImpl invoke() {
		return property;
	}
}
