/*
 * Holds one user profile that Gson fills from a server JSON object, with each field mapped to a
 * snake_case key and a few fields accepting an alternate key. The object can also be handed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor stream the
 * scalar and string-list fields in one shared order and leave out the two nested lists. Most
 * members are plain accessors, but a few derive values: the avatar getter expands the stored path
 * through AppUtil, getMoneyStr formats the balance, isNewUser checks whether the creation time
 * lies within the last day, and isHarass combines three flags. A fixed item type lets instances
 * sit in a multi-type adapter list.
 */
package com.quaranex.android.jiajiao.user.mine.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/**
 * Implements Parcelable so it can travel inside Intents and Bundles, and MultiItemEntity so a
 * multi-type list adapter can ask each row for its view type.
 */
public class BaseUserEntity implements Parcelable, MultiItemEntity {
    /*** 在线 ***/
    public static final int INVISIBLE_ONLINE = 0;
    /*** 离线 ***/
    public static final int INVISIBLE_OFFLINE = 1;

    /**
     * Only the one-argument constructor sets this directly. It is also the first value written to
     * and read from a Parcel, so it anchors the parcel layout.
     */
    @SerializedName("userid")
    private String userid;
    /**
     * Starts as an empty string rather than null. Objects from the no-arg constructor, or from
     * JSON that lacks this key, therefore give "" to callers; a Parcel can still put back null if
     * null was written.
     */
    @SerializedName("nickname")
    private String nickname = "";
    @SerializedName("location")
    private String location = "";
    /**
     * Holds the raw "avatar" value. getFaceJPG expands it through AppUtil, while setFaceJPG and
     * writeToParcel use it unchanged. The parcel therefore carries the raw form, and the getter
     * expands it again after the object is rebuilt.
     */
    @SerializedName("avatar")
    private String faceJPG;
    /**
     * Gson reads either "gender" or "sex" into this field and writes it back under "gender". If
     * both keys appear, the one processed last sets the value.
     */
    @SerializedName(value = "gender", alternate = "sex")
    private String sex;
    @SerializedName("employment_status")
    private String employmentStatus;
    @SerializedName("avgprice")
    private int avgPrice = 0;
    /**
     * Filled from "online_status", a separate key from the invisible field further down. The two
     * are stored, parcelled and read independently.
     */
    @SerializedName("online_status")
    private int loginStatus = 0;
    /**
     * Accepts "onlinestr" or "last_active" and serializes under "onlinestr".
     */
    @SerializedName(value = "onlinestr", alternate = "last_active")
    private String onlineStr;
    @SerializedName("locationstr")
    private String locationStr;
    @SerializedName("school_short_name")
    private String schoolShortName;
    @SerializedName("subject_type")
    private String subjectType;
    /**
     * This list and skills are string lists. In a Parcel, a null list is written as a marker and
     * read back as null, while a non-null list comes back as a new ArrayList.
     */
    @SerializedName("subject")
    private List<String> subject;
    @SerializedName("school_tag")
    private String schoolTag;
    @SerializedName("total_hours")
    private int totalHours = 0;
    @SerializedName("target_achieved")
    private int targetAchieved = 0;
    @SerializedName("total_contracts")
    private int totalContracts = 0;
    @SerializedName("current_contracts")
    private int currentContracts = 0;
    @SerializedName("skills")
    private List<String> skills;
    @SerializedName("signature")
    private String signature;
    @SerializedName("degree_level")
    private String degreeLevel;
    @SerializedName("education_type")
    private String educationType;
    @SerializedName("major")
    private String major;
    @SerializedName("identity_verified")
    private int identityVerified = 0;
    @SerializedName("education_verified")
    private int educationVerified = 0;
    @SerializedName("platform_contract_verified")
    private int platformContractVerified = 0;
    @SerializedName("exam_score_verified")
    private int examScoreVerified = 0;
    @SerializedName("age")
    private int age = 0;
    @SerializedName("is_blocked")
    private int isblack = 0;//0未拉黑；1拉黑
    @SerializedName("is_friend")
    private int isfriend = 0;//0未加好友；1好友
    @SerializedName("show_remind_button")
    private int showRemindButton = 0;//是否显示提醒上课按钮 0不显示 1显示
    @SerializedName("exam_tag")
    private String examTag;
    @SerializedName("identity_type")
    private int type = 0;
    @SerializedName("vip_level")
    private int vipLevel = 0;
    @SerializedName("wechat_openid")
    private String wechatOpenid;
    @SerializedName("txtoken")
    private String txtoken;
    @SerializedName("IMClientKey")
    private String IMClientKey;
    @SerializedName("IMSDKAppID")
    private String IMSDKAppID;
    @SerializedName("pwd")
    private String pwd;
    /**
     * The setter and the parcel reader store any int here without checking it against the
     * INVISIBLE_ constants.
     */
    @SerializedName("invisible")
    private int invisible = 0;//0在线  1离线
    /**
     * The only double in the class. getMoneyStr is the one place that rounds it for display.
     */
    @SerializedName("money")
    private double money = 0;
    @SerializedName("couponsnum")
    private int couponsnum = 0;
    @SerializedName("recommended_id")
    private int recommendedId = 0;//推荐人id
    /**
     * Reads "recommended_num" or "recommended_count" and serializes as "recommended_num". The
     * attributes are listed in the other order, but value still names the primary key.
     */
    @SerializedName(alternate = "recommended_count", value = "recommended_num")
    private int recommendedNum = 0;//推荐人数
    @SerializedName("phone")
    private String phone;
    @SerializedName("wechat_acount")
    private String wechatAccount;
    @SerializedName("alipay")
    private String alipay;
    @SerializedName("real_name")
    private String realName;
    @SerializedName("visit_range_bak")
    private String visitRangeBak;
    @SerializedName("visit_range")
    private int visitRange;
    @SerializedName("address")
    private String address;
    /**
     * isNewUser parses this with the pattern "yyyy-MM-dd HH:mm:ss". How DateUtils handles text in
     * any other shape decides that method's result.
     */
    @SerializedName("created_at")
    private String createdAt;//创建时间
    @SerializedName("total_amount")
    private int totalAmount;
    @SerializedName("total_demands")
    private int totalDemands;
    /**
     * Filled from the JSON key "remark" and exposed as bakName.
     */
    @SerializedName("remark")
    private String bakName;
    @SerializedName("show_comment_button")
    private int showCommentButton;//是否显示评论按钮 0不显示 1显示
    @SerializedName("has_active_contract")
    private int hasActiveContract;//当前是否有新的合同 0否 1是
    @SerializedName("show_wx_button")
    private int showWxButton;//是否显示微信上咨询按钮 0不显示 1显示
    @SerializedName("last_class_id")
    private int lastClassId;//最后一节课的id
    @SerializedName("is_contract")
    private int isContract;//已建立合同关系 0否 1是
    @SerializedName("contract_id")
    private int contractId;//合同id
    @SerializedName("contract_type")
    private int contractType;
    @SerializedName("is_pending_contract")
    private int isPendingContract;//合同状态待处理 0否 1是
    @SerializedName("pending_contract_id")
    private int pendingContractId;
    @SerializedName("pending_contract_type")
    private int pendingContractType;
    @SerializedName("share_link")
    private String shareLink;
    /**
     * isHarass reads this flag from the instance the method is called on, not from the entity
     * passed to it.
     */
    @SerializedName("isharass")
    private int isharass; //0为否，1为是
    /**
     * isHarass reads this count from the entity passed in and requires it to exceed 10.
     */
    @SerializedName("blacklistcount")
    private int blackListCount;


