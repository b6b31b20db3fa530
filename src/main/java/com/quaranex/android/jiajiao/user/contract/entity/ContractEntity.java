/*
 * Holds the data of a tutoring contract, which Gson fills from JSON and which Android can pass
 * between components as a Parcelable. BaseData carries the contract's fees, hour counts, status
 * codes, the parent, child and teacher records, and a list of ClassEntity lesson records. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, because the
 * parcel carries no field names. getContractProgress turns the contract status and the two payment
 * statuses into one progress code. The two formatting getters turn float amounts into strings with
 * two decimal places.
 */
package com.quaranex.android.jiajiao.user.contract.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaranex.android.bean.ResBaseT;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

/**
 * Supplies BaseData as the type argument of ResBaseT; the nested classes only describe the payload
 * and hold no state of their own.
 */
public class ContractEntity extends ResBaseT<ContractEntity.BaseData> {

    /**
     * BaseData has no no-argument constructor, so Gson builds it without running a constructor,
     * and any key missing from the JSON leaves its field at 0, 0.0 or null.
     */
    public static class BaseData implements Parcelable {

        @SerializedName("contract_id")
        private int contractId;

        /**
         * With alternate, Gson fills this field from either "subjects" or "service_content"; if a
         * response holds both keys, the one read last wins.
         */
        @SerializedName(value = "subjects", alternate = "service_content")
        private String subjects;

        /**
         * Filled from either JSON key; the unit is not set here, and the value is copied as it
         * arrives.
         */
        @SerializedName(value = "service_duration", alternate = "duration_minutes")
        private int serviceDuration;

        /**
         * Money is kept as a float, so values such as 0.1 are not exact; the string getters round
         * them to two decimals only for display.
         */
        @SerializedName(value = "class_fee", alternate = "price")
        private float classFee;

        @SerializedName("teaching_bonus")
        private float teachingBonus;

        @SerializedName("class_address")
        private String classAddress;

        @SerializedName("total_classes")
        private int totalClasses;

        @SerializedName("total_hours")
        private int totalHours;

        @SerializedName("makeup_hours")
        private int makeupHours;

        @SerializedName("contract_time")
        private String contractTime;

        /**
         * Negative codes matter to getContractProgress: -20 and -21 map to one progress stage and
         * -11 to -14 to another.
         */
        @SerializedName("contract_status")
        private int contractStatus;

        @SerializedName("target_bonus_payment_status")
        private int targetBonusPaymentStatus;

        /**
         * The parent, child and teacher records are nested objects, and each is written into the
         * parcel as its own Parcelable.
         */
        @SerializedName("parent_info")
        private BaseUserEntity parentInfo;

        @SerializedName("child_info")
        private ChildEntity.DataBean childInfo;

        @SerializedName("teacher_info")
        private BaseUserEntity teacherInfo;

        @SerializedName("contract_type")
        private int contractType;

        @SerializedName("parent_payment_status")
        private int parentPaymentStatus;

        @SerializedName("teacher_payment_status")
        private int teacherPaymentStatus;

        /**
         * This list is neither read in the Parcel constructor nor written in writeToParcel, so a
         * BaseData rebuilt from a parcel has a null classList.
         */
        @SerializedName("class_list")
        private List<ClassEntity> classList;

        @SerializedName("target_content")
        private String targetContent;

        @SerializedName("target_deadline")
        private String targetDeadline;

        @SerializedName("contract_count")
        private int contractCount;

        @SerializedName("provide_summary")
        private int provideSummary;

        @SerializedName("provide_recording")
        private int provideRecording;

        /**
         * Reads the fields in exactly the order writeToParcel wrote them; if one field is added,
         * removed or moved on only one side, every value after it is read from the wrong bytes.
         */
        protected BaseData(Parcel in) {
            contractId = in.readInt();
            subjects = in.readString();
            serviceDuration = in.readInt();
            classFee = in.readFloat();
            teachingBonus = in.readFloat();
            classAddress = in.readString();
            totalClasses = in.readInt();
            totalHours = in.readInt();
            makeupHours = in.readInt();
            contractTime = in.readString();
            contractStatus = in.readInt();
            targetBonusPaymentStatus = in.readInt();
            // Uses the class loader of each nested type so the framework can load that class while
            // reading; a null written by writeParcelable comes back as null.
            parentInfo = in.readParcelable(BaseUserEntity.class.getClassLoader());
            childInfo = in.readParcelable(ChildEntity.DataBean.class.getClassLoader());
            teacherInfo = in.readParcelable(BaseUserEntity.class.getClassLoader());

            // The gap in the order is kept on purpose: these fields follow the teacher record on
            // both the read side and the write side.
            contractType = in.readInt();
            parentPaymentStatus = in.readInt();
            teacherPaymentStatus = in.readInt();
            targetContent = in.readString();
            targetDeadline = in.readString();
            contractCount = in.readInt();
            provideSummary = in.readInt();
            provideRecording = in.readInt();
        }

