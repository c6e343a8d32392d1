/*
 * Holds one stored weighing as a fixed value: every field is set once by the constructor and read
 * through getters, and there are no setters.
 */
package model;

import java.util.Date;

/**
 * One row of the record table: a weighing of user uid, weight and bone in kg, fat, water and
 * muscle in percent.
 */
public class WeightRecord {
    private int id;
    private int uid;
    private Date date;
    private float weight;
    private float fat;
    private float water;
    private float muscle;
    private float bone;
    private int isSync;
    private double lng;
    private double lat;
    private int isInput;
    private String ip;
    private int connectType;
    private int isRemoved;

    /**
     * Arguments are stored as given, in field order; nothing is checked or converted, so values
     * must already be in the units the class comment names.
     */
    public WeightRecord(int id, int uid, Date date, float weight, float fat, float water, float muscle,
                        float bone, int isSync, double lng, double lat, int isInput, String ip,
                        int connectType, int isRemoved) {
        this.id = id;
        this.uid = uid;
        this.date = date;
        this.weight = weight;
        this.fat = fat;
        this.water = water;
        this.muscle = muscle;
        this.bone = bone;
        this.isSync = isSync;
        this.lng = lng;
        this.lat = lat;
        this.isInput = isInput;
        this.ip = ip;
        this.connectType = connectType;
        this.isRemoved = isRemoved;
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it changes this record too.
     */
    public Date getDate() {
        return date;
    }

    public float getWeight() {
        return weight;
    }

    public float getFat() {
        return fat;
    }

    public float getWater() {
        return water;
    }

    public float getMuscle() {
        return muscle;
    }

    public float getBone() {
        return bone;
    }

    public int getIsSync() {
        return isSync;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getIsInput() {
        return isInput;
    }

    public String getIp() {
        return ip;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getIsRemoved() {
        return isRemoved;
    }

    @Override
    public String toString() {
        // Leaves out isSync, lng, lat, isInput, ip, connectType and isRemoved, so logged output
        // shows only the ids, date and body values.
        return "WeightRecord{id=" + id + ", uid=" + uid + ", date=" + date + ", weight=" + weight
                + ", fat=" + fat + ", water=" + water + ", muscle=" + muscle + ", bone=" + bone + "}";
    }
}
