/*
 * Retrofit interface in which each method returns a Flowable that makes one HTTP request when
 * subscribed and emits the parsed reply. Because @Url supplies the address, the base URL of the
 * Retrofit instance plays no part whenever the URL passed is absolute. Methods marked
 * @FormUrlEncoded send each map entry as one form field, methods taking @Body have their object
 * written by the configured converter, and geocodeAddress appends its map to the query string.
 * Replies that only report success or failure are parsed as the shared ResBase type.
 */
package com.quaranex.android.jiajiao.user.publics.network.api;

import com.quaranex.android.bean.ResBase;
import com.quaranex.android.jiajiao.user.contract.entity.AwardBonusEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ClassDetailEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractListEntity;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.entity.DemandDetailEntity;
import com.quaranex.android.jiajiao.user.demand.entity.DemandListEntity;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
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
import com.quaranex.android.jiajiao.user.mine.entity.TimetableListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.VodSignEntity;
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
import com.quaranex.android.jiajiao.user.publics.entity.AgroaCallIdEntity;
import com.quaranex.android.jiajiao.user.publics.entity.AppUpdateEntity;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Backend calls made by DataCenter. Every call passes the full URL: a signed parameter map from
 * MajorEx is posted as a form (the geocoding query is a GET), a body object as JSON.
 */
public interface ApiService {
    /**
     * Posts the education entry as JSON; only the ResBase status comes back, so callers reload the
     * list with getEducation to see the result.
     */
    @POST
    Flowable<ResBase> addEducation(@Url String url, @Body AddEducationBody body);

    @POST
    Flowable<ResBase> addExamScores(@Url String url, @Body AddExamScoreBody body);

    /**
     * Sends the same DataBean type that getIdentity returns inside TeacherIdentityEntity, so an
     * edited identity record can be posted back in the shape it was read.
     */
    @POST
    Flowable<ResBase> addIdentity(@Url String url, @Body TeacherIdentityEntity.DataBean body);

    /**
     * The body carries the video id and URLs, and its HeaderBody part adds the shared request
     * fields.
     */
    @POST
    Flowable<ResBase> addTeacherVideo(@Url String url, @Body AddTeacherVideoBody body);

    @POST
    Flowable<ResBase> addTeachingStyle(@Url String url, @Body AddTeachingStyleBody body);