        public int getContractId() {
            return contractId;
        }

        public void setContractId(int contractId) {
            this.contractId = contractId;
        }

        public String getSubjects() {
            return subjects;
        }

        public void setSubjects(String subjects) {
            this.subjects = subjects;
        }

        public int getServiceDuration() {
            return serviceDuration;
        }

        public void setServiceDuration(int serviceDuration) {
            this.serviceDuration = serviceDuration;
        }

        public float getClassFee() {
            return classFee;
        }

        public void setClassFee(float classFee) {
            this.classFee = classFee;
        }

        public float getTeachingBonus() {
            return teachingBonus;
        }

        /**
         * Formats with the device locale, so a value of 12.5 gives "12.50" in an English locale
         * and "12,50" in a locale that uses a decimal comma.
         */
        public String getTeachingBonusStr() {
            return String.format(Locale.getDefault(), "%.2f", teachingBonus);
        }

        public void setTeachingBonus(float teachingBonus) {
            this.teachingBonus = teachingBonus;
        }

        public String getClassAddress() {
            return classAddress;
        }

        public void setClassAddress(String classAddress) {
            this.classAddress = classAddress;
        }

        public int getTotalClasses() {
            return totalClasses;
        }

        public void setTotalClasses(int totalClasses) {
            this.totalClasses = totalClasses;
        }

        public int getTotalHours() {
            return totalHours;
        }

        public void setTotalHours(int totalHours) {
            this.totalHours = totalHours;
        }

        public int getMakeupHours() {
            return makeupHours;
        }

        public void setMakeupHours(int makeupHours) {
            this.makeupHours = makeupHours;
        }

        public String getContractTime() {
            return contractTime;
        }

        public void setContractTime(String contractTime) {
            this.contractTime = contractTime;
        }

        public int getContractStatus() {
            return contractStatus;
        }

        public void setContractStatus(int contractStatus) {
            this.contractStatus = contractStatus;
        }

        public int getTargetBonusPaymentStatus() {
            return targetBonusPaymentStatus;
        }

        public void setTargetBonusPaymentStatus(int targetBonusPaymentStatus) {
            this.targetBonusPaymentStatus = targetBonusPaymentStatus;
        }

        public BaseUserEntity getParentInfo() {
            return parentInfo;
        }

        public void setParentInfo(BaseUserEntity parentInfo) {
            this.parentInfo = parentInfo;
        }

        public ChildEntity.DataBean getChildInfo() {
            return childInfo;
        }

        public void setChildInfo(ChildEntity.DataBean childInfo) {
            this.childInfo = childInfo;
        }

        public BaseUserEntity getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(BaseUserEntity teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public int getContractType() {
            return contractType;
        }

        public void setContractType(int contractType) {
            this.contractType = contractType;
        }

        public int getParentPaymentStatus() {
            return parentPaymentStatus;
        }

        public void setParentPaymentStatus(int parentPaymentStatus) {
            this.parentPaymentStatus = parentPaymentStatus;
        }

        public int getTeacherPaymentStatus() {
            return teacherPaymentStatus;
        }

        public void setTeacherPaymentStatus(int teacherPaymentStatus) {
            this.teacherPaymentStatus = teacherPaymentStatus;
        }

        public List<ClassEntity> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassEntity> classList) {
            this.classList = classList;
        }

        public String getTargetContent() {
            return targetContent;
        }

        public void setTargetContent(String targetContent) {
            this.targetContent = targetContent;
        }

        public String getTargetDeadline() {
            return targetDeadline;
        }

        public void setTargetDeadline(String targetDeadline) {
            this.targetDeadline = targetDeadline;
        }

        public int getContractCount() {
            return contractCount;
        }

        public void setContractCount(int contractCount) {
            this.contractCount = contractCount;
        }

        public int getProvideSummary() {
            return provideSummary;
        }

        public void setProvideSummary(int provideSummary) {
            this.provideSummary = provideSummary;
        }

        public int getProvideRecording() {
            return provideRecording;
        }

        public void setProvideRecording(int provideRecording) {
            this.provideRecording = provideRecording;
        }

