/*
 * Wraps the app's backend calls behind a lazily created singleton. Most request methods either
 * seed a sorted TreeMap of parameters from a MajorEx helper, using the current time, or build a
 * body object, then pass it with a full endpoint URL to the shared ApiService and return its
 * Flowable. Several methods also read DataPreferences: the saved location adds a location
 * parameter, and the user type or teacher flag picks the endpoint name. A second path uploads
 * files with the OSS SDK. initOssClient must run once to build the static OSSClient, and only then
 * does uploadFile name the object, start an async put and report progress, success or failure
 * through OnAsyncUpLoadListener. All instance methods are reached through getInstance, which also
 * creates the ApiService they depend on.
 */
package com.quaranex.android.jiajiao.user.publics.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.api.ApiBox;
import com.quaranex.android.jiajiao.user.contract.entity.AwardBonusEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ClassDetailEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractListEntity;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.entity.DemandDetailEntity;
import com.quaranex.android.jiajiao.user.demand.entity.DemandListEntity;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.mine.entity.FriendListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.InviteFriendEntity;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRecordsEntity;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRewardListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.InviteRewardRecordsEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayProductEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.entity.SchoolListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEducationEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherExamScoreEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIdentityEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIntroduceEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherNewEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherRechargeListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherSubjectListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherTutoringExperience;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TimetableListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.VodSignEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.body.AddEducationBody;
import com.quaranex.android.jiajiao.user.publics.body.AddExamScoreBody;
import com.quaranex.android.jiajiao.user.publics.body.AddTeacherVideoBody;
import com.quaranex.android.jiajiao.user.publics.body.AddTeachingStyleBody;
import com.quaranex.android.jiajiao.user.publics.body.BlackFriendBody;
import com.quaranex.android.jiajiao.user.publics.body.ClassFeedbackBody;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.body.EvaluateClassBody;
import com.quaranex.android.jiajiao.user.publics.body.HeaderBody;
import com.quaranex.android.jiajiao.user.publics.body.LoginBody;
import com.quaranex.android.jiajiao.user.publics.body.LoginOtherBody;
import com.quaranex.android.jiajiao.user.publics.body.UpdateAvailableHoursBody;
import com.quaranex.android.jiajiao.user.publics.body.UpdateLocationBody;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.AgroaCallIdEntity;
import com.quaranex.android.jiajiao.user.publics.entity.AppUpdateEntity;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;
import com.quaranex.android.jiajiao.user.publics.entity.CurrentLocationEntity;
import com.quaranex.android.jiajiao.user.publics.network.api.ApiService;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MD5Util;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

public class DataCenter {
    /**
     * Log tag, used only when uploadFile logs the generated object name.
     */
    private static final String TAG = "DataCenter";

    /**
     * Created on the first getInstance call and reused after that; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static DataCenter instance;

    /**
     * Static and shared by every request method. It is set inside getInstance, so any method
     * called on the instance finds it already built.
     */
    private static ApiService apiService;

    /**
     * Stays null until initOssClient runs. uploadFile checks it and returns without calling the
     * listener while it is null.
     */
    private static OSSClient ossClient; //用于将图片上传到阿里云

    /**
     * Bucket that every PutObjectRequest in uploadFile targets. Changing it moves all later
     * uploads and their object keys to another bucket.
     */
    private String bucketName = "985jiajiaocom";

    private DataCenter() {
    }

    /**
     * Synchronized, so concurrent first calls build one DataCenter and one ApiService. The two
     * null checks are independent, so each call re-creates whichever of the two is missing.
     */
    public static synchronized DataCenter getInstance() {
        if (null == instance) {
            instance = new DataCenter();
        }

        // Builds the Retrofit-style service from ApiBox against the interface base URL. Each
        // request method still passes its own absolute URL, so this base only matters for relative
        // paths.
        if (null == apiService) {
            apiService = ApiBox.getInstance().createService(
                    ApiService.class, "https://api.tutoring.example/interface/v1/");

        }


        return instance;
    }

    /**
     * Bridges the SDK progress callback to the caller's listener. It logs every tick first, then
     * forwards the same request and byte counts. A null listener is allowed and only produces the
     * log line.
     */
    private static void dispatchProgress(OnAsyncUpLoadListener listener, PutObjectRequest request, long currentSize, long totalSize) {
        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        if (null != listener) {
            listener.onUploadProgress(request, currentSize, totalSize);
        }
    }

    /**
     * Builds the OSS client once; later calls do nothing while ossClient is non-null. The user id,
     * device id and signature are read at that moment and baked into the token URL, so a login
     * after this call does not change them. The client must exist before uploadFile is used.
     */
    public void initOssClient() {
        if (ossClient == null) {
            long timestamp = System.currentTimeMillis();
            String str = StringUtil.getRandomCode();
            // The signature hashes the random code joined with the salt, then hashes that digest
            // joined with the millisecond timestamp. With code c and timestamp t, the input to the
            // outer md5 is md5(c + salt) followed by the digits of t.
            String md5check = MD5Util.md5(MD5Util.md5(str + "YOUR_MD5_SALT") + timestamp);
            // The token URL carries user id, device id, system=1, the random code, its check, a
            // fixed version string and the same timestamp used in the hash. The server needs all
            // of them together to verify the request, so changing one without the others breaks
            // verification. ApiBox.backendUrl may rewrite the host.
            String stsServer = ApiBox.backendUrl("https://api.tutoring.example/Cgibinsts/getosstoken" + "?userid=" + DataUserPreferences.getInstance().getUserId() + "&deviceID=" + DataPreferences.getInstance().getDeviceId() + "&system=1&code=" + str + "&md5check=" + md5check +
                    "&version=1.0.6" + "&timestamp=" + timestamp);
            // The SDK provider fetches temporary credentials from this URL whenever it needs them,
            // so every upload depends on that endpoint answering.
            OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
            conf.setSocketTimeout(15 * 1000); // socket超时，15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
            // Uses the application context from App, so the client is not tied to any Activity's
            // lifetime. The endpoint also passes through ApiBox.backendUrl.
            ossClient = new OSSClient(App.getInstance(), ApiBox.backendUrl("https://oss.tutoring.example/"), credentialProvider, conf);
        }
    }

