/*
 * Applies one reversible character mapping to a string: letters swap case, and each ASCII digit d
 * becomes 9 − d. The mapping undoes itself, so encrypt and decrypt have the same body and either
 * one reverses the other; a null input yields an empty string.
 */
package com.landalia.utils;

public class EnablePwdEncryptUtil {

    /**
     * 解密
     *
     * @param strCont 需要解密的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String strCont) {
        if (strCont != null) {
            try {
                char[] cont = new char[strCont.length()];
                for (int i = 0; i < strCont.length(); i++) {
                  /* 解密思路:
                   * 1.将所有大写字母变成小写字母
                   * 2.将所有小写字母变成大写字母
                   * 3.将数字9-i
                   * 4.其余字符不保留
                   */
                    if (Character.isUpperCase(strCont.charAt(i))) {
                        cont[i] = Character.toLowerCase(strCont.charAt(i));
                    } else if (Character.isLowerCase(strCont.charAt(i))) {
                        cont[i] = Character.toUpperCase(strCont.charAt(i));
                    } else if (Character.isDigit(strCont.charAt(i))) {
                        // 105 is '0' + '9' (48 + 57), so '3' (51) becomes 54, which is '6'.
                        cont[i] = (char) (105 - strCont.charAt(i));
                    }
                }
                return String.valueOf(cont);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }


    /**
     * 加密
     *
     * @param str 需要加密的字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String str) {
        // Same mapping as decrypt, so encrypt(encrypt(s)) gives back s for letters and ASCII
        // digits.
        if (str != null) {
            try {
                char[] content = new char[str.length()];
                for (int i = 0; i < str.length(); i++) {
                  /* 加密思路:
                   * 1.将所有大写字母变成小写字母
                   * 2.将所有小写字母变成大写字母
                   * 3.将数字9-i           105
                   * 4.其余字符不保留
                   */
                    if (Character.isUpperCase(str.charAt(i))) {
                        content[i] = Character.toLowerCase(str.charAt(i));
                    } else if (Character.isLowerCase(str.charAt(i))) {
                        content[i] = Character.toUpperCase(str.charAt(i));
                    } else if (Character.isDigit(str.charAt(i))) {
                        content[i] = (char) (105 - str.charAt(i));
                    }
                }
                return String.valueOf(content);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Prints an encrypted sample and then its decryption, to check the round trip.
     */
    public static void main(String[] args) {
        String s = "PLACEHOLDER_PASSWORD";
        String encrypt = encrypt(s);
        System.out.println(encrypt);

        System.out.println(decrypt(encrypt));
    }

}
