package com.drarara.basedata.constant;

/**
 * 功能描述:新增字段 新增model 与modelcode保持一致
 */
public interface ModelCodeContant {
    /**
     * 功能描述: 教学结构-按专业
     */
    String MODEL_CODE_TEACH_TREE_BY_MAJOR= "teach_tree_by_major";
    /**
     * 功能描述: 教学结构-按老师
     */
    String MODEL_CODE_TEACH_TREE_BY_TEACHER= "teach_tree_by_teacher";
    /**
     * 功能描述: 教学结构-按方向
     */
    String MODEL_CODE_MAJOR_TREE_BY_DIRECTION= "major_tree_by_direction";
    /**
     * 功能描述: 教学结构-按班级
     */
    String MODEL_CODE_MAJOR_TREE_BY_CLASS= "major_tree_by_class";
    /**
     * 功能描述: 学生分寝 -按专业
     */
    String MODEL_CODE_CLASS_TREE= "class_tree";
    /**
     * 功能描述: 住宿管理-学生信息
     */
    String MODEL_CODE_STUDENT_BED_TREE= "student_bed_tree";
    /**
     * 功能描述: 基础数据-学生信息-学生信息维护
     */
    String MODEL_CODE_CLASS_TREE_BY_TEACHER= "base_student_class_tree";
    /**
     * 功能描述: 公用班级树-按方向
     */
    String MODEL_CODE_DEPT_MAJOR_CLASS= "dept_major_class";
}
