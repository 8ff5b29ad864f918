/*
 * Stand-in for the CSMaster platform's role events that the game submits.
 */
package com.cs.master.contacts;

public enum CSMasterGameAction {
    CREATE_ROLE, ENTER_SERVER, LEVEL_UP
}
