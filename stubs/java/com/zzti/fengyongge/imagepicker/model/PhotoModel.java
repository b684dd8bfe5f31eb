// Stand-in for fengyongge imagepicker's PhotoModel (library not served here).
package com.zzti.fengyongge.imagepicker.model;

import java.io.Serializable;

/** One photo: its path (a file path or a URL) and whether it is ticked. */
public class PhotoModel implements Serializable {
    private String originalPath;
    private boolean isChecked;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath, boolean isChecked) {
        this.originalPath = originalPath;
        this.isChecked = isChecked;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
