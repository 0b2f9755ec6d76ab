/*
 * Holds the id and key returned after sending a verification code. Unlike most results here, id is
 * an int.
 */
package com.cydara.entity;

/**
 * 发送验证码结果
 */
public class PhoneCodeResult extends HttpResult {

    public int    id;
    public String vKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The accessor names use a lowercase 'v', matching the vKey field.
     */
    public String getvKey() {
        return vKey;
    }

    public void setvKey(String vkey) {
        this.vKey = vkey;
    }

    @Override
    public String toString() {
        return "PhoneCodeResult{" +
                "id=" + id +
                ", vKey='" + vKey + '\'' +
                '}';
    }
}
