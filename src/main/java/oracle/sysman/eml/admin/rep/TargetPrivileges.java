/*
 * Gathers the privileges granted on one target, named by target name and type, with display names,
 * group flags and a single group privilege. The privilege list is created lazily: it can be null
 * until addPrivilege or a constructor that takes privileges fills it. The remove methods do
 * nothing when the list is null.
 */
package oracle.sysman.eml.admin.rep;

import java.util.ArrayList;

public class TargetPrivileges
{
    private String targetName;
    private String targetType;
    private String targetDispName;
    private String targetDispType;
    private boolean group;
    private ArrayList targetPrivileges;
    private String groupPrivilege;
    private boolean propagatingGroup;

    public TargetPrivileges()
    {
    }

    /**
     * Leaves the privilege list null; getTargetPrivileges returns null until a privilege is added
     * or a list is set.
     */
    public TargetPrivileges(String targetName, String targetType)
    {
        this.targetName = targetName;
        this.targetType = targetType;
    }

    /**
     * Starts a new list that holds exactly the one given privilege.
     */
    public TargetPrivileges(String targetName, String targetType, String targetPrivilege)
    {
        this.targetName = targetName;
        this.targetType = targetType;
        this.targetPrivileges = new ArrayList();
        this.targetPrivileges.add(targetPrivilege);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addPrivilege or remove calls
     * change that same list.
     */
    public TargetPrivileges(String targetName, String targetType, ArrayList targetPrivileges)
    {
        this.targetName = targetName;
        this.targetType = targetType;
        this.targetPrivileges = targetPrivileges;
    }

    public String getTargetName()
    {
        return targetName;
    }

    public void setTargetName(String targetName)
    {
        this.targetName = targetName;
    }

    public String getTargetType()
    {
        return targetType;
    }

    public void setTargetType(String targetType)
    {
        this.targetType = targetType;
    }

    public String getTargetNameDisplay()
    {
        return targetDispName;
    }

    public void setTargetNameDisplay(String targetDispName)
    {
        this.targetDispName = targetDispName;
    }

    public String getTargetTypeDisplay()
    {
        return targetDispType;
    }

    public void setTargetTypeDisplay(String targetDispType)
    {
        this.targetDispType = targetDispType;
    }

    public boolean isGroup()
    {
        return group;
    }

    public void setGroup(boolean group)
    {
        this.group = group;
    }

    public boolean isPropagatingGroup()
    {
        return propagatingGroup;
    }

    public void setPropagatingGroup(boolean propagatingGroup)
    {
        this.propagatingGroup = propagatingGroup;
    }

    /**
     * Returns the internal list itself, possibly null; changes made by the caller show up here
     * too.
     */
    public ArrayList getTargetPrivileges()
    {
        return targetPrivileges;
    }

    public void setTargetPrivileges(ArrayList targetPrivileges)
    {
        this.targetPrivileges = targetPrivileges;
    }

    /**
     * Creates the list on first use, so adding works after any constructor; duplicates are not
     * checked and are appended again.
     */
    public void addPrivilege(String privilege)
    {
        if (this.targetPrivileges == null) {
            this.targetPrivileges = new ArrayList();
        }
        this.targetPrivileges.add(privilege);
    }

    /**
     * ArrayList.remove(Object) takes out only the first equal entry, so if a privilege was added
     * twice one copy stays.
     */
    public void removeTargetPrivilege(String privilege)
    {
        if (targetPrivileges != null) {
            targetPrivileges.remove(privilege);
        }
    }

    /**
     * Empties the list but keeps it non-null, so later reads get an empty list rather than null.
     */
    public void removeAllTargetPrivileges()
    {
        if (targetPrivileges != null) {
            targetPrivileges.clear();
        }
    }

    public String getGroupPrivilege()
    {
        return groupPrivilege;
    }

    public void setGroupPrivilege(String groupPrivilege)
    {
        this.groupPrivilege = groupPrivilege;
    }
}
