/*
 * Checks each row of a student-change spreadsheet import and fills in the ids the save step needs.
 * The constructor runs afterInit, which loads every lookup once. These are student numbers to ids
 * for the tenant, change-type labels to type codes, class-tree rows, change reasons, type-code
 * constant arrays and status labels to status codes. verifyHandler reads only these in-memory
 * lookups, records an error message for each failed check, and writes old and new placement,
 * reason id, enrolment flag and new status onto the row. saveDataBase passes the accepted rows to
 * the change service.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.ChangeConstant;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.excel.template.StudentChangeTemplate;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.vo.StudentChangeReasonVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 * 学生异动批量导入
 *
 */
public class StudentChangeReadListener extends ExcelTemplateReadListenerV1<StudentChangeTemplate> {

    private IStudentChangeService changeService;
    private CommonExcelService excelService;
    private IStudentChangeReasonService reasonService;
    /**
     * Student number to platform student id, loaded for the importing user's tenant.
     */
    private Map<String, Long> allStudentNoAndId = new HashMap<>();
    /**
     * Change-type label as typed in the sheet, mapped to its dictionary code; verifyHandler
     * compares codes, not labels.
     */
    private Map<String, String> changeTypeMap = new HashMap<>();
    private List<StudentChangeReasonVO> reasonVoList = new ArrayList<>();
    /**
     * Class-tree rows read by the keys DEPT_NAME/DEPT_ID, MAJOR_NAME/MAJOR_ID, GRADE and
     * CLASS_NAME/CLASS_ID in verifyHandler.
     */
    private List<Map<String, Object>> results = new ArrayList<>();
    /**
     * Type codes after which the student is marked enrolled ("1").
     */
    private String[] changeZaiji;
    /**
     * Type codes after which the student is marked not enrolled ("0").
     */
    private String[] changeBuzaiji;
    /**
     * Type codes whose new status is the code for "在校".
     */
    private String[] statusChangeZaixiao;
    /**
     * Status label to status code, so a label such as "在校" yields the code stored on the row.
     */
    private Map<String, String> studentStatus = new HashMap<>();

    public StudentChangeReadListener(IStudentChangeService studentChangeService,
                                     IStudentChangeReasonService reasonService,
                                     CommonExcelService excelService, BladeUser user) {
        super(user);
        this.changeService = studentChangeService;
        this.reasonService = reasonService;
        this.excelService = excelService;
        // Must come after the service assignments, because afterInit calls excelService and
        // reasonService.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        // The user id is appended with no separator, so the prefix differs for each importing
        // user.
        return "stuwork:studentChange" + user.getUserId();
    }

