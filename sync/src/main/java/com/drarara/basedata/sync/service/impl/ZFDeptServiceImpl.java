/*
 * Replaces the department staging table with data from the data-center API inside one transaction.
 * The table is emptied, the department list is fetched and mapped to DeptView objects, and records
 * without a code or name are dropped. The rest are written as unsynced DeptTemp rows for the
 * tenant in batches of 500. A null API response marks the transaction rollback-only, so the
 * deletion is undone and false is returned.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.DeptTemp;
import com.drarara.basedata.sync.entity.DeptView;
import com.drarara.basedata.sync.mapper.DeptViewMapper;
import com.drarara.basedata.sync.service.IDeptTempService;
import com.drarara.basedata.sync.service.IZFDeptService;
import com.drarara.basedata.sync.utils.ZFAPIUtil;
import com.drarara.basedata.sync.vo.zf.ZFDeptVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 正方数据中心数据-机构/部门信息 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class ZFDeptServiceImpl extends ServiceImpl<DeptViewMapper, DeptView> implements IZFDeptService {

    private IUserClient userClient;

    private IDeptTempService deptTempService;

    @Transactional
    @Override
    public boolean syncDept(String tenantId) {
        // Proceeds only if the delete removed exactly as many rows as the count taken just before
        // it; on a mismatch nothing is fetched and false is returned.
        if (Objects.equals(deptTempService.countDeptTemp(), deptTempService.deleteDeptTemp())) {
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(UserAdminConstant.USER_ID);
            admin.setDeptId(UserAdminConstant.DEPT_ID);
            List<DeptView> deptViewList = new ArrayList<>();
            int type = 1;
            JSONArray jsonArr = ZFAPIUtil.getDateByType(type);
            if (jsonArr == null) {
                log.error("正方部门数据获取失败, type={}", type);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return Boolean.FALSE;
            }
            // toJavaList converts every element of the response, and the loop below copies only
            // unit code, name, parent code, category and status into each DeptView.
            List<ZFDeptVO> zfDeptVOList = jsonArr.toJavaList(ZFDeptVO.class);
            for (ZFDeptVO vo : zfDeptVOList) {
                DeptView deptView = new DeptView();
                deptView.setDeptCode(vo.getDwh());
                deptView.setDeptName(vo.getDwmc());
                deptView.setParentDeptCode(vo.getLsdwh());
                deptView.setClasses(vo.getDwlbm());
                deptView.setStatus(vo.getDwyxbs());
                deptViewList.add(deptView);
            }

            //数据缓存，500条批量插入
            List<DeptTemp> deptTempList = new ArrayList<>();
            // An empty API response skips all inserts yet still returns true, which leaves the
            // staging table empty.
            if (deptViewList != null && deptViewList.size() > 0) {
                deptViewList.forEach(deptView -> {
                    if(check(deptView)) {
                        DeptTemp deptTemp = new DeptTemp();
                        deptTemp.setDeptCode(deptView.getDeptCode());
                        deptTemp.setDeptName(deptView.getDeptName());
                        // The category is set to the fixed value 教学机构 for every row; the category
                        // and status read from the API record are not written to the staging row.
                        deptTemp.setClasses("教学机构");
                        deptTemp.setShortName(deptView.getShortName());
                        // The full name reuses the department name. Short name, intro, principal
                        // and phone come from DeptView fields that the mapping loop above does not
                        // set.
                        deptTemp.setFullName(deptView.getDeptName());
                        deptTemp.setIntro(deptView.getIntro());
                        deptTemp.setPrincipal(deptView.getPrincipal());
                        deptTemp.setPrincipalPhone(deptView.getPrincipalPhone());
                        deptTemp.setParentDeptCode(deptView.getParentDeptCode());
                        deptTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
                        deptTemp.setCreateTime(DateUtil.now());
                        deptTemp.setCreateUser(admin.getUserId());
                        deptTemp.setIsDeleted(0);
                        deptTemp.setTenantId(tenantId);

                        deptTempList.add(deptTemp);
                        // For example, 620 valid records are saved as one batch of 500 here, and
                        // the remaining 120 are saved after the loop.
                        if (deptTempList.size() >= 500) {
                            boolean isSuccess = deptTempService.saveBatch(deptTempList);
                            if (isSuccess) {
                                deptTempList.clear();
                            }
                        }
                    }
                });

                //执行插入
                if (deptTempList.size() > 0) {
                    deptTempService.saveBatch(deptTempList);
                }
            }

            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
 	* 判断条件
 	*
 	* @param deptView
 	* @return
 	*/
    private boolean check(DeptView deptView) {
        // Only the code and name are required; a blank parent code still passes, so units without
        // a parent are kept.
        boolean result = true;
        String errorMsg = "";
        if (StrUtil.isBlank(deptView.getDeptCode())) {
            errorMsg += "机构代码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(deptView.getDeptName())) {
            errorMsg += "机构名称不能为空；";
            result = false;
        }

        return result;
    }
}
