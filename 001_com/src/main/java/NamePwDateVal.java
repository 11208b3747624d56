/**
 * <b>NamePwDateVal</b> holds what PurgeInfoGui asked for: the user name and
 * password, and the before date.
 */
public class NamePwDateVal {

    private String userName;
    private String userPasswd;
    private String beforeDate;

    NamePwDateVal(String p_userName, String p_userPasswd, String p_beforeDate) {
        userName = p_userName;
        userPasswd = p_userPasswd;
        beforeDate = p_beforeDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPasswd() {
        return userPasswd;
    }

    public String getBeforeDate() {
        return beforeDate;
    }
}
