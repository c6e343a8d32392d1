package model;

import java.util.Date;

/**
 * A user profile as stored in the user table. Gender 1 is a boy, any other value a girl; height is
 * in cm and the goal weight in kg, 0 when unset. A new profile starts as a boy, the choice the add
 * screen shows first.
 */
public class User {
    private int id;
    private String name;
    private int gender = 1;
    private Date birthday;
    private float height;
    private float goalWeight;

    public User() {
    }

    public User(int id, String name, int gender, Date birthday, float height, float goalWeight) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.goalWeight = goalWeight;
    }

    /**
     * A copy to edit without touching the original.
     */
    public User(User user) {
        this(user.id, user.name, user.gender, user.birthday, user.height, user.goalWeight);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }
}
