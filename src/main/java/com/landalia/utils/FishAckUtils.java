/*
 * Maps a command code to the ACK command whose window holds it. Each of the 23 ACK constants in
 * CryptoHelper owns the 1000 codes just below it, from ACK − 1000 up to ACK − 1. Windows are
 * tested in order from FIRST to TWENTY_THIRD, and the first match wins.
 */
package com.landalia.utils;

import device.sdk.core.common.CryptoHelper;

public class FishAckUtils {

    /**
     * For an ACK constant K, codes K − 1000 through K − 1 return K, while K itself and K − 1001
     * fall outside that window.
     */
    public static int getACKCmd(int cmd) {
        // The upper bound is strict, so an ACK code passed in matches only if it lies inside some
        // other constant's window.
        if (cmd < CryptoHelper.FIRST_ACK_CMD && cmd >= CryptoHelper.FIRST_ACK_CMD - 1000) {
            return CryptoHelper.FIRST_ACK_CMD;
        } else if (cmd < CryptoHelper.SECOND_ACK_CMD && cmd >= CryptoHelper.SECOND_ACK_CMD - 1000) {
            return CryptoHelper.SECOND_ACK_CMD;
        } else if (cmd < CryptoHelper.THIRD_ACK_CMD && cmd >= CryptoHelper.THIRD_ACK_CMD - 1000) {
            return CryptoHelper.THIRD_ACK_CMD;
        } else if (cmd < CryptoHelper.FOURTH_ACK_CMD && cmd >= CryptoHelper.FOURTH_ACK_CMD - 1000) {
            return CryptoHelper.FOURTH_ACK_CMD;
        } else if (cmd < CryptoHelper.FIFTH_ACK_CMD && cmd >= CryptoHelper.FIFTH_ACK_CMD - 1000) {
            return CryptoHelper.FIFTH_ACK_CMD;
        } else if (cmd < CryptoHelper.SIXTH_ACK_CMD && cmd >= CryptoHelper.SIXTH_ACK_CMD - 1000) {
            return CryptoHelper.SIXTH_ACK_CMD;
        } else if (cmd < CryptoHelper.SEVENTH_ACK_CMD && cmd >= CryptoHelper.SEVENTH_ACK_CMD - 1000) {
            return CryptoHelper.SEVENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.EIGHTH_ACK_CMD && cmd >= CryptoHelper.EIGHTH_ACK_CMD - 1000) {
            return CryptoHelper.EIGHTH_ACK_CMD;
        } else if (cmd < CryptoHelper.NINTH_ACK_CMD && cmd >= CryptoHelper.NINTH_ACK_CMD - 1000) {
            return CryptoHelper.NINTH_ACK_CMD;

        } else if (cmd < CryptoHelper.TENTH_ACK_CMD && cmd >= CryptoHelper.TENTH_ACK_CMD - 1000) {
            return CryptoHelper.TENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.ELEVENTH_ACK_CMD && cmd >= CryptoHelper.ELEVENTH_ACK_CMD - 1000) {
            return CryptoHelper.ELEVENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.TWELFTH_ACK_CMD && cmd >= CryptoHelper.TWELFTH_ACK_CMD - 1000) {
            return CryptoHelper.TWELFTH_ACK_CMD;
        } else if (cmd < CryptoHelper.THIRTEENTH_ACK_CMD && cmd >= CryptoHelper.THIRTEENTH_ACK_CMD - 1000) {
            return CryptoHelper.THIRTEENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.FOURTEENTH_ACK_CMD && cmd >= CryptoHelper.FOURTEENTH_ACK_CMD - 1000) {
            return CryptoHelper.FOURTEENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.FIFTEENTH_ACK_CMD && cmd >= CryptoHelper.FIFTEENTH_ACK_CMD - 1000) {
            return CryptoHelper.FIFTEENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.SIXTEENTH_ACK_CMD && cmd >= CryptoHelper.SIXTEENTH_ACK_CMD - 1000) {
            return CryptoHelper.SIXTEENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.SEVENTEENTH_ACK_CMD && cmd >= CryptoHelper.SEVENTEENTH_ACK_CMD - 1000) {
            return CryptoHelper.SEVENTEENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.EIGHTEENTH_ACK_CMD && cmd >= CryptoHelper.EIGHTEENTH_ACK_CMD - 1000) {
            return CryptoHelper.EIGHTEENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.NINETEENTH_ACK_CMD && cmd >= CryptoHelper.NINETEENTH_ACK_CMD - 1000) {
            return CryptoHelper.NINETEENTH_ACK_CMD;
        } else if (cmd < CryptoHelper.TWENTIETH_ACK_CMD && cmd >= CryptoHelper.TWENTIETH_ACK_CMD - 1000) {
            return CryptoHelper.TWENTIETH_ACK_CMD;
        } else if (cmd < CryptoHelper.TWENTY_FIRST_ACK_CMD && cmd >= CryptoHelper.TWENTY_FIRST_ACK_CMD - 1000) {
            return CryptoHelper.TWENTY_FIRST_ACK_CMD;
        } else if (cmd < CryptoHelper.TWENTY_SECOND_ACK_CMD && cmd >= CryptoHelper.TWENTY_SECOND_ACK_CMD - 1000) {
            return CryptoHelper.TWENTY_SECOND_ACK_CMD;
        } else if (cmd < CryptoHelper.TWENTY_THIRD_ACK_CMD && cmd >= CryptoHelper.TWENTY_THIRD_ACK_CMD - 1000) {
            return CryptoHelper.TWENTY_THIRD_ACK_CMD;
        } else {
            // Any code that falls in none of the 23 windows returns -1.
            return -1;
        }
    }
}
