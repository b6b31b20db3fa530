/*
 * Holds a user profile decoded by Gson from a server response, with each field bound to a JSON key
 * through @SerializedName and several fields also accepting an alternate key. Most accessors read
 * or write a field unchanged. A few getters reshape values on read: empty text becomes "0" or "",
 * image fields are passed through AppUtil.getInstance().toFullUrl, and getMoney parses the stored
 * text into a float. The info and data fields have this same type, so one response can carry
 * nested copies of the profile. The nested static ListenerAuth class holds a separate block of
 * certificate and account text.
 */
package com.quaranex.android.jiajiao.user.main.entity;

import android.text.TextUtils;

import com.quaranex.android.bean.ResBase;
import com.quaranex.android.jiajiao.user.publics.entity.VpImageEntity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The class declares no constructor, so it has an implicit no-arg one. Gson calls it when
 * decoding, which means field initializers such as money = "0" and sex = 2 run before any JSON
 * values are assigned.
 */
public class UserEntity extends ResBase {

    /**
     * Gson fills userId from either "userid" or "ID". If both keys appear in one object, the value
     * read last wins. Serializing back to JSON always writes "userid".
     */
    @SerializedName(value = "userid", alternate = "ID")
    /**
     * 用户ID
     */
    private String userId;

    /**
     * The value is kept as text exactly as received. No getter here converts or checks it.
     */
    @SerializedName("xieyiid")
    /**
     * 协议ID
     */
    private String xieYiId;

    /**
     * A JSON key that is absent leaves this int at 0, because primitives have no null state. The
     * same holds for every int and float field below.
     */
    @SerializedName("zan_count")
    private int zanCount;
    /**
     * The value is stored and returned unchanged, with no empty-string substitution.
     */
    @SerializedName("txtoken")
    private String txtoken;

    /**
     * The JSON key "identity_type" lands in usertype. The code gives the number no meaning and
     * only exposes it through getUsertype and setUsertype.
     */
    @SerializedName("identity_type")
    private int usertype;

    /**
     * Either "bandweixin" or "isbdweixin" fills this field. isBandWeiXin treats only the value 1
     * as true, so 0, 2 or a missing key all read as false.
     */
    @SerializedName(value = "bandweixin", alternate = "isbdweixin")
    private int bandweixin;

    /**
     * Two spellings of the key are accepted. getFaceJPG returns the field after it passes through
     * toFullUrl, while setFaceJPG stores its argument raw, so a value read back after a set may
     * differ from what was set.
     */
    @SerializedName(value = "faceJPG", alternate = "facejpg")
    private String faceJPG;

    /**
     * Like faceJPG, this is stored raw and only transformed by toFullUrl inside its getter.
     */
    @SerializedName("xingxiangjpg")
    private String xingXiangJpg;

    /**
     * workJPG through workJPG3 are four independent image slots. Each getter wraps its own field
     * in toFullUrl, and an unset slot is passed to that call as null.
     */
    @SerializedName("workJPG")
    private String workJPG;

    @SerializedName("workJPG1")
    private String workJPG1;

    @SerializedName("workJPG2")
    private String workJPG2;

    @SerializedName("workJPG3")
    private String workJPG3;

    /**
     * Unlike the image fields, shareUrl is returned exactly as stored, with no toFullUrl step.
     */
    @SerializedName("shareurl")
    private String shareUrl;

    @SerializedName("company")
    private String company;

    /**
     * geanbi and xinjiabi arrive as text rather than numbers. Their getters return "0" when the
     * stored text is null or empty.
     */
    @SerializedName("geanbi")
    private String geAnBi;

    @SerializedName("xinjiabi")
    private String xinJiaBi;

    /**
     * 用户认证图片
     */
    @SerializedName("authimgs")
    private List<VpImageEntity> authimgs;

    /**
     * info and data are decoded recursively with the full UserEntity mapping. Each is null unless
     * the response contains that key, so callers must null-check whichever key the response used
     * before reading nested values.
     */
    @SerializedName("info")
    private UserEntity info;

    @SerializedName("data")
    private UserEntity data;

    /**
     * isHarass returns true only when this holds 1, while getIsharass exposes the raw number.
     */
    @SerializedName("isharass")
    private int isharass;

    @SerializedName("appsdkid")
    private int appsdkid;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("answerweight")
    private int answerWeight;

    /**
     * discount is text with no default, so getDiscount can return null, unlike getRate or
     * getAddOrder.
     */
    @SerializedName("discount")
    private String discount;

