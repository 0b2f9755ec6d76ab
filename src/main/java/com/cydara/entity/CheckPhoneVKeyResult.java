/*
 * Holds an ID and a VKey string on top of HttpResult's fields; unlike some sibling results, its
 * toString prints only these two and leaves out the inherited ones.
 */
package com.cydara.entity;

public class CheckPhoneVKeyResult extends HttpResult {

    public String ID;
    public String VKey;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVKey() {
        return VKey;
    }

    public void setVKey(String VKey) {
        this.VKey = VKey;
    }

    @Override
    public String toString() {
        return "CheckPhoneVKeyResult{" +
                "ID='" + ID + '\'' +
                ", VKey='" + VKey + '\'' +
                '}';
    }
}
