/*
 * Describes a device's alarm-email setup: SMTP server, sender, receiver, password, port and
 * encryption, plus status flags. The full constructor first decodes the status int into the SMTP
 * flags with initResult, then unpacks the sender array with init. The one-argument constructor
 * sets only the sender and leaves every flag false. isBound and isManualset derive their answers
 * from those flags and strings.
 */
package com.landalia.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class AlarmEmailResult implements Serializable {
    /**
     * Raw status value whose bits initResult decodes.
     */
    public int result;

    public boolean isSupportSMTP = false;

    public boolean isEmailChecked = false;

    public boolean isEmailLegal = false;

    public String sendEmail;
    public String receiveEmail;
    public String emailPwd;
    public String smtpAdress;
    public int port;
    public int encrypt;
    public boolean isSupportManual = false;
    public boolean isManualset = false;
    public int getReserve() {
        return reserve;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public int reserve;

    public AlarmEmailResult(String sendEmail) {
        this.sendEmail = sendEmail;
    }
    /**
     * With SMTP support a binding needs the checked and legal flags and a sender other than empty
     * or "0"; without it any non-empty sender counts. An instance from the one-argument
     * constructor has isSupportSMTP false, so it is bound exactly when that sender is non-empty.
     */
    public boolean isBound(){
        if(isSupportSMTP){
            return isEmailChecked&&isEmailLegal&&(!TextUtils.isEmpty(sendEmail)&&!"0".equals(sendEmail));
        }
        return !TextUtils.isEmpty(sendEmail);
    }
    public AlarmEmailResult(int result, String receive, String[] sendinfos, int port,
                            int encrypt, int reserve) {
        this.result = result;
        this.initResult(result);
        this.init(receive, sendinfos, port, encrypt, reserve);
    }

    private void init(String receive, String[] sendInfos, int port, int encrypt, int reserve) {
        this.receiveEmail = receive;
        this.port = port;
        this.encrypt = encrypt;
        this.reserve = reserve;
        // sendInfos must hold at least three entries, in the order server, sender, password, or
        // this throws ArrayIndexOutOfBoundsException.
        this.smtpAdress = sendInfos[0];
        this.emailPwd = sendInfos[2];
        this.sendEmail = sendInfos[1];
        // Only a reserve of exactly 1 turns manual support on; any other value leaves it false.
        if(reserve == 1) {
            isSupportManual = true;
        }
    }

    // Decodes the status bits of the result into the SMTP flags
    private void initResult(int result) {
        byte temp;

        // Bit 1 gates the other flags: when it is 0, checked and legal keep their false defaults.
        // Result 6 (binary 110) sets SMTP support, finds bit 4 clear so marks checked, and bit 2
        // set so marks legal; result 18 (binary 10010) has bit 4 set, so checked is false and
        // legal stays false.
        temp = (byte) ((result >> 1) & 1);
        if(temp == 0){
            isSupportSMTP = false;
        } else {
            isSupportSMTP = true;
            temp = (byte) ((result >> 4) & 1); //bit4:是否是手动设置
            if(temp == 0){
                isEmailChecked = true;
                temp = (byte) ((result >> 2) & 1);
                if(temp == 0){
                    isEmailLegal = false;
                } else {
                    isEmailLegal = true;
                }
                temp = (byte) ((result >> 3) & 1);
            }else {
                isEmailChecked = false;
            }
        }
    }

    public String getEmailPwd() {
        return emailPwd;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public int getPort() {
        return port;
    }

    public String getReceiveEmail() {
        return receiveEmail;
    }

    public String getSendEmail() {
        return sendEmail;
    }

    public String getSmtpAdress() {
        return smtpAdress;
    }


    public boolean isEmailChecked() {
        return isEmailChecked;
    }

    public boolean isEmailLegal() {
        return isEmailLegal;
    }


    public boolean isManualset() {
        // sendEmail must be non-null or split throws NullPointerException. With SMTP support,
        // several comma-separated senders count as manual; otherwise it is manual when Email
        // rejects smtpAdress or the sender differs from the receiver. Without SMTP support the
        // result is false.
        String[] emails = sendEmail.split(",");
        if(isSupportSMTP) {
            if(emails.length > 1) {
                return true;
            }

            return !Email.getInstence().isSMTPadrress(smtpAdress) || !sendEmail.equals(receiveEmail);
        } else {
            return false;
        }
    }


    public boolean isSupportManual() {
        return isSupportManual;
    }


    public boolean isSupportSMTP() {
        return isSupportSMTP;
    }

    public void setEmailChecked(boolean emailChecked) {
        isEmailChecked = emailChecked;
    }

    public void setEmailLegal(boolean emailLegal) {
        isEmailLegal = emailLegal;
    }

    public void setEmailPwd(String emailPwd) {
        this.emailPwd = emailPwd;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setReceiveEmail(String receiveEmail) {
        this.receiveEmail = receiveEmail;
    }

    public void setSendEmail(String sendEmail) {
        this.sendEmail = sendEmail;
    }

    public void setSmtpAdress(String smtpAdress) {
        this.smtpAdress = smtpAdress;
    }

    public void setSupportManual(boolean supportManual) {
        isSupportManual = supportManual;
    }

    public void setSupportSMTP(boolean supportSMTP) {
        isSupportSMTP = supportSMTP;
    }

    @Override
    public String toString() {
        return "AlarmEmailResult{" +
                "result=" + result +
                ", isSupportSMTP=" + isSupportSMTP +
                ", isEmailChecked=" + isEmailChecked +
                ", isEmailLegal=" + isEmailLegal +
                ", sendEmail='" + sendEmail + '\'' +
                ", receiveEmail='" + receiveEmail + '\'' +
                ", emailPwd='" + emailPwd + '\'' +
                ", smtpAdress='" + smtpAdress + '\'' +
                ", port=" + port +
                ", encrypt=" + encrypt +
                ", isSupportManual=" + isSupportManual +
                ", isManualset=" + isManualset +
                ", reserve=" + reserve +
                '}';
    }
}