    /**
     * smschecked and enableSMS are separate keys with separate int fields. Neither has a boolean
     * helper.
     */
    @SerializedName("smschecked")
    private int smsChecked;

    @SerializedName("enableSMS")
    private int enableSMS;

    @SerializedName("answertel")
    private String answerTel;

    /**
     * enablePay is reachable through two accessor pairs, getenablePay/setenablePay and
     * getEnablePay/setEnablePay. Both pairs read and write this one field.
     */
    @SerializedName("enablepay")
    private int enablePay;

    @SerializedName("jinsiliao")
    private int jinsiliao;

    @SerializedName("jinfatie")
    private int jinfatie;

    /**
     * The card and bank fields are plain text, passed through untouched by their getters and
     * setters.
     */
    @SerializedName("cardnum")
    private String cardNum;

    @SerializedName("bankname")
    private String bankName;

    @SerializedName("bankbranch")
    private String bankBranch;

    @SerializedName("banknumber")
    private String bankNumber;

    /**
     * 短信条数
     */
    @SerializedName("enablemsgcount")
    private int enableMsgCount;

    /**
     * The value is held and returned as received text, with no transformation in this class.
     */
    @SerializedName("publicpassword")
    private String publicPassword;

    @SerializedName("expertname")
    private String expertName;

    @SerializedName("imreplyweight")
    private int imreplyweight;

    @SerializedName("imreplytime")
    private int imreplytime;

    /**
     * This is a float, so a JSON number such as 4.5 keeps its fraction, while imreplyweight and
     * imreplytime are ints.
     */
    @SerializedName("imreply")
    private float imreply;

    @SerializedName("weixin")
    private String weiXin;

    @SerializedName("uptime")
    private int uptime;

    /**
     * enable is a raw int with only a plain getter and setter. No boolean helper interprets it.
     */
    @SerializedName("enable")
    private int enable;

    /**
     * 个人简介
     */
    @SerializedName("summary")
    private String summary;

    @SerializedName("title")
    private String title;

    @SerializedName("details")
    private String details;

    /**
     * 服务数
     */
    @SerializedName("servicenum")
    private int serviceNum;

    /**
     * The key "fID" has mixed case. The matching accessors are spelled getfId and setfId.
     */
    @SerializedName("fID")
    private int fId;

    /**
     * 昵称
     */
    @SerializedName("nickname")
    private String nickname;

    /**
     * 粉丝
     */
    @SerializedName("fans")
    private int fans;

    /**
     * 好评数
     */
    @SerializedName("goodnums")
    private int goodNums;

    /**
     * 中评数
     */
    @SerializedName("middelnums")
    private int middelNums;


    /**
     * 差评数
     */
    @SerializedName("badnums")
    private int badNums;

    /**
     * 黑名单人数
     */
    @SerializedName("blacklistcount")
    private int blackListCount;

    /**
     * rate is text. getRate substitutes "0" when it is null or empty, so callers always receive a
     * non-empty string.
     */
    @SerializedName("rate")
    private String rate;

    @SerializedName("callhours")
    private int callHours;

    @SerializedName("vip")
    private int vip;

    /**
     * 图片地址
     */
    @SerializedName("imgs")
    private List<VpImageEntity> imgs;

    @SerializedName("specialty")
    private String specialty;

    @SerializedName("allview")
    private int allView;

    @SerializedName("dayview")
    private int dayView;

    @SerializedName("articlenum")
    private int articleNum;

    /**
     * addorder is text while ordernum is an int. Only getAddOrder applies the "0" default.
     */
    @SerializedName("addorder")
    private String addOrder;

    @SerializedName("ordernum")
    private int ordernum;

    /**
     * refreshInterval is passed through as an int with no range check. A missing key yields 0.
     */
    @SerializedName("refreshinterval")
    private int refreshInterval;

    @SerializedName("orderweight")
    private int orderWeight;

    @SerializedName("shareclick")
    private int shareClick;

    @SerializedName("sharemsg")
    /**
     * 分享
     */
    private String shareMsg;

    @SerializedName("shareimg")
    private String shareImg;

    @SerializedName("shareshow")
    private String shareShow;

    /**
     * authinfo is decoded into the nested ListenerAuth type and stays null if the response omits
     * "authinfo".
     */
    @SerializedName("authinfo")
    private ListenerAuth authinfo;


    @SerializedName("credit")
    private int credit;

