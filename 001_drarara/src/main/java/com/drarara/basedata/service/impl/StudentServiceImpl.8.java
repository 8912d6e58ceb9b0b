package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.template.StudentTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.mapper.StudentMapper;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.DeptMajorClassVO;
import com.drarara.basedata.vo.PortalStudentVO;
import com.drarara.basedata.vo.QueryStudentDormVO;
import com.drarara.basedata.vo.QueryStudentVO;
import com.drarara.basedata.vo.SelectorVO;
import com.drarara.basedata.vo.StudentVO;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 */
@Service
@RefreshScope(proxyMode = ScopedProxyMode.DEFAULT)
public class StudentServiceImpl extends ServiceImpl<StudentMapper, Student> implements IStudentService {

    @Override
    public R<Integer> getStudentByDept(String detpIds) {
        // A blank argument falls back to the current user's department ids, so this needs a
        // logged-in user. The value is read as a comma-separated list of ids.
        if(StringUtil.isBlank(detpIds)){
            BladeUser currentUser = SecureUtil.getUser();
            detpIds = currentUser.getDeptId();
        }
        List<Long> deptList = Func.toLongList(detpIds);
        // If there are no parsable ids, the result is 0 without a query.
        if(deptList.size() == 0){
            return R.data(0);
        }
        return R.data(baseMapper.getStudentByDept(deptList));
    }

