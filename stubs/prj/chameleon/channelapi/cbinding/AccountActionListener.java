/*
 * Stand-in for the channel SDK's (prj.chameleon) account listener: told when the channel signs the
 * account out on its own side.
 */
package prj.chameleon.channelapi.cbinding;

public interface AccountActionListener {
    void onAccountLogout();
}
