/*
 * Links students to a personnel set and removes those links. Before adding each link, it checks
 * that the student is not already in the set.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.entity.PersonnelSetStudent;
import com.drarara.basedata.mapper.PersonnelSetStudentMapper;
import com.drarara.basedata.service.IPersonnelSetStudentService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PersonnelSetStudentServiceImpl extends ServiceImpl<PersonnelSetStudentMapper, PersonnelSetStudent> implements IPersonnelSetStudentService {

    @Override
    public boolean saveByList(Long setId, List<Long> personnelIdList) {
        personnelIdList.stream().forEach(studentId -> {
            // Runs one count query per id before any insert, so a student already linked to setId
            // is not inserted twice. The list must be non-null.
            long cnt = count(Wrappers.<PersonnelSetStudent>lambdaQuery()
                    .eq(PersonnelSetStudent::getSetId, setId)
                    .eq(PersonnelSetStudent::getStudentId, studentId)
            );
            if (cnt < 1){
                PersonnelSetStudent student = new PersonnelSetStudent();
                student.setSetId(setId);
                student.setStudentId(studentId);
                save(student);
            }
        });

        // Always returns true, whether or not any rows were inserted.
        return true;
    }

    @Override
    public boolean removeByList(Long setId, List<Long> personnelIdList) {
        // Deletes only the rows of this set whose student id is in the list.
        return remove(Wrappers.<PersonnelSetStudent>lambdaQuery()
                .eq(PersonnelSetStudent::getSetId,setId)
                .in(PersonnelSetStudent::getStudentId,personnelIdList)
        );
    }
}