    /**
     * Loads all lookups once, so that per-row checks do no further queries; verifyHandler depends
     * on every field set here.
     */
    public void afterInit() {
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
        changeTypeMap = DictBizCache.getValueKeyMap("retain_change_type");
        try {
            // If the export fails, the error is rethrown and the import is aborted, because every
            // later department, major, grade or class lookup depends on these results.
            results = excelService.exportDataForMap("class_tree_oracle", new HashMap<>());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The reasons returned for an empty criteria object are filtered by type code per row in
        // verifyHandler.
        reasonVoList = reasonService.selectStudentChangeReasonList(new StudentChangeReasonVO());

        changeZaiji = ChangeConstant.CHANGE_ZAIJI_ARR;
        changeBuzaiji = ChangeConstant.CHANGE_BUZAIJI_ARR;
        statusChangeZaixiao = ChangeConstant.STATUS_CHANGE_ZAIXIAO;
        studentStatus = DictCache.getValueKeyMap("student_state");
    }

    /**
     * Nothing to do once the import finishes.
     */
    public void importEnd() {

    }

    /**
     * The result is the change service's return value, unchanged.
     */
    public boolean saveDataBase(List<StudentChangeTemplate> successList, BladeUser user) {
        return changeService.importStudentChange(successList, user);
    }

    /**
     * Every check runs even after one fails, so a single row can collect several error messages;
     * the row is accepted only if none failed. Before returning, the row's old/new dept, major,
     * class and grade are filled in, along with the student id, reason id, enrolment flag and new
     * status.
     */
    @Override
    public boolean verifyHandler(StudentChangeTemplate entity) {
        boolean isSuccess = true;
        // 异动涉及学院/专业/年级/班级变动时，需要校验并设置异动后的信息
        boolean isChange = false;
        // Type codes that move a student to another dept/major/grade/class; all four new fields
        // are required for them.
        String[] deptUpdateTypeArr = new String[]{"12","17","15","02"};

        if(StrUtil.isBlank(entity.getStudentNo())){
            setErrorMessage(entity,"[学号]不能为空;");
            isSuccess = false;
        }
        if(StrUtil.isBlank(entity.getStudentName())){
            setErrorMessage(entity,"[姓名]不能为空;");
            isSuccess = false;
        }
        if(StrUtil.isBlank(entity.getChangeType())){
            setErrorMessage(entity,"[异动类型]不能为空;");
            isSuccess = false;
        }
        if(StrUtil.isBlank(entity.getReasonName())){
            setErrorMessage(entity,"[异动原因]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getChangeDateStr())) {
            setErrorMessage(entity, "[异动日期]不能为空;");
            isSuccess = false;
        } else {
            // The length test uses the original text; replacing "/" with "-" keeps the length the
            // same. A 10-character value like yyyy/MM/dd is parsed date-only, while a value of 12
            // or more characters, with a time, needs yyyy-MM-dd HH:mm:ss.
            String changeDateStr = entity.getChangeDateStr().replaceAll("/", "-");
            if (entity.getChangeDateStr().length() < 12) {
                try {
                    DateUtil.parse(changeDateStr, "yyyy-MM-dd");
                } catch (Exception e) {
                    setErrorMessage(entity, "[异动日期]" + entity.getChangeDateStr() + "格式不正确;");
                    isSuccess = false;
                }
            } else {
                try {
                    DateUtil.parse(changeDateStr, "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    setErrorMessage(entity, "[异动日期]" + entity.getChangeDateStr() + "格式不正确;");
                    isSuccess = false;
                }
            }
        }

        // 判断异动类型在字典中是否存在
        if(!changeTypeMap.containsKey(entity.getChangeType())){
            setErrorMessage(entity, "[异动类型]" + entity.getChangeType() + "不存在(字典);");
            isSuccess = false;
        }
        // 当异动类型需要变动学院/专业/年级/班级时  异动后的 学院/专业/年级/班级不能为空
        if(Arrays.asList(deptUpdateTypeArr).contains(changeTypeMap.get(entity.getChangeType()))){
            if(StrUtil.isBlank(entity.getNewDeptName()) || StrUtil.isBlank(entity.getNewMajorName()) || StrUtil.isBlank(entity.getNewClassName()) || StrUtil.isBlank(entity.getNewGrade())){
                setErrorMessage(entity,"[异动类型]" + entity.getChangeType() + "[异动后学院/专业/年级/班级]不能为空;");
                isSuccess = false;
            }
            isChange = true;
        }
        // 异动类型为23时 异动后的 学院/专业/班级不能为空
        if("23".equals(changeTypeMap.get(entity.getChangeType()))){
            if(StrUtil.isBlank(entity.getNewMajorName()) ||  StrUtil.isBlank(entity.getNewClassName()) || StrUtil.isBlank(entity.getNewDeptName())){
                setErrorMessage(entity,"[异动类型]" + entity.getChangeType() + "[异动后学院/专业/班级]不能为空;");
                isSuccess = false;
            }
            isChange = true;
        }
        // Null when the label is not in the dictionary; then no code-based rule below matches.
        String changeType = changeTypeMap.get(entity.getChangeType());
        if (allStudentNoAndId.get(entity.getStudentNo()) != null) {
            // 通过学生学号拿到学生所对应的学生id
            Long studentId = allStudentNoAndId.get(entity.getStudentNo());
            // 通过学生id在Basecache中获取学生对象
            Student student = BaseCache.getBaseStudentById(studentId);
            // 当学生的状态为在校时不能复学
            if (student.getStatus().equals("01") && "12".equals(changeTypeMap.get(entity.getChangeType()))) {
                setErrorMessage(entity, "在校生[学号]" + entity.getStudentNo() + ",不可复学!");
                isSuccess = false;
            } else {
                // 对旧信息进行赋值
                entity.setOldDeptId(student.getDeptId());
                entity.setOldMajorId(student.getMajorId());
                entity.setOldClassId(student.getClassId());
                // New dept, major and class default to the current ones, so a later lookup
                // overwrites only the fields the sheet supplies.
                entity.setOldGrade(student.getGrade().toString());
                // 学生新信息默认为旧信息
                entity.setNewDeptId(student.getDeptId());
                entity.setNewMajorId(student.getMajorId());
                entity.setNewClassId(student.getClassId());
                // 保存学生平台id
                entity.setStudentId(studentId);
            }
        } else {
            setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
            isSuccess = false;
        }
        // 异动类型存在时判断异动原因是否存在
        if (changeTypeMap.containsKey(entity.getChangeType())) {
            // 根据异动类型查询异动原因Map
            Map<String, Long> reasonAndIdMap = reasonVoList.stream()
                    .filter(obj -> obj.getDictKey() != null && Arrays.asList(obj.getDictKey().split(",")).contains(changeTypeMap.get(entity.getChangeType())))
                    .collect(Collectors.toMap(StudentChangeReason::getReasonName, StudentChangeReason::getId, (first, second) -> first));
            // 异动原因在对应异动类型下不存在时记录错误
            if (reasonAndIdMap.containsKey(entity.getReasonName())) {
                entity.setReasonId(reasonAndIdMap.get(entity.getReasonName()));
            } else {
                setErrorMessage(entity, "[异动原因]" + entity.getReasonName() + ":[异动类型]" + entity.getChangeType() + "不存在");
                isSuccess = false;
            }
        } else {
            // 异动类型不在字典中时
            setErrorMessage(entity, "[异动类别]" + entity.getChangeType() + "不存在");
            isSuccess = false;
        }
        if (isChange) {
            // 判断异动后的学院是否在平台中存在
            if (StrUtil.isNotBlank(entity.getNewDeptName())) {
                // Several class-tree rows share a department, so the first match supplies the id;
                // majors and classes below use the same rule.
                List<Map<String, Object>> deptList = results.stream().filter(obj -> obj.get("DEPT_NAME").equals(entity.getNewDeptName())).collect(Collectors.toList());
                if (deptList.size() > 0) {
                    entity.setNewDeptId(Long.valueOf(deptList.get(0).get("DEPT_ID").toString()));
                } else {
                    setErrorMessage(entity, "[异动后学院]" + entity.getNewDeptName() + "不存在");
                    isSuccess = false;
                }
            }
            // 判断异动后的专业是否在平台中存在
            if (StrUtil.isNotBlank(entity.getNewMajorName())) {
                List<Map<String, Object>> majorList = results.stream().filter(obj -> obj.get("MAJOR_NAME").equals(entity.getNewMajorName())).collect(Collectors.toList());
                if (majorList.size() > 0) {
                    entity.setNewMajorId(Long.valueOf(majorList.get(0).get("MAJOR_ID").toString()));
                } else {
                    setErrorMessage(entity, "[异动后专业]" + entity.getNewMajorName() + "不存在");
                    isSuccess = false;
                }
            }
            // 判断异动后的年级是否在平台中存在
            if (StrUtil.isNotBlank(entity.getNewGrade())) {
                // Matches when the cell contains a GRADE value, so a grade with a trailing
                // character such as "级" still matches. The newGrade is then replaced by the bare
                // GRADE value.
                List<Map<String, Object>> gradeList = results.stream().filter(obj -> entity.getNewGrade().contains(obj.get("GRADE").toString())).collect(Collectors.toList());
                if (gradeList.size() > 0) {
                    // For the "留级" label, the first four characters of the new grade are compared
                    // as text with the old grade. A smaller value is rejected, but newGrade is
                    // still normalised below.
                    if (entity.getChangeType().equals("留级") && entity.getNewGrade().substring(0, 4).compareTo(entity.getOldGrade()) < 0) {
                        setErrorMessage(entity,"[异动类型]" + entity.getChangeType() +  "[异动后年级]" + entity.getNewGrade() + "不可小于[异动前年级]" + entity.getOldGrade());
                        isSuccess = false;
                    }
                    entity.setNewGrade(gradeList.get(0).get("GRADE").toString());
                } else {
                    setErrorMessage(entity, "[异动后年级]" + entity.getNewGrade() + "不存在");
                    isSuccess = false;
                }
            } else {
                // With no new grade given, the student keeps the old grade.
                entity.setNewGrade(entity.getOldGrade());
            }
            // 判断异动后的班级是否在平台中存在
            if (StrUtil.isNotBlank(entity.getNewClassName())) {
                List<Map<String, Object>> classList = results.stream().filter(obj -> obj.get("CLASS_NAME").equals(entity.getNewClassName())).collect(Collectors.toList());
                if (classList.size() > 0) {
                    entity.setNewClassId(Long.valueOf(classList.get(0).get("CLASS_ID").toString()));
                } else {
                    setErrorMessage(entity, "[异动后班级]" + entity.getNewClassName() + "不存在");
                    isSuccess = false;
                }
            }
        }else {
            // 当异动不涉及到专业班级等信息修改时，新年级与原年级相同
            entity.setNewGrade(entity.getOldGrade());
        }
        // 异动类型为34时
        if ("34".equals(changeTypeMap.get(entity.getChangeType()))) {
            // 新信息设为空
            entity.setNewDeptId(null);
            entity.setNewMajorId(null);
            entity.setNewClassId(null);
            entity.setNewGrade(null);
        }

        // 对异动后的 是否在籍 处理
        if(Arrays.asList(changeZaiji).contains(changeTypeMap.get(entity.getChangeType()))){
            entity.setNewIsAbsentee("1");
        }
        // If a code sits in both arrays, this later assignment wins and the flag is "0".
        if(Arrays.asList(changeBuzaiji).contains(changeTypeMap.get(entity.getChangeType()))){
            entity.setNewIsAbsentee("0");
        }

        // 对异动后的 学生状态 的处理
        // 当异动类型属于变更为在校的类型时，将状态更改为 在校
        if(Arrays.asList(statusChangeZaixiao).contains(changeType)){
            entity.setNewStatus(studentStatus.get("在校"));
        }else if(studentStatus.containsKey(entity.getChangeType())){
            entity.setNewStatus(studentStatus.get(entity.getChangeType()));
        } else {
            // 根据字典获取对应的状态
            if (studentStatus.containsKey("不在校")) {
                entity.setNewStatus(studentStatus.get("不在校"));
            } else if (studentStatus.containsKey("其他")) {
                entity.setNewStatus(studentStatus.get("其他"));
            }
        }

        return isSuccess;
    }

}
