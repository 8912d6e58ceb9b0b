/*
 * Checks each row of a student registration-fee spreadsheet and turns the text shown in the sheet
 * into the codes that are stored. The constructor caches the tenant's students by student number,
 * the school years mapped from display text to code, and the dictionary maps. verifyHandler checks
 * the fields and records each student-and-year pair seen in the file. Only when every check passes
 * does it query the database for an existing record, and then it writes the year code, the yes/no
 * code and the student id back into the row. saveDataBase passes the rows to the service and
 * returns the service's result.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentRegisterPay;
import com.drarara.basedata.excel.template.StudentRegisterPayTemplate;
import com.drarara.basedata.service.IStudentRegisterPayService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictCache;

/**
 * 学籍注册缴费管理导入
 */

public class StudentRegisterPayTemplateReadListener extends ExcelTemplateReadListenerV1<StudentRegisterPayTemplate> {
    private static final Logger log = LoggerFactory.getLogger(StudentRegisterPayTemplateReadListener.class);

    private IStudentRegisterPayService studentRegisterPayService;
    // 存储所有学生
    private Map<String, StudentCache> stuMap = new HashMap<>();

    /**
     * Inverts the map that BaseCache returns, so the year text in a cell looks up its code. If two
     * codes share one display text, the last pair seen wins.
     */
    private Map<String, String> schoolYearMap = new HashMap<>();

    // 学期 字典值valueKey
    private Map<String, String> school_termMap;

    // 是否 字典值valueKey
    private Map<String, String> yes_noMap;

    // 文档中已存在的学号+学年去重
    private Set<String> duplicateRemoveSet = new HashSet<>();

    public StudentRegisterPayTemplateReadListener(BladeUser user, IStudentRegisterPayService studentRegisterPayService) {
        super(user);
        this.studentRegisterPayService = studentRegisterPayService;
        // Runs once, so the caches show the data as it was when the listener was built.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        return "basedata:studentRegisterPay:" + user.getUserId();
    }

    public void afterInit() {
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // An empty result leaves stuMap empty, so every row then fails the student-number check.
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap = studentMap;
        }

        Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (yearMap != null && !yearMap.isEmpty()) {
            yearMap.forEach((k, v) -> {
                schoolYearMap.put(v, k);
            });
        }
        Map<String, String> school_termMap = DictCache.getValueKeyMap("school_term");
        if (school_termMap != null && !school_termMap.isEmpty()) {
            this.school_termMap = school_termMap;
        } else {
            log.error("学籍注册缴费管理导入，初始化学期字典[school_term]出错，未获取到数据，请检查");
            this.school_termMap = new HashMap<>();
        }

        Map<String, String> yes_noMap = DictCache.getValueKeyMap("yes_no");
        if (yes_noMap != null && !yes_noMap.isEmpty()) {
            this.yes_noMap = yes_noMap;
        } else {
            log.error("学籍注册缴费管理导入，初始化学期字典[yes_no]出错，未获取到数据，请检查");
            this.yes_noMap = new HashMap<>();
        }
    }

    public void importEnd() {

    }

    /**
     * Unlike the class-teacher import, this returns whatever the service returns.
     */
    public boolean saveDataBase(List<StudentRegisterPayTemplate> successList, BladeUser user) {
        return studentRegisterPayService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(StudentRegisterPayTemplate data) {
        boolean isSuccess = true;
        // 学号校验
        if (StrUtil.isBlank(data.getStudentNo())) {
            this.setErrorMessage(data, "[学号]不能为空");
            isSuccess = false;
        } else {
            // 系统中存在
            if (!stuMap.containsKey(data.getStudentNo())) {
                this.setErrorMessage(data, "[学号]:指定学生信息错误;");
                isSuccess = false;
            }
        }

        // 学年
        if (StrUtil.hasBlank(data.getSchoolYear())) {
            this.setErrorMessage(data, "[学年]不能为空;");
            isSuccess = false;
        } else {
            if (!schoolYearMap.containsKey(data.getSchoolYear())) {
                this.setErrorMessage(data, "[学年]验证不通过;");
                isSuccess = false;
            }
        }

        // Runs only when the student and the year are both valid. The key uses the year code, so
        // two different texts for the same year count as a repeat. The key is stored even if a
        // later check fails the row, so a repeat of that pair is still flagged.
        if (isSuccess) {
            String schoolYear = schoolYearMap.get(data.getSchoolYear());
            if (duplicateRemoveSet.contains(data.getStudentNo() + schoolYear)) {
                this.setErrorMessage(data, "[学号,学年]对应的数据有重复;");
                isSuccess = false;
            }
            duplicateRemoveSet.add(data.getStudentNo() + schoolYear);
        }

        if (StrUtil.isNotBlank(data.getAmountPayable())) {
            // The integer part is 0, or 1 to 6 digits without a leading zero, followed by up to
            // two decimals. "123456.78", "0.5" and "12." match; "1234567" and "05" do not. A blank
            // amount skips this check.
            Pattern pattern = Pattern.compile("^[1-9]\\d{0,5}(\\.\\d{0,2})?$|^0(\\.\\d{0,2})?$");
            if (!pattern.matcher(data.getAmountPayable()).matches()) {
                this.setErrorMessage(data, "[应缴费金额]格式不正确;");
                isSuccess = false;
            }
        }

        // 是否完成缴费
        if (StrUtil.hasBlank(data.getIsPay())) {
            this.setErrorMessage(data, "[是否完成缴费]不能为空;");
            isSuccess = false;
        } else {
            if (!yes_noMap.containsKey(data.getIsPay())) {
                this.setErrorMessage(data, "[是否完成缴费]验证不通过;");
                isSuccess = false;
            }
        }

        // Reached only when all checks passed, so the student entry and the year code exist. This
        // runs one database query for each such row.
        if (isSuccess) {
            long count = studentRegisterPayService.count(Wrappers.<StudentRegisterPay>lambdaQuery()
                    .eq(StudentRegisterPay::getStudentId, stuMap.get(data.getStudentNo()).getId())
                    .eq(StudentRegisterPay::getSchoolYear, schoolYearMap.get(data.getSchoolYear()))
            );
            if (count > 0) {
                isSuccess = false;
                this.setErrorMessage(data, "该学生本学年已存在缴费记录");
            }
        }

        // After this the row holds codes instead of sheet text, so saveDataBase receives the
        // stored values and the student id.
        if (isSuccess) {
            // 设置为系统code
            data.setSchoolYear(schoolYearMap.get(data.getSchoolYear()));

            data.setIsPay(yes_noMap.get(data.getIsPay()));

            data.setStudentId(stuMap.get(data.getStudentNo()).getId());
        }
        return isSuccess;
    }
}
