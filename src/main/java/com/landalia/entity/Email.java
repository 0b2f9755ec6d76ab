package com.landalia.entity;

/**
 * The mail providers the app offers for alarm e-mail (the list in ChooseEmailAdapter) and their
 * SMTP servers; an address outside this list means the user set the server by hand.
 */
public class Email {

    private static final Email INSTANCE = new Email();

    /**
     * An entry may list several servers separated by commas; each one counts on its own.
     */
    public static final String[] SMTP = {"smtp.qq.com", "smtp.mail.yahoo.com", "173.194.193.108,173.194.67.108,smtp.gmail.com",
            "smtp.live.com", "smtp.163.com", "smtp.sina.com.cn"};

    public static Email getInstence() {
        return INSTANCE;
    }

    /** True when smtp is one of the known providers' servers (any one of a comma-separated entry). */
    public boolean isSMTPadrress(String smtp) {
        if (smtp == null) {
            return false;
        }
        for (String entry : SMTP) {
            // The whole entry matches too, so a stored comma-joined value is recognised.
            // Comparison is exact and case-sensitive.
            if (entry.equals(smtp)) {
                return true;
            }
            for (String server : entry.split(",")) {
                if (server.equals(smtp)) {
                    return true;
                }
            }
        }
        return false;
    }
}