    /**
     * isWarn maps the raw value to a boolean by testing for exactly 1. getWarn returns the number
     * itself.
     */
    @SerializedName("warn")
    private int warn;

    /**
     * isAuth returns true only for 1, and getAuth returns the raw int. The setter takes an int,
     * not a boolean.
     */
    @SerializedName("auth")
    /**
     * 认证
     *
     */
    private int auth;

    /**
     * 年龄
     */
    @SerializedName("age")
    private int age;

    @SerializedName("freeanswer")
    private int freeAnswer;

    /**
     * The key "isqingsu" fills isListener. The boolean method isListener() tests for 2, not 1, so
     * a stored 1 reads as false. For example, a value of 2 returns true and 0 returns false.
     */
    @SerializedName("isqingsu")
    private int isListener;

    /**
     * ispush is exposed only as a raw int through getIspush and setIspush.
     */
    @SerializedName("ispush")
    /**
     * 推送开关
     */
    private int ispush;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("qq")
    private String qq;

    /**
     * isBandQq and getBandQq read this one field, the first as a boolean that is true only for 1.
     */
    @SerializedName("bandqq")
    /**
     * 是否绑定qq
     */
    private int bandQq;

    /**
     * bandWeibo has only raw int accessors, unlike bandQq and bandweixin, which also offer a
     * boolean check.
     */
    @SerializedName("bandweibo")
    /**
     * 是否绑定weibo
     */
    private int bandWeibo;


    @SerializedName("pwd")
    private String pwd;

    @SerializedName("longnum")
    private int longNum;

    /**
     * 账号余额
     */
    @SerializedName("money")
    private String money = "0";

    /**
     * monthMoney and todayMoney are floats filled straight from JSON, whereas money is held as
     * text and parsed later in getMoney.
     */
    @SerializedName("monthmoney")
    private float monthMoney;

    @SerializedName("todaymoney")
    private float todayMoney;

    /**
     * avgMoney is text with no default, so getAvgMoney may return null, while getAvgsCore
     * substitutes "0".
     */
    @SerializedName("avgmoney")
    private String avgMoney;

    @SerializedName("avghousemoney")
    private float avgHouseMoney;

    /**
     * The key "avgscore" lands in avgsCore. Its getter returns "0" for null or empty text.
     */
    @SerializedName("avgscore")
    private String avgsCore;

    /**
     * This is kept as raw text. Its accessors are spelled getmoneyEndTime and setmoneyEndTime,
     * with a lowercase letter after get and set.
     */
    @SerializedName("moneyendtime")
    private String moneyEndTime;

    /**
     * giftAmount is a float, but its setter sits far from its getter in the class. Both touch this
     * one field.
     */
    @SerializedName("giftamount")
    private float giftAmount;

    @SerializedName("giftamountendtime")
    private String giftAmountEndTime;
    /**
     * The initializer sets 2 before Gson assigns values, so a response without "sex" leaves 2. A
     * JSON number replaces it.
     */
    @SerializedName("sex")
    /**
     * 性别
     */
    private int sex = 2;

    @SerializedName("mobile")
    private String mobile;

    /**
     * The JSON key is spelled "qustioncount" and must stay that way for decoding to fill
     * questionCount.
     */
    @SerializedName("qustioncount")
    private int questionCount;

    /**
     * This returns "0" when geAnBi is null or "", and otherwise the stored text unchanged.
     */
    public String getGeAnBi() {
        if (TextUtils.isEmpty(geAnBi)) {
            return "0";
        }
        return geAnBi;
    }

    public void setGeAnBi(String geAnBi) {
        this.geAnBi = geAnBi;
    }

    /**
     * This follows the same rule as getGeAnBi: null or empty becomes "0".
     */
    public String getXinJiaBi() {
        if (TextUtils.isEmpty(xinJiaBi)) {
            return "0";
        }
        return xinJiaBi;
    }

    public void setXinJiaBi(String xinJiaBi) {
        this.xinJiaBi = xinJiaBi;
    }

    public List<VpImageEntity> getAuthimgs() {
        return authimgs;
    }

    public void setAuthimgs(List<VpImageEntity> authimgs) {
        this.authimgs = authimgs;
    }

    public ListenerAuth getAuthinfo() {
        return authinfo;
    }

    public void setAuthinfo(ListenerAuth authinfo) {
        this.authinfo = authinfo;
    }

    /**
     * This lowercase-named getter returns the same field as getEnablePay.
     */
    public int getenablePay() {
        return enablePay;
    }

