/*
 * Validates the rows of an Excel import that sets each student's cohort value, and hands the
 * accepted rows to the student service together with a map supplied by the caller. afterInit,
 * called from the constructor, loads the tenant's student-number-to-id map and a business
 * dictionary. verifyHandler checks each row against these and tracks which student numbers have
 * already appeared in the file.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.template.StudentGraduateTemplate;
import com.drarara.basedata.service.IStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

/**
 * 学生届别导入监听器
 **/
public class StudentGraduateTemplateReadListener extends ExcelTemplateReadListenerV1<StudentGraduateTemplate> {
    /**
     * student学生类service
     */
    private IStudentService studentService;
    /**
     * excel学号set 存储excel中学号key
     */
    private Set<String> studentNoSetByExcel = new HashSet<>();

    /**
     * 存储所有的学生id和学号key value key-学号
     */
    private Map<String,Long> allStudentNoAndId = new HashMap<>();
    /**
     * 届别字典 value-key
     */
    private Map<String,String> studentGraduateMap = new HashMap<>();

    /**
     * mapdata存储 请注意此map数据会传入到service中
     */
    private Map<String, Object> mapData;
    /**
     * 构造方法
     */
    public StudentGraduateTemplateReadListener(BladeUser user, IStudentService studentService, Map<String, Object> map) {
        super(user);
        this.studentService = studentService;
        // Only the reference is stored, and it is passed unchanged to importGraduateExcel.
        this.mapData = map;
        this.afterInit();
    }
    /**
     * 返回redis缓存前缀
     *
     * @return String
     */
    @Override
    public String getRedisKeyPrefix() {
        // Unlike the class-teacher listener, this prefix ends with a colon before the user id.
        return "basedata:student:" + user.getUserId();
    }

    /**
     * 初始化方法
     */
    @Override
    public void afterInit() {
        // 环境准备
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(this.user.getTenantId());
        // verifyHandler tests the cohort cell with containsValue, so it must equal a value of this
        // map, not a key.
        studentGraduateMap =  DictBizCache.getValueKeyMap("student_graduate");
    }

    /**
     * excel解析结束时的钩子
     */
    @Override
    public void importEnd() {

    }

    /**
     * 数据入库的方法
     *
     * @param successList
     * @param user
     * @return boolean
     */
    @Override
    public boolean saveDataBase(List<StudentGraduateTemplate> successList, BladeUser user) {
        // The service's return value becomes the result of saving.
        return studentService.importGraduateExcel(successList, user, mapData);
    }

    /**
     * Every check runs and errors accumulate, so a row can carry several messages.
     */
    @Override
    public boolean verifyHandler(StudentGraduateTemplate entity) {
        // 提前准备好一个标志位布尔值,标志此条数据是否校验通过
        boolean isSuccess = true;
        // 通过setErrorMessage写入错误信息
        //校验学号
        if (StrUtil.isBlank(entity.getStudentNo())){
            setErrorMessage(entity, "[\u5b66\u53f7]\u4e0d\u80fd\u4e3a\u7a7a;");
            isSuccess = false;
        }
        //校验姓名
        if(StrUtil.isBlank(entity.getStudentName())){
            setErrorMessage(entity, "[\u59d3\u540d]\u4e0d\u80fd\u4e3a\u7a7a;");
            isSuccess = false;
        }
        //校验届别
        if (StrUtil.isBlank(entity.getStudentGraduate())){
            setErrorMessage(entity, "[\u5c4a\u522b]\u4e0d\u80fd\u4e3a\u7a7a;");
            isSuccess = false;
        }
        // This lookup runs whether or not the number was blank above.
        if(allStudentNoAndId.get(entity.getStudentNo())==null){
            setErrorMessage(entity,"[\u5b66\u53f7]"+entity.getStudentNo()+  "\u4e0d\u5b58\u5728\u8be5\u5b66\u751f\u4fe1\u606f,\u8bf7\u68c0\u67e5\u8be5\u5b66\u751f\u4fe1\u606f!");
            isSuccess = false;
        }
        // A blank cohort cell also reaches this check, which scans all the map's values.
        if(!studentGraduateMap.containsValue(entity.getStudentGraduate())){
            setErrorMessage(entity,"[\u5c4a\u522b]"+entity.getStudentGraduate()+  "\u4e0d\u6b63\u786e,\u8bf7\u68c0\u67e5\u8be5\u5b66\u751f\u5c4a\u522b\u4fe1\u606f!");
            isSuccess = false;
        }

        String studentNo = entity.getStudentNo();
        //校验学号是否已在表中存在
        if (StrUtil.isNotBlank(studentNo)) {
            // The first occurrence is recorded even if that row fails, so every later row with the
            // same number fails as a duplicate.
            if (studentNoSetByExcel.contains(studentNo)) {
                setErrorMessage(entity, "[\u5b66\u53f7]\u5728\u8868\u683c\u4e2d\u5df2\u5b58\u5728;");
                isSuccess = false;
            }
            studentNoSetByExcel.add(studentNo);
        }
        return isSuccess;
    }


}
