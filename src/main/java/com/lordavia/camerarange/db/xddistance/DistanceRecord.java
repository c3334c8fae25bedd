package com.lordavia.camerarange.db.xddistance;

/**
 * One camera of the advanced calibration table. Its seven values, in the order of the data file
 * res/raw/cameras.csv: type, optical format (inch), diagonal (mm), focal length (mm), sensor width
 * (mm), sensor height (mm) and the 35 mm equivalent focal length.
 */
public class DistanceRecord {
    private final String[] values;

    public DistanceRecord(String[] values) {
        this.values = values;
    }

    public String getType() {
        return values[0];
    }

    public String getDiameter() {
        return values[1];
    }

    public String getCatercorner() {
        return values[2];
    }

    /**
     * The focal length in mm, from which the calibration factor is taken.
     */
    public String getFocalParameter() {
        return values[3];
    }

    public String getFirstValue() {
        return values[0];
    }

    public String getSecondValue() {
        return values[1];
    }

    public String getThirdValue() {
        return values[2];
    }

    public String getFourthValue() {
        return values[3];
    }

    public String getFifthValue() {
        return values[4];
    }

    public String getSixthValue() {
        return values[5];
    }

    public String getSeventhValue() {
        return values[6];
    }
}
