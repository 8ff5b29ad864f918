/*
 * Stand-in for the channel SDK's (prj.chameleon) permission entry: one permission's name.
 */
package prj.chameleon.permission.entity;

public class PermissionParam {
    private String permission;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
