/*
 * Maintains the links between classes and the teachers, or students acting as tutors and head
 * teachers, who run them. Each link is a ClassTeacher row with a type code, and this class also
 * answers queries over those rows. Every method that writes links clears CLASSES_TEACHER_ALL_CACHE
 * before its database change. The spreadsheet imports turn staff or student numbers and class
 * names into ids by loading the tenant's whole teacher, student and class tables into maps. They
 * then grant roles and work-team identities through remote clients, remove each imported person's
 * earlier links of the same type, and save the new rows. Read methods mostly delegate to the
 * mapper or to the teacher and class services, and several return null rather than an empty list
 * when nothing matches.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.template.ClassTeacherSingleTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplate;
import com.drarara.basedata.excel.template.ClassTeacherTemplateV2;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.feign.StuWorkTeamFeign;
import com.drarara.basedata.mapper.ClassTeacherMapper;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.vo.ClassTeacherVO;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.basedata.vo.TeacherClassVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 功能描述：班级指导员关联实现类
 */
@Service
public class ClassTeacherServiceImpl extends ServiceImpl<ClassTeacherMapper, ClassTeacher> implements IClassTeacherService {
    
    /**
     * Looks up teacher rows by id for names and views. The imports also use it to build the
     * staff-number-to-id map for the tenant.
     */
    @Autowired
    private ITeacherService teacherService;

    /**
     * Supplies class names, class rows and class views. The imports use it to map class names to
     * ids within the tenant.
     */
    @Autowired
    private IClassService classService;

    /**
     * Remote user client. The imports call it to grant the tutor or headmaster role to each
     * imported person id.
     */
    @Autowired
    private IUserClient userClient;

    /**
     * Injected as a lazy proxy, so the student service bean is looked up on first use rather than
     * when this bean is built. Only the imports use it, to map student numbers to ids.
     */
    @Autowired
    @Lazy
    private IStudentService studentService;

    /**
     * Remote work-team client. The imports send it one batch of identity maps per role after
     * removing the old links.
     */
    @Autowired
    private StuWorkTeamFeign stuWorkTeamFeign;

    /**
     * Replaces the teacher's links to the given classes. It builds one row per class id with the
     * given type and audit fields, deletes any existing link between this teacher and those
     * classes of any type, then inserts the batch. Every id string goes through Long.parseLong, so
     * a non-numeric id throws NumberFormatException before anything is deleted. A class id listed
     * twice yields two rows.
     */
    @Override
    public boolean addTeacherToManyClass(String teacherId, List<String> classIdList, String type,String updateByUserId) {
        CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
        List<ClassTeacher> list=new ArrayList<>();
        for (String classId : classIdList) {
            ClassTeacher classTeacher=new ClassTeacher();
            classTeacher.setTeacherId(Long.parseLong(teacherId));
            classTeacher.setClassId(Long.parseLong(classId));
            classTeacher.setType(type);
            classTeacher.setIsDeleted(0);
            classTeacher.setCreateUser(Long.parseLong(updateByUserId));
            classTeacher.setCreateTime(DateUtil.now());
            classTeacher.setUpdateTime(DateUtil.now());
            classTeacher.setUpdateUser(Long.parseLong(updateByUserId));
            list.add(classTeacher);
        }

        // Runs after the rows are built and before the save, so old links to these classes don't
        // sit next to the new ones. The delete's own boolean result is ignored here.
        this.deletedByClassIdsAndTeacherId(teacherId, classIdList);
        return this.saveBatch(list);
    }

    /**
     * 删除该教师与指定班级的关联
     * @param teacherId
     * @param classIdList
     * @return boolean
     */
    @Override
    public boolean deletedByClassIdsAndTeacherId(String teacherId, List<String> classIdList) {
        CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
        int rows = this.baseMapper.delete(Wrappers.<ClassTeacher>query().lambda()
                .eq(ClassTeacher::getTeacherId,teacherId)
                .in(ClassTeacher::getClassId,classIdList));
        // True only when at least one link was removed, so a call that finds nothing to delete
        // reports false even though the end state is what was asked.
        return rows >= 1;
    }

    /**
     * Inserts a single link without checking for an existing one. The creating and updating user
     * both come from the current login via SecureUtil, and both timestamps are set to the current
     * time.
     */
    @Override
    public boolean addOneTeacherToClass(String teacherId, String classId, String type) {
        CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
        BladeUser bladeUser = SecureUtil.getUser();
        ClassTeacher classTeacher = new ClassTeacher();
        classTeacher.setClassId(Long.parseLong(classId));
        classTeacher.setTeacherId(Long.parseLong(teacherId));
        classTeacher.setType(type);
        classTeacher.setIsDeleted(0);
        classTeacher.setCreateUser(bladeUser.getUserId());
        classTeacher.setCreateTime(DateUtil.now());
        classTeacher.setUpdateTime(DateUtil.now());
        classTeacher.setUpdateUser(bladeUser.getUserId());
        return this.save(classTeacher);
    }