    public void setenablePay(int enablePay) {
        this.enablePay = enablePay;
    }

    public boolean isWarn() {
        return warn == 1;
    }

    public int getIsListener() {
        return isListener;
    }

    public void setIsListener(int isListener) {
        this.isListener = isListener;
    }

    /**
     * This tests for 2, not 1. getIsListener returns the raw value for other cases.
     */
    public boolean isListener() {
        return isListener == 2;
    }

    /**
     * This returns "0" for null or empty, so callers can show or parse it without a null check.
     */
    public String getAddOrder() {
        return TextUtils.isEmpty(addOrder) ? "0" : addOrder;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public void setAddOrder(String addOrder) {
        this.addOrder = addOrder;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getSmsChecked() {
        return smsChecked;
    }

    public void setSmsChecked(int smsChecked) {
        this.smsChecked = smsChecked;
    }

    public String getAvgsCore() {
        return TextUtils.isEmpty(avgsCore) ? "0" : avgsCore;
    }

    public void setAvgsCore(String avgsCore) {
        this.avgsCore = avgsCore;
    }

    public void setGiftAmount(float giftAmount) {
        this.giftAmount = giftAmount;
    }

    /**
     * getInfo and getData return the nested objects as stored, possibly null. Neither falls back
     * to this instance.
     */
    public UserEntity getInfo() {
        return info;
    }

    public void setInfo(UserEntity info) {
        this.info = info;
    }

    public UserEntity getData() {
        return data;
    }

    public void setData(UserEntity data) {
        this.data = data;
    }

    public int getEnableMsgCount() {
        return enableMsgCount;
    }

    public void setEnableMsgCount(int enableMsgCount) {
        this.enableMsgCount = enableMsgCount;
    }

    public float getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(float monthMoney) {
        this.monthMoney = monthMoney;
    }

    public float getTodayMoney() {
        return todayMoney;
    }

    public void setTodayMoney(float todayMoney) {
        this.todayMoney = todayMoney;
    }

    public String getAvgMoney() {
        return avgMoney;
    }

    public void setAvgMoney(String avgMoney) {
        this.avgMoney = avgMoney;
    }

    public float getAvgHouseMoney() {
        return avgHouseMoney;
    }

    public void setAvgHouseMoney(float avgHouseMoney) {
        this.avgHouseMoney = avgHouseMoney;
    }

    public int getEnableSMS() {
        return enableSMS;
    }

    public void setEnableSMS(int enableSMS) {
        this.enableSMS = enableSMS;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxtoken() {
        return txtoken;
    }

    public void setTxtoken(String txtoken) {
        this.txtoken = txtoken;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    /**
     * The lowercase spelling of this accessor differs from the getMoney and getMoneyStr names used
     * for the money field.
     */
    public String getmoneyEndTime() {
        return moneyEndTime;
    }

    public void setmoneyEndTime(String moneyEndTime) {
        this.moneyEndTime = moneyEndTime;
    }

    public String getgiftAmountEndTime() {
        return giftAmountEndTime;
    }

    public void setgiftAmountEndTime(String giftAmountEndTime) {
        this.giftAmountEndTime = giftAmountEndTime;
    }

    /**
     * This is true only when bandQq is 1, and getBandQq below returns the underlying number.
     */
    public boolean isBandQq() {
        return bandQq == 1;
    }

    public int getBandQq() {
        return bandQq;
    }

    public void setBandQq(int bandQq) {
        this.bandQq = bandQq;
    }

    public int getfId() {
        return fId;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }

    public int getAppsdkid() {
        return appsdkid;
    }

    public void setAppsdkid(int appsdkid) {
        this.appsdkid = appsdkid;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public float getGiftAmount() {
        return giftAmount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareShow() {
        return shareShow;
    }

    public void setShareShow(String shareShow) {
        this.shareShow = shareShow;
    }

    public int getShareClick() {
        return shareClick;
    }

    public void setShareClick(int shareClick) {
        this.shareClick = shareClick;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    /**
     * This does not return the raw field. It returns whatever AppUtil.getInstance().toFullUrl
     * produces from it, including when faceJPG is null.
     */
    public String getFaceJPG() {
        return AppUtil.getInstance().toFullUrl(faceJPG);
    }

    public String getXingXiangJpg() {
        return AppUtil.getInstance().toFullUrl(xingXiangJpg);
    }

    public void setXingXiangJpg(String xingXiangJpg) {
        this.xingXiangJpg = xingXiangJpg;
    }

    /**
     * This stores the argument as given. The URL conversion happens only on read, in getFaceJPG.
     */
    public void setFaceJPG(String faceJPG) {
        this.faceJPG = faceJPG;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public int getAllView() {
        return allView;
    }

    public void setAllView(int allView) {
        this.allView = allView;
    }

    public int getDayView() {
        return dayView;
    }

    public void setDayView(int dayView) {
        this.dayView = dayView;
    }

    /**
     * Each call to this getter calls toFullUrl again, so the converted value is not cached in the
     * field.
     */
    public String getWorkJPG() {
        return AppUtil.getInstance().toFullUrl(workJPG);
    }

    public void setWorkJPG(String workJPG) {
        this.workJPG = workJPG;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getWorkJPG1() {
        return AppUtil.getInstance().toFullUrl(workJPG1);
    }

    public void setWorkJPG1(String workJPG1) {
        this.workJPG1 = workJPG1;
    }

    public String getWorkJPG2() {
        return AppUtil.getInstance().toFullUrl(workJPG2);
    }

    public void setWorkJPG2(String workJPG2) {
        this.workJPG2 = workJPG2;
    }

    public String getWorkJPG3() {
        return AppUtil.getInstance().toFullUrl(workJPG3);
    }

    public void setWorkJPG3(String workJPG3) {
        this.workJPG3 = workJPG3;
    }

    public int getUptime() {
        return uptime;
    }

    public void setUptime(int uptime) {
        this.uptime = uptime;
    }

    public int getImreplyweight() {
        return imreplyweight;
    }

    public void setImreplyweight(int imreplyweight) {
        this.imreplyweight = imreplyweight;
    }

    public int getImreplytime() {
        return imreplytime;
    }

    public void setImreplytime(int imreplytime) {
        this.imreplytime = imreplytime;
    }

    public float getImreply() {
        return imreply;
    }

    public void setImreply(float imreply) {
        this.imreply = imreply;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getPublicPassword() {
        return publicPassword;
    }

    public void setPublicPassword(String publicPassword) {
        this.publicPassword = publicPassword;
    }

    public int getJinsiliao() {
        return jinsiliao;
    }

    public void setJinsiliao(int jinsiliao) {
        this.jinsiliao = jinsiliao;
    }

    public int getJinfatie() {
        return jinfatie;
    }

    public void setJinfatie(int jinfatie) {
        this.jinfatie = jinfatie;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(int orderWeight) {
        this.orderWeight = orderWeight;
    }

    public int getAnswerWeight() {
        return answerWeight;
    }

    public void setAnswerWeight(int answerWeight) {
        this.answerWeight = answerWeight;
    }

    public boolean isBandWeiXin() {
        return bandweixin == 1;
    }

    public int getBandweixin() {
        return bandweixin;
    }

    public void setBandweixin(int bandweixin) {
        this.bandweixin = bandweixin;
    }

    public boolean isHarass() {
        return isharass == 1;
    }

    public int getIsharass() {
        return isharass;
    }

    public void setIsharass(int isharass) {
        this.isharass = isharass;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAnswerTel() {
        return answerTel;
    }

    public void setAnswerTel(String answerTel) {
        this.answerTel = answerTel;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public List<VpImageEntity> getImgs() {
        return imgs;
    }

    public void setImgs(List<VpImageEntity> imgs) {
        this.imgs = imgs;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public boolean isAuth() {
        return auth == 1;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public int getGoodNums() {
        return goodNums;
    }

    public void setGoodNums(int goodNums) {
        this.goodNums = goodNums;
    }

    public int getMiddelNums() {
        return middelNums;
    }

    public void setMiddelNums(int middelNums) {
        this.middelNums = middelNums;
    }

    public int getBadNums() {
        return badNums;
    }

    public void setBadNums(int badNums) {
        this.badNums = badNums;
    }

    public int getBlackListCount() {
        return blackListCount;
    }

    public void setBlackListCount(int blackListCount) {
        this.blackListCount = blackListCount;
    }

    /**
     * This returns "" instead of null when nickname is null or empty, so string operations on the
     * result never hit null.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getFreeAnswer() {
        return freeAnswer;
    }

    public void setFreeAnswer(int freeAnswer) {
        this.freeAnswer = freeAnswer;
    }

    public int getEnablePay() {
        return enablePay;
    }

    public void setEnablePay(int enablePay) {
        this.enablePay = enablePay;
    }

    public int getIspush() {
        return ispush;
    }

    public void setIspush(int ispush) {
        this.ispush = ispush;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getBandWeibo() {
        return bandWeibo;
    }

    public void setBandWeibo(int bandWeibo) {
        this.bandWeibo = bandWeibo;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getLongNum() {
        return longNum;
    }

    public void setLongNum(int longNum) {
        this.longNum = longNum;
    }

    public int getAuth() {
        return auth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getXieYiId() {
        return xieYiId;
    }

    public void setXieYiId(String xieYiId) {
        this.xieYiId = xieYiId;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * This returns 0 for null or empty text. Otherwise it parses only when StringUtil.isNumeric or
     * StringUtil.isNumber accepts the text. For example, "12.50" returns 12.5f if one of those
     * checks passes, and text rejected by both falls through to 0.
     */
    public float getMoney() {
        if (TextUtils.isEmpty(money)) {
            return 0.00f;
        }

        if (StringUtil.isNumeric(money) || StringUtil.isNumber(money)) {
            return Float.parseFloat(money);
        }

        return 0.00f;
    }

    /**
     * This gives the untouched text form of money, or "0" when it is null or empty. It suits
     * display where getMoney's float rounding is unwanted.
     */
    public String getMoneyStr() {
        return TextUtils.isEmpty(money) ? "0" : money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * This substitutes "0" for null or empty text, the same rule as getAddOrder.
     */
    public String getRate() {
        return TextUtils.isEmpty(rate) ? "0" : rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getCallHours() {
        return callHours;
    }

    public void setCallHours(int callHours) {
        this.callHours = callHours;
    }

    public int getWarn() {
        return warn;
    }

    public void setWarn(int warn) {
        this.warn = warn;
    }

    /**
     * ListenerAuth is decoded from the "authinfo" object. Its fields are plain text returned as
     * stored, and none of its image fields pass through toFullUrl.
     */
    public static class ListenerAuth {
        /**
         * This "expertname" key is separate from the outer class's expertName field, which binds
         * the same key at the outer level. The two values are decoded independently.
         */
        @SerializedName("expertname")
        private String expertname;

        @SerializedName("cnimg")
        private String cnimg;
        @SerializedName("zsimg")
        private String zsimg;
        @SerializedName("cardid")
        private String cardid;

        @SerializedName("certificatenum")
        private String certificatenum;

        @SerializedName("address")
        private String address;

        @SerializedName("appstoreimg")
        private String appstoreimg;

        /**
         * authimg1 to authimg3 are returned raw, unlike the outer image getters, so callers
         * receive the text exactly as sent.
         */
        @SerializedName("authimg1")
        private String authimg1;

        @SerializedName("authimg2")
        private String authimg2;

        @SerializedName("authimg3")
        private String authimg3;

        /**
         * zfbnumber is held as text and passed through unchanged by its accessors.
         */
        @SerializedName("zfbnumber")
        private String zfbnumber;

        public String getCnimg() {
            return cnimg;
        }

        public void setCnimg(String cnimg) {
            this.cnimg = cnimg;
        }

        public String getZsimg() {
            return zsimg;
        }

        public void setZsimg(String zsimg) {
            this.zsimg = zsimg;
        }

        public String getCardid() {
            return cardid;
        }

        public void setCardid(String cardid) {
            this.cardid = cardid;
        }

        public String getCertificatenum() {
            return certificatenum;
        }

        public void setCertificatenum(String certificatenum) {
            this.certificatenum = certificatenum;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAppstoreimg() {
            return appstoreimg;
        }

        public void setAppstoreimg(String appstoreimg) {
            this.appstoreimg = appstoreimg;
        }

        public String getAuthimg1() {
            return authimg1;
        }

        public void setAuthimg1(String authimg1) {
            this.authimg1 = authimg1;
        }

        public String getAuthimg2() {
            return authimg2;
        }

        public void setAuthimg2(String authimg2) {
            this.authimg2 = authimg2;
        }

        public String getAuthimg3() {
            return authimg3;
        }

        public void setAuthimg3(String authimg3) {
            this.authimg3 = authimg3;
        }

        public String getZfbnumber() {
            return zfbnumber;
        }

        public void setZfbnumber(String zfbnumber) {
            this.zfbnumber = zfbnumber;
        }

        public String getExpertname() {
            return expertname;
        }

        public void setExpertname(String expertname) {
            this.expertname = expertname;
        }
    }
}