    /**
     * Seeds the map from MajorEx.codeParams instead of userParams, the same seed used by the list
     * and search calls further down, and adds only the mobile number.
     */
    public Flowable<ResBase> sendMobileCode(String mobile) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.codeParams(timestamp);
        baseMap.put("mobile", mobile);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/sendmobilecode", baseMap);
    }

    /**
     * Takes only the userParams seed with no extra keys and returns the parsed VodSignEntity.
     */
    public Flowable<VodSignEntity> getVodSign() {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        return apiService.getVodSign("https://api.tutoring.example/interface/v1/getvodsign", baseMap);
    }

    /**
     * Only partnerId 3 sets a path suffix ("/wxlogin"). For any other value the suffix stays empty
     * and the body is posted to the interface base URL itself. The timestamp arrives as a string
     * from the caller and is passed into the body unchanged.
     */
    public Flowable<TeacherEntity> loginThirdParty(String enThirdPartyId, String thirdPartyId, String timestamp, String accessToken, int partnerId) {
        String api = "";
        if (partnerId == 3) {
            api = "/wxlogin";
        }
        LoginOtherBody body = new LoginOtherBody(enThirdPartyId, accessToken, timestamp, thirdPartyId);
        return apiService.loginOther("https://api.tutoring.example/interface/v1/" + api, body);
    }

    /**
     * Posts the phone number and the code the user received after sendMobileCode. The returned
     * TeacherEntity is the login result.
     */
    public Flowable<TeacherEntity> loginByPhone(String mobile, String mobileCode) {
        LoginBody body = new LoginBody(mobile, mobileCode);
        return apiService.login("https://api.tutoring.example/interface/v1/phonelogin", body);
    }

    public Flowable<InviteFriendEntity> inviteFriend() {
        // HeaderBody(true) is the body used by most parameterless calls in this class. getItems is
        // the one call that builds it with false.
        HeaderBody body = new HeaderBody(true);
        return apiService.getInviteFriend("https://api.tutoring.example/interface/v1/invite_friend", body);
    }

    /**
     * Sends the contract id and free-text feedback as a typed body rather than a parameter map.
     */
    public Flowable<ResBase> submitClassFeedback(int contractId, String feedback) {
        ClassFeedbackBody body = new ClassFeedbackBody(contractId, feedback);
        return apiService.submitClassFeedback("https://api.tutoring.example/interface/v1/submitClassFeedback", body);
    }

    /**
     * The page number is sent as a string, as in every paged call here; ids elsewhere are put as
     * ints.
     */
    public Flowable<InviteRecordsEntity> getInviteRecords(int page) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("page", String.valueOf(page));
        return apiService.getInviteRecords("https://api.tutoring.example/interface/v1/get_invite_records", baseMap);
    }

    public Flowable<InviteRewardListEntity> getInviteRewardList(int page) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("page", String.valueOf(page));
        return apiService.getInviteRewardList("https://api.tutoring.example/interface/v1/get_invite_reward_list", baseMap);
    }

    public Flowable<InviteRewardRecordsEntity> getInviteRewardRecords(int page) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("page", String.valueOf(page));
        return apiService.getInviteRewardRecords("https://api.tutoring.example/interface/v1/get_invite_reward_records", baseMap);
    }

    /**
     * Several user ids go in one request as an int array, together with the union user id string.
     */
    public Flowable<ResBase> blockUser(String unionUserid, int[] userIds) {
        BlackFriendBody entity = new BlackFriendBody(unionUserid, userIds);
        return apiService.blockUser("https://api.tutoring.example/interface/v1/blockUser", entity);
    }

    /**
     * 获取黑名单
     */
    public Flowable<FriendListEntity> getBlackList() {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        return apiService.getBlackList("https://api.tutoring.example/interface/v1/getBlackList", baseMap);
    }

    /**
     * Sends the target id as unblock_id and reuses the generic updateSetting call, which returns a
     * plain ResBase.
     */
    public Flowable<ResBase> unblockUser(String userId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("unblock_id", userId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/unblockUser", baseMap);
    }

    public Flowable<HomeEntity> getAppHomeInfo() {
        // Needs no parameters beyond the header body. The response is parsed as HomeEntity.
        return apiService.getHome("https://api.tutoring.example/interface/v1/get_app_home_info", new HeaderBody(true));
    }

    /**
     * 获取可预约课程的时间表
     */
    public Flowable<TimetableListEntity> getAvailableHours() {
        return apiService.getTimetableList("https://api.tutoring.example/interface/v1/getAvailableHours", new HeaderBody(true));
    }

    /**
     * The body's initData(true) runs before the fields are set. The list is sent as
     * available_hours and backDate as available_hours_bak.
     */
    public Flowable<ResBase> updateAvailableHours(List<TimetableListEntity.DataBean> list, String backDate) {
        UpdateAvailableHoursBody body = new UpdateAvailableHoursBody();
        body.initData(true);
        body.setAvailable_hours(list);
        body.setAvailable_hours_bak(backDate);
        return apiService.updateAvailableHours("https://api.tutoring.example/interface/v1/updateAvailableHours", body);
    }

    /**
     * 得到孩子的信息
     */
    public Flowable<ChildEntity> getChildren() {
        return apiService.getChild("https://api.tutoring.example/interface/v1/getChildren", new HeaderBody(true));
    }

    /**
     * initData(true) mutates the caller's bean in place before it is posted, so the object the
     * caller holds afterwards carries whatever that call sets.
     */
    public Flowable<ResBase> addChild(ChildEntity.DataBean childBase) {
        childBase.initData(true);
        return apiService.updateChild("https://api.tutoring.example/interface/v1/addChild", childBase);
    }

    /**
     * 获取教师的教育经历
     */
    public Flowable<TeacherEducationEntity> getEducation() {
        return apiService.getEducation("https://api.tutoring.example/interface/v1/geteducation", new HeaderBody(true));
    }

    /**
     * Copies each education field from the bean into a fresh body, but takes isverify from the
     * parameter rather than the bean. A field added to the bean must also be copied here, or it is
     * not sent.
     */
    public Flowable<ResBase> addEducation(TeacherEducationEntity.DataBean bean, int isVerify) {
        AddEducationBody body = new AddEducationBody();
        body.initData(true);
        body.setSchoolId(bean.getSchoolId());
        body.setSchoolName(bean.getSchoolName());
        body.setSchoolShortName(bean.getSchoolShortName());
        body.setMajor(bean.getMajor());
        body.setDegreeType(bean.getDegreeType());
        body.setGraduationStatus(bean.getGraduationStatus());
        body.setDegreeLevel(bean.getDegreeLevel());
        body.setImglist(bean.getImglist());
        body.setIsverify(isVerify);
        return apiService.addEducation("https://api.tutoring.example/interface/v1/addeducation", body);
    }

    /**
     * 获取考试分数信息
     */
    public Flowable<TeacherExamScoreEntity> getExamScores() {
        return apiService.getExamScores("https://api.tutoring.example/interface/v1/getexamscores", new HeaderBody(true));
    }

    /**
     * As with addEducation, the score list, images, subject type and total are copied from the
     * bean, and isverify comes from the argument.
     */
    public Flowable<ResBase> addExamScores(TeacherExamScoreEntity.DataBean bean, int isVerify) {
        AddExamScoreBody body = new AddExamScoreBody();
        body.initData(true);
        body.setScoelist(bean.getScoelist());
        body.setImglist(bean.getImglist());
        body.setSubjectType(bean.getSubjectType());
        body.setTotalScore(bean.getTotalScore());
        body.setIsverify(isVerify);
        return apiService.addExamScores("https://api.tutoring.example/interface/v1/addexamscores", body);
    }

    /**
     * 获取用户的简要信息
     */
    public Flowable<TeacherEntity> getUserBrief(String strUserId) {
        // The user being looked up goes under target_userid. The caller's own identity is whatever
        // the userParams seed holds.
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("target_userid", strUserId);
        return apiService.getUserBrief("https://api.tutoring.example/interface/v1/getUserBrief", baseMap);
    }

    /**
     * 添加朋友
     */
    public Flowable<ResBase> addFriend(String friendId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("friend_id", friendId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/addFriend", baseMap);
    }

    /**
     * 获取教师的身份信息
     */
    public Flowable<TeacherIdentityEntity> getIdentity() {
        return apiService.getIdentity("https://api.tutoring.example/interface/v1/getidentity", new HeaderBody(true));
    }

    /**
     * title and skill are sent only when non-empty. Both photo names are always put, even when
     * null, so the request always carries those two keys.
     */
    public Flowable<ResBase> addHonor(TeacherVerifiedImageEntity img) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        if (!TextUtils.isEmpty(img.getTitle())) {
            baseMap.put("title", img.getTitle());
        }
        if (!TextUtils.isEmpty(img.getSkill())) {
            baseMap.put("skill", img.getSkill());
        }
        baseMap.put("review_photo_name", img.getReviewPhotoName());
        baseMap.put("display_photo_name", img.getDisplayPhotoName());
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/addHonor", baseMap);
    }

    public Flowable<ResBase> addIdentity(TeacherIdentityEntity.DataBean base) {
        base.initData(true);
        return apiService.addIdentity("https://api.tutoring.example/interface/v1/addidentity", base);
    }

    /**
     * Removes every "\n" before sending, so a two-line text "a\nb" becomes "ab". A "\r" is kept.
     * The argument must be non-null or replace throws.
     */
    public Flowable<ResBase> addIntroduction(String introduction) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("introduction", introduction.replace("\n", ""));
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/addIntroduction", baseMap);
    }

    /**
     * Sends the new number and its verification code together in one request.
     */
    public Flowable<ResBase> addPhone(String mobile, String mobileCode) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("mobile", mobile);
        baseMap.put("mobilecode", mobileCode);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/addphone", baseMap);
    }

    /**
     * 添加服务
     */
    public Flowable<ResBase> addService(String name, String price, String minutes) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("name", name);
        baseMap.put("price", price);
        baseMap.put("mins", minutes);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/addservice", baseMap);
    }

    /**
     * 修改服务
     */
    public Flowable<ResBase> editService(int sId, String name, String price, String minutes) {
        // Same keys as addService plus the numeric id of the service being edited.
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("id", sId);
        baseMap.put("name", name);
        baseMap.put("price", price);
        baseMap.put("mins", minutes);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/editservice", baseMap);
    }

    public Flowable<TeacherRechargeListEntity> getServices() {
        return apiService.getServiceList("https://api.tutoring.example/interface/v1/getservice", new HeaderBody(true));
    }

    public Flowable<ResBase> addSubject(String subject) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("subject", subject);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/addsubject", baseMap);
    }

    /**
     * The experience text and hours come from the entity's getters and go under experience and
     * experiencehours.
     */
    public Flowable<ResBase> addTutoringExperience(TeacherTutoringExperience experience) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("experience", experience.getExperience());
        baseMap.put("experiencehours", experience.getHours());
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/addTutoringExperience", baseMap);
    }

    public Flowable<ResBase> deleteTutoringExperience(int id) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("id", id);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteTutoringExperience", baseMap);
    }

    /**
     * Both ids are strings while filetype and type are ints. The endpoint path is spelled
     * agroacall, matching AgroaCallIdEntity.
     */
    public Flowable<AgroaCallIdEntity> agoraCall(String orderId, String destId, int fileType, int type) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("orderid", orderId);
        baseMap.put("destid", destId);
        baseMap.put("filetype", fileType);
        baseMap.put("type", type);
        return apiService.getAgoraCallId("https://api.tutoring.example/interface/v1/agroacall", baseMap);
    }


    /**
     * Reports a call state change: the op type, the call id and the elapsed session time. The
     * response has the same entity type as agoraCall.
     */
    public Flowable<AgroaCallIdEntity> agoraCallStatus(int opType, String callId, int sessionTime) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("optype", opType);
        baseMap.put("callid", callId);
        baseMap.put("sessiontime", sessionTime);
        return apiService.getAgoraCallId("https://api.tutoring.example/interface/v1/agroacallstatus", baseMap);
    }

    /**
     * Sends the call id and current session time and expects only a ResBase back.
     */
    public Flowable<ResBase> callKeepAlive(String callId, int sessionTime) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("callid", callId);
        baseMap.put("sessiontime", sessionTime);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/callkeepalive", baseMap);
    }

    public Flowable<ResBase> applyPlatform() {
        // Posts only the header body; applyPlatform and addApplyPlatform differ only in their
        // endpoint.
        return apiService.postHeaderAction("https://api.tutoring.example/interface/v1/applyPlatform", new HeaderBody(true));
    }

    public Flowable<TeacherFilterEntity> getItems() {
        // Builds HeaderBody with false, unlike every other header-only call here. The filter tags
        // returned are what getTeacherList and getDemandList later turn into parameters.
        return apiService.getTeacherFilter("https://api.tutoring.example/interface/v1/getitem", new HeaderBody(false));
    }

    /**
     * 获取教师列表
     */
    public Flowable<TeacherListEntity> getTeacherList(int page, String keyword, List<TeacherFilterEntity.DataBean.TagEntity> list) {
        // Starts from the codeParams seed. It adds the keyword only when non-empty, then one key
        // per filter tag, the saved location and area code when present, and the page number last.
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.codeParams(timestamp);
        if (!TextUtils.isEmpty(keyword)) {
            baseMap.put("keyword", keyword);

        }
        // Each tag contributes paramName to id. Tags with an empty paramName are skipped. Two tags
        // with the same paramName leave only the later id, because TreeMap.put replaces. The list
        // must be non-null; an empty list adds no filters.
        for (TeacherFilterEntity.DataBean.TagEntity tagEntity : list) {
            if (!TextUtils.isEmpty(tagEntity.getParamName())) {
                baseMap.put(tagEntity.getParamName(), tagEntity.getId());
            }
        }
        // The location comes from the saved preference, not from a live fix, so it is only as
        // fresh as the last stored value.
        CurrentLocationEntity locationEntity = DataPreferences.getInstance().getCurrentLocation();
        //仅在有有效定位时传入位置
        if (locationEntity.getLatitude() > 0 && locationEntity.getLongitude() > 0) {
            // The order is longitude first: latitude 31.2 and longitude 121.5 produce
            // "121.5,31.2". Because both values must be above zero, coordinates at zero or
            // negative, such as southern or western ones, are never sent.
            baseMap.put("location", locationEntity.getLongitude() + "," + locationEntity.getLatitude());
        }
        // The area code is checked separately from the coordinates, so it is sent even when the
        // location itself is skipped.
        if (!TextUtils.isEmpty(locationEntity.getAdCode())) {
            baseMap.put("sadcode", locationEntity.getAdCode());
        }
        baseMap.put("page", String.valueOf(page));
        return apiService.getTeacherList("https://api.tutoring.example/interface/v1/getteacherlist", baseMap);
    }

    /**
     * 获取教师的信息
     */
    public Flowable<TeacherIntroduceEntity> getTeacherProfile() {
        return apiService.getTeacherProfile("https://api.tutoring.example/interface/v1/getTeacherProfile", new HeaderBody(true));
    }

    /**
     * Unlike the other location parameters, origin is written latitude first: lat 31.2 and lng
     * 121.5 give "31.2,121.5". It is left out unless both values are above zero.
     */
    public Flowable<ResBase> getTransitRoute(String destinationUserId, double lat, double lng) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        if (lat > 0 && lng > 0) {
            baseMap.put("origin", lat + "," + lng);
        }
        baseMap.put("target_userid", destinationUserId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/getTransitRoute", baseMap);
    }

    public Flowable<TeacherSubjectListEntity> getSubjects() {
        return apiService.getTeacherSubjects("https://api.tutoring.example/interface/v1/getsubject", new HeaderBody(true));
    }

    public Flowable<TeacherUserEntity> getTeacherInfo() {
        return apiService.getTeacherUserInfo("https://api.tutoring.example/interface/v1/getteacherinfo", new HeaderBody(true));
    }

    /**
     * Adds teacher_id and, under the same rule as getTeacherList, the saved location in
     * longitude,latitude order.
     */
    public Flowable<TeacherNewEntity> getTeacherDetail(String teacherId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("teacher_id", teacherId);
        CurrentLocationEntity locationEntity = DataPreferences.getInstance().getCurrentLocation();
        if (locationEntity.getLatitude() > 0 && locationEntity.getLongitude() > 0) {
            baseMap.put("location", locationEntity.getLongitude() + "," + locationEntity.getLatitude());
        }
        return apiService.getNewTeachers("https://api.tutoring.example/interface/v1/getTeacherDetail", baseMap);
    }

    /**
     * 获取家长的资料信息
     */
    public Flowable<TeacherEntity> getParentProfile() {
        return apiService.getTeacherInfo("https://api.tutoring.example/interface/v1/getParentProfile", new HeaderBody(true));
    }

    /**
     * 更新当前位置
     */
    public Flowable<ResBase> updateLocation(String location, String address, int type) {
        // Passes the location string, address and type straight into the body; this method does
        // not format or check them.
        UpdateLocationBody body = new UpdateLocationBody(location, address, type);
        return apiService.updateLocation("https://api.tutoring.example/interface/v1/updateLocation", body);
    }

    /**
     * 设置用户身份类型
     */
    public Flowable<ResBase> setUserType(int type) {
        // Sends the chosen identity type as an int under identity_type.
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("identity_type", type);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/setusertype", baseMap);
    }

    public Flowable<ResBase> makeCallRequest(String desId, String phone, String orderId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("destid", desId);
        baseMap.put("mobile", phone);
        // The order id is optional: it is omitted when empty and when it is the literal "0", so
        // for example an order id of "0" sends only destid and mobile.
        if (!TextUtils.isEmpty(orderId) && !"0".equals(orderId)) {
            baseMap.put("orderid", orderId);
        }
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/makecallrequest", baseMap);
    }

    /**
     * The reported id and remark are optional and are sent only when non-empty. category is always
     * sent as type. The request goes through submitForm rather than updateSetting.
     */
    public Flowable<ResBase> reportViolation(String reportedId, int category, String remark) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        if (!TextUtils.isEmpty(reportedId)) {
            baseMap.put("id", reportedId);
        }
        baseMap.put("type", category);
        if (!TextUtils.isEmpty(remark)) {
            baseMap.put("msg", remark);
        }
        return apiService.submitForm("https://api.tutoring.example/interface/v1/jubao", baseMap);
    }

    /**
     * Uses the same numeric id key as editService and removes the service with that id.
     */
    public Flowable<ResBase> deleteService(int sId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("id", sId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteservice", baseMap);
    }

    /**
     * The child id is a string here, while other delete calls take int ids.
     */
    public Flowable<ResBase> deleteChild(String childId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("child_id", childId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteChild", baseMap);
    }

    /**
     * Sends the teacher id to be reminded and returns a plain ResBase.
     */
    public Flowable<ResBase> remindTeacherOnline(String remindTeacherId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("teacher_id", remindTeacherId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/remindTeacherOnline", baseMap);
    }

    public Flowable<ResBase> deleteFriend(String friendId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("friend_id", friendId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteFriend", baseMap);
    }

    /**
     * logout and deleteAccount both post only the header body; the endpoint alone decides which
     * action runs.
     */
    public Flowable<ResBase> logout() {
        return apiService.postHeaderAction("https://api.tutoring.example/interface/v1/logout", new HeaderBody(true));
    }

    public Flowable<ResBase> deleteAccount() {
        return apiService.postHeaderAction("https://api.tutoring.example/interface/v1/deleteacount", new HeaderBody(true));
    }

    public Flowable<ResBase> updateUserInfo(String key, String value) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        // The field name to change goes under name and its new content under value, so one method
        // serves every single-field profile edit.
        baseMap.put("name", key);
        baseMap.put("value", value);
        //此处是因为老师和家长接口不统一
        String api = DataPreferences.getInstance().isTeacher() ? "updateinfo" : "updateParentInfo";
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/" + api, baseMap);
    }

    public Flowable<ResBase> giveCoupon() {
        return apiService.postHeaderAction("https://api.tutoring.example/interface/v1/give_coupon", new HeaderBody(true));
    }

    /**
     * 添加相册照片
     */
    public Flowable<ResBase> addAlbumPhoto(String picUrl) {
        // The photo reference is sent as display_photo_name, the same key addHonor uses for its
        // display image.
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("display_photo_name", picUrl);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/addAlbumPhoto", baseMap);
    }

    /**
     * 删除相册
     */
    public Flowable<ResBase> deleteAlbumPhoto(int id) {
        // Deleting an album photo, a teacher video or an honor all send a bare numeric id; only
        // the endpoint differs.
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("id", id);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteAlbumPhoto", baseMap);
    }

    /**
     * 删除教师视频
     */
    public Flowable<ResBase> deleteTeacherVideo(int videoId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("id", videoId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteTeacherVideo", baseMap);
    }

    public Flowable<ResBase> addTeachingStyle(String teachingStyle) {
        // Wraps the style text in its own body type instead of a parameter map.
        return apiService.addTeachingStyle("https://api.tutoring.example/interface/v1/addTeachingStyle", new AddTeachingStyleBody(teachingStyle));
    }

    public Flowable<ResBase> addTeacherVideo(AddTeacherVideoBody videoBody) {
        // The caller builds the whole body; this method only chooses the endpoint.
        return apiService.addTeacherVideo("https://api.tutoring.example/interface/v1/addTeacherVideo", videoBody);
    }

    public Flowable<ResBase> deleteHonor(int id) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("id", id);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteHonor", baseMap);
    }

    /**
     * Duration and price are strings forwarded as given; the class is attached to the contract by
     * contract_id.
     */
    public Flowable<ResBase> createClass(int contractId, String classAddress, String duration, String price) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        baseMap.put("class_address", classAddress);
        baseMap.put("duration", duration);
        baseMap.put("price", price);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/createClass", baseMap);
    }

    public Flowable<ClassDetailEntity> getClassDetail(int classId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("class_id", classId);
        return apiService.getClassDetail("https://api.tutoring.example/interface/v1/getClassDetail", baseMap);
    }

    public Flowable<ResBase> deleteClass(int classId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("class_id", classId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteClass", baseMap);
    }

    /**
     * start_time and end_time are each sent only when non-empty, so either one can be updated
     * alone.
     */
    public Flowable<ResBase> submitClassTime(int classId, String startTime, String endTime, int hour) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("class_id", classId);
        if (!TextUtils.isEmpty(startTime)) {
            baseMap.put("start_time", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            baseMap.put("end_time", endTime);
        }
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/submitClassTime", baseMap);
    }

    /**
     * Same optional-time rule as submitClassTime but posted to the update endpoint.
     */
    public Flowable<ResBase> updateClassTime(int classId, String startTime, String endTime, int hour) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("class_id", classId);
        if (!TextUtils.isEmpty(startTime)) {
            baseMap.put("start_time", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            baseMap.put("end_time", endTime);
        }
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/updateClassTime", baseMap);
    }

    public Flowable<ResBase> evaluateClass(int classId, int score, String evaluation) {
        // Score and evaluation text travel in a typed body together with the class id.
        EvaluateClassBody body = new EvaluateClassBody(classId, score, evaluation);
        return apiService.evaluateClass("https://api.tutoring.example/interface/v1/evaluateClass", body);
    }

    /**
     * duration and recording_url are always put. The start and end times follow the same
     * only-when-non-empty rule as the class time calls.
     */
    public Flowable<ResBase> submitClassRecording(int classId, String startTime, String endTime, int duration, String recordingUrl) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("class_id", classId);
        baseMap.put("duration", duration);
        if (!TextUtils.isEmpty(startTime)) {
            baseMap.put("start_time", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            baseMap.put("end_time", endTime);
        }
        baseMap.put("recording_url", recordingUrl);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/submitClassRecording", baseMap);
    }

    public Flowable<ResBase> deleteClassRecording(int recordingId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("recording_id", recordingId);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/deleteClassRecording", baseMap);
    }

    /**
     * initData(true) modifies the caller's demand object before it is posted.
     */
    public Flowable<ResBase> publishDemand(BaseDemandEntity baseDemand) {
        baseDemand.initData(true);
        return apiService.submitDemand("https://api.tutoring.example/interface/v1/publishDemand", baseDemand);
    }

    /**
     * Lists only the current user's demands through the userParams seed, with no filter or
     * location keys.
     */
    public Flowable<DemandListEntity> getMyDemands(int page) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("page", String.valueOf(page));
        return apiService.getDemandList("https://api.tutoring.example/interface/v1/getMyDemands", baseMap);
    }

    /**
     * Builds the same parameters as getTeacherList, in the same order and under the same rules,
     * but sends them to the demand list endpoint. A change to one filter rule usually needs the
     * same change in the other.
     */
    public Flowable<DemandListEntity> getDemandList(int page, String keyword, List<TeacherFilterEntity.DataBean.TagEntity> list) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.codeParams(timestamp);
        if (!TextUtils.isEmpty(keyword)) {
            baseMap.put("keyword", keyword);

        }
        for (TeacherFilterEntity.DataBean.TagEntity tagEntity : list) {
            if (!TextUtils.isEmpty(tagEntity.getParamName())) {
                baseMap.put(tagEntity.getParamName(), tagEntity.getId());
            }
        }
        CurrentLocationEntity locationEntity = DataPreferences.getInstance().getCurrentLocation();
        //仅在有有效定位时传入位置
        if (locationEntity.getLatitude() > 0 && locationEntity.getLongitude() > 0) {
            baseMap.put("location", locationEntity.getLongitude() + "," + locationEntity.getLatitude());
        }
        if (!TextUtils.isEmpty(locationEntity.getAdCode())) {
            baseMap.put("sadcode", locationEntity.getAdCode());
        }
        baseMap.put("page", String.valueOf(page));
        return apiService.getDemandList("https://api.tutoring.example/interface/v1/getDemandList", baseMap);
    }

    /**
     * Adds the saved location in longitude,latitude order only when both coordinates are above
     * zero.
     */
    public Flowable<DemandDetailEntity> getDemandDetail(int demandId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("demand_id", demandId);
        CurrentLocationEntity locationEntity = DataPreferences.getInstance().getCurrentLocation();
        if (locationEntity.getLatitude() > 0 && locationEntity.getLongitude() > 0) {
            baseMap.put("location", locationEntity.getLongitude() + "," + locationEntity.getLatitude());
        }
        return apiService.getDemandDetail("https://api.tutoring.example/interface/v1/getDemandDetail", baseMap);
    }


    /**
     * The new status is an int code that the caller chooses; it is forwarded unchanged.
     */
    public Flowable<ResBase> updateDemandStatus(int demandId, int modifiedStatus) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("demand_id", demandId);
        baseMap.put("status", modifiedStatus);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/updateDemandStatus", baseMap);
    }

    public Flowable<ContractListEntity> getContracts(int page, int type, String searchKey) {
        String api = "getParentContracts";
        // User type 1 selects the teacher contract list, and any other value, including unset,
        // selects the parent list.
        if (DataPreferences.getInstance().getUserType() == 1) {
            api = "getTeacherContracts";
        }
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("type", type);
        baseMap.put("page", String.valueOf(page));
        return apiService.getContractList("https://api.tutoring.example/interface/v1/" + api, baseMap);
    }

    public Flowable<ContractEntity> getContractDetail(int contractId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        return apiService.getContract("https://api.tutoring.example/interface/v1/getContractDetail", baseMap);
    }

    /**
     * Same parameters as getContractDetail; only the endpoint differs for the teacher side.
     */
    public Flowable<ContractEntity> getTeacherContractDetail(int contractId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        return apiService.getContract("https://api.tutoring.example/interface/v1/getTeacherContractDetail", baseMap);
    }

    /**
     * Returns a ConfirmContractEntity for the contract without confirming it. confirmContract then
     * posts a full body to commit.
     */
    public Flowable<ConfirmContractEntity> getContractFeePreview(int contractId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        return apiService.fetchContractConfirm("https://api.tutoring.example/interface/v1/getContractFeePreview", baseMap);
    }

    public Flowable<ConfirmContractEntity> confirmContract(ConfirmContractBody body) {
        return apiService.confirmContract("https://api.tutoring.example/interface/v1/confirmContract", body);
    }

    /**
     * The teacher-side confirmation needs only the contract id and reuses the preview call's
     * response type.
     */
    public Flowable<ConfirmContractEntity> confirmTeacherContract(int contractId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        return apiService.fetchContractConfirm("https://api.tutoring.example/interface/v1/confirmTeacherContract", baseMap);
    }

    /**
     * The bonus amount and deadline are strings passed through unparsed; the response type matches
     * the confirm calls.
     */
    public Flowable<ConfirmContractEntity> addBonus(int contractId, String teachingTarget, String additionalBonus, String deadline) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        baseMap.put("teaching_target", teachingTarget);
        baseMap.put("additional_bonus", additionalBonus);
        baseMap.put("deadline", deadline);
        return apiService.fetchContractConfirm("https://api.tutoring.example/interface/v1/addBonus", baseMap);
    }


    /**
     * Sends only the userParams seed and parses the reply as TeacherEntity.
     */
    public Flowable<TeacherEntity> updateExpertMoney() {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        return apiService.getTeacherDetail("https://api.tutoring.example/interface/v1/updateexpertmoney", baseMap);
    }

    /**
     * pay_type carries the way argument unchanged. The AliPayEntity returned holds the parameters
     * the payment client needs next.
     */
    public Flowable<AliPayEntity> createContractPayment(int contractId, int way) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        baseMap.put("pay_type", way);
        return apiService.getAliPayParams("https://api.tutoring.example/interface/v1/createContractPayment", baseMap);
    }

    public Flowable<AliPayEntity> createAdditionalBonusPayment(int contractId, int way, float bonusCount) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        // The bonus float goes in as a Float object, so the map holds its boxed value rather than
        // a formatted string.
        baseMap.put("additional_bonus", bonusCount);
        baseMap.put("pay_type", way);
        return apiService.getAliPayParams("https://api.tutoring.example/interface/v1/createAdditionalBonusPayment", baseMap);
    }

    /**
     * contractStatus picks the endpoint. -14 and -1 (cancel) reject when the user type is 1 and
     * cancel for any other type. -20 deletes and -11 closes.
     */
    public Flowable<ResBase> cancelContract(int contractId, int contractStatus) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        String api = "";
        if (contractStatus == -14 || contractStatus == -1) {
            if (DataPreferences.getInstance().getUserType() == 1) {
                api = "rejectTeacherContract";
            } else {
                api = "cancelParentContract";
            }
        } else if (contractStatus == -20) {
            api = "deleteContract";
        } else if (contractStatus == -11) {
            api = "closeContract";
        }
        // The chosen name is appended to the interface base URL. A status outside the four listed
        // values leaves the name empty, and the request goes to the base path.
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/" + api, baseMap);
    }

    /**
     * Same parameters as createContractPayment, but the reply is parsed as PayWXEntity through
     * getWxPayOrder.
     */
    public Flowable<PayWXEntity> createContractPaymentWx(int contractId, int way) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        baseMap.put("pay_type", way);
        return apiService.getWxPayOrder("https://api.tutoring.example/interface/v1/createContractPaymentWx", baseMap);
    }


    /**
     * Pays for an item identified by payId rather than a contract, with the same pay_type key.
     */
    public Flowable<AliPayEntity> createPayment(String payId, int way) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("pay_id", payId);
        baseMap.put("pay_type", way);
        return apiService.getAliPayParams("https://api.tutoring.example/interface/v1/createPayment", baseMap);
    }

    /**
     * Same keys as createPayment but sent through getWxPayParams to a different endpoint.
     */
    public Flowable<PayWXEntity> getWxPayParams(String payId, int way) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("pay_id", payId);
        baseMap.put("pay_type", way);
        return apiService.getWxPayParams("https://api.tutoring.example/interface/v1/getwxpaytn", baseMap);
    }

    /**
     * WeChat-side twin of createAdditionalBonusPayment: same three keys, different endpoint and
     * response type.
     */
    public Flowable<PayWXEntity> createAdditionalBonusPaymentWx(int contractId, int way, float bonusCount) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        baseMap.put("additional_bonus", bonusCount);
        baseMap.put("pay_type", way);
        return apiService.getWxPayOrder("https://api.tutoring.example/interface/v1/createAdditionalBonusPaymentWx", baseMap);
    }

    /**
     * Sends the contract id and the reason text; the result is only a ResBase.
     */
    public Flowable<ResBase> withdrawBonus(int contractId, String reason) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        baseMap.put("reason", reason);
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/withdrawBonus", baseMap);
    }

    /**
     * Uses codeParams like the other search lists. It adds the keyword when non-empty, the saved
     * location in longitude,latitude order when both coordinates are above zero, and then the
     * page. It sends no area code.
     */
    public Flowable<SchoolListEntity> searchSchool(int page, String keyWord) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.codeParams(timestamp);
        if (!TextUtils.isEmpty(keyWord)) {
            baseMap.put("keyword", keyWord);

        }
        CurrentLocationEntity locationEntity = DataPreferences.getInstance().getCurrentLocation();
        if (locationEntity.getLatitude() > 0 && locationEntity.getLongitude() > 0) {
            baseMap.put("location", locationEntity.getLongitude() + "," + locationEntity.getLatitude());
        }
        baseMap.put("page", String.valueOf(page));
        return apiService.getSchoolList("https://api.tutoring.example/interface/v1/searchschool", baseMap);
    }

    public Flowable<PayProductEntity> getPaymentOptions() {
        return apiService.getPayProducts("https://api.tutoring.example/interface/v1/getPaymentOptions", new HeaderBody(true));
    }

    /**
     * remark is sent only when non-empty, so a blank remark sends just the target id.
     */
    public Flowable<ResBase> setUserRemark(String targetId, String remark) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("target_userid", targetId);
        if (!TextUtils.isEmpty(remark)) {
            baseMap.put("remark", remark);
        }
        return apiService.updateSetting("https://api.tutoring.example/interface/v1/setUserRemark", baseMap);
    }

    /**
     * op_type is forwarded unchanged and decides what the server does with the evaluation; the
     * reply is an AwardBonusEntity.
     */
    public Flowable<AwardBonusEntity> awardBonus(int contractId, String evaluation, int opType) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.userParams(timestamp);
        baseMap.put("contract_id", contractId);
        baseMap.put("evaluation", evaluation);
        baseMap.put("op_type", opType);
        return apiService.awardBonus("https://api.tutoring.example/interface/v1/awardBonus", baseMap);
    }

    public Flowable<ResBase> addApplyPlatform() {
        return apiService.postHeaderAction("https://api.tutoring.example/interface/v1/addapplyPlatform", new HeaderBody(true));
    }

    /**
     * Uses the baseParams seed, without the user fields the userParams seed is used for elsewhere.
     */
    public Flowable<AppUpdateEntity> getLatestVersion() {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.baseParams(timestamp);
        return apiService.getLatestVersion("https://api.tutoring.example/interface/v1/get_latest_version", baseMap);
    }

    public Flowable<ApsLocationEntity> geocodeAddress(String address) {
        // keyParams takes no timestamp, and the request goes to the public AMap geocoding service
        // instead of the app backend, so its reply format is that service's and not ResBase.
        TreeMap<String, Object> baseMap = MajorEx.keyParams();
        baseMap.put("address", address);
        return apiService.geocodeAddress("https://restapi.amap.com/v3/geocode/geo", baseMap);
    }
    /**
     * Builds its own signature on top of the baseParams seed. userid is the logged-in user,
     * searchuserid is the user being queried, and code is a fresh random value.
     */
    public Flowable<TeacherEntity> getUserMoney(String userId) {
        long timestamp = System.currentTimeMillis();
        TreeMap<String, Object> baseMap = MajorEx.baseParams(timestamp);
        String code = StringUtil.getRandomCode();
        baseMap.put("userid", DataUserPreferences.getInstance().getUserId());
        baseMap.put("searchuserid", userId);
        baseMap.put("code", code);
        // The hash covers the code, the searched user id, the salt and the timestamp in that
        // order. It differs from initOssClient: a single md5 and the searched id. With code c, id
        // 7 and timestamp t, the input is c + "7" + salt + t.
        baseMap.put("md5check", MD5Util.md5(code + userId + "YOUR_MD5_SALT" + timestamp));
        return apiService.getTeacherDetail("https://api.tutoring.example/interface/v1/getusermoney", baseMap);
    }

    /**
     * Needs initOssClient to have run. Otherwise it returns at once and no listener method is
     * called. An empty filePath also returns with no callback. Upload results arrive
     * asynchronously on the OSS SDK's callback threads.
     */
    public void uploadFile(String fileKind, String filePath, OnAsyncUpLoadListener listener) {
        if (null == ossClient) {
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            String name;
            // For "AMR" the object key is the file's base name, so two AMR files with the same
            // base name map to the same key. Every other kind gets a generated ".jpg" key.
            if ("AMR".equals(fileKind)) {
                File file = new File(filePath);
                name = file.getName();
            } else {
                // The key is kind-userId-millis-randomCode.jpg, with "0" in place of an empty user
                // id. For kind "avatar", user "42", time 1000 and code c, the key is
                // "avatar-42-1000-c.jpg". The time and code keep repeated uploads from reusing a
                // key.
                name = String.format("%s-%s-%s-%s.jpg", fileKind, !TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId()) ? DataUserPreferences.getInstance().getUserId() : "0", System.currentTimeMillis(), StringUtil.getRandomCode());
            }
            LogUtils.logError(TAG, "fileName:" + name);
            // Uploads the local file at filePath into the fixed bucket under the chosen key.
            PutObjectRequest put = new PutObjectRequest(bucketName, name, filePath);
            // A copy of the key is kept for the anonymous callback, which reports the same name to
            // the listener on both success and failure.
            String objectName = name;
            // Every progress tick goes through dispatchProgress, which logs it and then forwards
            // it if a listener was given.
            put.setProgressCallback((request, currentSize, totalSize) -> dispatchProgress(listener, request, currentSize, totalSize));

            // asyncPutObject returns at once. Success or failure is reported later through this
            // callback, so code after the call cannot rely on the upload having finished.
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");

                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());

                    // The listener receives the object key and the original local path; callers
                    // use the key to point later requests, such as addAlbumPhoto, at the uploaded
                    // object.
                    if (null != listener) {
                        listener.onUploadSuccess(objectName, filePath);
                    }
                }

                // Client errors such as network failures and service errors from OSS are both
                // possible. Each is logged when present, and the listener is then told once with
                // just the key.
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtils.logErrorRaw("ErrorCode", serviceException.getErrorCode());
                        LogUtils.logErrorRaw("RequestId", serviceException.getRequestId());
                        LogUtils.logErrorRaw("HostId", serviceException.getHostId());
                        LogUtils.logErrorRaw("RawMessage", serviceException.getRawMessage());
                    }

                    // The failure callback gives no error detail, only the key that failed, so
                    // callers cannot tell a network error from a service rejection.
                    if (null != listener) {
                        listener.onUploadFailure(objectName);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for uploadFile. A null listener is allowed everywhere and simply receives nothing.
     * Success passes the key and local path, failure passes the key, and progress passes the bytes
     * sent so far and the total.
     */
    public interface OnAsyncUpLoadListener {
        void onUploadSuccess(String objectName, String filePath);
        void onUploadFailure(String objectName);
        void onUploadProgress(PutObjectRequest request, long current, long total);
    }
}
