/*
 * Answers role questions about the current user. Four checks test whether the user's role name
 * contains a fixed substring, while the student-information-manager check passes the account to
 * the mapper instead. A role name that holds several roles can satisfy more than one check.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.mapper.BusinessRoleMapper;
import com.drarara.basedata.service.IBusinessRoleService;

import org.springblade.core.secure.BladeUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessRoleServiceImpl implements IBusinessRoleService {
    @Autowired
    BusinessRoleMapper businessRoleMapper;
    @Override
    public boolean isStudent(BladeUser currentUser) {
        String roleName = currentUser.getRoleName();
        // Matching is by substring, so any role name containing student counts. A null role name
        // would throw.
        return roleName.contains("student");
    }

    @Override
    public boolean isTutor(BladeUser currentUser) {
        String roleName = currentUser.getRoleName();
        return roleName.contains("tutor");
    }

    @Override
    public boolean isHeadmaster(BladeUser currentUser) {
        String roleName = currentUser.getRoleName();
        return roleName.contains("headmaster");
    }

    @Override
    public boolean isDeptManager(BladeUser currentUser) {
        String roleName = currentUser.getRoleName();
        return roleName.contains("dept_manager");
    }

    @Override
    public boolean isStudentInfoMgr(BladeUser currentUser) {
        String account = currentUser.getAccount();
        return businessRoleMapper.isStudentInfoMgr(account);
    }


}
