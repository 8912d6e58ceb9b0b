/*
 * Service for TeamManager records, whose teamIdentity field ClassTeacherServiceImpl reads as a
 * comma-separated list of identities. It declares single and batch variants for adding, updating
 * and deleting an identity, each with an on-duty counterpart. It also declares tenant-scoped sync
 * operations that return boolean.
 */
package com.drarara.basedata.sync.service;

import com.drarara.basedata.sync.entity.TeamManager;

import java.util.Collection;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

public interface ITeamManagerService extends BasicService<TeamManager> {

    Boolean addIdentity(Long userId, String teamIdentity, BladeUser bladeUser);

    Boolean addIdentityOnDuty(Long userId, String teamIdentity, BladeUser bladeUser);

    /**
     * ClassTeacherServiceImpl calls this with TUTOR_PARTTIME and a BladeUser carrying the admin's
     * user and dept ids, and it ignores the returned Boolean.
     */
    Boolean addIdentityBatch(List<Long> userIdList, String teamIdentity, BladeUser bladeUser);

    Boolean addIdentityOnDutyBatch(List<Long> userIdList, String teamIdentity, BladeUser bladeUser);

    Boolean updateIdentity(Long userId, String teamIdentity);

    Boolean updateIdentityOnDuty(Long userId, String teamIdentity);

    Boolean deleteIdentity(Long userId, String teamIdentity);

    Boolean deleteIdentityBatch(Collection<Long> userIdList, String teamIdentity);

    Boolean deleteIdentityOnDuty(Long userId, String teamIdentity);

    Boolean saveIdentityOnDutyBatch(List<Long> userIdList, String teamIdentity, BladeUser bladeUser);

    /**
     * This overload takes one identity, while the List form below takes several.
     */
    Boolean deleteIdentityOnDutyBatch(Collection<Long> userIdList, String OnDutyIdentity);

    Boolean deleteIdentityOnDutyBatch(Collection<Long> userIdList, List<String> OnDutyIdentity);

    boolean syncTutor(String tenantId);

    boolean syncHeadmaster(String tenantId);

    boolean syncDeptManager(String tenantId);

    boolean syncInstructor(String tenantId);

    boolean syncLeader(String tenantId);
}
