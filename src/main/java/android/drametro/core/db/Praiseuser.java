package android.drametro.core.db;

import java.io.Serializable;

/**
 * One user who praised a student, from the server's praise_user_list. Not a table of the schema.
 * Serializable because it travels inside a Student.
 */
public class Praiseuser implements Serializable {

    private String user_id;
    private String user_name;
    private String user_avatar_url;

    public Praiseuser() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avatar_url() {
        return user_avatar_url;
    }

    public void setUser_avatar_url(String user_avatar_url) {
        this.user_avatar_url = user_avatar_url;
    }

}
