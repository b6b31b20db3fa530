/*
 * Models the teacher-filter response: the class extends ResBaseT with DataBean as its type
 * argument, and Gson fills DataBean's filter groups from the JSON keys named in @SerializedName.
 * Each group is a FilterSubjectEntity holding a name, an optional paramName and a list of
 * TagEntity options. Subject and more arrive as lists of groups, while school, diploma and grade
 * arrive as one group each. The ResultList fields keep flat TagEntity lists beside those parsed
 * groups. TagEntity also implements MultiItemEntity, so the same objects can feed a multi-type
 * list adapter through getItemType.
 */
package com.quaranex.android.jiajiao.user.teacher.entity;

import com.quaranex.android.bean.ResBaseT;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherFilterEntity extends ResBaseT<TeacherFilterEntity.DataBean> {

    /**
     * These are distinct int codes from -1 to 6, one for each filter group plus title, empty and
     * location entries. If they are used as TagEntity itemType values, two equal codes would make
     * items of different kinds indistinguishable through getItemType.
     */
    public static final int TYPE_TEACHER_FILTER_EMPTY = -1;
    public static final int TYPE_TEACHER_FILTER_SCHOOL = 0;  // 院校
    public static final int TYPE_TEACHER_FILTER_DIPLOMA = 1; // 学历
    public static final int TYPE_TEACHER_FILTER_SUBJECT = 2; // 科目
    public static final int TYPE_TEACHER_FILTER_MORE = 3;    // 更多
    public static final int TYPE_TEACHER_FILTER_TITLE = 4;    // 科目 title
    public static final int TYPE_TEACHER_FILTER_GRADE = 5;    // 年级
    public static final int TYPE_TEACHER_FILTER_LOCATION = 6;

    /**
     * The getters and setters return and store the very list and group objects without copying
     * them, so editing a returned list changes this DataBean's state directly.
     */
    public static class DataBean {

        /**
         * 院校
         */
        @SerializedName(value = "schoolList")
        private FilterSubjectEntity schoolList;

        /**
         * 学历
         */
        @SerializedName(value = "diplomaList")
        private FilterSubjectEntity diplomaList;

        /**
         * 科目
         */
        @SerializedName(value = "subjectList")
        private List<FilterSubjectEntity> subjectList;

        /**
         * 年级
         */
        @SerializedName(value = "gradeList")
        private FilterSubjectEntity gradeList;

        /**
         * 更多
         */
        @SerializedName(value = "moreList")
        private List<FilterSubjectEntity> moreList;


        private List<TeacherFilterEntity.DataBean.TagEntity>  schoolResultList;  // 院校
        private List<TeacherFilterEntity.DataBean.TagEntity>  diplomaResultList; // 学历
        private List<TeacherFilterEntity.DataBean.TagEntity>  subjectResultList; // 科目
        private List<TeacherFilterEntity.DataBean.TagEntity>  moreResultList;    // 更多
        private List<TeacherFilterEntity.DataBean.TagEntity>  gradeListResultList;    // 年级

        public List<TagEntity> getSchoolResultList() {
            return schoolResultList;
        }

        public void setSchoolResultList(List<TagEntity> schoolResultList) {
            this.schoolResultList = schoolResultList;
        }

        public List<TagEntity> getDiplomaResultList() {
            return diplomaResultList;
        }

        public void setDiplomaResultList(List<TagEntity> diplomaResultList) {
            this.diplomaResultList = diplomaResultList;
        }

        public List<TagEntity> getSubjectResultList() {
            return subjectResultList;
        }

        public void setSubjectResultList(List<TagEntity> subjectResultList) {
            this.subjectResultList = subjectResultList;
        }

        public List<TagEntity> getMoreResultList() {
            return moreResultList;
        }

        public void setMoreResultList(List<TagEntity> moreResultList) {
            this.moreResultList = moreResultList;
        }

        public List<TagEntity> getGradeListResultList() {
            return gradeListResultList;
        }

        public void setGradeListResultList(List<TagEntity> gradeListResultList) {
            this.gradeListResultList = gradeListResultList;
        }

        public FilterSubjectEntity getSchoolList() {
            return schoolList;
        }

        public void setSchoolList(FilterSubjectEntity schoolList) {
            this.schoolList = schoolList;
        }

        public FilterSubjectEntity getDiplomaList() {
            return diplomaList;
        }

        public void setDiplomaList(FilterSubjectEntity diplomaList) {
            this.diplomaList = diplomaList;
        }

        public List<FilterSubjectEntity> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<FilterSubjectEntity> subjectList) {
            this.subjectList = subjectList;
        }

        public FilterSubjectEntity getGradeList() {
            return gradeList;
        }

        public void setGradeList(FilterSubjectEntity gradeList) {
            this.gradeList = gradeList;
        }

        public List<FilterSubjectEntity> getMoreList() {
            return moreList;
        }

        public void setMoreList(List<FilterSubjectEntity> moreList) {
            this.moreList = moreList;
        }



        /**
         * Represents one selectable option. keyword is read from the JSON key "name", not
         * "keyword". Implementing Serializable lets a TagEntity be put into an Intent or Bundle
         * extra.
         */
        public static class TagEntity implements MultiItemEntity, Serializable {
            @SerializedName(value = "id")
            private String id;
            @SerializedName(value = "name")
            private String keyword;

            private int sort;

            @SerializedName(value = "rank")
            private int rank;

            @SerializedName(value = "shortname")
            private String shortname;

            @SerializedName(value = "levelname")
            private String levelname;

            @SerializedName(value = "childId")
            private String childId;

            /**
             * 985学校
             */
            @SerializedName(value = "f985")
            private int f985;

            /**
             * 211学校
             */
            @SerializedName(value = "f211")
            private int f211;

            public String getChildId() {
                return childId;
            }

            public void setChildId(String childId) {
                this.childId = childId;
            }

            public int getF985() {
                return f985;
            }

            public void setF985(int f985) {
                this.f985 = f985;
            }

            public int getF211() {
                return f211;
            }

            public void setF211(int f211) {
                this.f211 = f211;
            }

            public String getLevelname() {
                return levelname;
            }

            public void setLevelname(String levelname) {
                this.levelname = levelname;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * itemType and paramName are set only by the constructors or setters, or from JSON
             * keys with exactly these names. TagEntity has no no-arg constructor, so an instance
             * parsed by Gson without those keys keeps itemType 0 and paramName null. An itemType
             * of 0 equals TYPE_TEACHER_FILTER_SCHOOL.
             */
            private int itemType;
            private String paramName;

            public TagEntity(String id, String keyword, int itemType) {
                this.id = id;
                this.keyword = keyword;
                this.itemType = itemType;
            }

            /**
             * This is the only constructor that sets paramName; the three-argument form leaves it
             * null.
             */
            public TagEntity(String id, String keyword, int itemType, String paramName) {
                this.id = id;
                this.keyword = keyword;
                this.itemType = itemType;
                this.paramName = paramName;
            }

            /**
             * Leaves id and paramName null and itemType 0, so getItemType reports the same code as
             * TYPE_TEACHER_FILTER_SCHOOL. Call setItemType afterwards when another kind is meant.
             */
            public TagEntity(String keyword) {
                this.keyword = keyword;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            /**
             * Required by MultiItemEntity; a multi-type adapter reads this value to pick the
             * layout for the item.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public String getShortname() {
                return shortname;
            }

            public void setShortname(String shortname) {
                this.shortname = shortname;
            }

            public String getParamName() {
                return paramName;
            }

            public void setParamName(String paramName) {
                this.paramName = paramName;
            }
        }

        public static class FilterSubjectEntity {
            @SerializedName(value = "name")
            private String name;

            @SerializedName(value = "paramName")
            private String paramName;
            private List<TagEntity> list;

            public FilterSubjectEntity(String name, List<TagEntity> list) {
                this.name = name;
                this.list = list;
            }

            public List<TagEntity> getList() {
                return list;
            }

            public void setList(List<TagEntity> list) {
                this.list = list;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }


            public String getParamName() {
                return paramName;
            }

            public void setParamName(String paramName) {
                this.paramName = paramName;
            }
        }
    }
}
