/*
 * Holds dictionary codes, photo-type codes and enrolment-state codes for students as String
 * constants, so comparisons must use equals on the text.
 */
package com.drarara.basedata.constant;

/**
 * @ClassName StudentConstant
 * @Description 学生常量表
 */
public class StudentConstant {
    /**
     * 本地城市字典编码
     */
    public static final String SCHOOL_CITY = "school_city";
    /**
     * 照片类型字典编码
     **/
    public static final String STUDENT_PHOTO_TYPE = "student_photo_type";
    /**
     * 学生照片类型
     **/
    public static final String STUDENT_PHOTO = "studentPhoto";
    /**
     * 高考照、面部识别照、学生照、个人照、毕业照
     */
    public static final String STUDENT_PHOTO_TYPE_GAO_KAO = "01";
    /**
     * Photo types are two-digit strings with a leading zero, so "2" would not equal "02".
     */
    public static final String STUDENT_PHOTO_TYPE_FACE = "02";
    public static final String STUDENT_PHOTO_TYPE_STUDENT = "03";
    public static final String STUDENT_PHOTO_TYPE_PERSONAL = "04";
    public static final String STUDENT_PHOTO_TYPE_GRADUATION = "05";
    /**
     * 预计毕业年月
     **/
    public static final String STUDENT_GRADUATE_DATE = "student_graduate_date";

    /**
     * 学生学籍状态，1、在校  2、休学 3、退学 5、复学 7、已毕业 14、开除 16、未注册
     */
    public static final String STUDENT_STATE_IN_SCHOOL = "01";
    /**
     * Only the listed states are defined here, and the numbering has gaps such as 04 and 06. The
     * codes reach two significant digits ("14", "16"), so they must stay strings.
     */
    public static final String STUDENT_STATE_SUSPEND = "02";
    public static final String STUDENT_STATE_DROP_OUT = "03";
    public static final String STUDENT_STATE_REENTRY = "05";
    public static final String STUDENT_STATE_GRADUATION = "07";
    public static final String STUDENT_STATE_EXPULSION = "14";
    public static final String STUDENT_STATE_NOT_REGISTER = "16";


    /**
     * 学生学籍状态，1、在校  2、休学 3、退学 5、复学 7、已毕业 14、开除 16、未注册,全部为all
     */
    public static final String STUDENT_STATE_ALL = "all";

    /**
     * 新生 或 老生
     */
    public static final String STUDENT_SAVE_TYPE_NEWSTUDENT = "1";
}
