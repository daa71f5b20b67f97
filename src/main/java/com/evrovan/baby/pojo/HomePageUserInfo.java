/*
 * Holds one user's profile fields as plain strings with no checks; each getter returns exactly
 * what was set, or null when the reply lacked the field.
 */
package com.evrovan.baby.pojo;

/**
 * A user's public profile: name, picture and the baby's birthday (yyyy-MM-dd...) and state.
 */
public class HomePageUserInfo {

    private String userpic;
    private String username;
    /**
     * The birthday is kept as raw text, so parsing or validating the date is left to whoever reads
     * it.
     */
    private String baby_birthday;
    private String baby_type;

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBaby_birthday() {
        return baby_birthday;
    }

    public void setBaby_birthday(String baby_birthday) {
        this.baby_birthday = baby_birthday;
    }

    public String getBaby_type() {
        return baby_type;
    }

    public void setBaby_type(String baby_type) {
        this.baby_type = baby_type;
    }

}
