/*
 * Stand-in for the host platform's person entity (not served by any registry).
 */
package com.xdja.pams.bims.entity;

public class Person {

    /** "0" while the person is in force. */
    private String flag;

    private String identifier;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
