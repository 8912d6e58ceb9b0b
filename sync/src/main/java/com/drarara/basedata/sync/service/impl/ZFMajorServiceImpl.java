/*
 * Rebuilds the major staging table from the data-center API in one transaction. The table is
 * emptied, the major list is fetched and mapped to MajorView objects, and records missing a major
 * code, name or college code are skipped. The rest become unsynced MajorTemp rows for the tenant,
 * saved in batches of 500. If the fetch yields null, the transaction is marked rollback-only and
 * false is returned, so the emptied table is restored.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.MajorTemp;
import com.drarara.basedata.sync.entity.MajorView;
import com.drarara.basedata.sync.mapper.MajorViewMapper;
import com.drarara.basedata.sync.service.IMajorTempService;
import com.drarara.basedata.sync.service.IZFMajorService;
import com.drarara.basedata.sync.utils.ZFAPIUtil;
import com.drarara.basedata.sync.vo.zf.ZFMajorVO;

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
 * 正方数据中心数据-专业信息 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class ZFMajorServiceImpl extends ServiceImpl<MajorViewMapper, MajorView> implements IZFMajorService {

    private IUserClient userClient;

    private IMajorTempService majorTempService;

    @Transactional
    @Override
    public boolean syncMajor(String tenantId) {
        // Java evaluates arguments left to right, so count runs before delete; any difference
        // between the two results makes the method return false before calling the API.
        if (Objects.equals(majorTempService.countMajorTemp(), majorTempService.deleteMajorTemp())) {
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(UserAdminConstant.USER_ID);
            admin.setDeptId(UserAdminConstant.DEPT_ID);
            List<MajorView> majorViewList = new ArrayList<>();
            int type = 6;
            JSONArray jsonArr = ZFAPIUtil.getDateByType(type);
            if (jsonArr == null) {
                log.error("正方专业数据获取失败, type={}", type);
                // Without this mark, the delete above would commit even though no new rows were
                // written, leaving the staging table empty.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return Boolean.FALSE;
            }
            List<ZFMajorVO> list = jsonArr.toJavaList(ZFMajorVO.class);
            for (ZFMajorVO vo : list) {
                MajorView majorView = new MajorView();
                majorView.setMajorCode(vo.getZyh());
                majorView.setMajorName(vo.getZymc());
                majorView.setDeptCode(vo.getDwh());
                // Level, system and discipline category are mapped from the API record here, but
                // they are not copied to MajorTemp below.
                majorView.setMajorLevel(vo.getCc());
                majorView.setMajorSystem(vo.getXz());
                majorView.setMajorType(vo.getXkmlm());
                majorViewList.add(majorView);
            }

            //数据缓存，500条批量插入
            List<MajorTemp> majorTempList = new ArrayList<>();
            // When the API returns an empty array, no rows are saved, but the method still returns
            // true.
            if (majorViewList != null && majorViewList.size() > 0) {
                majorViewList.forEach(majorView -> {
                    if(check(majorView)) {
                        MajorTemp majorTemp = new MajorTemp();
                        majorTemp.setMajorCode(majorView.getMajorCode());
                        majorTemp.setMajorName(majorView.getMajorName());
                        // MajorShort is read from the view, but the mapping loop above does not
                        // set it.
                        majorTemp.setMajorShort(majorView.getMajorShort());
                        majorTemp.setDeptCode(majorView.getDeptCode());
                        // System and level are written as the fixed strings 未知 and 无 for every
                        // major.
                        majorTemp.setMajorSystem("未知");
                        majorTemp.setMajorLevel("无");
                        majorTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
                        majorTemp.setCreateTime(DateUtil.now());
                        majorTemp.setCreateUser(admin.getUserId());
                        majorTemp.setIsDeleted(0);
                        majorTemp.setTenantId(tenantId);

                        majorTempList.add(majorTemp);
                        // The size check runs after each add, so a batch is saved when the 500th
                        // row since the last successful save arrives. For 1,001 valid majors, two
                        // batches of 500 are saved here and one row after the loop.
                        if (majorTempList.size() >= 500) {
                            boolean isSuccess = majorTempService.saveBatch(majorTempList);
                            if (isSuccess) {
                                majorTempList.clear();
                            }
                        }
                    }
                });

                //执行插入
                if (majorTempList.size() > 0) {
                    majorTempService.saveBatch(majorTempList);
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
 	* @param majorView
 	* @return
 	*/
    private boolean check(MajorView majorView) {
        // A row is kept only when code, name and college code are all non-blank; the checks do not
        // stop at the first failure.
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
