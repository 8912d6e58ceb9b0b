/*
 * Manages named sets of people (teachers or students) and their membership rows, which are stored
 * through IPersonnelSetStudentService keyed by set id. Query methods first pass the request object
 * through covertQuery, which fills in the LIKE pattern, department, role and status filters the
 * mapper queries read. Membership is changed in three ways: explicit or condition-based selection
 * (selectByCondition → selectByIds → select/deselect), Excel import, and random draws. Random
 * draws happen on demand in select or from the scheduled randomSelect, and both reach
 * packagePersonnelSet, which builds unsaved rows and clears the same day's earlier draw. The
 * caller then saves the rows it returns.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.FormatConstant;
import com.drarara.basedata.entity.PersonnelSet;
import com.drarara.basedata.entity.PersonnelSetStudent;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.template.PersonnelSetTemplate;
import com.drarara.basedata.mapper.PersonnelSetMapper;
import com.drarara.basedata.service.IPersonnelSetService;
import com.drarara.basedata.service.IPersonnelSetStudentService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.util.StudentStatusUtil;
import com.drarara.basedata.vo.PersonnelSetVO;
import com.drarara.basedata.vo.PersonnelVO;
import com.drarara.common.constant.CommonConstant;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员集合 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class PersonnelSetServiceImpl extends BasicServiceImpl<PersonnelSetMapper, PersonnelSet> implements IPersonnelSetService {

    private IPersonnelSetStudentService personnelSetStudentService;
    private IStudentService studentService;
    private ITeacherService teacherService;

    /**
     * Compared with PersonnelSetVO.getSetType() to choose the teacher pool or queries; any other
     * value falls through to the student branch in getRandomPersons.
     */
    private static final String SET_TYPE_TEA = "tea";

    private static final String SET_TYPE_STU = "stu";

    @Override
    public IPage<PersonnelVO> getTeacherPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSet) {
        // covertQuery mutates and returns the same object, so the caller's VO also carries the
        // rewritten filters afterwards.
        personnelSet = covertQuery(personnelSet);
        List<PersonnelVO> resList = baseMapper.getTeacherPage(page, personnelSet);
        return page.setRecords(resList);
    }

    @Override
    public IPage<PersonnelVO> getStudentPage(IPage<PersonnelVO> page, PersonnelSetVO personnelSet) {
        personnelSet = covertQuery(personnelSet);
        List<PersonnelVO> resList = baseMapper.getStudentPage(page, personnelSet);
        return page.setRecords(resList);
    }

    /**
     * Rewrites the request in place into the forms the mapper SQL expects, and must run before any
     * mapper query that reads queryKey, deptIds, roleIdList or statusList.
     */
    private PersonnelSetVO covertQuery(PersonnelSetVO personnelSet) {
        if (StrUtil.isNotBlank(personnelSet.getQueryKey())) {
            // Wraps the key for a contains-style LIKE match, e.g. "li" becomes "%li%"; blank keys
            // are left untouched so no LIKE filter is built from them.
            personnelSet.setQueryKey("%" + personnelSet.getQueryKey() + "%");
        }

        if (CollUtil.isNotEmpty(personnelSet.getDeptIdList())) {
            // Each department id goes through DBUtils.quoteLiteral and the results are joined and
            // parenthesised into a ready-made IN list, e.g. ids a and b give "(<a>, <b>)" with
            // each element quoted.
            String deptIds = personnelSet.getDeptIdList().stream()
                    .map(DBUtils::quoteLiteral)
                    .collect(Collectors.joining(", "));
            deptIds = StrUtil.format("({})", deptIds);
            personnelSet.setDeptIds(deptIds);
        }

        if (CollUtil.isNotEmpty(personnelSet.getRoleList())) {
            // Role aliases are resolved to role ids through SysCache and each id is formatted with
            // FormatConstant.QUERY_FORMAT for the mapper.
            List<String> roleList = personnelSet.getRoleList().stream().map(role -> {
                return StrUtil.format(FormatConstant.QUERY_FORMAT, SysCache.getRoleIdByAlias(role));
            }).collect(Collectors.toList());
            personnelSet.setRoleIdList(roleList);
        }

        // The status list is set on every call, even when no other filter is present.
        personnelSet.setStatusList(StudentStatusUtil.getStatusList());

        return personnelSet;
    }


    @Override
    @Transactional
    public R removeSet(Long setId) {
        // Membership rows are cleared first, and the set itself is deleted only when that
        // succeeds; a missing set returns reset's failure unchanged.
        R res = reset(setId);
        if (res.isSuccess()) {
            return R.status(removeById(setId));
        }
        return res;
    }

    @Override
    public R reset(Long setId) {
        PersonnelSet set = getById(setId);
        if (set == null) {
            return R.fail("指定集合不存在");
        }
        // Deletes every membership row of the set, whether it was picked by hand, imported or
        // randomly drawn; the set record itself is kept.
        personnelSetStudentService.remove(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId, setId));
        return R.status(true);
    }

    @Override
    @Transactional
    public R selectByCondition(PersonnelSetVO personnelSet) {
        personnelSet = covertQuery(personnelSet);
        // Inverts the request: selecting ("1") queries people with isSelect "0" and deselecting
        // queries with "1", so the mapper returns the people the operation can act on.
        String isSelect = "1".equals(personnelSet.getSelectType()) ? "0" : "1";
        personnelSet.setIsSelect(isSelect);
        List<PersonnelVO> resList = new ArrayList<>();
        if (SET_TYPE_TEA.equals(personnelSet.getSetType())) {
            resList = baseMapper.getTeacherList(personnelSet);
        } else if (SET_TYPE_STU.equals(personnelSet.getSetType())) {
            // 查询当前排可选人员
            int count  =   baseMapper.checkPresortBatch(personnelSet.getId());
            if (count>0){
                resList = baseMapper.freeStudentList(personnelSet);
            }else{
                resList = baseMapper.getStudentList(personnelSet);
            }

        }
        List<Long> idList = resList.stream().map(personnel -> personnel.getId()).collect(Collectors.toList());
        // An empty list also results when setType is neither "tea" nor "stu", because resList
        // stays empty.
        if (CollUtil.isEmpty(idList)) {
            return R.fail("无符合指定条件人员信息");
        }
        personnelSet.setPersonnelIdList(idList);
        return selectByIds(personnelSet);
    }

    @Override
    @Transactional
    public R selectByIds(PersonnelSetVO personnelSet) {
        // selectType "1" adds members and "0" removes them; deselect needs an existing set id, so
        // it is asserted only on that path.
        if ("1".equals(personnelSet.getSelectType())) {
            return select(personnelSet);
        }
        if ("0".equals(personnelSet.getSelectType())) {
            Assert.notNull(personnelSet.getId(), "集合id不能为空");
            return deselect(personnelSet);
        }
        return R.fail("是否选择参数不合法");
    }

    private R select(PersonnelSetVO set) {
        // Upserts the set record by id before writing members, so the members always point to a
        // stored set.
        PersonnelSet setEntity = getById(set.getId());
        if (setEntity == null) {
            save(set);
        } else {
            updateById(set);
        }


        // selectPersonType "2" ignores personnelIdList and draws people at random. The current
        // user is stored on the VO first because packagePersonnelSet copies vo.getCreateUser()
        // into every new row.
        if (Objects.equals("2",set.getSelectPersonType())){
            set.setCreateUser(SecureUtil.getUserId());
            personnelSetStudentService.saveBatch(this.getRandomPersons(set));
        }else{
            personnelSetStudentService.saveByList(set.getId(), set.getPersonnelIdList());
        }

        return R.data(set.getId().toString());
    }


    @Override
    public R<Boolean> randomSelect() {
        R<Boolean> resp = R.data(true);

        // Converts Calendar's 1 (Sunday) to 7 (Saturday) into 0 to 6 and wraps it for a LIKE match
        // against a task's day pattern, e.g. a Wednesday gives 4-1=3 and "%3%".
        String dayOfWeek = "%"+(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1)+"%";
        List<PersonnelSetVO> setVOList = baseMapper.getRandomTask(dayOfWeek);
        if (ObjectUtil.isEmpty(setVOList)){
            resp.setMsg("暂无有效期内，循环周期，学生，随机，签到任务");
            return resp;
        }

        for (PersonnelSetVO vo : setVOList) {
            // Non-cycle tasks draw from the whole pool each run. Cycle tasks draw only from
            // students not yet picked in the current cycle.
            if (Objects.equals("0",vo.getIsCycle())){
                personnelSetStudentService.saveBatch(this.getRandomPersons(vo));
                continue;
            }

            List<Student> stuList = studentService.list(Wrappers.<Student>lambdaQuery().eq(Student::getIsDeleted, CommonConstant.ZERO));
            // The cycle length in runs is the integer part of CommonConstant.FIRST divided by the
            // rate, e.g. a quotient of 4.0 gives 4 runs per cycle.
            int cycleNums = (int) (CommonConstant.FIRST.intValue()/vo.getRandomRate());
            List<Map<String, String>> handelList = baseMapper.getAllHandleInfo(vo);
            log.info("【循环周期：{},该任务已执行详情：{}】",cycleNums,JSONUtil.toJsonStr(handelList));

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // When the number of past runs is not a multiple of the cycle length, the cycle is in
            // progress and its start is the HANDLE_DATE at index (size % cycleNums) - 1. For
            // example, 6 runs with a cycle of 4 give 6 % 4 = 2 and index 1. Otherwise the cycle is
            // treated as starting today.
            LocalDate cycleStartDate = (ObjectUtil.isNotEmpty(handelList) && handelList.size()%cycleNums != 0)?LocalDate.parse(handelList.get((handelList.size()%cycleNums)-1).get("HANDLE_DATE"),formatter):LocalDate.now();
            List<PersonnelSetStudent> list = personnelSetStudentService.list(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId,vo.getId())
                    .gt(PersonnelSetStudent::getCreateTime,cycleStartDate));
            int selectNum = (int) (stuList.size()*vo.getRandomRate());
            // If fewer unpicked students remain than one draw needs, the whole pool is used again
            // instead of the remainder.
            if (stuList.size()-list.size()<selectNum){
                personnelSetStudentService.saveBatch(this.packagePersonnelSet(selectNum,null,stuList,vo));
                continue;
            }

            // The merge function keeps toMap from throwing when a student has several rows in the
            // cycle; only key presence is used below.
            Map<Long, Long> exitsStuMap = list.stream().collect(Collectors.toMap(PersonnelSetStudent::getStudentId, PersonnelSetStudent::getSetId,(k1,k2)->k2));
            List<Student> collect = stuList.stream().filter(tmp -> ObjectUtil.isEmpty(exitsStuMap.get(tmp.getId()))).collect(Collectors.toList());
            personnelSetStudentService.saveBatch(this.packagePersonnelSet(selectNum,null,collect,vo));
        }

        resp.setMsg("【有效任务量】="+setVOList.size());
        return resp;
    }

    /**
     * 根据集合类型随机获取人员信息列表
     * @param set 集合对象
     */
    private List<PersonnelSetStudent> getRandomPersons(PersonnelSetVO set) {
        if (Objects.equals(SET_TYPE_TEA, set.getSetType())) {
            List<Teacher> teaList = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getIsDeleted, CommonConstant.ZERO));
            // The draw size is the pool size times the rate, truncated, e.g. 45 teachers at 0.1
            // give (int) 4.5 = 4.
            int selectNum = (int) (teaList.size() * set.getRandomRate());
            return packagePersonnelSet( selectNum,teaList,null,set);
        } else {
            List<Student> stuList = studentService.list(Wrappers.<Student>lambdaQuery().eq(Student::getIsDeleted,CommonConstant.ZERO));
            int selectNum = (int) (stuList.size() * set.getRandomRate());
            return packagePersonnelSet(selectNum,null,stuList,set);
        }
    }

    /**
     * Exactly one of teaList and stuList is used: the teacher list is read whenever stuList is
     * empty or null. Rows are returned unsaved, and their studentId holds a teacher id for teacher
     * sets.
     */
    private List<PersonnelSetStudent> packagePersonnelSet(int selectNum,List<Teacher> teaList,List<Student> stuList,PersonnelSetVO vo){
        // Rows without a handle date, such as those written by importPersonnelSet, are members
        // added outside random draws; they are excluded from the draw and shrink the available
        // count.
        List<PersonnelSetStudent> noRandomStus = personnelSetStudentService.list(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId,vo.getId()).isNull(PersonnelSetStudent::getHandleDate));
        Map<Long, List<PersonnelSetStudent>> stuMap = new HashMap<>();
        int alls = ObjectUtil.isEmpty(stuList)?teaList.size():stuList.size();
        if (ObjectUtil.isNotEmpty(noRandomStus)){
            alls-=noRandomStus.size();
            stuMap = noRandomStus.stream().collect(Collectors.groupingBy(PersonnelSetStudent::getStudentId));
        }
        // Caps the draw at the available people, e.g. a pool of 10 with 8 non-random members
        // allows at most 2 even if the rate asks for 4.
        selectNum = (alls>selectNum?selectNum:alls);
        List<PersonnelSetStudent> list = new ArrayList<>();
        Date nowTime = DateUtil.now();
        Map<Integer, String> unique = new HashMap<>();
        for (int j = 0; j < selectNum; j++) {
            // randomInt excludes the upper bound, so idx is always a valid index into the chosen
            // list.
            int idx = RandomUtil.randomInt(CommonConstant.ZERO,ObjectUtil.isEmpty(stuList)?teaList.size():stuList.size());

            if (ObjectUtil.isNotEmpty(unique.get(idx))){
                // A repeated index or an already-present member does not count as a pick:
                // incrementing selectNum extends the loop by one iteration so the target number of
                // new rows is still attempted.
                selectNum++;
                continue;
            }else{
                unique.put(idx,"1");
            }
            Long perId = ObjectUtil.isEmpty(stuList)?teaList.get(idx).getId():stuList.get(idx).getId();
            if (ObjectUtil.isNotEmpty(stuMap.get(perId))){
                selectNum++;
                continue;
            }
            PersonnelSetStudent setStu = new PersonnelSetStudent();
            setStu.setSetId(vo.getId());
            setStu.setStudentId(perId);
            setStu.setCreateUser(vo.getCreateUser());
            setStu.setCreateTime(nowTime);
            // The handle date marks the row as a random draw, which is how the next query and the
            // removal below tell it apart from manual members.
            setStu.setHandleDate(DateUtil.format(nowTime,"yyyy-MM-dd"));
            list.add(setStu);
        }
        if (ObjectUtil.isNotEmpty(list)){
            // Deletes this set's random rows created after the start of today, so a re-run on the
            // same day replaces the earlier draw. The new rows are not saved yet, so they are not
            // affected, and nothing is deleted when the draw produced nothing.
            personnelSetStudentService.remove(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId,vo.getId())
                    .isNotNull(PersonnelSetStudent::getHandleDate).gt(PersonnelSetStudent::getCreateTime, LocalDate.now()));
        }

        return list;
    }


    private R deselect(PersonnelSetVO set) {
        // Removal is limited to the given ids within this set; the set record stays.
        personnelSetStudentService.removeByList(set.getId(), set.getPersonnelIdList());
        return R.data(set.getId().toString());
    }

    @Override
    public R<Long> getCntBySetId(Long setId) {
        PersonnelSet set = getById(setId);
        if (set == null) {
            // A missing set reports a count of 0 instead of a failure.
            return R.data(0L);
        }
        Long cnt = personnelSetStudentService.count(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId, set.getId()));
        return R.data(cnt);
    }

    @Override
    public boolean importPersonnelSet(List<PersonnelSetTemplate> successList, BladeUser user, Long setId) {
        // Returns false only for an empty or null list; once rows exist it returns true even when
        // every person was already a member.
        if (successList==null||successList.isEmpty()) {
            return false;
        }
        final List<PersonnelSetStudent> list = personnelSetStudentService
                .list(Wrappers.<PersonnelSetStudent>lambdaQuery().eq(PersonnelSetStudent::getSetId, setId));
        Set<Long> exists = new HashSet<>();
        Set<Long> needInsert = new HashSet<>();
        list.forEach(setStudent -> {
            exists.add(setStudent.getStudentId());
        });
        successList.forEach(personnelSetTemplate -> {
            String studentNo = personnelSetTemplate.getStudentNo();
            // Student numbers are resolved one query per row. Collecting the ids in a set also
            // collapses duplicates within the file.
            Long id = baseMapper.selectIdByNo(studentNo);
            needInsert.add(id);
        });
        // Drops people already in the set, so re-importing the same sheet inserts nothing new.
        needInsert.removeAll(exists);
        exists.clear();
        List<PersonnelSetStudent> personnelSetStudents = new ArrayList<>();
        if (needInsert.size()>0){
            needInsert.forEach(id -> {
                PersonnelSetStudent personnelSetStudent = new PersonnelSetStudent();
                personnelSetStudent.setStudentId(id);
                // No handle date is set, so these rows count as non-random members in
                // packagePersonnelSet.
                personnelSetStudent.setCreateTime(new Date());
                personnelSetStudent.setSetId(setId);
                personnelSetStudent.setCreateUser(user.getUserId());
                personnelSetStudents.add(personnelSetStudent);
            });
            personnelSetStudentService.saveBatch(personnelSetStudents);
        }
        return true;
    }

    @Override
    public List<PersonnelSetTemplate> getExcelImportHelp() {
        PersonnelSetTemplate personnelSetTemplate = new PersonnelSetTemplate();
        // The single returned row carries hint text in the number column, telling users that the
        // value must be a unique student or staff number.
        personnelSetTemplate.setStudentNo("学号/教工号唯一");
        List<PersonnelSetTemplate> list = new ArrayList<>();
        list.add(personnelSetTemplate);
        return list;
    }
}
