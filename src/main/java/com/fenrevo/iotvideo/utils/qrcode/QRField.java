package com.fenrevo.iotvideo.utils.qrcode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tag of a QRCode field in the QR content.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QRField {
    /**
     * The tag byte of the field. RUNTIME retention lets reflection read it.
     */
    byte value();
}
