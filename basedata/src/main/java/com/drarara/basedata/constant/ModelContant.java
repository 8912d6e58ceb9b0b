package com.drarara.basedata.constant;

/**
 * 与前端交互表问题
 **/
public interface ModelContant {
    /**
     * SQL
     */
    String MODEL_TYPE_SQL = "1";

    /**
     * 视图
     */
    String MODEL_TYPE_VIEW = "2";

    /**
     * 表
     */
    String MODEL_TYPE_TABLE = "3";

    /**
     * 字典
     */
    String MODEL_FIELD_REF_TYPE_DICT = "01";

    /**
     * 关联表
     */
    String MODEL_FIELD_REF_TYPE_JOIN = "02";

    /**
     * 自定义
     */
    String MODEL_FIELD_REF_TYPE_CUSTOM = "03";

    /**
     * v_dict
     */
    String SYS_DICT = "v_dict";

    /**
     * 身份证
     */
    String VERIFY_TYPE_ID_CARD = "01";
    /**
     * 手机号码
     */
    String VERIFY_TYPE_PHONE_NUMBER = "02";
    /**
     * 邮箱
     */
    String VERIFY_TYPE_EMAIL = "03";
    /**
     * 邮政编码
     */
    String VERIFY_TYPE_ZIP_CODE = "04";
    /**
     * 数值
     */
    String VERIFY_TYPE_NUMBER = "05";


    /**
     * 疑似“是”
     */
    String YES = "1";
    /**
     * 疑似“否”
     */
    String NO = "0";

    /**
     * 模型字段属性 - 字符型
     */
    String MODEL_FIELD_TYPE_STRING = "01";
    /**
     * 模型字段属性 - 数字型
     */
    String MODEL_FIELD_TYPE_NUMBER = "02";
    /**
     * 模型字段属性 - 日期型
     */
    String MODEL_FIELD_TYPE_DATE = "03";
    /**
     * 模型字段属性 - 日期时间
     */
    String MODEL_FIELD_TYPE_DATE_TIME = "04";
    /**
     * 加密标记
     */
    String ENCRYPT = "encry_";

    /**
     * AES加密密钥
     */
    String AES_ENCRYPT = "your-aes-key-16b";

}
