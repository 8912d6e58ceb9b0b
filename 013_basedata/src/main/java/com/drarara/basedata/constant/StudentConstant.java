package com.drarara.basedata.constant;

/**
 * 学生模块常量类
 */
public class StudentConstant {
    /**
     * 字典表-学校城市
     */
    public final static String SCHOOL_CITY = "school_city";

    /**
     * 照片类型字典表
     */
    public final static String STUDENT_PHOTO_TYPE = "student_photo_type";
    //照片
    public final static String STUDENT_PHOTO = "studentPhoto";
    /**
     * 高考照片01
     */
    public final static String STUDENT_PHOTO_TYPE_GAO_KAO = "01";
    /**
     * 人脸照片02
     */
    public final static String STUDENT_PHOTO_TYPE_FACE = "02";
    /**
     * 在校照片03
     */
    public final static String STUDENT_PHOTO_TYPE_STUDENT = "03";
    /**
     * 生活照片04
     */
    public final static String STUDENT_PHOTO_TYPE_PERSONAL = "04";
    /**
     * 毕业照片05
     */
    public final static String STUDENT_PHOTO_TYPE_GRADUATION = "05";
    /**
     * 其他06
     */
    public final static String STUDENT_PHOTO_TYPE_OTHER = "06";

    /**
     * 招生采集照片07
     */
    public final static String STUDENT_PHOTO_TYPE_ENROL = "07";

    /**
     * 入伍照片08
     */
    public final static String STUDENT_PHOTO_TYPE_ENLIST = "08";

    /**
     * 学生毕业日期
     */
    public final static String STUDENT_GRADUATE_DATE = "student_graduate_date";

    /**
     * 在校 01
     */
    public final static String STUDENT_STATE_IN_SCHOOL = "01";
    /**
     * 休学 02
     */
    public final static String STUDENT_STATE_SUSPEND = "02";
    /**
     * 退学 03
     */
    public final static String STUDENT_STATE_DROP_OUT = "03";
    /**
     * 复学 05
     */
    public final static String STUDENT_STATE_REENTRY = "05";
    /**
     * 毕业 07
     */
    public final static String STUDENT_STATE_GRADUATION = "07";
    /**
     * 开除 14
     */
    public final static String STUDENT_STATE_EXPULSION = "14";
    /**
     * 未注册 16
     */
    public final static String STUDENT_STATE_NOT_REGISTER = "16";
    /**
     * 所有状态
     */
    public final static String STUDENT_STATE_ALL = "all";

    /** 定义保存方式为新建学生 */
    public final static String STUDENT_SAVE_TYPE_NEWSTUDENT = "1";
}
