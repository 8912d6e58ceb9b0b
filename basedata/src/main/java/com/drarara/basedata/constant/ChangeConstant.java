package com.drarara.basedata.constant;

/**
 * @description 学生 变动 常量
 */
public interface ChangeConstant {

    /**
     * 系别变更
     *  转系(12) 学籍保留开除(02) 复学(17) 学籍保留待退学(23) 休学(15)
     */
    String[] DEPT_CHANGE_ARR = {
            "02", "12", "23", "15", "17"};
    /** 在校状态的变动类型 */
    String[] STATUS_CHANGE_ZAIXIAO = {
            "02", "12", "23", "15", "17"};

    /** 在籍 */
    String[] CHANGE_ZAIJI_ARR = {
            "02", "12", "11", "19", "20", "23", "15", "17"};

    /** 非在籍 */
    String[] CHANGE_BUZAIJI_ARR = {
            "32", "41", "18", "21", "14", "16", "34"};
    
    /** 全部变动 */
    String[] CHANGE_TYPE_ARR = {
            "02", "12", "11", "32", "41", "19", "20", "18", "21", "23", "14", "16", "15", "34", "17"};


    /** 系别变更 审批之后状态 */
    String[] deptUpdateTypeArr = {
            "02", "12", "17", "15"};

    /** 学籍状态 在校 */
    String STATUS_IN_SCHOOL = "在校";

    /** 学籍状态 不在校 */
    String STATUS_NO_IN_SCHOOL = "不在校";

    /** 学籍状态 其他 */
    String STATUS_OTHER = "其他";

    /** 审批状态 12 通过-导入*/
    String APPROVAL_STATUS_PASS_IMPORT = "12";
}
