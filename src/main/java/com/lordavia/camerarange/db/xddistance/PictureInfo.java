package com.lordavia.camerarange.db.xddistance;

import java.io.Serializable;

/**
 * One saved measurement photo: the picture file, the distance shown when it was taken, the date
 * and a tip. It is stored by PictureInfoDao and passed to the detail screen as a serialized extra.
 */
public class PictureInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    Long id;
    String path;
    String distance;
    String date;
    String tips;

    public PictureInfo(Long id, String path, String distance, String date, String tips) {
        this.id = id;
        this.path = path;
        this.distance = distance;
        this.date = date;
        this.tips = tips;
    }

    public Long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getDistance() {
        return distance;
    }

    public String getDate() {
        return date;
    }

    public String getTips() {
        return tips;
    }
}
