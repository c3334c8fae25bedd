/*
 * Loads the calibration camera table once per process. The first getInstance call reads every line
 * of the raw cameras resource into a DistanceRecord, and later calls return the same helper and
 * list.
 */
package com.lordavia.camerarange.db.xddistance;

import android.content.Context;

import com.lordavia.distancemeter.pro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera table of the advanced calibration, read once from res/raw/cameras.csv: one camera a line,
 * its seven values separated by commas.
 */
public class DistanceDbHelper {
    private static DistanceDbHelper instance;
    private final List<DistanceRecord> records = new ArrayList<>();

    private DistanceDbHelper(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.cameras), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line becomes one record as split. No header is skipped and fields are
                // neither trimmed nor counted, so a short line only fails when a getter reads past
                // its end.
                records.add(new DistanceRecord(line.split(",")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("camera table unreadable", e);
        }
    }

    public static synchronized DistanceDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DistanceDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public List<DistanceRecord> getAllRecords() {
        return records;
    }
}
