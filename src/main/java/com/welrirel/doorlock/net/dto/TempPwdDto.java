/*
 * Holds one string value, pwdVal, which stays null until set; toString includes it quoted.
 */
package com.welrirel.doorlock.net.dto;

public class TempPwdDto {
    private String pwdVal;

    public String getPwdVal() {
        return pwdVal;
    }

    public void setPwdVal(String pwdVal) {
        this.pwdVal = pwdVal;
    }

    @Override
    public String toString() {
        return "TempPwdDto{" +
                "pwdVal='" + pwdVal + '\'' +
                '}';
    }
}