        /**
         * 获取合同进度
         * @return 0、3、4 或 5，由合同状态和双方支付状态决定
         */
        public int getContractProgress() {
            // The checks run in a fixed order, and the first match wins; for example, status -20
            // returns 5 even when both payment statuses are 1.
            int status = contractStatus;
            // Statuses -20 and -21 give stage 5.
            if (status == -20 || status == -21) {
                return 5;
            } else if (status == -14 || status == -13 || status == -12 || status == -11) {
                return 4;
            } else if (parentPaymentStatus == 1 && teacherPaymentStatus == 1 && status > 0) {
                return 3;
            }
            // All other cases return 0, including status 0, other negative codes, and a positive
            // status while either side has not paid.
            return 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(contractId);
            dest.writeString(subjects);
            dest.writeInt(serviceDuration);
            dest.writeFloat(classFee);
            dest.writeFloat(teachingBonus);
            dest.writeString(classAddress);
            dest.writeInt(totalClasses);
            dest.writeInt(totalHours);
            dest.writeInt(makeupHours);
            dest.writeString(contractTime);
            dest.writeInt(contractStatus);
            dest.writeInt(targetBonusPaymentStatus);
            // writeParcelable also records the class name, or a null marker, so a null parent,
            // child or teacher survives the round trip as null.
            dest.writeParcelable(parentInfo, flags);
            dest.writeParcelable(childInfo, flags);
            dest.writeParcelable(teacherInfo, flags);

            dest.writeInt(contractType);
            dest.writeInt(parentPaymentStatus);
            dest.writeInt(teacherPaymentStatus);
            dest.writeString(targetContent);
            dest.writeString(targetDeadline);
            dest.writeInt(contractCount);
            dest.writeInt(provideSummary);
            dest.writeInt(provideRecording);
        }
        
        /**
         * Android finds this field by the name CREATOR through reflection when it rebuilds
         * BaseData from a parcel, so the field must stay public, static and named this way.
         */
        public static final Creator<BaseData> CREATOR = new Creator<BaseData>() {
            @Override
            public BaseData createFromParcel(Parcel in) {
                // Hands off to the protected constructor, which reads the fields in the order they
                // were written.
                return new BaseData(in);
            }

            @Override
            public BaseData[] newArray(int size) {
                // Returns an array of nulls, which the framework fills as it reads each element.
                return new BaseData[size];
            }
        };
    }

    /**
     * A single lesson record in classList; it is filled only by Gson and is not Parcelable.
     */
    public static class ClassEntity {
        @SerializedName("child_name")
        private String childName;

        @SerializedName("class_number")
        private int classNumber;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("duration")
        private int duration;

        @SerializedName("end_time")
        private String endTime;

        @SerializedName("id")
        private int id;

        @SerializedName("makeup_time")
        private int makeupTime;

        @SerializedName("parent_comment")
        private String parentComment;

        @SerializedName("parent_comment_time")
        private String parentCommentTime;

        @SerializedName("parent_name")
        private String parentName;

        /**
         * Price of this lesson as a float; getPriceStr rounds it to two decimals for display.
         */
        @SerializedName("price")
        private float price;

        @SerializedName("recording_count")
        private int recordingCount;

        @SerializedName("start_time")
        private String startTime;

        @SerializedName("status")
        private int status;

        @SerializedName("teacher_feedback")
        private String teacherFeedback;

        @SerializedName("teacher_feedback_time")
        private String teacherFeedbackTime;

        @SerializedName("teacher_name")
        private String teacherName;

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public int getClassNumber() {
            return classNumber;
        }

        public void setClassNumber(int classNumber) {
            this.classNumber = classNumber;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMakeupTime() {
            return makeupTime;
        }

        public void setMakeupTime(int makeupTime) {
            this.makeupTime = makeupTime;
        }

        public String getParentComment() {
            return parentComment;
        }

        public void setParentComment(String parentComment) {
            this.parentComment = parentComment;
        }

        public String getParentCommentTime() {
            return parentCommentTime;
        }

        public void setParentCommentTime(String parentCommentTime) {
            this.parentCommentTime = parentCommentTime;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public float getPrice() {
            return price;
        }

        /**
         * Uses the default formatting locale without naming it, so, as with getTeachingBonusStr, a
         * price of 80 prints as "80.00" in an English locale and may print with a comma elsewhere.
         */
        public String getPriceStr() {
            return String.format("%.2f", price);
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getRecordingCount() {
            return recordingCount;
        }

        public void setRecordingCount(int recordingCount) {
            this.recordingCount = recordingCount;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTeacherFeedback() {
            return teacherFeedback;
        }

        public void setTeacherFeedback(String teacherFeedback) {
            this.teacherFeedback = teacherFeedback;
        }

        public String getTeacherFeedbackTime() {
            return teacherFeedbackTime;
        }

        public void setTeacherFeedbackTime(String teacherFeedbackTime) {
            this.teacherFeedbackTime = teacherFeedbackTime;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }

}
