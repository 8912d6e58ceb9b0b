package com.drarara.basedata.constant;

/**
 * TEACHER_PHOTO_TYPE takes the value "new" or "old".
 */
public interface TeacherConstant {
    /** 老师照片类型 teacher_photo_type */
    String TEACHER_PHOTO_TYPE = "teacher_photo_type";
    /** 老师照片 teacher_photo */
    String TEACHER_PHOTO = "teacher_photo";
    /** 新照片 new */
    String TEACHER_PHOTO_TYPE_NEW = "new";
    /** 旧照片 old */
    String TEACHER_PHOTO_TYPE_OLD = "old";
}
