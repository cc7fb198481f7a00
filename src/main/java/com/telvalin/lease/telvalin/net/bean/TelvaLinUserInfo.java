/*
 * Keeps the user's profile, instant messaging login, contact and identity details, common routes
 * and real-name verification status in one shared object. getInstance creates that object on first
 * call and returns the same object afterwards, so a value written through any setter is seen by
 * every later reader in the process. Fields start as null, or 0 for the status, until a setter
 * runs. Only getPushAlias substitutes a default.
 */
package com.telvalin.lease.telvalin.net.bean;

import android.text.TextUtils;

/**
 *  用户信息，单例模式，全局可以进行访问
 */
public class TelvaLinUserInfo
{
    //用户画像信息
    private String userNumber;                  //用户id
    private String imUsername;                  //即时通信用户名
    private String imPassword;                  //即时通信密码
    private String phoneNumber;                 //用户手机号
    private String nickName;                    //昵称
    private String userName;                    //用户姓名
    private String userAllName;                 //用户全名
    private String userSurname;                 //用户姓氏
    private String customerServiceId;           //用户客服id
    private String identityNumber;              //用户身份证号
    private String headPortrait;                //用户头像
    private String pushAlias;                   //用户推送别名

    /**
     * Stored by reference: the setter keeps the caller's object itself, so later changes to that
     * object show through the getter; null until set.
     */
    private CommonRoutesInfo commonRoutesInfo;   //用户常用路径

    /*****************个人信息验证********************/
    private int authenticationStatus;            //该用户的实名认证状态


    /**************************************************/
    //静态单例实例
    private static TelvaLinUserInfo _instance;

    /**
     * 获取单例
     * @return      返回该单例
     */
    public static TelvaLinUserInfo getInstance()
    {
        // The first call builds the instance; because _instance is private and assigned only here,
        // it is never replaced or cleared afterwards.
        if (_instance == null)
            _instance = new TelvaLinUserInfo();
        return _instance;
    }

    /**
     * Reads 0 until setAuthenticationStatus is called, since int fields default to zero; this
     * class gives no meaning to the numbers.
     */
    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public CommonRoutesInfo getCommonRoutesInfo() {
        return commonRoutesInfo;
    }

    public String getCustomerServiceId() {
        return customerServiceId;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public String getImPassword() {
        return imPassword;
    }

    public String getImUsername() {
        return imUsername;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPushAlias() {
        // Never returns null: a null alias and an empty alias both come back as "", so after
        // setPushAlias(null) this returns "" while the other getters would return null.
        return TextUtils.isEmpty(pushAlias)? "" : pushAlias;
    }

    public String getUserAllName() {
        return userAllName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserSurname() {
        return userSurname;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public void setCommonRoutesInfo(
            CommonRoutesInfo commonRoutesInfo)
    {
        this.commonRoutesInfo = commonRoutesInfo;
    }

    public void setCustomerServiceId(String customerServiceId) {
        this.customerServiceId = customerServiceId;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Accepts null or empty; the getter turns both into an empty string.
     */
    public void setPushAlias(String pushAlias) {
        this.pushAlias = pushAlias;
    }

    public void setUserAllName(String userAllName) {
        this.userAllName = userAllName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }
}
