/*
 * Links teachers to a personnel set, removes those links, and records whether each teacher's link
 * has been executed and when. New links start as not executed. execute() later flips the flag and
 * stamps or clears the time.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.PersonnelSetTeacher;
import com.drarara.basedata.mapper.PersonnelSetTeacherMapper;
import com.drarara.basedata.service.IPersonnelSetTeacherService;

import java.util.List;

import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

@Service
public class PersonnelSetTeacherServiceImpl extends ServiceImpl<PersonnelSetTeacherMapper, PersonnelSetTeacher> implements IPersonnelSetTeacherService {

    @Override
    public boolean saveByList(Long setId, List<Long> personnelIdList) {
        personnelIdList.stream().forEach(teacherId -> {
            // A teacher already linked to setId is skipped, so a link that was already executed
            // keeps its status.
            long cnt = count(Wrappers.<PersonnelSetTeacher>lambdaQuery()
                    .eq(PersonnelSetTeacher::getSetId, setId)
                    .eq(PersonnelSetTeacher::getTeacherId, teacherId)
            );
            if (cnt < 1){
                PersonnelSetTeacher teacher = new PersonnelSetTeacher();
                teacher.setSetId(setId);
                teacher.setTeacherId(teacherId);
                // New links start with the flag 0, meaning not executed.
                teacher.setIsExecute("0");
                save(teacher);
            }
        });

        return true;
    }

    @Override
    public boolean removeByList(Long setId, List<Long> personnelIdList) {
        return remove(Wrappers.<PersonnelSetTeacher>lambdaQuery()
                .eq(PersonnelSetTeacher::getSetId,setId)
                .in(PersonnelSetTeacher::getTeacherId,personnelIdList)
        );
    }

    @Override
    public Boolean execute(PersonnelSetTeacher personnel) {
        // A blank flag defaults to 1. With 1, ExecuteTime is set to now. With any other value,
        // such as 0, ExecuteTime is cleared to null. The update matches on set id and teacher id
        // together.
        String status = StrUtil.isNotBlank(personnel.getIsExecute()) ? personnel.getIsExecute() : "1";
        return update(Wrappers.<PersonnelSetTeacher>lambdaUpdate()
                .eq(PersonnelSetTeacher::getSetId,personnel.getSetId())
                .eq(PersonnelSetTeacher::getTeacherId,personnel.getTeacherId())
                .set(PersonnelSetTeacher::getIsExecute,status)
                .set(PersonnelSetTeacher::getExecuteTime,"1".equals(status)? DateUtil.now() : null)
        );
    }
}