    /**
     * This list and scoreList are filled only by Gson or their setters. writeToParcel skips both,
     * so an entity rebuilt from a Parcel has them null.
     */
    @SerializedName("recent_classes")
    private List<RecentClassesEntity> recentClasses;

    /**
     * Entries are ExamScoreEntity objects. Like recentClasses, this list does not survive a parcel
     * round trip.
     */
    @SerializedName("scorelist")
    private List<ExamScoreEntity> scoreList;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getAlipay() {
        return alipay;
    }

    public int getAvgPrice() {
        return avgPrice;
    }

    public String getBakName() {
        return bakName;
    }

    public int getBlackListCount() {
        return blackListCount;
    }

    public int getContractId() {
        return contractId;
    }

    public int getContractType() {
        return contractType;
    }

    public int getCouponsnum() {
        return couponsnum;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCurrentContracts() {
        return currentContracts;
    }

    public String getDegreeLevel() {
        return degreeLevel;
    }

    public String getEducationType() {
        return educationType;
    }

    public int getEducationVerified() {
        return educationVerified;
    }

    public String getEmploymentStatus() {
        return employmentStatus;
    }

    public int getExamScoreVerified() {
        return examScoreVerified;
    }

    public String getExamTag() {
        return examTag;
    }

    public String getFaceJPG() {
        // Converts on every call instead of caching, so the field keeps the raw value and each
        // read pays for the conversion.
        return AppUtil.getInstance().toFullUrl(faceJPG);
    }

    public int getHasActiveContract() {
        return hasActiveContract;
    }

    public String getIMClientKey() {
        return IMClientKey;
    }

    public String getIMSDKAppID() {
        return IMSDKAppID;
    }

    public int getIdentityVerified() {
        return identityVerified;
    }

    public int getInvisible() {
        return invisible;
    }

    public int getIsContract() {
        return isContract;
    }

    public int getIsPendingContract() {
        return isPendingContract;
    }

    public int getIsblack() {
        return isblack;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public int getIsharass() {
        return isharass;
    }

    @Override
    public int getItemType() {
        // Every instance reports type 1. A multi-item adapter therefore maps all of them to the
        // same layout unless a subclass overrides this.
        return 1;
    }

    public int getLastClassId() {
        return lastClassId;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getMajor() {
        return major;
    }

    public double getMoney() {
        return money;
    }

    public String getMoneyStr() {
        // Always shows two decimals in the device's default locale: 3.5 becomes "3.50", and in a
        // locale that uses a comma separator it becomes "3,50". Code that parses this string back
        // must allow for that.
        return String.format(Locale.getDefault(), "%.2f", money);
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnlineStr() {
        return onlineStr;
    }

    public int getPendingContractId() {
        return pendingContractId;
    }

    public int getPendingContractType() {
        return pendingContractType;
    }

    public String getPhone() {
        return phone;
    }

    public int getPlatformContractVerified() {
        return platformContractVerified;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRealName() {
        return realName;
    }

    public List<RecentClassesEntity> getRecentClasses() {
        return recentClasses;
    }

    public int getRecommendedId() {
        return recommendedId;
    }

    public int getRecommendedNum() {
        return recommendedNum;
    }

    public String getSchoolShortName() {
        return schoolShortName;
    }

    public String getSchoolTag() {
        return schoolTag;
    }

    public List<ExamScoreEntity> getScoreList() {
        return scoreList;
    }

    public String getSex() {
        return sex;
    }

    public String getShareLink() {
        return shareLink;
    }

    public int getShowCommentButton() {
        return showCommentButton;
    }

    public int getShowRemindButton() {
        return showRemindButton;
    }

    public int getShowWxButton() {
        return showWxButton;
    }

    public String getSignature() {
        return signature;
    }

    public List<String> getSkills() {
        return skills;
    }

    public List<String> getSubject() {
        return subject;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public int getTargetAchieved() {
        return targetAchieved;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getTotalContracts() {
        return totalContracts;
    }

    public int getTotalDemands() {
        return totalDemands;
    }

    public int getTotalHours() {
        return totalHours;
    }

    public String getTxtoken() {
        return txtoken;
    }

    public int getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVisitRange() {
        return visitRange;
    }

    public String getVisitRangeBak() {
        return visitRangeBak;
    }

    public String getWechatAccount() {
        return wechatAccount;
    }

    public String getWechatOpenid() {
        return wechatOpenid;
    }

    public boolean isBlack() {
        // Strict comparison with 1: values 0, 2 and -1 all give false.
        return isblack == 1;
    }

    public boolean isfriend() {
        // Same strict test as isBlack, applied to the friend flag.
        return isfriend == 1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setAvgPrice(int avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setBakName(String bakName) {
        this.bakName = bakName;
    }

    public void setBlackListCount(int blackListCount) {
        this.blackListCount = blackListCount;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public void setCouponsnum(int couponsnum) {
        this.couponsnum = couponsnum;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentContracts(int currentContracts) {
        this.currentContracts = currentContracts;
    }

    public void setDegreeLevel(String degreeLevel) {
        this.degreeLevel = degreeLevel;
    }

    public void setEducationType(String educationType) {
        this.educationType = educationType;
    }

    public void setEducationVerified(int educationVerified) {
        this.educationVerified = educationVerified;
    }

    public void setEmploymentStatus(String employmentStatus) {
        this.employmentStatus = employmentStatus;
    }

    public void setExamScoreVerified(int examScoreVerified) {
        this.examScoreVerified = examScoreVerified;
    }

    public void setExamTag(String examTag) {
        this.examTag = examTag;
    }

    /**
     * Stores the value exactly as given. Pass the raw avatar value here, not the expanded result
     * of getFaceJPG, or the getter will expand an already full value.
     */
    public void setFaceJPG(String faceJPG) {
        this.faceJPG = faceJPG;
    }

    public void setHasActiveContract(int hasActiveContract) {
        this.hasActiveContract = hasActiveContract;
    }

    public void setIMClientKey(String IMClientKey) {
        this.IMClientKey = IMClientKey;
    }

    public void setIMSDKAppID(String IMSDKAppID) {
        this.IMSDKAppID = IMSDKAppID;
    }

    public void setIdentityVerified(int identityVerified) {
        this.identityVerified = identityVerified;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setIsContract(int isContract) {
        this.isContract = isContract;
    }

    public void setIsPendingContract(int isPendingContract) {
        this.isPendingContract = isPendingContract;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public void setIsfriend(int isfriend) {
        this.isfriend = isfriend;
    }

    public void setIsharass(int isharass) {
        this.isharass = isharass;
    }

    public void setLastClassId(int lastClassId) {
        this.lastClassId = lastClassId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineStr(String onlineStr) {
        this.onlineStr = onlineStr;
    }

    public void setPendingContractId(int pendingContractId) {
        this.pendingContractId = pendingContractId;
    }

    public void setPendingContractType(int pendingContractType) {
        this.pendingContractType = pendingContractType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatformContractVerified(int platformContractVerified) {
        this.platformContractVerified = platformContractVerified;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRecentClasses(List<RecentClassesEntity> recentClasses) {
        this.recentClasses = recentClasses;
    }

    public void setRecommendedId(int recommendedId) {
        this.recommendedId = recommendedId;
    }

    public void setRecommendedNum(int recommendedNum) {
        this.recommendedNum = recommendedNum;
    }

    public void setSchoolShortName(String schoolShortName) {
        this.schoolShortName = schoolShortName;
    }

    public void setSchoolTag(String schoolTag) {
        this.schoolTag = schoolTag;
    }

    public void setScoreList(List<ExamScoreEntity> scoreList) {
        this.scoreList = scoreList;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShowCommentButton(int showCommentButton) {
        this.showCommentButton = showCommentButton;
    }

    public void setShowRemindButton(int showRemindButton) {
        this.showRemindButton = showRemindButton;
    }

    public void setShowWxButton(int showWxButton) {
        this.showWxButton = showWxButton;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public void setSubject(List<String> subject) {
        this.subject = subject;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTargetAchieved(int targetAchieved) {
        this.targetAchieved = targetAchieved;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalContracts(int totalContracts) {
        this.totalContracts = totalContracts;
    }

    public void setTotalDemands(int totalDemands) {
        this.totalDemands = totalDemands;
    }

    public void setTotalHours(int totalHours) {
        this.totalHours = totalHours;
    }

    public void setTxtoken(String txtoken) {
        this.txtoken = txtoken;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVisitRange(int visitRange) {
        this.visitRange = visitRange;
    }

    public void setVisitRangeBak(String visitRangeBak) {
        this.visitRangeBak = visitRangeBak;
    }

    public void setWechatAccount(String wechatAccount) {
        this.wechatAccount = wechatAccount;
    }

    public void setWechatOpenid(String wechatOpenid) {
        this.wechatOpenid = wechatOpenid;
    }


    /**
     * 是否是新用户
     */
    public boolean isNewUser() {
        // Logs the raw value at error level on every call, before the empty check, so null is
        // logged too.
        LogUtils.logError("isNewUser", "createdAt:" + createdAt);
        // Null or empty means there is no creation time, and the user is not treated as new.
        if (TextUtils.isEmpty(createdAt)) {
            return false;
        }
        long time = 0;
        try {
            // The pattern fixes the expected text shape. A ParseException is wrapped in an
            // unchecked RuntimeException below, so a malformed value propagates to the caller
            // instead of yielding false.
            time = DateUtils.parseMillisOrZero(createdAt, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // A zero from parseMillisOrZero is taken to mean no usable time, and the result is false.
        if (time == 0) {
            return false;
        }
        // Reached only for a non-zero parsed time, so this second log line appears only when the
        // comparison runs.
        LogUtils.logError("isNewUser", "time:" + time);
        // The window is 24*60*60*1000 = 86,400,000 ms, which fits in an int. A user created 10
        // hours ago gives 36,000,000, inside the window, so the result is true. At 25 hours it
        // gives 90,000,000, so the result is false. A creation time later than the device clock
        // makes the difference negative, which also passes.
        return System.currentTimeMillis() - time <= 24 * 60 * 60 * 1000;
    }

    /**
     * 是否骚扰用户
     */
    public boolean isHarass(BaseUserEntity baseUserEntity) {
        // A null argument returns false before any field of it is read.
        if (baseUserEntity == null) {
            return false;
        }

        // All three conditions must hold. With blackListCount 11, vipLevel 0 and this object's
        // isharass 1, the result is true. A count of exactly 10, any non-zero vipLevel, or an
        // isharass other than 1 makes it false. Calling user.isHarass(user) tests all three flags
        // on one object.
        return baseUserEntity.getBlackListCount() > 10 && baseUserEntity.getVipLevel() == 0 && isharass == 1;
    }

    /**
     * Plain Gson model for one entry of "recent_classes". It does not implement Parcelable, and
     * the outer parcel code does not write this list.
     */
    public static class RecentClassesEntity {

        @SerializedName("child_name")
        private String childName;
        @SerializedName("class_number")
        private String classNumber;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("duration")
        private long duration;//课程时间
        /**
         * Filled from the JSON key "id". Nothing in this class relates it to lastClassId on the
         * outer entity.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("parent_comment_status")
        private int parentCommentStatus;
        @SerializedName("status")
        private int status;
        @SerializedName("subject")
        private String subject;
        @SerializedName("teacher_feedback_status")
        private int teacherFeedbackStatus;
        @SerializedName("teacher_name")
        private String teacherName;

        public String getChildName() {
            return childName;
        }

        public String getClassNumber() {
            return classNumber;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public long getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public int getParentCommentStatus() {
            return parentCommentStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public int getTeacherFeedbackStatus() {
            return teacherFeedbackStatus;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public void setClassNumber(String classNumber) {
            this.classNumber = classNumber;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setParentCommentStatus(int parentCommentStatus) {
            this.parentCommentStatus = parentCommentStatus;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTeacherFeedbackStatus(int teacherFeedbackStatus) {
            this.teacherFeedbackStatus = teacherFeedbackStatus;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }


    /**
     * 老师
     */
    public static final int TYPE_TEACHER = 1;
    public static final int TYPE_LISTENER = 3;

    @Override
    public int describeContents() {
        // Zero declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userid);
        dest.writeString(this.nickname);
        dest.writeString(this.location);
        dest.writeString(this.faceJPG);
        dest.writeString(this.sex);
        dest.writeString(this.employmentStatus);
        dest.writeInt(this.avgPrice);
        dest.writeInt(this.loginStatus);
        dest.writeString(this.onlineStr);
        dest.writeString(this.locationStr);
        dest.writeString(this.schoolShortName);
        dest.writeString(this.subjectType);
        // writeStringList pairs with createStringArrayList in the constructor. Using readString
        // there instead would misread the list's length prefix.
        dest.writeStringList(this.subject);
        dest.writeString(this.schoolTag);
        dest.writeInt(this.totalHours);
        dest.writeInt(this.targetAchieved);
        dest.writeInt(this.totalContracts);
        dest.writeInt(this.currentContracts);
        dest.writeStringList(this.skills);
        dest.writeString(this.signature);
        dest.writeString(this.degreeLevel);
        dest.writeString(this.educationType);
        dest.writeString(this.major);
        dest.writeInt(this.identityVerified);
        dest.writeInt(this.educationVerified);
        dest.writeInt(this.platformContractVerified);
        dest.writeInt(this.examScoreVerified);
        dest.writeInt(this.age);
        dest.writeInt(this.isblack);
        dest.writeInt(this.isfriend);
        dest.writeInt(this.showRemindButton);
        dest.writeString(this.examTag);
        dest.writeInt(this.type);
        dest.writeInt(this.vipLevel);
        dest.writeString(this.wechatOpenid);
        dest.writeString(this.txtoken);
        dest.writeString(this.IMClientKey);
        dest.writeString(this.IMSDKAppID);
        dest.writeString(this.pwd);
        dest.writeInt(this.invisible);
        // The single writeDouble must be matched by readDouble. An int read at this spot would
        // take only part of the eight bytes and misalign everything after it.
        dest.writeDouble(this.money);
        dest.writeInt(this.couponsnum);
        dest.writeInt(this.recommendedId);
        dest.writeInt(this.recommendedNum);
        dest.writeString(this.phone);
        dest.writeString(this.wechatAccount);
        dest.writeString(this.alipay);
        dest.writeString(this.realName);
        dest.writeString(this.visitRangeBak);
        dest.writeInt(this.visitRange);
        dest.writeString(this.address);
        dest.writeString(this.createdAt);
        dest.writeInt(this.totalAmount);
        dest.writeInt(this.totalDemands);
        dest.writeString(this.bakName);
        dest.writeInt(this.showCommentButton);
        dest.writeInt(this.hasActiveContract);
        dest.writeInt(this.showWxButton);
        dest.writeInt(this.lastClassId);
        dest.writeInt(this.isContract);
        dest.writeInt(this.contractId);
        dest.writeInt(this.contractType);
        dest.writeInt(this.isPendingContract);
        dest.writeInt(this.pendingContractId);
        dest.writeInt(this.pendingContractType);
        dest.writeString(this.shareLink);
        // The last two ints close the layout. New fields appended after them must also be read
        // last in the constructor.
        dest.writeInt(this.isharass);
        dest.writeInt(this.blackListCount);
    }

    /**
     * Protected so that subclasses can chain to it. It reads in exactly the write order and
     * assigns every parcelled field, so the "" defaults for nickname and location are replaced by
     * whatever was written, null included. The two nested lists stay null.
     */
    protected BaseUserEntity(Parcel in) {
        this.userid = in.readString();
        this.nickname = in.readString();
        this.location = in.readString();
        this.faceJPG = in.readString();
        this.sex = in.readString();
        this.employmentStatus = in.readString();
        this.avgPrice = in.readInt();
        this.loginStatus = in.readInt();
        this.onlineStr = in.readString();
        this.locationStr = in.readString();
        this.schoolShortName = in.readString();
        this.subjectType = in.readString();
        this.subject = in.createStringArrayList();
        this.schoolTag = in.readString();
        this.totalHours = in.readInt();
        this.targetAchieved = in.readInt();
        this.totalContracts = in.readInt();
        this.currentContracts = in.readInt();
        this.skills = in.createStringArrayList();
        this.signature = in.readString();
        this.degreeLevel = in.readString();
        this.educationType = in.readString();
        this.major = in.readString();
        this.identityVerified = in.readInt();
        this.educationVerified = in.readInt();
        this.platformContractVerified = in.readInt();
        this.examScoreVerified = in.readInt();
        this.age = in.readInt();
        this.isblack = in.readInt();
        this.isfriend = in.readInt();
        this.showRemindButton = in.readInt();
        this.examTag = in.readString();
        this.type = in.readInt();
        this.vipLevel = in.readInt();
        this.wechatOpenid = in.readString();
        this.txtoken = in.readString();
        this.IMClientKey = in.readString();
        this.IMSDKAppID = in.readString();
        this.pwd = in.readString();
        this.invisible = in.readInt();
        this.money = in.readDouble();
        this.couponsnum = in.readInt();
        this.recommendedId = in.readInt();
        this.recommendedNum = in.readInt();
        this.phone = in.readString();
        this.wechatAccount = in.readString();
        this.alipay = in.readString();
        this.realName = in.readString();
        this.visitRangeBak = in.readString();
        this.visitRange = in.readInt();
        this.address = in.readString();
        this.createdAt = in.readString();
        this.totalAmount = in.readInt();
        this.totalDemands = in.readInt();
        this.bakName = in.readString();
        this.showCommentButton = in.readInt();
        this.hasActiveContract = in.readInt();
        this.showWxButton = in.readInt();
        this.lastClassId = in.readInt();
        this.isContract = in.readInt();
        this.contractId = in.readInt();
        this.contractType = in.readInt();
        this.isPendingContract = in.readInt();
        this.pendingContractId = in.readInt();
        this.pendingContractType = in.readInt();
        this.shareLink = in.readString();
        this.isharass = in.readInt();
        this.blackListCount = in.readInt();
    }

    /**
     * Gson calls this constructor when it is present, so field initializers run before the JSON
     * keys are applied. Keys missing from the JSON keep those defaults.
     */
    public BaseUserEntity() {
    }

    /**
     * Only userid is set. Everything else keeps its initializer default: empty nickname and
     * location, zero numbers, and null for the other references.
     */
    public BaseUserEntity(String userid) {
        this.userid = userid;
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, which is why it must stay
     * public, static and final with this name.
     */
    public static final Parcelable.Creator<BaseUserEntity> CREATOR = new Parcelable.Creator<BaseUserEntity>() {
        @Override
        public BaseUserEntity createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which expects the stream to start with
            // userid as written by writeToParcel.
            return new BaseUserEntity(source);
        }

        @Override
        public BaseUserEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel framework fills
            // when reading arrays of this type.
            return new BaseUserEntity[size];
        }
    };
}