    /**
     * Form post: each entry of params becomes one field whose value is written as a string. A null
     * key or value makes Retrofit reject the call before it is sent.
     */
    @FormUrlEncoded @POST
    Flowable<AwardBonusEntity> awardBonus(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Flowable<ResBase> blockUser(@Url String url, @Body BlackFriendBody body);

    /**
     * Posts the confirmation as JSON and gets back the same ConfirmContractEntity type that
     * fetchContractConfirm reads by form.
     */
    @POST
    Flowable<ConfirmContractEntity> confirmContract(@Url String url, @Body ConfirmContractBody body);

    @POST
    Flowable<ResBase> evaluateClass(@Url String url, @Body EvaluateClassBody body);

    @FormUrlEncoded @POST
    Flowable<ConfirmContractEntity> fetchContractConfirm(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * The only GET: entries are appended to the URL as query parameters instead of form fields,
     * which fits the key map that MajorEx.keyParams builds.
     */
    @GET
    Flowable<ApsLocationEntity> geocodeAddress(@Url String url, @QueryMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<AgroaCallIdEntity> getAgoraCallId(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<AliPayEntity> getAliPayParams(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * Takes a bare HeaderBody, so the request carries only the shared header fields; the reply is
     * parsed as ChildEntity.
     */
    @POST
    Flowable<ChildEntity> getChild(@Url String url, @Body HeaderBody body);

    @FormUrlEncoded @POST
    Flowable<ClassDetailEntity> getClassDetail(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<ContractEntity> getContract(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<ContractListEntity> getContractList(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<DemandDetailEntity> getDemandDetail(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<DemandListEntity> getDemandList(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * Like getChild, this is a read that sends only a HeaderBody; the URL decides which record
     * comes back.
     */
    @POST
    Flowable<TeacherEducationEntity> getEducation(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<TeacherExamScoreEntity> getExamScores(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<HomeEntity> getHome(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<TeacherIdentityEntity> getIdentity(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<InviteFriendEntity> getInviteFriend(@Url String url, @Body HeaderBody body);

    /**
     * The invite calls take form maps, so paging or filter fields, if any, travel as plain entries
     * beside the signed ones.
     */
    @FormUrlEncoded @POST
    Flowable<InviteRecordsEntity> getInviteRecords(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<InviteRewardListEntity> getInviteRewardList(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<InviteRewardRecordsEntity> getInviteRewardRecords(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<AppUpdateEntity> getLatestVersion(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<TeacherNewEntity> getNewTeachers(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Flowable<PayProductEntity> getPayProducts(@Url String url, @Body HeaderBody body);

    @FormUrlEncoded @POST
    Flowable<SchoolListEntity> getSchoolList(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Flowable<TeacherRechargeListEntity> getServiceList(@Url String url, @Body HeaderBody body);

    /**
     * Several calls parse into TeacherEntity: getTeacherDetail and getUserBrief by form,
     * getTeacherInfo by HeaderBody, and both login calls.
     */
    @FormUrlEncoded @POST
    Flowable<TeacherEntity> getTeacherDetail(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Flowable<TeacherFilterEntity> getTeacherFilter(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<TeacherEntity> getTeacherInfo(@Url String url, @Body HeaderBody body);

    @FormUrlEncoded @POST
    Flowable<TeacherListEntity> getTeacherList(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Flowable<TeacherIntroduceEntity> getTeacherProfile(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<TeacherSubjectListEntity> getTeacherSubjects(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<TeacherUserEntity> getTeacherUserInfo(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<TimetableListEntity> getTimetableList(@Url String url, @Body HeaderBody body);

    @FormUrlEncoded @POST
    Flowable<FriendListEntity> getBlackList(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<TeacherEntity> getUserBrief(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * The reply is parsed as VodSignEntity, which the video upload step needs before
     * AddTeacherVideoBody can be posted.
     */
    @FormUrlEncoded @POST
    Flowable<VodSignEntity> getVodSign(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * getWxPayOrder and getWxPayParams both reply with PayWXEntity and differ only in the URL and
     * params passed.
     */
    @FormUrlEncoded @POST
    Flowable<PayWXEntity> getWxPayOrder(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded @POST
    Flowable<PayWXEntity> getWxPayParams(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * The login body carries the credentials as JSON, and the reply is parsed as TeacherEntity.
     */
    @POST
    Flowable<TeacherEntity> login(@Url String url, @Body LoginBody body);

    @POST
    Flowable<TeacherEntity> loginOther(@Url String url, @Body LoginOtherBody body);

    /**
     * A generic action with no payload beyond HeaderBody; the URL alone decides what the server
     * does, and only ResBase comes back.
     */
    @POST
    Flowable<ResBase> postHeaderAction(@Url String url, @Body HeaderBody body);

    @POST
    Flowable<ResBase> submitClassFeedback(@Url String url, @Body ClassFeedbackBody body);

    /**
     * Posts the whole BaseDemandEntity as JSON, the same type that DataPreferences keeps as the
     * demand draft.
     */
    @POST
    Flowable<ResBase> submitDemand(@Url String url, @Body BaseDemandEntity body);

    /**
     * A generic form post for calls whose reply is only a status; the caller's map decides the
     * fields.
     */
    @FormUrlEncoded @POST
    Flowable<ResBase> submitForm(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Flowable<ResBase> updateAvailableHours(@Url String url, @Body UpdateAvailableHoursBody body);

    /**
     * Posts back ChildEntity.DataBean, the inner record type of getChild's reply.
     */
    @POST
    Flowable<ResBase> updateChild(@Url String url, @Body ChildEntity.DataBean body);

    @POST
    Flowable<ResBase> updateLocation(@Url String url, @Body UpdateLocationBody body);

    /**
     * Settings changes go as form fields and return only a status, so callers that mirror a switch
     * in DataPreferences store it themselves.
     */
    @FormUrlEncoded @POST
    Flowable<ResBase> updateSetting(@Url String url, @FieldMap Map<String, Object> params);
}
