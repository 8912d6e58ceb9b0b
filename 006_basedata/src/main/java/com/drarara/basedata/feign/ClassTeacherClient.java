/*
 * Serves class-teacher assignment data to other services. It offers teacher and counselor names by
 * class, classes by teacher, and a tutor–student relationship check. It also offers bulk list,
 * count, remove and save operations driven by lists of teacher ids. Most methods pass straight
 * through to the class-teacher service. The bulk ones build MyBatis-Plus query wrappers on the raw
 * column names TEACHER_ID, TYPE and CLASS_ID.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.service.IClassTeacherService;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
@AllArgsConstructor
public class ClassTeacherClient implements IClassTeacherClient {

    private IClassTeacherService classTeacherService;

    /**
     * 根据班级id查询老师名称
     *
     * @param classId
     * @return
     */
    public R<String> getTeacherNameByClassId(String classId) {
        return R.data(classTeacherService.selectTeacherNameByClassId(classId));
    }

    /**
     * 根据班级id查询辅导员
     *
     * @param classId
     * @return
     */
    public R<List<String>> getInstructorNamesByClassId(String classId) {
        return R.data(classTeacherService.selectInstructorNameByClassId(classId));
    }

    /**
     * 根据老师id查询老师对应班级信息
     * @param teacherId 老师id
     * @return
     */
    @Override
    public R<List<Class>> selectClassListByTeacherId(String teacherId) {
        // The teacherId string must be a decimal number; otherwise Long.valueOf throws before the
        // service is reached.
        List<Class> classes = classTeacherService.selectClassListByTeacherId(Long.valueOf(teacherId));

        // Null and empty results are both turned into an empty list, so callers never receive null
        // data.
        if (classes != null && classes.size() > 0) {
            return R.data(classes);
        }

        return R.data(new ArrayList<>());
    }

    /**
     * 查看该导师是否具有该学生关系
     * @param teacherId
     * @param studentId
     * @return
     */
    public R<Boolean> checkRelationshipByTeacherIdAndStudentId(String teacherId, String studentId) {
        // The call fails if either id is null, empty or only whitespace.
        if (StrUtil.hasBlank(teacherId, studentId)) {
            return R.fail("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        }

        // The service takes the student id first and the teacher id second, which is the reverse
        // of this method's parameter order.
        return R.data(classTeacherService.checkTutor(Long.parseLong(studentId), Long.parseLong(teacherId)));
    }

    @GetMapping("/client/list-by-teacher-id-list")
    public R<List<ClassTeacher>> listByTeacherIdList(List<Long> teacherIdList) {
        QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
        // Only the distinct CLASS_ID column is selected, so each returned ClassTeacher has just
        // its class id filled in, one per class.
        queryWrapper.select("distinct CLASS_ID");
        queryWrapper.in("TEACHER_ID", teacherIdList);
        return R.data(classTeacherService.list(queryWrapper));
    }

    @GetMapping("/client/remove-by-teacher-id-list")
    public R<Boolean> removeByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList,
        @RequestParam("type") String type) {
        QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
        // Only rows that match the given type and belong to one of the listed teachers are
        // removed.
        queryWrapper.eq("TYPE", type);
        queryWrapper.in("TEACHER_ID", teacherIdList);
        return R.data(classTeacherService.remove(queryWrapper));
    }

    @PostMapping("/client/save-batch")
    public R<Boolean> saveBatch(@RequestBody List<ClassTeacher> classTeacherList) {
        return R.data(classTeacherService.saveBatch(classTeacherList));
    }

    @GetMapping("/client/count-by-teacher-id-list")
    public R<Integer> countByTeacherIdList(@RequestParam("teacherIdList") List<Long> teacherIdList) {
        QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("TEACHER_ID", teacherIdList);
        // This counts assignment rows, not distinct classes, so a teacher linked to two classes
        // adds two.
        return R.data(classTeacherService.count(queryWrapper));
    }

    @GetMapping("/client" + "class_teachers-by-classIds")
    public R<List<ClassTeacher>> classTeachersByClassIds(List<Long> classIdList) {
        return R.data(classTeacherService.listByClassIds(classIdList));
    }
}
