package com.drarara.basedata.constant;

/**
 * @Description: 常量接口
 */
public interface ApiNameConstant {

}
