/*
 * Stand-in for the channel SDK's (prj.chameleon) permission callback: resultCode 0 all granted,
 * 1 none, 2 some, with the granted and the refused permissions.
 */
package prj.chameleon.permission.api;

import java.util.List;

import prj.chameleon.permission.entity.PermissionParam;

public interface Action {
    void onAction(int resultCode, List<PermissionParam> successPermissions, List<PermissionParam> failurePermissions);
}
