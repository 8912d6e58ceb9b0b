/*
 * Turns department ids into ancestor paths read from SysCache and back again. getOneDeptList
 * follows parent links to build a top-down path, and getDeptArray and getOneDeptArray turn the
 * paths into string arrays. The getDeptIdStr overloads take the last id of each path to rebuild
 * the comma-joined selection. getNames maps ids to names through the same cache.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

public class DeptUtil {


    /**
     * 获取部门id数据中前端显示用部门名称最后一层的id
     */
    public static String getDeptIdStr(String[][] array) {
        if(ArrayUtil.isEmpty(array)){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String[] strings : array) {
            stringBuilder.append(getDeptIdStr(strings));
            stringBuilder.append(",");
        }
        // Drops the trailing comma; [[1,5,9],[1,7]] gives "9,7".
        int index = stringBuilder.lastIndexOf(",");
        stringBuilder.deleteCharAt(index);
        return stringBuilder.toString();
    }

    /**
     * 获取数组中前端显示用部门名称最后一层的id
     */
    public static String getDeptIdStr(String[] array) {
        if(ArrayUtil.isEmpty(array)){
            return "";
        }
        return array[array.length - 1];
    }

    /**
     * @param deptIds 逗号隔开的部门id
     * @return [[一级部门id, 二级部门id,三级部门id...], ...]
     */
    public static String[][] getDeptArray(String deptIds) {
        if (StrUtil.isBlank(deptIds)) {
            return null;
        }
        // Each part must parse as a Long, or Long.valueOf throws NumberFormatException. "9,7"
        // gives [[1,5,9],[1,7]] when 9 sits under 5, which sits under 1.
        String[] strings = StrUtil.splitToArray(deptIds, ',');
        if (null != strings && strings.length > 0) {
            String[][] array = new String[strings.length][];
            for (int i = 0; i < strings.length; i++) {
                List<Long> deptIdList = getOneDeptList(Long.valueOf(strings[i]), null);
                array[i] = new String[deptIdList.size()];
                for (int j = 0; j < deptIdList.size(); j++) {
                    array[i][j] = deptIdList.get(j) + "";
                }
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * @param deptId 一个完整的部门id
     * @return [ 一级部门id, 二级部门id,三级部门id...]
     */
    public static String[] getOneDeptArray(String deptId) {
        if (StrUtil.isBlank(deptId)) {
            return null;
        }
        // An id missing from the cache gives an empty array, not null.
        String[] array = new String[0];
        List<Long> deptIdList = getOneDeptList(Long.valueOf(deptId), null);
        if (!deptIdList.isEmpty()) {
            array = new String[deptIdList.size()];
            for (int i = 0; i < deptIdList.size(); i++) {
                array[i] = deptIdList.get(i) + "";
            }
        }
        return array;
    }

    /**
     * 沿上级部门递归收集部门id，返回从顶级部门到当前部门的id列表
     */
    public static List<Long> getOneDeptList(Long deptId, List<Long> deptIdList) {
        // The recursion shares one list. Each level adds its own id, then its parent's, giving
        // [self, parent, ..., top]. Every level returns a reversed copy, but only the outermost
        // one is used, so the result is [top, ..., self]. The walk stops at a missing department,
        // a null or 0 parent, or a department that is its own parent.
        if (deptIdList == null) {
            deptIdList = new ArrayList<>();
        }
        Dept dept = SysCache.getDept(deptId);
        if (dept == null) {
            return deptIdList;
        }
        deptIdList.add(dept.getId());
        if (dept.getParentId() != null && dept.getParentId() != 0
                && !dept.getParentId().equals(dept.getId())) {
            getOneDeptList(dept.getParentId(), deptIdList);
        }
        List<Long> reversedDeptIdList = new ArrayList<>();
        for (int i = deptIdList.size(); i > 0; i--) {
            reversedDeptIdList.add(deptIdList.get(i - 1));
        }
        return reversedDeptIdList;
    }

    public static String getNames(String deptIds) {
        String deptNames = "";
        if (StrUtil.isNotBlank(deptIds)) {
            // Blank input or no names found gives "".
            List<String> deptNamesList = SysCache.getDeptNames(deptIds);
            if (null != deptNamesList && deptNamesList.size() > 0) {
                deptNames = Func.join(deptNamesList);
            }
        }
        return deptNames;
    }


}
