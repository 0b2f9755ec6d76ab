/*
 * Looks up the access-point device's IP synchronously and reports it through a callback.
 * Placeholder addresses are turned into an AddressException, so the listener receives every
 * failure through onIpException.
 */
package com.landalia.utils;

import android.content.Context;

import java.net.InetAddress;

public class CheckDeviceIpUtil {
    public static final String NOT_FOUND_ADDRESS = "0.0.0.0";
    public static final String DEFAULT_ADDRESS = "192.168.1.1";

    public static void getIpAddress(Context context, OnAddressListener onAddressListener) {
        String address;
        try {
            address = Utils.getAPDeviceIp(context);
            // Both the unset value and the common router default count as not found. These, along
            // with lookup errors from InetAddress.getByName, land in the catch and reach
            // onIpException.
            if ((DEFAULT_ADDRESS.equals(address)) || (NOT_FOUND_ADDRESS.equals(address))){
                throw new AddressException("Address Not Found");
            }

            onAddressListener.onIpSuccess(InetAddress.getByName(address));
        } catch (Exception e) {
            onAddressListener.onIpException(e);
        }
    }


    public interface OnAddressListener {
        void onIpSuccess(InetAddress inetAddress);

        void onIpException(Exception e);
    }

    /**
     * Checked exception that sends a rejected address into the catch block of getIpAddress.
     */
    public static class AddressException extends Exception {
        public AddressException() {
            super();
        }

        public AddressException(String message) {
            super(message);
        }
    }
}