    @Override
    public int deleteOneClassTeacher(String classId, String teacherId) {
        CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
        // Matches on class and teacher with any type and returns the number of rows the mapper
        // reports deleted, which is 0 when no link exists.
        return this.baseMapper.delete(Wrappers.<ClassTeacher>query().lambda()
                .eq(ClassTeacher::getClassId,classId)
                .eq(ClassTeacher::getTeacherId,teacherId)
                 );
    }

    /**
     * Builds a comma-joined list of the class's head-teacher names, in the order the link query
     * returns them. For names A and B the loop yields "A,B," and removing the last comma leaves
     * "A,B". With no links the result is an empty string.
     */
    @Override
    public String selectTeacherNameByClassId(String classId) {
        List<String> list = getStrings(classId,CommonConstant.HEAD_MASTER_CLASS);
        StringBuilder teacherName=new StringBuilder();
        if(list.size()>0){
            for (String s : list) {
                teacherName.append(s).append(",");
            }
            int i = teacherName.lastIndexOf(",");
            teacherName.deleteCharAt(i);
        }
        return teacherName.toString();
    }

    @Override
    public List<String> selectInstructorNameByClassId(String classId) {
        // Unlike selectTeacherNameByClassId, this returns the tutor names as a list, which is
        // empty when the class has none.
        return getStrings(classId,CommonConstant.TUTOR_CLASS);
    }