    /**
     * 向节点中添加专业的方法
     *
     * @param studentTemplate
     * @param deptTree
     */
    private void appendMajorToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
        // The parent is found by department id at any depth. If no node matches, the major is
        // silently not added.
        DeptTreeVO parentNode = getNodeById(studentTemplate.getDeptId(), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO majorNode = new DeptTreeVO();
            majorNode.setTitle(studentTemplate.getMajorName());
            majorNode.setValue(studentTemplate.getMajorId());
            majorNode.setId(studentTemplate.getMajorId());
            majorNode.setKey(studentTemplate.getMajorId());
            majorNode.setParentId(studentTemplate.getDeptId());
            majorNode.setLevel("LEVEL_MAJOR");
            // This guard relies on DeptTreeVO.equals, so whether repeated rows add duplicate
            // children depends on that equals. The parent's children list must already be
            // non-null.
            if (!parentNode.getChildren().contains(majorNode)) {
                parentNode.getChildren().add(majorNode);
            }
        }
    }

    /**
     * 向节点中添加年级的方法
     *
     * @param studentTemplate
     * @param deptTree
     */
    private void appendGradeToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {
        DeptTreeVO parentNode = getNodeById(studentTemplate.getMajorId(), null, deptTree);
        if (parentNode != null) {
            DeptTreeVO gradeNode = new DeptTreeVO();
            gradeNode.setTitle(studentTemplate.getGrade());
            // The grade text is parsed as a Long for value, id and key, so a non-numeric grade
            // throws NumberFormatException. For example, grade "2021" gives id 2021 under every
            // major that has that grade.
            gradeNode.setValue(Long.valueOf(studentTemplate.getGrade()));
            gradeNode.setId(Long.valueOf(studentTemplate.getGrade()));
            gradeNode.setKey(Long.valueOf(studentTemplate.getGrade()));
            gradeNode.setParentId(studentTemplate.getMajorId());
            gradeNode.setLevel("LEVEL_GRADE");
            if (!parentNode.getChildren().contains(gradeNode)) {
                parentNode.getChildren().add(gradeNode);
            }
        }
    }

    /**
     * 向节点中添加班级的方法
     *
     * @param studentTemplate
     * @param deptTree
     */
    private void appendClassToDeptTree(StudentTemplate studentTemplate, List<DeptTreeVO> deptTree) {

        // The class parent is the grade node found by grade number plus major id. Grade numbers
        // alone repeat across majors.
        DeptTreeVO parentNode = getNodeById(Long.valueOf(studentTemplate.getGrade()), studentTemplate.getMajorId(), deptTree);
        if (parentNode != null) {
            DeptTreeVO classNode = new DeptTreeVO();
            classNode.setTitle(studentTemplate.getClassName());
            classNode.setValue(studentTemplate.getClassId());
            classNode.setId(studentTemplate.getClassId());
            classNode.setKey(studentTemplate.getClassId());
            classNode.setParentId(parentNode.getId());
            classNode.setLevel("LEVEL_CLASS");
            if (!parentNode.getChildren().contains(classNode)) {
                parentNode.getChildren().add(classNode);
            }
        }
    }

    /**
     * 获取需要新增子节点的父节点
     * 递归调用，处理多级的情况。
     * @param id
     * @param zyId
     * @param tree
     * @return
     */
    @SuppressWarnings("unchecked")
    private DeptTreeVO getNodeById(Long id, Long zyId, List<DeptTreeVO> tree) {
        DeptTreeVO result = null;
        List<Long> idList = tree.stream().map(node -> node.getId()).collect(Collectors.toList());
        for (DeptTreeVO treeNode : tree) {
            // 等于null的话比较id,zyId传到下级使用
            if (zyId == null && id.equals(treeNode.getId())) {
                result = treeNode;
                break;
            } else if ("LEVEL_GRADE".equals(treeNode.getLevel()) && zyId != null && id.equals(treeNode.getId()) && zyId.equals(treeNode.getParentId())) {
                result = treeNode;
                break;
            }

            // Children are searched only when id is not among this level's ids. A node already
            // matched at this level ends the loop before this point.
            if (!idList.contains(id) && treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
                // Children are copied into a new list typed as DeptTreeVO, which is why the method
                // suppresses unchecked warnings.
                List<DeptTreeVO> children = (List<DeptTreeVO>) treeNode.getChildren().stream().map(child -> (DeptTreeVO) child).collect(Collectors.toList());
                DeptTreeVO temp = getNodeById(id, zyId, children);
                if (temp != null) {
                    result = temp;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * 封装DTO相关的一些值  比如籍贯地编码，地址等
     *
     * @param studentDTO
     */
    private void covertStudentDTO(StudentDTO studentDTO) {
        // Attribute values are trimmed before the array fields are joined and copied into their
        // single-string fields. A null or empty array leaves the existing string field unchanged.
        BeanAttributeValueTrimUtils.trim(studentDTO);
        if (studentDTO.getBirthPlaceArray() != null && studentDTO.getBirthPlaceArray().length > 0) {
            studentDTO.setBirthPlace(StrUtil.join(",", new Object[]{studentDTO.getBirthPlaceArray()}));
        }

        if (studentDTO.getHouseholdPlaceArray() != null && studentDTO.getHouseholdPlaceArray().length > 0) {
            studentDTO.setHouseholdPlace(StrUtil.join(",", new Object[]{studentDTO.getHouseholdPlaceArray()}));
        }

        if (studentDTO.getOriginPlaceArray() != null && studentDTO.getOriginPlaceArray().length > 0) {
            studentDTO.setOriginPlace(StrUtil.join(",", new Object[]{studentDTO.getOriginPlaceArray()}));
        }

        if (studentDTO.getFamilyAddressArray() != null && studentDTO.getFamilyAddressArray().length > 0) {
            studentDTO.setFamilyAddress(StrUtil.join(",", new Object[]{studentDTO.getFamilyAddressArray()}));
        }

        if (studentDTO.getResidentialAddressArray() != null && studentDTO.getResidentialAddressArray().length > 0) {
            studentDTO.setResidentialAddress(StrUtil.join(",", new Object[]{studentDTO.getResidentialAddressArray()}));
        }
        if (studentDTO.getTravelRangeArray() != null && studentDTO.getTravelRangeArray().length > 0) {
            studentDTO.setTravelRange(StrUtil.join(",", new Object[]{studentDTO.getTravelRangeArray()}));
        }
        if (studentDTO.getNativePlaceArray() != null && studentDTO.getNativePlaceArray().length > 0) {
            studentDTO.setNativePlace(StrUtil.join(",", new Object[]{studentDTO.getNativePlaceArray()}));
        }


        if (studentDTO.getDeptIdArray() != null && studentDTO.getDeptIdArray().length > 0) {
            // The string built from the department id array must be numeric, or Long.valueOf
            // throws.
            studentDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(studentDTO.getDeptIdArray())));
        }

    }

    @Override
    public Integer getStudentNumByClasses(List<String> classIdList) {
        LambdaQueryWrapper<Student> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.in(Student::getClassId,classIdList);
        return count(queryWrapper);
    }

    @Override
    public List<StudentVO> getListByKeyword(String keyword,List<Long> classIds) {
        // A blank keyword is passed to the mapper unchanged. Otherwise it is trimmed and wrapped
        // for LIKE matching.
        if(StrUtil.isNotBlank(keyword)){
            keyword = "%"+keyword.trim()+"%";
        }
        return baseMapper.getStudentByClassIdAndKeyword(keyword, classIds);
    }

    @Override
    public List<StudentVO> getNoList(String tenantId) {
        return baseMapper.getNoList(tenantId);
    }

    @Override
    public Integer getStudentNumByTeacherId(Long teacherId) {
        return baseMapper.getStudentNumByTeacherId(teacherId);
    }

    @Override
    public IPage<QueryStudentVO> getStudentListByQuery(IPage<QueryStudentVO> page, QueryStudentVO query) {
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            // A comma in the converted key means a list of student numbers. The fuzzy key is
            // cleared so the mapper gets only the exact list. For example, "2021001,2021002" gives
            // two numbers. Items are not trimmed, and String.split drops trailing empty items.
            if (str.contains(StrUtil.COMMA)) {
                String[] split = str.split(StrUtil.COMMA);
                List< String > resultList = new ArrayList <>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            }else{
                // A single term becomes a LIKE pattern. For example, "张" becomes "%张%".
                query.setQueryKey("%" + str.trim() + "%");
            }

        }
        //默认查询
        if (StrUtil.isEmpty(query.getStatus())){
            query.setStatusAry(new String[]{"01","05"});
        }else if("all".equals(query.getStatus())){
            query.setStatusAry(null);
        }else{
            String[] statusAry = query.getStatus().split( ",");
            query.setStatusAry(statusAry);
        }
        List<QueryStudentVO> studentListByQuery = baseMapper.getStudentListByQuery(page, query);
        if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
            studentListByQuery.forEach(student -> {
                if (StrUtil.isNotBlank(student.getSex())) {
                    student.setSexName(DictCache.getValue("sex", student.getSex()));
                }
                // The photo type parameter is read for every record. When it is blank, the photo
                // from the mapper is left unchanged.
                String studentPhotoType = SysCache.getParamByKey("student_photo_type");
                if (StrUtil.isNotBlank(studentPhotoType)) {
                    student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
                }
            });
        }
        // The page passed in is returned, with its records replaced by the enriched list.
        return page.setRecords(studentListByQuery);
    }

    @Override
    public IPage<QueryStudentVO> selectStudentByQueryKey(IPage<QueryStudentVO> page, QueryStudentVO query) {
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            // This is the same key handling as getStudentListByQuery: a comma means a student
            // number list, otherwise a LIKE pattern.
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            if (str.contains(StrUtil.COMMA)) {
                String[] split = str.split(StrUtil.COMMA);
                List< String > resultList = new ArrayList <>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            }else{
                query.setQueryKey("%" + str.trim() + "%");
            }

        }
        //默认查询
        if (StrUtil.isEmpty(query.getStatus())){
            query.setStatusAry(new String[]{"01","05"});
        }else if("all".equals(query.getStatus())){
            query.setStatusAry(null);
        }else{
            String[] statusAry = query.getStatus().split( ",");
            query.setStatusAry(statusAry);
        }
        // A non-blank typeId of "3" means deptId actually holds a class id, matching the class
        // typeId used by getStudentTreeSelector. Any other non-blank typeId returns an empty page
        // without querying.
        if (StrUtil.isNotBlank(query.getTypeId())) {
            Long deptId = query.getDeptId();
            if(query.getTypeId().equals("3")){
                //班级
                query.setDeptId(null);
                query.setClassId(deptId);
            }else{
                return page.setRecords(new ArrayList<>());
            }
        }

        List<QueryStudentVO> studentListByQuery = baseMapper.selectStudentByQueryKey(page, query);
        if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
            studentListByQuery.forEach(student -> {
                if (StrUtil.isNotBlank(student.getSex())) {
                    student.setSexName(DictCache.getValue("sex", student.getSex()));
                }
            });
        }
        return page.setRecords(studentListByQuery);
    }

    @Override
    public IPage<QueryStudentDormVO> getStudentPage(IPage<QueryStudentDormVO> page, QueryStudentDormVO query) {
        if(StrUtil.isNotBlank(query.getQueryKey())){
            // This is the same key handling as getStudentListByQuery: a comma means a student
            // number list, otherwise a LIKE pattern.
            String str = ValidAndConvertUtils.covertString(query.getQueryKey());
            if (str.contains(StrUtil.COMMA)) {
                String[] split = str.split(StrUtil.COMMA);
                List< String > resultList = new ArrayList <>(split.length);
                Collections.addAll(resultList, split);
                query.setStudentNoList(resultList);
                query.setQueryKey(null);
            }else{
                query.setQueryKey("%" + str.trim() + "%");
            }
        }
        //默认查询
        if (StrUtil.isEmpty(query.getStatus())){
            query.setStatusAry(new String[]{"01","05"});
        }else if("all".equals(query.getStatus())){
            query.setStatusAry(null);
        }else{
            String[] statusAry = query.getStatus().split( ",");
            query.setStatusAry(statusAry);
        }
        // Records get dictionary names for sex, educational system, politics code and nation, plus
        // place names for family address and origin place. Each is filled only when its code is
        // not blank.
        List<QueryStudentDormVO> studentListByQuery = baseMapper.getStudentPage(page, query);
        if (studentListByQuery != null && !studentListByQuery.isEmpty()) {
            studentListByQuery.forEach(student -> {
                if (StrUtil.isNotBlank(student.getSex())) {
                    student.setSexName(DictCache.getValue("sex", student.getSex()));
                }
                if (StrUtil.isNotBlank(student.getEducationalSystem())) {
                    student.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
                }
                if (StrUtil.isNotBlank(student.getPoliticsCode())) {
                    student.setPoliticsCodeName(DictCache.getValue("politics_code", student.getPoliticsCode()));
                }

                if (StrUtil.isNotBlank(student.getNation())) {
                    student.setNationName(DictCache.getValue("nation", student.getNation()));
                }
                if (StrUtil.isNotBlank(student.getFamilyAddress())) {
                    student.setFamilyAddressName(BaseCache.getProvinceCityCountyName(student.getFamilyAddress()));
                }
                if (StrUtil.isNotBlank(student.getOriginPlace())) {
                    student.setOriginPlaceName(BaseCache.getProvinceCityCountyName(student.getOriginPlace()));
                }
                String studentPhotoType = SysCache.getParamByKey("student_photo_type");
                if (StrUtil.isNotBlank(studentPhotoType)) {
                    student.setPhoto(BaseCache.getStudentPhotoByType(student.getId(), studentPhotoType));
                }
            });
        }
        return page.setRecords(studentListByQuery);
    }

    @Override
    public PortalStudentVO getPortalStudentInfo(Long studentId){
        PortalStudentVO portalStudentVO= new PortalStudentVO();
        Student student = BaseCache.getBaseStudentById(studentId);
        // An unknown student yields an empty VO rather than null.
        if(student == null){
            return portalStudentVO;
        }
        String paramByKey = SysCache.getParamByKey("student_photo_type");
        if(StrUtil.isNotBlank(paramByKey)){
            String studentPhoto = BaseCache.getStudentPhotoByType(studentId, paramByKey);
            portalStudentVO.setPhoto(studentPhoto);
        }
        portalStudentVO.setId(student.getId());
        portalStudentVO.setStudentNo(student.getStudentNo());
        portalStudentVO.setStudentName(student.getStudentName());
        if(student.getDeptId() != null){
            // When classId is present, the class name set below replaces this department name. The
            // class name wins, so keep this order.
            portalStudentVO.setClassName(SysCache.getDeptName(student.getDeptId()));
        }
        if(student.getMajorId() != null){
            portalStudentVO.setMajorName(BaseCache.getMajorName(student.getMajorId()));
        }
        if(student.getClassId() != null){
            portalStudentVO.setClassName(BaseCache.getClassName(student.getClassId()));
        }
        if (StrUtil.isNotBlank(student.getSex())) {
            portalStudentVO.setSexName(DictCache.getValue("sex", student.getSex()));
        }
        if(StrUtil.isNotBlank(student.getTrainingLevel())){
            portalStudentVO.setTrainingLevelName(DictCache.getValue("training_level", student.getTrainingLevel()));
        }
        if(StrUtil.isNotBlank(student.getEducationalSystem())){
            portalStudentVO.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
        }
        if(StrUtil.isNotBlank(student.getNation())){
            portalStudentVO.setNationName(DictCache.getValue("nation", student.getNation()));
        }
        if(StrUtil.isNotBlank(student.getNativePlace())){
            portalStudentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(student.getNativePlace()));
        }
        if(student.getEnrollmentDate() != null){
            portalStudentVO.setEnrollmentDateStr(DateUtil.formatDate(student.getEnrollmentDate()));
        }
        return portalStudentVO;
    }

    @Override
    public List<Student> getGradeList() {
        return baseMapper.getGradeList();
    }

    @Override
    public String getTravelRangeByStudentId(Long studentId) {
        StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
        if (studentSubInfo != null) {
            String trainStationRange = studentSubInfo.getTrainStationRange();
            if (StrUtil.isNotBlank(trainStationRange)) {
                return trainStationRange;
            }
        }
        // Returns an empty string, never null, when there is no sub-info or its range is blank.
        return StrUtil.EMPTY;
    }

    @Override
    public List<SelectorVO> getStudentTreeSelector(Long teacherId) {
        List<DeptMajorClassVO> deptMajorClassVOS = baseMapper.getDeptMajorClass(teacherId);
        List<SelectorVO> list = new ArrayList<>();
        // When the mapper returns no rows, the result is an empty list with no root node.
        if(deptMajorClassVOS != null && !deptMajorClassVOS.isEmpty()){
            AtomicInteger count = new AtomicInteger();
            Map< String, Integer > map = new HashMap<>();

            // The root node has id 0 and typeId "0". Department nodes point to it through parentId
            // 0.
            SelectorVO selectorVO = new SelectorVO();
            selectorVO.setEnable("1");
            selectorVO.setCode("0");
            selectorVO.setId(0L);
            selectorVO.setTypeId("0");
            selectorVO.setTypeName("顶级");
            selectorVO.setName("组织机构");
            selectorVO.setParentCode(StrUtil.EMPTY);
            selectorVO.setTotal(count.get());
            list.add(selectorVO);
            deptMajorClassVOS.forEach(deptMajorClassVO -> {
                Long deptId = deptMajorClassVO.getDeptId();
                Long majorId = deptMajorClassVO.getMajorId();
                Long classId = deptMajorClassVO.getClassId();

                // The overall count is summed over every row for the root node. It is an
                // AtomicInteger because the lambda needs a mutable, effectively final counter.
                // getStudentNum is unboxed here and in the sums below, so a null count throws
                // NullPointerException.
                count.addAndGet(deptMajorClassVO.getStudentNum());

                // Map keys carry a level prefix so that department, major and class ids with the
                // same number do not collide. The first row for a department creates its node with
                // that row's count. Later rows only add to the map, and the final pass below
                // copies the summed totals onto the nodes.
                if(!map.containsKey("deptId_"+deptId)){
                    SelectorVO selectorVO1 = new SelectorVO();
                    selectorVO1.setEnable("1");
                    selectorVO1.setCode(deptMajorClassVO.getDeptCode());
                    selectorVO1.setId(deptId);
                    selectorVO1.setName(deptMajorClassVO.getDeptName());
                    selectorVO1.setParentCode(StrUtil.EMPTY);
                    selectorVO1.setParentId(0L);
                    selectorVO1.setTotal(deptMajorClassVO.getStudentNum());
                    selectorVO1.setTypeId("1");
                    selectorVO1.setTypeName("院系");
                    list.add(selectorVO1);
                    map.put("deptId_"+deptId, deptMajorClassVO.getStudentNum());
                }else{
                    Integer integer = map.get("deptId_" + deptId);
                    integer = integer + deptMajorClassVO.getStudentNum();
                    map.put("deptId_"+deptId, integer);
                }

                if(!map.containsKey("majorId_"+majorId)){
                    SelectorVO selectorVO2 = new SelectorVO();
                    selectorVO2.setEnable("1");
                    selectorVO2.setCode(deptMajorClassVO.getMajorCode());
                    selectorVO2.setId(majorId);
                    selectorVO2.setName(deptMajorClassVO.getMajorName());
                    selectorVO2.setParentCode(deptMajorClassVO.getDeptCode());
                    selectorVO2.setParentId(deptMajorClassVO.getDeptId());
                    selectorVO2.setParentName(deptMajorClassVO.getDeptName());
                    selectorVO2.setTotal(deptMajorClassVO.getStudentNum());
                    selectorVO2.setTypeId("2");
                    selectorVO2.setTypeName("专业");
                    list.add(selectorVO2);
                    map.put("majorId_"+majorId, deptMajorClassVO.getStudentNum());
                }else{
                    Integer integer = map.get("majorId_" + majorId);
                    integer = integer + deptMajorClassVO.getStudentNum();
                    map.put("majorId_"+majorId, integer);
                }
                // Classes have no accumulation branch. If a class appears in more than one row,
                // only its first row's count is kept.
                if(!map.containsKey("classId_"+classId)){
                    SelectorVO selectorVO3 = new SelectorVO();
                    selectorVO3.setEnable("1");
                    selectorVO3.setCode(deptMajorClassVO.getClassCode());
                    selectorVO3.setId(classId);
                    selectorVO3.setName(deptMajorClassVO.getClassName());
                    selectorVO3.setParentCode(deptMajorClassVO.getMajorCode());
                    selectorVO3.setParentId(deptMajorClassVO.getMajorId());
                    selectorVO3.setParentName(deptMajorClassVO.getMajorName());
                    selectorVO3.setTotal(deptMajorClassVO.getStudentNum());
                    selectorVO3.setTypeId("3");
                    selectorVO3.setTypeName("班级");
                    list.add(selectorVO3);
                    map.put("classId_"+classId, deptMajorClassVO.getStudentNum());
                }
            });
            // Totals are applied after all rows are read. For rows (dept 1, major 10, class 100,
            // 30) and (dept 1, major 10, class 101, 25), the department and major both get 55, the
            // classes get 30 and 25, and the root gets 55.
            list.forEach(entity -> {
                if("1".equals(entity.getTypeId())){
                    Long deptId = entity.getId();
                    if(map.containsKey("deptId_"+deptId)){
                        Integer integer = map.get("deptId_" + deptId);
                        entity.setTotal(integer);
                    }
                }else if("2".equals(entity.getTypeId())){
                    Long majorId = entity.getId();
                    if(map.containsKey("majorId_"+majorId)){
                        Integer integer = map.get("majorId_" + majorId);
                        entity.setTotal(integer);
                    }
                }else if("3".equals(entity.getTypeId())){
                    Long classId = entity.getId();
                    if(map.containsKey("classId_"+classId)){
                        Integer integer = map.get("classId_" + classId);
                        entity.setTotal(integer);
                    }
                }else if(entity.getId().equals(0L)){
                    entity.setTotal(count.get());
                }
            });
        }
        return list;
    }
}
