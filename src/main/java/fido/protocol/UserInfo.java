package fido.protocol;

/**
 * Holds one user name behind a getter and setter; it reads as null until set.
 */
public class UserInfo
{
    private String userName;

    public String getUserName() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return userName;
    }

    public void setUserName(String userName) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.userName = userName;
    }
}
