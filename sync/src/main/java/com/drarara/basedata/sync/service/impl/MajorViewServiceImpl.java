/*
 * Rebuilds the major staging table from the academic-affairs major view. syncMajorView first
 * counts and then deletes all MajorTemp rows through IMajorTempService, and goes on only when both
 * numbers match. It then loads the admin account and copies each valid, not-yet-seen view row into
 * a new MajorTemp marked unsynced. Rows are validated by check and de-duplicated on
 * majorCode_deptCode_educationCode, and inserts are flushed in batches of 500.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.MajorTemp;
import com.drarara.basedata.sync.entity.MajorView;
import com.drarara.basedata.sync.mapper.MajorViewMapper;
import com.drarara.basedata.sync.service.IMajorTempService;
import com.drarara.basedata.sync.service.IMajorViewService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 专业信息视图 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class MajorViewServiceImpl extends ServiceImpl<MajorViewMapper, MajorView> implements IMajorViewService {

    @Autowired
    private IUserClient userClient;

    @Autowired
    private IMajorTempService majorTempService;

    private Set<String> majorDeptCodeSet;

    @Override
    @Transactional
    public boolean syncMajorView(String tenantId) {
        boolean result = true;
        // Java evaluates the left argument first, so the count is taken before the delete, and
        // equality means every existing row was removed. On a mismatch nothing is read or
        // inserted, and the method returns false.
        if (Objects.equals(majorTempService.countMajorTemp(), majorTempService.deleteMajorTemp())) {
            R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
            if (r.isSuccess() && r.getData() != null) {
                UserInfo userInfo = r.getData();
                BladeUser admin = new BladeUser();
                admin.setTenantId(tenantId);
                admin.setUserId(userInfo.getUser().getId());
                admin.setDeptId(userInfo.getUser().getDeptId());

                //查询教务专业信息
                List<MajorView> majorViewList = baseMapper.selectMajorViewList();
                List<MajorTemp> majorTempList = new ArrayList<>();
                // Holds the keys seen so far; the first view row for a key wins and later
                // duplicates are dropped. A null education code is concatenated as "null", so
                // major A in dept B gives A_B_null.
                Set<String> majorDeptCodeSet = new HashSet<>();
                if (majorViewList != null && majorViewList.size() > 0) {
                    majorViewList.forEach(majorView -> {
                        if (check(majorView) && !majorDeptCodeSet.contains(majorView.getMajorCode() + "_" + majorView.getDeptCode() + "_" + majorView.getEducationCode())) {
                            majorDeptCodeSet.add(majorView.getMajorCode() + "_" + majorView.getDeptCode() + "_" + majorView.getEducationCode());
                            MajorTemp majorTemp = new MajorTemp();
                            majorTemp.setMajorCode(majorView.getMajorCode());
                            majorTemp.setMajorName(majorView.getMajorName());
                            majorTemp.setMajorShort(majorView.getMajorShort());
                            majorTemp.setDeptCode(majorView.getDeptCode());
                            majorTemp.setMajorType(majorView.getMajorType());
                            // The same composite key used for de-duplication is stored on the
                            // record as majorDeptCode.
                            majorTemp.setMajorDeptCode(majorView.getMajorCode() + "_" + majorView.getDeptCode() + "_" + majorView.getEducationCode());
                            majorTemp.setEducationCode(majorView.getEducationCode());
                            majorTemp.setEducationName(majorView.getEducationName());
                            majorTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
                            majorTemp.setEnable(majorView.getEnable());
                            majorTemp.setCreateTime(DateUtil.now());
                            majorTemp.setCreateUser(admin.getUserId());
                            majorTemp.setIsDeleted(0);
                            majorTemp.setTenantId(tenantId);
                            majorTempList.add(majorTemp);

                            // Each full batch of 500 is inserted and cleared. If saveBatch reports
                            // false, the rows stay and are resent along with the next ones.
                            if (majorTempList.size() >= 500) {
                                boolean isSuccess = majorTempService.saveBatch(majorTempList);
                                if (isSuccess) {
                                    majorTempList.clear();
                                }
                            }
                        }
                    });
                    // Writes the final partial batch. Its return value is not checked, so the
                    // result stays true once the delete check has passed.
                    if (majorTempList.size() > 0) {
                        majorTempService.saveBatch(majorTempList);
                    }
                }
            } else {
                throw new ApiException("未获取到用户信息");
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns false when the major code, major name or dept code is blank, and the caller skips
     * such rows without reporting them. The education code and the remaining fields are not
     * validated.
     */
    private boolean check(MajorView majorView) {
        boolean result = true;
        String errorMsg = "";
        if (StrUtil.isBlank(majorView.getMajorCode())) {
            errorMsg += "专业代码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(majorView.getMajorName())) {
            errorMsg += "专业名称不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(majorView.getDeptCode())) {
            errorMsg += "学院编码不能为空；";
            result = false;
        }
        return result;
    }
}
