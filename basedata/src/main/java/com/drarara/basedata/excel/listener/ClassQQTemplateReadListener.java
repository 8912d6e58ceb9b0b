/*
 * Updates the QQ group number of existing classes from an import sheet. afterInit loads the
 * tenant's non-deleted classes into a map keyed by class code. When a row passes, verifyHandler
 * writes the QQ number, update time and user onto the matching cached Class and queues it.
 * saveDataBase ignores the rows it is given and batch-updates the queued Class objects by id, so
 * only rows verified through this instance are written.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.excel.template.ClassQQTemplate;
import com.drarara.basedata.service.IClassService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

public class ClassQQTemplateReadListener extends ExcelTemplateReadListenerV1<ClassQQTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ClassQQTemplateReadListener.class);
    private final IClassService classService;
    /**
     * Maps class code to Class for the tenant. If two classes share a code, the later one in the
     * query result replaces the earlier one.
     */
    private Map<String, Class> allClassMap;
    /**
     * Filled by verifyHandler and consumed by saveDataBase.
     */
    private final List<Class> updateClassList = new ArrayList<>();
    private final Set<String> classCodeSet = new HashSet<>();

    public ClassQQTemplateReadListener(IClassService classService, BladeUser user) {
        super(user);
        this.classService = classService;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "basedata:classQQ:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        LambdaQueryWrapper<Class> queryWrapper = Wrappers.<Class>lambdaQuery()
                .eq(Class::getTenantId, user.getTenantId())
                .eq(Class::getIsDeleted, 0);
        List<Class> classList = classService.list(queryWrapper);
        allClassMap = new HashMap<>(classList.size());
        for (Class aClass : classList) {
            // Null entries in the result are skipped, so the getClassCode call cannot fail on
            // them.
            if (Objects.isNull(aClass)) {
                continue;
            }
            allClassMap.put(aClass.getClassCode(), aClass);
        }
        classList.clear();
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ClassQQTemplate> successList, BladeUser user) {
        return classService.updateBatchById(updateClassList);
    }

    @Override
    public boolean verifyHandler(ClassQQTemplate entity) {
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getClassCode())) {
            setErrorMessage(entity, "[班级代码]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassName())) {
            setErrorMessage(entity, "[班级名称]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassQQ())) {
            setErrorMessage(entity, "[QQ群号]不能为空;");
            isSuccess = false;
        }
        // This check also runs for a blank code, so two rows with the same blank code, for example
        // both empty, also get the 重复 message.
        if (classCodeSet.contains(entity.getClassCode())) {
            setErrorMessage(entity, "[班级代码]重复;");
            isSuccess = false;
        }
        // The code is added whether or not the row passes, so the first occurrence claims it. If
        // that row fails for a missing QQ number, a later valid row with the same code is still
        // rejected as a duplicate.
        classCodeSet.add(entity.getClassCode());

        if (!allClassMap.containsKey(entity.getClassCode())) {
            setErrorMessage(entity, "[班级代码]错误;");
            isSuccess = false;
        } else {
            // The sheet's class name must equal the stored name exactly, so a row whose code and
            // name point to different classes is rejected.
            Class cls = allClassMap.get(entity.getClassCode());
            if (!Objects.equals(cls.getClassName(), entity.getClassName())) {
                setErrorMessage(entity, "[班级名称]填写错误;");
                isSuccess = false;
            } else if (isSuccess) {
                cls.setClassQQ(entity.getClassQQ());
                cls.setUpdateTime(new Date());
                cls.setUpdateUser(user.getUserId());
                updateClassList.add(cls);
            }
        }
        return isSuccess;
    }
}
