package brinoria.r960c017c.m21339b33.k95b3d496.model;

/**
 * The user's contact details kept on the device.
 */
public class UserInfo {
    private String email;
    private String name;

    public UserInfo() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
