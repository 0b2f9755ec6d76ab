/*
 * Carries one screenshot entry: its file, a record type and a selection flag, exposed both as
 * public fields and through matching getters and setters.
 */
package com.landalia.entity;

import java.io.File;

public class ScreenShotImage {
    public File file;
    public int recType;
    public boolean isSelecte;

    public ScreenShotImage() {
        // A new entry counts as an image record and starts unselected; file stays null until
        // setFile is called.
        recType = LocalRec.Type.TypeImage;
        isSelecte = false;
    }

    public int getRecType() {
        return recType;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelecte() {
        return isSelecte;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    public void setFile(File mFile) {
        this.file = mFile;
    }

    public void setSelecte(boolean selecte) {
        this.isSelecte = selecte;
    }

    @Override
    public String toString() {
        return "ScreenShotImage{" +
                "recType=" + recType +
                ", file=" + file +
                ", isSelecte=" + isSelecte +
                '}';
    }
}
