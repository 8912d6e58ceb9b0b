/*
 * Holds string codes and names for student data: photo types, study states and a save type. The
 * codes are text with leading zeros, so they must be compared as strings.
 */
package com.drarara.basedata.constant;

public class StudentConstant {
    public static final String SCHOOL_CITY = "school_city";

    /**
     * The photo type codes below, "01" to "06", are the values that go with this name.
     */
    public static final String STUDENT_PHOTO_TYPE = "student_photo_type";

    /**
     * 学生照片表
     */
    public static final String STUDENT_PHOTO = "studentPhoto";

    /**
     * 学生照片类型 高考照
     */
    public static final String STUDENT_PHOTO_TYPE_GAO_KAO = "01";

    /**
     * 学生照片类型 人脸采集照
     */
    public static final String STUDENT_PHOTO_TYPE_FACE = "02";

    /**
     * 学生照片类型 学生证照
     */
    public static final String STUDENT_PHOTO_TYPE_STUDENT = "03";

    /**
     * 学生照片类型 个人形象照
     */
    public static final String STUDENT_PHOTO_TYPE_PERSONAL = "04";

    /**
     * 学生照片类型 毕业照照
     */
    public static final String STUDENT_PHOTO_TYPE_GRADUATION = "05";

    /**
     * 学生照片类型 其他
     */
    public static final String STUDENT_PHOTO_TYPE_OTHER = "06";


    /**
     * Like SCHOOL_CITY and STUDENT_PHOTO_TYPE, this is a snake_case name rather than a code.
     */
    public static final String STUDENT_GRADUATE_DATE = "student_graduate_date";

    /**
     * 学籍状态
     */
    /**
     * 在读
     */
    public static final String STUDENT_STATE_IN_SCHOOL = "01";

    /**
     * 休学
     */
    public static final String STUDENT_STATE_SUSPEND = "02";

    /**
     * 退学
     */
    public static final String STUDENT_STATE_DROP_OUT = "03";

    /**
     * 复学 离校恢复到在读
     */
    public static final String STUDENT_STATE_REENTRY = "05";

    /**
     * 毕业
     */
    public static final String STUDENT_STATE_GRADUATION = "07";

    /**
     * 开除学籍
     */
    public static final String STUDENT_STATE_EXPULSION = "14";

    /**
     * 未注册
     */
    public static final String STUDENT_STATE_NOT_REGISTER = "16";

    /**
     * 全部
     */
    public static final String STUDENT_STATE_ALL = "all";


    /**
     * This value is "1" without a leading zero, unlike the two-digit codes above. It is not equal
     * to "01" in a string comparison, so it must not be mixed with the state or photo codes.
     */
    public static final String STUDENT_SAVE_TYPE_NEWSTUDENT = "1";


}
