/*
 * Rebuilds the class staging table from the data-center API. It empties the table, fetches the
 * class list and maps each record to a ClassView. It keeps only records that have a code, name,
 * grade and major code, and saves them as unsynced ClassTemp rows for the tenant in batches of
 * 500. All of this runs in one transaction, so a failed fetch or a runtime exception undoes the
 * deletion and the old staging rows remain.
 */
package com.drarara.basedata.sync.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.sync.constant.SyncConstant;
import com.drarara.basedata.sync.entity.ClassTemp;
import com.drarara.basedata.sync.entity.ClassView;
import com.drarara.basedata.sync.mapper.ClassViewMapper;
import com.drarara.basedata.sync.service.IClassTempService;
import com.drarara.basedata.sync.service.IZFClassService;
import com.drarara.basedata.sync.utils.ZFAPIUtil;
import com.drarara.basedata.sync.vo.zf.ZFClassVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 正方数据中心数据-班级信息 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class ZFClassServiceImpl extends ServiceImpl<ClassViewMapper, ClassView> implements IZFClassService {

    private IUserClient userClient;

    private IClassTempService classTempService;

    @Transactional
    @Override
    public boolean syncClass(String tenantId) {
        // Java evaluates arguments left to right, so the count is taken before the delete. The
        // sync goes ahead only when the number of rows deleted equals the number counted;
        // otherwise it returns false without calling the API.
        if (Objects.equals(classTempService.countClassTemp(), classTempService.deleteClassTemp())) {
            BladeUser admin = new BladeUser();
            admin.setTenantId(tenantId);
            admin.setUserId(UserAdminConstant.USER_ID);
            admin.setDeptId(UserAdminConstant.DEPT_ID);
            List<ClassView> classViewList = new ArrayList<>();
            // The type value selects the dataset requested from ZFAPIUtil.getDateByType, and the
            // same value is repeated in the error log.
            int type = 5;
            JSONArray jsonArr = ZFAPIUtil.getDateByType(type);
            if (jsonArr == null) {
                log.error("正方班级数据获取失败, type={}", type);
                // Marking the transaction rollback-only, rather than throwing, lets the method
                // return false while still undoing the delete done above.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return Boolean.FALSE;
            }
            List<ZFClassVO> list = jsonArr.toJavaList(ZFClassVO.class);
            for (ZFClassVO vo : list) {
                ClassView classView = new ClassView();
                classView.setClassCode(vo.getBh());
                classView.setClassName(vo.getBjmc());
                if (StrUtil.isNotBlank(vo.getSsnj())) {
                    // parseInt throws on a non-numeric year, and that runtime exception leaves the
                    // method and rolls back the whole transaction. A blank year leaves grade null,
                    // and check then drops the row.
                    Integer grade = Integer.parseInt(vo.getSsnj());
                    classView.setGrade(grade);
                }
                classView.setMajorCode(vo.getSszydm());
                classViewList.add(classView);
            }

            //数据缓存，500条批量插入
            List<ClassTemp> classTempList = new ArrayList<>();
            if (classViewList != null && classViewList.size() > 0) {
                classViewList.forEach(classView -> {
                    if(check(classView)) {
                        ClassTemp classTemp = new ClassTemp();
                        classTemp.setClassCode(classView.getClassCode());
                        classTemp.setClassName(classView.getClassName());
                        // Every class is stored with type 行政班, whatever the source record says.
                        classTemp.setClassType("行政班");
                        classTemp.setGrade(classView.getGrade());
                        classTemp.setMajorCode(classView.getMajorCode());
                        classTemp.setSyncStatus(SyncConstant.SYNC_STATUS_UNSYNC);
                        classTemp.setCreateTime(DateUtil.now());
                        classTemp.setCreateUser(admin.getUserId());
                        classTemp.setIsDeleted(0);
                        classTemp.setTenantId(tenantId);

                        classTempList.add(classTemp);
                        // Worked example: for 1,234 valid rows, 500 are saved when the 500th row
                        // arrives, another 500 at the 1,000th, and the last 234 by the save after
                        // the loop. The list is cleared only after a batch reports success.
                        if (classTempList.size() >= 500) {
                            boolean isSuccess = classTempService.saveBatch(classTempList);
                            if (isSuccess) {
                                classTempList.clear();
                            }
                        }
                    }
                });

                //执行插入
                if (classTempList.size() > 0) {
                    classTempService.saveBatch(classTempList);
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
 	* @param classView
 	* @return
 	*/
    private boolean check(ClassView classView) {
        // Every field is checked even after one fails, so errorMsg collects all the missing
        // fields; only result decides whether the row is kept.
        boolean result = true;
        String errorMsg = "";
        if (StrUtil.isBlank(classView.getClassCode())) {
            errorMsg += "班级代码不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(classView.getClassName())) {
            errorMsg += "班级名称不能为空；";
            result = false;
        }
        if (Func.isNull(classView.getGrade())) {
            errorMsg += "年级不能为空；";
            result = false;
        }
        if (StrUtil.isBlank(classView.getMajorCode())) {
            errorMsg += "专业代码不能为空；";
            result = false;
        }

        return result;
    }
}
