/*
 * Describes a user profile that Gson fills from JSON through the @SerializedName keys and that
 * Android passes between components as a Parcelable. Several int flags have boolean helpers that
 * test for exactly 1, while isHarass also weighs the viewing user's own record. getFaceJPG turns
 * the stored picture path into a full URL through AppUtil on each call, but the setter and the
 * Parcel work with the raw value. writeToParcel and the Parcel constructor handle this class's own
 * 36 fields in one shared order, and they stay compatible only while that order and each value's
 * type match on both sides.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaranex.android.bean.ResBase;
import com.quaranex.android.jiajiao.user.main.entity.UserEntity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.google.gson.annotations.SerializedName;

public class BaseFriendEntity extends ResBase implements Parcelable {

    /**
     * Filled from either the userid key or the alternate id key, so both response shapes map to
     * this one field.
     */
    @SerializedName(value = "userid", alternate = "id")
    private String userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("bakname")
    private String bakName;
    @SerializedName("bakinfo")
    private String bakInfo;
    @SerializedName("logintime")
    private String loginTime;
    @SerializedName("loginstatus")
    private int loginStatus;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("xineng")
    private int xineng;
    @SerializedName("faceJPG")
    private String faceJPG;
    @SerializedName("isfriend")
    private int isFriend;
    @SerializedName("zan_count")
    private int zan_count;
    @SerializedName("vip")
    private int vip;
    @SerializedName("distance")
    private float distance;

    /**
     * Starts at 2. Gson runs the no-argument constructor, so a response with no sex key leaves the
     * value at 2.
     */
    @SerializedName("sex")
    private int sex = 2;
    @SerializedName("birthday")
    private String birthday;           //生日
    @SerializedName("age")
    private int age;               //年龄
    @SerializedName("credit")
    private int credit;              //信用点
    @SerializedName("friendnum")
    private int friendNum;           // 好友数
    @SerializedName("weibonum")
    private int wbNum;            //  微博发表数

    @SerializedName("jointime")
    private String jointime;       //加入时间
    @SerializedName("questionnum")
    private int questionNum;          //	求家教数
    @SerializedName("allmoney")
    private String allmoney;                //钱包余额
    @SerializedName("blacklistcount")
    private int blacklistcount;

    @SerializedName("ordernum")
    private int ordernum;   //全职订单
    @SerializedName("ordernum2")
    private int ordernum2;  //寒暑假订单
    @SerializedName("ordernum3")
    private int ordernum3;  //一次性订单

    @SerializedName("addtime")
    private String addTime; //家长信息 添加时间
    @SerializedName("isguanzhu")
    private int isguanzhu; // 非0为关注
    @SerializedName("isqingsu")
    private int isListener; //非零倾诉师

    @SerializedName("money")
    private String money; //余额

    @SerializedName("isblack")
    private int isblack;//0未被加入黑名单，1被加入黑名单
    @SerializedName("isblock")
    private int isblock;//0未被屏蔽，1被屏蔽
    @SerializedName("isharass")
    private int isharass;//是否是骚扰者 0非 1骚扰者

    @SerializedName("blackreason")
    private String blackreason;
    @SerializedName("blacktype")
    private int blacktype;

    /**
     * Used for JSON parsing and for building an empty entity; userId stays null until it is set.
     */
    public BaseFriendEntity() {
    }

    /**
     * Sets only the id; every other field keeps its default, with sex at 2.
     */
    public BaseFriendEntity(String userId) {
        this.userId = userId;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getAge() {
        return age;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public String getBakInfo() {
        return bakInfo;
    }

    public String getBakName() {
        return bakName;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBlacklistcount() {
        return blacklistcount;
    }

    public String getBlackreason() {
        return blackreason;
    }

    public int getBlacktype() {
        return blacktype;
    }

    public String getCity() {
        return city;
    }

    public int getCredit() {
        return credit;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Passes the stored path through AppUtil.toFullUrl on every call, while setFaceJPG and
     * writeToParcel use the raw field.
     */
    public String getFaceJPG() {
        return AppUtil.getInstance().toFullUrl(faceJPG);
    }

    public int getFriendNum() {
        return friendNum;
    }

    public int getIsFriend() {
        return isFriend;
    }

    /**
     * True only for 1; 0 and any other value give false.
     */
    public boolean isFriend(){
        return isFriend == 1;
    }

    public int getIsListener() {
        return isListener;
    }

    /**
     * Compares with 1 exactly, so a nonzero value other than 1 makes this return false while
     * getIsListener still reports that value.
     */
    public boolean isListener(){
        return isListener == 1;
    }

    public int getIsblack() {
        return isblack;
    }
    /**
     * Same rule as isFriend: only 1 returns true.
     */
    public boolean isBlack(){
        return isblack == 1;
    }

    public int getIsblock() {
        return isblock;
    }

    public boolean isBlock(){
        return isblock == 1;
    }

    public int getIsguanzhu() {
        return isguanzhu;
    }

    /**
     * Returns the raw flag without the viewer checks that isHarass applies.
     */
    public int getIsharass() {
        return isharass;
    }

    /**
     * Returns true only when all of these hold: userEntity is non-null, its blacklist count is
     * above 10, its vip is 0, and this entity's isharass is 1. For example, a count of 11 with vip
     * 0 and isharass 1 gives true. A count of 10, or vip 1, gives false whatever isharass holds.
     */
    public boolean isHarass(UserEntity userEntity){
        if (userEntity == null || userEntity.getBlackListCount() <= 10 || userEntity.getVip() != 0){
            return false;
        }
        return isharass == 1;
    }

    public String getJointime() {
        return jointime;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public int getOrdernum2() {
        return ordernum2;
    }

    public int getOrdernum3() {
        return ordernum3;
    }

    public String getProvince() {
        return province;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public int getWbNum() {
        return wbNum;
    }

    public int getXineng() {
        return xineng;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public void setBakInfo(String bakInfo) {
        this.bakInfo = bakInfo;
    }

    public void setBakName(String bakName) {
        this.bakName = bakName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlacklistcount(int blacklistcount) {
        this.blacklistcount = blacklistcount;
    }

    public void setBlackreason(String blackreason) {
        this.blackreason = blackreason;
    }

    public void setBlacktype(int blacktype) {
        this.blacktype = blacktype;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setFaceJPG(String faceJPG) {
        this.faceJPG = faceJPG;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsListener(int isListener) {
        this.isListener = isListener;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public void setIsblock(int isblock) {
        this.isblock = isblock;
    }

    public void setIsguanzhu(int isguanzhu) {
        this.isguanzhu = isguanzhu;
    }

    public void setIsharass(int isharass) {
        this.isharass = isharass;
    }

    public void setJointime(String jointime) {
        this.jointime = jointime;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public void setOrdernum2(int ordernum2) {
        this.ordernum2 = ordernum2;
    }

    public void setOrdernum3(int ordernum3) {
        this.ordernum3 = ordernum3;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setWbNum(int wbNum) {
        this.wbNum = wbNum;
    }

    public void setXineng(int xineng) {
        this.xineng = xineng;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel layout. The Parcel constructor must read in the identical
     * sequence, value type by value type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.bakName);
        dest.writeString(this.bakInfo);
        dest.writeString(this.loginTime);
        dest.writeInt(this.loginStatus);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeInt(this.xineng);
        dest.writeString(this.faceJPG);
        dest.writeInt(this.isFriend);
        dest.writeInt(this.zan_count);
        dest.writeInt(this.vip);
        // distance is the only float. Both sides must use the float methods, or every later value
        // would be read from the wrong position.
        dest.writeFloat(this.distance);
        dest.writeInt(this.sex);
        dest.writeString(this.birthday);
        dest.writeInt(this.age);
        dest.writeInt(this.credit);
        dest.writeInt(this.friendNum);
        dest.writeInt(this.wbNum);
        dest.writeString(this.jointime);
        dest.writeInt(this.questionNum);
        dest.writeString(this.allmoney);
        dest.writeInt(this.blacklistcount);
        dest.writeInt(this.ordernum);
        dest.writeInt(this.ordernum2);
        dest.writeInt(this.ordernum3);
        dest.writeString(this.addTime);
        dest.writeInt(this.isguanzhu);
        dest.writeInt(this.isListener);
        dest.writeString(this.money);
        dest.writeInt(this.isblack);
        dest.writeInt(this.isblock);
        dest.writeInt(this.isharass);
        dest.writeString(this.blackreason);
        dest.writeInt(this.blacktype);
    }

    /**
     * Mirrors writeToParcel line by line. A new field must go into the same position in both
     * methods, or each value after it lands in the wrong field.
     */
    protected BaseFriendEntity(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.bakName = in.readString();
        this.bakInfo = in.readString();
        this.loginTime = in.readString();
        this.loginStatus = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.xineng = in.readInt();
        this.faceJPG = in.readString();
        this.isFriend = in.readInt();
        this.zan_count = in.readInt();
        this.vip = in.readInt();
        this.distance = in.readFloat();
        this.sex = in.readInt();
        this.birthday = in.readString();
        this.age = in.readInt();
        this.credit = in.readInt();
        this.friendNum = in.readInt();
        this.wbNum = in.readInt();
        this.jointime = in.readString();
        this.questionNum = in.readInt();
        this.allmoney = in.readString();
        this.blacklistcount = in.readInt();
        this.ordernum = in.readInt();
        this.ordernum2 = in.readInt();
        this.ordernum3 = in.readInt();
        this.addTime = in.readString();
        this.isguanzhu = in.readInt();
        this.isListener = in.readInt();
        this.money = in.readString();
        this.isblack = in.readInt();
        this.isblock = in.readInt();
        this.isharass = in.readInt();
        this.blackreason = in.readString();
        this.blacktype = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel, and it delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<BaseFriendEntity> CREATOR = new Creator<BaseFriendEntity>() {
        @Override
        public BaseFriendEntity createFromParcel(Parcel source) {
            return new BaseFriendEntity(source);
        }

        @Override
        public BaseFriendEntity[] newArray(int size) {
            return new BaseFriendEntity[size];
        }
    };
}