    /**
     * Loads the class's link rows whose type contains the given text (a LIKE match, not equality).
     * It then maps each row to its teacher's name with one teacher lookup per row, so a teacher
     * linked twice appears twice.
     */
    private List<String> getStrings(String classId,String type) {
        List<ClassTeacher> classTeacherList ;
        classTeacherList=this.baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda()
                .eq(ClassTeacher::getClassId, classId)
                .like(ClassTeacher::getType,type));
        List<String> list =new ArrayList<>();
        if(classTeacherList!=null&&classTeacherList.size()>0){
            classTeacherList.forEach(classTeacher -> {
                Teacher teacher = teacherService.getById(classTeacher.getTeacherId());
                list.add(teacher.getTeacherName());
            });
        }
        return list;
    }


    /**
     * Returns one view per teacher per class for the given comma-separated class ids. Each view is
     * filled with the class name, the department name and the position label from the jzgzw
     * dictionary. The class-name map comes from classService for the current login user.
     */
    @Override
    public List<TeacherClassVO> selectTeacherByClassIds(String classIds) {
        BladeUser user = SecureUtil.getUser();
        List<ClassTeacher> classTeacherList = this.baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda()
                .in(ClassTeacher::getClassId, Func.toLongList(classIds)));

        //返回map为classId和className的关系
        Map<String, String> classIdNameMap = classService.selectClassIdToClassNameMap(user);
        // classIdNameMap holds only the classes it returns for the current user. A class missing from
        // it gets a null className below.
        List<TeacherClassVO> classVOList=new ArrayList<>();
        if (classTeacherList != null && classTeacherList.size() > 0) {
            // Groups teacher ids by class id as a string, because classIdNameMap is keyed by string
            // class ids.
            Map<String, List<Long>> teacherIdsByClassId = new HashMap<>();
            classTeacherList.forEach(classTeacher -> {
                String classId=classTeacher.getClassId()+"";
                if(teacherIdsByClassId.containsKey(classId)){
                    teacherIdsByClassId.get(classId).add(classTeacher.getTeacherId());
                }else{
                    List<Long> teacherIds=new ArrayList<>();
                    teacherIds.add(classTeacher.getTeacherId());
                    teacherIdsByClassId.put(classId,teacherIds);
                }
            });

            if (teacherIdsByClassId.size() > 0) {
                teacherIdsByClassId.forEach((k,v)->{
                    // Runs one teacher query per class id. Because it is an IN query, a teacher
                    // linked twice to the same class still yields a single view for that class. A
                    // teacher on two classes yields two views with different classId values.
                    List<Teacher> teacherList = this.teacherService.list(Wrappers.lambdaQuery(Teacher.class)
                            .in(Teacher::getId, v));
                    if (teacherList != null && teacherList.size() > 0) {
                        teacherList.forEach(teacher -> {
                            // Copies the teacher's fields into the view first, so deptId and
                            // currentPosition are already set when the department name and
                            // dictionary label are resolved from them.
                            TeacherClassVO teacherClassVO = BeanUtil.copyProperties(teacher, TeacherClassVO.class);
                            teacherClassVO.setClassId(k);
                            teacherClassVO.setClassName(classIdNameMap.get(k));
                            teacherClassVO.setDeptName(SysCache.getDeptName(teacherClassVO.getDeptId()));
                            teacherClassVO.setCurrentPositionName(DictCache.getValue("jzgzw",teacherClassVO.getCurrentPosition()));
                            classVOList.add(teacherClassVO);
                        });
                    }
                });
            }
        }

        return classVOList;
    }

    @Override
    public List<ClassTeacher> selectClassByTeacher(String teacherNameOrTeacherNo) {
        if(StrUtil.isBlank(teacherNameOrTeacherNo)){
            return null;
        }
        List<Teacher> list = teacherService.list(Wrappers.lambdaQuery(Teacher.class)
                .like(Teacher::getTeacherName, teacherNameOrTeacherNo)
                .or().like(Teacher::getTeacherNo,teacherNameOrTeacherNo));
        if(list!=null&&list.size()>0){
            List<Long> teacherIdList=new ArrayList<>();
            list.forEach(teacher -> {
                teacherIdList.add(teacher.getId());
            });
            List<ClassTeacher> classTeacherList = this.baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda()
                    .in(ClassTeacher::getTeacherId, teacherIdList));
            return classTeacherList;
        }

        return null;
    }

    @Override
    public List<Long> selectClassIdListByTeacherId(Long teacherId) {

        List<ClassTeacher> classTeacherList = this.list(Wrappers.<ClassTeacher>query().lambda()
                .eq(ClassTeacher::getTeacherId, teacherId));
        if (classTeacherList == null || classTeacherList.size() == 0) {
            return null;
        }
        Set<Long> classIds = new HashSet<>(classTeacherList.size());
        classTeacherList.forEach(classTeacher -> {
            classIds.add(classTeacher.getClassId());
        });
        return new ArrayList<>(classIds);
    }

    @Override
    public List<Class> selectClassListByTeacherId(Long teacherId) {
        List<ClassTeacher> classTeacherList = this.list(Wrappers.<ClassTeacher>query().lambda()
                .eq(ClassTeacher::getTeacherId, teacherId));
        if (classTeacherList == null || classTeacherList.size() == 0) {
            return null;
        }
        List<Long> classIds = new ArrayList<>(classTeacherList.size());
        classTeacherList.forEach(classTeacher -> {
            classIds.add(classTeacher.getClassId());
        });
        Collection<Class> classList = classService.listByIds(classIds);
        return new ArrayList<>(classList);
    }

    @Override
    public List<ClassVO> selectClassWithCntByTeacherId(Long teacherId) {
        List<ClassTeacher> classTeacherList = this.list(Wrappers.<ClassTeacher>query().lambda()
                .eq(ClassTeacher::getTeacherId, teacherId));
        if (classTeacherList == null || classTeacherList.size() == 0) {
            return null;
        }
        List<Long> classIds = new ArrayList<>(classTeacherList.size());
        classTeacherList.forEach(classTeacher -> {
            classIds.add(classTeacher.getClassId());
        });

        return classService.getClassListByIds(classIds);
    }

    @Override
    public Boolean checkTutor(Long studentId, Long teacherId) {
        Integer count = this.baseMapper.checkTutor(studentId,teacherId);

        // retBool turns the mapper count into true only when it is non-null and at least 1.
        return retBool(count);
    }


    /**
     * 导入excel
     *
     * @param successList
     * @param user
     * @return
     */
    @Override
    public boolean importExcel(List<ClassTeacherTemplate> successList, BladeUser user) {
        // An empty or null list returns false before any lookup or remote call.
        if (successList == null || successList.isEmpty()) {
            return false;
        }
        //教师信息（教职工号，id）
        List<Teacher> teacherList = teacherService.list(Wrappers.lambdaQuery(Teacher.class)
                .eq(Teacher::getTenantId, user.getTenantId()));
        // Maps staff number to teacher id for the user's tenant. When two teachers share a staff
        // number, the last one read wins.
        Map<String, Long> teacherMap = new HashMap<>();
        if(teacherList!=null&&!teacherList.isEmpty()){
            teacherList.forEach(teacher -> {
                        teacherMap.put(teacher.getTeacherNo(),teacher.getId());
            });
        }
        //判断当前角色是否允许学生担任辅导员或班主任
        boolean isTutorChooseRole = true,isHeadTeacherChooseRole=true;
        // Students are allowed for both types by default. When a role id is set, it is checked
        // against two menu codes, and a COUNTS of 0 for a code turns off student assignment for
        // that type. A missing result or missing COUNTS key leaves it allowed, as in
        // getMenuCountByRoleId.
        if(StrUtil.isNotBlank(user.getRoleId())){
            Map<String, Object> tutorChooseRoleMap = this.baseMapper.getMenuCountByRoleId(Long.valueOf(user.getRoleId()),"stuwork_counselor_chooserole");
            Map<String, Object> headTeacherChooseRoleMap = this.baseMapper.getMenuCountByRoleId(Long.valueOf(user.getRoleId()),"stuwork_headTeacher_chooserole");
            if(tutorChooseRoleMap!=null&&tutorChooseRoleMap.containsKey("COUNTS")&&Integer.parseInt(tutorChooseRoleMap.get("COUNTS").toString())==0){
                isTutorChooseRole=false;
            }
            if(headTeacherChooseRoleMap!=null&&headTeacherChooseRoleMap.containsKey("COUNTS")&&Integer.parseInt(headTeacherChooseRoleMap.get("COUNTS").toString())==0){
                isHeadTeacherChooseRole=false;
            }
        }
        // Snapshot of the staff-only map, taken before student numbers are merged in. Rows whose
        // type is in studentDeniedTypes look up ids here, so a student number does not resolve for
        // that type.
        Map<String, Long> teacherOnlyMap = new HashMap<>(teacherMap);
        Set<String> studentDeniedTypes = new HashSet<>();
        if(!isTutorChooseRole){ studentDeniedTypes.add("辅导员"); }
        if(!isHeadTeacherChooseRole){ studentDeniedTypes.add("班主任"); }
        if(isTutorChooseRole||isHeadTeacherChooseRole){
            List<Student> studentList = studentService.list(Wrappers.lambdaQuery(Student.class).eq(Student::getTenantId, user.getTenantId()));
            if(studentList!=null&&studentList.size()!=0){
                //学生也可担任辅导员或班主任，按学号映射学生id
                for(Student student :studentList){
                    if(Objects.isNull(student)){
                        continue;
                    }
                    // Student numbers share one key space with staff numbers, so a student number
                    // equal to a staff number replaces that teacher's id in teacherMap.
                    teacherMap.put(student.getStudentNo(),student.getId());
                }
            }
        }
        //班级信息（班级名称，id）
        Map<String, Long> classNameByMap = new HashMap<>();
        // When two classes in the tenant share a name, the map keeps the id of the last class
        // read.
        List<Class> classList = classService.list(Wrappers.lambdaQuery(Class.class).eq(Class::getTenantId, user.getTenantId()));
        if(classList!=null&&!classList.isEmpty()){
            classList.forEach(aClass ->
                    classNameByMap.put(aClass.getClassName(), aClass.getId())
            );

            classList.clear();
        }
        //职位字典值转换
        Map<String, String> jzgzw = DictCache.getValueKeyMap("jzgzw");
        // Ids and identity maps are collected separately for tutors and head teachers. After the
        // loop they drive the per-type delete of old links and the per-type identity batches.
        List<Long> teacher16IdList=new ArrayList<>();
        List<Long> teacher18IdList=new ArrayList<>();
        List<Map<String, String>> mapList16=new ArrayList<>();
        List<Map<String,String>> mapList18=new ArrayList<>();
        List<ClassTeacher> list = new ArrayList<>();
        // Role ids for the tutor and headmaster aliases, looked up once and reused for every row's
        // role grant.
        String tutorRoleId = SysCache.getRoleIdByAlias("tutor");
        String masterRoleId = SysCache.getRoleIdByAlias("headmaster");
        //格式：教职工号，类型，班级名称
        successList.forEach(classTeacherTemplate -> {
            if (StrUtil.isNotBlank(classTeacherTemplate.getClassName())) {
                String classNames = classTeacherTemplate.getClassName();
                classNames = ValidAndConvertUtils.covertString(classNames);
                // Picks the lookup map per row: for a type whose student assignment is off, only
                // staff numbers resolve.
                Long teacherId = (studentDeniedTypes.contains(classTeacherTemplate.getType()) ? teacherOnlyMap : teacherMap).get(classTeacherTemplate.getTeacherNo());
                //多个班级名称用,分割
                String[] split = classNames.split(",");
                List<Long> classIdList = new ArrayList<>();
                if (split.length > 0) {
                    // Dedupes class names within one row before trimming, so the set compares the
                    // raw pieces while the class-id lookup uses the trimmed name. For "A,B,A" two
                    // rows are built, for A and B.
                    Set<String> set = new HashSet<>();
                    for (String s : split) {
                        if (StrUtil.isBlank(s)||set.contains(s)) {
                            continue;
                        }
                        set.add(s);
                        ClassTeacher classTeacher = new ClassTeacher();
                        //一个班级名称对应一个班级id
                        classTeacher.setClassId(classNameByMap.get(s.trim()));
                        classTeacher.setTeacherId(teacherId);
                        // The Excel type label is mapped to its stored code through the jzgzw
                        // value-to-key map.
                        classTeacher.setType(jzgzw.get(classTeacherTemplate.getType()));
                        classTeacher.setIsDeleted(0);
                        classTeacher.setCreateTime(new Date());
                        classTeacher.setCreateUser(user.getUserId());
                        list.add(classTeacher);
                        classIdList.add(classNameByMap.get(s.trim()));
                    }

                    Map<String, String> map = new HashMap<>();
                    // Each row's identity entry carries only the person id, and is sent later in
                    // the per-role batch.
                    map.put("teacherId",teacherId.toString());
                    //16：辅导员
                    if ("辅导员".equals(classTeacherTemplate.getType())) {
                        // The role grant is sent while the loop runs, before any link is deleted
                        // or saved.
                        userClient.addRoleIdByUserId(tutorRoleId,teacherId);
                        teacher16IdList.add(teacherId);
                        mapList16.add(map);
                    }
                    //18班主任
                    if ("班主任".equals(classTeacherTemplate.getType())) {
                        userClient.addRoleIdByUserId(masterRoleId,teacherId);
                        teacher18IdList.add(teacherId);
                        mapList18.add(map);
                    }

                }
            }
        });
        // Nothing is removed or saved when no row produced a link, though any role grants from the
        // loop have already been sent.
        if (list.isEmpty()) {
            return false;
        }
        CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
        // Removes every earlier tutor link of each imported tutor, not only links to the imported
        // classes, so the file replaces those people's tutor assignments. The identity batch is
        // sent after the delete.
        if (CollUtil.isNotEmpty(teacher16IdList)) {
            this.remove(Wrappers.lambdaQuery(ClassTeacher.class)
                    .in(ClassTeacher::getTeacherId, teacher16IdList)
                    .eq(ClassTeacher::getType, CommonConstant.TUTOR_CLASS));
            stuWorkTeamFeign.addIdentityBatch(user.getUserId(),"tutor",mapList16);
        }
        if (CollUtil.isNotEmpty(teacher18IdList)) {
            this.remove(Wrappers.lambdaQuery(ClassTeacher.class)
                    .in(ClassTeacher::getTeacherId, teacher18IdList)
                    .eq(ClassTeacher::getType, CommonConstant.HEAD_MASTER_CLASS));
            stuWorkTeamFeign.addIdentityBatch(user.getUserId(),"headmaster",mapList18);
        }
        // Inserts all built rows after both removals, so the type-wide deletes above cannot hit
        // them.
        return this.saveBatch(list);
    }

    /**
     * 导入带班教师（含工作类型、是否主管学生工作的模板）：按带班类型、教工号、班级名称集合同 importExcel 处理，
     * 是否主管学生工作记为是否主管院系学生工作
     * @param successList
     * @param user
     * @return
     */
    @Override
    public boolean importExcelV2(List<ClassTeacherTemplateV2> successList, BladeUser user) {
        if (successList == null || successList.isEmpty()) {
            return false;
        }
        List<ClassTeacherTemplate> templateList = new ArrayList<>();
        successList.forEach(templateV2 -> {
            ClassTeacherTemplate template = BeanUtil.copy(templateV2, ClassTeacherTemplate.class);
            // The V2 isManage value is carried over as processCheckAuthority. The other fields are
            // copied by matching property names.
            template.setProcessCheckAuthority(templateV2.getIsManage());
            templateList.add(template);
        });
        return importExcel(templateList, user);
    }

    /**
     * 按带班类型查询带班教师
     * @param type 带班类型
     * @return
     */
    @Override
    public List<ClassTeacherVO> getClassTeacherVOList(String type) {
        return baseMapper.getClassTeacherVOList(type);
    }

    /**
     * 单独导入辅导员班主任
     * @param successList
     * @param user
     * @return
     */
    @Override
    public boolean importExcelSingle(List<ClassTeacherSingleTemplate> successList, BladeUser user) {
        if (successList == null || successList.isEmpty()) {
            return false;
        }
        //教师信息（教职工号，id）
        List<Teacher> teacherList = teacherService.list(Wrappers.lambdaQuery(Teacher.class)
                .eq(Teacher::getTenantId, user.getTenantId()));
        // Set-up matches importExcel: the tenant staff-number map, the role menu checks for
        // student assignment, the student-number merge, the class-name map and the jzgzw type map.
        // The differences begin in the per-row loop.
        Map<String, Long> teacherMap = new HashMap<>();
        if(teacherList!=null&&!teacherList.isEmpty()){
            teacherList.forEach(teacher -> {
                teacherMap.put(teacher.getTeacherNo(),teacher.getId());
            });
        }
        //判断当前角色是否允许学生担任辅导员或班主任
        boolean isTutorChooseRole = true,isHeadTeacherChooseRole=true;
        if(StrUtil.isNotBlank(user.getRoleId())){
            Map<String, Object> tutorChooseRoleMap = this.baseMapper.getMenuCountByRoleId(Long.valueOf(user.getRoleId()),"stuwork_counselor_chooserole");
            Map<String, Object> headTeacherChooseRoleMap = this.baseMapper.getMenuCountByRoleId(Long.valueOf(user.getRoleId()),"stuwork_headTeacher_chooserole");
            if(tutorChooseRoleMap!=null&&tutorChooseRoleMap.containsKey("COUNTS")&&Integer.parseInt(tutorChooseRoleMap.get("COUNTS").toString())==0){
                isTutorChooseRole=false;
            }
            if(headTeacherChooseRoleMap!=null&&headTeacherChooseRoleMap.containsKey("COUNTS")&&Integer.parseInt(headTeacherChooseRoleMap.get("COUNTS").toString())==0){
                isHeadTeacherChooseRole=false;
            }
        }
        Map<String, Long> teacherOnlyMap = new HashMap<>(teacherMap);
        Set<String> studentDeniedTypes = new HashSet<>();
        if(!isTutorChooseRole){ studentDeniedTypes.add("辅导员"); }
        if(!isHeadTeacherChooseRole){ studentDeniedTypes.add("班主任"); }
        if(isTutorChooseRole||isHeadTeacherChooseRole){
            List<Student> studentList = studentService.list(Wrappers.lambdaQuery(Student.class).eq(Student::getTenantId, user.getTenantId()));
            if(studentList!=null&&studentList.size()!=0){
                //学生也可担任辅导员或班主任，按学号映射学生id
                for(Student student :studentList){
                    if(Objects.isNull(student)){
                        continue;
                    }
                    teacherMap.put(student.getStudentNo(),student.getId());
                }
            }
        }
        //班级信息（班级名称，id）
        Map<String, Long> classNameByMap = new HashMap<>();
        List<Class> classList = classService.list(Wrappers.lambdaQuery(Class.class).eq(Class::getTenantId, user.getTenantId()));
        if(classList!=null&&!classList.isEmpty()){
            classList.forEach(aClass ->
                    classNameByMap.put(aClass.getClassName(), aClass.getId())
            );
            classList.clear();
        }
        //职位字典值转换
        Map<String, String> jzgzw = DictCache.getValueKeyMap("jzgzw");
        List<Long> teacher16IdList=new ArrayList<>();
        List<Long> teacher18IdList=new ArrayList<>();
        List<Map<String, String>> mapList16=new ArrayList<>();
        List<Map<String,String>> mapList18=new ArrayList<>();
        List<ClassTeacher> list = new ArrayList<>();
        String tutorRoleId = SysCache.getRoleIdByAlias("tutor");
        String masterRoleId = SysCache.getRoleIdByAlias("headmaster");
        //格式：教职工号，类型，班级名称
        successList.forEach(classTeacherTemplate -> {
            if (StrUtil.isNotBlank(classTeacherTemplate.getClassName())) {
                String className = classTeacherTemplate.getClassName();
                className = ValidAndConvertUtils.covertString(className);
                Long teacherId = (studentDeniedTypes.contains(classTeacherTemplate.getType()) ? teacherOnlyMap : teacherMap).get(classTeacherTemplate.getTeacherNo());
                List<Long> classIdList = new ArrayList<>();
                // Each row names exactly one class, and the trimmed name is looked up without
                // splitting on commas.
                Long classId = classNameByMap.get(className.trim());
                String type = jzgzw.get(classTeacherTemplate.getType());
                // An existing link for this teacher, class and type is reused so its id is kept;
                // otherwise a new row is built. Either way the class, teacher, type and creation
                // fields are overwritten below.
                ClassTeacher classTeacher = this.baseMapper.queryClassTeacher(teacherId,classId,type);
                if(classTeacher==null){
                    classTeacher=new ClassTeacher();

                }
                classTeacher.setClassId(classNameByMap.get(className.trim()));
                classTeacher.setTeacherId(teacherId);
                classTeacher.setType(jzgzw.get(classTeacherTemplate.getType()));
                classTeacher.setIsDeleted(0);
                classTeacher.setCreateTime(new Date());
                classTeacher.setCreateUser(user.getUserId());
                list.add(classTeacher);
                classIdList.add(classNameByMap.get(className.trim()));
                Map<String, String> map = new HashMap<>();
                map.put("teacherId",teacherId.toString());
                //16：辅导员
                if ("辅导员".equals(classTeacherTemplate.getType())) {
                    userClient.addRoleIdByUserId(tutorRoleId,teacherId);
                    teacher16IdList.add(teacherId);
                    mapList16.add(map);
                }
                //18：班主任
                if ("班主任".equals(classTeacherTemplate.getType())) {
                    userClient.addRoleIdByUserId(masterRoleId,teacherId);
                    teacher18IdList.add(teacherId);
                    mapList18.add(map);
                }

            }
        });
        if (list.isEmpty()) {
            return false;
        }
        CacheUtil.clear(CacheConstant.CLASSES_TEACHER_ALL_CACHE);
        if (CollUtil.isNotEmpty(teacher16IdList)) {
            this.remove(Wrappers.lambdaQuery(ClassTeacher.class)
                    .in(ClassTeacher::getTeacherId, teacher16IdList)
                    .eq(ClassTeacher::getType, CommonConstant.TUTOR_CLASS));
            stuWorkTeamFeign.addIdentityBatch(user.getUserId(),"tutor",mapList16);
        }
        if (CollUtil.isNotEmpty(teacher18IdList)) {
            this.remove(Wrappers.lambdaQuery(ClassTeacher.class)
                    .in(ClassTeacher::getTeacherId, teacher18IdList)
                    .eq(ClassTeacher::getType, CommonConstant.HEAD_MASTER_CLASS));
            stuWorkTeamFeign.addIdentityBatch(user.getUserId(),"headmaster",mapList18);
        }
        // saveOrUpdateBatch decides per row: a row without an id is inserted, and a row with an id
        // is updated if that id is still found or inserted otherwise. The type-wide removals above
        // run first.
        return this.saveOrUpdateBatch(list);
    }

    /**
     * Builds sample rows for the import template, one per entry of the yes_no dictionary. The
     * first row carries the instructions and a tutor example, the second a head-teacher type, and
     * any others stay blank. With fewer than two dictionary entries, the later samples are
     * missing.
     */
    @Override
    public List<ClassTeacherTemplate> getExcelImportHelp() {
        List<String> yes_noList = DictCache.getValueList("yes_no");
        List<ClassTeacherTemplate> list = new ArrayList<>();
        //get class_tutor_limit_number
        String classTutorLimitNumberStr = SysCache.getParamByKey("class_tutor_limit_number");
        String classHeadMasterLimitNumberStr = SysCache.getParamByKey("class_head_master_limit_number");
        Integer classTutorLimitNumber = 0;
        Integer classHeadMasterLimitNumber = 0;
        // A limit parameter that is blank or not a number leaves that limit at 0; when it is not a
        // number, an error is also logged.
        if (StrUtil.isNotBlank(classTutorLimitNumberStr)) {
            try {
                classTutorLimitNumber = Integer.parseInt(classTutorLimitNumberStr);
            } catch (NumberFormatException e) {
                log.error("班级允许设置的辅导员数量参数设置有误，请检查。");
            }
        }
        if (StrUtil.isNotBlank(classHeadMasterLimitNumberStr)) {
            try {
                classHeadMasterLimitNumber = Integer.parseInt(classHeadMasterLimitNumberStr);
            } catch (NumberFormatException e) {
                log.error("班级允许设置的班主任数量参数设置有误，请检查。");
            }
        }
        // Appends only the limits above zero. With tutor limit 2 and head limit 1 the text is
        // "，每个班级最多只能设置2位辅导员和1位班主任". With tutor 0 and head 3 only the head-teacher clause is added,
        // and with both 0 it stays empty.
        String importInstructions = "";
        if (classTutorLimitNumber > 0) {
            importInstructions += "，每个班级最多只能设置" + classTutorLimitNumber + "位辅导员";
            if (classHeadMasterLimitNumber > 0) {
                importInstructions += "和" + classHeadMasterLimitNumber + "位班主任";
            }
        } else if (classHeadMasterLimitNumber > 0) {
            importInstructions += "，每个班级最多只能设置" + classHeadMasterLimitNumber + "位班主任";
        }
        for (int i = 0; i < yes_noList.size(); i++) {
            ClassTeacherTemplate template = new ClassTeacherTemplate();
            if (i == 0) {
                template.setClassName("班级名称如果为多个以逗号分割" + importInstructions + "。注意，导入操作会将之前该教职工的带班信息全部删除，请谨慎操作");
                template.setType("辅导员");
                template.setTeacherNo("教职工工号，如果辅导员或班主任是在校学生，则为该学生学号");
            }
            if (i == 1) {
                template.setType("班主任");
            }
            list.add(template);
        }
        return list;
    }

    @Override
    public List<ClassTeacherSingleTemplate> getExcelImportSingleHelp() {
        List<String> yes_noList = DictCache.getValueList("yes_no");
        List<ClassTeacherSingleTemplate> list = new ArrayList<>();
        for(int i=0;i<yes_noList.size();i++){
            ClassTeacherSingleTemplate template = new ClassTeacherSingleTemplate();
            if(i==0){
                template.setClassName("班级名称");
                template.setType("辅导员");
                template.setTeacherNo("教职工工号，如果辅导员或班主任是在校学生，则为该学生学号");
            }
            if(i==1){
                template.setType("班主任");
            }
            list.add(template);
        }
        return list;
    }

    /**
     *查询我的辅导员
     * @param classId
     * @return
     */
    @Override
    public List<TeacherVO> getMyTeacher(Long classId) {
        return this.baseMapper.getMyTeacher(classId);
    }

    /**
     * 按带班类型查询班级的带班教师
     * @param classId
     * @param classType 带班类型（16 辅导员，18 班主任）
     * @return
     */
    @Override
    public List<TeacherVO> getMyTeacherByClassIdType(Long classId, String classType) {
        return this.baseMapper.getMyTeacherByClassIdType(classId, classType);
    }

    @Override
    public List<ClassTeacher> listByClassIds(List<Long> classIdList) {
        // Selects only the distinct TEACHER_ID and CLASS_ID pairs, so the other fields of the
        // returned entities stay unset. The column names are raw strings, not lambda references.
        QueryWrapper<ClassTeacher> queryWrapper = new QueryWrapper<>();
        queryWrapper.select("distinct TEACHER_ID,CLASS_ID");
        queryWrapper.in("CLASS_ID",classIdList);
        return this.list(queryWrapper);
    }

    @Override
    public List<Long> queryClassIdByTeacher(Long teacherId, String teacherType) {
        return this.baseMapper.selectClassIdByTeacher(teacherId,teacherType);
    }

    @Override
    public List<Long> getDeptListByTeacherId(Long teacherId, String teacherType) {
        return this.baseMapper.getDeptListByTeacherId(teacherId,teacherType);
    }

    @Override
    public Integer selectClassTeacherNumber(String type,Long classId) {
        return this.baseMapper.selectClassTeacherNumber(type,classId);
    }


    /**
     * 辅导员选择身份权限
     * @param roleId
     * @param menuCode
     * @return
     */
    @Override
    public boolean getMenuCountByRoleId(Long roleId, String menuCode){
        Map<String, Object> map = this.baseMapper.getMenuCountByRoleId(roleId, menuCode);
        // Returns false only when the mapper result has a COUNTS entry equal to 0; a null map or a
        // missing key counts as allowed.
        if(map!=null&&map.containsKey("COUNTS")&&Integer.parseInt(map.get("COUNTS").toString())==0){
            return false;
        }
        return true;
    }

    @Override
    public List<ClassVO> selectClassByTeacherId(Long teacherId, String type, List<Long> managerDeptIdList) {
        List<Long> ids = new ArrayList<>();
        if(StringUtil.isNotBlank(type)){
             List<ClassTeacher> classTeacherList = this.baseMapper.selectList(Wrappers.<ClassTeacher>query().lambda()
                    .eq(ClassTeacher::getTeacherId, teacherId)
                    .eq(ClassTeacher::getType,type));
            if(!CollectionUtil.isNotEmpty(classTeacherList)){
                return null;
            }
            classTeacherList.forEach(classTeacher -> {
                ids.add(classTeacher.getClassId());
            });
        }else{
            if(!CollectionUtil.isNotEmpty(managerDeptIdList)){
                return null;
            }
            List<Class> classList = this.classService.list(Wrappers.<Class>query().lambda()
                    .in(Class::getDeptId, managerDeptIdList));
            if(!CollectionUtil.isNotEmpty(classList)){
                return null;
            }
            classList.forEach(vo->{
                ids.add(vo.getId());
            });
        }
        return this.classService.getClassListByIds(ids);
    }

    @Override
    public List<Long> getFlowDeptManagerByDept(Long userId,String roleName){
        if(StringUtil.isNotBlank(roleName)){
            // A non-blank role name is wrapped in % on both sides before it is passed to the
            // mapper, so "admin" becomes "%admin%". A blank or null value is passed unchanged.
            roleName="%"+roleName+"%";
        }
        return this.baseMapper.getFlowDeptManagerByDept(userId,roleName);
    }
}
