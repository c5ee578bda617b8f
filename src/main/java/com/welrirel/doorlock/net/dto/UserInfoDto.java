/*
 * Carries the signed-in user's profile as returned by the server: a numeric id, the phone number,
 * a nickname, a name and an avatar address, each with a getter and setter, plus a toString that
 * prints every field.
 */
package com.welrirel.doorlock.net.dto;

/**
 * The logged-in user's profile.
 */
public class UserInfoDto {
    /**
     * A long rather than an int, so ids above Integer.MAX_VALUE (2147483647) still fit.
     */
    private long id;
    private String mobile;
    private String nickname;
    private String name;
    private String headUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * nickname and name are separate fields, and neither falls back to the other here.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public String toString() {
        return "UserInfoDto{" +
                "id=" + id +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", name='" + name + '\'' +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }
}
