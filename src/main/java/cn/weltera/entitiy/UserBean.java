package cn.weltera.entitiy;

/**
 * The user that pub/user/create made for this device.
 */
public class UserBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
